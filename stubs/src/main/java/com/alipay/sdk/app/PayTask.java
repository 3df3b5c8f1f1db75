/*
 * Stand-in for the Alipay SDK's PayTask for this project: Alipay is a billing service that
 * cannot be reached here. payV2 answers as a payment the user left ("6001"), never as a paid
 * one. Only a test may make it answer paid, by setting a TestPayer (which settles the order as
 * the user paying would); no app code sets one.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * For tests only: settles the order that payV2 is given (e.g. confirms it on the test server).
     */
    public interface TestPayer {
        void pay(String orderInfo);
    }

    private static volatile TestPayer testPayer;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the order string and answers with resultStatus, result and memo, as the SDK does.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        TestPayer payer = testPayer;
        if (payer != null) {
            payer.pay(orderInfo);
            answer.put("resultStatus", "9000");
            answer.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户中途取消");
        }
        return answer;
    }

    /**
     * For tests only: while a payer is set, payV2 hands it the order and answers "9000" (paid).
     * The default is none (unpaid); null removes it.
     */
    public static void setTestPayer(TestPayer payer) {
        testPayer = payer;
    }
}
