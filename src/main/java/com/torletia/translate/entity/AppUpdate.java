/*
 * Plain holder for update information: each of the four fields is set and read only through its
 * getter and setter pair, with no checks. minVersion and version therefore hold whatever the
 * source supplied, or 0 if never set.
 */
package com.torletia.translate.entity;

/**
 * 版本更新信息
 **/
public class AppUpdate {

    /** 更新说明 */
    private String memo;
    /** 安装包地址 */
    private String downloadUrl;
    /** 最低可用版本号，低于它强制更新 */
    private int minVersion;
    /** 最新版本号 */
    private int version;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
