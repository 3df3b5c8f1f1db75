/*
 * Connects MyAct to its layout. The constructor finds each required view under a root view, stores
 * it in MyAct's fields and gives each clickable view a debouncing listener that forwards the click
 * to onViewClicked. The clickable views are also kept here so that unbind can detach their
 * listeners, clear MyAct's fields and refuse a second call.
 */
package com.torletia.translate.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.translate.R;

public class MyAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind. A null value marks the bindings as already
   * released.
   */
  private MyAct target;

  /**
   * The clickable views are held only so unbind can remove their listeners. Most of them are not
   * fields of MyAct.
   */
  private View imgVipBannerClick;
  private View tvBindingClick;
  private View tvContactClick;
  private View tvUserAgreeClick;
  private View tvUserPrivsClick;
  private View tvReturnMoneyClick;
  private View tvAccountOverClick;

  public MyAct_ViewBinding(MyAct target) {
    // Searches from the window's decor view, so any view in the whole activity window can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  public MyAct_ViewBinding(final MyAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given description if the id is missing or the view has
    // the wrong type, so a layout change shows up here at bind time.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_appVersion, "field 'tvAppVersion'", TextView.class);
    // img_vipBanner is both a field and a click target, so one lookup serves both and castView
    // only checks its type.
    View view = Utils.findRequiredView(source, R.id.img_vipBanner, "field 'imgVipBanner' and method 'onViewClicked'");
    target.imgVipBanner = Utils.castView(view, R.id.img_vipBanner, "field 'imgVipBanner'", ImageView.class);
    imgVipBannerClick = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the current one has been
    // handled, so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lay_my = Utils.findRequiredView(source, R.id.lay_my, "field 'lay_my'");
    view = Utils.findRequiredView(source, R.id.tv_binding, "method 'onViewClicked'");
    tvBindingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
    tvContactClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userAgree, "method 'onViewClicked'");
    tvUserAgreeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userPrivs, "method 'onViewClicked'");
    tvUserPrivsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_returnMoney, "method 'onViewClicked'");
    tvReturnMoneyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accountOver, "method 'onViewClicked'");
    tvAccountOverClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyAct target = this.target;
    // A second unbind throws instead of failing silently on the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAppVersion = null;
    target.imgVipBanner = null;
    target.lay_my = null;

    // Listeners are set to null before the references are dropped, so the views no longer hold the
    // anonymous listeners, which point at MyAct.
    imgVipBannerClick.setOnClickListener(null);
    imgVipBannerClick = null;
    tvBindingClick.setOnClickListener(null);
    tvBindingClick = null;
    tvContactClick.setOnClickListener(null);
    tvContactClick = null;
    tvUserAgreeClick.setOnClickListener(null);
    tvUserAgreeClick = null;
    tvUserPrivsClick.setOnClickListener(null);
    tvUserPrivsClick = null;
    tvReturnMoneyClick.setOnClickListener(null);
    tvReturnMoneyClick = null;
    tvAccountOverClick.setOnClickListener(null);
    tvAccountOverClick = null;
  }
}
