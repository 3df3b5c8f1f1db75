/*
 * Drives MainAct's voice translation under Robolectric. Each test starts the activity, waits for
 * login info, and opens tab 2. It then presses, holds, moves and releases the record buttons with
 * synthetic touch events, while an installed microphone source plays a 440 Hz tone whose loudness
 * the tests set through the shared level field. Outcomes are read from the list adapter's rows,
 * the latest toast, the login info's search count, and MainAct's private audioFile field. setUp
 * must install the source before any recording, and tearDown removes it.
 */
package com.torletia.translate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;
import com.torletia.translate.TestServers;
import com.torletia.translate.entity.Record;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Voice job: hold a language button on tab 2, speak into the (fed) microphone, release.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTranslateTest {

    static {
        // Runs once when the class loads, so it comes before every test's activity.
        TestServers.start();
    }

    /** Peak of the 440 Hz tone the microphone hears; 0 is silence. */
    private volatile int level;

    @Before
    public void setUp() {
        // Granted before the activity is built, so the app's permission checks pass without any
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // A microphone in real time: 16 kHz samples, delivered as fast as they are spoken.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter lives across reads, so the sine wave continues between buffers
            // without a phase jump.
            long n;

            @Override
            public int readInShortArray(short[] out, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, n++) {
                    // At level 8000 the samples swing between about -8000 and 8000, and at level 0
                    // every sample is 0. One cycle spans 16000 / 440, about 36.4 samples.
                    out[offset + i] = (short) (level * Math.sin(2 * Math.PI * 440 * n / 16000));
                }
                try {
                    // At 16 samples per millisecond, a read of 1600 samples sleeps 100 ms. This
                    // makes the recorded length follow how long the button is held in real time.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Every read is reported as full; none comes back short.
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // Removes the source, so a later test class does not read this tone.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void heldButtonsRecordAndTranslateEachWay() throws Exception {
        MainAct act = startOnTab2();
        String from = text(act, R.id.tv_langFrom);
        String to = text(act, R.id.tv_langEnd);
        level = 8000;

        // New rows are appended after this count, so they are read at index before, before + 1,
        // and so on.
        int before = rows(act).size();
        File wav = hold(act, R.id.bt_recordVoiceFrom, 1500, 0);
        assertTrue(TestServers.await(() -> rows(act).size() > before));
        Record record = rows(act).get(before);
        assertEquals("voice", record.getMsgType());
        assertEquals(wav.getAbsolutePath(), record.getVoiceLocalRecordUrl());
        // The from button gives side 1; the other button, below, gives side 2.
        assertEquals(1, record.getLeftOrRightItem());
        assertEquals(from, record.getLangFrom());
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            // 16 kHz 16-bit mono, sizes patched at stop: the server's length comes from them.
            assertTrue(f.length() > 44 + 32000);
            // WAV fields are little-endian and readInt reads big-endian, hence reverseBytes.
            // Offset 4 holds the RIFF size, which is the file length minus 8.
            f.seek(4);
            assertEquals(f.length() - 8, Integer.reverseBytes(f.readInt()));
            f.seek(24);
            assertEquals(16000, Integer.reverseBytes(f.readInt()));
            // Offset 40 is the data size in a 44-byte header. At 32000 bytes per second, 48000
            // data bytes would read as "语音1.5秒", and Locale.ROOT keeps the decimal point a dot.
            f.seek(40);
            assertEquals(f.length() - 44, Integer.reverseBytes(f.readInt()));
            assertEquals(String.format(Locale.ROOT, "语音%.1f秒", (f.length() - 44) / 32000.0), record.getContentFrom());
        }

        // The second button translates the other way, so its record's source language is the
        // right-hand one.
        File back = hold(act, R.id.bt_recordVoiceEnd, 1500, 0);
        assertTrue(TestServers.await(() -> rows(act).size() > before + 1));
        record = rows(act).get(before + 1);
        assertEquals(back.getAbsolutePath(), record.getVoiceLocalRecordUrl());
        assertEquals(2, record.getLeftOrRightItem());
        assertEquals(to, record.getLangFrom());
        // Two sent recordings give a count of 2. The other test sends none and expects 0.
        assertEquals(2, MyApp.getInstance().getmLoginInfo().getSearchTimes());
    }

    @Test
    public void shortSilentAndCancelledRecordingsGiveNoRecord() throws Exception {
        MainAct act = startOnTab2();
        int before = rows(act).size();
        View button = act.findViewById(R.id.bt_recordVoiceFrom);

        // a tap, too short even for the long press
        touch(button, MotionEvent.ACTION_DOWN, 0);
        // Down and up at once, before the long-press timeout has passed.
        touch(button, MotionEvent.ACTION_UP, 0);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());

        // recording (long press taken at once, so the hold stays short in real time)
        ShadowToast.reset();
        level = 8000;
        touch(button, MotionEvent.ACTION_DOWN, 0);
        // Forces the long press now instead of waiting on the looper clock, so recording starts
        // after almost no real time.
        button.performLongClick();
        File wav = audioFile(act);
        assertTrue(wav.exists());
        touch(button, MotionEvent.ACTION_UP, 0);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        // A recording below the minimum length is deleted on release.
        assertFalse("dropped", wav.exists());

        // A full hold of silence ends in the "请说出具体内容" toast; its file stays, but no row is added.
        level = 0;
        wav = hold(act, R.id.bt_recordVoiceFrom, 1500, 0);
        assertTrue(TestServers.await(() -> "请说出具体内容".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("kept, no record", wav.exists());

        level = 8000;
        // A move of 300 px passes the 280 px threshold, and the release happens there, so the
        // recording is cancelled.
        wav = hold(act, R.id.bt_recordVoiceFrom, 1500, 300);
        assertFalse("cancelled", wav.exists());
        // Gives any late work time to post, then runs it, before checking that no row was added.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before, rows(act).size());
        assertEquals(0, MyApp.getInstance().getmLoginInfo().getSearchTimes());
    }

    private static MainAct startOnTab2() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        assertTrue("logged in", TestServers.await(() -> MyApp.getInstance().getmLoginInfo() != null));
        act.findViewById(R.id.tab_2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, act.findViewById(R.id.lay_voiceBtn).getVisibility());
        return act;
    }

    /**
     * Long-presses the button (overlay shown, recording), holds it for ms of real time, moves
     * dy px (cancel arms past 280 px, disarms back inside) and releases there; gives the file.
     */
    private static File hold(MainAct act, int id, long ms, float dy) throws Exception {
        View button = act.findViewById(id);
        View overlay = act.findViewById(R.id.lay_voiceRecording);
        touch(button, MotionEvent.ACTION_DOWN, 0);
        // Advances the main looper's clock by a second, past the long-press timeout, so the long
        // press fires and recording starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Read after the long press, once the recording is under way.
        File file = audioFile(act);
        // Goes out to dy to arm cancel, back to dy/3 (100 px when dy is 300) to disarm, then out
        // to dy again so the release cancels.
        if (dy != 0) {
            touch(button, MotionEvent.ACTION_MOVE, dy);
            assertEquals("松开 取消", text(act, R.id.tv_voiceAction));
            touch(button, MotionEvent.ACTION_MOVE, dy / 3);
            assertEquals("松开 发送", text(act, R.id.tv_voiceAction));
            touch(button, MotionEvent.ACTION_MOVE, dy);
        }
        // Real time, because the microphone delivers samples only as fast as they are spoken: 1500
        // ms is about 24000 samples, or 48000 bytes.
        Thread.sleep(ms);
        touch(button, MotionEvent.ACTION_UP, dy);
        assertEquals(View.GONE, overlay.getVisibility());
        return file;
    }

    private static File audioFile(MainAct act) throws Exception {
        // The field is private, so it is read by reflection.
        Field field = MainAct.class.getDeclaredField("audioFile");
        field.setAccessible(true);
        return (File) field.get(act);
    }

    private static void touch(View view, int action, float dy) {
        long t = SystemClock.uptimeMillis();
        // Every event lands at x 10, y 10 + dy; with dy 0, down and up hit the same point.
        MotionEvent event = MotionEvent.obtain(t, t, action, 10, 10 + dy, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs what the touch posted to the main thread before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(MainAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Record> rows(MainAct act) {
        RecyclerView list = act.findViewById(R.id.rv_list);
        // getData is the adapter's own list, so rows added later show up on later calls.
        return ((BaseQuickAdapter<Record, ?>) list.getAdapter()).getData();
    }
}
