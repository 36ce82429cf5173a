/*
 * Connects the game center SDK to a channel account system through one shared instance. init
 * queues phone-state then location permission requests, shows a test dialog on one channel and
 * reports init success. login walks a chain of page, automatic or guest logins chosen by the
 * configured login model, and logout hands off to the login dispatcher. Each successful login
 * funnels into sendInfoToGCenterSDK, which reports the channel token and guest flag through the
 * stored callback and then sets a push alias. setCallBack must run before init, login or logout
 * for their results to be reported.
 */
package com.quaveza.gcenter.sdk.bate;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.ChannelUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.LoginResultDispatcher;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.open.qbase.login.LoginChecker;
import com.norvarel.platform.log.PlatformLog;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;
import com.quaveza.gcenter.sdk.impl.AbstractAccountImpl;
import com.quaveza.gcenter.sdk.impl.ActivityListenerAdapter;
import com.quaveza.gcenter.sdk.interfaces.IActivityListener;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;
import com.quaveza.gcenter.sdk.interfaces.ILifeCycleInf;
import com.quaveza.gcenter.sdk.interfaces.IPushHelper;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCTeenagerManager;
import com.quaveza.gcenter.sdk.utils.GCViewTools;
import com.quaveza.gcenter.sdk.utils.GCenterTools;
import com.quaveza.gcenter.sdk.utils.LocationHelper;
import com.quaveza.gcenter.sdk.utils.PermissionUtil;
import com.quaveza.gcenter.sdk.utils.permission.PCallback;
import com.quaveza.gcenter.sdk.utils.permission.PermissionBeen;
import com.quaveza.gcenter.sdk.utils.permission.PermissionHelper;
import com.quaveza.gcenter.sdk.view.GCTeenWarnDialog;

public class BateAccountHelper extends AbstractAccountImpl {

    private Activity activity;
    private IGCenterChannelCallBack callBack;
    private GCTeenWarnDialog teenWarnDialog;
    private GCGodModelDialog godModelDialog;
    private ILifeCycleInf iLifeCycleInf;

    /**
     * The host obtains this through getActivityListener; each override calls super first, then
     * adds its own step.
     */
    private IActivityListener activityListener = new ActivityListenerAdapter() {
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Permission results go to PermissionUtil together with the activity stored by init.
            PermissionUtil.handleResult(activity, requestCode, permissions, grantResults);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Today's use time is in milliseconds; dividing by 60 and 1000 logs whole minutes,
            // e.g. 5400000 ms logs 90.
            PlatformLog.info("GCenterSdkLog-ut", "totalUseTime:" + (GCenterTools.getTodayUseTime() / 60 / 1000) + "分钟");
            // 唤醒未成年弹框时，重新更新心跳时间
            if (teenWarnDialog != null && teenWarnDialog.isShowing()) {
                GCTeenagerManager.refreshTeenPlayWatcher(0L);
            }
            // 唤醒任务计时
            GCTeenagerManager.resumeTeenPlayWatcher();

            // 通知游戏侧onResume事件
            if (iLifeCycleInf != null) {
                // The game's own lifecycle hook runs after the watcher resumes, and only if
                // setLifeCycleCallback supplied one.
                iLifeCycleInf.onResume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // 暂停任务计时
            GCTeenagerManager.pauseTeenPlayWatcher();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // 销毁任务计时
            GCTeenagerManager.destroyTeenPlayWatcher();
        }
    };

    public void setLifeCycleCallback(ILifeCycleInf iLifeCycleInf) {
        this.iLifeCycleInf = iLifeCycleInf;
    }

    @Override
    public void setCallBack(IGCenterChannelCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void init(@NonNull Activity activity) {
        super.init(activity);
        // Stored before any permission callback can run, since those callbacks and every login
        // path read this field.
        this.activity = activity;

        // 初始化权限       注意初始化顺序： read phone -> location
        PermissionHelper.add(new PermissionBeen(Manifest.permission.READ_PHONE_STATE, new PCallback() {
            @Override
            public void success() {
                LoginManager.getInstance().init(BateAccountHelper.this.activity);
            }
        }));
        // Location is added after phone state to keep the order the comment above asks for. The
        // phone-state success is where LoginManager gets initialized with the activity.
        PermissionHelper.add(new PermissionBeen(Manifest.permission.ACCESS_FINE_LOCATION, new PCallback() {
            @Override
            public void success() {
                LocationHelper.requestLocation(BateAccountHelper.this.activity);
            }
        }));
        // init does not wait on either PCallback here; it goes straight on to the dialog and the
        // init callback.
        PermissionHelper.request(activity, null);

        // test_gameCenter 渠道进行全功能的测试性验证
        if ("test_gameCenter".equals(ChannelUtils.getChannel(activity))) {
            // The dialog is created once and reused on later init calls on the test channel; on
            // other channels, any earlier dialog is cancelled.
            if (godModelDialog == null) {
                godModelDialog = new GCGodModelDialog(this.activity);
            }
            godModelDialog.showReal(this.activity);
        } else {
            GCViewTools.cancelDialogSafe(godModelDialog);
        }

        // Init success is reported only if setCallBack ran before init; otherwise no init result
        // is delivered.
        if (callBack != null) {
            callBack.GCenterChannelInitCallBack(GCCode.CODE_INIT_SUCCESS, "");
        }
    }

    @Override
    public void login() {
        PlatformLog.debug("GCenterSdkLog-DEMO", "login");
        // 已初始化时才登录
        if (activity != null) {
            // Without a prior init, activity is null and login does nothing, reporting no result.
            // The checker's token, code and message go unused; only isLogin decides the path.
            LoginChecker.check(new LoginChecker.OnCompleteListener() {
                @Override
                public void onComplete(String token, int code, String message) {
                    // 用户已登录则直接返回成功
                    if (UserInfoManager.isLogin()) {
                        sendInfoToGCenterSDK("demo登陆成功");
                    } else {
                        // Model 2 goes straight to the login page, and 1 tries automatic login
                        // before the page. Any other value, including 0, tries automatic login and
                        // then guest login.
                        int loginModel = GCBuildConfigManager.getLoginModel();
                        // 2是非自动化首次登陆
                        if (loginModel == 2) {
                            openLoginActivity();
                        }
                        // 1是非自动化登陆
                        else if (loginModel == 1) {
                            loginWithOutGuest();
                        } // 0是自动化登陆
                        else {
                            loginByQtt();
                        }
                    }
                }
            });
        }
    }

    /**
     * 非游客登陆
     */
    private void loginWithOutGuest() {
        // 优先走静默登陆
        if (ActivityUtils.isActivityAlive(activity)) {
            // The silent_login_status flag is set after the first successful automatic login, so
            // later calls in this mode skip autoLogin and open the login page.
            if (PreferenceUtil.getBoolean(activity, "silent_login_status", false)) {
                // 静默登陆成功了， 开启 login 页面
                openLoginActivity();
            } else {
                // 静默登陆失败了，再走 自动化登陆
                LoginManager.getInstance().autoLogin(activity, new LoginCallback<LoginResult<UserInfo>>() {
                    @Override
                    public void onSuccess(LoginResult<UserInfo> result) {
                        // 直接返回登陆成功
                        if (result != null && result.code == 0) {
                            // Success needs code 0 and a non-empty token; a null result, another
                            // code or an empty token all fall through to the login page.
                            UserInfo user = result.data;
                            if (user != null && !TextUtils.isEmpty(user.getToken())) {
                                UserInfoManager.saveUserInfo(user);
                                // Setting the flag here sends the next login call down the flag
                                // branch instead of into autoLogin.
                                PreferenceUtil.putBoolean(activity, "silent_login_status", true);
                                sendInfoToGCenterSDK("demo静默登陆成功");
                                return;
                            }
                        }
                        // 自动化登陆失败了， 开启 login 页面
                        openLoginActivity();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // 自动化登陆失败了， 开启 login 页面
                        openLoginActivity();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel is reported to the game as CODE_LOGIN_CANCEL instead of falling
                        // back to another login.
                        getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_CANCEL, "demo静默登陆取消", null);
                    }
                });
            }
        }
    }

    /**
     * 自动化登陆，失败时走游客登陆
     */
    private void loginByQtt() {

        // 优先走静默登陆
        if (ActivityUtils.isActivityAlive(activity)) {
            // Here a set flag leads to guest login, not to the login page as in loginWithOutGuest.
            if (PreferenceUtil.getBoolean(activity, "silent_login_status", false)) {
                // 静默登陆成功了，走游客登陆
                loginByGuest();
            } else {
                // 静默登陆失败了，再走 自动化登陆
                LoginManager.getInstance().autoLogin(activity, new LoginCallback<LoginResult<UserInfo>>() {
                    @Override
                    public void onSuccess(LoginResult<UserInfo> result) {
                        // 直接返回登陆成功
                        if (result != null && result.code == 0) {
                            UserInfo user = result.data;
                            if (user != null && !TextUtils.isEmpty(user.getToken())) {
                                UserInfoManager.saveUserInfo(user);
                                PreferenceUtil.putBoolean(activity, "silent_login_status", true);
                                sendInfoToGCenterSDK("demo静默登陆成功");
                                return;
                            }
                        }
                        // 自动化登陆失败了，走游客登陆
                        loginByGuest();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // 自动化登陆失败了，走游客登陆
                        loginByGuest();
                    }

                    @Override
                    public void onCancel() {
                        // 返回用户取消登陆
                        getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_CANCEL, "demo静默登陆取消", null);
                    }
                });
            }
        }
    }

    /**
     * 游客登录
     */
    private void loginByGuest() {
        if (ActivityUtils.isActivityAlive(activity)) {
            // Guest success saves the user but does not set silent_login_status; a failure or a
            // rejected result opens the login page.
            LoginManager.getInstance().guestLogin(activity, new LoginCallback<LoginResult<UserInfo>>() {
                @Override
                public void onSuccess(LoginResult<UserInfo> result) {
                    // 直接返回登陆成功
                    if (result != null && result.code == 0) {
                        UserInfo user = result.data;
                        if (user != null && !TextUtils.isEmpty(user.getToken())) {
                            UserInfoManager.saveUserInfo(user);
                            sendInfoToGCenterSDK("demo游客登陆成功");
                            return;
                        }
                    }
                    // 游客登陆失败，则直接开启 登陆页面
                    openLoginActivity();
                }

                @Override
                public void onFailed(Throwable e) {
                    // 游客登陆失败，则直接开启 登陆页面
                    openLoginActivity();
                }

                @Override
                public void onCancel() {
                    // 返回用户取消登陆
                    getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_CANCEL, "demo游客登陆取消", null);
                }
            });
        }
    }

    /**
     * 打开登陆页面
     */
    private void openLoginActivity() {
        // Every login path ends here or in an isActivityAlive check; with an invalid activity nothing
        // opens and no callback follows.
        if (ActivityUtils.isActivityAlive(activity)) {
            LoginResultDispatcher.openLoginPage(activity);
        }
    }

    /**
     * 发送消息给 GameCenter,并回调
     */
    private void sendInfoToGCenterSDK(String desc) {
        // Reads the session user, so callers call this only after saveUserInfo or once isLogin is
        // true.
        ChannelUserInfo info = new ChannelUserInfo.Builder()
                .setChannelToken(UserInfoManager.getToken())
                .setGuest(UserInfoManager.getUserInfo().isGuest())
                .build();
        getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_SUCCESS, desc, info);
        // Success reaches the game before the push alias is set, so the alias step cannot change
        // the reported login result.
        setPushAlias();
    }

    @Override
    public void logout() {
        super.logout();
        if (activity != null) {
            if (UserInfoManager.isLogin()) {
                // For a signed-in user the token goes to LoginResultDispatcher, and this method
                // reports nothing itself in that branch.
                LoginResultDispatcher.logout(activity, UserInfoManager.getUserInfo().getToken());
            } else {
                // A stored activity with no session reports CODE_LOGOUT_WITHOUT_LOGIN, while a
                // missing init reports CODE_NO_INIT.
                callBack.GCenterChannelLogoutCallBack(GCCode.CODE_LOGOUT_WITHOUT_LOGIN, "用户未登陆");
            }
        } else {
            callBack.GCenterChannelLogoutCallBack(GCCode.CODE_NO_INIT, "未初始化");
        }
    }

    /**
     * 设置推送别名
     */
    private void setPushAlias() {

        try {
            if (UserInfoManager.isLogin()) {
                String token = UserInfoManager.getToken();

                // The alias is the member id, and it is set only when a session exists with a
                // non-empty token; every other case logs cancel.
                if (!TextUtils.isEmpty(token)) {
                    ServiceManager.getService(IPushHelper.class).setAlias(activity.getApplicationContext(), UserInfoManager.getMemberId());
                    Log.i("GCenterSdkLog", "IPushHelper setAlias success");
                    return;
                }
            }
            Log.i("GCenterSdkLog", "IPushHelper setAlias cancel");
        } catch (Exception e) {
            // Any exception, including one from the service lookup or the alias call, is logged
            // and swallowed, so the login flow never sees it.
            Log.i("GCenterSdkLog", "IPushHelper setAlias fail");
        }
    }

    @Override
    public IActivityListener getActivityListener() {
        return activityListener;
    }

    @Override
    public IGCenterChannelCallBack getCallBack() {
        return callBack;
    }

    /**
     * Holder class: the JVM creates the single instance once, when getInstance first touches
     * Inner.
     */
    private static class Inner {
        private static BateAccountHelper instance = new BateAccountHelper();
    }

    public static BateAccountHelper getInstance() {
        return Inner.instance;
    }

    @Override
    public boolean isExitIntercepted() {
        // Exit is never intercepted by this implementation.
        return false;
    }
}
