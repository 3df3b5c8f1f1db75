// Replacement of the Youdao auth SDK's SecurityUtil for this project: keeps the context and the
// activation callbacks that the native "yauth" library would answer. That library cannot be had
// here, so no callback is ever answered; OnlineAuth reports it as not loaded.
package com.youdao.zhiyun.sdk.common.util;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityUtil {
    private static final Map<String, AuthCallback> CALLBACKS = new ConcurrentHashMap<>();
    private static Context context;

    public interface AuthCallback {
        void onResult(boolean ok, int resultCode, String resultMsg);
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Registers the callback for an activation of the joined product IDs, e.g. "1029-1030".
     */
    public static void setCallbackByProductId(String productIds, AuthCallback callback) {
        CALLBACKS.put(productIds, callback);
    }
}
