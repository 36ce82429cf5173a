/*
 * Gson target for the start response, holding ad settings, a list of index/time reward entries, an
 * int risk value, payment settings and a two-id wlx block. Each nested block is a static class
 * with its own fields, and any field whose key is absent keeps its initial value of null, 0 or
 * false. The toString methods render the ad and payment blocks as nested text.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 启动接口返回model，包含广告部分配置信息
 */
public class GCStartModel {

    @SerializedName("ad_config")
    public Config ad_config;

    /**
     * Filled from JSON key adv_index, not ad_reward_config; each array element becomes one
     * AdRewardConfig.
     */
    @SerializedName("adv_index")
    public List<AdRewardConfig> ad_reward_config;

    /**
     * A plain int, so a missing key leaves it at 0.
     */
    @SerializedName("risk")
    public int risk;

    @SerializedName("pay_config")
    public PayConfig pay_config;

    /**
     * Key wlx maps here, and WlxConfig reads only aid and sid, whereas GCWlxModel also reads cid
     * and pid.
     */
    @SerializedName("wlx")
    public WlxConfig wlx_config;

    public static class Config {
        /**
         * An explicit no-arg constructor lets Gson create Config through it, so the field
         * initializers below run before JSON values overwrite them.
         */
        public Config() {
        }

        /**
         * 屏蔽入口广告
         */
        @SerializedName("ad_screen_blacklist")
        public String ad_screen_blacklist;

        /**
         * ad_app_id
         */
        @SerializedName("app_id")
        public String app_id;

        /**
         * banner广告 code
         */
        @SerializedName("banner_ad_slot")
        public String banner_ad_slot;

        /**
         * video_category_id
         */
        @SerializedName("category")
        public String category;

        /**
         * cpc的广告
         */
        @SerializedName("cpc_adid")
        public String cpc_adid;

        /**
         * 穿山甲码
         */
        @SerializedName("csj_code_id")
        public String csj_code_id;

        /**
         * Kept as the raw string received; nothing in this class parses it.
         */
        @SerializedName("extra")
        public String extra;

        /**
         * 广点通appId
         */
        @SerializedName("gdt_appid")
        public String gdt_appid;

        /**
         * 激励兑换广告code
         */
        @SerializedName("interactive_ad_slot")
        public String interactive_ad_slot;

        /**
         * 开屏广告code
         */
        @SerializedName("screen_ad_slot")
        public String screen_ad_slot;

        /**
         * 视频广告code
         */
        @SerializedName("video_ad_slot")
        public String video_ad_slot;


        @SerializedName("platform_name")
        public String platform_name;

        /**
         * 开屏广告拉取倒计时
         */
        @SerializedName("screen_ad_countdown")
        public long screen_ad_countdown = 0;

        /**
         * 广告弹出到关闭倒计时
         */
        @SerializedName("screen_ad_countdown_close")
        public long screen_ad_countdown_close = 0;

        /**
         * 广告跳过倒计时
         */
        @SerializedName("screen_ad_skip")
        public long screen_ad_skip = 0;

        /**
         * 游戏加载时间
         */
        @SerializedName("game_loading_time")
        public long game_loading_time = 0;

        /**
         * 进度条时长
         */
        @SerializedName("process_bar_time")
        public long process_bar_time = 0;


        /**
         * Prints every Config field, quoting the string fields and printing the five long timings
         * bare, e.g. screen_ad_skip=0 when that key was missing.
         */
        @Override
        public String toString() {
            return "Config{" +
                    "ad_screen_blacklist='" + ad_screen_blacklist + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", banner_ad_slot='" + banner_ad_slot + '\'' +
                    ", category='" + category + '\'' +
                    ", cpc_adid='" + cpc_adid + '\'' +
                    ", csj_code_id='" + csj_code_id + '\'' +
                    ", extra='" + extra + '\'' +
                    ", gdt_appid='" + gdt_appid + '\'' +
                    ", interactive_ad_slot='" + interactive_ad_slot + '\'' +
                    ", screen_ad_slot='" + screen_ad_slot + '\'' +
                    ", video_ad_slot='" + video_ad_slot + '\'' +
                    ", platform_name='" + platform_name + '\'' +
                    ", screen_ad_countdown=" + screen_ad_countdown +
                    ", screen_ad_countdown_close=" + screen_ad_countdown_close +
                    ", screen_ad_skip=" + screen_ad_skip +
                    ", game_loading_time=" + game_loading_time +
                    ", process_bar_time=" + process_bar_time +
                    '}';
        }
    }

    /**
     * One reward entry built from each element of the adv_index array, made of an index string and
     * an int time.
     */
    public static class AdRewardConfig {
        public AdRewardConfig() {
        }

        @SerializedName("index")
        public String index;

        @SerializedName("time")
        public int time;

        @Override
        public String toString() {
            return "adRewardConfig{" +
                    "index='" + index + '\'' +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * Payment settings in which every value is a string except active, which is read from key
     * active_config and stays false when that key is absent.
     */
    public static class PayConfig{
        /**
         * 支付统计分析的app_id
         */
        @SerializedName("pay_app_id")
        public String pay_app_id;

        /**
         * 支付统计分析的场景
         */
        @SerializedName("pay_scene_id")
        public String pay_scene_id;


        @SerializedName("pay_user_type")
        public String pay_user_type;

        @SerializedName("pay_hide_way")
        public String pay_hide_way;

        @SerializedName("pay_hide_coin")
        public String pay_hide_coin;


        @SerializedName("active_config")
        public boolean active = false;


        /**
         * Prints the five string fields; active is not part of the output.
         */
        @Override
        public String toString() {
            return "PayConfig{" +
                    "pay_app_id='" + pay_app_id + '\'' +
                    ", pay_scene_id='" + pay_scene_id + '\'' +
                    ", pay_user_type='" + pay_user_type + '\'' +
                    ", pay_hide_way='" + pay_hide_way + '\'' +
                    ", pay_hide_coin='" + pay_hide_coin + '\'' +
                    '}';
        }
    }


    /**
     * Both ids start as null and remain null unless the keys aid or sid are present.
     */
    public static class WlxConfig{

        /**
         * wlx_app_id
         */
        @SerializedName("aid")
        public String wlx_app_id = null;

        /**
         * wlx_source_id
         */
        @SerializedName("sid")
        public String wlx_source_id = null;
    }


    /**
     * Embeds the toString output of ad_config and pay_config, or the text null when either block
     * is absent.
     */
    @Override
    public String toString() {
        return "GCStartModel{" +
                "ad_config=" + ad_config +
                ", risk=" + risk +
                ", pay_config=" + pay_config +
                '}';
    }


}
