/*
 * Holds process-wide game center settings: the user token, the user label, the server start
 * config, and the ad and payment values taken from that config. loadStartModel fetches the start
 * config through GameCenterApi. On success, setGcStartModel stores the model, parses its ad extra
 * JSON into two slot maps, and copies payment and ad reward settings into preferences. The slot
 * getters try an indexed slot first, then the config's own slot, then a fixed value. Several
 * getters read preferences lazily and cache non-empty results in fields, and getUserLabel depends
 * on the emulator flag written after each successful load.
 */
package com.quaveza.gcenter.sdk.single;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.IBaseCallBack;
import com.quaveza.gcenter.sdk.model.GCAdIndexModel;
import com.quaveza.gcenter.sdk.model.GCStartModel;
import com.quaveza.gcenter.sdk.model.GCWlxModel;
import com.quaveza.gcenter.sdk.model.UserInfoModel;
import com.quaveza.gcenter.sdk.utils.EventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description:常用字段配置管理类
 */
public class GCConfigManager {

    public static final String TAG = GCConfigManager.class.getSimpleName();

    /**
     * Caps the attempts per loadStartModel call, counting the first request: the counter goes 0 to
     * 3 before each request, so at most four requests are made.
     */
    private final static int MAX_LOAD_APP_CONFIG_RETRY = 4;

    /**
     * Created eagerly when the class loads, and the constructor reads preferences, so App.get()
     * must already return a usable context by then.
     */
    private static GCConfigManager instance = new GCConfigManager();

    private GCStartModel gcStartModel;
    private GCWlxModel wlxModel;

    /**
     * Compared in getReportGameActivityName; while empty it matches nothing, since empty names are
     * returned unchanged there.
     */
    public String GameActivityName = "";

    private String GToken = "";//用户的唯一标示
    private String mid = "";//极速版的唯一标志


    /**
     * Maps each EXTRA_AD_TAG that is present and non-empty in the ad extra JSON to its slot id;
     * null until a start config with extra arrives.
     */
    private HashMap<String, String> adExtraSlotId = null;

    private static final String[] EXTRA_AD_TAG = {"tpid", "paster_slotId"};

    private static final String KEY_AD_VIDEO = "experiment-video-dsp";
    private static final String KEY_AD_BANNER = "experiment-banner-dsp";
    private static final String KEY_AD_SPLASH = "experiment-kp-dsp";

    private static final String[] EXTRA_AD_INDEXES = {KEY_AD_VIDEO, KEY_AD_BANNER, KEY_AD_SPLASH};

    /**
     * Keyed by getAdIndexKey(type, index), for example "experiment-video-dsp-2" for a video entry
     * whose index is "2"; null until a start config with extra arrives.
     */
    private HashMap<String, GCAdIndexModel> adIndexSlotId = null;

    private String userLabel = "";
    private boolean isWlxConsumed;

    private UserInfoModel userInfo = null;//存储用户信息
    /**
     * Counts the attempts since the last loadStartModel and also sets the retry delay in
     * handleLoadAppConfigFailure.
     */
    private int loadAppConfigRetryTimes = 0;

    private String payAppId = "";
    private String paySceneId = "";
    private String payUserType = "";

    /**
     * Only the token and the consumed flag are preloaded; the label and payment values are read
     * from preferences on first use.
     */
    private GCConfigManager() {
        GToken = PreferenceUtil.getString(App.get(), "game_center_token", "");
        isWlxConsumed = PreferenceUtil.getBoolean(App.get(), "key_wlx_info_consumed", false);
    }

    public static GCConfigManager getInstance() {
        return instance;
    }

    public GCStartModel getGcStartModel() {
        return gcStartModel;
    }

    public boolean isWlxConsumed() {
        return isWlxConsumed;
    }

    /**
     * Persisted so the flag survives restarts; the constructor reads it back.
     */
    public void setWlxConsumed(boolean wlxConsumed) {
        isWlxConsumed = wlxConsumed;
        PreferenceUtil.putObject(App.get(), "key_wlx_info_consumed", isWlxConsumed);
    }

    /**
     * A stored or in-memory label is used unless the device is flagged as an emulator.
     * key_is_emulator defaults to -1, and anything but 0 counts. Until a config response has
     * stored 0, "1" is given in place of the label and the event is tracked on every call.
     */
    public String getUserLabel() {
        // Loaded once; the preference default "0" keeps the field non-empty afterwards unless
        // setUserLabel sets it empty.
        if (TextUtils.isEmpty(userLabel)) {
            userLabel = PreferenceUtil.getString(App.get(), "game_center_user_label", "0");
        }
        boolean isEmulator = PreferenceUtil.getInt(App.get(), "key_is_emulator", -1) != 0;
        if (isEmulator) {
            EventUtils.trackEvent("NAGame/Sdk", "simulator_user", "show", null);
            return "1";
        }
        return userLabel;
    }

    public void setUserLabel(String label) {
        this.userLabel = label;
        // An empty label changes only memory, so the next getUserLabel reloads the last stored
        // label.
        if (!TextUtils.isEmpty(userLabel)) {
            PreferenceUtil.putObject(App.get(), "game_center_user_label", userLabel);
        }
    }

    public boolean isUserSkipLabelSelect() {
        return PreferenceUtil.getBoolean(App.get(), "game_center_user_label_skip", false);
    }

    public void setUserSkipLabelSelect(boolean hasSkip) {
        PreferenceUtil.putObject(App.get(), "game_center_user_label_skip", hasSkip);
    }

    public String getGToken() {
        if (TextUtils.isEmpty(GToken)) {
            GToken = PreferenceUtil.getString(App.get(), "game_center_token");
        }
        return GToken;
    }

    public void setGToken(String gToken) {
        this.GToken = gToken;
        // An empty token is not stored, so the next getGToken reloads whatever token is already in
        // preferences instead of returning empty.
        if (!TextUtils.isEmpty(GToken)) {
            PreferenceUtil.putObject(App.get(), "game_center_token", GToken);
        }
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    public GCWlxModel getWlxModel() {
        return wlxModel;
    }

    public void setWlxModel(GCWlxModel wlxModel) {
        // A null model or one failing valid() is ignored and the current model is kept;
        // setWlxModelNull is the only way to clear it.
        if (wlxModel != null && wlxModel.valid()) {
            this.wlxModel = wlxModel;
        }
    }

    public void setWlxModelNull() {
        this.wlxModel = null;
    }


    /**
     * 设置当前用户数据
     */
    public void setUserInfo(UserInfoModel userInfoModel) {
        this.userInfo = userInfoModel;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }


    /**
     * 检查用户信息是否为空
     */
    public boolean checkUserInfo() {
        return userInfo != null;
    }

    /**
     * Null input changes nothing. The two ad maps are rebuilt only when ad_config.extra is
     * non-empty; otherwise the maps from an earlier config stay in place.
     */
    private void setGcStartModel(GCStartModel gcStartModel) {
        if (gcStartModel != null) {
            this.gcStartModel = gcStartModel;
            if (this.gcStartModel.ad_config != null && !TextUtils.isEmpty(this.gcStartModel.ad_config.extra)) {

                adExtraSlotId = new HashMap<>();
                adIndexSlotId = new HashMap<>();


                try {
                    // If extra does not parse as a JSON object, the outer catch logs it and both
                    // new maps stay empty.
                    JSONObject extraData = new JSONObject(this.gcStartModel.ad_config.extra);

                    for (String tag : EXTRA_AD_TAG) {
                        String slotID = extraData.optString(tag, "");
                        if (!TextUtils.isEmpty(slotID)) {
                            adExtraSlotId.put(tag, slotID);
                        }
                    }

                    for (String indexTag : EXTRA_AD_INDEXES) {
                        try {
                            // optJSONArray gives null for an absent or non-array tag; the length
                            // call then throws, and the catch below logs and skips this tag while
                            // the other tags still parse.
                            JSONArray indexArray = extraData.optJSONArray(indexTag);
                            for (int i = 0, size = indexArray.length(); i < size; i++) {
                                // A per-element catch, so one bad entry does not drop the rest of
                                // its array.
                                try {
                                    String json = indexArray.getJSONObject(i).toString();
                                    GCAdIndexModel adIndexModel = JSONUtils.fromJson(json, GCAdIndexModel.class);
                                    if (adIndexModel != null) {
                                        // A later entry with the same type and index replaces an
                                        // earlier one.
                                        adIndexSlotId.put(getAdIndexKey(indexTag, adIndexModel.index), adIndexModel);
                                    }
                                } catch (Exception e) {
                                    LogUtils.log("GCenterSdkLog-Adc", indexTag + " child:" + i + "  parse error: " + e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.log("GCenterSdkLog-Adc", indexTag + "  parse error: " + e.getMessage());
                        }
                    }

                } catch (Exception e) {
                    LogUtils.log("GCenterSdkLog-Adc", e.getMessage());
                    e.printStackTrace();
                }
            }


            // Only an active pay config is copied. The payment getters keep the first non-empty
            // value they read, so values stored after that are not seen by this instance.
            if (this.gcStartModel.pay_config != null && this.gcStartModel.pay_config.active) {
                GCStartModel.PayConfig payConfig = this.gcStartModel.pay_config;
                PreferenceUtil.putObject(App.get(), "key_pay_app_id", payConfig.pay_app_id);
                PreferenceUtil.putObject(App.get(), "key_pay_scene_id", payConfig.pay_scene_id);
                PreferenceUtil.putObject(App.get(), "key_pay_user_type", payConfig.pay_user_type);
                PreferenceUtil.putObject(App.get(), "key_pay_hide_way", payConfig.pay_hide_way);
                PreferenceUtil.putObject(App.get(), "key_pay_hide_coin", payConfig.pay_hide_coin);
            }

            if (this.gcStartModel.ad_reward_config != null) {
                // Stored as JSON so that getAdRewardConfig reads it from preferences rather than
                // from the in-memory model.
                PreferenceUtil.putObject(App.get(), "key_ad_reward_config", JSONUtils.toJson(gcStartModel.ad_reward_config));
            }

        }
    }

    public String getWlxAppId() {
        if (gcStartModel != null && gcStartModel.wlx_config != null) {
            return gcStartModel.wlx_config.wlx_app_id;
        }
        return null;
    }

    public String getWlxSourceId() {
        if (gcStartModel != null && gcStartModel.wlx_config != null) {
            return gcStartModel.wlx_config.wlx_source_id;
        }
        return null;
    }

    public String getExtraAdSlotId(String tag) {
        if (adExtraSlotId != null && adExtraSlotId.containsKey(tag)) {
            return adExtraSlotId.get(tag);
        }
        return "";
    }

    /**
     * Lookup order: the indexed slot from the extra JSON, then ad_config.video_ad_slot, then a
     * fixed id. Each candidate must pass checkSlotIdValid.
     */
    public String getVideoSlotIdByIndex(String index) {
        String slotId = getAdIndexSlotIdByKey(getAdIndexKey(KEY_AD_VIDEO, index));
        if (checkSlotIdValid(slotId)) {
            return slotId;
        }

        if (gcStartModel != null && gcStartModel.ad_config != null && checkSlotIdValid(gcStartModel.ad_config.video_ad_slot)) {
            return gcStartModel.ad_config.video_ad_slot;
        }
        return "7704663";
    }

    public List<GCStartModel.AdRewardConfig> getAdRewardConfig(Context context) {
        final String str = PreferenceUtil.getString(context, "key_ad_reward_config", "");
        List<GCStartModel.AdRewardConfig> adRewardConfigList = new ArrayList<>();
        // A missing or empty preference yields a fresh empty list.
        if (TextUtils.isEmpty(str)) {
            return adRewardConfigList;
        }
        return JSONUtils.fromJsonArray(str, GCStartModel.AdRewardConfig.class);
    }

    /**
     * Same lookup order as getVideoSlotIdByIndex, using the banner key and banner_ad_slot.
     */
    public String getBannerSlotIdByIndex(String index) {
        String slotId = getAdIndexSlotIdByKey(getAdIndexKey(KEY_AD_BANNER, index));
        if (checkSlotIdValid(slotId)) {
            return slotId;
        }

        if (gcStartModel != null && gcStartModel.ad_config != null && checkSlotIdValid(gcStartModel.ad_config.banner_ad_slot)) {
            return gcStartModel.ad_config.banner_ad_slot;
        }

        return "7155772";
    }

    public String getSplashSlotIdByIndex() {
        // With no index this looks up the key "experiment-kp-dsp-", which matches a splash entry
        // whose index is empty.
        return getSplashSlotIdByIndex("");
    }

    /**
     * Same order as the video lookup, but with no fixed fallback, so it returns empty when nothing
     * valid is found.
     */
    public String getSplashSlotIdByIndex(String index) {
        String slotId = getAdIndexSlotIdByKey(getAdIndexKey(KEY_AD_SPLASH, index));
        if (checkSlotIdValid(slotId)) {
            return slotId;
        }

        if (gcStartModel != null && gcStartModel.ad_config != null && checkSlotIdValid(gcStartModel.ad_config.screen_ad_slot)) {
            return gcStartModel.ad_config.screen_ad_slot;
        }

        return "";
    }

    /**
     * Only the first abValue2slotId entry is used. It must be non-null and hold a valid slot id;
     * otherwise null lets the caller fall back.
     */
    private String getAdIndexSlotIdByKey(String key) {
        if (adIndexSlotId != null && adIndexSlotId.containsKey(key)) {
            GCAdIndexModel adIndexModel = adIndexSlotId.get(key);
            if (adIndexModel != null && adIndexModel.abValue2slotId != null && adIndexModel.abValue2slotId.size() > 0 && adIndexModel.abValue2slotId.get(0) != null && checkSlotIdValid(adIndexModel.abValue2slotId.get(0).slotId)) {
                return adIndexModel.abValue2slotId.get(0).slotId;
            }
        }

        return null;
    }

    public String getAdCategory() {
        // Without an ad config these getters fall back to defaults: "wbhz" for the category, empty
        // for the id, and 0 for the timing values.
        return checkAdConfigValid() ? gcStartModel.ad_config.category : "wbhz";
    }

    public String getAdGdtSlotId() {
        return checkAdConfigValid() ? gcStartModel.ad_config.gdt_appid : "";
    }

    public long getSplashExposureTime() {
        return checkAdConfigValid() ? gcStartModel.ad_config.game_loading_time : 0;
    }

    public long getSplashMaxProBarRunTime() {
        return checkAdConfigValid() ? gcStartModel.ad_config.process_bar_time : 0;
    }

    public long getSplashSkipTime() {
        return checkAdConfigValid() ? gcStartModel.ad_config.screen_ad_skip : 0;
    }

    private boolean checkSlotIdValid(String str) {
        // Rejects ids of four characters or fewer: "1234" fails and "12345" passes.
        return !TextUtils.isEmpty(str) && str.length() > 4;
    }

    public boolean checkAdConfigValid() {
        return gcStartModel != null && gcStartModel.ad_config != null;
    }

    public String getPayAppId() {
        // Returns the cached value when set. Otherwise it reads the preference written by
        // setGcStartModel, and if that is empty it returns the build config value without caching
        // it, so the preference is read again on the next call.
        if (!TextUtils.isEmpty(payAppId)) {
            return payAppId;
        }
        payAppId = PreferenceUtil.getString(App.get(), "key_pay_app_id", "");
        if (TextUtils.isEmpty(payAppId)) {
            return GCBuildConfigManager.getPayAppId("YOUR_PAY_APP_ID");
        }
        return payAppId;
    }

    public String getPaySceneId() {
        // Same caching and fallback as getPayAppId.
        if (!TextUtils.isEmpty(paySceneId)) {
            return paySceneId;
        }
        paySceneId = PreferenceUtil.getString(App.get(), "key_pay_scene_id", "");
        if (TextUtils.isEmpty(paySceneId)) {
            return GCBuildConfigManager.getPaySceneId("24");
        }
        return paySceneId;

    }

    public String getPayUserType() {
        // Same caching and fallback as getPayAppId.
        if (!TextUtils.isEmpty(payUserType)) {
            return payUserType;
        }

        payUserType = PreferenceUtil.getString(App.get(), "key_pay_user_type", "");
        if (TextUtils.isEmpty(payUserType)) {
            return GCBuildConfigManager.getPayUserType("4");
        }
        return payUserType;
    }

    public String getPayHideWay() {
        // Read on every call with no caching; empty until an active pay config has been stored.
        return PreferenceUtil.getString(App.get(), "key_pay_hide_way", "");
    }

    public String getPayHideCoin() {
        return PreferenceUtil.getString(App.get(), "key_pay_hide_coin", "");
    }


    private String getAdIndexKey(String adType, String index) {
        return adType + "-" + index;
    }


    public void loadStartModel(@NonNull IBaseCallBack<Object> callBack) {
        Log.e(TAG, "loadStartModel start");
        // Resets the counter so each external call gets a full set of attempts.
        loadAppConfigRetryTimes = 0;
        loadAppConfig(callBack);

    }

    public String getReportGameActivityName(String activityName) {
        if (!TextUtils.isEmpty(activityName) && activityName.equals(GCConfigManager.getInstance().GameActivityName)) {
            return "GameActivity";
        }
        return activityName;
    }

    private void loadAppConfig(final IBaseCallBack<Object> callBack) {
        // Once four attempts are used, a scheduled retry returns here without a request and the
        // cycle stops.
        if (loadAppConfigRetryTimes < MAX_LOAD_APP_CONFIG_RETRY) {
            loadAppConfigRetryTimes++;
            GameCenterApi.getGameStartConfig(App.get(), GCBuildConfigManager.getGameAppId(), new IRequestCallback<BasicResponse<GCStartModel>>() {
                @Override
                public void onSuccess(BasicResponse<GCStartModel> response) {
                    if (response != null && response.data != null) {
                        // getInstance() is this same singleton, so the model lands on this
                        // instance.
                        GCConfigManager.getInstance().setGcStartModel(response.data);
                        Log.e(TAG, "loadStartModel success：" + GCConfigManager.getInstance().gcStartModel.toString());

                        // A risk of 3 stores 1, and any other value stores 0; getUserLabel treats
                        // anything but 0 as an emulator.
                        boolean isEmulator = response.data.risk == 3;
                        PreferenceUtil.putObject(App.get(), "key_is_emulator", isEmulator ? 1 : 0);
                        // Only the callback passed to this attempt is told. Retries pass null, so
                        // a success on a retry is not reported to the original caller.
                        if (callBack != null) {
                            callBack.success(GCCode.CODE_SUCCESS, null);
                        }
                    } else {
                        Log.e(TAG, "loadStartModel fail");
                        handleLoadAppConfigFailure(callBack);

                    }
                }

                @Override
                public void onFailed(BasicApiException e) {
                    Log.e(TAG, "loadStartModel failed：" + e.toString() + "  " + e.message);
                    handleLoadAppConfigFailure(callBack);
                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "loadStartModel cancel");
                    handleLoadAppConfigFailure(callBack);
                }
            });
        }
    }

    /**
     * Reports failure to this attempt's callback, then schedules another attempt with a null
     * callback. The original caller therefore hears only of the first failure. Without a handler
     * no retry is made.
     */
    private void handleLoadAppConfigFailure(IBaseCallBack<Object> callBack) {
        if (callBack != null) {
            callBack.failure(GCCode.CODE_FAILURE);
        }

        Handler handler = GCenterSDK.getInstance().getHandler();
        if (handler != null) {
            // 重试间隔随重试次数递增
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAppConfig(null);
                }
            }, loadAppConfigRetryTimes * 1300L);
        }
    }
}
