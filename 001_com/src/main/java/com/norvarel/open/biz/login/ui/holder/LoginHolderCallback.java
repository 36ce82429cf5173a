package com.norvarel.open.biz.login.ui.holder;

/**
 * What the pages of the login pager ask of the login page.
 */
public interface LoginHolderCallback {

    void onAccountLogin(String account, String password);

    void onWechatLogin();

    void onFastLogin();

    /** Shows page {@code page} of the pager. */
    void onSwitchPage(int page);

    /** Shows page {@code page} with {@code text} filled in. */
    void onSwitchPageWithText(int page, String text);
}
