/*
 * Loading dialog with a message line, whose show and dismiss first check the activity through
 * BaseDialogUtils. The context given to the five-argument constructor is cast to Activity and held
 * weakly for the dismiss check, while the separate activity argument supplies the inflater.
 * onCreate sets the message, falling back to a default text when it is null, and applies both
 * cancel flags.
 */
package com.torletia.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.translate.R;

import java.lang.ref.WeakReference;

public class BaseDialog extends Dialog {
    private Activity mActivity;
    private Context mContext;
    private String msg;
    private boolean canCancelable;
    private boolean canceledOnTouchOutside;
    private TextView tvContent;
    WeakReference<Activity> weakReference;


    public BaseDialog(Context context, Activity activity, String msg, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.mActivity = activity;
        this.msg = msg;
        this.canCancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // Throws ClassCastException when the context is not an Activity.
        weakReference = new WeakReference <>((Activity) mContext);
    }

    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_dialog_loading, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.dialog_view);

        tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        if (msg == null) {
            tvContent.setText("请稍等");
        } else {
            tvContent.setText(msg);
        }
        setCancelable(canCancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setContentView(layout);
    }

    /**
     * Works only after onCreate, because tvContent is assigned there.
     */
    public void setTextMsg(String msg) {
        tvContent.setText(msg);

    }

    @Override
    public void show() {
        // Shows the dialog only when BaseDialogUtils.isLiving accepts the context's activity;
        // otherwise the call does nothing.
        if (BaseDialogUtils.isLiving((Activity) mContext)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only while the dialog is showing and BaseDialogUtils still finds the weakly
        // held activity alive; otherwise it returns quietly.
        if (!BaseDialogUtils.isShowing(this)) {
            return;
        }
        if (!BaseDialogUtils.isExist_Living(weakReference)) {
            return;
        }
        super.dismiss();
    }
}
