/*
 * Wires the find-password screen's views into its activity and routes their events to the
 * activity's handlers. The constructor looks up each required view by id, stores it in the
 * activity's fields, and attaches focus, text and debounced click listeners that forward to the
 * activity. The phone, captcha and new-password fields share one onFocusChange and one
 * afterTextChanged handler and differ only in their onTextChanged callback. Every view that
 * carries a listener is also kept here, so unbind can detach exactly what was attached. unbind may
 * run once; a second call throws.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

public class JFFindPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null here means the bindings are already
   * cleared.
   */
  private JFFindPwdActivity target;

  /**
   * Views are kept with their watchers because removeTextChangedListener needs the same watcher
   * instance that was added.
   */
  private View phoneView;
  private TextWatcher phoneWatcher;
  private View getCaptchaView;
  private View captchaView;
  private TextWatcher captchaWatcher;
  private View newPwdView;
  private TextWatcher newPwdWatcher;
  private View showPwdView;
  private View confirmView;

  @UiThread
  public JFFindPwdActivity_ViewBinding(final JFFindPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent from the inflated layout,
    // so removing or renaming a view in the layout breaks binding here rather than later.
    view = Utils.findRequiredView(source, R.id.edt_find_phone, "field 'edtFindPhone', method 'onFocusChange', method 'onPhoneTextChanged', and method 'afterTextChanged'");
    target.edtFindPhone = Utils.castView(view, R.id.edt_find_phone, "field 'edtFindPhone'", ClearEditText.class);
    phoneView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // Only the new text reaches onPhoneTextChanged; start, before and count are dropped, and
    // beforeTextChanged does nothing.
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'getCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    getCaptchaView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a fast double tap calls getCaptcha once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCaptcha(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_find_captcha, "field 'edtFindCaptcha', method 'onFocusChange', method 'onCaptchaTextChanged', and method 'afterTextChanged'");
    target.edtFindCaptcha = Utils.castView(view, R.id.edt_find_captcha, "field 'edtFindCaptcha'", ClearEditText.class);
    captchaView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // afterTextChanged here goes to the same handler as the other two fields and receives only the
    // Editable, not the view, so the activity cannot tell which field changed from that call.
    captchaWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCaptchaTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(captchaWatcher);
    view = Utils.findRequiredView(source, R.id.edt_find_new_pwd, "field 'edtFindNewPwd', method 'onFocusChange', method 'onPwdTextChanged', and method 'afterTextChanged'");
    target.edtFindNewPwd = Utils.castView(view, R.id.edt_find_new_pwd, "field 'edtFindNewPwd'", ClearEditText.class);
    newPwdView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    newPwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPwdTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(newPwdWatcher);
    view = Utils.findRequiredView(source, R.id.tv_show_pwd, "field 'tvShowPwd' and method 'togglePwdVisibility'");
    target.tvShowPwd = Utils.castView(view, R.id.tv_show_pwd, "field 'tvShowPwd'", TextView.class);
    showPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePwdVisibility(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    // The divider lines are bound as plain Views with no listeners, so unbind only has to null
    // them.
    target.viewLine0 = Utils.findRequiredView(source, R.id.view_line_0, "field 'viewLine0'");
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    JFFindPwdActivity target = this.target;
    // Reading target into a local first lets the guard reject a second call before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFindPhone = null;
    target.tvGetCaptcha = null;
    target.edtFindCaptcha = null;
    target.edtFindNewPwd = null;
    target.tvShowPwd = null;
    target.btnConfirm = null;
    target.viewLine0 = null;
    target.viewLine1 = null;
    target.viewLine2 = null;

    // Listeners are removed through the views kept in this class, because the matching target
    // fields were nulled just above.
    phoneView.setOnFocusChangeListener(null);
    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
    captchaView.setOnFocusChangeListener(null);
    ((TextView) captchaView).removeTextChangedListener(captchaWatcher);
    captchaWatcher = null;
    captchaView = null;
    newPwdView.setOnFocusChangeListener(null);
    ((TextView) newPwdView).removeTextChangedListener(newPwdWatcher);
    newPwdWatcher = null;
    newPwdView = null;
    showPwdView.setOnClickListener(null);
    showPwdView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
