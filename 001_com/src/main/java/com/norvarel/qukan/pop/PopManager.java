package com.norvarel.qukan.pop;

import android.app.Activity;
import android.app.Dialog;

import com.norvarel.framework.core.utils.ActivityUtils;

/**
 * Shows dialogs over an activity, subject to the dialog's own page rule.
 */
public class PopManager {

    /**
     * Shows {@code dialog} while {@code activity} is alive and, for a {@link DialogConstraintImp},
     * when it accepts the activity's page (named by a {@link QKPageConfig.PageNameProvider}).
     */
    public static void show(Activity activity, Dialog dialog) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (dialog instanceof DialogConstraintImp) {
            String name = activity instanceof QKPageConfig.PageNameProvider ? ((QKPageConfig.PageNameProvider) activity).getPageName() : null;
            if (!((DialogConstraintImp) dialog).checkCanShow(new QKPageConfig.Page(name))) {
                return;
            }
        }
        dialog.show();
    }
}
