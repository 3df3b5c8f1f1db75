package com.torletia.translate.entity;

/**
 * Signing string for an Alipay deduction agreement.
 */
public class AliPay {

    private String orderStr;

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }
}
