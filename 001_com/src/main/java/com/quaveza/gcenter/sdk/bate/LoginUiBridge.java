/*
 * Implements the login UI service for the SDK. It opens agreement and feedback pages, reads and
 * saves the current user through UserInfoManager, and turns login and logout into calls on the
 * game's channel callback. On login it closes the login activity, refreshes the profile with the
 * stored token, merges the result into the stored user, and reports success, failure or cancel as
 * GCCode values. The callback comes lazily from getCallBack, which caches it in sdkCallBack.
 */
package com.quaveza.gcenter.sdk.bate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.ui.toast.ToastUtils;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.LoginUiService;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;
import com.quaveza.gcenter.sdk.impl.GCenterChannelCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;
import com.quaveza.gcenter.sdk.interfaces.IPushHelper;
import com.quaveza.gcenter.sdk.single.GCAttributionManager;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.utils.GCWebActivityUtils;

@QkServiceDeclare(api = LoginUiService.class, singleton = true)
public class LoginUiBridge implements LoginUiService {

    private static final String TAG = "LoginUiBridge";

    private IGCenterChannelCallBack sdkCallBack;

    @Override
    public void onQlab(Context context) {
    }

    public void toHelp(Context context) {
        ToastUtils.show("");
    }

    @Override
    public void toClause(Context context, int type, String url) {
        // Types 1 to 5 replace the url argument with a configured agreement address, and any other
        // type keeps the caller's url. For example, type 3 always uses getProtocolCuccLoginUrl,
        // while type 9 opens the url it was given.
        switch (type) {
            case 1:
                url = GCBuildConfigManager.getProtocolUserUrl();
                break;
            case 2://移动
                url = GCBuildConfigManager.getProtocolCmccLoginUrl();
                break;
            case 3://联通
                url = GCBuildConfigManager.getProtocolCuccLoginUrl();
                break;
            case 4://电信
                url = GCBuildConfigManager.getProtocolCtccLoginUrl();
                break;
            case 5://隐私
                url = GCBuildConfigManager.getProtocolPrivacyUrl();
                break;
        }
        // Nothing opens when the chosen address is null or empty.
        if (!TextUtils.isEmpty(url)) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.url = url;
            GCWebActivityUtils.openSensorWebActivity(context, options);
        }
    }

    @Override
    public void toCustomerService(Context context) {
        // The feedback center needs an Activity, so any other context is ignored.
        if (context instanceof Activity) {
            GCWebActivityUtils.openFeedBackCenter((Activity) context);
        }
    }

    @Override
    public void updateUserInfo(Context context, UserInfo userInfo) {
        UserInfoManager.saveUserInfo(userInfo);
    }

    @Override
    public UserInfo getUserInfo() {
        return UserInfoManager.getUserInfo();
    }

    @Override
    public void onLogin(Context context, String source, String callId) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        GCAttributionManager.loginComplete();
        LoginManager.getInstance().refreshUserInfo(context, getUserInfo().getToken(), new LoginCallback<LoginResult<UserInfo>>() {
            @Override
            public void onSuccess(LoginResult<UserInfo> data) {
                UserInfo userInfo = data.data;
                // Six profile fields from the server overwrite the stored user, and the boolean
                // bind flags are stored as 1 or 0; the token and all other stored fields are kept.
                UserInfo userInfoData = getUserInfo();
                userInfoData.setBindWechat(userInfo.isBindWechat() ? 1 : 0);
                userInfoData.setBindPhone(userInfo.isBindPhone() ? 1 : 0);
                userInfoData.setNickname(userInfo.getNickname());
                userInfoData.setAvatar(userInfo.getAvatar());
                userInfoData.setSex(userInfo.getSex());
                userInfoData.setBirthday(userInfo.getBirthday());
                updateUserInfo(context, userInfoData);

                // Success is reported only if a user is stored after saving, and the channel user
                // carries just its token and guest flag.
                if (getUserInfo() != null) {
                    ChannelUserInfo channelUserInfo = new ChannelUserInfo.Builder()
                            .setChannelToken(getUserInfo().getToken())
                            .setGuest(getUserInfo().isGuest()).build();
                    getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_SUCCESS, "", channelUserInfo);
                } else {
                    getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_FAILURE, "", null);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_FAILURE, "", null);
            }

            @Override
            public void onCancel() {
                getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_CANCEL, "", null);
            }
        });
        // Runs as soon as refreshUserInfo returns rather than from its callbacks, so the alias
        // uses the login state stored at that moment.
        setPushAlias(context);
    }

    @Override
    public void onLogout(Context context) {
        // The callback runs before the stored user becomes UserInfo.EMPTY, so a listener that
        // reads UserInfoManager during it still sees the old user.
        getCallBack().GCenterChannelLogoutCallBack(GCCode.CODE_LOGOUT_SUCCESS, "退出登陆成功");
        UserInfoManager.saveUserInfo(UserInfo.EMPTY);
    }

    /**
     * Falls back from the cache to BateAccountHelper, treating an exception there as null, and
     * then to an empty adapter, so it never returns null. The adapter is cached too, so a callback
     * registered later in BateAccountHelper is not picked up by this instance.
     */
    private IGCenterChannelCallBack getCallBack() {
        if (sdkCallBack != null) {
            return sdkCallBack;
        }
        try {
            sdkCallBack = BateAccountHelper.getInstance().getCallBack();
        } catch (Exception e) {
            sdkCallBack = null;
        }
        if (sdkCallBack == null) {
            sdkCallBack = new GCenterChannelCallBackAdapter() {
            };
        }
        return sdkCallBack;
    }

    private void setPushAlias(Context context) {
        try {
            // The member id becomes the push alias only for a logged-in user with a non-empty
            // token; any exception is logged and swallowed so onLogin is not interrupted.
            if (UserInfoManager.isLogin() && !TextUtils.isEmpty(UserInfoManager.getToken())) {
                ServiceManager.getService(IPushHelper.class).setAlias(context.getApplicationContext(), UserInfoManager.getMemberId());
                Log.i("GCenterSdkLog", "IPushHelper setAlias success");
            } else {
                Log.i("GCenterSdkLog", "IPushHelper setAlias cancel");
            }
        } catch (Exception e) {
            Log.i("GCenterSdkLog", "IPushHelper setAlias fail");
        }
    }
}
