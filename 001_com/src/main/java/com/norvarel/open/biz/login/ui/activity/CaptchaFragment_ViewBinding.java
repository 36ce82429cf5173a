/*
 * Connects a CaptchaFragment to its layout. The constructor finds each required view under source
 * by id and stores it in the fragment's fields. It also gives six clickable views debounced
 * listeners that all call target.onViewClicked, so that method must tell the views apart by id.
 * The clickable views are also kept here, because unbind clears the fragment's fields but still
 * needs these views to remove the listeners. unbind may run only once per binding.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ListenEditText;

/**
 * Holds the fragment until unbind. A null target marks the binding as already cleared.
 */
public class CaptchaFragment_ViewBinding implements Unbinder {
  private CaptchaFragment target;

  /**
   * Each saved clickable view lets unbind detach its listener later. Some of these views are never
   * stored on the fragment, so these fields are the only handle on them.
   */
  private View viewCountDown;

  private View viewOtherWay1;

  private View viewOtherWay2;

  private View viewLastStep;

  private View viewCustomService;

  private View viewCaptcha;

  @UiThread
  public CaptchaFragment_ViewBinding(final CaptchaFragment target, View source) {
    this.target = target;

    View view;
    target.tvHasSendCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_has_send_captcha, "field 'tvHasSendCaptcha'", TextView.class);
    // The count-down label is both a field and a click target. It is looked up once, and the same
    // view is used for the cast, the saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown' and method 'onViewClicked'");
    target.tvCountDown = Utils.castView(view, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    viewCountDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four code boxes are bound only as fields, with no listeners here. Any input handling
    // must come from the fragment itself.
    target.edtInput1 = Utils.findRequiredViewAsType(source, R.id.edt_captcha_1, "field 'edtInput1'", ListenEditText.class);
    target.edtInput2 = Utils.findRequiredViewAsType(source, R.id.edt_captcha_2, "field 'edtInput2'", ListenEditText.class);
    target.edtInput3 = Utils.findRequiredViewAsType(source, R.id.edt_captcha_3, "field 'edtInput3'", ListenEditText.class);
    target.edtInput4 = Utils.findRequiredViewAsType(source, R.id.edt_captcha_4, "field 'edtInput4'", ListenEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_other_way_1, "field 'tvOtherWay1' and method 'onViewClicked'");
    target.tvOtherWay1 = Utils.castView(view, R.id.tv_other_way_1, "field 'tvOtherWay1'", TextView.class);
    viewOtherWay1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_way_2, "field 'tvOtherWay2' and method 'onViewClicked'");
    target.tvOtherWay2 = Utils.castView(view, R.id.tv_other_way_2, "field 'tvOtherWay2'", TextView.class);
    viewOtherWay2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llOtherLoginWay = Utils.findRequiredViewAsType(source, R.id.ll_other_login_way, "field 'llOtherLoginWay'", LinearLayout.class);
    // The last-step label only gets a click listener and is never stored on the fragment.
    // viewLastStep is its only reference.
    view = Utils.findRequiredView(source, R.id.tv_last_step, "method 'onViewClicked'");
    viewLastStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_custom_service, "method 'onViewClicked'");
    viewCustomService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rl_captcha container is clickable too. A tap on it reaches onViewClicked with that
    // container's id.
    view = Utils.findRequiredView(source, R.id.rl_captcha, "method 'onViewClicked'");
    viewCaptcha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptchaFragment target = this.target;
    // A second unbind call fails fast instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the fragment before it clears the fragment's fields.
    this.target = null;

    target.tvHasSendCaptcha = null;
    target.tvCountDown = null;
    target.edtInput1 = null;
    target.edtInput2 = null;
    target.edtInput3 = null;
    target.edtInput4 = null;
    target.tvOtherWay1 = null;
    target.tvOtherWay2 = null;
    target.llOtherLoginWay = null;

    // Each anonymous listener captured target. Setting the listener to null stops the views from
    // keeping the fragment reachable after unbind.
    viewCountDown.setOnClickListener(null);
    viewCountDown = null;
    viewOtherWay1.setOnClickListener(null);
    viewOtherWay1 = null;
    viewOtherWay2.setOnClickListener(null);
    viewOtherWay2 = null;
    viewLastStep.setOnClickListener(null);
    viewLastStep = null;
    viewCustomService.setOnClickListener(null);
    viewCustomService = null;
    viewCaptcha.setOnClickListener(null);
    viewCaptcha = null;
  }
}
