/*
 * Starts Alipay account authorisation for a logged-in user. It checks the activity and the login
 * state, fetches an access token and Alipay app id from the game centre API, and builds an
 * authorisation URL. That URL is then wrapped in an alipays scheme link and opened through a VIEW
 * intent. The outcome always goes to IAliPayAuthCallBack: success means only that the Alipay app
 * was launched, not that authorisation finished.
 */
package com.quaveza.gcenter.sdk.single;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.IAliPayAuthCallBack;
import com.quaveza.gcenter.sdk.model.GCAliAuthModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝授权
 *
 */
public class GCAliPayAuthHelper {

    public static void authAliPay(Activity activity, final IAliPayAuthCallBack callBack) {
        if (activity == null) {
            handleOpenFailure(callBack, GCCode.ERROR_ALI_AUTH_NO_ATX, "参数异常：Activity空异常");
            return;
        }
        // Both a login flag and a non-empty token are required; either missing fails with the
        // not-logged-in code before any network call.
        if (!UserInfoManager.isLogin() || TextUtils.isEmpty(UserInfoManager.getToken())) {
            handleOpenFailure(callBack, GCCode.ERROR_ALI_AUTH_NO_LOGIN, "暂未登录");
            return;
        }
        GameCenterApi.getQAppToken(activity, new IRequestCallback<BasicResponse<GCAliAuthModel>>() {
            @Override
            public void onSuccess(BasicResponse<GCAliAuthModel> response) {
                // Both access_token and ali_app_id must be present, because the URL below carries
                // the app id and puts the token in the state parameter.
                if (response == null || response.data == null || TextUtils.isEmpty(response.data.access_token) || TextUtils.isEmpty(response.data.ali_app_id)) {
                    handleOpenFailure(callBack, GCCode.ERROR_ALI_AUTH_LOAD_PARAM, "授权参数加载异常");
                    return;
                }
                String authUrl = "https://openauth.alipay.com/oauth2/publicAppAuthorize.htm?app_id=" +
                        response.data.ali_app_id + "&scope=auth_user&redirect_uri=https://withdraw.example/alipayAuthentic.html&state=" +
                        response.data.access_token;
                try {
                    // The whole authorisation URL is encoded so that it travels as the value of
                    // the outer url parameter. If encoding throws, the unencoded string is used.
                    authUrl = URLEncoder.encode(authUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String url = "alipays://platformapi/startapp?appId=20000067&url=" + authUrl;
                // startActivity throws when no app handles the alipays scheme, and that case is
                // reported as Alipay not being installed.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    activity.startActivity(intent);
                    handleOpenSuccess(callBack);
                } catch (Exception e) {
                    handleOpenFailure(callBack, GCCode.ERROR_ALI_AUTH_NO_CLIENT, "未安装支付宝");
                }
            }

            @Override
            public void onCancel() {
                // Cancellation and request failure both use status -300 and differ only in their
                // message.
                handleOpenFailure(callBack, -300, "授权参数请求失败:请求取消");
            }

            @Override
            public void onFailed(BasicApiException error) {
                // The server error text is added after a colon only when the exception carries a
                // non-empty message.
                handleOpenFailure(callBack, -300, "授权参数请求失败" + ((error != null && !TextUtils.isEmpty(error.getMessage())) ? (":" + error.getMessage()) : ""));
            }
        });
    }

    /**
     * Null-safe wrapper so every failure path can report without checking the callback itself.
     */
    private static void handleOpenFailure(IAliPayAuthCallBack callBack, int status, String msg) {
        if (callBack != null) {
            callBack.openAliPayFailure(status, msg);
        }
    }

    private static void handleOpenSuccess(IAliPayAuthCallBack callBack) {
        if (callBack != null) {
            callBack.openAliPaySuccess();
        }
    }
}
