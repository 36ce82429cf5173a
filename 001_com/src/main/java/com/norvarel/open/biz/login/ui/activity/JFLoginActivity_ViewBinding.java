/*
 * Binds the login screen's close icons, title and view pager into JFLoginActivity and forwards
 * their debounced clicks to the activity. The view pager gets no listener and is only assigned.
 * Views with listeners are kept here so unbind can clear those listeners after nulling the
 * activity's fields, and unbind throws if called a second time.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.LoginViewPager;

public class JFLoginActivity_ViewBinding implements Unbinder {
  private JFLoginActivity target;

  /**
   * Kept so unbind can remove click listeners once the target's own view fields are null.
   */
  private View ivCloseView;
  private View ivCloseLeftView;
  private View tvTitleView;

  @UiThread
  public JFLoginActivity_ViewBinding(final JFLoginActivity target, View source) {
    this.target = target;

    View view;
    // Both close icons route to the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_left, "field 'ivCloseLeft' and method 'onClick'");
    target.ivCloseLeft = Utils.castView(view, R.id.iv_close_left, "field 'ivCloseLeft'", ImageView.class);
    ivCloseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the close icons, a title click calls onQlab with no view argument.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onQlab'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQlab();
      }
    });
    // findRequiredViewAsType looks up and casts in one step, and nothing else here keeps a
    // reference to this view.
    target.vpLogin = Utils.findRequiredViewAsType(source, R.id.vp_login, "field 'vpLogin'", LoginViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JFLoginActivity target = this.target;
    // Guard against a repeated unbind, which would otherwise dereference views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivCloseLeft = null;
    target.tvTitle = null;
    target.vpLogin = null;

    // Listeners are detached through the kept views, because the target fields were cleared above.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivCloseLeftView.setOnClickListener(null);
    ivCloseLeftView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
