/*
 * Activates fixed bundles of numeric product ids through OnlineAuth. Each activate method builds
 * its id list and hands it to activateMultiple. activateMultiple stores the key, secret, finger
 * source and application context in static fields that OnlineAuth reads later. It then sorts the
 * ids, adds ONLINE_PRODUCT_ID_OFFSET to each and joins them with '-' before starting the
 * activation.
 */
package com.youdao.zhiyun.sdk.online_auth;

import android.content.Context;

import com.youdao.zhiyun.sdk.common.util.SecurityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YoudaoAuthApplication {


    private static final String sdkVersion = "v1";
    private static final int PRODUCTID_EN_TEXT = 29;
    private static final int PRODUCTID_EN_IMAGE = 30;
    private static final int PRODUCTID_CH_TEXT = 40;
    private static final int PRODUCTID_CH_IMAGE = 41;
    private static final int PRODUCTID_OCR_WRITING = 33;
    /**
     * Process-wide state; each activation call overwrites it with its own arguments.
     */
    private static String appKey = "";
    private static String appSecret = "";
    private static FingerSource fingerSource;
    private static List<Integer> productIds;
    private static Context context;

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static FingerSource getFingerSource() {
        return fingerSource;
    }

    public static Context getContext() {
        return context;
    }

    public static void activateEnglish(Context context, String appKey, String appSecret, FingerSource fingerSource, OnlineAuth.InitCallback initCallback) {
        // Each activate call replaces the static list with a new one.
        productIds = new ArrayList<>();
        productIds.add(PRODUCTID_EN_TEXT);
        productIds.add(PRODUCTID_EN_IMAGE);
        activateMultiple(context, appKey, appSecret, productIds, fingerSource, sdkVersion, initCallback);
    }

    public static void activateEnglishAndChinese(Context context, String appKey, String appSecret, FingerSource fingerSource, OnlineAuth.InitCallback initCallback) {
        productIds = new ArrayList<>();
        productIds.add(PRODUCTID_EN_TEXT);
        productIds.add(PRODUCTID_EN_IMAGE);
        productIds.add(PRODUCTID_CH_TEXT);
        productIds.add(PRODUCTID_CH_IMAGE);
        activateMultiple(context, appKey, appSecret, productIds, fingerSource, sdkVersion, initCallback);
    }

    public static void activateOCR(Context context, String appKey, String appSecret, FingerSource fingerSource, OnlineAuth.InitCallback initCallback) {
        productIds = new ArrayList<>();
        productIds.add(PRODUCTID_OCR_WRITING);
        activateMultiple(context, appKey, appSecret, productIds, fingerSource, sdkVersion, initCallback);
    }

    private static void activateMultiple(Context context, String appKey, String appSecret, List<Integer> productIds, FingerSource fingerSource, String sdkVersion, OnlineAuth.InitCallback initCallback) {
        // The application context is stored instead of the caller's, so the static fields do not
        // hold on to an activity.
        Context ctx = context.getApplicationContext();
        YoudaoAuthApplication.appKey = appKey;
        YoudaoAuthApplication.appSecret = appSecret;
        YoudaoAuthApplication.fingerSource = fingerSource;
        YoudaoAuthApplication.context = ctx;
        SecurityUtil.setContext(ctx);
        if (productIds == null || productIds.isEmpty()) {
            OnlineAuth.returnInitResult(false, "-1", OnlineAuth.ERROR_INVALID_PARAM, " productIds is null");
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Sorting makes the joined string independent of the order the ids were added. For
        // example, 29, 30, 40, 41 becomes "1029-1030-1040-1041", and the OCR list alone gives
        // "1033".
        Collections.sort(productIds);
        builder.append(productIds.get(0) + OnlineAuth.ONLINE_PRODUCT_ID_OFFSET);
        if (productIds.size() > 1)
            for (int i = 1; i < productIds.size(); i++) {
                builder.append("-");
                builder.append(productIds.get(i) + OnlineAuth.ONLINE_PRODUCT_ID_OFFSET);
            }
        System.out.println("productJoinStr = " + builder.toString());
        // The joined string goes to activateByDevice as productIds, where it also keys the
        // SecurityUtil callback.
        OnlineAuth.activateByDevice(ctx, appKey, builder.toString(), fingerSource, sdkVersion, initCallback);
    }
}
