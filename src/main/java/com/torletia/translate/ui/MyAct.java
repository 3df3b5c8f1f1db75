/*
 * Shows the user's account screen: the member id, the masked phone number, the app version and a
 * VIP banner. onResume first fills these from the login info cached in MyApp, then loadAccountInfo
 * asks the server again and updates the phone and the banner. Every click goes through
 * onViewClicked, which opens another screen, opens a WeChat customer-service chat, fetches an
 * agreement text for WebViewAct, or deletes the account after a confirmation dialog. Deleting
 * clears the OkGo common headers, the MyApp login and the saved user before the task restarts at
 * MainAct.
 */
package com.torletia.translate.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torletia.common.base.BaseActivity;
import com.torletia.common.libs.okgo.callback.JsonCallback;
import com.torletia.common.utils.ConstVal;
import com.torletia.common.utils.ImageLoadUtil;
import com.torletia.common.utils.SPUtils;
import com.torletia.common.utils.ScreenUtils;
import com.torletia.common.utils.ToastUtil;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;
import com.torletia.translate.entity.AccountInfo;
import com.torletia.translate.entity.Agreement;
import com.torletia.translate.entity.msg.BaseMsg;

public class MyAct extends BaseActivity {
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_appVersion)
    TextView tvAppVersion;
    @BindView(R.id.img_vipBanner)
    ImageView imgVipBanner;
    /**
     * Root layout passed to StatusBarUtil in setStatusBar, which is the only place it is read.
     */
    @BindView(R.id.lay_my)
    View lay_my;

    @Override
    protected void init() {

    }

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_my);
    }

    @Override
    protected void setStatusBar() {
        // Alpha 0 makes the status bar fully transparent, and lay_my gets the offset so its
        // content is not drawn under it. This dereferences lay_my, so the view must already be
        // bound when setStatusBar runs.
        StatusBarUtil.setTranslucentForImageView(this, 0, lay_my);
        // Light mode gives the status bar dark icons, so they stay readable over the light page.
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onResume() {
        // This runs each time the screen comes back, for example after PhoneBindingAct or
        // VipPayAct, so the cached values are shown at once and the server refresh below then
        // replaces them.
        super.onResume();
        tvName.setText("用户：" + MyApp.getInstance().getmLoginInfo().getMemberId());
        // An empty masked number shows the not-yet-bound text instead of a blank field.
        if (MyApp.getInstance().getmLoginInfo().getHideMobile().equals("")) {
            tvPhone.setText("暂未绑定手机号");
        } else {
            tvPhone.setText(MyApp.getInstance().getmLoginInfo().getHideMobile());
        }
        loadAccountInfo();
        try {
            // Flags 0 asks for the basic package info only. If the app's own package is not found,
            // the exception is only logged and the version label keeps its previous text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvAppVersion.setText("版本号：V" + packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_binding, R.id.tv_contact, R.id.tv_userAgree, R.id.tv_userPrivs, R.id.tv_returnMoney, R.id.tv_accountOver, R.id.img_vipBanner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_vipBanner:
                // The check uses the vip code cached in the login info, not the one fetched in
                // loadAccountInfo. Any code other than "normal" makes this click do nothing.
                if (MyApp.getInstance().getmLoginInfo().getVipCode().equals("normal")){
                    startActivity(VipPayAct.class);
                }
                break;
            case R.id.tv_binding:
                startActivity(PhoneBindingAct.class);
                break;
            case R.id.tv_contact:
                // The chat request is sent only when the installed WeChat reports an API level at
                // least as high as the one open customer-service chat needs. On an older WeChat
                // the click does nothing.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
                if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {// 判断版本
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "WX_CORP_ID_PLACEHOLDER"; // 企业id
                    req.url = "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER";// 客服url
                    api.sendReq(req);
                }
                break;
            case R.id.tv_userAgree:
                // Each agreement button passes its own code, which is sent as the rechtextCode
                // parameter. Both buttons share loadDataAgreement.
                loadDataAgreement("fy_yhxy");
                break;
            case R.id.tv_userPrivs:
                loadDataAgreement("fy_yszc");
                break;
            case R.id.tv_returnMoney:
                startActivity(BackMoneyAct.class);
                break;
            case R.id.tv_accountOver:
                // Only the positive button calls loadDelete. The negative button just dismisses,
                // so the account stays untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否注销账号？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadDelete();
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Unlike the other two requests, this one passes no progress dialog to JsonCallback. On
     * success it overwrites the phone text and picks the banner image from the server's vip code.
     * On failure it shows the server message in a toast.
     */
    private void loadAccountInfo() {
        OkGo.<BaseMsg<AccountInfo>>post(ConstVal.accountInfo)
                .tag(this)
                .execute(new JsonCallback<BaseMsg<AccountInfo>>() {
                    @Override
                    protected void onResult(BaseMsg<AccountInfo> msg, boolean isSuccess) {
                        if (isSuccess) {
                            if (msg.getData().getHideMobile().equals("")) {
                                tvPhone.setText("暂未绑定手机号");
                            } else {
                                tvPhone.setText(msg.getData().getHideMobile());
                            }

                            if (!msg.getData().getVipCode().equals("normal")){
                                // The target width is the screen width minus 15 dp. On a 1080 px
                                // screen at density 3 that is 1080 − 45 = 1035 px. The non-VIP
                                // branch below uses the same width.
                                ImageLoadUtil.imgSetHeightAuto(R.mipmap.ic_my_vip_banner,ScreenUtils.getScreenWidth(MyAct.this)-ScreenUtils.dpToPx(MyAct.this,15.0F),imgVipBanner);
                            }else{
                                ImageLoadUtil.imgSetHeightAuto(R.mipmap.ic_my_unvip_banner,ScreenUtils.getScreenWidth(MyAct.this)-ScreenUtils.dpToPx(MyAct.this,15.0F),imgVipBanner);
                            }
                        } else {
                            ToastUtil.showShortToastCenter(msg.getMsg());
                        }
                    }
                });
    }

    private void loadDataAgreement(String type) {
        // The request is tagged with this activity, like the others here. On success the
        // agreement's rechtextContent is handed to WebViewAct under the key "webContent".
        OkGo.<BaseMsg<Agreement>>post(ConstVal.agreement)
                .params("rechtextCode", type)
                .tag(this)
                .execute(new JsonCallback<BaseMsg<Agreement>>(mProDialog) {
                    @Override
                    protected void onResult(BaseMsg<Agreement> msg, boolean isSuccess) {
                        if (isSuccess) {
                            Bundle bundle = new Bundle();
                            bundle.putString("webContent", msg.getData().getRechtextContent());
                            startActivity(WebViewAct.class, bundle);
                        } else {
                            ToastUtil.showShortToastCenter(msg.getMsg());
                        }
                    }
                });
    }

    private void loadDelete() {
        // The request sends no parameters. The response data type is only used for its status and
        // message.
        OkGo.<BaseMsg<Agreement>>post(ConstVal.accountDelete)
                .tag(this)
                .execute(new JsonCallback<BaseMsg<Agreement>>(mProDialog) {
                    @Override
                    protected void onResult(BaseMsg<Agreement> msg, boolean isSuccess) {
                        if (isSuccess) {
                           // The deleted account's token, login and saved user are dropped, and the
                           // app starts over at the main screen, which logs in afresh.
                           ToastUtil.showShortToast("账户已注销");
                           OkGo.getInstance().getCommonHeaders().clear();
                           MyApp.getInstance().setmLoginInfo(null);
                           SPUtils.getInstance().put("user", "");
                           // NEW_TASK together with CLEAR_TASK removes every activity in the task,
                           // so the back button cannot return to screens of the deleted account.
                           // finish then ends this screen as well.
                           startActivity(new Intent(MyAct.this, MainAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                           finish();
                        } else {
                            ToastUtil.showShortToastCenter(msg.getMsg());
                        }
                    }
                });
    }
}
