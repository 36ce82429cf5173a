/*
 * Turns channel-layer callbacks for init, login, logout and exit into game-center callbacks for
 * the game's IGCenterSDKCallBack. A successful channel login runs in a chain: it requests a
 * gtoken, stores the token and mid in GCConfigManager, starts a user-info fetch that runs on its
 * own, and then requests a ticket. The ticket, read from the URL the server returns, becomes the
 * login state exposed by getTicket() and isLogin(). Every failure or cancel in that chain goes
 * through handleLoginFail. The singleton needs init(context) and setCenterSDKCallBack before any
 * login, because it holds both only through weak references.
 */
package com.quaveza.gcenter.sdk.single;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.AccountEnv;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.utils.GCUrlUtil;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;
import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCenterSDKCallBack;
import com.quaveza.gcenter.sdk.model.GCWlxModel;
import com.quaveza.gcenter.sdk.model.GTicketModel;
import com.quaveza.gcenter.sdk.model.GTokenModel;
import com.quaveza.gcenter.sdk.model.UserInfoModel;
import com.quaveza.gcenter.sdk.utils.EventReport;

import java.lang.ref.WeakReference;

/**
 * 渠道给游戏中心一层的回调，在此处进行处理，回调给外层
 *
 */
public class GCenterCallBackDelegate implements IGCenterChannelCallBack {

    private static final String TAG = GCenterCallBackDelegate.class.getSimpleName();

    /**
     * Read through isLogin(); it becomes true only after a non-empty ticket has been parsed.
     */
    private boolean isLogin = false;
    private String gTicket = "";
    private GCUserLabelManager userLabelManager;

    /**
     * Both are weak, so once the game or context is collected the getters return null, and every
     * callback site then quietly drops the event.
     */
    private WeakReference<IGCenterSDKCallBack> sdkCallBackRef;
    private WeakReference<Context> contextRef;

    public void setCenterSDKCallBack(IGCenterSDKCallBack callBack) {
        sdkCallBackRef = new WeakReference<>(callBack);
    }

    /**
     * Without this call getContext() stays null, so any login fails at once with the context error
     * from getGToken.
     */
    public void init(Context appContext) {
        contextRef = new WeakReference<>(appContext);
    }

    @Override
    public void GCenterChannelInitCallBack(int code, String msg) {
        LogUtils.log("GCenterSdkLog-callback", "GCenterChannelInitCallBack  code:" + code + "  msg:" + msg);
        // Only CODE_INIT_SUCCESS is reported as success; any other code counts as failure, but the
        // game still gets the original code.
        EventReport.reportGCSDKCommonEvent("gcenter_init", (code == GCCode.CODE_INIT_SUCCESS) ? "success" : "failure");
        if (getSdkCallBack() != null) {
            getSdkCallBack().GCenterSDKInitCallBack(code, msg);
        }
    }

    @Override
    public void GCenterChannelLoginCallBack(int code, String msg, ChannelUserInfo userInfo) {
        LogUtils.log("GCenterSdkLog-callback", "GCenterChannelLoginCallBack  code:" + code + "  msg:" + msg + " entity:" + userInfo);
        // Any code but CODE_LOGIN_SUCCESS goes to the game as a failure with null user info.
        if (code == GCCode.CODE_LOGIN_SUCCESS) {
            // A success code requires non-null userInfo, since it is dereferenced here; the guest
            // flag is passed on to the gtoken request.
            getGToken(userInfo.getChannelToken(), userInfo.isGuest());
        } else {
            handleLoginFail(code, msg);
        }
    }

    @Override
    public void GCenterChannelLogoutCallBack(int code, String msg) {
        LogUtils.log("GCenterSdkLog-callback", "GCenterChannelLogoutCallBack  code:" + code + "  msg:" + msg);
        // Logged out, so the login state and ticket end with it.
        if (code == GCCode.CODE_LOGOUT_SUCCESS) {
            isLogin = false;
            gTicket = "";
        }
        // The game is told of every logout result, but login state is cleared only on
        // CODE_LOGOUT_SUCCESS.
        if (getSdkCallBack() != null) {
            getSdkCallBack().GCenterSDKLogoutCallBack(code, msg);
        }
    }

    @Override
    public void GCenterSDKExitCallBack(int code, String msg) {
        LogUtils.log("GCenterSdkLog-callback", "GCenterSDKExitCallBack  code:" + code + "  msg:" + msg);
        if (getSdkCallBack() != null) {
            getSdkCallBack().GCenterSDKExitCallBack(code, msg);
        }
    }

    /**
     * 获取gtoken
     * gtoken获取成功后进行ticket的获取
     * 获取token成功后，游戏中心全局配置消费，拉去用户信息
     *
     * @param channelToken
     * @param isGuest      是否为游客
     */
    private void getGToken(String channelToken, final boolean isGuest) {
        if (getContext() != null) {
            GameCenterApi.getGToken(getContext(), channelToken, isGuest, new IRequestCallback<BasicResponse<GTokenModel>>() {
                @Override
                public void onSuccess(BasicResponse<GTokenModel> response) {
                    if (response == null || response.data == null) {
                        LogUtils.log("GCenterSdkLog-token", "getGToken 登录失败,gtoken获取为空");
                        handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "登录失败,gtoken获取为空");
                        return;
                    }
                    LogUtils.log("GCenterSdkLog-token", "getGToken成功");
                    // Token and mid are stored before either follow-up request starts;
                    // loadUserInfo does not block the ticket request, and its result never changes
                    // the login outcome.
                    GCConfigManager.getInstance().setGToken(response.data.g_token);
                    GCConfigManager.getInstance().setMid(response.data.mid);
                    loadUserInfo();
                    getTicket(response.data.g_token);
                }

                @Override
                public void onFailed(BasicApiException e) {
                    // For error code 10001 the local account is logged out and a new login starts,
                    // and this branch sends no login callback to the game; every other error is
                    // reported as a login failure.
                    if (e.code == 10001) {
                        LogUtils.log("GCenterSdkLog-token", "getGToken token 失效，请重新登录");
                        UserInfoManager.logout(AccountEnv.context);
                        GCenterSDK.getInstance().login();
                    } else {
                        LogUtils.log("GCenterSdkLog-token", "getGToken 登录失败,gtoken获取失败" + e);
                        handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "登录失败,gtoken获取失败");
                    }
                }

                @Override
                public void onCancel() {
                    LogUtils.log("GCenterSdkLog-token", "getGToken 登录失败,gtoken获取取消");
                    handleLoginFail(GCCode.CODE_LOGIN_CANCEL, "登录取消,gtoken获取取消");
                }
            });
        } else {
            // A collected or missing context ends the login here, with no request made.
            LogUtils.log("GCenterSdkLog-token", "getGToken Context 空异常 in getGToken");
            handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "Context 空异常 in getGToken");
        }
    }

    /**
     * 获取ticket
     * ticket获取成功后进行渠道登录回调
     *
     * @param token gtoken
     */
    private void getTicket(String token) {
        if (getContext() != null) {
            if (!GCConfigManager.getInstance().isWlxConsumed()
                    && !TextUtils.isEmpty(GCConfigManager.getInstance().getWlxAppId())
                    && !TextUtils.isEmpty(GCConfigManager.getInstance().getWlxSourceId())) {
                //上报无量象请求事件
                EventReport.reportWlxEvent("call", EventReport.COUNTER_TYPE_REQUEST,
                        GCConfigManager.getInstance().getWlxAppId(), GCConfigManager.getInstance().getWlxSourceId(), "", "");
            }
            GameCenterApi.getTicket(getContext(), token, new IRequestCallback<BasicResponse<GTicketModel>>() {
                @Override
                public void onSuccess(BasicResponse<GTicketModel> gTicketModelBasicResponse) {
                    if (gTicketModelBasicResponse == null || gTicketModelBasicResponse.data == null) {
                        LogUtils.log("GCenterSdkLog-token", "getTicket 成功： 登录失败,gticket获取为空");
                        handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "登录失败,gticket获取为空");
                        return;
                    }
                    LogUtils.log("GCenterSdkLog-token", "getTicket 成功：" + gTicketModelBasicResponse.data);

                    GTicketModel data = gTicketModelBasicResponse.data;
                    // Ticket, app id and platform are read as named parameters of the returned
                    // URL. An empty ticket fails the login, while an empty app id or platform
                    // falls back to the build config, e.g. a URL with an empty platform gives
                    // GCBuildConfigManager.getAppPlatform().
                    GCUrlUtil.Entity param = GCUrlUtil.parse(data.url);
                    String ticketParam = param.getParam("ticket");
                    String appIdParam = param.getParam("app_id");
                    String platformParam = param.getParam("platform");
                    if (TextUtils.isEmpty(ticketParam)) {
                        LogUtils.log("GCenterSdkLog-token", "getTicket 成功： 登录失败,gticket获取为空");
                        handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "登录失败,gticket获取为空");
                        return;
                    }

                    // Only this path sets these fields; a logout clears them, later failures leave
                    // them as they were until the next successful ticket overwrites them.
                    gTicket = ticketParam;
                    isLogin = true;

                    GCenterUserInfo userInfo = new GCenterUserInfo();
                    // The guest flag comes from UserInfoManager's current user, not from the
                    // channel callback's isGuest.
                    userInfo.isGuest = UserInfoManager.getUserInfo().isGuest();
                    userInfo.gCenterTicket = ticketParam;
                    userInfo.appId = TextUtils.isEmpty(appIdParam) ? GCBuildConfigManager.getGameAppId() : appIdParam;
                    userInfo.platform = TextUtils.isEmpty(platformParam) ? GCBuildConfigManager.getAppPlatform() : platformParam;
                    userInfo.sdkType = "na";
                    // Stored as text, giving "-1" when the preference has no value.
                    userInfo.ext.put("emulator", String.valueOf(PreferenceUtil.getInt(getContext(), "key_is_emulator", -1)));

                    LogUtils.log("GCenterSdkLog-token", "getTicket 成功：" + userInfo.toString());

                    // The user-label request starts before the game hears of the login, so
                    // anti-addiction setup runs alongside the game's own login handling.
                    handleGetTicketSuccess();

                    // A valid model is reported as received and marks wlx consumed, which stops
                    // the "call" report in later getTicket runs.
                    if (data.wlxModel != null && data.wlxModel.valid()) {
                        EventReport.reportWlxEvent("receive", EventReport.COUNTER_TYPE_RECEIVE,
                                data.wlxModel.wlx_app_id, data.wlxModel.wlx_source_id, data.wlxModel.wlx_product_id, data.wlxModel.wlx_category_id);
                        GCConfigManager.getInstance().setWlxConsumed(true);
                    }
                    // Only a valid model replaces the one kept from an earlier login.
                    GCConfigManager.getInstance().setWlxModel(data.wlxModel);

                    //若存在无量象，则合入扩展字段中
                    GCWlxModel wlxModel = GCConfigManager.getInstance().getWlxModel();
                    if (wlxModel != null && wlxModel.valid()) {
                        userInfo.ext.putAll(wlxModel.toMap());
                    }

                    if (getSdkCallBack() != null) {
                        //交由游戏登录回调
                        getSdkCallBack().GCenterSDKLoginCallBack(GCCode.CODE_LOGIN_SUCCESS, "登陆成功", userInfo);
                    }
                    // Reported whether or not a game callback is still registered.
                    EventReport.reportGCSDKCommonEvent("gcenter_login", "success");
                }

                @Override
                public void onFailed(BasicApiException e) {
                    LogUtils.log("GCenterSdkLog-token", "getTicket 失败： 登录失败,gticket获取失败");
                    handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "登录失败,gticket获取失败");
                }

                @Override
                public void onCancel() {
                    LogUtils.log("GCenterSdkLog-token", "getTicket 失败： 登录取消,gticket获取取消");
                    handleLoginFail(GCCode.CODE_LOGIN_CANCEL, "登录取消,gticket获取取消");
                }
            });
        } else {
            LogUtils.log("GCenterSdkLog-token", "getTicket 失败： Context 空异常 in getTicket");
            handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "Context 空异常 in getTicket");
        }
    }

    /**
     * userLabelManager stays non-null while a request is in flight, so a second ticket success
     * during it starts no new request. It is cleared in the callback, so the next login asks
     * again. With a null context neither the label request nor anti-addiction init happens.
     */
    private void handleGetTicketSuccess() {
        if (userLabelManager == null && getContext() != null) {
            //发起查询用户标签
            EventReport.reportAppEvent("app_user_question", "start");
            userLabelManager = new GCUserLabelManager(getContext(), new ICallBack<String>() {
                @Override
                public void onCallBack(int code, String result) {
                    if (code == GCCode.CODE_SUCCESS) {
                        EventReport.reportAppEvent("app_user_question", "exposure");
                    } else {
                        EventReport.reportAppEvent("app_user_question", "cancel");
                    }
                    // Cleared before anti-addiction init, so anti-addiction starts after the label
                    // request ends, whatever its result.
                    userLabelManager = null;
                    //数据设置完成才初始化防沉迷
                    GCAntiAddictionManager.getInstance().init(getContext());
                }
            });
            userLabelManager.requestUserLabel();
        }
    }

    /**
     * 拉去用户信息
     */
    private void loadUserInfo() {
        // Nothing is stored on failure, cancel or null context, so GCConfigManager keeps whatever
        // user info it had before.
        if (getContext() != null) {
            GameCenterApi.getUserInfo(getContext(), new IRequestCallback<BasicResponse<UserInfoModel>>() {
                @Override
                public void onSuccess(BasicResponse<UserInfoModel> userInfoModelBasicResponse) {
                    if (userInfoModelBasicResponse != null && userInfoModelBasicResponse.data != null) {
                        GCConfigManager.getInstance().setUserInfo(userInfoModelBasicResponse.data);
                    }
                }

                @Override
                public void onFailed(BasicApiException e) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 登录失败的回调处理
     *
     * @param code   登录失败错误码
     * @param errMsg 登录失败错误信息
     */
    private void handleLoginFail(int code, String errMsg) {
        // Failure and cancel both reach the game with null user info; only the event report tells
        // cancel apart from other failures.
        if (getSdkCallBack() != null) {
            getSdkCallBack().GCenterSDKLoginCallBack(code, errMsg, null);
        }
        if (code == GCCode.CODE_LOGIN_CANCEL) {
            EventReport.reportGCSDKCommonEvent("gcenter_login", "cancel");
        } else {
            EventReport.reportGCSDKCommonEvent("gcenter_login", "failure");
        }
    }

    /**
     * Returns "" before the first successful ticket and after a successful logout.
     */
    public String getTicket() {
        return gTicket;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * The instance is created once, when Inner is first loaded on the first call; the JVM runs
     * class initialisation only once.
     */
    public static GCenterCallBackDelegate getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static GCenterCallBackDelegate instance = new GCenterCallBackDelegate();
    }

    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    private IGCenterSDKCallBack getSdkCallBack() {
        return sdkCallBackRef == null ? null : sdkCallBackRef.get();
    }
}
