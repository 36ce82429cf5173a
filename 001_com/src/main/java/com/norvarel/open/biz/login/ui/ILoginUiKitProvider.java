package com.norvarel.open.biz.login.ui;

import java.util.ArrayList;

/**
 * The look and the login ways of the login screens, as the hosting app configures them (registered
 * in the service registry). Ints are resource ids, 0 for none, except getImageCaptchaBorderLine (a
 * colour).
 */
public interface ILoginUiKitProvider {

    /** Keys of the login ways the pages offer, in order. */
    ArrayList<String> getLoginWays();

    /** Keys of further ways (WeChat when configured). */
    ArrayList<String> getOtherWays();

    /** The key of the way the login page opens on. */
    String getDefaultLoginWay();

    int getAppLogo();

    String getAppName();

    /** Colour resource of the login buttons' text. */
    int getLoginButtonTextColor();

    int getLoginButtonBackground();

    int getHighLightTextColor();

    /** True: the close button sits on the left. */
    boolean getClosePosition();

    int getCloseImage();

    int getFastLoginDrawable();

    /** Title of the one-tap page, in simple HTML. */
    String getFastLoginTitle();

    String getNoCaptchaTip();

    int getImageCaptchaBorderLine();

    int getLoadingIcon();

    /** String resource of the password-login button. */
    int getAccountLoginText();

    int getEditCursor();

    int getSmsCaptchaBottomLine();

    int getLoginBackground();

    boolean hidePhoneLogin();

    boolean hideWxLogin();
}
