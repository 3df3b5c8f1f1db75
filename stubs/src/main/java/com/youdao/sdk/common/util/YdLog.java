// Replacement of the Youdao SDK's YdLog for this project: the SDK's log lines.
package com.youdao.sdk.common.util;

import android.util.Log;

public class YdLog {
    private static final String TAG = "YdLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
