package com.torletia.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.torletia.translate.R;

/**
 * DialogFragment for the loading dialog that BaseActivity creates and shows through its fragment
 * manager.
 */
public class BaseDialogFrg extends DialogFragment {
    private FragmentActivity mContext;
    private String msg;
    private boolean cancelable;
    private TextView tvContent;
    private boolean canceledOnTouchOutside;

    /**
     * Used by the fragment manager when it restores the dialog: the default message, cancelable by
     * back as BaseActivity's.
     */
    public BaseDialogFrg() {
        this(null, null, true, false);
    }

    public BaseDialogFrg(FragmentActivity context, String msg, boolean cancelable, boolean canceledOnTouchOutside) {
        this.mContext = context;
        this.msg = msg;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Set on the fragment, because DialogFragment overrides the dialog's own cancelable flag
        // when it attaches.
        setCancelable(cancelable);
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        if (msg == null)
            tvContent.setText("请稍等");
        else
            tvContent.setText(msg);
        dialog.setContentView(view);

        return dialog;

    }

    /**
     * 加载框消息
     *
     * @param msg
     * @return
     */
    public BaseDialogFrg setMsg(String msg) {
        // Before the dialog exists, only msg is stored, and onCreateDialog applies it later.
        this.msg = msg;
        if (tvContent != null)
            tvContent.setText(msg);
        return this;
    }

    /**
     * Stored for onCreateDialog, and also applied at once if the dialog already exists.
     */
    public BaseDialogFrg setOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return this;
    }

    /**
     * 显示加载框
     */
    public void showDialogLoading() {
        // Returns early when already added or showing, so repeated calls do not show a second
        // copy; showNow adds it at once, so a call right after this one already sees it.
        if (isAdded() || (getDialog() != null && getDialog().isShowing())) {
            return;
        }
        BaseDialogFrg.this.showNow(mContext.getSupportFragmentManager(), "");
    }

    /**
     * 关闭加载框
     */
    public void dismissDialogLoading() {
        // Dismisses whenever added, also before its dialog exists or while it is hidden in the
        // background; calling this with nothing added does nothing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }

    }
}
