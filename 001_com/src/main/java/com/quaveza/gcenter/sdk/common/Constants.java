/*
 * Holds string constants shared across the SDK. These are relative request paths, names of request
 * parameters, the download location and key of a player library archive, and a few fixed values
 * such as the OS name. Nothing is computed; each value is a literal.
 */
package com.quaveza.gcenter.sdk.common;

public class Constants {
    public static final String META_LOG_DEBUG = "LOG_DEBUG";

    public static final String GameActivity = "GameActivity";

    /**
     * This differs from PreferenceSet.SP_KEY_GTOKEN, which has the same name but the value
     * game_center_token, so the two address different stored entries.
     */
    public static final String SP_KEY_GTOKEN = "gapp_token";

    public static final String VALUE_SDK_TYPE = "";
    public static final String VALUE_OS = "android";

    /**
     * Each path starts with /x/ and carries no host, so a caller must put one in front before
     * making a request.
     */
    public static final String URL_GET_TEENAGER_STATUS = "/x/anti_addiction/tip";//获取青少年模式
    public static final String URL_GET_TEENAGER_DIALOG = "/x/anti_addiction/teen_mode";//选择青少年模式

    public static final String URL_GET_CERT = "/x/anti_addiction/cert";//登陆实名认证接口

    public static final String URL_POST_LAXIN_REPORT = "/x/laxin/report";

    public static final String URL_CALL_START = "/x/v1/app/config";//调用启动

    public static final String URL_OPEN_GAME = "/x/open/game";//开始启动

    public static final String URL_POST_NLX_SHARE = "/x/gapp/nlx-share";

    public static final String URL_GET_G_TOKEN = "/x/user/token";

    public static final String URL_GET_USER_INFO = "/x/home-page/gapp/user-info";//获取用户信息

    public static final String URL_GET_QAP_TOKEN = "/x/gapp/pay-config";//获取支付config信息

    public static final String URL_UT = "/x/open/user/ticket";//更新渠道ut

    /**
     * Download location of a zip archive, with a checksum field and a key string kept next to it.
     */
    public static final String PLAYER_SO_URL = "https://static.sdk.example/zip/qkmLibs_v2020041511.zip";
    public static final String PLAYER_SO_MD5 = "";
    public static final String PLAYER_SO_KEY = "SCX_player_sdk_opt_all_v2020041511";

    /**
     * User labels have two query paths, the original one and a v2 one, next to the path that sends
     * labels.
     */
    public static final String URL_GET_USER_LABEL = "/x/guide/collect/info";
    public static final String URL_GET_USER_LABEL_V2 = "/x/guide/collect/v2/query";
    public static final String URL_SEND_USER_LABEL = "/x/guide/collect/set";


    public static final String DEFAULT_AD_BANNER_SLOT_ID = "";
    public static final String DEFAULT_AD_VIDEO_SLOT_ID = "";

    /**
     * Several constant names differ from their values: PARAMS_E maps to the key enable and
     * PARAMS_NXL_DEEPLINK to act_str. When matching server fields, search by value, not by
     * constant name.
     */
    public static final String PARAMS_PLATFORM = "platform";
    public static final String PARAMS_GAME_TOKEN = "g_token";
    public static final String PARAMS_NATIVE_ID = "native_id";
    public static final String PARAMS_SDK_TYPE = "sdk_type";
    public static final String PARAMS_E = "enable";
    public static final String PARAMS_SHELL_VERSION_NAME = "shell_vn";
    public static final String PARAMS_SHELL_VERSION = "shell_v";
    public static final String PARAMS_TOKEN = "token";
    public static final String PARAMS_APP_NAME = "app_name";
    public static final String PARAMS_APP_ID = "app_id";
    public static final String PARAMS_ANDROID_ID = "android_id";
    public static final String PARAMS_DRAFT = "draft";
    public static final String PARAMS_LOAD_SO = "isLoadPlayerSo";
    public static final String PARAMS_SOURCE = "source";
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_VERSION_NAME = "";
    public static final String PARAMS_VERSION = "";
    public static final String PARAMS_TK = "";
    public static final String PARAMS_OS = "";
    public static final String PARAMS_DTU = "";
    public static final String PARAMS_MD5 = "";
    public static final String PARAMS_DEVICE = "";
    public static final String PARAMS_USER_MODE = "user_mode";
    public static final String PARAMS_USE_TIME = "duration";
    public static final String PARAMS_NXL_DEEPLINK = "act_str";
    public static final String PARAMS_TUID = "tuid";
    public static final String PARAMS_ORIGIN_TYPE = "origin_type";
    public static final String PARAMS_UUID = "uuid";
    public static final String PARAMS_OAID = "oaid";
}
