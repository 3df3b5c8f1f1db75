/*
 * Runs a second purchase screen with a fixed layout that requests plan details and a user comment
 * list on start, then shows the comments under a header row. The plan-details, comment and
 * agreement requests each show the server message in a toast when they fail. Clicks on the bound
 * views go to onViewClicked, which requests an agreement for user-agreement taps.
 */
package com.torletia.translate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.torletia.common.base.BaseAbstractAdapter;
import com.torletia.common.base.BaseActivity;
import com.torletia.common.libs.okgo.callback.JsonCallback;
import com.torletia.common.utils.ConstVal;
import com.torletia.common.utils.ImageLoadUtil;
import com.torletia.common.utils.ToastUtil;
import com.torletia.translate.R;
import com.torletia.translate.entity.Agreement;
import com.torletia.translate.entity.Comment;
import com.torletia.translate.entity.PrePayDetail;
import com.torletia.translate.entity.msg.BaseMsg;

import java.util.ArrayList;

public class VipPayPermanentAct extends BaseActivity {

    @BindView(R.id.img_vipBanner)
    ImageView imgVipBanner;
    @BindView(R.id.tv_agreeVip)
    TextView tvAgreeVip;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Comment list adapter; created empty in init and filled by loadComment.
     */
    private CommentAdapter mAdapter;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_pay_2);
    }

    @Override
    protected void init() {
        // The adapter is attached empty so rows can be appended when the comment response arrives.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentAdapter(new ArrayList<Comment.ListBean>());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapter);

        // Both requests run at once and each passes mProDialog to its callback.
        loadPrePayDetail();
        loadComment();
    }

    @OnClick({R.id.tv_agreeUser, R.id.tv_pay})
    public void onViewClicked(View view) {
        // Agreement codes are the server's text keys, posted as rechtextCode.
        switch (view.getId()) {
            case R.id.tv_agreeAutoPay:
                loadDataAgreement("fy_zdxf_service");
                break;
            case R.id.tv_agreeUser:
                loadDataAgreement("fy_yhxy");
                break;
        }
    }

    /**
     * Posts the agreement code; on failure the server message is toasted.
     */
    private void loadDataAgreement(String agreementId) {
        PostRequest<BaseMsg<Agreement>> postRequest = OkGo.<BaseMsg<Agreement>>post(ConstVal.agreement).tag(this);
        postRequest.params("rechtextCode", agreementId);
        postRequest.execute(new JsonCallback<BaseMsg<Agreement>>(mProDialog) {
            @Override
            protected void onResult(BaseMsg<Agreement> msg, boolean isSuc) {
                if (!isSuc) {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * 获取支付详情
     */
    private void loadPrePayDetail() {
        // Requests plan details with no parameters, toasting the server message on failure.
        PostRequest<BaseMsg<PrePayDetail>> postRequest = OkGo.<BaseMsg<PrePayDetail>>post(ConstVal.prePayDetail).tag(this);
        postRequest.execute(new JsonCallback<BaseMsg<PrePayDetail>>(mProDialog) {
            @Override
            protected void onResult(BaseMsg<PrePayDetail> msg, boolean isSuc) {
                if (!isSuc) {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * 评论列表
     */
    private void loadComment() {
        // Always inserts a blank header bean before the comments, so lay_head appears once above
        // them; with an empty comment list the adapter holds only that header row.
        PostRequest<BaseMsg<Comment>> postRequest = OkGo.<BaseMsg<Comment>>post(ConstVal.commentList).tag(this);
        postRequest.execute(new JsonCallback<BaseMsg<Comment>>(mProDialog) {
            @Override
            protected void onResult(BaseMsg<Comment> msg, boolean isSuc) {
                if (isSuc) {
                    Comment.ListBean headBean = new Comment.ListBean();
                    headBean.setHead(true);
                    // The header goes in first so it stays at position 0 above every comment.
                    mAdapter.addData(headBean);
                    mAdapter.addData(msg.getData().getList());
                } else {
                    ToastUtil.showShortToastCenter(msg.getMsg());
                }
            }
        });
    }

    /**
     * setGone(id, true) makes lay_head visible and false hides it; both branches are set because
     * row holders are reused, and the header bean has no content, name or image of its own.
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
}
