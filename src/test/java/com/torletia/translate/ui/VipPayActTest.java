/*
 * Exercises the VIP purchase screens against the backend server. It covers the period plan's price
 * texts and comment list, the permanent plan picker, the offer dialog shown on the first close,
 * and VipPayPermanentAct's loading. ShadowPayTask replaces PayTask.payV2 in every test here. With
 * paying off, the call goes to the real method and the app shows the unpaid toast; with paying on,
 * the order is confirmed on the backend. reset() puts paying and the backend's VIP kind back after
 * each test. PhoneBindingTest uses the static shown helper too.
 */
package com.torletia.translate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.torletia.common.utils.SPUtils;
import com.torletia.stubserver.BackendServer;
import com.torletia.stubserver.Member;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;
import com.torletia.translate.TestServers;
import com.torletia.translate.entity.Comment;
import com.torletia.translate.entity.PrePayDetail;
import com.torletia.translate.ui.dialog.VipFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * VIP purchase (VipPayAct, its offer dialog VipFragment) and VipPayPermanentAct against the
 * backend server, with the Alipay stand-in answering unpaid unless ShadowPayTask is paying.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayTask.class)
public class VipPayActTest {
    static {
        // Runs once at class load, before any test logs in.
        TestServers.start();
    }

    private BackendServer backend;
    private Member member;

    @Before
    public void login() throws Exception {
        backend = TestServers.backend();
        // The Member is found through a fresh login's token, so tests can later ask the backend
        // for its last order.
        member = backend.memberByToken(TestServers.login().getToken());
    }

    @After
    public void reset() {
        // Cleared after each test, so a later test's payment is not confirmed unless it sets
        // paying itself.
        ShadowPayTask.paying = false;
        // One test switches the backend to "permanent"; restoring "period" keeps the next test on
        // the period plan.
        backend.setVipKind("period");
    }

    /** Runs the looper until every request has answered and its callback has run. */
    static void awaitNetwork() throws InterruptedException {
        // A zero running-call count only shows no OkHttp call is in flight. Idling the main looper
        // afterwards runs the callbacks those calls posted.
        TestServers.await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The label names what was awaited, so a timeout says which step failed.
        assertTrue("waited for " + what, TestServers.await(condition));
    }

    /** The view holder of a row, after laying the list out on a phone-sized screen. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The list has no size until measured; laying it out at 1080x1920 creates holders for the
        // visible rows. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    static <T> T shown(FragmentActivity activity, Class<T> type) {
        // Returns the first added fragment of the type, or null when none is added; dialogs shown
        // as fragments are found this way.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        // Unchecked cast: T must match the adapter's item type at the call site.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void periodPlanPaysUnpaidStaysConfirmedPaymentSavesAccountAndCloses() throws Exception {
        VipPayAct act = Robolectric.setupActivity(VipPayAct.class);
        // Both loads answer asynchronously. The wait lasts until the pay button has its price text
        // and the comment list holds four rows.
        await("plans and comments", () -> act.tvPay.getText().toString().startsWith("立即开通并支付")
                && act.rvList.getAdapter().getItemCount() == 4);
        assertEquals("立即开通并支付¥0.99", act.tvPay.getText().toString());
        assertEquals("7日体验价0.99元，到期后按19.9元/月自动续费，可随时取消", act.tvPayDesc.getText().toString());
        // Period layout: the agreement shows, while the permanent-only total and plan list stay
        // hidden.
        assertEquals(View.VISIBLE, act.layAgreement.getVisibility());
        assertEquals(View.GONE, act.tvPayAll.getVisibility());
        assertEquals(View.GONE, act.rvListVip.getVisibility());
        // only the first comment carries the heading
        List<Comment.ListBean> comments = data(act.rvList);
        assertTrue(comments.get(0).isHead());
        assertFalse(comments.get(1).isHead());
        assertEquals(View.VISIBLE, row(act.rvList, 0).itemView.findViewById(R.id.lay_head).getVisibility());
        assertEquals(View.GONE, row(act.rvList, 1).itemView.findViewById(R.id.lay_head).getVisibility());
        assertEquals("旅行达人", text(row(act.rvList, 0).itemView, R.id.tv_name));

        // Alipay left unpaid: the server's order state is shown and the screen stays
        act.tvPay.performClick();
        // The unpaid toast is the order state the server reported after the real payV2 returned.
        await("order state", () -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        // The member is still "normal" in MyApp after the unpaid attempt.
        assertEquals("normal", MyApp.getInstance().getmLoginInfo().getVipCode());

        // paid: the billing service confirms the new order on the server
        ShadowPayTask.paying = true;
        act.tvPay.performClick();
        await("screen closed", act::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The new code is held in MyApp and written into the stored "user" JSON.
        assertEquals("period", MyApp.getInstance().getmLoginInfo().getVipCode());
        assertTrue(SPUtils.getInstance().getString("user").contains("\"vipCode\":\"period\""));
    }

    @Test
    public void permanentPlanPickerSelectsOneAndChargesIt() throws Exception {
        // Set before the screen is built, so its first load already gets the permanent plans.
        backend.setVipKind("permanent");
        VipPayAct act = Robolectric.setupActivity(VipPayAct.class);
        await("plan picker", () -> act.rvListVip.getVisibility() == View.VISIBLE);
        assertEquals("立即购买", act.tvPay.getText().toString());
        assertEquals(View.GONE, act.layAgreement.getVisibility());
        assertEquals(View.GONE, act.tvPayDesc.getVisibility());

        List<PrePayDetail.VipBean.VipListBean> plans = data(act.rvListVip);
        assertEquals(2, plans.size());
        // The first of the two plans starts selected.
        assertTrue(plans.get(0).isSelect());
        assertFalse(plans.get(1).isSelect());
        View second = row(act.rvListVip, 1).itemView;
        assertEquals("¥98", text(second, R.id.tv_newPrice));
        assertEquals("¥298", text(second, R.id.tv_oldPrice));
        // Tapping the second row moves the selection, so exactly one plan stays selected.
        second.performClick();
        assertFalse(plans.get(0).isSelect());
        assertTrue(plans.get(1).isSelect());

        // the chosen plan is charged
        shadowOf(Looper.getMainLooper()).idle();
        act.tvPay.performClick();
        await("order state", () -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The decoded order string charges 98.00, the second plan's price.
        assertTrue(ShadowPayTask.lastOrder, ShadowPayTask.lastOrder.contains("\"total_amount\":\"98.00\""));
        assertFalse(act.isFinishing());

        // the offer on the first close charges the plan whose price it shows
        act.findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = shown(act, VipFragment.class).getDialog().getWindow().getDecorView();
        await("offer price", () -> text(dialog, R.id.tv_newPrice).startsWith("限时特惠"));
        assertEquals("限时特惠：¥68", text(dialog, R.id.tv_newPrice));
        // Reset, so the wait below needs a toast from the dialog's payment and not the one left
        // from the screen's.
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_pay).performClick();
        await("order state", () -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog's order charges 68.00, the price it showed.
        assertTrue(ShadowPayTask.lastOrder, ShadowPayTask.lastOrder.contains("\"total_amount\":\"68.00\""));
    }

    @Test
    public void agreementsAndOfferDialogOnFirstClose() throws Exception {
        VipPayAct act = Robolectric.setupActivity(VipPayAct.class);
        // Waiting for every load keeps the agreement text in place before the tap.
        awaitNetwork();

        act.tvAgreeAutoPay.performClick();
        await("agreement", () -> shadowOf(act).peekNextStartedActivity() != null);
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webContent").contains("自动扣费续订"));

        // first close: the offer with its countdown from the saved open time and the prices
        SPUtils.getInstance().put("openTime", System.currentTimeMillis() - 12 * 60 * 1000L);
        act.findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VipFragment offer = shown(act, VipFragment.class);
        View dialog = offer.getDialog().getWindow().getDecorView();
        await("offer prices", () -> text(dialog, R.id.tv_pay).startsWith("立即支付¥"));
        assertEquals("立即支付¥0.99", text(dialog, R.id.tv_pay));
        assertEquals("7日体验价：¥0.99", text(dialog, R.id.tv_newPrice));
        assertEquals("17", text(dialog, R.id.tv_min));
        assertFalse(act.isFinishing());

        // its button pays the plan
        dialog.findViewById(R.id.tv_pay).performClick();
        await("order state", () -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        // A non-null last order number shows the dialog's button created an order for this member.
        assertTrue(backend.lastOrderNo(member) != null);
        // Paying from the dialog also removes it.
        assertFalse(offer.isAdded());

        // second close leaves
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(act.isFinishing());

        // an offer closed before its agreement text arrives opens nothing
        VipPayAct again = Robolectric.setupActivity(VipPayAct.class);
        awaitNetwork();
        // A new screen's first close shows the offer again.
        again.findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View closing = shown(again, VipFragment.class).getDialog().getWindow().getDecorView();
        // The agreement is tapped and the dialog cancelled straight away, so the agreement answer
        // comes back after the dialog is gone.
        closing.findViewById(R.id.tv_agreeUser).performClick();
        closing.findViewById(R.id.tv_cancel).performClick();
        // The pending removal is run and the network awaited, so a late answer would already have
        // started a screen if it could.
        again.getSupportFragmentManager().executePendingTransactions();
        awaitNetwork();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void permanentScreenLoadsPlansCommentsWithHeadRowAndAgreement() throws Exception {
        VipPayPermanentAct act = Robolectric.setupActivity(VipPayPermanentAct.class);
        // The agreement is tapped before the loads finish.
        act.findViewById(R.id.tv_agreeUser).performClick();
        // Five rows: a head row with no content, then the comments.
        await("comments", () -> act.rvList.getAdapter().getItemCount() == 5);
        awaitNetwork();
        List<Comment.ListBean> rows = data(act.rvList);
        assertTrue(rows.get(0).isHead());
        assertNull(rows.get(0).getContent());
        // The first real comment sits at index 1, after the head row.
        assertEquals("旅行达人", rows.get(1).getNick());
        // plans and the agreement answered without a failure message
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
