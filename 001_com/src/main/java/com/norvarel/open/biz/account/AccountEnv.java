package com.norvarel.open.biz.account;

import android.content.Context;

/**
 * The application context of the account side, set when the login kit starts.
 */
public class AccountEnv {

    public static Context context;
}
