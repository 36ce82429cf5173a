package com.norvarel.open.qbase.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.qbase.account.UserInfoManager;

/**
 * Checks the stored login before the game signs in: its token is validated at the passport server,
 * and a token the server no longer takes (-126) is forgotten.
 */
public class LoginChecker {

    private static final int TOKEN_INVALID = -126;

    /**
     * The listener hears once, on the main thread, the token checked ("" when none is stored) and a
     * code: 0 valid, -126 no valid login (the store is then empty), else the code of the failure
     * that kept the check from ending (the login is kept).
     */
    public static void check(final OnCompleteListener listener) {
        final String token = UserInfoManager.getToken();
        if (TextUtils.isEmpty(token)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(token, TOKEN_INVALID, "未登录"));
            return;
        }
        LoginManager.getInstance().refreshUserInfo(App.get(), token, new LoginCallback<LoginResult<UserInfo>>() {
            @Override
            public void onSuccess(LoginResult<UserInfo> result) {
                listener.onComplete(token, 0, "");
            }

            @Override
            public void onFailed(Throwable error) {
                int code = error instanceof LoginApiException ? ((LoginApiException) error).code : ((LoginErrorException) error).errorCode;
                if (code == TOKEN_INVALID) {
                    UserInfoManager.logout(App.get());
                }
                listener.onComplete(token, code, error.getMessage());
            }

            @Override
            public void onCancel() {
                listener.onComplete(token, 1004, "已取消");
            }
        });
    }

    public interface OnCompleteListener {
        void onComplete(String token, int code, String message);
    }
}
