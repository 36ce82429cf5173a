/*
 * Reports a stored deep link to the game centre for attribution. A new link is saved to
 * preferences and sent with type "1", and after login the saved link is sent again with type "2".
 * Only a successful send clears the saved value, so a failed or cancelled send keeps it for the
 * next login.
 */
package com.quaveza.gcenter.sdk.single;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;

public class GCAttributionManager {

    public static void loginComplete() {
        // Reads the saved link with an empty default; an empty value means there is nothing to
        // report.
        String deeplink = PreferenceUtil.getString(App.get(), "nlx_deep_link", "");
        sendNlxDeepLink(deeplink, "2");
    }

    public static void updateDeepLink(final String deeplink) {
        // Saved before sending, so the link survives if the request below fails.
        PreferenceUtil.putObject(App.get(), "nlx_deep_link", deeplink);
        sendNlxDeepLink(deeplink, "1");
    }

    private static void sendNlxDeepLink(final String deeplink, String type) {
        // Empty or null links are never sent.
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }
        GameCenterApi.sendNlxDeepLink(App.get(), deeplink, type, new IRequestCallback<BasicResponse<Object>>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(BasicResponse<Object> response) {
                // Clearing on success means each saved link is reported successfully once; a later
                // login then finds the empty value and sends nothing.
                PreferenceUtil.putObject(App.get(), "nlx_deep_link", "");
            }

            @Override
            public void onFailed(BasicApiException e) {

            }
        });
    }
}
