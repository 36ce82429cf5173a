package com.norvarel.open.qbase.account;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserInfo;

/**
 * The account store: the signed-in user, kept as JSON in the app's preferences. Every read gives a
 * fresh copy and never null (no user reads as an empty one).
 */
public class UserInfoManager {

    private static final String KEY_USER_INFO = "key_user_info";

    /**
     * Keeps {@code userInfo} as the current user; null or {@link UserInfo#EMPTY} signs out.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        PreferenceUtil.putObject(App.get(), KEY_USER_INFO, userInfo == null ? null : JSONUtils.toJson(userInfo));
    }

    public static UserInfo getUserInfo() {
        UserInfo userInfo = JSONUtils.fromJson(PreferenceUtil.getString(App.get(), KEY_USER_INFO), UserInfo.class);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return getUserInfo().getToken();
    }

    public static String getMemberId() {
        return getUserInfo().getMemberId();
    }

    /**
     * Forgets the user on this device; the game hears nothing of it.
     */
    public static void logout(Context context) {
        PreferenceUtil.putObject(context, KEY_USER_INFO, null);
    }
}
