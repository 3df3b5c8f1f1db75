/*
 * Draws a rule-of-thirds grid over whatever lies beneath it, in translucent white lines one dp
 * wide.
 */
package com.torletia.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Framing lines drawn over the camera preview: two vertical and two horizontal lines that cut the
 * view into thirds.
 */
public class CameraLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraLineView(Context context) {
        this(context, null);
    }

    public CameraLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(160, 255, 255, 255));
        // The stroke width equals the display density, so a line is one dp thick, for example 3 px
        // on a density-3 screen.
        mPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // i = 1 and i = 2 place lines at one and two thirds; in a 900 px wide view the vertical
        // lines fall at x = 300 and x = 600.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, mPaint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, mPaint);
        }
    }
}
