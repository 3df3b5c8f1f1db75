/*
 * Draws a vertical A-Z index in a strip at the view's right edge, splitting the padded height into
 * 26 equal rows. A touch that starts in the strip sets mTouching and calls chooseAt, which maps
 * the finger's y to a row and reports each new letter to the listener. Moves update that state,
 * and lifting or cancelling clears it. onDraw reads the same state: while touching, it paints a
 * translucent bulge around the finger, pushes nearby letters left, bolds the chosen one and shows
 * it enlarged in a circle left of the wave.
 */
package com.torletia.common.views.azview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * desc   : A-Z 侧边索引条。字母从上到下等分竖排在右侧；按住时手指附近的字母向左鼓出成波浪，
 * 选中的字母放大显示在气泡里，并把它报给 OnLetterChangeListener。
 */
public class AZWaveSideBarView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();

    /** Width of the letter column at the right edge; touches left of it are not taken. */
    private final float mColumnWidth;
    /** How far the wave pushes the touched letter to the left. */
    private final float mWaveWidth;
    private final float mBubbleRadius;

    private OnLetterChangeListener mListener;
    private boolean mTouching;
    /**
     * Last finger y in view pixels; it places the wave, the letter push and the bubble.
     */
    private float mTouchY;
    /**
     * Index into LETTERS of the chosen letter, or -1 when no touch is active.
     */
    private int mChoose = -1;

    public AZWaveSideBarView(Context context) {
        this(context, null);
    }

    public AZWaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZWaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mColumnWidth = dp(24);
        mWaveWidth = dp(36);
        mBubbleRadius = dp(22);
        mLetterPaint.setTextSize(sp(11));
        mLetterPaint.setTextAlign(Paint.Align.CENTER);
        mLetterPaint.setColor(0xFF666666);
        mWavePaint.setColor(0xFF3A8EF6);
        mBubblePaint.setColor(0xFF3A8EF6);
        mBubbleTextPaint.setColor(0xFFFFFFFF);
        mBubbleTextPaint.setTextSize(sp(22));
        mBubbleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    private float rowHeight() {
        // A height of 520 px with 10 px of top and bottom padding gives 500 / 26 ≈ 19.2 px per
        // row.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the letter column starts a touch, so the rest of the view lets taps through.
                if (event.getX() < getWidth() - getPaddingRight() - mColumnWidth) {
                    // Because the down event is declined, the rest of that gesture is not
                    // delivered to this view either.
                    return false;
                }
                mTouching = true;
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mChoose = -1;
                invalidate();
                return true;
        }
        // Other actions fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * Picks the letter under y (clamped to A-Z) and reports it when it differs from the last.
     */
    private void chooseAt(float y) {
        mTouchY = y;
        // With 10 px top padding and 19.2 px rows, y = 100 gives 90 / 19.2 = 4.68, truncated to 4,
        // which is "E"; a finger above or below the strip is clamped to A or Z on the next line.
        int index = (int) ((y - getPaddingTop()) / rowHeight());
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // The listener hears only changes of letter, so dragging within one row reports nothing
        // new, but invalidate still runs so the wave follows the finger.
        if (index != mChoose) {
            mChoose = index;
            if (mListener != null) {
                mListener.onLetterChange(LETTERS[index]);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float right = getWidth() - getPaddingRight();
        // Letters are centred horizontally in the column when no wave pushes them.
        float columnX = right - mColumnWidth / 2;
        // The wave spans four rows either side of the finger.
        float radius = rowHeight * 4;

        if (mTouching) {
            mWavePath.reset();
            // The wave shape starts on the right edge 1.5 radii above the finger, curves out to
            // mWaveWidth left of the edge at the finger's y, and comes back 1.5 radii below.
            // close() seals it along the edge, so the bulge is taller than the 2-radius band in
            // which letters move.
            mWavePath.moveTo(right, mTouchY - radius * 1.5f);
            mWavePath.cubicTo(right, mTouchY - radius / 2, right - mWaveWidth, mTouchY - radius / 2,
                    right - mWaveWidth, mTouchY);
            mWavePath.cubicTo(right - mWaveWidth, mTouchY + radius / 2, right, mTouchY + radius / 2,
                    right, mTouchY + radius * 1.5f);
            mWavePath.close();
            // Alpha 60 out of 255 keeps the letters visible through the wave.
            mWavePaint.setAlpha(60);
            canvas.drawPath(mWavePath, mWavePaint);
        }

        Paint.FontMetrics fm = mLetterPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            // Each letter sits at the vertical centre of its row.
            float y = getPaddingTop() + rowHeight * (i + 0.5f);
            float x = columnX;
            if (mTouching) {
                float distance = Math.abs(y - mTouchY);
                if (distance < radius) {
                    // Cosine falloff: the full push at the finger, none at the wave's edge.
                    x -= mWaveWidth * (float) (Math.cos(Math.PI * distance / radius) + 1) / 2;
                }
            }
            // Set for every letter so the bold state of the chosen one does not carry over to the
            // others.
            mLetterPaint.setFakeBoldText(i == mChoose);
            // Font ascent is negative, so subtracting half of ascent plus descent moves the
            // baseline down until the glyph is centred on the row's y.
            canvas.drawText(LETTERS[i], x, y - (fm.ascent + fm.descent) / 2, mLetterPaint);
        }

        if (mTouching && mChoose >= 0) {
            // The bubble's right edge sits one column width left of the wave's tip, which lies
            // mWaveWidth from the right edge.
            float cx = right - mWaveWidth - mColumnWidth - mBubbleRadius;
            canvas.drawCircle(cx, mTouchY, mBubbleRadius, mBubblePaint);
            Paint.FontMetrics bfm = mBubbleTextPaint.getFontMetrics();
            canvas.drawText(LETTERS[mChoose], cx, mTouchY - (bfm.ascent + bfm.descent) / 2, mBubbleTextPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }
}
