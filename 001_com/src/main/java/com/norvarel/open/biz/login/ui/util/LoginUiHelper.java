package com.norvarel.open.biz.login.ui.util;

import android.content.Context;
import android.widget.Toast;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.ILoginUiKitProvider;
import com.norvarel.open.biz.login.ui.LoginUiService;

import java.util.List;

/**
 * The login screens' way to the hosting app's {@link LoginUiService} and UI-kit config
 * ({@link ILoginUiKitProvider}), both looked up once in the registry until {@link #clearCache()},
 * and their toasts.
 */
public class LoginUiHelper {

    private static LoginUiService provider;
    private static ILoginUiKitProvider uiConfig;

    public static LoginUiService getProvider() {
        if (provider == null) {
            provider = ServiceManager.getService(LoginUiService.class);
        }
        return provider;
    }

    public static ILoginUiKitProvider getUiConfig() {
        if (uiConfig == null) {
            uiConfig = ServiceManager.getService(ILoginUiKitProvider.class);
        }
        return uiConfig;
    }

    /** The configured login ways, in a list of the caller's own. */
    public static List<String> getLoginWays() {
        return getUiConfig().getLoginWays();
    }

    /** The further ways configured (a last login by one of them opens the phone page). */
    public static List<String> getPreferredWays() {
        return getUiConfig().getOtherWays();
    }

    /** The way the configuration opens the login page on. */
    public static String getSavedWay() {
        return getUiConfig().getDefaultLoginWay();
    }

    public static void clearCache() {
        provider = null;
        uiConfig = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The server's or the kit's message of {@code error}, else a generic one. */
    public static void showError(Context context, Throwable error) {
        boolean known = error instanceof LoginApiException || error instanceof LoginErrorException;
        showToast(context, known ? error.getMessage() : "连接失败，请稍后重试");
    }
}
