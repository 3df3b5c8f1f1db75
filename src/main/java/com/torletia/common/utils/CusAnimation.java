/*
 * Builds a short horizontal shake animation for any view.
 */
package com.torletia.common.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * desc   : 动画工具
 */

public class CusAnimation {

    public static ObjectAnimator shakeAnimation(View view) {
        // The keyframes move translationX between -10 and 10 pixels over 600 ms and end at 0, so
        // the view returns to its starting place. The caller must call start() on the returned
        // animator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX"
                , 0, 5, 10, -10, 10, 5, -5, 5, -5, 0);
        objectAnimator.setDuration(600);
        return  objectAnimator;
    }

}
