/*
 * Taps TestAnimAct's shown view, lets a second of main-looper time run the flip, and checks that
 * the two views swapped visibility. It then taps the other view and checks they swap back.
 */
package com.torletia.translate.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.torletia.translate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Flip screen: a tap turns the shown view into the other one, a tap on that turns it back.
 */
@RunWith(RobolectricTestRunner.class)
public class TestAnimTest {

    @Test
    public void tapFlipsToOtherViewAndBack() {
        TestAnimAct act = Robolectric.setupActivity(TestAnimAct.class);
        View current = act.findViewById(R.id.currentView);
        View other = act.findViewById(R.id.newView);
        assertEquals(View.GONE, other.getVisibility());

        current.performClick();
        // One second of looper time lets the flip finish before the visibilities are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, current.getVisibility());
        assertEquals(View.VISIBLE, other.getVisibility());

        other.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, current.getVisibility());
        assertEquals(View.GONE, other.getVisibility());
    }
}
