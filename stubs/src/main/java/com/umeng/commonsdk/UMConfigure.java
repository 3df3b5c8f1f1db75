/*
 * Stand-in for Umeng's common SDK (com.umeng.commonsdk, not served), an analytics and device-id
 * service: init records nothing, the OAID is absent as on a phone without an OAID provider, and
 * the UMID is a random id made once per install and kept in the app's preferences.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

/**
 * Set-up and device ids.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static final String PREFS = "umeng_stand_in";
    private static final String KEY_UMID = "umid";

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    /**
     * Answers at once with no OAID (null), as a phone without an OAID provider does.
     */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) {
            listener.onGetOaid(null);
        }
    }

    /**
     * A stable id for this install: made on first use and kept.
     */
    public static synchronized String getUMIDString(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String umid = prefs.getString(KEY_UMID, null);
        if (umid == null) {
            umid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UMID, umid).apply();
        }
        return umid;
    }
}
