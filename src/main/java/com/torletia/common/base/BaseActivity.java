/*
 * Base activity that each screen extends. onCreate registers the activity on the EventBus, has the
 * subclass set its layout in loadLayout, binds views with ButterKnife, styles the status bar and
 * builds a shared loading dialog, and only then calls init, so views are bound before init runs.
 * onDestroy undoes this: it dismisses the dialog, cancels network requests tagged with the
 * activity and unregisters from the bus. The startActivity helpers build explicit or action
 * intents and pair each launch with a slide or fade transition, and the back key and
 * finishWithAnim leave with the matching slide-out.
 */
package com.torletia.common.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    protected MyApp mApplication;
    protected FragmentManager mFm;
    protected Context mContext;
    protected BaseDialogFrg mProDialog;


    /**
     * Applies a default Configuration to the resources every time they are read, so the settings
     * it carries, such as font scale, are reset to their defaults for this activity.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 当前布局文件
     *
     * @param savedInstanceState
     */
    protected abstract void loadLayout(Bundle savedInstanceState);

    /**
     * 初始化
     */
    protected abstract void init();

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mApplication = MyApp.getInstance();
        mContext = getApplicationContext();
        // The layout has to be in place before ButterKnife.bind, because binding looks views up in
        // the content view.
        loadLayout(savedInstanceState);
        ButterKnife.bind(this);
        setStatusBar();
        // The dialog is only created here; it stays hidden until showDialogLoading is called.
        mProDialog = new BaseDialogFrg(this, "请稍等", true, false);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        if (mProDialog != null) {
            mProDialog.dismissDialogLoading();
            mProDialog = null;
        }
        // Cancels OkGo requests tagged with this activity, so their callbacks do not run after it
        // is destroyed.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * Same as startActivityForResult(Class, Bundle, int), but keeps the default transition.
     */
    public void startActivityForResltNoAnim(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    public void startActivity(String action) {
        startActivity(action, null);
    }

    public void startActivity(String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    public void finishWithAnim() {
        mProDialog.dismissDialogLoading();//保证提示框消失
        finish();
        overridePendingTransition(R.animator.leave_right_in, R.animator.leave_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the slide-out transition here, and the event is then still
        // passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.animator.leave_right_in, R.animator.leave_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void setStatusBar() {
        // Makes the bar translucent with alpha 0, switches to light-mode icons, then colours it
        // white.
        StatusBarUtil.setTranslucent(BaseActivity.this, 0);
        StatusBarUtil.setLightMode(BaseActivity.this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    }

    /**
     * 判断某个界面是否在前台
     *
     * @param context
     * @param intent  要判断的Activity的Intent
     * @return true 在前台; false 不在前台
     */
    public static boolean isTop(Context context, Intent intent) {
        // getRunningTasks(1) asks only for the front task; its top activity is compared with the
        // intent's component.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list.size() > 0) { // 注意：若后台跳到系统桌面，list.size()的结果为0
            return list.get(0).topActivity.equals(intent.getComponent());
        }
        return false;
    }
}
