/*
 * Collects the parameters of one payment request and serializes them either as JSON text or as a
 * string map. The constructor takes the app id, platform, game name, source, tuid and dtu from
 * build-config and channel helpers. Callers then set the amount, ids, names and notify URL, and
 * may add extra pairs. toString() and toHashMap() both write the same keys, with the extras packed
 * into one JSON string under ext.
 */
package com.quaveza.gcenter.sdk.entity;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ChannelUtils;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.utils.GCenterTools;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付参数
 */
public class GCPayInfo {

    private String appId; // 游戏id
    private String platform; // 平台参数
    private String gameName; // 游戏英文名
    private String source; // 游戏包标
    /**
     * Defaults to 100 when setAmount is never called; it is serialized as an int in JSON and as
     * decimal text in the map.
     */
    private int money = 100; // 支付金额
    /**
     * No setter changes it, so every serialized request carries land 0.
     */
    private int land = 0;

    /**
     * Starts null, unlike the empty-string fields below; see toString() and toHashMap() for how
     * the two outputs treat nulls differently.
     */
    private String openId; // 用户openId
    private String userId = ""; // 用户ID
    private String userName = ""; // 用户名
    private String roleId = ""; // 角色ID
    private String roleName = ""; // 角色名
    private String dtu = "";
    private int serverId = 0; // 服务器ID
    private String serverName = "";
    private String goodsName = ""; // 商品名
    private String notifyUrl; // 游戏回调地址
    /**
     * Extra pairs added through addExtra; it is created empty and never reassigned, so getExtra()
     * never sees null.
     */
    private HashMap<String, String> ext = new HashMap<>();
    private String tuid;

    private static final String KEY_APP_ID = "appId";
    private static final String KEY_PL = "platform";
    private static final String KEY_GAME_NAME = "gameName";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_TU_ID = "tuid";
    private static final String KEY_NAME = "goods_name";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_NOTIFY_URL = "notifyUrl";
    private static final String KEY_MONEY = "money";
    private static final String KEY_CP_UID = "out_user_id";
    private static final String KEY_CP_RID = "out_role_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_ROLE_NAME = "role_name";
    private static final String KEY_AREA_ID = "game_area_id";
    private static final String KEY_SERVER_NAME = "server_name";
    private static final String KEY_DTU = "dtu";
    private static final String KEY_LAND = "land";
    private static final String KEY_OPEN_ID = "openId";
    private static final String KEY_EXT = "ext";

    /**
     * Values from the config helpers are read once here, so later config changes do not reach an
     * instance that already exists.
     */
    public GCPayInfo() {
        this.appId = GCBuildConfigManager.getGameAppId();
        this.platform = GCBuildConfigManager.getAppPlatform();
        this.gameName = GCBuildConfigManager.getAppNameEn();
        this.source = GCBuildConfigManager.getGameSource();
        this.land = 0;
        this.tuid = GCenterTools.getTUid();
        this.dtu = ChannelUtils.getChannel(App.get());
    }

    /**
     * Ignores null or empty keys. A repeated key replaces the earlier value, and a null value is
     * stored but dropped later when packed as JSON.
     */
    public void addExtra(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ext.put(key, value);
    }

    public void setNoticeUrl(String url) {
        this.notifyUrl = url;
    }

    public void setAmount(int amount) {
        this.money = amount;
    }

    public void setOpenId(String id) {
        this.openId = id;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public void setRoleId(String id) {
        this.roleId = id;
    }

    public void setRoleName(String name) {
        this.roleName = name;
    }

    public void setServerId(int id) {
        this.serverId = id;
    }

    public void setServerName(String name) {
        this.serverName = name;
    }

    public void setGoodsName(String name) {
        this.goodsName = name;
    }

    /**
     * Packs the extras into one JSON object string, for example {"a":"1"}; an empty map gives {}.
     * Android's JSONObject.put removes a key whose value is null, so null-valued extras are left
     * out.
     */
    private String getExtra() {
        JSONObject jExt = new JSONObject();
        Set<String> keys = ext.keySet();
        for (String key : keys) {
            try {
                jExt.put(key, ext.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jExt.toString();
    }

    @Override
    public String toString() {
        // JSONObject.put drops null values, so the key for an unset notifyUrl or openId is absent
        // from the text.
        JSONObject jParams = new JSONObject();
        try {
            jParams.put(KEY_NOTIFY_URL, notifyUrl);
            jParams.put(KEY_MONEY, money);
            jParams.put(KEY_OPEN_ID, openId);
            jParams.put(KEY_APP_ID, appId);
            jParams.put(KEY_PL, platform);
            jParams.put(KEY_GAME_NAME, gameName);
            jParams.put(KEY_SOURCE, source);
            jParams.put(KEY_LAND, land);
            jParams.put(KEY_TU_ID, tuid);
            // ext holds the extras as a string, so it appears as escaped JSON text inside this
            // object, not as a nested object.
            jParams.put(KEY_EXT, getExtra());

            jParams.put(KEY_CP_RID, roleId);
            jParams.put(KEY_CP_UID, userId);
            jParams.put(KEY_AREA_ID, serverId);
            jParams.put(KEY_DTU, dtu);
            jParams.put(KEY_NAME, goodsName);
            jParams.put(KEY_USER_NAME, userName);
            jParams.put(KEY_SERVER_NAME, serverName);
            jParams.put(KEY_ROLE_NAME, roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jParams.toString();
    }

    /**
     * Uses the same keys as toString(), but ints become decimal text (money 100 gives "100"), and
     * null fields stay in the map as null values instead of being omitted.
     */
    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = new HashMap<>();

        map.put(KEY_NOTIFY_URL, notifyUrl);
        map.put(KEY_MONEY, String.valueOf(money));
        map.put(KEY_OPEN_ID, openId);
        map.put(KEY_APP_ID, appId);
        map.put(KEY_PL, platform);
        map.put(KEY_GAME_NAME, gameName);
        map.put(KEY_SOURCE, source);
        map.put(KEY_LAND, String.valueOf(land));
        map.put(KEY_TU_ID, tuid);
        map.put(KEY_EXT, getExtra());

        map.put(KEY_CP_RID, roleId);
        map.put(KEY_CP_UID, userId);
        map.put(KEY_AREA_ID, String.valueOf(serverId));
        map.put(KEY_DTU, dtu);
        map.put(KEY_NAME, goodsName);
        map.put(KEY_USER_NAME, userName);
        map.put(KEY_SERVER_NAME, serverName);
        map.put(KEY_ROLE_NAME, roleName);
        return map;
    }

    public int getMoney() {
        return money;
    }

    public String getOpenId() {
        return openId;
    }
}
