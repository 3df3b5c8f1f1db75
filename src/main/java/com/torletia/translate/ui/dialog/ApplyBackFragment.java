/*
 * Builds its dialog by hand in onCreateDialog: it inflates the layout, wires the two buttons and
 * sizes the window. The caller must install a listener with setDialogListener and then call show,
 * which adds the fragment through a transaction that tolerates lost state.
 */
package com.torletia.translate.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torletia.common.utils.ScreenUtils;
import com.torletia.translate.R;

/**
 * Refund application: the user writes the reason. Submitting closes this dialog and hands the
 * reason to OnClickCancel.
 */
public class ApplyBackFragment extends DialogFragment {


    public interface OnDialogClickListener {
        void OnClickCancel(String reason);
    }


    /**
     * Must be set through setDialogListener before the submit tap, which calls it directly.
     */
    private OnDialogClickListener mListener;
    private EditText etReason;
    private TextView tvOk;
    private TextView tvCancel;

    public ApplyBackFragment() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's layout width and height are ignored and the
        // window attributes below decide the size.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_apply_back, null);

        etReason = (EditText) view.findViewById(R.id.et_reason);
        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        dialog.setContentView(view);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a reason of only spaces reaches the listener as an empty string;
                // nothing here rejects it.
                String reason = etReason.getText().toString().trim();
                // The listener only gets the reason, so this dialog closes itself first.
                dismiss();
                mListener.OnClickCancel(reason);
            }
        });

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Screen width minus 100 pixels, e.g. 1080 px gives a 980 px wide dialog centred on
        // screen.
        attributes.width = ScreenUtils.getScreenWidth(getActivity()) - 100;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCancelable(true);
        // The back key still cancels because of setCancelable(true), but a tap outside the dialog
        // does not.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    public void setDialogListener(OnDialogClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets show run even after the activity saved its state; the
        // fragment may then be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
