/*
 * Tests the account screen MyAct for a logged-in member whose phone is set on the backend. setUp
 * logs in, stores a mobile on that member and builds the screen. One test reads the shown texts,
 * follows each link and deletes the account; the other taps contact and expects no reaction at
 * all.
 */
package com.torletia.translate.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.torletia.common.utils.SPUtils;
import com.torletia.stubserver.BackendServer;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;
import com.torletia.translate.TestServers;
import com.torletia.translate.entity.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account page: member id, phone from the server, version, agreement texts, VIP
 * banner, account deletion; contact without WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActTest {

    static {
        // Called once at class load, so the backend exists before setUp logs in.
        TestServers.start();
    }

    private final BackendServer backend = TestServers.backend();
    private LoginUser user;
    private MyAct act;

    @Before
    public void setUp() throws Exception {
        user = TestServers.login();
        // Set before the screen is built, so the phone the screen requests comes back filled.
        backend.memberByToken(user.getToken()).setMobile("13800138000");
        // setup runs create, start and resume, so the screen's loads begin here.
        act = Robolectric.buildActivity(MyAct.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Clicks, then waits for the screen it opens. */
    private Intent clickAndAwaitStart(int id) throws InterruptedException {
        act.findViewById(id).performClick();
        Intent[] started = new Intent[1];
        // A lambda cannot assign a local, so a one-slot array carries the intent out. Each
        // getNextStartedActivity call removes the intent it returns, so the one that ended the
        // wait is the one kept.
        assertTrue(TestServers.await(() -> (started[0] = shadowOf(act).getNextStartedActivity()) != null));
        return started[0];
    }

    @Test
    public void accountPageShowsTheMemberAndOpensItsPages() throws Exception {
        assertEquals("用户：" + user.getMemberId(), text(R.id.tv_name));
        assertEquals("版本号：V1.0", text(R.id.tv_appVersion));
        // The phone arrives from the server after start, so it is awaited. 13800138000 shows as
        // 138****8000, keeping the first three and last four digits.
        assertTrue(TestServers.await(() -> text(R.id.tv_phone).equals("138****8000")));

        Intent web = clickAndAwaitStart(R.id.tv_userAgree);
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webContent").contains("欢迎使用翻译"));
        web = clickAndAwaitStart(R.id.tv_userPrivs);
        assertTrue(web.getStringExtra("webContent").contains("我们只收集"));
        assertEquals(VipPayAct.class.getName(), clickAndAwaitStart(R.id.img_vipBanner).getComponent().getClassName());

        act.findViewById(R.id.tv_accountOver).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否注销账号？", shadowOf(confirm).getMessage().toString());
        // Confirming deletes the member on the backend, clears MyApp's login, empties the stored
        // "user" and restarts MainAct while this screen finishes.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServers.await(() -> "账户已注销".equals(ShadowToast.getTextOfLatestToast())));
        assertNull("member is gone", backend.memberByToken(user.getToken()));
        assertNull(MyApp.getInstance().getmLoginInfo());
        // SPUtils gives an empty string for "user" afterwards.
        assertEquals("", SPUtils.getInstance().getString("user"));
        Intent restart = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), restart.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void contactWithoutWeChatDoesNothing() {
        act.findViewById(R.id.tv_contact).performClick();
        // Idling runs anything the tap posted, so an empty start queue and no toast mean nothing
        // happened.
        shadowOf(act.getMainLooper()).idle();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}
