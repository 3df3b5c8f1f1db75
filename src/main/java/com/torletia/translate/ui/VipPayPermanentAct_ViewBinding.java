package com.torletia.translate.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.translate.R;

/**
 * Binds VipPayPermanentAct's views and sends taps on tv_pay and tv_agreeUser to onViewClicked.
 * Those views are kept in fields so that unbind can remove their listeners.
 */
public class VipPayPermanentAct_ViewBinding implements Unbinder {
  private VipPayPermanentAct target;

  private View tvPayClick;

  private View tvAgreeUserClick;

  public VipPayPermanentAct_ViewBinding(VipPayPermanentAct target) {
    // Binds against the decor view, so every id must exist in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public VipPayPermanentAct_ViewBinding(final VipPayPermanentAct target, View source) {
    this.target = target;

    View view;
    target.imgVipBanner = Utils.findRequiredViewAsType(source, R.id.img_vipBanner, "field 'imgVipBanner'", ImageView.class);
    target.tvAgreeVip = Utils.findRequiredViewAsType(source, R.id.tv_agreeVip, "field 'tvAgreeVip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    tvPayClick = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed its
    // queue, so a double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // tv_agreeUser is bound only for its click, and no field holds it.
    view = Utils.findRequiredView(source, R.id.tv_agreeUser, "method 'onViewClicked'");
    tvAgreeUserClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipPayPermanentAct target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVipBanner = null;
    target.tvAgreeVip = null;
    target.tvPay = null;
    target.rvList = null;

    tvPayClick.setOnClickListener(null);
    tvPayClick = null;
    tvAgreeUserClick.setOnClickListener(null);
    tvAgreeUserClick = null;
  }
}
