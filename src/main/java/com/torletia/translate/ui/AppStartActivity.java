/*
 * Shows a splash screen with a light, translucent and then white status bar. After a fixed delay
 * it routes to AppGuideAct or MainAct depending on the stored isOpened flag, then finishes itself.
 */
package com.torletia.translate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jaeger.library.StatusBarUtil;
import com.torletia.common.utils.SPUtils;
import com.torletia.translate.R;

/**
 * APP启动Activity
 */
public class AppStartActivity extends Activity {
    /**
     * Created on the main thread, so the delayed routing runs there and can start activities.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_start);

        /**
         * 显示灰色状态栏左上图标
         */
        StatusBarUtil.setLightMode(this);

        /**
         * 设置状态栏透明
         */
        StatusBarUtil.setTranslucent(this,0);
        /**
         * 设置状态栏为白色
         */
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        // Splash delay of 2000 ms before routing on.
        // Dropped in onDestroy, so leaving during the delay opens nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainAct();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 打开主界面
     */
    private void openMainAct() {
        Intent intent = new Intent();
        // AppGuideAct sets this flag once the user accepts the agreement, and until it reads true
        // the guide is opened.
        boolean isOpened = SPUtils.getInstance().getBoolean("isOpened");
        if(!isOpened){
            intent.setClass(this, AppGuideAct.class);
        }else {
            intent.setClass(this,MainAct.class);
        }
        startActivity(intent);
        // Finishing keeps Back from returning to the splash screen.
        finish();
    }
}
