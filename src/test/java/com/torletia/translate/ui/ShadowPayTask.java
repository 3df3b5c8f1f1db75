package com.torletia.translate.ui;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.alipay.sdk.app.PayTask;
import com.torletia.translate.TestServers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * For the tests alone: the Alipay stand-in's PayTask as a user who pays. While {@link #paying}
 * is set, payV2 settles the order on the test server, as the billing service's notice would,
 * and answers "9000"; otherwise the stand-in answers (unpaid). The order string it was last
 * handed, decoded, stays in {@link #lastOrder}.
 */
@Implements(PayTask.class)
public class ShadowPayTask {
    private static final Pattern ORDER_NO = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"");

    static volatile boolean paying;
    static volatile String lastOrder;

    @RealObject
    private PayTask realPayTask;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrder = URLDecoder.decode(orderInfo, StandardCharsets.UTF_8);
        if (!paying) {
            return reflector(PayTaskReflector.class, realPayTask).payV2(orderInfo, isShowPayLoading);
        }
        Matcher orderNo = ORDER_NO.matcher(lastOrder);
        if (orderNo.find()) {
            TestServers.backend().confirmPayment(orderNo.group(1));
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        answer.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        answer.put("memo", "");
        return answer;
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean isShowPayLoading);
    }
}
