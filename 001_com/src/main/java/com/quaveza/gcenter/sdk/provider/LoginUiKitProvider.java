/*
 * Configures the login screens: which login ways appear and which is the default, plus logos,
 * colors, drawables, texts and links. The choices depend on GCBuildConfigManager.getLoginWay(): 1
 * makes wechat the default and hides phone login, 2 keeps fast login as the default and hides
 * wechat login, and any other value keeps fast login as the default with nothing hidden. Button
 * text color and background follow GCenterAppTools.isAppLandScape().
 */
package com.quaveza.gcenter.sdk.provider;

import android.graphics.Color;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.biz.login.ui.ILoginUiKitProvider;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;

import java.util.ArrayList;

@QkServiceDeclare(api = ILoginUiKitProvider.class, singleton = true)
public class LoginUiKitProvider implements ILoginUiKitProvider {

    public boolean isDebugMode() {
        return App.isDebug();
    }

    @Override
    public ArrayList<String> getLoginWays() {
        ArrayList<String> ways = new ArrayList<>();
        // The list is returned in the order the ways are added: tel, fast, account.
        ways.add("tel_login");
        ways.add("fast_login");
        ways.add("account_login");
        return ways;
    }

    @Override
    public ArrayList<String> getOtherWays() {
        ArrayList<String> ways = new ArrayList<>();
        // Wechat is listed only if both the app id and the secret are non-empty; otherwise the
        // returned list is empty.
        if (!TextUtils.isEmpty(GCBuildConfigManager.getWxLoginAppId()) && !TextUtils.isEmpty(GCBuildConfigManager.getWxLoginAppSecret())) {
            ways.add("wechat_login");
        }

        return ways;
    }

    @Override
    public String getDefaultLoginWay() {
        // Only login way 1 selects wechat_login; for example, 2 and 0 both give fast_login.
        if (GCBuildConfigManager.getLoginWay() == 1) {
            return "wechat_login";
        }
        return "fast_login";
    }

    @Override
    public int getAppLogo() {
        return R.mipmap.app_launcher_icon;
    }

    @Override
    public String getAppName() {
        return GCBuildConfigManager.getAppName();
    }

    @Override
    public int getLoginButtonTextColor() {
        // Landscape uses black text with the landscape background, and portrait uses white text
        // with the regular background.
        return GCenterAppTools.isAppLandScape() ? R.color.gc_color_black : R.color.gc_color_white;
    }

    @Override
    public int getLoginButtonBackground() {
        return GCenterAppTools.isAppLandScape() ? R.drawable.gc_bg_login_btn_land : R.drawable.gc_bg_login_btn;
    }


    @Override
    public int getHighLightTextColor() {
        return R.color.gc_highlight_color;
    }

    @Override
    public boolean getClosePosition() {
        return true;
    }

    @Override
    public int getCloseImage() {
        return 0;
    }

    @Override
    public int getFastLoginDrawable() {
        return R.mipmap.fastlogin_img;
    }

    @Override
    public String getFastLoginTitle() {
        // The title contains an inline font tag that colors its last phrase; the tag takes effect
        // only where the text is rendered as HTML.
        return "登录后观看视频即可<font color=\"#FB653F\">赚现金</font>";
    }

    @Override
    public String getNoCaptchaTip() {
        // Four numbered hints separated by newline characters.
        return "1. 检查手机号码是否输入正确\n2. 检查手机是否停机\n3. 等待60秒后重新获取验证码\n4. 使用微信登录";
    }



    @Override
    public int getImageCaptchaBorderLine() {
        return Color.RED;
    }

    public boolean showHelp() {
        return true;
    }

    public String getHelpUrl() {
        return "http://www.portal.example";
    }

    @Override
    public int getLoadingIcon() {
        return 0;
    }

    @Override
    public int getAccountLoginText() {
        return R.string.gc_login_btn_text;
    }

    @Override
    public int getEditCursor() {
        return R.drawable.gc_login_edit_cursor;
    }

    @Override
    public int getSmsCaptchaBottomLine() {
        return R.drawable.account_selector_captcha_input;
    }

    @Override
    public int getLoginBackground() {
        return R.mipmap.account_login_title_bg;
    }

    @Override
    public boolean hidePhoneLogin() {
        // Phone login is hidden for login way 1, which matches the wechat default chosen by
        // getDefaultLoginWay.
        return GCBuildConfigManager.getLoginWay() == 1;
    }

    @Override
    public boolean hideWxLogin() {
        // Wechat login is hidden only for login way 2.
        return GCBuildConfigManager.getLoginWay() == 2;
    }

    public String getClauseUrl() {
        return "http://www.portal.example";
    }

    public String getPrivacyUrl() {
        return null;
    }
}
