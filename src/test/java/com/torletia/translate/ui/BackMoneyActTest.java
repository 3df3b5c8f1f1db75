/*
 * Drives the refund page BackMoneyAct against the backend through the member's states: normal,
 * permanent, a period plan with renewal on, the same plan with renewal off, and after a refund.
 * Each test logs in a new device through TestServers, so every member starts new. periodMember
 * also buys the monthly plan and confirms the order on the backend before the page opens. The page
 * learns the member's state from the server, so the tests wait on the button text before they
 * click. Dialogs are found through VipPayActTest.shown and driven by their own view ids, and the
 * server's Member is checked directly after each step.
 */
package com.torletia.translate.ui;

import static com.torletia.translate.ui.VipPayActTest.await;
import static com.torletia.translate.ui.VipPayActTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.torletia.common.utils.ConstVal;
import com.torletia.common.utils.SPUtils;
import com.torletia.stubserver.BackendServer;
import com.torletia.stubserver.Member;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;
import com.torletia.translate.TestServers;
import com.torletia.translate.entity.LoginUser;
import com.torletia.translate.ui.dialog.ApplyBackFragment;
import com.torletia.translate.ui.dialog.CancelAutoFreeFragment;
import com.torletia.translate.ui.dialog.RefundConfirmFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Refund page BackMoneyAct by vip code, with the member's state kept by the backend server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackMoneyActTest {
    static {
        // Runs while the class loads, so the backend is started before ConstVal and the backend
        // field below are read.
        TestServers.start();
    }

    /**
     * The field is set for each test instance after the static block has run, so the backend
     * already exists when it is fetched.
     */
    private final BackendServer backend = TestServers.backend();

    /** A member's call to the server made elsewhere (another device), not through the page. */
    private static void post(String url, String token, String key, String value) throws Exception {
        // A separate OkHttpClient sends only this token header, so the call neither uses nor
        // changes the OkGo common headers that the page relies on.
        Request request = new Request.Builder().url(url).header("Authorization", token)
                .post(new FormBody.Builder().add(key, value).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the HTTP status is checked; the body's own success flag is not.
            assertTrue(response.isSuccessful());
        }
    }

    /** A logged-in member who bought the period plan (auto-renewal on), as the client knows him. */
    private Member periodMember() throws Exception {
        // The plan is paid for directly: pay is posted with the member's token, then
        // confirmPayment marks the latest order as paid on the backend.
        LoginUser user = TestServers.login();
        post(ConstVal.pay, user.getToken(), "vipId", "fy_period_month");
        Member member = backend.memberByToken(user.getToken());
        assertTrue(backend.confirmPayment(backend.lastOrderNo(member)));
        // user is the same object that login stored in MyApp, and the client does not learn of the
        // purchase by itself, so its vip code is set to match the server.
        user.setVipCode("period");
        return member;
    }

    private static View view(DialogFragment dialog, int id) {
        // The views of a DialogFragment live in its Dialog, not in the activity, so lookups go
        // through getDialog().
        return dialog.getDialog().findViewById(id);
    }

    /** The agreement text the page loads in every case. */
    private static void assertAgreementLoads(BackMoneyAct act) throws InterruptedException {
        // The WebView shadow records HTML loaded with a base URL; checking the text proves that
        // the agreement content arrived.
        await("agreement text", () -> shadowOf(act.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(act.webView).getLastLoadDataWithBaseURL().data.contains("可取消自动续费"));
    }

    @Test
    public void normalIsOfferedVipAndPermanentHasNoBar() throws Exception {
        TestServers.login();
        BackMoneyAct act = Robolectric.setupActivity(BackMoneyAct.class);
        // A normal member sees the become-VIP action and no status line, and the action opens
        // VipPayAct.
        assertEquals("成为Vip", act.tvAction.getText().toString());
        assertEquals(View.GONE, act.tvStatus.getVisibility());
        assertAgreementLoads(act);
        act.tvAction.performClick();
        assertEquals(VipPayAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // Changing the shared login object is enough here, because the next page reads it and
        // hides the bottom bar for permanent.
        MyApp.getInstance().getmLoginInfo().setVipCode("permanent");
        BackMoneyAct permanent = Robolectric.setupActivity(BackMoneyAct.class);
        assertEquals(View.GONE, permanent.layBottom.getVisibility());
        assertAgreementLoads(permanent);
    }

    @Test
    public void periodCancelsRenewalThenRefundsWithReasonThenShowsRefunded() throws Exception {
        Member member = periodMember();
        BackMoneyAct act = Robolectric.setupActivity(BackMoneyAct.class);
        // The button text changes only after the server answers, so waiting for it makes sure the
        // page is in the renewal state before the click.
        await("renewal state", () -> act.tvAction.getText().toString().equals("我要取消自动续费"));
        assertAgreementLoads(act);
        act.tvAction.performClick();
        // Idling commits the fragment transaction, so the dialog exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        view(shown(act, CancelAutoFreeFragment.class), R.id.tv_ok).performClick();
        await("unsigned", act::isFinishing);
        assertEquals("已解约", ShadowToast.getTextOfLatestToast());
        // Cancelling renewal turns it off on the server while the period plan stays on both the
        // server and the client.
        assertFalse(member.isAutoRenew());
        assertEquals("period", MyApp.getInstance().getmLoginInfo().getVipCode());

        // renewal off, paid order: refund with a reason, then confirm
        BackMoneyAct refund = Robolectric.setupActivity(BackMoneyAct.class);
        await("refund offer", () -> refund.tvAction.getText().toString().equals("申请退费"));
        // With renewal off and a paid order, the success block shows and the agreement web view
        // hides.
        assertEquals(View.VISIBLE, refund.laySuccess.getVisibility());
        assertEquals(View.GONE, refund.webView.getVisibility());
        refund.tvAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ApplyBackFragment apply = shown(refund, ApplyBackFragment.class);
        ((EditText) view(apply, R.id.et_reason)).setText("不需要了");
        view(apply, R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reason dialog must have closed before the confirm dialog is looked up.
        assertFalse(apply.isAdded());
        view(shown(refund, RefundConfirmFragment.class), R.id.tv_ok).performClick();
        await("refunded", refund::isFinishing);
        assertEquals("已退款", ShadowToast.getTextOfLatestToast());
        // A refund returns the member to normal on the server, in MyApp and in the user JSON saved
        // in SPUtils, which MyApp reads back when it starts.
        assertEquals("normal", member.getVipCode());
        assertEquals("normal", MyApp.getInstance().getmLoginInfo().getVipCode());
        assertTrue(SPUtils.getInstance().getString("user").contains("\"vipCode\":\"normal\""));

        // a client still holding "period" sees the refund done; its button opens nothing
        MyApp.getInstance().getmLoginInfo().setVipCode("period");
        // The client again says period, but the server reports the refund as done; the button only
        // acknowledges this, opening neither dialog and leaving the page open.
        BackMoneyAct done = Robolectric.setupActivity(BackMoneyAct.class);
        await("refunded state", () -> done.tvStatus1.getText().toString().equals("退款成功"));
        assertEquals("我知道了", done.tvAction.getText().toString());
        done.tvAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(done, ApplyBackFragment.class));
        assertNull(shown(done, CancelAutoFreeFragment.class));
        assertFalse(done.isFinishing());
    }

    @Test
    public void refusedUnsignShowsServerMessageAndStays() throws Exception {
        Member member = periodMember();
        BackMoneyAct act = Robolectric.setupActivity(BackMoneyAct.class);
        await("renewal state", () -> act.tvAction.getText().toString().equals("我要取消自动续费"));
        // Renewal is cancelled from elsewhere after the page has loaded, so the page still offers
        // cancellation and the server refuses it.
        post(ConstVal.unsign, member.getToken(), "from", "other device");
        act.tvAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(shown(act, CancelAutoFreeFragment.class), R.id.tv_ok).performClick();
        // The server's refusal reaches the user as a toast, and the page stays open.
        await("refusal", () -> "当前没有可取消的自动续费".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
    }
}
