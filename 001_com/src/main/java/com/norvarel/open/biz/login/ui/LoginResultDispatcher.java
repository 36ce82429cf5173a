package com.norvarel.open.biz.login.ui;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;

/**
 * The SDK's entry to the login screens: opens the login page, signs out, and hands the result of a
 * page opened with a callback code to the callback waiting under that code.
 */
public class LoginResultDispatcher {

    private static final LoginResultDispatcher INSTANCE = new LoginResultDispatcher();

    private final SparseArray<ActionCallback<String>> callbacks = new SparseArray<>();

    public static LoginResultDispatcher getInstance() {
        return INSTANCE;
    }

    public static void openLoginPage(Activity activity) {
        JFLoginActivity.startNormal(activity);
    }

    /** {@code loginParam} "force_tel_login" or "force_wechat_login" fixes the page it opens on. */
    public static void openLoginPage(Activity activity, String loginParam) {
        JFLoginActivity.startForceLoginWay(activity, loginParam);
    }

    /** For a guest to sign in to a real account (the page warns about the guest's assets). */
    public static void openLogin(Activity activity) {
        JFLoginActivity.startFrom(activity, "pay");
    }

    /** For a minor's account to be switched; {@code context} need not be an activity. */
    public static void dispatch(Context context) {
        JFLoginActivity.startFrom(context, "anti_addiction");
    }

    /**
     * Ends the session of {@code token} at the server; whatever it answers, the user is then signed
     * out once through {@link LoginUiService#onLogout}.
     */
    public static void logout(final Activity activity, String token) {
        LoginManager.getInstance().logout(activity, token, new LoginCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                LoginUiHelper.getProvider().onLogout(activity);
            }

            @Override
            public void onFailed(Throwable error) {
                LoginUiHelper.getProvider().onLogout(activity);
            }

            @Override
            public void onCancel() {
                LoginUiHelper.getProvider().onLogout(activity);
            }
        });
    }

    /** Runs, once, the callback waiting under {@code callbackCode}; none waits under an unknown one. */
    public void dispatch(int callbackCode, String data) {
        ActionCallback<String> callback = callbacks.get(callbackCode);
        callbacks.remove(callbackCode);
        if (callback != null) {
            callback.action(data);
        }
    }
}
