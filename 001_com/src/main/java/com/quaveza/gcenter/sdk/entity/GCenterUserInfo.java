/*
 * Holds a user's identity data as public fields: a guest flag, channel id, ticket, app id,
 * platform, sdk type and an extension map. The constructor takes the app id and platform from the
 * build config, sets the sdk type to na and creates an empty ext map. toString() renders every
 * field, using getExt() for the map.
 */
package com.quaveza.gcenter.sdk.entity;

import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

import java.util.HashMap;
import java.util.Set;

/**
 * 用户信息类
 */
public class GCenterUserInfo {

    // 是否游客（true：游客，false：非游客）
    public boolean isGuest = false;

    // 渠道ID
    public String channelID;

    public String gCenterTicket;

    // 游戏ID
    public String appId;

    // 应用平台
    public String platform;

    // sdk类型（默认为na）
    public String sdkType;

    // 扩展字段
    public HashMap<String, String> ext;

    public GCenterUserInfo() {
        this.isGuest = false;
        this.appId = GCBuildConfigManager.getGameAppId();
        this.platform = GCBuildConfigManager.getAppPlatform();
        this.sdkType = "na";
        this.ext = new HashMap<>();
    }

    @Override
    public String toString() {
        return "GCenterUserInfo{" +
                "isGuest=" + isGuest +
                ", channelID='" + channelID + '\'' +
                ", gCenterTicket='" + gCenterTicket + '\'' +
                ", appId='" + appId + '\'' +
                ", platform='" + platform + '\'' +
                ", sdkType='" + sdkType + '\'' +
                ", ext=" + getExt() +
                ", isGuest=" + isGuest +
                '}';
    }

    /**
     * Builds {k=v,...}. For one entry a=1 the loop gives {a=1, and the trailing comma is deleted,
     * giving {a=1}; an empty map keeps just { and ends as {}.
     */
    private String getExt() {
        StringBuilder extStr = new StringBuilder("{");
        Set<String> keys = ext.keySet();
        for (String key : keys) {
            extStr.append(key).append("=").append(ext.get(key)).append(",");
        }
        if (extStr.length() > 1) {
            extStr.deleteCharAt(extStr.length() -1);
        }
        extStr.append("}");
        return extStr.toString();
    }
}
