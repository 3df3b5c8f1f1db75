/*
 * Holds two statuses, each as a pair of strings: orderStatus with orderStatusStr, and signStatus
 * with signStatusStr. The setters are independent, so changing a status leaves its Str partner as
 * it was, and a caller that updates one must set the other too.
 */
package com.torletia.translate.entity;

public class PayStatus {

    private String orderStatus;
    private String signStatus;
    private String orderStatusStr;
    private String signStatusStr;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    public String getSignStatusStr() {
        return signStatusStr;
    }

    public void setSignStatusStr(String signStatusStr) {
        this.signStatusStr = signStatusStr;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }
}
