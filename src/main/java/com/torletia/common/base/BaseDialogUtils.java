package com.torletia.common.base;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;

/**
 * Checks that a dialog may be shown or dismissed: its activity alive, the dialog showing.
 */
public class BaseDialogUtils {

    /**
     * True while the activity exists and is neither finishing nor destroyed.
     */
    public static boolean isLiving(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * True while the weakly held activity is still there and living.
     */
    public static boolean isExist_Living(WeakReference<Activity> weakReference) {
        return weakReference != null && isLiving(weakReference.get());
    }
}
