/*
 * Gives the game one process-wide entry point for account, payment, ad, share, web-page and
 * lifecycle features; most public methods log, report an event, then delegate to a helper or
 * manager. The private constructor resolves the account channel once, falling back to
 * BateAccountHelper when ServiceManager gives none, and login, logout, exit and role reporting all
 * go through that helper, posted to the main thread. init stores a weak reference to its activity,
 * which login, exitGame, showTeenagerProtect and the coin and feedback pages read back, so init
 * should come before them. setSDKCallBack routes channel results to the game through
 * GCenterCallBackDelegate, and lifecycle callbacks pass to the channel's activity listener when it
 * has one.
 */
package com.quaveza.gcenter.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.ChannelUtils;
import com.norvarel.open.biz.login.ui.LoginResultDispatcher;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.qukan.dialog.BaseDialog;
import com.quaveza.gcenter.sdk.ads.SplashAdController;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.bate.BateAccountHelper;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.GCGpsEntity;
import com.quaveza.gcenter.sdk.entity.GCPayInfo;
import com.quaveza.gcenter.sdk.entity.GCenterRoleInfo;
import com.quaveza.gcenter.sdk.impl.AdBannerCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IAccountInterface;
import com.quaveza.gcenter.sdk.interfaces.IActivityListener;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAliPayAuthCallBack;
import com.quaveza.gcenter.sdk.interfaces.IBaseCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.interfaces.IGCenterSDKCallBack;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;
import com.quaveza.gcenter.sdk.interfaces.IShareCallBack;
import com.quaveza.gcenter.sdk.model.GCStartModel;
import com.quaveza.gcenter.sdk.model.GCWlxModel;
import com.quaveza.gcenter.sdk.model.WebPageOption;
import com.quaveza.gcenter.sdk.share.GCShareApi;
import com.quaveza.gcenter.sdk.share.GCShareObj;
import com.quaveza.gcenter.sdk.single.GCActivityManager;
import com.quaveza.gcenter.sdk.single.GCAliPayAuthHelper;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.single.GCPayManager;
import com.quaveza.gcenter.sdk.single.GCTeenagerManager;
import com.quaveza.gcenter.sdk.single.GCenterCallBackDelegate;
import com.quaveza.gcenter.sdk.utils.EventReport;
import com.quaveza.gcenter.sdk.utils.GCUrlUtil;
import com.quaveza.gcenter.sdk.utils.GCViewTools;
import com.quaveza.gcenter.sdk.utils.GCWebActivityUtils;
import com.quaveza.gcenter.sdk.utils.GCenterTools;
import com.quaveza.gcenter.sdk.utils.LocationHelper;
import com.quaveza.gcenter.sdk.utils.point.StartReportUtils;
import com.quaveza.gcenter.sdk.view.BannerAdView;
import com.quaveza.gcenter.sdk.view.GCenterAlterDialog;
import com.quaveza.gcenter.support.ad.GCAdManager;
import com.quaveza.gcenter.support.ad.GCAdObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements IActivityListener so the host activity can forward its lifecycle events here; each
 * event is logged and passed on only when getActivityListener returns non-null, otherwise it is
 * dropped after logging.
 */
public class GCenterSDK implements IActivityListener {
    /**
     * Assigned only in the constructor. Methods call it without null checks and rely on the
     * constructor's fallback having filled it.
     */
    private IAccountInterface channelAccountHelper = null;
    /**
     * Weak so this singleton does not keep the init activity alive. getActivity returns null
     * before init or once that activity is collected, and callers such as login and
     * showTeenagerProtect then skip their work.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Bound to the main looper at construction, so anything posted through runOnUIThread runs on
     * the UI thread, whatever thread the caller is on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IGCenterSDKCallBack igCenterSDKCallBack;
    /**
     * Bundle key under which showRewardVideoAd stores the composed channel string. It is public
     * and not final, so assigning it elsewhere changes the key used by every later reward-video
     * request.
     */
    public static String KEY_CHANNEL = "channel";


    /**
     * Runs once, from Inner's class initializer, so the channel lookup happens on the first
     * getInstance call. An exception from ServiceManager is printed and swallowed, and both that
     * case and a null result end in the BateAccountHelper fallback below.
     */
    private GCenterSDK() {
        if (channelAccountHelper == null) {
            try {
                channelAccountHelper = ServiceManager.getService(IAccountInterface.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (channelAccountHelper == null) {
            channelAccountHelper = BateAccountHelper.getInstance();
        }
    }

    /**
     * 设置调用方实现的回调接口
     *
     * @param iGCenterSDKCallBack 回调实例
     */
    public void setSDKCallBack(IGCenterSDKCallBack iGCenterSDKCallBack) {
        LogUtils.log("GCenterSdkLog", "setSDKCallBack");
        EventReport.reportGCSDKCommonEvent("gcenter_set_callback", "start");
        // Order matters: the delegate gets the game's callback before it is registered with the
        // channel, so channel events arriving right after registration already have somewhere to
        // go. The success event is sent only after setCallBack returns, so an exception there
        // leaves just the start event.
        this.igCenterSDKCallBack = iGCenterSDKCallBack;
        GCenterCallBackDelegate.getInstance().setCenterSDKCallBack(iGCenterSDKCallBack);
        channelAccountHelper.setCallBack(GCenterCallBackDelegate.getInstance());
        EventReport.reportGCSDKCommonEvent("gcenter_set_callback", "success");
    }

    /**
     * 初始化SDK
     *
     * @param activity context
     */
    public void init(final Activity activity) {
        LogUtils.log("GCenterSdkLog", "init");
        Log.e("GCenterSdkLog_t", InnoMain.loadInfo(activity));
        Log.e("GCenterSdkLog_u", InnoMain.loadTuid(activity));
        StartReportUtils.addRecord("GameActivity", "app_view_page", "start");
        // Stored before the channel init is posted, so getActivity already works for calls made
        // right after init returns.
        this.activityRef = new WeakReference<>(activity);
        //上报相关
        EventReport.reportGCSDKCommonEvent("gcenter_init", "start");

        // The delegate is initialised synchronously, while the channel init below is queued on the
        // main looper. When init is called on the main thread, the channel init runs only after
        // init returns.
        GCenterCallBackDelegate.getInstance().init(activity);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                channelAccountHelper.init(activity);
            }
        });
    }

    /**
     * 用户登录接口
     */
    public void login() {
        LogUtils.log("GCenterSdkLog", "login");
        EventReport.reportGCSDKCommonEvent("gcenter_login", "start");

        //登录前先隐私检查
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    GCTeenagerManager.showPrivacyDialog(getActivity(), new com.norvarel.framework.core.callback.ActionCallback<Boolean>() {
                        @Override
                        public void action(Boolean isGrant) {
                            // Channel login starts only when the user grants privacy. A refusal
                            // goes to closeApp, which finishes every activity GCActivityManager
                            // tracks.
                            if (isGrant) {
                                channelAccountHelper.login();
                            } else {
                                //SDK 关闭app
                                closeApp();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Skips the channel helper and opens the login page directly with loginParam. Beyond the
     * event, nothing happens when ActivityUtils reports the activity as not alive.
     */
    public void forceLogin(Activity activity, final String loginParam) {
        EventReport.reportGCSDKCommonEvent("gcenter_force_login", "start");
        if (ActivityUtils.isActivityAlive(activity)) {
            LoginResultDispatcher.openLoginPage(activity, loginParam);
        }
    }

    /**
     * 个人中心入口，当前仅上报事件
     */
    public void openPersonalPage() {
        LogUtils.log("GCenterSdkLog", "openPersonalPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_channel_account", "start");
    }

    /**
     * 打开金币账户相关界面
     */
    public void openWithDrawPage() {
        LogUtils.log("GCenterSdkLog", "openWithDrawPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_coin_account", "start");
        // Passes the init activity as is. That is null if init was never called or its activity
        // has been collected.
        GCWebActivityUtils.openCoinAccountCenter(getActivity());
    }

    /**
     * 打开反馈界面
     */
    public void openFeedBackPage() {
        LogUtils.log("GCenterSdkLog", "openFeedBackPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_feed_back_page", "start");
        // Same as the coin page: the activity comes from the init weak reference and may be null.
        GCWebActivityUtils.openFeedBackCenter(getActivity());
    }

    /**
     * 登出接口
     */
    public void logout() {
        LogUtils.log("GCenterSdkLog", "logout");
        EventReport.reportGCSDKCommonEvent("gcenter_logout", "start");
        // Returns nothing here. Any logout outcome comes from the channel through the callback
        // that setSDKCallBack registered.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                channelAccountHelper.logout();
            }
        });
    }

    /**
     * 是否拦截了游戏的退出面板
     */
    public boolean isExitIntercepted() {
        LogUtils.log("GCenterSdkLog", "isExitIntercepted");
        // Asked synchronously on the caller's thread, whereas exitGame asks the same question
        // inside a runnable on the main thread.
        return channelAccountHelper.isExitIntercepted();
    }

    /**
     * 游戏退出接口
     * 被渠道拦截时交由渠道处理，否则显示确认退出弹窗，并通过{@link IGCenterSDKCallBack#GCenterSDKExitCallBack(int, String)}回传结果
     */
    public void exitGame() {
        LogUtils.log("GCenterSdkLog", "exitGame");

        EventReport.reportGCSDKCommonEvent("gcenter_exit", "start");

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Evaluated when the posted runnable runs, so the channel's answer at that moment
                // decides between channel exit and the SDK dialog.
                if (channelAccountHelper.isExitIntercepted()) {
                    channelAccountHelper.exitGame();
                } else {
                    if (getActivity() != null) {
                        // In this dialog the cancel button means leave the game, so it reports
                        // CODE_EXIT_SUCCESS, and the confirm button means keep playing, so it
                        // reports CODE_EXIT_CANCEL.
                        GCenterAlterDialog.Options options = new GCenterAlterDialog.Options();
                        options.message = GCViewTools.getString(R.string.gc_str_continue_play_desc);
                        options.cancelText = GCViewTools.getString(R.string.gc_str_leave_game);
                        options.confirmText = GCViewTools.getString(R.string.gc_str_continue_play);
                        options.cancelable = true;
                        options.canceledOnTouchOutside = true;
                        options.cancelClickListener = new GCenterAlterDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                // Dismissed before the callback, so the dialog is already gone
                                // when the game reacts to the exit result.
                                GCViewTools.cancelDialogSafe(dialog);
                                GCenterCallBackDelegate.getInstance().GCenterSDKExitCallBack(GCCode.CODE_EXIT_SUCCESS, "退出成功");
                            }
                        };
                        options.confirmClickListener = new GCenterAlterDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                GCViewTools.cancelDialogSafe(dialog);
                                GCenterCallBackDelegate.getInstance().GCenterSDKExitCallBack(GCCode.CODE_EXIT_CANCEL, "退出取消");
                            }
                        };
                        new GCenterAlterDialog(getActivity(), options).showReal(getActivity());
                    } else {
                        // Without an activity no dialog can be shown, so the game gets a cancel
                        // code with this message rather than no result at all.
                        GCenterCallBackDelegate.getInstance().GCenterSDKExitCallBack(GCCode.CODE_EXIT_CANCEL, "退出上下文为空");
                    }
                }
            }
        });
    }

    public void closeApp() {
        LogUtils.log("GCenterSdkLog", "closeApp");
        EventReport.reportGCSDKCommonEvent("gcenter_close_app", "start");
        //关闭所有activity
        GCActivityManager.getInstance().finishAllActivity();
    }


    /**
     * 展示激励广告
     */
    public void showRewardVideoAd(final Activity activity, RewardVideoOption option, final IAdRewardVideoCallBack adVideoCallBack) {
        LogUtils.log("GCenterSdkLog", "showRewardVideoAd");
        EventReport.reportGCSDKCommonEvent("gcenter_video_ad", "start");

        // 优先使用外部配置的option: index
        String index = "null";
        if (option != null) {
            index = option.index;
        }
        // 根据index获取slotId
        final String adVideoAdSlotId = GCConfigManager.getInstance().getVideoSlotIdByIndex(index);
        // 查找该广告位配置的关闭倒计时
        List<GCStartModel.AdRewardConfig> configList = GCConfigManager.getInstance().getAdRewardConfig(activity);
        // The loop compares each config entry's index with the resolved slot id, not with the
        // option index. It keeps the time of the last match, so duplicates resolve to the later
        // entry. Example: entries {a,5}, {b,3}, {b,8} with slot id "b" give 8. No match leaves -1.
        int showCloseTime = -1;
        if (!configList.isEmpty()) {
            for (int i = 0; i < configList.size(); i++) {
                if (configList.get(i).index.equals(adVideoAdSlotId)) {
                    showCloseTime = configList.get(i).time;
                }
            }
        }
        LogUtils.log("GCenterSdkLog-rewardAd", "index:" + index + "   slotId:" + adVideoAdSlotId);
        // The result has the form
        // gmc.<platform>.<adCategory>.<gameAppId>.sp.<gameSource>.sp_<index>. Example: platform p,
        // category c, app id 42, source s and index 1 give "gmc.p.c.42.sp.s.sp_1".
        StringBuilder builder = new StringBuilder();
        builder.append("gmc");
        builder.append(".");
        builder.append(GCBuildConfigManager.getAppPlatform());
        builder.append(".");
        builder.append(GCConfigManager.getInstance().getAdCategory());
        builder.append(".");
        builder.append(GCBuildConfigManager.getGameAppId());
        builder.append(".");
        builder.append("sp");
        builder.append(".");
        builder.append(GCBuildConfigManager.getGameSource());
        builder.append(".");
        builder.append("sp_" + index);
        String channel = builder.toString();
        // Starts from LocationHelper's bundle and adds the channel and user label. The countdown
        // keys are added only for a positive close time, so 0 or the -1 default leaves them out.
        Bundle extra = LocationHelper.createExtraBundle();
        extra.putString(KEY_CHANNEL, channel);
        extra.putString("user_label", GCConfigManager.getInstance().getUserLabel());
        if (showCloseTime > 0) {
            extra.putInt("countdown_style", 2);
            extra.putInt("showCloseTime", showCloseTime);
        }
        // Each callback forwards to the game's callback when it is non-null and reports an ad
        // event keyed by the slot id. Click, reward and skip are only reported, because the game
        // callback gets no call for them here.
        GCAdManager.getInstance().showRewardVideoAd(adVideoAdSlotId, GCConfigManager.getInstance().getAdGdtSlotId(), extra, new IAdRewardVideoAllCallBack() {
            @Override
            public void onAdLoadStart() {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdLoadStart();
                }
                //上报相关
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "load_start", adVideoAdSlotId);
            }

            @Override
            public void onAdLoadSuccess(final GCAdObject gcAdObject) {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdLoadSuccess();
                }
                // The video is shown automatically once loaded. runOnUiThread runs it at once when
                // already on the UI thread and posts it otherwise. Load success itself is not
                // reported as an ad event, unlike load start and load failure.
                if (gcAdObject != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gcAdObject.showRewardVideo(activity);
                        }
                    });
                }
            }

            @Override
            public void onAdLoadFailure(String errmsg) {
                if (adVideoCallBack != null) {
                    // The game receives the manager's message with a fixed load-failure prefix.
                    // onAdError below uses a separate playback-failure prefix, so the game can
                    // tell the two apart.
                    adVideoCallBack.onAdLoadFailure("加载失败：" + errmsg);
                }
                //上报相关
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "load_fail", adVideoAdSlotId);
            }

            @Override
            public void onAdShow() {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdShow();
                }
                //上报相关
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "display", adVideoAdSlotId);
            }

            @Override
            public void onAdClose() {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdClose();
                }
                //上报相关
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "close", adVideoAdSlotId);
            }

            @Override
            public void onAdError(String errmsg) {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdError("播放失败：" + errmsg);
                }
                //上报相关
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "error", adVideoAdSlotId);
            }

            @Override
            public void onAdComplete() {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdComplete();
                }
                //上报相关
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "complete", adVideoAdSlotId);
            }

            @Override
            public void onAdClick() {
                //上报相关
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "click", adVideoAdSlotId);
            }

            @Override
            public void onReward() {
                //上报相关
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "reward", adVideoAdSlotId);
            }

            @Override
            public void onSkippedVideo() {
                //上报相关
                EventReport.reportGCSDKADEvent("gcenter_video_ad", "skip", adVideoAdSlotId);
            }
        });
    }

    /**
     * 支付宝认证
     */
    public void aliPayAuth(Activity activity, IAliPayAuthCallBack aliPayAuthCallBack) {
        EventReport.reportGCSDKCommonEvent("gcenter_ali_pay_auth", "call");
        // Only the call is reported here. The outcome reaches the game through aliPayAuthCallBack,
        // as GCAliPayAuthHelper delivers it.
        GCAliPayAuthHelper.authAliPay(activity, aliPayAuthCallBack);
    }

    /**
     * 展示banner广告
     */
    public void showBannerAd(Activity activity, BannerAdView.Options optionObj,
                             AdBannerCallBackAdapter adBannerCallBack) {
        LogUtils.log("GCenterSdkLog", "showBannerAd");
        EventReport.reportGCSDKCommonEvent("gcenter_banner_ad", "start");
        // Each call builds a new view and attaches it to the activity passed in, not to the one
        // stored by init.
        new BannerAdView(activity, optionObj, adBannerCallBack).attachToActivity(activity);
    }

    /**
     * 支付的接口
     */
    public void pay(Activity activity, GCPayInfo payInfo, IPayCallBack iPayCallBack) {
        // The payInfo text and map are used only when payInfo is non-null. A null payInfo is still
        // passed to GCPayManager unchanged.
        LogUtils.log("GCenterSdkLog", "pay" + (payInfo != null ? payInfo.toString() : ""));
        EventReport.reportGCSDKCommonEvent("gcenter_pay", "call", payInfo != null ? payInfo.toHashMap() : null);
        GCPayManager.getInstance().pay(activity, payInfo, iPayCallBack);
    }

    public void pay(Activity activity, GCPayInfo payInfo, boolean resetFlag, IPayCallBack iPayCallBack) {
        LogUtils.log("GCenterSdkLog", "pay" + (payInfo != null ? payInfo.toString() : ""));
        // Unlike the other overload, this one reports the pay event without the payInfo map.
        EventReport.reportGCSDKCommonEvent("gcenter_pay", "call");
        GCPayManager.getInstance().pay(activity, payInfo, resetFlag, iPayCallBack);
    }

    public void callLoginPage(Activity activity) {
        // Behaves like forceLogin without a login parameter, and reports no event.
        if (ActivityUtils.isActivityAlive(activity)) {
            LoginResultDispatcher.openLoginPage(activity);
        }
    }

    /**
     * 展示青少年模式相关弹窗
     */
    public void showTeenagerProtect() {
        LogUtils.log("GCenterSdkLog", "showTeenagerProtect");
        // Silently does nothing when no init activity is held.
        if (getActivity() != null) {
            GCTeenagerManager.showTeenagerDialog(getActivity());
        }
    }

    /**
     * 将角色相关信息上报到服务器统计
     *
     * @param roleInfo : 角色信息的实体
     */
    public void reportRoleInfo(final GCenterRoleInfo roleInfo) {
        LogUtils.log("GCenterSdkLog", "reportRoleInfo" + roleInfo);
        // roleInfo must not be null, since toMap is called on it first. The statistics event is
        // sent synchronously, and the channel report follows later on the main thread.
        EventReport.reportGameInfoEvent(roleInfo.toMap());
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                channelAccountHelper.reportRoleInfo(roleInfo);
            }
        });
    }

    /**
     * 主动发起分享操作
     *
     * @param activity   发起分享的activity
     * @param shareObj   分享内容载体
     * @param source     该次操作的来源
     * @param shareCallBack 分享结果回调
     */
    public void share(Activity activity, GCShareObj shareObj, @NonNull String source, IShareCallBack shareCallBack) {
        // A null shareObj turns into an empty string for both the log and the event, and source is
        // reported alongside it.
        LogUtils.log("GCenterSdkLog", "share with :" + (shareObj != null ? shareObj.toString() : ""));
        EventReport.reportGCSDKShareEvent(source, shareObj != null ? shareObj.toString() : "");
        GCShareApi.doShare(activity, shareObj, shareCallBack);
    }

    public void requestLocation(Activity activity, IBaseCallBack<GCGpsEntity> locationDelegate) {
        // Pure pass-through: the location result, or its failure, reaches locationDelegate from
        // LocationHelper.
        LocationHelper.requestLocation(activity, locationDelegate);
    }


    private IActivityListener getActivityListener() {
        // Asked again on every call. The lifecycle methods below call it twice per event, once for
        // the null check and once to dispatch.
        return channelAccountHelper.getActivityListener();
    }

    /**
     * 展示开机广告
     */
    public void showSplashAd(final Activity activity, final IGCViewStateListener callBack) {
        LogUtils.log("GCenterSdkLog", "showSplashAd");
        EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "start");
        // Wraps the game's listener so the exposure and close events are reported before
        // forwarding, even when callBack is null.
        SplashAdController.getInstance().openSplashAd(activity, new IGCViewStateListener() {
            @Override
            public void show(View view, String msg) {
                //上报相关
                EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "exposure");
                if (callBack != null) {
                    callBack.show(view, msg);
                }
            }

            @Override
            public void hide(View view, String msg) {
                //上报相关
                EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "close");
                if (callBack != null) {
                    callBack.hide(view, msg);
                }
            }
        });
    }


    /**
     * 关闭开机广告
     */
    public void hideSplashAd() {
        LogUtils.log("GCenterSdkLog", "hideSplashAd");
        EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "call_close");
        // Goes through the same SplashAdController singleton that showSplashAd used to open the
        // ad.
        SplashAdController.getInstance().closeSplashAd();
    }

    /**
     * 进入WEB页面
     */
    public void openWebPage(Activity activity, WebPageOption option) {
        LogUtils.log("GCenterSdkLog", "openWebPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_web_page", "call", option == null ? null : option.toMap());
        GCWebActivityUtils.openWebPage(activity, option);
    }

    /**
     * 跳转qr游戏
     */
    public void openQrGame(String qrUrl) {
        LogUtils.log("GCenterSdkLog", "openWebPage");
        // The URL is handed to GCUrlUtil, converted to a map for the event, then passed to
        // GCWebActivityUtils without any activity.
        GCUrlUtil.parse(qrUrl);
        EventReport.reportGCSDKCommonEvent("gcenter_open_qr", "call", GCenterTools.url2map(qrUrl));
        GCWebActivityUtils.openQrGame(qrUrl);
    }


    /**
     * wlx消耗上报
     */
    public void reportWlxConsumed() {
        GCWlxModel wlxModel = GCConfigManager.getInstance().getWlxModel();
        // Reports once per model. After reporting, the stored model is cleared, so later calls do
        // nothing until a new model is set. An invalid model is neither reported nor cleared.
        if (wlxModel != null && wlxModel.valid()) {
            EventReport.reportWlxEvent("consumed", EventReport.COUNTER_TYPE_CONSUMED, wlxModel.wlx_app_id, wlxModel.wlx_source_id, wlxModel.wlx_product_id, wlxModel.wlx_category_id);
            GCConfigManager.getInstance().setWlxModelNull();
        }
    }


    /************* 公共信息获取 *****************************/

    public int getSdkVersionCode() {
        return GCBuildConfigManager.getSdkVersionCode();
    }

    public String getSdkVersionName() {
        return GCBuildConfigManager.getSdkVersionName();
    }

    public int getChannelId() {
        // Fixed value that does not depend on which account helper the constructor chose.
        return 1;
    }

    public String getChannelName() {
        return "qtt";
    }

    public String getDtu() {
        // Read on each call from the application context through ChannelUtils, not cached.
        return ChannelUtils.getChannel(App.get());
    }


    /**
     * @return 单例
     */
    public static GCenterSDK getInstance() {
        // Holder idiom: Inner is initialised on the first call, and JVM class initialisation
        // builds the instance once, even with concurrent callers.
        return Inner.instance;
    }

    private static class Inner {
        private static GCenterSDK instance = new GCenterSDK();
    }

    /**
     * 切到UI线程运行
     *
     * @param runnable the need run action
     */
    private void runOnUIThread(Runnable runnable) {
        // Posts rather than running inline, even on the main thread, so the runnable runs after
        // the current message finishes. The activity branch would apply only if mainHandler were
        // null.
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(runnable);
            }
        }
    }

    private Activity getActivity() {
        // Returns null both before init and once the activity has been garbage-collected.
        if (activityRef != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }

    @Override
    public void onPause() {
        LogUtils.log("GCenterSdkLog-life", "onPause");
        if (getActivityListener() != null) {
            // As with every lifecycle method here, nothing is forwarded when the channel supplies
            // no listener.
            getActivityListener().onPause();
        }
    }

    @Override
    public void onStart() {
        LogUtils.log("GCenterSdkLog-life", "onStart");
        if (getActivityListener() != null) {
            getActivityListener().onStart();
        }
    }

    @Override
    public void onResume() {
        LogUtils.log("GCenterSdkLog-life", "onResume");
        if (getActivityListener() != null) {
            getActivityListener().onResume();
        }
    }

    @Override
    public void onRestart() {
        LogUtils.log("GCenterSdkLog-life", "onRestart");
        if (getActivityListener() != null) {
            getActivityListener().onRestart();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.log("GCenterSdkLog-life", "onBackPressed");
        if (getActivityListener() != null) {
            getActivityListener().onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.log("GCenterSdkLog-life", "onNewIntent");
        if (getActivityListener() != null) {
            getActivityListener().onNewIntent(intent);
        }
    }

    @Override
    public void onStop() {
        LogUtils.log("GCenterSdkLog-life", "onStop");
        if (getActivityListener() != null) {
            getActivityListener().onStop();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.log("GCenterSdkLog-life", "onDestroy");
        if (getActivityListener() != null) {
            getActivityListener().onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.log("GCenterSdkLog-life", "onRequestPermissionsResult");
        if (getActivityListener() != null) {
            // The permission arrays go to the channel listener unchanged, so a channel that
            // requested permissions gets its result only if the host activity forwards it here.
            getActivityListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("GCenterSdkLog-life", "onActivityResult");
        if (getActivityListener() != null) {
            // The channel listener gets the activity result only if the host activity forwards it
            // here.
            getActivityListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.log("GCenterSdkLog-life", "onSaveInstanceState");
        if (getActivityListener() != null) {
            getActivityListener().onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.log("GCenterSdkLog-life", "onConfigurationChanged");
        if (getActivityListener() != null) {
            getActivityListener().onConfigurationChanged(newConfig);
        }
    }

    public Handler getHandler() {
        // Exposes the same main-looper handler used by runOnUIThread, so anything posted on it is
        // queued with this class's pending account calls.
        return mainHandler;
    }
}
