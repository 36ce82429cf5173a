/*
 * Builds a banner ad view that inflates its layout, places and shows an optional close button
 * according to Options, and starts loading a banner through GCAdManager from the constructor. Each
 * load and ad event is reported through EventReport, tagged with the slot id, and then passed on
 * to the caller's IAdBannerCallBack if one was given. attachToActivity adds the view to an
 * Activity's content FrameLayout, anchored at the top or bottom. detachFormActivity removes it,
 * and both the close button and hide call it. Options is read twice: for the close button and slot
 * index at construction, and for anchoring and offset at attach time.
 */
package com.quaveza.gcenter.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerLoadCallBack;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.utils.EventReport;
import com.quaveza.gcenter.sdk.utils.LocationHelper;
import com.quaveza.gcenter.support.ad.GCAdManager;
import com.quaveza.gcenter.support.ad.GCAdObject;

/**
 * @function 广告条
 */
public class BannerAdView extends RelativeLayout {
    private Context context;
    private ViewGroup container;
    private ImageView ivClose;
    private IAdBannerCallBack bannerCallBack;
    private Options option;
    private BannerAdView bannerAdView;
    private int hashCode = 0;
    /**
     * Read once from the Context's configuration at construction. A later rotation does not update
     * it, so attachToActivity sizes the banner for the orientation the view was created in.
     */
    private boolean isScreenLand = false;

    public BannerAdView(@NonNull Context context, @NonNull Options option, IAdBannerCallBack bannerCallBack) {
        super(context);
        isScreenLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.option = option;
        this.context = context;
        bannerAdView = this;
        this.bannerCallBack = bannerCallBack;
        hashCode = bannerAdView.hashCode();
        // The instance's hashCode becomes its view id, so each banner gets an id without a
        // resource entry.
        bannerAdView.setId(hashCode);
        // The ad request is issued here, during construction, before the view has been attached
        // anywhere.
        initView();
    }

    private void initView() {
        // With attachToRoot true, the layout's children go directly under this RelativeLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.gc_layout_ad_banner, this, true);
        container = findViewById(R.id.banner_ad_container);
        ivClose = findViewById(R.id.iv_close);
        if (option != null) {
            // 设置关闭按钮位置
            ViewGroup.LayoutParams layoutParams = ivClose.getLayoutParams();
            // Without layout params the close button falls back to a square of
            // ScreenUtil.dp2px(App.get(), 30) on each side.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(App.get(), 30), ScreenUtil.dp2px(App.get(), 30));
            }
            // Gravity is applied only when the close button has FrameLayout params. Other param
            // types keep the layout's own placement, and a closeBtPosition outside 1 to 4 leaves
            // gravity unchanged.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams closeLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                if (option.closeBtPosition == Options.CLOSE_RIGHT_TOP) {
                    closeLayoutParams.gravity = Gravity.TOP | Gravity.END;
                } else if (option.closeBtPosition == Options.CLOSE_RIGHT_BOTTOM) {
                    closeLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                } else if (option.closeBtPosition == Options.CLOSE_LEFT_BOTTOM) {
                    closeLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                } else if (option.closeBtPosition == Options.CLOSE_LEFT_TOP) {
                    closeLayoutParams.gravity = Gravity.TOP | Gravity.START;
                }
                ivClose.setLayoutParams(closeLayoutParams);
            }
            // 关闭按钮是否可见
            ivClose.setVisibility(option.closeAble ? VISIBLE : GONE);

        }
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFormActivity();
            }
        });
        // The slot id is chosen from config by option.index, and this same slotId tags every event
        // reported below.
        String slotId = GCConfigManager.getInstance().getBannerSlotIdByIndex(option.index);
        //渠道
        String channel = "gmc." + GCBuildConfigManager.getAppPlatform() + "." + GCConfigManager.getInstance().getAdCategory() +
                "." + GCBuildConfigManager.getGameAppId() + ".bn." + GCBuildConfigManager.getGameSource() + "." + option.index;
        // The extras bundle from LocationHelper also carries the channel and the user label to the
        // ad request.
        Bundle bundle = LocationHelper.createExtraBundle();
        bundle.putString(GCenterSDK.KEY_CHANNEL, channel);
        bundle.putString("user_label", GCConfigManager.getInstance().getUserLabel());
        GCAdManager.getInstance().loadBannerOrFeedsAd(3, slotId,
                GCConfigManager.getInstance().getAdGdtSlotId(), bundle,
                null, null, new IAdBannerLoadCallBack() {
                    @Override
                    public void onAdLoadStart() {
                        EventReport.reportGCSDKADEvent("gcenter_banner_ad", "load_start", slotId);
                        if (bannerCallBack != null) {
                            bannerCallBack.onAdLoadStart();
                        }
                    }

                    @Override
                    public void onAdLoadSuccess(final GCAdObject adObject) {
                        EventReport.reportGCSDKADEvent("gcenter_banner_ad", "load_success", slotId);
                        if (bannerCallBack != null) {
                            bannerCallBack.onAdLoadSuccess();
                        }
                        // The container is made visible before binding so the bound ad can show.
                        // If adObject is null, success is still reported and forwarded, but
                        // nothing is bound.
                        if (container.getVisibility() != VISIBLE) {
                            container.setVisibility(VISIBLE);
                        }
                        if (adObject != null) {
                            // Click, exposure and failure events from the bound ad follow the same
                            // pattern: report under "gcenter_banner_ad" with slotId, then forward
                            // to bannerCallBack if it is set.
                            adObject.bindAdView(container, new IAdBannerEventCallBack() {
                                @Override
                                public void onAdClick() {
                                    EventReport.reportGCSDKADEvent("gcenter_banner_ad", "click", slotId);
                                    if (bannerCallBack != null) {
                                        bannerCallBack.onAdClick();
                                    }
                                }

                                @Override
                                public void onADExposed() {
                                    EventReport.reportGCSDKADEvent("gcenter_banner_ad", "display", slotId);
                                    if (bannerCallBack != null) {
                                        bannerCallBack.onADExposed();
                                    }
                                }

                                @Override
                                public void onAdFailed(String msg) {
                                    EventReport.reportGCSDKADEvent("gcenter_banner_ad", "error", slotId);
                                    if (bannerCallBack != null) {
                                        bannerCallBack.onAdFailed(msg);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoadFailure(String msg) {
                        EventReport.reportGCSDKADEvent("gcenter_banner_ad", "load_fail", slotId);
                        if (bannerCallBack != null) {
                            bannerCallBack.onAdLoadFailure(msg);
                        }
                    }
                });
    }


    /**
     * These are public, mutable settings. Changing them after the view is built, or after
     * attachToActivity, does not alter layout that has already been applied.
     */
    public static class Options {
        /**
         * 右上
         */
        public static final int CLOSE_RIGHT_TOP = 1;
        /**
         * 右下
         */
        public static final int CLOSE_RIGHT_BOTTOM = 2;

        /**
         * 左下
         */
        public static final int CLOSE_LEFT_BOTTOM = 3;
        /**
         * 左上
         */
        public static final int CLOSE_LEFT_TOP = 4;

        //顶部
        public static final int POSITION_TOP = 2561;
        //底部
        public static final int POSITION_BOTTOM = 2562;

        /**
         * 是否显示关闭按钮，默认不显示
         */
        public boolean closeAble = false;
        /**
         * 关闭按钮位置，默认右上角 CLOSE_RIGHT_TOP
         */
        public int closeBtPosition = CLOSE_RIGHT_TOP;
        /**
         * 广告显示的位置，默认底部 POSITION_BOTTOM
         */
        public int bannerPosition = POSITION_BOTTOM;

        /**
         * 广告条位置偏移量
         */
        public int offset = 0;

        /**
         * banner位置索引，若有多个banner位使用
         */
        public String index = "";
    }


    public void attachToActivity(Activity activity) {
        if (activity != null) {
            // android.R.id.content is the Activity's content root. If it or the activity is
            // missing, the call does nothing and the banner stays detached.
            FrameLayout contentLayout = activity.findViewById(android.R.id.content);
            if (contentLayout != null) {
                FrameLayout.LayoutParams frameLayoutParam;
                // In landscape the width is half of ScreenUtil.getShortSide(context), centred. In portrait it
                // spans the full width.
                if (isScreenLand) {
                    //横屏适配
                    frameLayoutParam = new FrameLayout.LayoutParams(ScreenUtil.getShortSide(context) / 2,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    frameLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                // With a null option, no gravity or margin is set, and the banner takes the
                // FrameLayout's default placement.
                if (option != null) {
                    if (option.bannerPosition == Options.POSITION_TOP) {
                        frameLayoutParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        // offset becomes a margin on the side the banner is anchored to, passed
                        // through ScreenUtil.dp2px.
                        frameLayoutParam.topMargin = ScreenUtil.dp2px(App.get(), option.offset);
                    } else {
                        // Any bannerPosition other than POSITION_TOP, including unknown values,
                        // anchors the banner to the bottom.
                        frameLayoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        frameLayoutParam.bottomMargin = ScreenUtil.dp2px(App.get(), option.offset);
                    }
                }
                bannerAdView.setVisibility(View.VISIBLE);
                // addView throws IllegalStateException if the banner already has a parent, so call
                // detachFormActivity before attaching again.
                contentLayout.addView(bannerAdView, frameLayoutParam);
                return;
            }
        }
    }

    /**
     * Does nothing if the banner has no ViewGroup parent. It is set to GONE before removal;
     * attachToActivity shows it again.
     */
    public void detachFormActivity() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            bannerAdView.setVisibility(View.GONE);
            ((ViewGroup) parent).removeView(bannerAdView);
        }
    }

    /**
     * Same as detachFormActivity: the banner is hidden and removed from its parent, and the loaded
     * ad stays bound to the container.
     */
    public void hide() {
        detachFormActivity();
    }
}
