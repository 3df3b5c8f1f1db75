/*
 * Runs the membership purchase screen: on start it fetches plan details and a user comment list,
 * then lays out the page by the plan type the server returns. A "period" plan shows one price with
 * agreement links, while any other type fills a horizontal plan list whose selection sets vipId.
 * Paying posts vipId for a signed order, hands it to the Alipay PayTask on a new thread, and
 * routes the SDK result through mHandler back to the main thread, where the server is asked for
 * the order status. A "success" status refreshes and saves the user's vip code, then closes the
 * screen; a one-time dialog gates the first close.
 */
package com.torletia.translate.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.torletia.common.base.BaseAbstractAdapter;
import com.torletia.common.base.BaseActivity;
import com.torletia.common.libs.okgo.callback.JsonCallback;
import com.torletia.common.utils.ConstVal;
import com.torletia.common.utils.ImageLoadUtil;
import com.torletia.common.utils.LogUtil;
import com.torletia.common.utils.PayResult;
import com.torletia.common.utils.SPUtils;
import com.torletia.common.utils.ScreenUtils;
import com.torletia.common.utils.StringUtils;
import com.torletia.common.utils.ToastUtil;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;
import com.torletia.translate.entity.AccountInfo;
import com.torletia.translate.entity.Agreement;
import com.torletia.translate.entity.AliPay;
import com.torletia.translate.entity.Comment;
import com.torletia.translate.entity.PayAli;
import com.torletia.translate.entity.PayStatus;
import com.torletia.translate.entity.PrePayDetail;
import com.torletia.translate.entity.msg.BaseMsg;
import com.torletia.translate.ui.dialog.VipFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipPayAct extends BaseActivity {

    @BindView(R.id.img_vipBanner)
    ImageView imgVipBanner;
    @BindView(R.id.tv_agreeAutoPay)
    TextView tvAgreeAutoPay;
    @BindView(R.id.tv_agreeUser)
    TextView tvAgreeUser;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_listVip)
    RecyclerView rvListVip;
    @BindView(R.id.lay_agreement)
    LinearLayout layAgreement;
    @BindView(R.id.tv_payDesc)
    TextView tvPayDesc;
    @BindView(R.id.tv_payAll)
    TextView tvPayAll;

    /**
     * Comment list adapter; created empty in init and appended to once by loadComment.
     */
    private CommentAdapter mAdapter;
    /**
     * Set by loadPrePayDetail to "period" or "permanent" from the server's plan type.
     */
    private String payType;
    /**
     * Count of close attempts; 0 means the dialog in checkBack has not been shown yet.
     */
    private int exitNum;
    /**
     * Plan id sent by loadPay; null until loadPrePayDetail succeeds, then the first plan's id, and
     * afterwards whatever plan the user taps in rvListVip.
     */
    private String vipId;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_pay_1);
    }

    @Override
    protected void init() {
        // Sizes the banner for the screen width less 27dp of margin; ImageLoadUtil works out the
        // height from that width.
        ImageLoadUtil.imgSetHeightAuto((R.mipmap.bg_pay_top), ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 27), imgVipBanner);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the list can be attached before any data; loadComment adds the rows when
        // its response arrives.
        mAdapter = new CommentAdapter(new ArrayList<Comment.ListBean>());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapter);

        // Both requests run at once and may answer in either order; each fills a different part of
        // the page, so the order does not matter.
        loadPrePayDetail();
        loadComment();
    }

    @OnClick({R.id.img_close, R.id.tv_agreeUser, R.id.tv_agreeAutoPay, R.id.tv_pay, R.id.img_vipBanner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                // Closing goes through checkBack rather than finishing directly, so the first tap
                // shows the dialog instead of leaving.
                checkBack();
                break;
            case R.id.tv_agreeAutoPay:
                // The argument is the server's text key, posted as rechtextCode; the returned text
                // is shown in WebViewAct.
                loadDataAgreement("fy_zdxf_service");
                break;
            case R.id.tv_agreeUser:
                loadDataAgreement("fy_yhxy");
                break;
            case R.id.tv_pay:
                // Uses the current field value, so a tap before plan details arrive posts a null
                // vipId.
                loadPay(vipId);
                break;
        }
    }

    /**
     * Called only for non-"period" plan types; the list must hold at least one plan, since get(0)
     * throws IndexOutOfBoundsException when it is empty.
     */
    private void initVipList(List<PrePayDetail.VipBean.VipListBean> vipBeanList) {
        rvListVip.setVisibility(View.VISIBLE);
        rvListVip.setLayoutManager(new LinearLayoutManager(VipPayAct.this, RecyclerView.HORIZONTAL, false));
        mAdapterVip = new VipAdapter(new ArrayList<PrePayDetail.VipBean.VipListBean>());
        mAdapterVip.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvListVip.setAdapter(mAdapterVip);
        // The first plan is preselected twice over: its select flag drives the yellow background
        // in VipAdapter.convert, and vipId is set so paying works without any tap.
        vipBeanList.get(0).setSelect(true);
        vipId = vipBeanList.get(0).getVipId();
        // Data is added after the flag is set so the very first draw already shows the highlight.
        mAdapterVip.addData(vipBeanList);
        mAdapterVip.setOnItemClickListener((adapter, view, position) -> {

            // Leaves exactly one plan selected: tapping position 2 of three clears 0 and 1, sets
            // 2, and copies plan 2's id into vipId.
            for (int i = 0; i < mAdapterVip.getData().size(); i++) {
                if (i == position) {
                    vipBeanList.get(i).setSelect(true);
                    vipId = mAdapterVip.getData().get(i).getVipId();
                } else {
                    vipBeanList.get(i).setSelect(false);
                }
            }
            // Redraws every row so the previously highlighted plan loses its yellow background.
            mAdapterVip.notifyDataSetChanged();
        });
    }

    /**
     * Null until initVipList runs, which only happens for non-"period" plans; checkBack uses that
     * null to fall back to vipId.
     */
    private VipAdapter mAdapterVip;


    /**
     * 支付宝支付
     */
    private void loadPay(String vipId) {
        // Posts the chosen plan id; a successful response carries both the signed order string for
        // the SDK and the orderNo used later for the status query.
        PostRequest<BaseMsg<PayAli>> postRequest = OkGo.<BaseMsg<PayAli>>post(ConstVal.pay).tag(this);
        postRequest.params("vipId", vipId);
        postRequest.execute(new JsonCallback<BaseMsg<PayAli>>(mProDialog) {
            @Override
            protected void onResult(BaseMsg<PayAli> msg, boolean isSuc) {
                if (isSuc) {
                    final String orderInfo = msg.getData().getOrderStr();
                    // payV2 blocks until the payment UI returns, so it runs on its own thread and
                    // reports back through mHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Stored before payV2 starts so handleMessage can read it once the
                            // result message arrives on the main thread.
                            orderNo = msg.getData().getOrderNo();
                            PayTask alipay = new PayTask(VipPayAct.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            // This local msg hides the response msg from onResult; what = 100 is
                            // not checked by mHandler, which treats every message as a pay result.
                            Message msg = new Message();
                            msg.what = 100;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    private void loadPay1() {
        PostRequest<BaseMsg<AliPay>> postRequest = OkGo.<BaseMsg<AliPay>>post("https://pay-api.example/api/alipay/appSign").tag(this);
        postRequest.execute(new JsonCallback<BaseMsg<AliPay>>(mProDialog) {
            @Override
            protected void onResult(BaseMsg<AliPay> msg, boolean isSuc) {
                if (isSuc) {
                    LogUtil.e("返回：" + msg.getData().getOrderStr());
                    Map<String, String> params = new HashMap<>();
                    params.put("sign_params", msg.getData().getOrderStr());

                    new OpenAuthTask(VipPayAct.this).execute(
                            "myapp", OpenAuthTask.BizType.Deduct, params,
                            openAuthCallback,
                            true);
                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * each message's obj must be the Map returned by payV2, since the cast is unchecked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();

            // Whatever the SDK reports, a cancel included, the outcome the user sees comes from
            // the server through loadPayStatus.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                loadPayStatus(orderNo);
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                loadPayStatus(orderNo);
            }
        }
    };

    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String resultStr, Bundle memo) {
            if (resultCode == 9000) {
                LogUtil.e("业务成功，结果码:" + resultCode + ", " + " " + resultStr);
            } else {
                LogUtil.e("业务失败，结果码:" + resultCode + ", " + " " + resultStr);
            }
        }
    };
    /**
     * Order number of the latest payment, written by the pay thread; null before any payment.
     */
    String orderNo;

    /**
     * Shows the server's status text in a toast; only the exact status "success" refreshes the
     * account and closes the screen, and any other status leaves it open. A null status throws
     * from equals.
     */
    private void loadPayStatus(String orderNo) {
        PostRequest<BaseMsg<PayStatus>> postRequest = OkGo.<BaseMsg<PayStatus>>post(ConstVal.payStatus).tag(this);
        postRequest.params("orderNo", orderNo);
        // No mProDialog is passed here, unlike the pay request before it.
        postRequest.execute(new JsonCallback<BaseMsg<PayStatus>>() {
            @Override
            protected void onResult(BaseMsg<PayStatus> msg, boolean isSuc) {
                if (isSuc) {
                    ToastUtil.showShortToastCenter(msg.getData().getOrderStatusStr());
                    if (msg.getData().getOrderStatus().equals("success")) {
                        loadAccountInfo();
                    }
                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * Copies the new vip code into the in-memory login info and stores the whole object as JSON
     * under "user" so it persists; finishWithAnim runs after either branch, so the screen closes
     * even if the refresh fails.
     */
    private void loadAccountInfo() {
        PostRequest<BaseMsg<AccountInfo>> postRequest = OkGo.<BaseMsg<AccountInfo>>post(ConstVal.accountInfo).tag(this);
        postRequest.execute(new JsonCallback<BaseMsg<AccountInfo>>() {
            @Override
            protected void onResult(BaseMsg<AccountInfo> msg, boolean isSuc) {
                if (isSuc) {
                    MyApp.getInstance().getmLoginInfo().setVipCode(msg.getData().getVipCode());
                    Gson gson = new Gson();
                    SPUtils.getInstance().put("user", gson.toJson(MyApp.getInstance().getmLoginInfo()));
                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
                finishWithAnim();
            }
        });
    }


    /**
     * Fetches agreement text by its code and opens WebViewAct with that text under the
     * "webContent" key.
     */
    private void loadDataAgreement(String agreementId) {
        PostRequest<BaseMsg<Agreement>> postRequest = OkGo.<BaseMsg<Agreement>>post(ConstVal.agreement).tag(this);
        postRequest.params("rechtextCode", agreementId);
        postRequest.execute(new JsonCallback<BaseMsg<Agreement>>(mProDialog) {
            @Override
            protected void onResult(BaseMsg<Agreement> msg, boolean isSuc) {
                if (isSuc) {
                    Bundle bundle = new Bundle();
                    bundle.putString("webContent", msg.getData().getRechtextContent());
                    startActivity(WebViewAct.class, bundle);
                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * 获取支付详情
     */
    private void loadPrePayDetail() {
        PostRequest<BaseMsg<PrePayDetail>> postRequest = OkGo.<BaseMsg<PrePayDetail>>post(ConstVal.prePayDetail).tag(this);
        postRequest.execute(new JsonCallback<BaseMsg<PrePayDetail>>() {
            @Override
            protected void onResult(BaseMsg<PrePayDetail> msg, boolean isSuc) {
                if (isSuc) {
                    // Only the exact value "period" takes this branch; any other type, unexpected
                    // ones included, takes the plan-list branch.
                    if (msg.getData().getVip().getPayVipCode().equals("period")) {
                        // The button and description come from the first plan only, and vipId is
                        // fixed to it, since this layout offers no choice of plan.
                        tvPay.setText("立即开通并支付¥" + StringUtils.formatPrice1(msg.getData().getVip().getVipList().get(0).getFirstAmount()));
                        tvPayDesc.setText(msg.getData().getVip().getVipList().get(0).getVipMemo());
                        layAgreement.setVisibility(View.VISIBLE);
                        tvPayAll.setVisibility(View.GONE);
                        payType = "period";
                        vipId = msg.getData().getVip().getVipList().get(0).getVipId();
                    } else {
                        payType = "permanent";
                        tvPay.setText("立即购买");
                        tvPayAll.setVisibility(View.GONE);
                        layAgreement.setVisibility(View.GONE);
                        tvPayDesc.setVisibility(View.GONE);
                        // Builds the plan list, which also sets vipId to the first plan.
                        initVipList(msg.getData().getVip().getVipList());
                    }
                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * 评论列表
     */
    private void loadComment() {
        // Flags the first comment as head so CommentAdapter shows lay_head above only that row; an
        // empty list adds nothing.
        PostRequest<BaseMsg<Comment>> postRequest = OkGo.<BaseMsg<Comment>>post(ConstVal.commentList).tag(this);
        postRequest.execute(new JsonCallback<BaseMsg<Comment>>() {
            @Override
            protected void onResult(BaseMsg<Comment> msg, boolean isSuc) {
                if (isSuc) {
                    if (msg.getData().getList().size() > 0) {
                        msg.getData().getList().get(0).setHead(true);
                        mAdapter.addData(msg.getData().getList());
                    }
                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * setGone(id, true) makes lay_head visible and false hides it; both branches are needed
     * because row holders are reused for other comments.
     */
    public class CommentAdapter extends BaseAbstractAdapter<Comment.ListBean, BaseViewHolder> {

        public CommentAdapter(ArrayList<Comment.ListBean> data) {
            super(R.layout.item_comment, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Comment.ListBean bean) {
            if (bean.isHead()) {
                holder.setGone(R.id.lay_head, true);
            } else {
                holder.setGone(R.id.lay_head, false);
            }

            holder.setText(R.id.tv_content, bean.getContent());
            holder.setText(R.id.tv_name, bean.getNick());
            ImageLoadUtil.load(bean.getHeadImg(), holder.getView(R.id.img_head));
        }
    }


    /**
     * Both background branches are set on every bind so a reused holder never keeps a previous
     * plan's highlight.
     */
    public class VipAdapter extends BaseAbstractAdapter<PrePayDetail.VipBean.VipListBean, BaseViewHolder> {

        public VipAdapter(ArrayList<PrePayDetail.VipBean.VipListBean> data) {
            super(R.layout.item_vip_type, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PrePayDetail.VipBean.VipListBean bean) {
            if (bean.isSelect()) {
                holder.setBackgroundRes(R.id.lay_vip, R.drawable.shape_yellow_corner2);
            } else {
                holder.setBackgroundRes(R.id.lay_vip, R.drawable.shape_gray_corner1);
            }
            holder.setText(R.id.tv_vipName, bean.getVipName());
            holder.setText(R.id.tv_oldPrice, "¥" + StringUtils.formatPrice1(bean.getOriginalAmount()));
            holder.setText(R.id.tv_newPrice, "¥" + StringUtils.formatPrice1(bean.getSingleAmount()));
            // Per-day price, e.g. a formatted dayAmount followed by the 元/天 unit.
            holder.setText(R.id.tv_priceOneDay, StringUtils.formatPrice1(bean.getDayAmount()) + "元/天");

            TextView tvOld = holder.getView(R.id.tv_oldPrice);
            // setFlags replaces the whole flag set, which clears anti-aliasing, so the next line
            // turns it back on.
            tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOld.getPaint().setAntiAlias(true);
        }
    }


    /**
     * Returns true for every key, so this screen consumes all key presses; only a back press goes
     * on to checkBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            checkBack();
        }
        return true;
    }

    /**
     * The first close attempt shows VipFragment instead of exiting, and any later attempt finishes
     * the screen. The dialog's cancel callback dismisses it and starts a payment for the first
     * plan, whose price the dialog shows.
     */
    private void checkBack() {
        if (exitNum == 0) {
            VipFragment dialog = new VipFragment();
            dialog.show(getSupportFragmentManager(), "");
            dialog.setDialogListener(new VipFragment.OnDialogClickListener() {
                @Override
                public void OnClickCancel(VipFragment dialog) {
                    dialog.dismiss();
                    // In the "period" layout mAdapterVip is never created, so the field vipId
                    // supplies the plan; otherwise the first listed plan is used whatever is
                    // selected.
                    loadPay(mAdapterVip == null ? vipId : mAdapterVip.getData().get(0).getVipId());
                }
            });
            // Incremented after the dialog is shown so the next close attempt finishes the screen.
            exitNum++;
        } else {
            finishWithAnim();
        }
    }
}
