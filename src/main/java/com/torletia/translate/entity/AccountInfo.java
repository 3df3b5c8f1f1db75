/*
 * Mutable holder for one account's values. It has seven private fields, each read and written only
 * through its own getter and setter. Nothing checks the values, and nothing links one field to
 * another.
 */
package com.torletia.translate.entity;

/**
 * 信息
 **/
public class AccountInfo {

    /**
     * Primitive int, so a new instance reads 0 here until the setter runs, while every String
     * field starts as null.
     */
    private int memberId;
    private String hideMobile;
    private String vipCode;
    private String expireTime;
    /**
     * freeSearchTimes and searchTimes are separate counters: neither setter reads or adjusts the
     * other, and negative values are stored as given.
     */
    private int freeSearchTimes;
    private int searchTimes;
    private String payVipCode;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getHideMobile() {
        return hideMobile;
    }

    public void setHideMobile(String hideMobile) {
        this.hideMobile = hideMobile;
    }

    public String getVipCode() {
        return vipCode;
    }

    public void setVipCode(String vipCode) {
        this.vipCode = vipCode;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getFreeSearchTimes() {
        return freeSearchTimes;
    }

    public void setFreeSearchTimes(int freeSearchTimes) {
        this.freeSearchTimes = freeSearchTimes;
    }

    public int getSearchTimes() {
        return searchTimes;
    }

    public void setSearchTimes(int searchTimes) {
        this.searchTimes = searchTimes;
    }

    public String getPayVipCode() {
        return payVipCode;
    }

    public void setPayVipCode(String payVipCode) {
        this.payVipCode = payVipCode;
    }
}
