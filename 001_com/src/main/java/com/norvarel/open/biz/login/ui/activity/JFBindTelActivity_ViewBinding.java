/*
 * Wires JFBindTelActivity to its layout. The constructor finds required views by id, assigns them
 * to the activity's fields, and attaches debouncing click listeners that forward to getSmsCaptcha,
 * jumpCustomService and closePage. The clickable views are kept so unbind can detach the
 * listeners. unbind clears those views and nulls the activity's fields; a second call throws.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

public class JFBindTelActivity_ViewBinding implements Unbinder {
  private JFBindTelActivity target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View captchaButtonView;
  private View customServiceView;
  private View closeView;

  @UiThread
  public JFBindTelActivity_ViewBinding(final JFBindTelActivity target, View source) {
    this.target = target;

    // The quoted description names the field and method tied to this id and appears in the error
    // raised when a required view is missing.
    target.mLlPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlPhone'", ClearEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'mTvGetCaptcha' and method 'getSmsCaptcha'");
    target.mTvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'mTvGetCaptcha'", Button.class);
    captchaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getSmsCaptcha(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_custom_service, "field 'mTvCustomService' and method 'jumpCustomService'");
    target.mTvCustomService = Utils.castView(view, R.id.tv_custom_service, "field 'mTvCustomService'", TextView.class);
    customServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.jumpCustomService();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips_bind_tel, "field 'tvTips'", TextView.class);
    // The close icon has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'closePage'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closePage(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JFBindTelActivity target = this.target;
    // target doubles as the bound flag, so unbinding twice throws instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPhone = null;
    target.mTvGetCaptcha = null;
    target.mTvCustomService = null;
    target.tvTips = null;

    // Detaching listeners stops the views from keeping a reference to the activity after unbind.
    captchaButtonView.setOnClickListener(null);
    captchaButtonView = null;
    customServiceView.setOnClickListener(null);
    customServiceView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
