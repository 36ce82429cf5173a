/*
 * Builds tracking event names as a prefix plus a suffix in three nested groups: GCSDK names start
 * with gcenter_, APP names start with app_, and GAME only holds the game_ prefix. Each prefix is
 * private, but nested classes share access, so GCSDK reads GAME.PREFIX directly. All values are
 * compile-time string constants.
 */
package com.quaveza.gcenter.sdk.common;

public class PointEvent {
    public static class GCSDK {
        private static final String PREFIX = "gcenter_";
        /**
         * Only the suffix literal is appended. For example, EVENT_INIT resolves to gcenter_init
         * and EVENT_OPEN_QTT_COIN_ACCOUNT to gcenter_open_coin_account.
         */
        public static final String EVENT_INIT = PREFIX + "init";
        public static final String EVENT_LOGIN = PREFIX + "login";
        public static final String EVENT_LOGOUT = PREFIX + "logout";
        public static final String EVENT_PAY = PREFIX + "pay";
        public static final String EVENT_SET_CALLBACK = PREFIX + "set_callback";
        public static final String EVENT_VIDEO_AD = PREFIX + "video_ad";
        public static final String EVENT_SPLASH_AD = PREFIX + "splash_ad";
        public static final String EVENT_BANNER_AD = PREFIX + "banner_ad";
        public static final String EVENT_FORCE_LOGIN = PREFIX + "force_login";
        public static final String EVENT_EXIT = PREFIX + "exit";
        public static final String EVENT_ALI_AUTH = PREFIX + "ali_pay_auth";
        public static final String EVENT_DIALOG_BANNER_AD = PREFIX + "dialog_banner_ad";
        public static final String EVENT_OPEN_WEB_PAGE = PREFIX + "open_web_page";
        public static final String EVENT_OPEN_QTT_COIN_ACCOUNT = PREFIX + "open_coin_account";
        public static final String EVENT_OPEN_CHANNEL_ACCOUNT = PREFIX + "open_channel_account";
        public static final String EVENT_OPEN_FEED_BACK = PREFIX + "open_feed_back_page";
        public static final String EVENT_OPEN_QR = PREFIX + "open_qr";
        public static final String EVENT_SUPER_LINK = PREFIX + "super_link";
        public static final String EVENT_PRIVACY = PREFIX + "privacy";
        public static final String EVENT_CLOSE_APP = PREFIX + "close_app";
        /**
         * These two break the gcenter_ pattern. EVENT_GAME_REPORT uses the GAME prefix and becomes
         * game_report, and EVENT_GAME_SHARE has no prefix at all, so its value is just share.
         */
        public static final String EVENT_GAME_REPORT = GAME.PREFIX + "report";
        public static final String EVENT_GAME_SHARE = "share";
    }

    public static class APP {
        private static final String PREFIX = "app_";
        /**
         * App is written out as app_application rather than built from PREFIX. EVENT_APP_CREATE,
         * which is built from PREFIX, comes out as app_application_create.
         */
        public static final String App = "app_application";

        public static final String EVENT_APP_CREATE = PREFIX + "application_create";
        public static final String EVENT_LAUNCH_END = PREFIX + "launch_end";
        public static final String EVENT_PER_USE_LONG = PREFIX + "per_use_long";
        public static final String EVENT_FIRST_ACT_START = PREFIX + "first_atx_start";
        public static final String EVENT_LOAD_UPGRADE = PREFIX + "load_upgrade";
        public static final String EVENT_LOAD = PREFIX + "config_load";
        public static final String EVENT_UPGRADE = PREFIX + "upgrade";
        public static final String EVENT_STAY = PREFIX + "alive_time";
        public static final String EVENT_PAGE = PREFIX + "page";
        public static final String EVENT_QUESTION = PREFIX + "user_question";//用户反馈
        public static final String EVENT_VIEW_PAGE = PREFIX + "view_page";
    }

    /**
     * This class has no public members and only supplies the game_ prefix used by
     * GCSDK.EVENT_GAME_REPORT.
     */
    public static class GAME {
        private static final String PREFIX = "game_";
    }

}
