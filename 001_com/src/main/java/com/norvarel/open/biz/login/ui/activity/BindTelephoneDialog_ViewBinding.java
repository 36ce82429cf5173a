/*
 * Wires BindTelephoneDialog to its layout. The constructor looks up each required view by id under
 * the source view, stores it in the dialog's fields, and gives the known, bind and exit views
 * click listeners that forward to onViewClicked. The clickable views are kept here so that unbind
 * can detach their listeners and clear the dialog's fields. Construction must come before unbind,
 * and unbind may run only once.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.round.RoundRelativeLayout;
import com.norvarel.open.biz.login.ui.widget.round.RoundTextView;

public class BindTelephoneDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings are already released.
     */
    private BindTelephoneDialog target;

    /**
     * Kept only so unbind can remove the click listeners. The exit view has no dialog field, so
     * exitView is its only reference.
     */
    private View knownView;
    private View bindTelephoneView;
    private View exitView;

    @UiThread
    public BindTelephoneDialog_ViewBinding(BindTelephoneDialog target, View source) {
        this.target = target;

        // Fails with the quoted description if the id is missing or the view has a different type,
        // so a layout change shows up here rather than later as a null field.
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_known, "field 'btnKnown' and method 'onViewClicked'");
        target.btnKnown = Utils.castView(view, R.id.btn_known, "field 'btnKnown'", RoundTextView.class);
        knownView = view;
        // The debouncing listener ignores a second click until the first is handled, so a double
        // tap cannot run onViewClicked and dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_bind_telephone, "field 'btnBindTelephone' and method 'onViewClicked'");
        target.btnBindTelephone = Utils.castView(view, R.id.btn_bind_telephone, "field 'btnBindTelephone'", RoundTextView.class);
        bindTelephoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.llBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RoundRelativeLayout.class);
        target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
        // Bound for clicks only; the dialog keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.img_exit, "method 'onViewClicked'");
        exitView = view;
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
        BindTelephoneDialog target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTips = null;
        target.btnKnown = null;
        target.btnBindTelephone = null;
        target.llBind = null;
        target.rlContent = null;
        target.imgTop = null;

        // Detaching the listener drops the anonymous class that holds the target, so the view no
        // longer keeps the dialog reachable.
        knownView.setOnClickListener(null);
        knownView = null;

        bindTelephoneView.setOnClickListener(null);
        bindTelephoneView = null;

        exitView.setOnClickListener(null);
        exitView = null;
    }
}
