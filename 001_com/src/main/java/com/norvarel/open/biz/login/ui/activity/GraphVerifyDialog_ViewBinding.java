/*
 * Connects GraphVerifyDialog's annotated fields and click methods to the views of its layout, and
 * undoes that on unbind. The constructor looks up each required view by id and assigns it to the
 * dialog's field. It attaches debounced click listeners that call onViewClicked for the close icon
 * and getImageCode for both the image and the refresh frame. unbind sets those fields to null and
 * removes the three listeners, and it can succeed only once.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.roundPwdView.RoundPwdView;

public class GraphVerifyDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    private GraphVerifyDialog target;
    /**
     * The three clickable views are kept so that unbind can remove their listeners.
     */
    private View closeView;
    private View codeView;
    private View refreshView;

    @UiThread
    public GraphVerifyDialog_ViewBinding(final GraphVerifyDialog target, View source) {
        this.target = target;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.iv_verify_close, "field 'ivVerifyClose' and method 'onViewClicked'");
        target.ivVerifyClose = Utils.castView(view, R.id.iv_verify_close, "field 'ivVerifyClose'", ImageView.class);
        this.closeView = view;
        // DebouncingOnClickListener ignores clicks that come too soon after one it has just
        // handled, so a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.rlViewContainer = Utils.findRequiredViewAsType(source, R.id.rl_view_container, "field 'rlViewContainer'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_code, "field 'ivCode' and method 'getImageCode'");
        target.ivCode = Utils.castView(view, R.id.iv_code, "field 'ivCode'", ImageView.class);
        this.codeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getImageCode();
            }
        });
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        // The refresh frame and the image both call getImageCode, so tapping either one loads a
        // new captcha.
        view = Utils.findRequiredView(source, R.id.rl_refresh, "field 'rlRefresh' and method 'getImageCode'");
        target.rlRefresh = Utils.castView(view, R.id.rl_refresh, "field 'rlRefresh'", FrameLayout.class);
        this.refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getImageCode();
            }
        });
        target.llGraphVerification = Utils.findRequiredViewAsType(source, R.id.ll_graph_verification, "field 'llGraphVerification'", LinearLayout.class);
        target.rpvNormal = Utils.findRequiredViewAsType(source, R.id.rpv_normal, "field 'rpvNormal'", RoundPwdView.class);
        target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
        target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GraphVerifyDialog target = this.target;
        if (target == null) {
            // A second unbind throws rather than acting on fields that are already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivVerifyClose = null;
        target.rlViewContainer = null;
        target.tvTitle = null;
        target.ivCode = null;
        target.ivRefresh = null;
        target.rlRefresh = null;
        target.llGraphVerification = null;
        target.rpvNormal = null;
        target.tvPrompt = null;
        target.svRoot = null;
        // Removing the listeners stops these views from calling into the dialog once its fields
        // are cleared.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.codeView.setOnClickListener(null);
        this.codeView = null;
        this.refreshView.setOnClickListener(null);
        this.refreshView = null;
    }
}
