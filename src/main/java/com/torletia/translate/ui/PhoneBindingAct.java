/*
 * Binds a phone number to the account with an SMS code. getMsgData asks the server to send a code;
 * on success the button is disabled and a 60-second TimeCount shows the seconds left, then
 * finishTimeCount enables it again. The bind button first checks the input locally, then
 * bindMobileData posts the number and the code and closes the screen on success. mTimeCount is
 * shared by getMsgData, finishTimeCount and onDestroy, and it is cancelled in onDestroy so no tick
 * touches the views after the screen is gone.
 */
package com.torletia.translate.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.torletia.common.base.BaseActivity;
import com.torletia.common.libs.okgo.callback.JsonCallback;
import com.torletia.common.utils.ConstVal;
import com.torletia.common.utils.ToastUtil;
import com.torletia.translate.R;
import com.torletia.translate.entity.msg.BaseMsg;

public class PhoneBindingAct extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.tv_getMsgCode)
    TextView tvGetMsgCode;
    /**
     * Null until a code has been sent successfully. Each later successful send replaces it with a
     * new timer.
     */
    private TimeCount mTimeCount;

    @Override
    protected void init() {

    }

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_phone_binding);
    }

    @OnClick({R.id.tv_getMsgCode, R.id.tv_binding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getMsgCode:
                // This posts the phone field exactly as typed. The length check below applies only
                // to binding.
                getMsgData();
                break;
            case R.id.tv_binding:
                // The number must be non-empty and at least 11 characters long, so a 10-character
                // entry is rejected. The code must be non-empty and at most 6 characters long, so
                // "1234567" is rejected.
                if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11) {
                    ToastUtil.showShortToastCenter("请输入正确的手机号");
                } else if (TextUtils.isEmpty(etMsg.getText().toString()) || etMsg.getText().toString().length() > 6) {
                    ToastUtil.showShortToastCenter("请输入正确的验证码");
                } else {
                    bindMobileData();
                }
                break;
        }
    }

    private void bindMobileData() {
        // The mobile and validCode values are read from the fields when the request is built. On
        // success the screen closes; on failure the server message is shown.
        OkGo.<BaseMsg<String>>post(ConstVal.bindMobile)
                .params("mobile", etPhone.getText().toString())
                .params("validCode", etMsg.getText().toString())
                .execute(new JsonCallback<BaseMsg<String>>(mProDialog) {
                    @Override
                    protected void onResult(BaseMsg<String> msg, boolean isSuccess) {
                        if (isSuccess) {
                            ToastUtil.showShortToast("绑定成功");
                            finishWithAnim();
                        } else {
                            ToastUtil.showShortToastCenter(msg.getMsg());
                        }
                    }
                });
    }

    private void getMsgData() {
        OkGo.<BaseMsg<String>>post(ConstVal.sendValidCode)
                .params("mobile", etPhone.getText().toString())
                .execute(new JsonCallback<BaseMsg<String>>(mProDialog) {
                    @Override
                    protected void onResult(BaseMsg<String> msg, boolean isSuccess) {
                        // Only a sent code locks the button for 60 seconds; a failure is shown.
                        if (isSuccess) {
                            tvGetMsgCode.setEnabled(false);
                            // 60000 ms in total, with a tick every 1000 ms.
                            mTimeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
                            mTimeCount.start();
                        } else {
                            ToastUtil.showShortToastCenter(msg.getMsg());
                        }
                    }
                });
    }

    // 验证码倒计时
    class TimeCount extends CountDownTimer {
        /**
         * An inner (non-static) class, so its callbacks can reach tvGetMsgCode and finishTimeCount
         * of the activity.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            //重新给Button设置文字
            finishTimeCount();
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59,840 ms left shows as "59s".
            tvGetMsgCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * This is called from onFinish, where cancelling the finished timer has no further effect. It
     * then restores the button's enabled state and its original label.
     */
    private void finishTimeCount() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        tvGetMsgCode.setEnabled(true);
        tvGetMsgCode.setText("获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在Activity销毁的时候也要将TimeCount销毁
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
