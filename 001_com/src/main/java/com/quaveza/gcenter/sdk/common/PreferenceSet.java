/*
 * Names the keys of stored preference entries for pay settings, tokens, user labels, privacy,
 * teen-mode records and deep links. It also holds three string values for a stored choice.
 */
package com.quaveza.gcenter.sdk.common;

public class PreferenceSet {

    public static final String KEY_PAY_USER_TYPE = "key_pay_user_type";
    public static final String KEY_PAY_APP_ID = "key_pay_app_id";
    public static final String KEY_PAY_SCENE_ID = "key_pay_scene_id";
    public static final String KEY_PAY_HIDE_COIN = "key_pay_hide_coin";
    public static final String KEY_PAY_HIDE_WAY = "key_pay_hide_way";
    public static final String KEY_IS_EMULATOR = "key_is_emulator";
    public static final String KEY_AD_REWARD_CONFIG = "key_ad_reward_config";

    public static final String SP_KEY_GTOKEN = "game_center_token";
    public static final String SP_KEY_USER_LABEL = "game_center_user_label";

    /**
     * A stored choice is kept as text: 0 for unset, 1 for allow and -1 for reject.
     */
    public static final String SP_VALUE_UNSET = "0";
    public static final String SP_VALUE_ALLOW = "1";
    public static final String SP_VALUE_REJECT = "-1";

    /**
     * KEY_TEENAGER_DIALOG_RECORD_DAY and KEY_RECORD_DAY share the value key_record_day, so in one
     * preference file they read and write the same entry.
     */
    public static final String KEY_TEENAGER_DIALOG_RECORD_DAY = "key_record_day";

    public static final String KEY_RECORD_TIME = "key_record_time";

    public static final String KEY_RECORD_DAY = "key_record_day";

    public static final String KEY_HAS_SILENT_LOGIN = "silent_login_status";

    public static final String KEY_NLX_DEEP_LINK = "nlx_deep_link";

    public static final String SP_USER_LABEL_SKIP = "game_center_user_label_skip";

    public static final String KEY_WLX_INFO_CONSUMED = "key_wlx_info_consumed";

    public static final String SP_KEY_PRIVACY_ALLOWED = "game_center_privacy_allowed";
}
