/*
 * Sends analytics events through DataTracker. Most methods build an event with the app name and
 * topic from GCBuildConfigManager, set page, event and action, and pass the extras through
 * getExtra, which copies the map and adds shared keys, including a session value set by init.
 * trackPspEvent and trackSuperLinkV3Event build a different event type with fixed topics and the
 * "android" platform, and the latter sends the caller's map without getExtra. init should run
 * before events are tracked, or they carry startId's initial value.
 */
package com.quaveza.gcenter.sdk.utils;

import com.norvarel.platform.datatracker.DataTracker;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

import java.util.HashMap;
import java.util.Random;

/**
 * 埋点辅助类，处理添加公共参数，设置topic等工作
 */
public class EventUtils {

    /**
     * Fixed topic for trackPspEvent, used there instead of the configured topic.
     */
    private static final String APP_TOPIC_PSP = "log_game_detect_collect";
    private static String startId = "";

    public static void init() {
        // Hashes the current time in milliseconds joined with a random float, so the id is an int
        // in decimal form and may start with a minus sign; each call replaces the value sent as
        // start_id.
        startId = String.valueOf((System.currentTimeMillis() + "|" + new Random().nextFloat()).hashCode());
    }

    public static void trackEvent(String page, String event, String action, HashMap extendInfo) {
        DataTracker.newEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .topic(GCBuildConfigManager.getMaidianTopicid())
                .page(page)
                .event(event)
                .action(action)
                .extendInfo(getExtra(extendInfo))
                .track();
    }

    /**
     * Builds the same event as trackEvent but ends with trackImmediate instead of track.
     */
    public static void trackEventImmediate(String page, String event, String action, HashMap extendInfo) {
        DataTracker.newEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .topic(GCBuildConfigManager.getMaidianTopicid())
                .page(page)
                .event(event)
                .action(action)
                .extendInfo(getExtra(extendInfo))
                .trackImmediate();
    }


    public static void trackPageShow(String page, String pageInfo) {
        DataTracker.newEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .topic(GCBuildConfigManager.getMaidianTopicid())
                .page(page, pageInfo)
                .event("view_page")
                .action("show")
                .onPageShow()
                .extendInfo(getExtra(null))
                .track();
    }

    public static void trackPageLeave(String page, String pageInfo) {
        DataTracker.newEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .topic(GCBuildConfigManager.getMaidianTopicid())
                .page(page, pageInfo)
                .event("use_time")
                .action("leave")
                .onPageLeave()
                .extendInfo(getExtra(null))
                .track();
    }


    public static void trackPspEvent(String page, String event, String action, HashMap<String, String> extendInfo) {
        // Adds platform "android" and encrypt(true), and uses APP_TOPIC_PSP rather than the
        // configured topic.
        DataTracker.newInnoEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .page(page)
                .action(action)
                .event(event)
                .topic(APP_TOPIC_PSP)
                .platform("android")
                .encrypt(true)
                .extendInfo(getExtra(extendInfo)).track();
    }


    public static void trackSuperLinkV3Event(String page, String event, String action, HashMap extendInfo) {
        // extendInfo goes out as passed, with no copy and no shared keys, so a caller's app_id is
        // kept rather than replaced.
        DataTracker.newInnoEvent()
                .app(GCBuildConfigManager.getAppNameEn())
                .page(page)
                .action(action)
                .event(event)
                .platform("android")
                .topic("wlx_superlink_log")
                .extendInfo(extendInfo).trackImmediate();
    }


    private static HashMap getExtra(HashMap newHashMap) {
        if (newHashMap == null) {
            newHashMap = new HashMap();
        } else {
            newHashMap = (HashMap) newHashMap.clone();   //切断对入参的引用
        }
        // These puts come after the copy, so they win over caller keys of the same name: a
        // caller's app_id is replaced by the game app id.
        newHashMap.put("engine_type", "native"); //统计参数的engine_type
        newHashMap.put("app_id", GCBuildConfigManager.getGameAppId()); //统计参数的app_id
        newHashMap.put("start_id", startId);
        newHashMap.put("shell_v", GCBuildConfigManager.getSdkVersionCode());
        return newHashMap;
    }
}
