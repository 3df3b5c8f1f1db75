/*
 * Connects BackMoneyAct to its layout. The constructor looks up each required view by id, stores
 * it in the matching field, and routes taps on tv_action and back to onViewClicked through
 * debouncing listeners. unbind reverses this by nulling the fields and detaching both listeners,
 * and it may be called only once.
 */
package com.torletia.translate.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.translate.R;

public class BackMoneyAct_ViewBinding implements Unbinder {
  private BackMoneyAct target;

  private View tvActionView;
  private View backView;

  @UiThread
  public BackMoneyAct_ViewBinding(BackMoneyAct target) {
    // Uses the window's decor view as the root to search, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackMoneyAct_ViewBinding(final BackMoneyAct target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Fetched as a plain View first because the same view needs both the cast field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    // Kept so that unbind can detach the listener after the target field is cleared.
    tvActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'layBottom'", LinearLayout.class);
    target.laySuccess = Utils.findRequiredViewAsType(source, R.id.lay_success, "field 'laySuccess'", LinearLayout.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.tv_status1, "field 'tvStatus1'", TextView.class);
    // Back has no field on the target; only its listener is bound, and backView keeps the
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BackMoneyAct target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvStatus = null;
    target.tvAction = null;
    target.layBottom = null;
    target.laySuccess = null;
    target.tvStatus1 = null;

    tvActionView.setOnClickListener(null);
    tvActionView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
