package com.quaveza.gcenter.sdk.utils;

import com.norvarel.open.manager.JFIdentifierManager;

import java.util.HashMap;

/**
 * 埋点上报
 */
public class EventReport {
    private static final String TAG = EventReport.class.getSimpleName();
    /**
     * Values passed as counterType to reportWlxEvent.
     */
    public static final String COUNTER_TYPE_REQUEST = "10001"; // 代表曝光请求次数
    public static final String COUNTER_TYPE_RECEIVE = "10002"; // 代表曝光返回次数
    public static final String COUNTER_TYPE_CONSUMED = "10003";// 代表曝光消耗次数

    /**
     * 上报GCSDK相关信息
     *
     * @param event  event
     * @param action action
     */
    public static void reportGCSDKCommonEvent(String event, String action) {
        // A null extendInfo is allowed; getExtra then starts from an empty map.
        reportGCSDKCommonEvent(event, action, null);
    }

    /**
     * 上报GCSDK相关信息
     *
     * @param event      event
     * @param action     action
     * @param extendInfo 扩展参数
     */
    public static void reportGCSDKCommonEvent(String event, String action, HashMap extendInfo) {
        // extendInfo may be null. getExtra works on a copy, so the caller's map is never changed
        // by the common keys it adds.
        EventUtils.trackEvent("NAGame/Sdk", event, action, extendInfo);
    }

    /**
     * 上报和广告相关的统计数据
     *
     * @param event event
     * @param action action
     * @param slot_id 广告位ID
     */
    public static void reportGCSDKADEvent(String event, String action, String slot_id) {
        // The map is raw-typed, so any value type is accepted. Common params are added later on a
        // copy made by getExtra.
        HashMap map = new HashMap();
        map.put("slot_id", slot_id);
        EventUtils.trackEvent("NAGame/Sdk", event, action, map);
    }

    /**
     * 上传游戏信息
     *
     * @param extendInfo 扩展参数
     */
    public static void reportGameInfoEvent(HashMap<String, String> extendInfo) {
        EventUtils.trackEvent("NAGame/Game", "game_report", "report", extendInfo);
    }

    /**
     * 上报宿主相关信息
     *
     * @param event  event
     * @param action action
     */
    public static void reportAppEvent(String event, String action) {
        EventUtils.trackEvent("NAGame/App", event, action, null);
    }

    /**
     * 上报application.create
     *
     * @param extendInfo 扩展参数
     */
    public static void reportApplicationCreate(HashMap<String, String> extendInfo) {
        EventUtils.trackEvent("NAGame/App", "app_application_create", "time", extendInfo);
    }


    /**
     * 上报share
     *
     * @param index    source of the share, stored as "index"
     * @param shareObj share content as text, stored as "shareObj"
     */
    public static void reportGCSDKShareEvent(String index, String shareObj) {
        HashMap extendInfo = new HashMap();
        // The event and action sent are always "share"/"start".
        extendInfo.put("index", index);
        extendInfo.put("shareObj", shareObj);
        EventUtils.trackEvent("NAGame/Sdk", "share", "start", extendInfo);
    }


    /**
     * 游戏super link数据上报.
     *
     * @param action
     * @param counterType 上报类型，见 COUNTER_TYPE_*
     * @param appId       游戏ID
     * @param sourceId    游戏来源ID
     * @param productId   产品ID
     * @param categoryId  品类ID
     */
    public static void reportWlxEvent(String action, String counterType, String appId, String sourceId, String productId, String categoryId) {
        HashMap extendInfo = new HashMap();
        extendInfo.put("counter_type", counterType);
        extendInfo.put("app_id", appId);
        extendInfo.put("source_id", sourceId);
        extendInfo.put("product_id", productId);
        extendInfo.put("category_id", categoryId);
        // The OAID is read again on every call.
        extendInfo.put("oaid", JFIdentifierManager.getInstance().getOaid());
        // trackSuperLinkV3Event sends this map as it is, without getExtra. So there is no
        // engine_type, start_id or shell_v, and app_id here is the game ID argument rather than
        // the configured one. The event is sent immediately.
        EventUtils.trackSuperLinkV3Event("NAGame/Sdk", "gcenter_super_link", action, extendInfo);
    }

}
