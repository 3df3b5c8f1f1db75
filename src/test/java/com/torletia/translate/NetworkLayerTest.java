/*
 * Sends real OkGo posts through JsonCallback subclasses to the local backend and checks what
 * onResult receives. The post helper sends one request and idles the main looper through
 * TestServers.await until the callback has stored a message. It returns that message and writes
 * the success flag into the caller's one-element array. One test covers three kinds of failure: an
 * error status, a body that is not the envelope, and a refused connection. The other follows a
 * member call from no token, to an unknown token, to a login, to a cancelled tag and then to
 * logoff, with headers added on OkGo.getInstance() applying to the posts that follow.
 */
package com.torletia.translate;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.torletia.common.libs.okgo.callback.JsonCallback;
import com.torletia.common.utils.ConstVal;
import com.torletia.translate.entity.AccountInfo;
import com.torletia.translate.entity.LoginUser;
import com.torletia.translate.entity.msg.BaseMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * OkGo + JsonCallback against the backend: failures still reach onResult with a message, and
 * member calls are answered only for a known token.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    static {
        // Runs while the class loads, so the system property with the backend address is set
        // before ConstVal's URLs are read, as TestServers requires.
        TestServers.start();
    }

    /** Posts to url and waits for onResult; returns the message, isSuccess in ok[0]. */
    private BaseMsg<AccountInfo> post(String url, boolean[] ok) throws InterruptedException {
        // One-element arrays let the anonymous callback hand values back, because captured locals
        // must be effectively final; result[0] stays null until onResult runs.
        Object[] result = new Object[1];
        OkGo.<BaseMsg<AccountInfo>>post(url).execute(new JsonCallback<BaseMsg<AccountInfo>>() {
            @Override
            protected void onResult(BaseMsg<AccountInfo> msg, boolean isSuccess) {
                result[0] = msg;
                ok[0] = isSuccess;
            }
        });
        // If await gives up after about 4 s, onResult never ran, and the test fails here with the
        // URL instead of with a null pointer later.
        assertTrue("no answer from " + url, TestServers.await(() -> result[0] != null));
        @SuppressWarnings("unchecked")
        BaseMsg<AccountInfo> msg = (BaseMsg<AccountInfo>) result[0];
        return msg;
    }

    @Test
    public void failedRequestsReachOnResultWithWhatFailed() throws Exception {
        // ok starts true and is set back to true before each later post, so every assertFalse
        // proves that onResult itself reported the failure.
        boolean[] ok = {true};
        // HTTP error status
        BaseMsg<AccountInfo> msg = post(TestServers.start() + "/api/fy/no/such", ok);
        assertFalse(ok[0]);
        // The 404 case must show both the failure prefix and the status code in the message; the
        // message is also the assertion text, so a mismatch prints it.
        assertTrue(msg.getMsg(), msg.getMsg().startsWith("网络请求失败") && msg.getMsg().contains("404"));
        // body that is not the JSON envelope
        ok[0] = true;
        // An image under the API path gives a normal HTTP answer, so this checks that a body which
        // does not parse as the BaseMsg envelope still becomes a failed result.
        msg = post(TestServers.start() + "/api/fy/static/head.png", ok);
        assertFalse(ok[0]);
        assertTrue(msg.getMsg().startsWith("网络请求失败"));
        // nobody listening
        ok[0] = true;
        // Nothing listens on loopback port 1, so the connection is refused; the callback still
        // gets a failure message, and its data is null.
        msg = post("http://127.0.0.1:1/api/fy/member/center", ok);
        assertFalse(ok[0]);
        assertTrue(msg.getMsg().startsWith("网络请求失败"));
        assertNull(msg.getData());
    }

    @Test
    public void memberCallsNeedAKnownToken() throws Exception {
        boolean[] ok = {true};
        // No Authorization header has been added yet, so the backend answers with its
        // not-logged-in message and isSuccess is false.
        assertEquals("请先登录", post(ConstVal.accountInfo, ok).getMsg());
        assertFalse(ok[0]);

        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", "not-a-token");
        // An unknown token must produce a message different from the one for a missing token.
        OkGo.getInstance().addCommonHeaders(headers);
        assertEquals("登录已失效，请重新登录", post(ConstVal.accountInfo, ok).getMsg());
        assertFalse(ok[0]);

        // login replaces the common Authorization header with a real token, so the account info
        // must belong to that member and still be on the normal plan.
        LoginUser user = TestServers.login();
        BaseMsg<AccountInfo> msg = post(ConstVal.accountInfo, ok);
        assertTrue(ok[0]);
        assertEquals(user.getMemberId(), msg.getData().getMemberId());
        assertEquals("normal", msg.getData().getVipCode());

        // a cancelled tag gets no callback
        boolean[] called = {false};
        // The request is tagged with this so that cancelTag drops it; await then runs its full 4 s
        // and must return false, because called[0] never turns true.
        OkGo.<BaseMsg<AccountInfo>>post(ConstVal.accountInfo).tag(this).execute(new JsonCallback<BaseMsg<AccountInfo>>() {
            @Override
            protected void onResult(BaseMsg<AccountInfo> m, boolean isSuccess) {
                called[0] = true;
            }
        });
        OkGo.getInstance().cancelTag(this);
        assertFalse(TestServers.await(() -> called[0]));

        // after logoff the token is unknown
        post(ConstVal.accountDelete, ok);
        // Deleting the account succeeds with the current token, and the next account-info call
        // with that same token is refused.
        assertTrue(ok[0]);
        post(ConstVal.accountInfo, ok);
        assertFalse(ok[0]);
    }
}
