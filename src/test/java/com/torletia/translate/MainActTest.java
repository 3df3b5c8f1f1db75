/*
 * Drives MainAct under Robolectric and reads the results from several places: the history
 * RecyclerView's adapter data, the record database, toasts, started intents and the servers'
 * member records. Helpers wrap the steps that need the main looper run. start waits for login, row
 * scrolls and idles before taking a view holder, translate waits for the history to grow, shown
 * finds an open dialog fragment, and pullDown fires the refresh listener. Tests that change server
 * settings restore them in finally, so other tests see the defaults.
 */
package com.torletia.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.torletia.common.utils.SPUtils;
import com.torletia.common.views.MyRadioGroup;
import com.torletia.translate.entity.LoginUser;
import com.torletia.translate.entity.Record;
import com.torletia.translate.entity.RecordDaoMy;
import com.torletia.translate.ui.MainAct;
import com.torletia.translate.ui.VipPayAct;
import com.torletia.translate.ui.dialog.LangSelectFragment;
import com.torletia.translate.ui.dialog.NoFreeNumFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's start and text jobs against the stand-in servers: history, translation,
 * languages, the history list's actions, the free-use limit and leaving with back twice.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    static {
        // The servers start once, at class load, before any test builds the activity.
        TestServers.start();
    }

    /** Files the media player was asked to play, in order. */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric asks this provider about each data source given to a media player. The info
        // it returns (1000 ms long, no preparation delay) lets playback go ahead, and the add
        // records the order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /** Starts the main screen and waits for its login. */
    private MainAct start() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        // Login completes asynchronously, so the test polls until MyApp holds the login info; the
        // assert fails if TestServers.await gives up.
        assertTrue("logged in", TestServers.await(() -> MyApp.getInstance().getmLoginInfo() != null));
        return act;
    }

    @SuppressWarnings("unchecked")
    private static List<Record> rows(MainAct act) {
        RecyclerView list = act.findViewById(R.id.rv_list);
        // The history test keeps one result across pull-downs and deletions and sees it change, so
        // this is the adapter's live data.
        return ((BaseQuickAdapter<Record, ?>) list.getAdapter()).getData();
    }

    /** The laid-out row at this position. */
    private static View row(MainAct act, int position) {
        RecyclerView list = act.findViewById(R.id.rv_list);
        // RecyclerView only has view holders for laid-out rows. Scrolling and then idling 500 ms
        // lets the layout run; without it findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(MainAct act, int id) {
        act.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the text and taps translate; waits until the history has grown when it should. */
    private static void translate(MainAct act, String text, boolean grows) throws Exception {
        // The count is taken first, so growth is judged from this call's starting size.
        int before = rows(act).size();
        ((EditText) act.findViewById(R.id.et_txtInput)).setText(text);
        click(act, R.id.tv_trans);
        // When grows is false, the await must come back false, meaning no row was added while it
        // waited.
        assertEquals(grows, TestServers.await(() -> rows(act).size() > before));
    }

    private static <T extends Fragment> T shown(MainAct act, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose dialog exists and is showing counts, so a dismissed one still
            // in the manager is skipped; null when none matches.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Picks a language by name in the open picker's list of all languages. */
    private static void pick(MainAct act, String name) {
        LangSelectFragment picker = shown(act, LangSelectFragment.class);
        RecyclerView all = picker.getDialog().findViewById(R.id.rv_langAll);
        String[] names = act.getResources().getStringArray(R.array.lang);
        // Picker rows are matched to R.array.lang by position, so the name's index in the array is
        // the row clicked; a name not in the array clicks nothing.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                all.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The pull-down: the listener the screen gave its SwipeRefreshLayout. */
    private static void pullDown(MainAct act) throws Exception {
        // Reading the private mListener field lets the test call onRefresh directly, as a finished
        // pull would, without simulating the drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(act.findViewById(R.id.refresh))).onRefresh();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void insertRecords(int count) {
        // Records are numbered from 1 in insertion order, so record i has content 第i条 and No. i,
        // and a higher number was inserted later.
        for (int i = 1; i <= count; i++) {
            Record record = new Record();
            record.setMsgType("txt");
            record.setContentFrom("第" + i + "条");
            record.setContentEnd("No. " + i);
            record.setLeftOrRightItem(1);
            MyApp.getDaoInstant().getRecordDao().insert(record);
        }
    }

    @Test
    public void startRestoresPairSeedsHistoryLogsInAndChecksUpdate() throws Exception {
        SPUtils.getInstance().put("langFrom", "日文");
        SPUtils.getInstance().put("langTo", "法文");
        // The finally block puts back (1, 1, "") so other tests see no newer version.
        TestServers.backend().setAppVersion(2, 1, "新版本");
        try {
            MainAct act = start();
            assertEquals("日文", ((TextView) act.findViewById(R.id.tv_langFrom)).getText().toString());
            assertEquals("法文", ((TextView) act.findViewById(R.id.tv_langEnd)).getText().toString());
            // The input hint is built from the source language's name.
            assertEquals("请输入要翻译的日文", ((EditText) act.findViewById(R.id.et_txtInput)).getHint().toString());

            // an empty database gets the three welcome records, each with its audio copied out
            List<Record> rows = rows(act);
            assertEquals(3, rows.size());
            // The list and the database both hold exactly the three seeded rows.
            assertEquals(3, RecordDaoMy.queryAll().size());
            assertEquals("俄文", rows.get(2).getLangEnd());
            for (Record record : rows) {
                // More than 1000 bytes per file shows real audio was copied, not an empty file.
                assertTrue(new File(record.getVoiceUrlLocal()).length() > 1000);
            }
            // the first seeded row plays its audio from the copied file
            row(act, 0).findViewById(R.id.img_voiceEnd).performClick();
            assertEquals(DataSource.toDataSource(rows.get(0).getVoiceUrlLocal()), played.get(0));

            // login: the member is kept and its token goes with later requests
            LoginUser user = MyApp.getInstance().getmLoginInfo();
            assertTrue(SPUtils.getInstance().getString("user").contains(user.getToken()));
            assertEquals(user.getToken(), OkGo.getInstance().getCommonHeaders().get("Authorization"));
            assertEquals("normal", user.getVipCode());
            // update check: version 2 on the server is above the app's 1
            assertTrue(TestServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
        } finally {
            TestServers.backend().setAppVersion(1, 1, "");
        }
    }

    @Test
    public void textTranslationStoresShowsAndReportsTheUse() throws Exception {
        MainAct act = start();
        click(act, R.id.tv_trans);
        // Empty input only shows a toast.
        assertEquals("请输入要翻译的文字", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_txtInput)).setText("   ");
        click(act, R.id.tv_trans);
        // Whitespace-only input adds nothing, so the rows stay at the three seeded ones.
        assertEquals(3, rows(act).size());

        // The surrounding spaces are trimmed before translating and storing, as contentFrom shows
        // below.
        translate(act, " 你好 ", true);
        Record record = rows(act).get(3);
        assertEquals("你好", record.getContentFrom());
        // Index 3 is the new row, right after the three seeded ones.
        assertEquals("[en] 你好", record.getContentEnd());
        assertEquals("txt", record.getMsgType());
        assertNotNull(record.getVoiceUrl());
        assertEquals(4, RecordDaoMy.queryAll().size());
        assertEquals("[en] 你好", ((TextView) row(act, 3).findViewById(R.id.tv_transEnd)).getText().toString());
        // The input is cleared once the translation has been stored.
        assertEquals("", ((EditText) act.findViewById(R.id.et_txtInput)).getText().toString());

        // the use is counted here and on the server
        LoginUser user = MyApp.getInstance().getmLoginInfo();
        assertEquals(1, user.getSearchTimes());
        // The server's count changes through its own request, hence the wait.
        assertTrue(TestServers.await(() -> TestServers.backend().memberByToken(user.getToken()).getSearchTimes() == 1));
    }

    @Test
    public void languagePickersAndSwapSetThePair() throws Exception {
        MainAct act = start();
        TextView from = act.findViewById(R.id.tv_langFrom);
        TextView to = act.findViewById(R.id.tv_langEnd);

        click(act, R.id.lay_langFrom);
        pick(act, "日文");
        // Changing the source leaves the target at its default.
        assertEquals("日文", from.getText().toString());
        assertEquals("英文", to.getText().toString());
        click(act, R.id.lay_langEnd);
        pick(act, "韩文");
        assertEquals("日文", SPUtils.getInstance().getString("langFrom"));
        assertEquals("韩文", SPUtils.getInstance().getString("langTo"));
        // Each pick closes the picker.
        assertNull("the picker closed", shown(act, LangSelectFragment.class));

        click(act, R.id.img_langChange);
        assertEquals("韩文", from.getText().toString());
        assertEquals("日文", to.getText().toString());
        assertEquals("请输入要翻译的韩文", ((EditText) act.findViewById(R.id.et_txtInput)).getHint().toString());

        // a row's button puts its text back and opens the target picker on the current pair
        row(act, 1).findViewById(R.id.img_changeLangRight).performClick();
        // The row's source text lands in the input box.
        assertEquals(rows(act).get(1).getContentFrom(), ((EditText) act.findViewById(R.id.et_txtInput)).getText().toString());
        pick(act, "德文");
        // Only the target changes; the source stays the swapped one.
        assertEquals("韩文", SPUtils.getInstance().getString("langFrom"));
        assertEquals("德文", SPUtils.getInstance().getString("langTo"));
    }

    @Test
    public void historyLoadsOlderPagesAndLongPressCopiesAndDeletes() throws Exception {
        MainAct seeded = start();
        // With only the three seeded rows there is no older page, so only the toast appears.
        pullDown(seeded);
        assertEquals("没有更多翻译记录了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(seeded).size());

        // Wiping the table and inserting 20 records before a new MainAct makes the page sizes
        // predictable.
        RecordDaoMy.deleteOrderAll();
        insertRecords(20);
        MainAct act = start();
        List<Record> rows = rows(act);
        assertEquals("page 0: the newest 15, oldest first", 15, rows.size());
        // 20 - 15 + 1 = 6, so records 6 through 20 show, the oldest at the top.
        assertEquals("第6条", rows.get(0).getContentFrom());
        assertEquals("第20条", rows.get(14).getContentFrom());
        // The older page holds the remaining five, placed before the others.
        pullDown(act);
        assertEquals(20, rows.size());
        assertEquals("第1条", rows.get(0).getContentFrom());
        pullDown(act);
        assertEquals("no older page", 20, rows.size());

        // Row 0 is record 1; copy puts its translated text on the clipboard and closes the popup.
        row(act, 0).performLongClick();
        PopupWindow popup = popup();
        popup.getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("No. 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());

        // Deleting row 0 removes record 1 from the list and the database alike.
        row(act, 0).performLongClick();
        popup().getContentView().findViewById(R.id.tv_delete).performClick();
        assertEquals(19, rows.size());
        assertEquals("第2条", rows.get(0).getContentFrom());
        assertEquals(19, RecordDaoMy.queryAll().size());

        // Delete-all from any row, here row 3, empties both.
        row(act, 3).performLongClick();
        popup().getContentView().findViewById(R.id.tv_deleteAll).performClick();
        assertEquals(0, rows.size());
        assertEquals(0, RecordDaoMy.queryAll().size());
    }

    @Test
    public void targetSpeechIsDownloadedOnceThenPlayedFromItsPath() throws Exception {
        MainAct act = start();
        translate(act, "早上好", true);
        Record record = rows(act).get(3);
        // A new translation starts without a local audio file; the first play fills the path in.
        assertNull(record.getVoiceUrlLocal());

        row(act, 3).findViewById(R.id.img_voiceEnd).performClick();
        // The first tap downloads the file, stores its path on the record and in the database,
        // then plays it.
        assertTrue(TestServers.await(() -> record.getVoiceUrlLocal() != null));
        String path = record.getVoiceUrlLocal();
        assertTrue(new File(path).length() > 44);
        assertEquals(path, MyApp.getDaoInstant().getRecordDao().load(record.getId()).getVoiceUrlLocal());
        assertEquals(DataSource.toDataSource(path), played.get(played.size() - 1));

        // A second tap reuses the stored path: it is unchanged, and this is only the second
        // playback in the test.
        row(act, 3).findViewById(R.id.img_voiceEnd).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(path, record.getVoiceUrlLocal());
        assertEquals(2, played.size());
        assertEquals(DataSource.toDataSource(path), played.get(1));
    }

    @Test
    public void spentFreeUsesOpenTheVipPage() throws Exception {
        // The limit of 2 is taken while start runs; the finally puts 5 back right after, and this
        // test still sees 2.
        TestServers.backend().setFreeSearchTimes(2);
        MainAct act;
        try {
            act = start();
        } finally {
            TestServers.backend().setFreeSearchTimes(5);
        }
        // two free uses pass, the third is stopped before the translator
        translate(act, "一", true);
        assertNull(shown(act, NoFreeNumFragment.class));
        translate(act, "二", true);
        // The third text is refused: no row is added, and the text stays in the input.
        translate(act, "三", false);
        assertEquals("三", ((EditText) act.findViewById(R.id.et_txtInput)).getText().toString());
        NoFreeNumFragment dialog = shown(act, NoFreeNumFragment.class);
        assertNotNull(dialog);

        // OK opens VipPayAct, and the dialog is gone afterwards.
        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(VipPayAct.class.getName(), next.getComponent().getClassName());
        assertNull(shown(act, NoFreeNumFragment.class));

        // only "normal" members are limited
        MyApp.getInstance().getmLoginInfo().setVipCode("vip");
        // With the code set to vip, the same third text now translates.
        translate(act, "三", true);
    }

    @Test
    public void tabsSwitchModesAndPictureTabsReturnToTheLastMode() throws Exception {
        // Voice, camera and storage permissions are granted up front, so no tab stops on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainAct act = start();
        MyRadioGroup group = act.findViewById(R.id.group);
        assertEquals(R.id.tab_1, group.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, act.findViewById(R.id.lay_txtInput).getVisibility());

        // The voice tab hides the text input and shows the voice button.
        click(act, R.id.tab_2);
        assertEquals(R.id.tab_2, group.getCheckedRadioButtonId());
        assertFalse(((RadioButton) act.findViewById(R.id.tab_1)).isChecked());
        assertEquals(View.GONE, act.findViewById(R.id.lay_txtInput).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.lay_voiceBtn).getVisibility());

        // the gallery opens, and the voice tab stays the checked one
        click(act, R.id.tab_4);
        assertEquals(R.id.tab_2, group.getCheckedRadioButtonId());
        assertTrue(((RadioButton) act.findViewById(R.id.tab_2)).isChecked());
        assertFalse(((RadioButton) act.findViewById(R.id.tab_4)).isChecked());
        assertEquals(View.VISIBLE, act.findViewById(R.id.lay_voiceBtn).getVisibility());
        // The started picture screen receives the current pair, here the defaults.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("中文", next.getStringExtra("langFrom"));
        assertEquals("英文", next.getStringExtra("langEnd"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainAct act = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (true) and only shows the exit toast.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        // Real sleeps are used here. 2100 ms is past the two-second window, so the next press
        // starts a new one, and the press 500 ms later falls inside it and finishes the activity.
        Thread.sleep(2100);
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("too late: counts as a first press", act.isFinishing());
        Thread.sleep(500);
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(act.isFinishing());
    }
}
