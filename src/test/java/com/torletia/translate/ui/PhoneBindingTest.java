/*
 * Tests PhoneBindingAct against the backend for a logged-in member. setUp types a valid number,
 * taps the code button and waits until it disables, so every test starts with a code already
 * requested for PHONE. The tests then run the countdown on the main looper's clock and read the
 * issued code from the backend to bind. They also type bad entries and a wrong code, and recreate
 * the screen while its loading dialog is up.
 */
package com.torletia.translate.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.torletia.common.base.BaseDialogFrg;
import com.torletia.stubserver.BackendServer;
import com.torletia.translate.R;
import com.torletia.translate.TestServers;
import com.torletia.translate.entity.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Phone binding: code sent (logged by the server) with the 60 s countdown, bound with the right
 * code; the length checks and a wrong code are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

    static {
        TestServers.start();
    }

    /**
     * Eleven digits; the refusal test drops one to get ten.
     */
    private static final String PHONE = "13912345678";
    private final BackendServer backend = TestServers.backend();
    private LoginUser user;
    private PhoneBindingAct act;
    private TextView getCode;

    @Before
    public void setUp() throws Exception {
        user = TestServers.login();
        act = Robolectric.buildActivity(PhoneBindingAct.class).setup().get();
        // The code button, whose text and enabled state carry the countdown.
        getCode = act.findViewById(R.id.tv_getMsgCode);
        ((EditText) act.findViewById(R.id.et_phone)).setText(PHONE);
        getCode.performClick();
        // The button goes disabled once the tap is accepted, so waiting for it ensures the code
        // was requested before any test starts.
        assertTrue(TestServers.await(() -> !getCode.isEnabled()));
    }

    /** Types the code, taps bind and waits for the toast. */
    private String bind(String code) throws InterruptedException {
        // Reset first, or the wait would end at once on the previous bind's toast.
        ShadowToast.reset();
        ((EditText) act.findViewById(R.id.et_msg)).setText(code);
        act.findViewById(R.id.tv_binding).performClick();
        assertTrue(TestServers.await(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bindsWithTheSmsCode() throws Exception {
        // One second of main-looper time takes the countdown from 60 to 59s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59s", getCode.getText().toString());
        // Sixty more seconds run it out: the button is enabled again with its original label.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // The backend's last code for PHONE binds it; the screen finishes and the member now holds
        // the number.
        assertEquals("绑定成功", bind(backend.lastCode(PHONE)));
        assertTrue(act.isFinishing());
        assertEquals(PHONE, backend.memberByToken(user.getToken()).getMobile());
    }

    @Test
    public void badInputAndWrongCodeAreRefused() throws Exception {
        ((EditText) act.findViewById(R.id.et_phone)).setText("1391234567");
        // Ten digits fails the phone check first, whatever the code.
        assertEquals("请输入正确的手机号", bind("123456"));
        ((EditText) act.findViewById(R.id.et_phone)).setText(PHONE);
        // Seven digits and an empty code both fail the code length check.
        assertEquals("请输入正确的验证码", bind("1234567"));
        assertEquals("请输入正确的验证码", bind(""));

        String code = backend.lastCode(PHONE);
        // Choosing between two different six-digit codes always yields one that differs from the
        // issued code.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", bind(wrong));
        assertFalse(act.isFinishing());
        // Mobile stays null: the member is not bound.
        assertNull(backend.memberByToken(user.getToken()).getMobile());
    }

    @Test
    public void loadingDialogComesBackCancelableWhenTheScreenIsRecreated() {
        // A screen of its own, held by its controller so it can be recreated.
        ActivityController<PhoneBindingAct> screen = Robolectric.buildActivity(PhoneBindingAct.class).setup();
        ((EditText) screen.get().findViewById(R.id.et_phone)).setText(PHONE);
        // The tap shows a loading dialog while the code request runs.
        screen.get().findViewById(R.id.tv_getMsgCode).performClick();
        // Recreation destroys and rebuilds the activity; the fragment manager restores the dialog
        // fragment, which still shows.
        screen.recreate();
        BaseDialogFrg restored = VipPayActTest.shown(screen.get(), BaseDialogFrg.class);
        assertTrue(restored.getDialog().isShowing());
        // Cancelling the restored dialog removes its fragment, so after the looper idles it is no
        // longer added.
        restored.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(restored.isAdded());
    }
}
