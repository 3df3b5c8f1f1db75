/*
 * Nineteen views of MainAct are looked up and stored in its fields: the text input, a list with
 * its refresh layout, the language bar, the voice-recording controls and an animation view. Five
 * clickable views share onViewClicked. The binder remembers those five views and the activity
 * until unbind clears the fields and removes the listeners. A layout without any of these ids
 * makes construction throw.
 */
package com.torletia.translate.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torletia.common.views.MyRadioGroup;
import com.torletia.translate.R;

/**
 * ButterKnife binding for MainAct. It finds the required views, fills the fields, and sends the
 * language buttons, the translate button and the head to onViewClicked.
 */
public class MainAct_ViewBinding implements Unbinder {
  private MainAct target;

  /**
   * Kept apart from the activity fields so unbind can still detach listeners after those fields
   * are nulled; tv_trans and action_head have no activity field at all.
   */
  private View imgLangChangeClick;
  private View layLangFromClick;
  private View layLangEndClick;
  private View tvTransClick;
  private View actionHeadClick;

  /**
   * Uses the window's decor view, so setContentView must have run before this constructor.
   */
  public MainAct_ViewBinding(MainAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainAct_ViewBinding(final MainAct target, View source) {
    this.target = target;

    // One local is reused for each clickable view; its value is copied into the matching Click
    // field before the next lookup overwrites it.
    View view;
    target.etTxtInput = Utils.findRequiredViewAsType(source, R.id.et_txtInput, "field 'etTxtInput'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_langChange, "field 'imgLangChange' and method 'onViewClicked'");
    target.imgLangChange = Utils.castView(view, R.id.img_langChange, "field 'imgLangChange'", ImageView.class);
    imgLangChangeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the tapped view, which is how the one onViewClicked
        // distinguishes the five sources.
        target.onViewClicked(p0);
      }
    });
    target.tvLangFrom = Utils.findRequiredViewAsType(source, R.id.tv_langFrom, "field 'tvLangFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_langFrom, "field 'layLangFrom' and method 'onViewClicked'");
    target.layLangFrom = Utils.castView(view, R.id.lay_langFrom, "field 'layLangFrom'", LinearLayout.class);
    layLangFromClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLangEnd = Utils.findRequiredViewAsType(source, R.id.tv_langEnd, "field 'tvLangEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_langEnd, "field 'layLangEnd' and method 'onViewClicked'");
    target.layLangEnd = Utils.castView(view, R.id.lay_langEnd, "field 'layLangEnd'", LinearLayout.class);
    layLangEndClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // MyRadioGroup comes from the shared views package; it gets no listener from this binder.
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", MyRadioGroup.class);
    target.imgCloseVoice = Utils.findRequiredViewAsType(source, R.id.img_closeVoice, "field 'imgCloseVoice'", ImageView.class);
    target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_VoiceTime, "field 'tvVoiceTime'", TextView.class);
    target.tvVoiceAction = Utils.findRequiredViewAsType(source, R.id.tv_voiceAction, "field 'tvVoiceAction'", TextView.class);
    // The field name and the id differ here (layVoiceRecord vs lay_voiceRecording), as they do for
    // tvRecordVoiceFrom/End and bt_recordVoice*; the message string uses the field name.
    target.layVoiceRecord = Utils.findRequiredViewAsType(source, R.id.lay_voiceRecording, "field 'layVoiceRecord'", LinearLayout.class);
    target.tvRecordVoiceFrom = Utils.findRequiredViewAsType(source, R.id.bt_recordVoiceFrom, "field 'tvRecordVoiceFrom'", TextView.class);
    target.tvRecordVoiceEnd = Utils.findRequiredViewAsType(source, R.id.bt_recordVoiceEnd, "field 'tvRecordVoiceEnd'", TextView.class);
    target.layVoiceWave = Utils.findRequiredViewAsType(source, R.id.lay_voiceWave, "field 'layVoiceWave'", LinearLayout.class);
    target.layVoiceBtn = Utils.findRequiredViewAsType(source, R.id.lay_voiceBtn, "field 'layVoiceBtn'", LinearLayout.class);
    target.layTxtInput = Utils.findRequiredViewAsType(source, R.id.lay_txtInput, "field 'layTxtInput'", LinearLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    // Bound for its click only, so the message names just the method and no cast is done.
    view = Utils.findRequiredView(source, R.id.tv_trans, "method 'onViewClicked'");
    tvTransClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_head, "method 'onViewClicked'");
    actionHeadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind is caught by the check above.
    this.target = null;

    // All nineteen fields filled in the constructor are reset; adding a binding means adding its
    // reset here.
    target.etTxtInput = null;
    target.rvList = null;
    target.refresh = null;
    target.imgLangChange = null;
    target.tvLangFrom = null;
    target.layLangFrom = null;
    target.tvLangEnd = null;
    target.layLangEnd = null;
    target.group = null;
    target.imgCloseVoice = null;
    target.tvVoiceTime = null;
    target.tvVoiceAction = null;
    target.layVoiceRecord = null;
    target.tvRecordVoiceFrom = null;
    target.tvRecordVoiceEnd = null;
    target.layVoiceWave = null;
    target.layVoiceBtn = null;
    target.layTxtInput = null;
    target.lottieAnimationView = null;

    // Listeners are removed through the remembered views, since the activity's fields are already
    // null and two of these views never had one.
    imgLangChangeClick.setOnClickListener(null);
    // After this the binder holds no view, so it keeps nothing of the layout alive.
    imgLangChangeClick = null;
    layLangFromClick.setOnClickListener(null);
    layLangFromClick = null;
    layLangEndClick.setOnClickListener(null);
    layLangEndClick = null;
    tvTransClick.setOnClickListener(null);
    tvTransClick = null;
    actionHeadClick.setOnClickListener(null);
    actionHeadClick = null;
  }
}
