/*
 * Stand-in for Umeng analytics (com.umeng.analytics, not served): page reports are accepted and
 * recorded nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Page statistics; nothing is recorded.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
