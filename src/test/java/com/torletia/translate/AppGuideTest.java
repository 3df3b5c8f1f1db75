/*
 * Drives AppGuideAct under Robolectric to reach the agreement dialog on the last page. It then
 * checks what each of the dialog's links and buttons leads to. openAgreement gives every test the
 * showing dialog. tapLink turns a link tap into the intent the guide starts once the server's
 * reply comes back. Results are read from started intents, the latest toast, the stored isOpened
 * flag and whether the guide is finishing.
 */
package com.torletia.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torletia.common.utils.SPUtils;
import com.torletia.translate.ui.AppGuideAct;
import com.torletia.translate.ui.MainAct;
import com.torletia.translate.ui.WebViewAct;
import com.torletia.translate.ui.dialog.UserAgreeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * First-run guide: five pages, the last opens the agreement dialog, whose links show the server's
 * texts and whose buttons enter the app (box checked) or close the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AppGuideTest {
    static {
        // This runs once when the class loads, so the servers are up before any test builds an
        // activity that calls them.
        TestServers.start();
    }

    private AppGuideAct guide;

    /** Opens the guide, goes to the last page and taps it; answers the dialog shown. */
    private UserAgreeFragment openAgreement() {
        guide = Robolectric.buildActivity(AppGuideAct.class).setup().get();
        ViewPager2 pager = guide.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getItemCount());
        // This jumps to the last page without smooth scrolling. The idle that follows lets
        // ViewPager2 lay the page out, so its view holder exists.
        pager.setCurrentItem(4, false);
        idle();
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, and that is how
        // the page's views are reached here.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.imageView).performClick();
        idle();
        // The guide shows the dialog under an empty tag, which is why the lookup uses "".
        UserAgreeFragment dialog = (UserAgreeFragment) guide.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(UserAgreeFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    /** Taps a link of the agreement line and waits for the server's text to open WebViewAct. */
    private Intent tapLink(UserAgreeFragment dialog, int index) throws InterruptedException {
        // The clickable spans come in text order: index 0 is the user agreement and index 1 the
        // privacy text.
        TextView links = (TextView) view(dialog, R.id.tv_agreeUser);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[index].onClick(links);
        // This polls up to 200 times 20 ms, about 4 s, idling the main looper each round so the
        // reply's callback posted there can run. getNextStartedActivity consumes the intent it
        // returns, so the second link's call does not see the first link's intent.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(guide).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no agreement text arrived");
    }

    @Test
    public void lastPageAgreementLinksAndOkEnterApp() throws Exception {
        UserAgreeFragment dialog = openAgreement();

        Intent user = tapLink(dialog, 0);
        assertEquals(WebViewAct.class.getName(), user.getComponent().getClassName());
        String userText = user.getStringExtra("webContent");
        assertNotNull(userText);
        String privacyText = tapLink(dialog, 1).getStringExtra("webContent");
        assertTrue(userText.contains("本协议"));
        assertNotEquals("the two links load different texts", userText, privacyText);

        // The WebView screen is built from the captured intent and must load exactly the
        // webContent text through loadDataWithBaseURL.
        WebViewAct web = Robolectric.buildActivity(WebViewAct.class, user).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(userText, shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // OK without the box: only a reminder
        view(dialog, R.id.tv_ok).performClick();
        // The dialog stays and the guide keeps running, because the unchecked box blocks
        // acceptance.
        idle();
        assertEquals("请同意相关使用协议", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());

        ((android.widget.CheckBox) view(dialog, R.id.checkbox)).setChecked(true);
        // With the box checked, the same OK tap stores isOpened, starts MainAct and closes the
        // guide.
        view(dialog, R.id.tv_ok).performClick();
        idle();
        assertTrue(SPUtils.getInstance().getBoolean("isOpened"));
        assertEquals(MainAct.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void cancelClosesGuideWithoutAccepting() {
        UserAgreeFragment dialog = openAgreement();
        view(dialog, R.id.tv_cancel).performClick();
        idle();
        assertTrue(guide.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("isOpened"));
        // null here means no activity at all was started on the way out.
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }
}
