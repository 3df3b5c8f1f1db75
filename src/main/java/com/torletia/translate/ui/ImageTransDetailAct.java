/*
 * Reads three string extras from the launching intent and shows them once in init; the back
 * control closes the screen.
 */
package com.torletia.translate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.common.base.BaseActivity;
import com.torletia.common.utils.ImageLoadUtil;
import com.torletia.translate.R;

/**
 * Detail of an image translation: the original picture ("beforeImg"), the picture with the
 * translation drawn in ("afterImg") and the recognised and translated text ("resultStr").
 */
public class ImageTransDetailAct extends BaseActivity {

    private ImageView imgBefore;
    private ImageView imgAfter;
    private TextView tvResult;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_image_trans_detail);
    }

    @Override
    protected void init() {
        imgBefore = findViewById(R.id.img_before);
        imgAfter = findViewById(R.id.img_after);
        tvResult = findViewById(R.id.tv_result);
        // The back control finishes through finishWithAnim, the same exit the other screens use.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });

        // The extras are passed straight to ImageLoadUtil; nothing here checks them.
        ImageLoadUtil.load(getIntent().getStringExtra("beforeImg"), imgBefore);
        ImageLoadUtil.load(getIntent().getStringExtra("afterImg"), imgAfter);
        // A missing resultStr gives null, which TextView.setText shows as empty text.
        tvResult.setText(getIntent().getStringExtra("resultStr"));
    }
}
