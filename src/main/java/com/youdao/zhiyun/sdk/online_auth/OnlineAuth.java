/*
 * Java side of a native authorization library. The static initializer loads the native library and
 * builds a table of messages for the negative error codes, and the public methods check their
 * arguments before calling native code for device activation, request signing and parameter
 * encryption. Activation reports asynchronously: activateByDevice stores one static InitCallback
 * and registers a per-product SecurityUtil callback, and returnInitResult delivers a result once,
 * then clears the stored callback. Failures reach callers as OnlineAuthError, which takes its
 * message from the table when none is given.
 */
package com.youdao.zhiyun.sdk.online_auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youdao.zhiyun.sdk.common.util.SecurityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OnlineAuth {
    /**
     * Set only by loadSo in the static initializer; activateByDevice reports ERROR_SO_NOT_LOADED
     * while it is false.
     */
    private static boolean soLoaded;
    private static String soName = "yauth";
    private static String TAG = "youdao_online_auth";
    private static boolean loadSo() {
        try {
            Log.i(TAG, "start load " + soName + " so");
            System.loadLibrary(soName);
            soLoaded = true;
            Log.i(TAG, "load " + soName + " success!");
        } catch (NoSuchMethodError err) {
            Log.e(TAG, "load online auth caught no such method error: " + err.getMessage());
            soLoaded = true;
        } catch (Error err) {
            err.printStackTrace();
            Log.e(TAG, "load " + soName + " error " + err);
        }
        return soLoaded;
    }

    public final static int ERROR_GENERAL = -1;
    public final static int ERROR_SO_NOT_LOADED = -2;
    public final static int ERROR_UNAUTHORIZED = -3;
    public final static int ERROR_AUTH_EXPIRED = -4;
    public final static int ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED = -5;
    public final static int ERROR_QUOTA_EXCEEDED = -6;
    public final static int ERROR_AUTH_TIMEOUT = -7;
    public final static int ERROR_AUTH_SERVER_ERROR = -8;
    public final static int ERROR_INVALID_PARAM = -9;
    public final static int ERROR_NATIVE_SIGNAL = -10;

    /**
     * Added to native result codes before they are reported; at 0, codes pass through unchanged.
     */
    private final static int ERROR_OFFSET = 0;
    private final static Map<Integer, String> ERROR_MESSAGE;
    /**
     * Added to each product id before activation, so id 29 becomes 1029.
     */
    static final int ONLINE_PRODUCT_ID_OFFSET = 1000;
    /**
     * Value of "et" in encryptParam's map: "0" in general mode and "3" in customized mode.
     */
    private static final String ET_DEFAULT_ENCRYPT = "0";
    private static final String ET_CUSTOM_ENCRYPT = "3";

    static {
        loadSo();
        ERROR_MESSAGE = new HashMap<Integer, String>() {{
            put(ERROR_GENERAL, "内部错误");
            put(ERROR_SO_NOT_LOADED, "TTS so文件未成功加载");
            put(ERROR_UNAUTHORIZED, "未授权");
            put(ERROR_AUTH_EXPIRED, "授权已过期");
            put(ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED, "本设备激活次数已达到上限");
            put(ERROR_QUOTA_EXCEEDED, "总激活次数已达到上限");
            put(ERROR_AUTH_TIMEOUT, "请求鉴权服务超时");
            put(ERROR_AUTH_SERVER_ERROR, "请求鉴权服务返回错误");
            put(ERROR_INVALID_PARAM, "参数非法");
            put(ERROR_NATIVE_SIGNAL, "native层异常");
        }};
    }

    public static class OnlineAuthError extends Exception {
        protected int code;
        protected String message;

        OnlineAuthError(int code) {
            String message = getErrorCodeMessage(code);
            this.code = code;
            this.message = message;
        }

        /**
         * A negative productId drops the prefix; for example (1029, -3) gives "productId 1029: "
         * followed by the -3 table message.
         */
        OnlineAuthError(int productId, int code) {
            String message = getErrorCodeMessage(code);
            this.code = code;
            this.message = productId >= 0 ? "productId " + productId + ": " + message : message;
        }

        /**
         * An empty message is replaced by the table text for the code, and a null productId drops
         * the prefix.
         */
        OnlineAuthError(String productId, int code, String message) {
            this.code = code;
            if (TextUtils.isEmpty(message)) {
                message = getErrorCodeMessage(code);
            }
            this.message = productId != null ? "productId " + productId + ": " + message : message;
        }

        /**
         * Parses a native string of the form code|message. The part before the first '|' becomes
         * the code, and the regex removes every segment that ends in '|', which leaves the text
         * after the last '|'. For example, "-6|a|b" gives code -6 with message "b", and "-4|"
         * gives code -4 with the -4 table text. A non-numeric head lands in the catch, which keeps
         * ERROR_GENERAL and uses the whole string as the message.
         */
        OnlineAuthError(String unknownCode) {
            int code = ERROR_GENERAL;
            String message;
            try {
                String[] tokens = (unknownCode).split("\\|");
                code = Integer.parseInt(tokens[0]);
                message = unknownCode.replaceAll("[^|]*\\|", "");
                if (TextUtils.isEmpty(message) && ERROR_MESSAGE.containsKey(code)) {
                    message = ERROR_MESSAGE.get(code);
                }
            } catch (Exception e) {
                message = unknownCode;
            }
            this.code = code;
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 0 maps to a success text. A code missing from the table falls back to the ERROR_GENERAL
     * message, so -11 yields the -1 text.
     */
    public final static String getErrorCodeMessage(int errorCode) {
        if (0 == errorCode) {
            return "成功";
        }
        return ERROR_MESSAGE.containsKey(errorCode) ?
                ERROR_MESSAGE.get(errorCode) :
                ERROR_MESSAGE.get(ERROR_GENERAL);
    }

    public interface InitCallback {
        void onResult(boolean ok, OnlineAuthError error);
    }

    /**
     * One pending callback shared by all activations; an activation started before the previous
     * one reports replaces it, so only the newer caller hears back.
     */
    private static InitCallback initCallback = null;
    private static int expectedSuccessNum = 0;

    /**
     * Calls the stored callback and then clears it, so each callback gets at most one result; when
     * none is stored, the result is dropped.
     */
    static void returnInitResult(boolean isOk, String productId, int code, String message) {
        if (initCallback != null) {
            initCallback.onResult(isOk, isOk ? null : new OnlineAuthError(productId, code, message));
            initCallback = null;
        }
    }

    private static Lock returnInitResultLock = new ReentrantLock();
    private static void activateByDevice(Context context, String appKey, String productIds
            , FingerSource source, String version) {
        try {
            nativeActivateByDevice(context, appKey, productIds, source.getValue(), 
                    YoudaoAuthApplication.getAppSecret(), "v7", version);
        } catch (Exception e) {
            returnInitResult(false, productIds, ERROR_GENERAL, e.getMessage());
        }
    }

    // productId可以是用-分割的多个，如 1001-1002-1003
    protected static void activateByDevice(Context context, String appKey, final String productIds
            , FingerSource source, String version, InitCallback initCallback) {
        // Stored first so that the argument checks below also report through this callback.
        OnlineAuth.initCallback = initCallback;
        if (!soLoaded) {
            OnlineAuth.returnInitResult(false, "-1", ERROR_SO_NOT_LOADED, "");
            return;
        }
        if (null == productIds) {
            OnlineAuth.returnInitResult(false, "-1", ERROR_INVALID_PARAM, "empty productIds");
            return;
        }
        try {
            if (productIds == null) {
                OnlineAuth.returnInitResult(false, "-1", ERROR_INVALID_PARAM, "illegal productId " + productIds);
            } else {
                // Registered under the joined product-id string before the native call, so the
                // callback is in place whenever the native side reports. Its result is forwarded
                // to returnInitResult.
                SecurityUtil.setCallbackByProductId(productIds, new SecurityUtil.AuthCallback() {
                    @Override
                    public void onResult(boolean ok, int resultCode, String resultMsg) {
                        if (ok) {
                            OnlineAuth.returnInitResult(true, productIds, 0, "");
                        } else {
                            // Native failure codes are shifted by ERROR_OFFSET and passed on
                            // together with the native message.
                            OnlineAuth.returnInitResult(false, productIds, resultCode + ERROR_OFFSET, resultMsg);
                        }
                    }
                });
                nativeActivateByDevice(context, appKey, productIds, source.getValue()
                        , YoudaoAuthApplication.getAppSecret(), "v7", version);
            }
        } catch (Exception e) {
            //SDK初始化失败返回的错误码为-1,错误信息为e.getMessage()
            OnlineAuth.returnInitResult(false, "-1", ERROR_GENERAL, e.getMessage());
        }
    }

    /**
     * Throws ERROR_INVALID_PARAM when auth_pass, nonce, timestamp, http_method or utf_uri is
     * empty; query_string and utf_body may be empty.
     */
    public static String sign(Context context, String auth_pass, String nonce, String timestamp,
                              String http_method, String utf_uri, String query_string,
                              String utf_body, int tokenSys, boolean supportSysToken) throws OnlineAuthError {
        if (TextUtils.isEmpty(auth_pass) || TextUtils.isEmpty(nonce)
                || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(http_method)
                || TextUtils.isEmpty(utf_uri)) {
            throw new OnlineAuthError(ERROR_INVALID_PARAM);
        }
        return OnlineAuth.nativeSign(context, auth_pass, nonce, timestamp, http_method, utf_uri, query_string, utf_body, tokenSys, supportSysToken);
    }


    /**
     * General mode passes a null context, a null app key and product id "-1"; only text has to be
     * non-empty.
     */
    public static Map<String, String> encryptParamGeneral(String text, FingerSource fingerSource) throws OnlineAuthError {
        return encryptParam(null, text, null, "-1", false, fingerSource);
    }

    public static Map<String, String> encryptParamCustomized(Context ctx, String text, String appKey, String productId
            , FingerSource fingerSource) throws OnlineAuthError {
        return encryptParam(ctx, text, appKey, productId, true, fingerSource);
    }

    static Map<String, String> encryptParam(Context ctx, String text, String appKey, String productId
            , boolean customized, FingerSource fingerSource) throws OnlineAuthError {
        // Customized mode also requires a context, a product id and a non-empty app key.
        // fingerSource must not be null, because its value is read below.
        if (TextUtils.isEmpty(text) || (customized && (null == ctx || null == productId || TextUtils.isEmpty(appKey)))) {
            throw new OnlineAuthError(ERROR_INVALID_PARAM);
        }
        Map<String, String> params = new HashMap<>();
        String et = ET_DEFAULT_ENCRYPT;
        et = customized ? ET_CUSTOM_ENCRYPT : ET_DEFAULT_ENCRYPT;
        // The map holds "s" with the native output and "et" in both modes, plus "appKey" in
        // customized mode only.
        params.put("s", nativeEncryptParam(ctx, text, productId, customized, fingerSource.getValue(), YoudaoAuthApplication.getAppSecret()));
        params.put("et", et);
        if (customized)
            params.put("appKey", appKey);
        return params;
    }

    private static native void nativeActivateByDevice(Context context, String appKey, String productIds, int fingerSource
            , String appSecret, String version, String sdkVersion);

    private static native String nativeSign(Context context, String auth_pass, String nonce, String timestamp,
                                            String http_method, String utf_uri, String query_string,
                                            String utf_body, int tokenSys, boolean supportSysToken);

    private static native String nativeEncryptParam(Context ctx, String text, String productId, boolean customized
            , int fingerSource, String appSecret);

    public static native String nativeFingerPrintHash(Context ctx, int fingerSource);

}
