/*
 * Stand-in for the Alipay SDK's OpenAuthTask for this project: Alipay is a billing service that
 * cannot be reached here, so an authorization (e.g. a deduction agreement) is answered as one the
 * user left (6001), never as signed (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {

    /**
     * Business types of an authorization; Deduct signs an automatic deduction agreement.
     */
    public enum BizType {
        Deduct
    }

    /**
     * Receives the outcome: 9000 for done, any other code for not done.
     */
    public interface Callback {
        void onResult(int resultCode, String resultStr, Bundle memo);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        callback.onResult(6001, "用户取消", new Bundle());
    }
}
