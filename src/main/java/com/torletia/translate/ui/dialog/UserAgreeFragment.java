/*
 * Shows a centered consent dialog that asks the user to accept the user agreement and privacy
 * policy before going on. onCreateDialog inflates the layout and sends the cancel and OK taps to
 * the OnDialogClickListener given through setDialogListener. It also makes two parts of the
 * consent sentence clickable. Each clickable part calls loadDataAgreement with a text code, which
 * posts the code to the agreement endpoint and opens WebViewAct with the returned content. The
 * listener has to be set before the buttons are tapped, since both handlers call it directly.
 */
package com.torletia.translate.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.torletia.common.libs.okgo.callback.JsonCallback;
import com.torletia.common.utils.ConstVal;
import com.torletia.common.utils.ScreenUtils;
import com.torletia.common.utils.ToastUtil;
import com.torletia.translate.R;
import com.torletia.translate.entity.Agreement;
import com.torletia.translate.entity.msg.BaseMsg;
import com.torletia.translate.ui.WebViewAct;

public class UserAgreeFragment extends DialogFragment {


    /**
     * Callback the host implements for the two buttons; both methods receive this fragment so the
     * host can dismiss it.
     */
    public interface OnDialogClickListener {
        void OnClickCancel(UserAgreeFragment fragment);

        void OnClickOk(UserAgreeFragment fragment);
    }


    private TextView tvOk;
    private TextView tvUserAgree;

    private TextView tvCancel;

    private OnDialogClickListener mListener;
    private CheckBox checkBox;

    public UserAgreeFragment() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View reminderView = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_agree, null);

        tvCancel = (TextView) reminderView.findViewById(R.id.tv_cancel);
        tvOk = (TextView) reminderView.findViewById(R.id.tv_ok);
        checkBox = (CheckBox) reminderView.findViewById(R.id.checkbox);
        tvUserAgree = (TextView) reminderView.findViewById(R.id.tv_agreeUser);


        dialog.setContentView(reminderView);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClickCancel(UserAgreeFragment.this);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK reaches the listener only while the consent box is ticked; otherwise a short
                // toast asks the user to agree and the dialog stays open.
                if (checkBox.isChecked()){
                    mListener.OnClickOk(UserAgreeFragment.this);
                }else {
                    ToastUtil.showShortToast("请同意相关使用协议");
                }
            }
        });

        SpannableString spanStr = new SpannableString("我已阅读并同意《用户协议》与《隐私政策》");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                loadDataAgreement("fy_yhxy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and colors the span green, so the linked titles
                // stand out by color alone.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.green));
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                loadDataAgreement("fy_yszc");


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.green));
            }
        };

        // First span covers the user agreement title, second the privacy policy title
        spanStr.setSpan(clickableSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The sentence is 20 characters long: the first span runs from 7 up to but not including
        // 13, covering the first bracketed title, and this one runs from 14 to 20, leaving the
        // joining character at 13 as plain text.
        spanStr.setSpan(clickableSpan1, 14, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvUserAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAgree.setText(spanStr);

        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ScreenUtils.getScreenWidth(getActivity()) - 200;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // DialogFragment applies its own cancelable flag to the dialog once the dialog is set up,
        // so this overrides the dialog.setCancelable(true) above; with the next line, the user can
        // leave only through the two buttons.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    /**
     * Posts the code as rechtextCode, tagged with this fragment. On success the returned content
     * goes to WebViewAct under the extra webContent; on failure the server message is shown as a
     * centered toast.
     */
    private void loadDataAgreement(String rechtextCode) {
        PostRequest<BaseMsg<Agreement>> postRequest = OkGo.<BaseMsg<Agreement>>post(ConstVal.agreement)
                .params("rechtextCode", rechtextCode)
                .tag(this);

        postRequest.execute(new JsonCallback<BaseMsg<Agreement>>() {

            @Override
            protected void onResult(BaseMsg<Agreement> result, boolean isSuccess) {
                if (isSuccess) {
                    Intent intent = new Intent();
                    intent.putExtra("webContent", result.getData().getRechtextContent());
                    intent.setClass(getActivity(), WebViewAct.class);
                    getActivity().startActivity(intent,null);
                } else {
                    ToastUtil.showShortToastCenter(result.getMsg());
                }
            }


        });
    }


    public void setDialogListener(OnDialogClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
