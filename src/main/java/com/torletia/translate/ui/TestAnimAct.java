/*
 * Swaps two stacked views with flip animations each time the visible one is tapped. newView starts
 * hidden. A tap plays one animation on the visible view; when it ends, the listener swaps
 * visibility and plays the other animation on the view that has just appeared. Each tap loads new
 * Animation objects, and the two handlers run the same steps in opposite directions.
 */
package com.torletia.translate.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.torletia.translate.R;

public class TestAnimAct extends AppCompatActivity {
    private View currentView;
    private View newView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_anim);

        //测试翻转动画animation
        currentView = findViewById(R.id.currentView);
        newView = findViewById(R.id.newView);
        // newView is hidden at start, so only currentView can be tapped at first.
        newView.setVisibility(View.GONE);
        newView.setOnClickListener(v -> {
            replaceViewWithSlideAndFade1();
        });

        currentView.setOnClickListener(v -> {
            replaceViewWithSlideAndFade();
        });

    }



    private void replaceViewWithSlideAndFade() {

        // flipOut is loaded from R.anim.flip_in and flipIn from R.anim.flip_out. The listener is
        // attached to flipOut, so the swap waits until currentView has finished its animation.
        Animation flipOut = AnimationUtils.loadAnimation(this, R.anim.flip_in);
        Animation flipIn = AnimationUtils.loadAnimation(this, R.anim.flip_out);

        flipOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The visibility swap happens at the end of the animation, so the outgoing view
                // stays drawn for the whole first animation before the incoming view is shown.
                currentView.setVisibility(View.GONE);
                newView.setVisibility(View.VISIBLE);
                newView.startAnimation(flipIn);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        currentView.startAnimation(flipOut);
    }

    /**
     * Tapped on newView. It plays an animation on newView and, when that ends, shows currentView,
     * hides newView and plays the other animation on currentView.
     */
    private void replaceViewWithSlideAndFade1() {

        Animation flipOut = AnimationUtils.loadAnimation(this, R.anim.flip_in);
        Animation flipIn = AnimationUtils.loadAnimation(this, R.anim.flip_out);

        flipIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentView.setVisibility(View.VISIBLE);
                newView.setVisibility(View.GONE);
                currentView.startAnimation(flipOut);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        newView.startAnimation(flipIn);
    }


}
