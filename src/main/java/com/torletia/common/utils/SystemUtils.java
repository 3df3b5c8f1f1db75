/*
 * Returns the device's brand, model name and Android release version, each taken straight from the
 * android.os.Build fields.
 */
package com.torletia.common.utils;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemUtils {

    /** 手机厂商 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
