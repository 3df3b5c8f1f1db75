/*
 * Wires VipPayAct's views by id into its fields and routes clicks on five of them to
 * onViewClicked, keeping each clicked view so unbind can remove its listener. All binding happens
 * in the constructor; unbind clears the target's fields and listeners and may run only once.
 */
package com.torletia.translate.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.translate.R;

public class VipPayAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws IllegalStateException.
   */
  private VipPayAct target;

  /**
   * Views kept only so unbind can detach their click listeners.
   */
  private View view7f090111;

  private View view7f090234;

  private View view7f090235;

  private View view7f090252;

  private View view7f090108;

  public VipPayAct_ViewBinding(VipPayAct target) {
    // Searches the window's decor view, so the activity's content view must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public VipPayAct_ViewBinding(final VipPayAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message.
    view = Utils.findRequiredView(source, R.id.img_vipBanner, "field 'imgVipBanner' and method 'onViewClicked'");
    target.imgVipBanner = Utils.castView(view, R.id.img_vipBanner, "field 'imgVipBanner'", ImageView.class);
    view7f090111 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreeAutoPay, "field 'tvAgreeAutoPay' and method 'onViewClicked'");
    target.tvAgreeAutoPay = Utils.castView(view, R.id.tv_agreeAutoPay, "field 'tvAgreeAutoPay'", TextView.class);
    view7f090234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreeUser, "field 'tvAgreeUser' and method 'onViewClicked'");
    target.tvAgreeUser = Utils.castView(view, R.id.tv_agreeUser, "field 'tvAgreeUser'", TextView.class);
    view7f090235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    view7f090252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views take no clicks, so they are only found, cast and stored.
    target.tvPayDesc = Utils.findRequiredViewAsType(source, R.id.tv_payDesc, "field 'tvPayDesc'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rvListVip = Utils.findRequiredViewAsType(source, R.id.rv_listVip, "field 'rvListVip'", RecyclerView.class);
    target.layAgreement = Utils.findRequiredViewAsType(source, R.id.lay_agreement, "field 'layAgreement'", LinearLayout.class);
    target.tvPayAll = Utils.findRequiredViewAsType(source, R.id.tv_payAll, "field 'tvPayAll'", TextView.class);
    // img_close has no field in VipPayAct; only its view is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    view7f090108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipPayAct target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVipBanner = null;
    target.tvAgreeAutoPay = null;
    target.tvAgreeUser = null;
    target.tvPay = null;
    target.tvPayDesc = null;
    target.rvList = null;
    target.rvListVip = null;
    target.layAgreement = null;
    target.tvPayAll = null;

    // Removing the listeners drops their references to target, which each listener holds.
    view7f090111.setOnClickListener(null);
    view7f090111 = null;
    view7f090234.setOnClickListener(null);
    view7f090234 = null;
    view7f090235.setOnClickListener(null);
    view7f090235 = null;
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
    view7f090108.setOnClickListener(null);
    view7f090108 = null;
  }
}
