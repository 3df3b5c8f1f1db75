/*
 * Draws a group heading bar above the first row of each group in a RecyclerView whose adapter is
 * an AZBaseAdapter. getItemOffsets and onDraw both ask getTitle, which compares a row's sort
 * letters with those of the row before it. Because both use the same check, the space reserved and
 * the bar drawn match. The bar spans the width between the parent's paddings, and its look comes
 * from the TitleAttributes given to the constructor.
 */
package com.torletia.common.views.azview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : 分组标题：在每组第一行的上方画出组名（字母或"常用语言"）
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    private final TitleAttributes mAttributes;
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every title's text bounds in onDraw, so no Rect is made per frame.
     */
    private final Rect mTextBounds = new Rect();

    public AZTitleDecoration(TitleAttributes attributes) {
        mAttributes = attributes;
        mBackgroundPaint.setColor(attributes.backgroundColor);
        mTextPaint.setColor(attributes.textColor);
        mTextPaint.setTextSize(attributes.textSize);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (getTitle(parent, position) != null) {
            // Reserves the heading's height in pixels above the row; onDraw paints the bar into
            // exactly this gap.
            outRect.set(0, mAttributes.height, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = getTitle(parent, parent.getChildAdapterPosition(child));
            if (title == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar ends just above the child's top margin, so it fills the space that
            // getItemOffsets added.
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - mAttributes.height;
            c.drawRect(left, top, right, bottom, mBackgroundPaint);
            mTextPaint.getTextBounds(title, 0, title.length(), mTextBounds);
            // Centres the text's bounding box in the bar: with height 84 px and text bounds 30 px
            // tall, the baseline is top + 57, leaving 27 px above the glyphs and 27 px below.
            float baseline = top + (mAttributes.height + mTextBounds.height()) / 2f;
            c.drawText(title, left + mAttributes.textPadding, baseline, mTextPaint);
        }
    }

    /**
     * The group name when the row at the position is the first of its group, else null. Rows
     * without a group get no title.
     */
    private String getTitle(RecyclerView parent, int position) {
        // Rows not yet bound to a position, and any adapter of another type, get no heading.
        if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof AZBaseAdapter)) {
            return null;
        }
        AZBaseAdapter<?, ?> adapter = (AZBaseAdapter<?, ?>) parent.getAdapter();
        String letters = adapter.getSortLetters(position);
        if (letters == null) {
            return null;
        }
        // Letters A, A, B on rows 0 to 2 give the titles A, null, B.
        if (position == 0 || !letters.equals(adapter.getSortLetters(position - 1))) {
            return letters;
        }
        return null;
    }

    /**
     * Looks of the titles: height, text size, colours and the text's left padding.
     */
    public static class TitleAttributes {
        /**
         * All sizes are in pixels; the fields are package-private so the decoration reads them
         * directly, and the colours can be changed after construction.
         */
        int height;
        int textSize;
        int textPadding;
        int textColor = 0xFF666666;
        int backgroundColor = 0xFFF2F2F2;

        public TitleAttributes(Context context) {
            height = dp(context, 28);
            // The 14 sp size is scaled by the display metrics and cut to an int before the
            // decoration sets it on its paint.
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    context.getResources().getDisplayMetrics());
            textPadding = dp(context, 16);
        }

        private static int dp(Context context, float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
