package com.torletia.translate.entity.msg;

/**
 * Server answer with one data object.
 */
public class BaseMsg<T> extends BaseEntity {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
