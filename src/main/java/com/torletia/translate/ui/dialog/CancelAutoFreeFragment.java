/*
 * Built the same way as ApplyBackFragment: onCreateDialog inflates the layout, wires two buttons
 * and sizes a centred window, and show adds the fragment with commitAllowingStateLoss. Unlike
 * there, confirming passes this fragment to the listener, so the listener decides when to dismiss.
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
 * Asks whether to cancel the automatic renewal. The confirm button goes to OnClickCancel, and the
 * listener dismisses the dialog; the other button only closes it.
 */
public class CancelAutoFreeFragment extends DialogFragment {


    public interface OnDialogClickListener {
        /**
         * The fragment argument is the handle the listener uses to close it; nothing else closes
         * the dialog after a confirm.
         */
        void OnClickCancel(CancelAutoFreeFragment fragment);
    }


    private OnDialogClickListener mListener;
    private TextView tvOk;
    private TextView tvCancel;

    public CancelAutoFreeFragment() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent; the window attributes below set the real size.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_cancel_auto_free, null);

        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        dialog.setContentView(view);

        // Cancel closes the dialog without informing the listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener must be set through setDialogListener before the tap.
                mListener.OnClickCancel(CancelAutoFreeFragment.this);
            }
        });

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Screen width minus 100 px, e.g. 720 px yields 620 px.
        attributes.width = ScreenUtils.getScreenWidth(getActivity()) - 100;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCancelable(true);
        // Back cancels and a tap outside does not, so only the buttons or the back key close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    public void setDialogListener(OnDialogClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Bypasses DialogFragment.show so the add is committed allowing state loss and does not
        // throw after onSaveInstanceState.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
