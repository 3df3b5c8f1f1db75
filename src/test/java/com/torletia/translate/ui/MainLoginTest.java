/*
 * Starts MainAct twice against the backend and compares what the app keeps after each login with
 * the backend's record for this device. After the first start, the member id, the OkGo
 * Authorization header and the LoginUser JSON stored under "user" are checked against the backend
 * member. The second start checks that the member stays the same while its token changes.
 */
package com.torletia.translate.ui;

import android.Manifest;
import android.app.Application;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.torletia.common.utils.SPUtils;
import com.torletia.stubserver.Member;
import com.torletia.translate.MyApp;
import com.torletia.translate.TestServers;
import com.torletia.translate.entity.LoginUser;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main screen start: Umeng id -> login by device code -> token header, user in MyApp and "user";
 * one member per device, a fresh token at each login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLoginTest {

    static {
        // Runs once at class load, before the first MainAct start.
        TestServers.start();
    }

    /**
     * MyApp's login is cleared before the start, so the wait can only end on this start's login
     * and not on one left from an earlier start.
     */
    private static LoginUser startAndAwaitLogin() throws InterruptedException {
        MyApp.getInstance().setmLoginInfo(null);
        Robolectric.buildActivity(MainAct.class).setup();
        // TestServers.await returns whether the condition came true; assertTrue fails the test
        // when it did not.
        assertTrue(TestServers.await(() -> MyApp.getInstance().getmLoginInfo() != null));
        return MyApp.getInstance().getmLoginInfo();
    }

    @Test
    public void startLogsInWithTheDeviceId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginUser user = startAndAwaitLogin();

        // The member is looked up by the same UMID the app gets for this application.
        Member member = TestServers.backend().memberByDevice(UMConfigure.getUMIDString(app));
        assertNotNull("one member for this device id", member);
        assertEquals(member.getMemberId(), user.getMemberId());
        assertEquals(member.getToken(), OkGo.getInstance().getCommonHeaders().get("Authorization"));
        // The stored JSON is parsed back with Gson so only its token is compared.
        LoginUser saved = new Gson().fromJson(SPUtils.getInstance().getString("user"), LoginUser.class);
        assertEquals(member.getToken(), saved.getToken());

        // the next start: same device, same member, a fresh token; the old one is refused
        LoginUser again = startAndAwaitLogin();
        assertEquals(user.getMemberId(), again.getMemberId());
        assertNotEquals(user.getToken(), again.getToken());
        // The first token no longer finds any member on the backend.
        assertNull(TestServers.backend().memberByToken(user.getToken()));
    }
}
