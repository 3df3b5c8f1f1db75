/*
 * Mutable holder for a token plus six member values whose names and types match fields of
 * AccountInfo, which has expireTime and no token. Nothing here converts between the two classes,
 * so moving data across means copying each field by hand.
 */
package com.torletia.translate.entity;

public class LoginUser {

    /**
     * Starts as null; the setter stores whatever it is given, with no trimming or checking.
     */
    private String token;
    /**
     * memberId, searchTimes and freeSearchTimes are ints that read 0 until set, while the String
     * fields read null.
     */
    private int memberId;
    private String hideMobile;
    private String vipCode;
    private int searchTimes;
    private String payVipCode;
    private int freeSearchTimes;

    public String getHideMobile() {
        return hideMobile;
    }

    public void setHideMobile(String hideMobile) {
        this.hideMobile = hideMobile;
    }

    public int getSearchTimes() {
        return searchTimes;
    }

    public void setSearchTimes(int searchTimes) {
        this.searchTimes = searchTimes;
    }

    public String getVipCode() {
        return vipCode;
    }

    public void setVipCode(String vipCode) {
        this.vipCode = vipCode;
    }

    public String getPayVipCode() {
        return payVipCode;
    }

    public void setPayVipCode(String payVipCode) {
        this.payVipCode = payVipCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getFreeSearchTimes() {
        return freeSearchTimes;
    }

    public void setFreeSearchTimes(int freeSearchTimes) {
        this.freeSearchTimes = freeSearchTimes;
    }
}
