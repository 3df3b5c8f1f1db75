package com.torletia.translate.entity.msg;

/**
 * The envelope of every server answer: code and message.
 */
public class BaseEntity {

    /** The code of a successful answer. */
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
