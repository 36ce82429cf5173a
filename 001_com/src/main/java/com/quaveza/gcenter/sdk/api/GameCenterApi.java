/*
 * Static wrappers for the game-center HTTP endpoints, each built the same way. A method fills a
 * small map with its own parameters, most often g_token from GCConfigManager and/or the account
 * token from UserInfoManager. It passes the map through BasicApi.getNameValuePair to merge it with
 * the shared device and build defaults, adds BasicApi.getHeaders, and calls BasicApi.callMethod
 * with the model class the response data should be parsed into. Requests are GET unless
 * Method.Post is passed, as in sendUserLabelAnswer, sendNlxDeepLink and getShareParams. Tokens are
 * read when each method runs, so a value not yet stored is sent empty and then dropped from the
 * request.
 */
package com.quaveza.gcenter.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.api.basic.BasicApi;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.GCHosts;
import com.quaveza.gcenter.sdk.model.AntiAddictionModel;
import com.quaveza.gcenter.sdk.model.GCAliAuthModel;
import com.quaveza.gcenter.sdk.model.GCStartModel;
import com.quaveza.gcenter.sdk.model.GTicketModel;
import com.quaveza.gcenter.sdk.model.GTokenModel;
import com.quaveza.gcenter.sdk.model.ShareParamsModel;
import com.quaveza.gcenter.sdk.model.TeenStatusModel;
import com.quaveza.gcenter.sdk.model.UserInfoModel;
import com.quaveza.gcenter.sdk.model.UserLabelModel;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.view.user_label.model.QuestionModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static void methods and holds no state of its own, so results reach the caller only
 * through the IRequestCallback it passes in.
 */
public class GameCenterApi extends BasicApi {

    private static final String TAG = "GameCenterApi";

    /**
     * 获取游戏局站Token
     *
     * @param token
     * @param userModeVisitor
     * @param callback
     */
    public static void getGToken(Context context, String token, boolean userModeVisitor, IRequestCallback<BasicResponse<GTokenModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // A null or empty token is left out here; getNameValuePair also skips empty values, so the
        // request is the same either way.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        // When the flag is false no user_mode pair is sent at all, rather than some other mode
        // value.
        if (userModeVisitor) {
            params.put("user_mode", "visitor");
        }
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/user/token";
        // This uses the callMethod overload without a Method argument, so the request is a GET.
        BasicApi.callMethod(url, httpHeaders, pairList, callback, GTokenModel.class);
    }

    /**
     * 获取游戏中心入口的Ticket
     *
     * @param gToken
     * @param callback
     */
    public static void getTicket(Context context, String gToken, IRequestCallback<BasicResponse<GTicketModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(gToken)) {
            params.put("g_token", gToken);
        }
        if (App.isDebug()) {
            params.put("draft", String.valueOf(1));        //开启草稿代码
        }
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        // Appended after the defaults, which already carry an app_id from the same
        // GCBuildConfigManager.getGameAppId call, so the list holds this key twice with equal
        // values.
        pairList.add(new NameValueUtils.NameValuePair("app_id", GCBuildConfigManager.getGameAppId()));
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/open/game";
        BasicApi.callMethod(url, httpHeaders, pairList, callback, GTicketModel.class);
    }

    /**
     * 获取游戏页游戏参数
     *
     * @param callback
     */
    public static void getGameStartConfig(Context context, String appId, IRequestCallback<BasicResponse<GCStartModel>> callback) {
        HashMap<String, String> params = new HashMap<>(8);
        if (App.isDebug()) {
            params.put("draft", String.valueOf(1));        //开启草稿代码
        }
        // Both tokens are read at call time; a null or empty value is dropped by getNameValuePair,
        // so the request then lacks that key instead of sending it blank.
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        params.put("token", UserInfoManager.getToken());
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        // A blank appId falls back to the literal "public". The pair is added after the defaults,
        // so the build app_id stays in the list too; for example appId "" yields the build app_id
        // first and then app_id=public.
        if (!TextUtils.isEmpty(appId)) {
            pairList.add(new NameValueUtils.NameValuePair("app_id", appId));
        } else {
            pairList.add(new NameValueUtils.NameValuePair("app_id", "public"));
        }
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/v1/app/config";
        BasicApi.callMethod(url, httpHeaders, pairList, callback, GCStartModel.class);
    }

    /**
     * 获取用户标签的问题列表
     *
     * @param context
     * @param callback
     */
    public static void getUserLabelQuestion(Context context, IRequestCallback<BasicResponse<QuestionModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Besides the shared defaults, only g_token is sent, and it is omitted if GCConfigManager
        // holds none.
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/guide/collect/info";
        BasicApi.callMethod(url, httpHeaders, pairList, callback, QuestionModel.class);
    }

    /**
     * 提交用户标签的问题的答案
     *
     * @param context
     * @param callback
     */
    public static void sendUserLabelAnswer(Context context, String answer, IRequestCallback<BasicResponse<Object>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        // A null or empty answer is skipped by getNameValuePair, so the POST then carries only
        // g_token and the defaults.
        params.put("answer", answer);
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/guide/collect/set";
        // Object.class means the response data is not mapped to a model; the caller learns success
        // or failure and gets a loosely typed data value.
        BasicApi.callMethod(Method.Post, url, httpHeaders, pairList, callback, Object.class);
    }

    /**
     * 上报deeplink
     *
     * @param context
     * @param actStr
     * @param type
     * @param callback
     */
    public static void sendNlxDeepLink(Context context, String actStr, String type, IRequestCallback<BasicResponse<Object>> callback) {
        HashMap<String, String> params = new HashMap<>(8);
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        params.put("token", UserInfoManager.getToken());
        // A null actStr becomes "", but getNameValuePair skips empty values, so in both cases
        // act_str is absent from the request rather than sent empty.
        params.put("act_str", TextUtils.isEmpty(actStr) ? "" : actStr);
        params.put("native_id", GCBuildConfigManager.getNativeId());
        // type is put as given; a null or empty type is dropped in the same way.
        params.put("type", type);
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/laxin/report";
        BasicApi.callMethod(Method.Post, url, httpHeaders, pairList, callback, Object.class);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param callback
     */
    public static void getUserInfo(Context context, IRequestCallback<BasicResponse<UserInfoModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/home-page/gapp/user-info";
        BasicApi.callMethod(url, httpHeaders, pairList, callback, UserInfoModel.class);
    }

    /**
     * 上报防沉迷时长，获取提示状态
     *
     * @param context
     * @param callback
     */
    public static void getTeenagersStatus(Context context, String duration, IRequestCallback<BasicResponse<TeenStatusModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        // duration is forwarded as the caller's string with no format check; an empty value means
        // the report goes out without it.
        params.put("duration", duration);
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/anti_addiction/tip";
        BasicApi.callMethod(url, httpHeaders, pairList, callback, TeenStatusModel.class);
    }

    /**
     * 获取cert
     *
     * @param context
     * @param callback
     */
    public static void getCert(Context context, IRequestCallback<BasicResponse<AntiAddictionModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        // Sends the same parameters as getTeenagersDialog and parses into the same
        // AntiAddictionModel; only the path differs.
        String url = GCHosts.NEW_HOST + "/x/anti_addiction/cert";
        BasicApi.callMethod(url, httpHeaders, pairList, callback, AntiAddictionModel.class);
    }


    /**
     * 获取防沉迷提示
     *
     * @param context
     * @param callback
     */
    public static void getTeenagersDialog(Context context, IRequestCallback<BasicResponse<AntiAddictionModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/anti_addiction/teen_mode";
        BasicApi.callMethod(url, httpHeaders, pairList, callback, AntiAddictionModel.class);
    }

    /**
     * qapp 获取阿里授权
     *
     * @param context
     * @param callback
     */
    public static void getQAppToken(Context context, IRequestCallback<BasicResponse<GCAliAuthModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike most methods here, no g_token is sent; the request identifies the user by the
        // account token and native_id alone.
        params.put("token", UserInfoManager.getToken());
        params.put("native_id", GCBuildConfigManager.getNativeId());
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/gapp/pay-config";
        BasicApi.callMethod(url, httpHeaders, pairList, callback, GCAliAuthModel.class);
    }

    /**
     * 接口V2，获取用户标签
     *
     * @param context
     * @param callback
     */
    public static void getUserLabelV2(Context context, IRequestCallback<BasicResponse<UserLabelModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        // The v2 path is called with only g_token, and its data is parsed into UserLabelModel.
        String url = GCHosts.NEW_HOST + "/x/guide/collect/v2/query";
        BasicApi.callMethod(url, httpHeaders, pairList, callback, UserLabelModel.class);
    }

    /**
     * 分享接口
     *
     * @param context
     * @param callback
     */
    public static void getShareParams(Context context,
                                      HashMap<String, String> extendDataMap,
                                      HashMap<String, String> linkAttachMap,
                                      IRequestCallback<BasicResponse<ShareParamsModel>> callback) {
        // Both objects start empty, so a null map still sends the string "{}"; getNameValuePair
        // keeps that value because it is not empty.
        JSONObject extendData = new JSONObject();
        JSONObject linkAttach = new JSONObject();
        try {
            if (extendDataMap != null) {
                for (Map.Entry<String, String> entry : extendDataMap.entrySet()) {
                    // Keys and values are copied as strings; JSONObject.put throws JSONException
                    // for a null key, which ends the copying.
                    extendData.put(entry.getKey(),entry.getValue());
                }
            }
            if(linkAttachMap != null){
                for (Map.Entry<String, String> entry : linkAttachMap.entrySet()) {
                    linkAttach.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        // Each object travels as one serialized string parameter, e.g. a map {k=v} becomes
        // extend_data={"k":"v"}.
        params.put("extend_data", extendData.toString());
        params.put("link_attach", linkAttach.toString());
        List<NameValueUtils.NameValuePair> pairList = BasicApi.getNameValuePair(context, params);
        Map<String,String> httpHeaders = BasicApi.getHeaders(context);
        String url = GCHosts.NEW_HOST + "/x/gapp/nlx-share";
        BasicApi.callMethod(Method.Post, url, httpHeaders, pairList, callback, ShareParamsModel.class);
    }
}
