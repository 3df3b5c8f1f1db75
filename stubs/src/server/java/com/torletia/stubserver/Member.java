package com.torletia.stubserver;

/**
 * One member of the backend server, found by device code or by token.
 */
public class Member {

    final int memberId;
    final String deviceCode;
    String token;
    String mobile;
    String vipCode = "normal";
    int freeSearchTimes;
    int searchTimes;
    String expireTime = "";
    /** Auto-renewal (a signed period subscription) is on. */
    boolean autoRenew;
    /** The paid order that can still be refunded; null when none. */
    String paidOrderNo;

    Member(int memberId, String deviceCode, int freeSearchTimes) {
        this.memberId = memberId;
        this.deviceCode = deviceCode;
        this.freeSearchTimes = freeSearchTimes;
    }

    /** The mobile with its middle four digits masked, "" when none is bound. */
    String hideMobile() {
        return mobile == null ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public int getMemberId() {
        return memberId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVipCode() {
        return vipCode;
    }

    public void setVipCode(String vipCode) {
        this.vipCode = vipCode;
    }

    public int getSearchTimes() {
        return searchTimes;
    }

    public void setSearchTimes(int searchTimes) {
        this.searchTimes = searchTimes;
    }

    public int getFreeSearchTimes() {
        return freeSearchTimes;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }
}
