/*
 * Screen where a member reads the auto-renew terms and can cancel auto-renewal or request a
 * refund. init branches on the cached vip code: a normal user is offered VipPayAct, a period
 * member goes through the isUnsign query and then the isRefund query, and a permanent member gets
 * no bottom bar. Those queries set the action button's label, and onViewClicked uses that label to
 * choose which dialog chain to open. A successful unsign or refund finishes the screen, and a
 * refund also downgrades the cached login to normal.
 */
package com.torletia.translate.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.torletia.common.base.BaseActivity;
import com.torletia.common.libs.okgo.callback.JsonCallback;
import com.torletia.common.utils.ConstVal;
import com.torletia.common.utils.SPUtils;
import com.torletia.common.utils.StringUtils;
import com.torletia.common.utils.ToastUtil;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;
import com.torletia.translate.entity.Agreement;
import com.torletia.translate.entity.SignOrRefund;
import com.torletia.translate.entity.msg.BaseMsg;
import com.torletia.translate.ui.dialog.ApplyBackFragment;
import com.torletia.translate.ui.dialog.CancelAutoFreeFragment;
import com.torletia.translate.ui.dialog.RefundConfirmFragment;

/**
 * 退款
 */
public class BackMoneyAct extends BaseActivity {


    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_action)
    TextView tvAction;

    @BindView(R.id.lay_bottom)
    LinearLayout layBottom;
    @BindView(R.id.lay_success)
    LinearLayout laySuccess;
    @BindView(R.id.tv_status1)
    TextView tvStatus1;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_back_money);
    }

    /**
     * The agreement text loads for every vip code, alongside any status queries. A code other than
     * the three handled leaves the layout as inflated.
     */
    @Override
    protected void init() {
        if(MyApp.getInstance().getmLoginInfo().getVipCode().equals("normal")){  // 非会员
            tvAction.setText("成为Vip");
            tvStatus.setVisibility(View.GONE);
        }else if (MyApp.getInstance().getmLoginInfo().getVipCode().equals("period")){  // 续费会员
            // Only the period path waits on the server before the action button gets a label.
            loadIsunsign();

        }else if (MyApp.getInstance().getmLoginInfo().getVipCode().equals("permanent")){  // 终身会员
            layBottom.setVisibility(View.GONE);  //  底部隐藏

        }

        loadDataAgreement("fy_zdxf_close");
    }



    @OnClick({R.id.back, R.id.tv_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:

                finishWithAnim();
                break;
            case R.id.tv_action:

                if(MyApp.getInstance().getmLoginInfo().getVipCode().equals("normal")){  // 非会员
                    startActivity(VipPayAct.class);
                }else if (MyApp.getInstance().getmLoginInfo().getVipCode().equals("period")){  // 续费会员
                    // The button label, set by loadIsunsign or loadIsRefund, acts as the screen's
                    // state. Any other label, such as 我知道了, makes this tap do nothing.
                    if (tvAction.getText().equals("我要取消自动续费")){
                        CancelAutoFreeFragment fragment = new CancelAutoFreeFragment();
                        fragment.show(getSupportFragmentManager(),"");
                        fragment.setDialogListener(new CancelAutoFreeFragment.OnDialogClickListener() {
                            @Override
                            public void OnClickCancel(CancelAutoFreeFragment fragment) {
                                fragment.dismiss();
                                // CancelAutoFreeFragment reports confirmation through
                                // OnClickCancel, and that callback triggers the unsign request
                                // here.
                                loadUnsign();

                            }
                        });
                    }else if (tvAction.getText().equals("申请退费")){

                        ApplyBackFragment fragment = new ApplyBackFragment();
                        fragment.show(getSupportFragmentManager(),"");
                        fragment.setDialogListener(new ApplyBackFragment.OnDialogClickListener() {
                            @Override
                            public void OnClickCancel(String reason) {

                                RefundConfirmFragment refundConfirmFragment = new RefundConfirmFragment();
                                refundConfirmFragment.show(getSupportFragmentManager(),"");
                                refundConfirmFragment.setDialogListener(new RefundConfirmFragment.OnDialogClickListener() {
                                    @Override
                                    public void OnClickCancel(RefundConfirmFragment fragment) {
                                        fragment.dismiss();
                                        loadRefund(reason);

                                    }

                                });

                            }

                        });


                    }
                }


                break;
        }
    }


    /**
     * 加载协议内容
     */
    private void loadDataAgreement(String rechtextCode) {
        // Fetches the text stored under rechtextCode and renders it in the WebView with a null
        // base URL. Tagging the request with this activity lets OkGo cancel it by that tag.
        PostRequest<BaseMsg<Agreement>> mRequest = OkGo.<BaseMsg<Agreement>>post(ConstVal.agreement)
                .params("rechtextCode", rechtextCode)
                .tag(this);

        mRequest.execute(new JsonCallback<BaseMsg<Agreement>>() {
            @Override
            protected void onResult(BaseMsg<Agreement> msg, boolean isSuccess) {
                if (isSuccess) {

                    // The content goes through StringUtils.convertHtml before it loads as UTF-8
                    // HTML.
                    webView.loadDataWithBaseURL(null, StringUtils.convertHtml(msg.getData().getRechtextContent()), "text/html", "utf-8", null);

                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * 是否签约 再决定  是不是显示退款
     */

    private void loadIsunsign() {
        // First of two chained status queries. A Y from isUnsign stops here with the
        // cancel-auto-renew label, and any other value moves on to the refund query.
        PostRequest<BaseMsg<SignOrRefund>> mRequest = OkGo.<BaseMsg<SignOrRefund>>post(ConstVal.isUnsign)
                .tag(this);

        mRequest.execute(new JsonCallback<BaseMsg<SignOrRefund>>() {
            @Override
            protected void onResult(BaseMsg<SignOrRefund> msg, boolean isSuccess) {
                if (isSuccess) {
                    if (msg.getData().getIsUnsign().equals("Y")) {  // 是

                        tvAction.setText("我要取消自动续费");

                        // Returning skips the refund query, so the success layout stays hidden and
                        // the terms remain visible.
                        return;
                    }


                    loadIsRefund();

                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * Runs only after isUnsign was not Y. Both outcomes hide the terms and status and show the
     * success layout. Y turns the button into the refund request; anything else reports the refund
     * as done, with an acknowledge label that no click branch handles.
     */
    private void loadIsRefund() {
        PostRequest<BaseMsg<SignOrRefund>> mRequest = OkGo.<BaseMsg<SignOrRefund>>post(ConstVal.isRefund)
                .tag(this);

        mRequest.execute(new JsonCallback<BaseMsg<SignOrRefund>>() {
            @Override
            protected void onResult(BaseMsg<SignOrRefund> msg, boolean isSuccess) {
                if (isSuccess) {
                    if (msg.getData().getIsRefund().equals("Y")) {  // 是
                        tvAction.setText("申请退费");
                        laySuccess.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.GONE);

                    }else {
                        laySuccess.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.GONE);
                        tvStatus1.setText("退款成功");
                        tvAction.setText("我知道了");
                    }


                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * 解约 接口
     */
    private void loadUnsign() {
        // Unlike the status queries, this method and loadRefund hand mProDialog to the callback.
        // On success it shows a toast and closes the screen without changing the cached vip code.
        PostRequest<BaseMsg<SignOrRefund>> mRequest = OkGo.<BaseMsg<SignOrRefund>>post(ConstVal.unsign)
                .tag(this);

        mRequest.execute(new JsonCallback<BaseMsg<SignOrRefund>>(mProDialog) {
            @Override
            protected void onResult(BaseMsg<SignOrRefund> msg, boolean isSuccess) {
                if (isSuccess) {
                    ToastUtil.showShortToastCenter("已解约");
                    finishWithAnim();

                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }


    /**
     *  退款 接口
     */
    private void loadRefund(String remark) {
        // Posts the reason from ApplyBackFragment as remark.
        PostRequest<BaseMsg<SignOrRefund>> mRequest = OkGo.<BaseMsg<SignOrRefund>>post(ConstVal.refund)
                .params("remark",remark)
                .tag(this);

        mRequest.execute(new JsonCallback<BaseMsg<SignOrRefund>>(mProDialog) {
            @Override
            protected void onResult(BaseMsg<SignOrRefund> msg, boolean isSuccess) {
                if (isSuccess) {


                    ToastUtil.showShortToastCenter("已退款");
                    // Downgrades the in-memory login and rewrites its JSON under the user key, so
                    // the cached copy and the stored copy agree.
                    MyApp.getInstance().getmLoginInfo().setVipCode("normal");  // 变成普通用户
                    Gson gson = new Gson();
                    SPUtils.getInstance().put("user", gson.toJson(MyApp.getInstance().getmLoginInfo()));

                    // Closes without refreshing this screen; on the next visit, init takes the
                    // normal branch.
                    finishWithAnim();

                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }


}
