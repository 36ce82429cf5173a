package com.norvarel.qukan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.QKPageConfig;

/**
 * Base of the app's dialogs: shows only over a live activity, and may show on any page.
 */
public class BaseDialog extends Dialog implements DialogConstraintImp {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Shows the dialog unless {@code context} is an activity that is finishing or destroyed.
     */
    public void showReal(Context context) {
        if (context instanceof Activity && !ActivityUtils.isActivityAlive((Activity) context)) {
            return;
        }
        try {
            show();
        } catch (WindowManager.BadTokenException e) {
            Log.w("BaseDialog", "window gone: " + e);
        }
    }

    /** The flow name reported for this dialog; none by default. */
    public String sensorsFlowName() {
        return null;
    }

    /** The target URL reported for this dialog; none by default. */
    public String sensorsFlowTargetUrl() {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.Page page) {
        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return this;
    }
}
