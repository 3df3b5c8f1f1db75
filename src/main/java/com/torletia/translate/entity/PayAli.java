package com.torletia.translate.entity;

/**
 * An order made for a plan: its number, and the order string that is handed to Alipay.
 */
public class PayAli {

    private String orderNo;
    private String orderStr;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }
}
