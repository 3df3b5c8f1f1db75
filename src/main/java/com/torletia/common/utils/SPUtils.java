package com.torletia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torletia.translate.MyApp;

/**
 * The app's settings in one SharedPreferences file (login user, language pair, guide flag, times).
 */
public class SPUtils {
    private static final String SP_NAME = "translate_sp";
    private static final SPUtils instance = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * The file of the running application (Android keeps one instance of it per name).
     */
    private SharedPreferences sp() {
        return MyApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Answers "" when nothing is stored under the key.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    /**
     * Answers false when nothing is stored under the key.
     */
    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }
}
