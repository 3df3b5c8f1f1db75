/*
 * Plain holder for three strings, each read and written through a getter and setter; each starts
 * as null, and the setters store any value, null included, without checks.
 */
package com.torletia.translate.entity;

public class Agreement {

    /**
     * Only the implicit no-argument constructor exists, so these values come only from the
     * setters.
     */
    private String rechtextCode;
    private String rechtextTitle;
    private String rechtextContent;

    public String getRechtextCode() {
        return rechtextCode;
    }

    public void setRechtextCode(String rechtextCode) {
        this.rechtextCode = rechtextCode;
    }

    public String getRechtextTitle() {
        return rechtextTitle;
    }

    public void setRechtextTitle(String rechtextTitle) {
        this.rechtextTitle = rechtextTitle;
    }

    public String getRechtextContent() {
        return rechtextContent;
    }

    public void setRechtextContent(String rechtextContent) {
        this.rechtextContent = rechtextContent;
    }
}
