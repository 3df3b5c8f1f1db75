/*
 * Connects PhoneBindingAct to its layout. The constructor finds both input fields and the two
 * clickable views, and sends their clicks through debouncing listeners to onViewClicked. unbind
 * clears the fields and listeners and throws if it is called twice.
 */
package com.torletia.translate.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.translate.R;

public class PhoneBindingAct_ViewBinding implements Unbinder {
  private PhoneBindingAct target;

  private View tvGetMsgCodeClick;
  private View tvBindingClick;

  public PhoneBindingAct_ViewBinding(PhoneBindingAct target) {
    // Searches from the window's decor view, so any view in the whole activity window can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneBindingAct_ViewBinding(final PhoneBindingAct target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    // tv_getMsgCode is both a field and a click target, so a single lookup fills the field and
    // registers the listener.
    View view = Utils.findRequiredView(source, R.id.tv_getMsgCode, "field 'tvGetMsgCode' and method 'onViewClicked'");
    target.tvGetMsgCode = Utils.castView(view, R.id.tv_getMsgCode, "field 'tvGetMsgCode'", TextView.class);
    tvGetMsgCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_binding, "method 'onViewClicked'");
    tvBindingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneBindingAct target = this.target;
    // A second unbind throws because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etMsg = null;
    target.tvGetMsgCode = null;

    // The listeners are removed before the references are dropped, so the views no longer point
    // back at the activity.
    tvGetMsgCodeClick.setOnClickListener(null);
    tvGetMsgCodeClick = null;
    tvBindingClick.setOnClickListener(null);
    tvBindingClick = null;
  }
}
