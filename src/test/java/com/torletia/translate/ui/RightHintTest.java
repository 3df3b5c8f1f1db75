/*
 * Builds RightHintActivity and checks its language list. It covers the expected row order with
 * each row's group letter, the jumps made by touching letters on the side bar, and the toast a
 * tapped row gives. Rows are read through adapter-bound holders, and each touch lands at a
 * computed row position on the bar.
 */
package com.torletia.translate.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.common.views.azview.AZWaveSideBarView;
import com.torletia.translate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Language index: frequent group then pinyin letter groups, side bar jumps, tap shows the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class RightHintTest {

    @Test
    public void listGroupsLettersJumpAndPick() {
        RightHintActivity act = Robolectric.setupActivity(RightHintActivity.class);
        // Idling lets the list data and the first layout posted at start complete.
        ShadowLooper.idleMainLooper();
        RecyclerView list = act.findViewById(R.id.recycler_list);
        AZItemAdapter adapter = (AZItemAdapter) list.getAdapter();

        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is written as letter:name, so the whole order is checked in one string.
            rows.append(adapter.getSortLetters(i)).append(':').append(nameAt(list, adapter, i)).append(' ');
        }
        // Six frequent rows come first, then the letter groups. Counting from 0, row 17 is the
        // first T row and row 18 the second.
        assertEquals("常用语言:中文 常用语言:英文 常用语言:日文 常用语言:韩文 常用语言:法文 常用语言:俄文 "
                + "A:阿拉伯文 B:波兰文 D:德文 E:俄文 F:法文 H:韩文 H:荷兰文 M:马来文 P:葡萄牙文 "
                + "R:日文 R:瑞典文 T:泰文 T:土耳其文 X:西班牙文 X:希腊文 "
                + "Y:英文 Y:意大利文 Y:越南文 Y:印尼文 Y:印地文 Z:中文 ", rows.toString());

        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // Touching T scrolls its group's first row, position 17, to the top.
        touchLetter(act, 'T');
        assertEquals(17, lm.findFirstVisibleItemPosition());
        assertEquals("泰文", ((TextView) lm.findViewByPosition(17).findViewById(R.id.text_item_name)).getText());
        touchLetter(act, 'C'); // no group: the list stays
        assertEquals(17, lm.findFirstVisibleItemPosition());

        // Row 18 is the second T row; tapping its name gives a toast naming that choice.
        lm.findViewByPosition(18).findViewById(R.id.text_item_name).performClick();
        assertEquals("已选土耳其文", ShadowToast.getTextOfLatestToast());
    }

    private static String nameAt(RecyclerView list, AZItemAdapter adapter, int position) {
        // A fresh holder bound by the adapter gives each row's name without that row being on
        // screen.
        AZItemAdapter.ItemHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.mTextName.getText().toString();
    }

    /** Presses and lifts on the letter's row of the side bar (26 equal rows inside the padding). */
    private static void touchLetter(RightHintActivity act, char letter) {
        AZWaveSideBarView bar = act.findViewById(R.id.bar_list);
        // With padding removed, the bar is split into 26 equal rows, and y is the middle of the
        // letter's row. T, at index 19, sits at the top padding plus 19.5 rows. x is 4 px in from
        // the right edge.
        float row = (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / 26f;
        float y = bar.getPaddingTop() + (letter - 'A' + 0.5f) * row;
        float x = bar.getWidth() - 4;
        // Down and up share the down time t, with the up 50 ms later, making one tap. The looper
        // then runs the scroll it triggers.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
