/*
 * Holds two String fields, the unsign and refund flags, each read and written only through its
 * getter and setter; no check limits their values.
 */
package com.torletia.translate.entity;

public class SignOrRefund {

    /**
     * 是否解约
     */
    private String isUnsign;
    /**
     * 是否退货
     */
    private String isRefund;

    public String getIsUnsign() {
        return isUnsign;
    }

    public void setIsUnsign(String isUnsign) {
        this.isUnsign = isUnsign;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }
}
