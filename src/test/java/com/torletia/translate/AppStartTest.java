/*
 * Checks where the splash screen leads by advancing Robolectric's main-looper clock instead of
 * waiting in real time. The stored isOpened flag picks the destination: missing or false leads to
 * the guide, true to MainAct.
 */
package com.torletia.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torletia.common.utils.SPUtils;
import com.torletia.translate.ui.AppGuideAct;
import com.torletia.translate.ui.AppStartActivity;
import com.torletia.translate.ui.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Launch: the splash waits 2 s, then opens the guide until it was accepted, the main screen after.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * This builds the splash, then moves the main looper's clock forward by ms, running every task
     * that falls due in that span.
     */
    private AppStartActivity launchAndWait(long ms) {
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        return splash;
    }

    @Test
    public void firstLaunchShowsSplashThenGuide() {
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // At 1900 ms the delayed task is not yet due, so no intent may exist.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull("nothing opens before 2 s", shadowOf(splash).getNextStartedActivity());

        // These 100 ms reach the 2000 ms mark, when the splash starts the guide and finishes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppGuideAct.class.getName(), next.getComponent().getClassName());
        assertTrue("splash is closed", splash.isFinishing());
    }

    @Test
    public void acceptedGuideLeadsToMainScreen() {
        // stored false (as nothing accepted) still means the guide
        SPUtils.getInstance().put("isOpened", false);
        Intent next = shadowOf(launchAndWait(2000)).getNextStartedActivity();
        assertEquals(AppGuideAct.class.getName(), next.getComponent().getClassName());

        // A new splash reads the flag afresh, and true now leads to MainAct.
        SPUtils.getInstance().put("isOpened", true);
        AppStartActivity splash = launchAndWait(2000);
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
