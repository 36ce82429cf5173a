/*
 * Loads and shows a splash ad through one shared controller driven by the status field.
 * proLoadSplashAd requests the ad from GCAdManager, and adEventListener moves status to loading,
 * then loaded or failed, keeping the loaded ad. openSplashAd reads status: when loaded it builds
 * the view and binds the ad at once; when loading or not yet loaded it builds the view and sets
 * isAdShowCalled so the load-success callback binds it later. View show and hide events reach the
 * caller through adViewStateListener.
 */
package com.quaveza.gcenter.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerLoadCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.utils.EventReport;
import com.quaveza.gcenter.sdk.utils.LocationHelper;
import com.quaveza.gcenter.sdk.utils.point.StartReportUtils;
import com.quaveza.gcenter.sdk.view.SplashAdView;
import com.quaveza.gcenter.support.ad.GCAdManager;
import com.quaveza.gcenter.support.ad.GCAdObject;

import java.lang.ref.WeakReference;

public class SplashAdController {

    private static final String pointEvent = "gcenter_splash_ad";
    /**
     * Set only by proLoadSplashAd when the splash slot id is empty; openSplashAd then hides at
     * once without loading.
     */
    private static final int STATUS_NO_NEED = 0;//不需要置为无需再次加载
    private static final int STATUS_UN_LOAD = 1;//未加载
    private static final int STATUS_LOADING = 2;//加载中
    private static final int STATUS_LOADED = 3;//加载完成，可以展示
    private static final int STATUS_FAILED = 4;//加载失败

    private static final String TAG = "SplashAdController";


    private int status = STATUS_UN_LOAD;
    private GCAdObject splashAdObject = null;
    /**
     * True while a caller waits for an ad that is still loading; onAdLoadSuccess displays the ad
     * only when it is set.
     */
    private boolean isAdShowCalled = false;
    private SplashAdView splashAdView;
    private IGCViewStateListener stateListener;
    private WeakReference<Activity> activityRef;//防止内存泄露

    private IAdBannerLoadCallBack adEventListener = new IAdBannerLoadCallBack() {
        @Override
        public void onAdLoadStart() {
            status = STATUS_LOADING;
            EventReport.reportGCSDKADEvent(pointEvent, "load_start", GCConfigManager.getInstance().getSplashSlotIdByIndex());
        }

        @Override
        public void onAdLoadSuccess(GCAdObject gcAdObject) {
            status = STATUS_LOADED;
            EventReport.reportGCSDKADEvent(pointEvent, "load_success", GCConfigManager.getInstance().getSplashSlotIdByIndex());
            splashAdObject = gcAdObject;

            // If openSplashAd has not been called yet, the ad object is kept and shown when it is
            // called with status loaded.
            if (isAdShowCalled) {
                displaySplashAd();
            }
        }

        @Override
        public void onAdLoadFailure(String msg) {
            status = STATUS_FAILED;
            EventReport.reportGCSDKADEvent(pointEvent, "load_fail", GCConfigManager.getInstance().getSplashSlotIdByIndex());
        }
    };

    /**
     * Holder class: the controller is created when getInstance first touches Inner, and the JVM's
     * class initialisation makes that creation happen once.
     */
    private static class Inner {
        private static SplashAdController controller = new SplashAdController();
    }


    public static SplashAdController getInstance() {
        return Inner.controller;
    }

    public void openSplashAd(Activity activity, IGCViewStateListener stateListener) {
        activityRef = new WeakReference<>(activity);
        // A second open while a splash view is visible is refused with hide on the existing view,
        // and it returns before stateListener is replaced, so the first caller's listener stays in
        // place.
        if (splashAdView != null && splashAdView.getVisibility() == View.VISIBLE) {
            if (stateListener != null) {
                stateListener.hide(splashAdView, "当前已有一个开屏广告在播放");
            }
            return;
        }
        this.stateListener = stateListener;
        // splashAdView may be null here, since no view is built in this branch.
        if (status == STATUS_NO_NEED) {//平台关闭广告播放开关
            isAdShowCalled = false;
            if (this.stateListener != null) {
                this.stateListener.hide(splashAdView, "平台关闭广告播放入口");
            }
            Logger.e(TAG, "平台关闭广告播放入口");

        } else if (status == STATUS_LOADED) {//广告加载完成，展示广告
            createSplashView(activity);
            isAdShowCalled = false;
            displaySplashAd();//广告已经加载完成
        } else if (status == STATUS_LOADING) {//广告加载中
            createSplashView(activity);
            isAdShowCalled = true;
        } else if (status == STATUS_UN_LOAD) {
            createSplashView(activity);
            proLoadSplashAd();
            isAdShowCalled = true;
        } else {
            isAdShowCalled = false;
            if (this.stateListener != null) {
                this.stateListener.hide(splashAdView, "异常错误");
            }
            Logger.e(TAG, "广告打开失败");

        }


    }

    /**
     * 创建开屏界面框架
     */
    private void createSplashView(Activity activity) {
        // Each call replaces the previous view reference; timings come from GCConfigManager, and
        // adViewStateListener is handed to the view so its show and hide reach the caller.
        splashAdView = new SplashAdView(activity);
        SplashAdView.Options options = new SplashAdView.Options();
        options.setExposureTimeLong(GCConfigManager.getInstance().getSplashExposureTime());
        options.setMaxProgressRunTimeLong(GCConfigManager.getInstance().getSplashMaxProBarRunTime());
        options.setCountDownCloseTime(GCConfigManager.getInstance().getSplashSkipTime());
        splashAdView.show(activity, options, adViewStateListener);
    }

    public void closeSplashAd() {
        if (splashAdView != null) {
            // Calling again after this does nothing, since the reference is now null.
            splashAdView.close();
            splashAdView = null;
        }
    }

    private IGCViewStateListener adViewStateListener = new IGCViewStateListener() {
        @Override
        public void show(View view, String msg) {
            if (stateListener != null) {
                stateListener.show(view, msg);
            }
        }

        @Override
        public void hide(View view, String msg) {
            if (stateListener != null) {
                stateListener.hide(view, msg);
            }
            // Clearing the view on hide lets a later openSplashAd pass its visibility check.
            splashAdView = null;
        }
    };

    /**
     * 展示开屏广告
     */
    private void displaySplashAd() {

        if (splashAdObject != null) {
            if (splashAdView != null) {
                // Stores the bind timestamp in the shared extras so the first click can report how
                // long after binding it came.
                StartReportUtils.getOutExtra().put("splash_ad_load", SystemClock.elapsedRealtime());
                StartReportUtils.adRecord("SplashAd", "view_ad_container", "show", 0L);
                splashAdObject.bindAdView(splashAdView.getContainer(), new IAdBannerEventCallBack() {
                    @Override
                    public void onAdClick() {
                        EventReport.reportGCSDKADEvent(pointEvent, "click", GCConfigManager.getInstance().getSplashSlotIdByIndex());

                        // Only the first click is timed: e.g. load recorded at 10000 ms and click
                        // at 13500 ms records 3500; later clicks only send the click event. A
                        // missing load time counts as 0.
                        if (!StartReportUtils.getOutExtra().containsKey("splash_ad_click")) {
                            long click = SystemClock.elapsedRealtime();
                            Long load = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");
                            long loadTime = load == null ? 0L : load;
                            StartReportUtils.getOutExtra().put("splash_ad_click", click);
                            StartReportUtils.adRecord("SplashAd", "view_ad_container", "click", click - loadTime);
                        }
                    }

                    @Override
                    public void onADExposed() {
                        EventReport.reportGCSDKADEvent(pointEvent, "display", GCConfigManager.getInstance().getSplashSlotIdByIndex());
                    }

                    @Override
                    public void onAdFailed(String error) {
                        EventReport.reportGCSDKADEvent(pointEvent, "error", GCConfigManager.getInstance().getSplashSlotIdByIndex());
                        // Closes the view if it is still held; the reference itself is not cleared
                        // here.
                        if (splashAdView != null) {
                            splashAdView.close();
                        }
                    }
                });
            } else {
                if (stateListener != null) {
                    stateListener.hide(splashAdView, "广告显示容器为空");
                }
            }
        } else {
            if (stateListener != null) {
                stateListener.hide(splashAdView, "广告加载失败");
            }
        }
    }


    /**
     * 取消广告
     */
    public void cancel() {
        if (splashAdView != null) {
            splashAdView.detachFormActivity();
        }
    }


    /**
     * 提前加载开屏广告
     */
    public void proLoadSplashAd() {

        String slotId = GCConfigManager.getInstance().getSplashSlotIdByIndex();

        // No slot id means no request: status becomes STATUS_NO_NEED and adEventListener never
        // fires.
        if (TextUtils.isEmpty(slotId)) {
            status = STATUS_NO_NEED;
            return;
        }
        String channelStr = "gmc." + GCBuildConfigManager.getAppPlatform() + "." + GCConfigManager.getInstance().getAdCategory() + "." + GCBuildConfigManager.getGameAppId() + ".kp." + GCBuildConfigManager.getGameSource();

        Bundle extras = LocationHelper.createExtraBundle();

        extras.putString("channel", channelStr);
        extras.putString("user_label", GCConfigManager.getInstance().getUserLabel());

        // adEventListener receives the load callbacks that set status and store the ad object.
        GCAdManager.getInstance().loadBannerOrFeedsAd(3, slotId, GCConfigManager.getInstance().getAdGdtSlotId(), extras, null, null, adEventListener);
    }


}
