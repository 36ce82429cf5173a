/*
 * Connects JFChangeBindPhonenumActivity's view fields and click handlers to an inflated view tree,
 * and later undoes that. The constructor looks up each id in source and stores the typed view in
 * the target's field. For the four clickable ids it keeps the view and installs a
 * DebouncingOnClickListener that calls back, contactKefu, getCaptchaCode or changePhonenum. unbind
 * nulls every field and removes those listeners, so the views no longer hold the activity, and a
 * second call throws.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

public class JFChangeBindPhonenumActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null; a null here means the bindings were already
     * cleared.
     */
    private JFChangeBindPhonenumActivity target;

    /**
     * These four keep the clickable views so unbind can remove their listeners; each stays null
     * when its id is not found in source.
     */
    private View view2131558623;
    private View view2131558624;
    private View view2131558628;
    private View view2131558630;

    @UiThread
    public JFChangeBindPhonenumActivity_ViewBinding(final JFChangeBindPhonenumActivity target, View source) {
        this.target = target;

        View view;
        // findViewById may return null; the field then stays null and no listener is set, which
        // matches the activity's @Optional handlers.
        view = source.findViewById(R.id.back_change);
        target.backChange = Utils.castView(view, R.id.back_change, "field 'backChange'", ImageView.class);
        if (view != null) {
            view2131558623 = view;
            // ButterKnife's debouncing listener drops a click that arrives right after one it has
            // just handled, then calls doClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.back();
                }
            });
        }
        view = source.findViewById(R.id.contact_kefu_change);
        target.contactKefuChange = Utils.castView(view, R.id.contact_kefu_change, "field 'contactKefuChange'", TextView.class);
        if (view != null) {
            view2131558624 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.contactKefu();
                }
            });
        }
        // Views without click handlers are looked up with findOptionalViewAsType, which allows a
        // missing id.
        target.edtLoginTelChange = Utils.findOptionalViewAsType(source, R.id.edt_login_tel_change, "field 'edtLoginTelChange'", ClearEditText.class);
        view = source.findViewById(R.id.tv_get_captcha_change);
        target.tvGetCaptchaChange = Utils.castView(view, R.id.tv_get_captcha_change, "field 'tvGetCaptchaChange'", TextView.class);
        if (view != null) {
            view2131558628 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.getCaptchaCode();
                }
            });
        }
        target.llLoginPwdChange = Utils.findOptionalViewAsType(source, R.id.ll_login_pwd_change, "field 'llLoginPwdChange'", LinearLayout.class);
        target.llInoutCaptchaChange = Utils.findOptionalViewAsType(source, R.id.ll_inout_captcha_change, "field 'llInoutCaptchaChange'", ClearEditText.class);
        view = source.findViewById(R.id.btn_confirm_change);
        target.btnConfirmChange = Utils.castView(view, R.id.btn_confirm_change, "field 'btnConfirmChange'", Button.class);
        if (view != null) {
            view2131558630 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.changePhonenum();
                }
            });
        }
        target.rlRealContainer = Utils.findOptionalViewAsType(source, R.id.rl_real_container, "field 'rlRealContainer'", LinearLayout.class);
        target.textViewChange = Utils.findOptionalViewAsType(source, R.id.tx_change, "field 'textViewChange'", TextView.class);
    }

    /**
     * Must run only once per binding; a second call fails at the target check below.
     */
    @Override
    @CallSuper
    public void unbind() {
        JFChangeBindPhonenumActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means that if this call is repeated, it throws instead
        // of touching the activity again.
        this.target = null;

        target.backChange = null;
        target.contactKefuChange = null;
        target.edtLoginTelChange = null;
        target.tvGetCaptchaChange = null;
        target.llLoginPwdChange = null;
        target.llInoutCaptchaChange = null;
        target.btnConfirmChange = null;
        target.rlRealContainer = null;
        target.textViewChange = null;

        // Removing each listener stops the kept views from calling into the activity, and dropping
        // the references releases them.
        if (view2131558623 != null) {
            view2131558623.setOnClickListener(null);
            view2131558623 = null;
        }
        if (view2131558624 != null) {
            view2131558624.setOnClickListener(null);
            view2131558624 = null;
        }
        if (view2131558628 != null) {
            view2131558628.setOnClickListener(null);
            view2131558628 = null;
        }
        if (view2131558630 != null) {
            view2131558630.setOnClickListener(null);
            view2131558630 = null;
        }
    }
}
