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

/**
 * Binds ConfirmResultDialog's views from source into the dialog's fields. The close icon, confirm
 * button and cancel button get debounced listeners that all go to target.onClick, which sorts them
 * by id. These three views are kept here so unbind can detach their listeners after the dialog's
 * fields have been cleared. unbind may be called only once.
 */
public class ConfirmResultDialog_ViewBinding implements Unbinder {
  private ConfirmResultDialog target;

  /**
   * The saved clickable views let unbind reach each listener later.
   */
  private View viewClose;

  private View viewConfirm;

  private View viewCancel;

  @UiThread
  public ConfirmResultDialog_ViewBinding(final ConfirmResultDialog target, View source) {
    this.target = target;

    View view;
    // A required id that is missing throws while binding, and the quoted description names the
    // field or method in that error.
    target.mDcrImgTitle = Utils.findRequiredViewAsType(source, R.id.dcr_img_title, "field 'mDcrImgTitle'", ImageView.class);
    // The close icon is looked up once. That one view serves as the field, the saved reference and
    // the click source.
    view = Utils.findRequiredView(source, R.id.dcr_img_close, "field 'mDcrImgClose' and method 'onClick'");
    target.mDcrImgClose = Utils.castView(view, R.id.dcr_img_close, "field 'mDcrImgClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDcrTextTitle = Utils.findRequiredViewAsType(source, R.id.dcr_text_title, "field 'mDcrTextTitle'", TextView.class);
    target.mDcrTextDesc = Utils.findRequiredViewAsType(source, R.id.dcr_text_desc, "field 'mDcrTextDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.du_btn_confirm, "field 'mDuBtnConfirm' and method 'onClick'");
    target.mDuBtnConfirm = Utils.castView(view, R.id.du_btn_confirm, "field 'mDuBtnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.du_btn_cancel, "field 'mDuBtnCancel' and method 'onClick'");
    target.mDuBtnCancel = Utils.castView(view, R.id.du_btn_cancel, "field 'mDuBtnCancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both dividers are bound as plain View with no cast, because the dialog only changes their
    // visibility.
    target.mDuViewBtnDiving = Utils.findRequiredView(source, R.id.du_view_btn_diving, "field 'mDuViewBtnDiving'");
    target.mDuViewBtnTopDiving = Utils.findRequiredView(source, R.id.dcr_view_btn_top_diving, "field 'mDuViewBtnTopDiving'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmResultDialog target = this.target;
    // Throws on a second call, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDcrImgTitle = null;
    target.mDcrImgClose = null;
    target.mDcrTextTitle = null;
    target.mDcrTextDesc = null;
    target.mDuBtnConfirm = null;
    target.mDuBtnCancel = null;
    target.mDuViewBtnDiving = null;
    target.mDuViewBtnTopDiving = null;

    // Each listener captured the dialog. Setting the listeners to null means the views no longer
    // keep the dialog reachable.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
