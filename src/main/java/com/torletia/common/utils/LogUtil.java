/*
 * Writes error-level messages to the Android log under one fixed tag; a null message is logged as
 * the text null.
 */
package com.torletia.common.utils;

import android.util.Log;

/**
 * Logs under one tag.
 */
public class LogUtil {
    private static final String TAG = "translate";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
