/*
 * Shows a centered VIP purchase dialog with a 30-minute countdown and prices fetched from the
 * server. onCreateDialog binds the views, starts the countdown with startTimer and wires the
 * buttons and agreement links. It then calls loadPrePayDetail, whose answer fills in the price
 * labels and the description. The countdown is measured from a time stored in SPUtils under
 * openTime, redraws the minute, second and hundredth labels every 10 ms, and starts over when it
 * ends. The pay button forwards to the listener set through setDialogListener, while onDestroy
 * stops the timer and cancels requests tagged with this fragment.
 */
package com.torletia.translate.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.torletia.common.libs.okgo.callback.JsonCallback;
import com.torletia.common.utils.ConstVal;
import com.torletia.common.utils.SPUtils;
import com.torletia.common.utils.ScreenUtils;
import com.torletia.common.utils.StringUtils;
import com.torletia.common.utils.ToastUtil;
import com.torletia.translate.R;
import com.torletia.translate.entity.Agreement;
import com.torletia.translate.entity.PrePayDetail;
import com.torletia.translate.entity.msg.BaseMsg;
import com.torletia.translate.ui.WebViewAct;

public class VipFragment extends DialogFragment {


    /**
     * Its single method is called from the pay button; the cancel button dismisses the dialog
     * without it.
     */
    public interface OnDialogClickListener {
        void OnClickCancel(VipFragment vipFragment);

    }


    private TextView tvPayDesc;
    private OnDialogClickListener mListener;
    private TextView tvPay;
    private TextView tvCancel;
    private TextView tvNewPrice;
    private TextView tvOldPrice;
    private TextView tvAgreeAutoPay;
    private TextView tvAgreeUser;
    private CountDownTimer countDownTimer;
    private TextView tvMin;
    private TextView tvSecond;
    private TextView tvMillSecond;
    /**
     * Remaining countdown time in milliseconds; startTimer sets it and each tick overwrites it
     * before the labels are redrawn.
     */
    private long timeLeftInMilliseconds;

    public VipFragment() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_vip_countdown, null);

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvPay = (TextView) view.findViewById(R.id.tv_pay);
        tvMin = (TextView) view.findViewById(R.id.tv_min);
        tvSecond = (TextView) view.findViewById(R.id.tv_second);
        tvMillSecond = (TextView) view.findViewById(R.id.tv_millSecond);
        tvPayDesc = (TextView) view.findViewById(R.id.tv_payDesc);
        tvNewPrice = (TextView) view.findViewById(R.id.tv_newPrice);
        tvOldPrice = (TextView) view.findViewById(R.id.tv_oldPrice);
        tvAgreeAutoPay = (TextView) view.findViewById(R.id.tv_agreeAutoPay);
        tvAgreeUser = (TextView) view.findViewById(R.id.tv_agreeUser);


        dialog.setContentView(view);

        // Counting starts as soon as the views are bound; the price request further down runs
        // separately and does not touch the timer.
        startTimer();


        // setFlags replaces every flag on the paint, so the old price is drawn struck through and
        // anti-aliasing has to be switched back on afterwards.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.getPaint().setAntiAlias(true);//抗锯齿

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClickCancel(VipFragment.this);
            }
        });

        tvAgreeAutoPay.setOnClickListener(view1 -> loadDataAgreement("fy_zdxf_service"));


        tvAgreeUser.setOnClickListener(view2 -> loadDataAgreement("fy_yhxy"));

        loadPrePayDetail();

        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ScreenUtils.getScreenWidth(getActivity()) - 100;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    // Counts down 30 minutes from the stored open time and starts over when it runs out
    private void startTimer() {
        timeLeftInMilliseconds = 30 * 60 * 1000L;

        // Without a stored openTime the default is the current time, so the elapsed time is zero
        // and the full 30 minutes run.
        long openTime = SPUtils.getInstance().getLong("openTime", System.currentTimeMillis());
        // Example: opened 10 minutes ago gives 1,800,000 − 600,000 = 1,200,000 ms left; if 30
        // minutes or more have passed, the full 1,800,000 ms is used instead.
        if (System.currentTimeMillis() - openTime < timeLeftInMilliseconds) {
            timeLeftInMilliseconds = timeLeftInMilliseconds - (System.currentTimeMillis() - openTime);
        }

        // Ticks every 10 ms, which matches the hundredths shown by updateTimer1.
        countDownTimer = new CountDownTimer(timeLeftInMilliseconds, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMilliseconds = millisUntilFinished;
                updateTimer1();
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                countDownTimer = null;
                // Restarting rereads openTime; at least 30 minutes have passed since it by now, so
                // each later round runs the full 30 minutes unless openTime changed meanwhile.
                startTimer();
            }
        }.start();

    }


    private void updateTimer() {
        // Splits the remaining time into hours, minutes, seconds and hundredths for a single
        // label; e.g. 3,723,450 ms is 3723 s, giving 01:02:03:45.
        int hours = (int) (timeLeftInMilliseconds / 1000) / 60 / 60;
        int minutes = (int) (timeLeftInMilliseconds / 1000) / 60 % 60;
        int seconds = (int) (timeLeftInMilliseconds / 1000) % 60;
        int milliSecond = (int) (timeLeftInMilliseconds % 1000) / 10;
        String timeLeftText = String.format("%02d:%02d:%02d:%02d", hours, minutes, seconds, milliSecond);
        tvPayDesc.setText(timeLeftText);
    }

    private void updateTimer1() {
        // Same split without hours, written to three labels: 1,234,567 ms is 1234 s, giving
        // minutes 20, seconds 34 and hundredths 56. The % 60 on minutes never cuts anything, since
        // startTimer never counts from more than 30 minutes.
        int minutes = (int) (timeLeftInMilliseconds / 1000) / 60 % 60;
        int seconds = (int) (timeLeftInMilliseconds / 1000) % 60;
        int milliSecond = (int) (timeLeftInMilliseconds % 1000) / 10;


        tvMin.setText(String.format("%02d", minutes));
        tvSecond.setText(String.format("%02d", seconds));
        tvMillSecond.setText(String.format("%02d", milliSecond));


    }

    /**
     * Same request and result handling as the consent dialog, except that a result arriving when
     * the fragment has no activity is dropped.
     */
    private void loadDataAgreement(String rechtextCode) {
        PostRequest<BaseMsg<Agreement>> postRequest = OkGo.<BaseMsg<Agreement>>post(ConstVal.agreement)
                .params("rechtextCode", rechtextCode)
                .tag(this);

        postRequest.execute(new JsonCallback<BaseMsg<Agreement>>() {

            @Override
            protected void onResult(BaseMsg<Agreement> result, boolean isSuccess) {
                // An answer that comes after the dialog closed has no activity to open the text in.
                if (getActivity() == null) {
                    return;
                }
                if (isSuccess) {
                    Intent intent = new Intent();
                    intent.putExtra("webContent", result.getData().getRechtextContent());
                    intent.setClass(getActivity(), WebViewAct.class);
                    getActivity().startActivity(intent, null);
                } else {
                    ToastUtil.showShortToastCenter(result.getMsg());
                }
            }


        });
    }


    private void loadPrePayDetail() {

        PostRequest<BaseMsg<PrePayDetail>> postRequest = OkGo.<BaseMsg<PrePayDetail>>post(ConstVal.prePayDetail)

                .tag(this);

        postRequest.execute(new JsonCallback<BaseMsg<PrePayDetail>>() {

            @Override
            protected void onResult(BaseMsg<PrePayDetail> result, boolean isSuccess) {
                if (isSuccess) {

                    // A payVipCode of period shows the first amount in both the price label and
                    // the pay button. Any other code shows the single price and the struck-through
                    // original price and hides the auto-pay agreement link. Only the first entry
                    // of vipList is read.
                    if (result.getData().getVip().getPayVipCode().equals("period")) {

                        tvNewPrice.setText("7日体验价：¥" + StringUtils.formatPrice1(result.getData().getVip().getVipList().get(0).getFirstAmount()));
                        tvPay.setText("立即支付¥" + StringUtils.formatPrice1(result.getData().getVip().getVipList().get(0).getFirstAmount()));

                    } else {

                        tvNewPrice.setText("限时特惠：¥" + StringUtils.formatPrice1(result.getData().getVip().getVipList().get(0).getSingleAmount()));
                        tvOldPrice.setText("¥" + StringUtils.formatPrice1(result.getData().getVip().getVipList().get(0).getOriginalAmount()));

                        tvAgreeAutoPay.setVisibility(View.GONE);

                        tvPay.setText("立即支付");

                    }

                    // Runs after either branch and replaces tvPayDesc with the memo of the first
                    // plan.
                    tvPayDesc.setText(result.getData().getVip().getVipList().get(0).getVipMemo());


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
        // Adds the fragment in its own transaction and commits with state loss allowed, so showing
        // it after the activity has saved its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer write to the labels of a destroyed dialog.
        countDownTimer.cancel();
        // Answers still pending would reach a fragment without its activity.
        OkGo.getInstance().cancelTag(this);
    }
}
