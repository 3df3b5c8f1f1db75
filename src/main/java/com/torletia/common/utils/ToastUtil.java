package com.torletia.common.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.torletia.translate.MyApp;

/**
 * Short toasts over the application context, at the default place or in the middle of the screen.
 */
public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastCenter(String msg) {
        Toast toast = Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
