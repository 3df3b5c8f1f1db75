/*
 * Shows the out-of-free-uses dialog as a DialogFragment. onCreateDialog inflates the layout, wires
 * both buttons and sizes the window. The caller must pass a listener through setDialogListener
 * before the OK button can act. show adds the fragment through its own transaction rather than the
 * default path.
 */
package com.torletia.translate.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torletia.common.utils.ScreenUtils;
import com.torletia.translate.R;

/**
 * Tells the user that the free uses are spent. Its button goes to the listener, which opens the
 * VIP page.
 */
public class NoFreeNumFragment extends DialogFragment {

    public interface OnDialogClickListener {
        void OnClickCancel(NoFreeNumFragment dialog);
    }

    private OnDialogClickListener mListener;

    public NoFreeNumFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content is set.
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_no_free_num, null);

        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        dialog.setContentView(view);

        // The listener must be set before the button is tapped.
        tvOk.setOnClickListener(v -> mListener.OnClickCancel(NoFreeNumFragment.this));
        // Cancel closes the dialog itself and never reaches the listener.
        tvCancel.setOnClickListener(v -> dismiss());

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The width is 200 less than what ScreenUtils.getScreenWidth returns; for 1080 the centred
        // window is 880 wide, and its height follows the content.
        attributes.width = ScreenUtils.getScreenWidth(getActivity()) - 200;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // The back key cancels the dialog, but a tap outside it does not.
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setDialogListener(OnDialogClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the fragment be added even after the host has saved its
        // state, where a plain commit throws; a restore may then come back without the dialog.
        ft.commitAllowingStateLoss();
    }
}
