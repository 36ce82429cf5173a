/*
 * Binds the close, back and bind views into JFForceBindWechatActivity's fields and routes their
 * debounced clicks to closePage, back and bindWechat. Each view is also kept in this class, so
 * unbind can clear its click listener after the activity's fields have been nulled. unbind may be
 * called only once.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;

public class JFForceBindWechatActivity_ViewBinding implements Unbinder {
  private JFForceBindWechatActivity target;

  /**
   * Hold the same views as the target fields so listeners can still be removed after those fields
   * are nulled.
   */
  private View ivCloseView;
  private View laststepView;
  private View bindWechatView;

  @UiThread
  public JFForceBindWechatActivity_ViewBinding(final JFForceBindWechatActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'closePage'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener drops a second click that arrives before the first is dispatched, so
    // a double tap cannot finish or launch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_step, "field 'laststep' and method 'back'");
    target.laststep = Utils.castView(view, R.id.tv_last_step, "field 'laststep'", TextView.class);
    laststepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    // The field and the click method are both named bindWechat, which is why the description
    // repeats the name.
    view = Utils.findRequiredView(source, R.id.btn_bind_wechat, "field 'bindWechat' and method 'bindWechat'");
    target.bindWechat = Utils.castView(view, R.id.btn_bind_wechat, "field 'bindWechat'", Button.class);
    bindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWechat(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JFForceBindWechatActivity target = this.target;
    // A second unbind throws instead of working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.laststep = null;
    target.bindWechat = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    laststepView.setOnClickListener(null);
    laststepView = null;
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
  }
}
