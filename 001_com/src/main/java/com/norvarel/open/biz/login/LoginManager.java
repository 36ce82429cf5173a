package com.norvarel.open.biz.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.DeviceIdUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.RequestHandle;
import com.norvarel.framework.http.napi.handler.ResponseParser;
import com.norvarel.open.biz.account.AccountEnv;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.activity.WechatAuthEvent;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.config.ILoginHostProvider;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.open.biz.login.model.CaptchaData;
import com.norvarel.open.biz.login.model.CodeSentData;
import com.norvarel.open.biz.login.model.HistoryLoginInfo;
import com.norvarel.open.biz.login.model.WechatLoginInfo;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import stubs.carrier.CarrierAuth;

/**
 * The login kit's client of the passport server (base URL from the {@link ILoginHostProvider}
 * service): sign-in by SMS code, password, guest, device (auto), carrier number (fast) and WeChat,
 * the SMS and picture checks, phone binding, profile, logout and password reset. Callbacks run on
 * the main thread: onSuccess only for the server's code 0 (then {@code result.code} is 0), a
 * refusal of the server as {@link LoginApiException}, a failure on this side as
 * {@link LoginErrorException}.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());

    private LoginCallback<? super LoginResult<WechatLoginInfo>> wechatCallback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app context and registers the app with WeChat when a WeChat app id is configured.
     */
    public void init(Activity activity) {
        AccountEnv.context = activity.getApplicationContext();
        String wxAppId = LoginConfig.getInstance().getWxAppId();
        if (!TextUtils.isEmpty(wxAppId)) {
            WXAPIFactory.createWXAPI(AccountEnv.context, wxAppId, true).registerApp(wxAppId);
        }
    }

    public boolean isWechatInstalled() {
        return wechat(App.get()).isWXAppInstalled();
    }

    /**
     * Signs in the last user of this device again.
     */
    public void autoLogin(Activity activity, LoginCallback<? super LoginResult<UserInfo>> callback) {
        post("login/auto", UserInfo.class, callback, "device", DeviceIdUtils.getDeviceCode(activity));
    }

    /**
     * Signs in this device's guest account (made on its first guest login).
     */
    public void guestLogin(Activity activity, LoginCallback<? super LoginResult<UserInfo>> callback) {
        post("login/guest", UserInfo.class, callback, "device", DeviceIdUtils.getDeviceCode(activity));
    }

    public void loginByAccount(Activity activity, String account, String password, LoginCallback<? super LoginResult<UserInfo>> callback) {
        post("login/account", UserInfo.class, callback, "account", account, "password", password, "device", DeviceIdUtils.getDeviceCode(activity));
    }

    /**
     * Signs in with an SMS code; a number signing in for the first time gets its account.
     */
    public void loginByTel(Activity activity, String telephone, String smsCode, int type, LoginCallback<? super LoginResult<UserInfo>> callback) {
        post("login/tel", UserInfo.class, callback, "telephone", telephone, "code", smsCode, "device", DeviceIdUtils.getDeviceCode(activity));
    }

    /**
     * Signs in the number of this device's SIM, with the carrier's token for it.
     */
    public void fastLogin(Activity activity, LoginCallback<? super LoginResult<UserInfo>> callback) {
        String carrierToken = CarrierAuth.requestToken(activity);
        if (carrierToken == null) {
            fail(callback, new LoginErrorException(1005, "无法获取本机号码，请使用其他方式登录"));
            return;
        }
        post("login/fast", UserInfo.class, callback, "carrier_token", carrierToken, "device", DeviceIdUtils.getDeviceCode(activity));
    }

    /**
     * Asks WeChat to authorise this app; its answer comes back as a {@link WechatAuthEvent}, and the
     * code in it is exchanged at the server for the WeChat profile.
     */
    public void requestWechatInfo(Activity activity, String scene, LoginCallback<? super LoginResult<WechatLoginInfo>> callback) {
        IWXAPI api = wechat(activity);
        if (!api.isWXAppInstalled()) {
            fail(callback, new LoginErrorException(1002, "你还没有安装微信"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = scene;
        if (!api.sendReq(req)) {
            fail(callback, new LoginErrorException(1003, "微信授权失败"));
            return;
        }
        wechatCallback = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatAuth(WechatAuthEvent event) {
        EventBus.getDefault().unregister(this);
        LoginCallback<? super LoginResult<WechatLoginInfo>> callback = wechatCallback;
        wechatCallback = null;
        if (!TextUtils.isEmpty(event.code)) {
            post("login/wechat", WechatLoginInfo.class, callback, "code", event.code);
        } else if (event.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onFailed(new LoginErrorException(1004, "你已取消登录"));
        } else {
            callback.onFailed(new LoginErrorException(1003, "微信授权失败"));
        }
    }

    /**
     * The login ways used on this device, for {@code params} from {@link LoginConfig#getHistoryParams()}.
     */
    public void loadHistory(Activity activity, Map<String, String> params, LoginCallback<? super LoginResult<HistoryLoginInfo>> callback) {
        String[] form = new String[params.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> param : params.entrySet()) {
            form[i++] = param.getKey();
            form[i++] = param.getValue();
        }
        post("login/history", HistoryLoginInfo.class, callback, form);
    }

    /**
     * A picture captcha for {@code telephone}; the signed-in user's token goes along and must be valid.
     */
    public RequestHandle requestCaptcha(Activity activity, String telephone, int verifyType, LoginCallback<? super LoginResult<CaptchaData>> callback) {
        return post("captcha/image", CaptchaData.class, callback, "telephone", telephone, "token", UserInfoManager.getToken());
    }

    /**
     * Sends an SMS code to {@code telephone}. While an earlier code of that number is unused, the
     * server wants the answer of a picture captcha ({@code graphCode}, {@code captchaId}) with it.
     */
    public RequestHandle sendCode(Activity activity, String telephone, int type, String graphCode, int captchaId, LoginCallback<? super LoginResult<CodeSentData>> callback) {
        return post("sms/send", CodeSentData.class, callback, "telephone", telephone, "captcha", graphCode, "captcha_id", String.valueOf(captchaId));
    }

    public void bindTel(Activity activity, String token, String telephone, int type, String smsCode, LoginCallback<? super LoginResult<UserInfo>> callback) {
        post("user/bind_tel", UserInfo.class, callback, "token", token, "telephone", telephone, "code", smsCode);
    }

    /**
     * Moves the account {@code memberId} of the signed-in user to another number.
     */
    public void changePhone(Activity activity, String memberId, String telephone, String smsCode, int type, LoginCallback<? super LoginResult<UserInfo>> callback) {
        post("user/change_tel", UserInfo.class, callback, "token", UserInfoManager.getToken(), "member_id", memberId, "telephone", telephone, "code", smsCode);
    }

    /**
     * The profile of the user of {@code token}.
     */
    public void refreshUserInfo(Context context, String token, LoginCallback<? super LoginResult<UserInfo>> callback) {
        post("user/info", UserInfo.class, callback, "token", token);
    }

    /**
     * Ends the session of {@code token}.
     */
    public void logout(Context context, String token, LoginCallback<? super LoginResult<Object>> callback) {
        post("user/logout", Object.class, callback, "token", token);
    }

    /**
     * Sets a new password for the account of {@code telephone}, proved by an SMS code.
     */
    public void resetPassword(Activity activity, String telephone, String smsCode, String password, LoginCallback<? super LoginResult<Object>> callback) {
        post("password/reset", Object.class, callback, "telephone", telephone, "code", smsCode, "password", password);
    }

    private static IWXAPI wechat(Context context) {
        return WXAPIFactory.createWXAPI(context, LoginConfig.getInstance().getWxAppId());
    }

    private void fail(final LoginCallback<?> callback, final Throwable error) {
        main.post(() -> callback.onFailed(error));
    }

    /**
     * POSTs the name/value pairs of {@code form} to {@code path} on the passport server, whose
     * answer is {@code {"code", "message", "data"}}; {@code data} is read as {@code type}.
     */
    private <T> RequestHandle post(String path, final Class<T> type, final LoginCallback<? super LoginResult<T>> callback, String... form) {
        NameValueUtils params = NameValueUtils.init();
        for (int i = 0; i < form.length; i += 2) {
            params.append(form[i], form[i + 1]);
        }
        String url = ServiceManager.getService(ILoginHostProvider.class).getHost() + path;
        return HttpManager.getInstance().request(Method.Post, url, null, params.build(), new HttpRequestHandler.DefaultHttpRequestHandler<LoginResult<T>>() {
            @Override
            public LoginResult<T> dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable {
                Answer answer = JSONUtils.fromJson(ResponseParser.parseToString(response), Answer.class);
                if (answer == null) {
                    throw new LoginErrorException(1001, "连接失败，请稍后重试");
                }
                if (answer.code != 0) {
                    throw new LoginApiException(answer.code, answer.message);
                }
                LoginResult<T> result = new LoginResult<>();
                result.data = JSONUtils.fromJson(String.valueOf(answer.data), type);
                return result;
            }

            @Override
            public void onSuccess(HttpRequest request, int statusCode, LoginResult<T> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(HttpRequest request, String response, Throwable error) {
                boolean known = error instanceof LoginApiException || error instanceof LoginErrorException;
                callback.onFailed(known ? error : new LoginErrorException(1001, "连接失败，请稍后重试"));
            }

            @Override
            public void onCancel(HttpRequest request) {
                callback.onCancel();
            }
        });
    }

    private static class Answer {
        int code;
        String message;
        JsonElement data;
    }
}
