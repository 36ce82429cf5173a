/*
 * Every public getter reads one manifest key through get(key, def), so a missing or empty value
 * falls back to the default. Nothing is cached, so each call asks the PackageManager again.
 * Getters whose default is the app's label or package name compute that default before the lookup,
 * even when the key is present. The two integer getters parse the text and fall back to 0.
 */
package com.quaveza.gcenter.sdk.single;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;

/**
 * The app's build configuration: the application's manifest meta-data GC_<GETTER_IN_UPPER_SNAKE>
 * (numbers come back as their text), "" when absent unless a getter names another default. The
 * SDK's own version is a constant.
 */
public class GCBuildConfigManager {

    /**
     * The SDK's own version is fixed in code rather than read from the manifest, so it is the same
     * whatever the app declares.
     */
    private static final int SDK_VERSION_CODE = 1;
    private static final String SDK_VERSION_NAME = "1.0.0";

    /**
     * getMetaData gives null for an absent key, and TextUtils.isEmpty treats null and "" alike. So
     * an empty manifest value also yields def.
     */
    private static String get(String key, String def) {
        String value = GCenterAppTools.getMetaData(App.get(), key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    private static String get(String key) {
        return get(key, "");
    }

    /**
     * The text is trimmed before parsing, so " 2 " gives 2. A missing key gives "0" and so 0. A
     * non-numeric value such as "x", or a number outside the int range, throws
     * NumberFormatException and also gives 0.
     */
    private static int getInt(String key) {
        try {
            return Integer.parseInt(get(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public static String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    public static String getAbtestAppId() {
        return get("GC_ABTEST_APP_ID");
    }

    public static String getAbtestMaidianTopicid() {
        return get("GC_ABTEST_MAIDIAN_TOPICID");
    }

    public static String getAntiSpyId() {
        return get("GC_ANTI_SPY_ID");
    }

    public static String getAppAccountId() {
        return get("GC_APP_ACCOUNT_ID");
    }

    public static String getAppName() {
        // With no GC_APP_NAME or GC_APP_NAME_CN key, both name getters return the application's
        // label.
        return get("GC_APP_NAME", GCenterAppTools.getAppName(App.get()));
    }

    public static String getAppNameCn() {
        return get("GC_APP_NAME_CN", GCenterAppTools.getAppName(App.get()));
    }

    public static String getAppNameEn() {
        return get("GC_APP_NAME_EN");
    }

    public static String getAppNameId() {
        return get("GC_APP_NAME_ID");
    }

    public static String getAppPlatform() {
        return get("GC_APP_PLATFORM");
    }

    public static String getBuglyAppId() {
        return get("GC_BUGLY_APP_ID");
    }

    public static String getCmccLoginAppId() {
        return get("GC_CMCC_LOGIN_APP_ID");
    }

    public static String getCmccLoginAppSecret() {
        return get("GC_CMCC_LOGIN_APP_SECRET");
    }

    public static String getCuccLoginAppId() {
        return get("GC_CUCC_LOGIN_APP_ID");
    }

    public static String getCuccLoginAppSecret() {
        return get("GC_CUCC_LOGIN_APP_SECRET");
    }

    public static String getGameAppId() {
        return get("GC_GAME_APP_ID");
    }

    public static String getGameSource() {
        return get("GC_GAME_SOURCE");
    }

    public static String getGlobalConfigFlagAppId() {
        return get("GC_GLOBAL_CONFIG_FLAG_APP_ID");
    }

    /**
     * "true" when the app brings its own ads: the SDK then starts none of its own.
     */
    public static String getIsUserAd() {
        // A manifest boolean arrives here as the text "true" or "false" through String.valueOf,
        // and the default is "false".
        return get("GC_IS_USER_AD", "false");
    }

    /**
     * 2 opens the login page, 1 logs in silently and then opens it, others log in silently or as
     * a guest.
     */
    public static int getLoginModel() {
        // An absent or unparseable GC_LOGIN_MODEL gives 0, which falls in the last group and so
        // logs in silently or as a guest.
        return getInt("GC_LOGIN_MODEL");
    }

    /**
     * 1 offers WeChat first and hides the phone login, 2 hides WeChat.
     */
    public static int getLoginWay() {
        // An absent or unparseable value gives 0, which is neither 1 nor 2, so both WeChat and the
        // phone login stay in their usual places.
        return getInt("GC_LOGIN_WAY");
    }

    public static String getMaidianAppname() {
        return get("GC_MAIDIAN_APPNAME");
    }

    public static String getMaidianTopicid() {
        return get("GC_MAIDIAN_TOPICID");
    }

    public static String getMaidianUrl() {
        return get("GC_MAIDIAN_URL");
    }

    public static String getOrionMaidianTopicid() {
        return get("GC_ORION_MAIDIAN_TOPICID");
    }

    public static String getNativeId() {
        return get("GC_NATIVE_ID");
    }

    public static String getPackageNameAndroid() {
        // With no GC_PACKAGE_NAME_ANDROID key, the installed package name is returned.
        return get("GC_PACKAGE_NAME_ANDROID", App.get().getPackageName());
    }

    /**
     * Each pay getter takes its default from the caller, so each caller decides what an absent key
     * means.
     */
    public static String getPayAppId(String def) {
        return get("GC_PAY_APP_ID", def);
    }

    public static String getPaySceneId(String def) {
        return get("GC_PAY_SCENE_ID", def);
    }

    public static String getPayUserType(String def) {
        return get("GC_PAY_USER_TYPE", def);
    }

    public static String getProtocolUserUrl() {
        return get("GC_PROTOCOL_USER_URL");
    }

    public static String getProtocolCmccLoginUrl() {
        return get("GC_PROTOCOL_CMCC_LOGIN_URL");
    }

    public static String getProtocolCuccLoginUrl() {
        return get("GC_PROTOCOL_CUCC_LOGIN_URL");
    }

    public static String getProtocolCtccLoginUrl() {
        return get("GC_PROTOCOL_CTCC_LOGIN_URL");
    }

    public static String getProtocolPrivacyUrl() {
        return get("GC_PROTOCOL_PRIVACY_URL");
    }

    public static String getQqLoginAppId() {
        return get("GC_QQ_LOGIN_APP_ID");
    }

    public static String getQqShareAppId() {
        return get("GC_QQ_SHARE_APP_ID");
    }

    public static String getWeiboShareAppId() {
        return get("GC_WEIBO_SHARE_APP_ID");
    }

    public static String getWxShareAppId() {
        return get("GC_WX_SHARE_APP_ID");
    }

    public static String getWxLoginAppId() {
        return get("GC_WX_LOGIN_APP_ID");
    }

    public static String getWxLoginAppSecret() {
        return get("GC_WX_LOGIN_APP_SECRET");
    }

    public static String getUmengAppKey() {
        return get("GC_UMENG_APP_KEY");
    }

    public static String getVersionAppId() {
        return get("GC_VERSION_APP_ID");
    }
}
