package com.torletia.translate.entity;

/**
 * A language pair by display name: the source side and the target side.
 */
public class Lang {

    private String from;
    private String to;

    public Lang(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
