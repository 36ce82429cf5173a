package com.norvarel.open.biz.login.ui;

import android.content.Context;

import com.norvarel.open.biz.account.UserInfo;

/**
 * What the login screens ask of the app that hosts them (registered in the service registry): the
 * signed-in user, what follows a login or a logout, and the app's clause and customer-service pages.
 */
public interface LoginUiService {

    /** The title of the login page was tapped six times in a row. */
    void onQlab(Context context);

    /** Opens clause {@code type} (1 user, 2-4 carriers CMCC/CUCC/CTCC, 5 privacy). */
    void toClause(Context context, int type, String url);

    void toCustomerService(Context context);

    /** Keeps {@code userInfo} as the signed-in user. */
    void updateUserInfo(Context context, UserInfo userInfo);

    UserInfo getUserInfo();

    /** A login by {@code source} (a login way) succeeded on the page opened from {@code callId}. */
    void onLogin(Context context, String source, String callId);

    /** The user is signed out (asked for, or the token was refused). */
    void onLogout(Context context);
}
