package com.norvarel.open.biz.login.ui.error;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.open.biz.login.repository.LoginApiException;

/**
 * Decides whether a login error may get an action dialog.
 */
public class ErrorDialogHelper {

    /** Only a refusal of the server, over a live activity. */
    public static boolean shouldShowDialog(Context context, Throwable error) {
        return context instanceof Activity && ActivityUtils.isActivityAlive((Activity) context)
                && error instanceof LoginApiException;
    }
}
