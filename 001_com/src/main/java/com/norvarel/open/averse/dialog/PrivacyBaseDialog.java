/*
 * Base dialog for the privacy screens, holding the listener that subclasses call when their
 * buttons are tapped.
 */
package com.norvarel.open.averse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.listener.ActionListener;

public class PrivacyBaseDialog extends Dialog {

    protected Context context;
    protected ActionListener listener;

    /**
     * Applies only the base theme; the context field and the no-cancel, no-title setup come only
     * with the two-argument form.
     */
    public PrivacyBaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    public PrivacyBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

}
