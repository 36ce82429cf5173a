/*
 * Builds a modal alert dialog from an Options object. The constructor applies the cancel
 * behaviour, inflates the common dialog layout and makes the window fullscreen over a transparent
 * background. initView then binds the views and click handlers, and reUiByBuilder copies text,
 * colours and images from the options onto those views. The options' model decides which bottom
 * buttons appear, and each click is forwarded to the matching OnClickListener together with this
 * dialog. When the options allow it and the build config flag isn't "true", a banner ad is
 * requested into ad_container, and each stage of its load and display is reported as an event.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qukan.dialog.BaseDialog;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerLoadCallBack;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.utils.EventReport;
import com.quaveza.gcenter.sdk.utils.GCViewTools;
import com.quaveza.gcenter.sdk.utils.LocationHelper;
import com.quaveza.gcenter.support.ad.GCAdManager;
import com.quaveza.gcenter.support.ad.GCAdObject;

@SuppressWarnings("deprecation")
public class GCenterAlterDialog extends BaseDialog {

    /**
     * Kept from the constructor and read by every click handler and by reUiByBuilder, each of
     * which checks it for null before use.
     */
    private GCenterAlterDialog.Options options;
    private TextView tvTitle;
    private ViewGroup bg;
    private TextView tvDesc;
    private TextView tvOk;
    private TextView tvNo;
    private TextView tvConfirm;
    /**
     * Self reference so the anonymous click handlers can hand the dialog to the option callbacks.
     */
    private GCenterAlterDialog gCenterDialog;
    /**
     * Hosts the banner ad; loadBannerAd makes it visible once an ad has loaded.
     */
    private ViewGroup ad_container;
    private ImageView ivClose;

    public GCenterAlterDialog(@NonNull Context context, @NonNull Options options) {
        super(context, R.style.AlphaDialog);

        // The cancel flags are read straight from options here, so the options passed in must not
        // be null.
        setCanceledOnTouchOutside(options.canceledOnTouchOutside);
        setCancelable(options.cancelable);

        setContentView(R.layout.gc_dlg_common);

        // The decor view's padding is zeroed and its background set to 0 (transparent), so only
        // the layout's own background from bgSrcID shows. The window is also typed as an
        // application panel and made fullscreen.
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            decorView.setBackgroundColor(0);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Both fields must be set before initView and reUiByBuilder, which read them. initView
        // must run first because reUiByBuilder writes to the views it looks up.
        gCenterDialog = this;
        this.options = options;

        initView();
        reUiByBuilder();
    }

    private void initView() {
        bg = findViewById(R.id.gc_dlg_bg);
        tvTitle = findViewById(R.id.gc_dlg_tv_title);
        tvDesc = findViewById(R.id.gc_dlg_tv_desc);

        tvOk = findViewById(R.id.gc_dlg_bt_ok);
        tvNo = findViewById(R.id.gc_dlg_bt_no);
        tvConfirm = findViewById(R.id.gc_dlg_bt_confirm);
        ad_container = findViewById(R.id.ad_container);
        ivClose = findViewById(R.id.iv_close);
        if (options != null) {
            // SINGLE_BOTTOM_MODEL shows only tvConfirm, and DOUBLE_BOTTOM_MODEL shows tvNo and
            // tvOk. Any other value, including NONE_BOTTOM_MODEL, hides all three buttons.
            if (options.model == Options.SINGLE_BOTTOM_MODEL) {
                tvNo.setVisibility(View.GONE);
                tvOk.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
            } else if (options.model == Options.DOUBLE_BOTTOM_MODEL) {
                tvNo.setVisibility(View.VISIBLE);
                tvOk.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);

            } else {
                tvNo.setVisibility(View.GONE);
                tvOk.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
            }
            ivClose.setVisibility(options.isCloseVisible ? View.VISIBLE : View.GONE);

        }
        // tvOk and tvConfirm both forward to confirmClickListener, so one handler serves either
        // button layout. These handlers don't dismiss the dialog; the callback decides that.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (options != null
                        && options.confirmClickListener != null) {
                    options.confirmClickListener.onClick(gCenterDialog, v);
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (options != null
                        && options.cancelClickListener != null) {
                    options.cancelClickListener.onClick(gCenterDialog, v);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (options != null
                        && options.confirmClickListener != null) {
                    options.confirmClickListener.onClick(gCenterDialog, v);
                }
            }
        });
        // Unlike the bottom buttons, the close icon cancels the dialog first and only then
        // notifies closeClickListener.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //尝试各种方式关闭
                GCViewTools.cancelDialogSafe(gCenterDialog);
                if (options != null
                        && options.closeClickListener != null) {
                    options.closeClickListener.onClick(gCenterDialog, v);
                }
            }
        });
        // The banner ad is requested only when the options ask for it and
        // GCBuildConfigManager.getIsUserAd() isn't the string "true".
        if (null != options && options.isShowBannerAd && !GCBuildConfigManager.getIsUserAd().equals("true")) {
            loadBannerAd();
        }
    }

    /**
     * Requests a banner or feeds ad for the slot configured under "paster_slotId"; an empty slot
     * id means no request at all. Load callbacks report load_start, load_success and load_fail. On
     * success the ad is bound into ad_container, and its exposure, click and error events are
     * reported as display, click and error.
     */
    private void loadBannerAd() {

        final String slotId = GCConfigManager.getInstance().getExtraAdSlotId("paster_slotId");
        if (TextUtils.isEmpty(slotId)) {
            return;
        }

        // Dot-joined channel tag. For example, platform android, category c1, app id 100 and
        // source s give "gmc.android.c1.100.dl.s.exit".
        String channel = "gmc." + GCBuildConfigManager.getAppPlatform()
                + "." + GCConfigManager.getInstance().getAdCategory()
                + "." + GCBuildConfigManager.getGameAppId() + ".dl." + GCBuildConfigManager.getGameSource() + ".exit";

        // The channel and user label are added on top of the location extras that LocationHelper
        // builds.
        Bundle extra = LocationHelper.createExtraBundle();
        extra.putString(GCenterSDK.KEY_CHANNEL, channel);
        extra.putString("user_label", GCConfigManager.getInstance().getUserLabel());
        GCAdManager.getInstance()
                .loadBannerOrFeedsAd(3, slotId,
                        GCConfigManager.getInstance().getAdGdtSlotId(),
                        extra, null, null, new IAdBannerLoadCallBack() {
                            @Override
                            public void onAdLoadSuccess(GCAdObject object) {
                                reportEventEntity("load_success", slotId);
                                // Reveals the container only when an ad has actually arrived.
                                if ((ad_container.getVisibility() != View.VISIBLE)) {
                                    ad_container.setVisibility(View.VISIBLE);
                                }

                                object.bindAdView(ad_container, new IAdBannerEventCallBack() {
                                    @Override
                                    public void onADExposed() {
                                        reportEventEntity("display", slotId);
                                    }

                                    @Override
                                    public void onAdClick() {
                                        reportEventEntity("click", slotId);
                                    }

                                    @Override
                                    public void onAdFailed(String msg) {
                                        reportEventEntity("error", slotId);
                                    }
                                });
                            }

                            @Override
                            public void onAdLoadStart() {
                                reportEventEntity("load_start", slotId);
                            }

                            @Override
                            public void onAdLoadFailure(String msg) {
                                reportEventEntity("load_fail", slotId);
                            }
                        });
    }

    /**
     * Every ad event goes under the gcenter_dialog_banner_ad name, with the stage as the action
     * plus the slot id.
     */
    private void reportEventEntity(String action, String slotId) {
        EventReport.reportGCSDKADEvent("gcenter_dialog_banner_ad", action, slotId);
    }

    /**
     * Copies the option values onto the views found in initView. tvOk and tvConfirm both get
     * confirmText and confirmTvColor, so either button layout shows the same confirm label and
     * colour.
     */
    private void reUiByBuilder() {
        if (null != options) {
            bg.setBackgroundResource(options.bgSrcID);
            ivClose.setImageResource(options.closeSrcID);
            GCViewTools.setTextViewText(tvTitle, options.title);
            GCViewTools.setTextViewText(tvDesc, options.message);
            GCViewTools.setTextViewText(tvOk, options.confirmText);
            GCViewTools.setTextViewText(tvNo, options.cancelText);
            GCViewTools.setTextViewText(tvConfirm, options.confirmText);

            GCViewTools.setTextViewTextColor(tvTitle, options.titleColor);
            GCViewTools.setTextViewTextColor(tvDesc, options.descColor);
            GCViewTools.setTextViewTextColor(tvOk, options.confirmTvColor);
            GCViewTools.setTextViewTextColor(tvConfirm, options.confirmTvColor);
            GCViewTools.setTextViewTextColor(tvNo, options.cancelTvColor);
        }
    }


    /**
     * Both sensors flow hooks return null for this dialog.
     */
    @Override
    public String sensorsFlowName() {
        return null;
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return null;
    }


    /**
     * 点击回调监听
     */
    public interface OnClickListener {

        /**
         * Receives the dialog as well as the clicked view, so a handler can dismiss or inspect the
         * dialog.
         */
        void onClick(BaseDialog dialog, View view);
    }

    /**
     * Mutable settings with public fields, filled in by the caller before passing them to the
     * constructor. By default the dialog has two buttons, can be cancelled with back but not by
     * touching outside, hides the close icon and shows the banner ad.
     */
    public static class Options {
        public static final int SINGLE_BOTTOM_MODEL = 0x01;
        public static final int DOUBLE_BOTTOM_MODEL = 0x02;
        public static final int NONE_BOTTOM_MODEL = 0x03;
        public boolean canceledOnTouchOutside = false;
        public boolean cancelable = true;
        public GCenterAlterDialog.OnClickListener confirmClickListener = null;
        public GCenterAlterDialog.OnClickListener cancelClickListener = null;
        public GCenterAlterDialog.OnClickListener closeClickListener = null;
        /**
         * Must be one of the three *_BOTTOM_MODEL constants to pick a button layout.
         */
        public int model = DOUBLE_BOTTOM_MODEL;
        public boolean isShowBannerAd = true;
        public boolean isCloseVisible = false;
        /**
         * The colour and drawable fields hold resource ids, not colour values; they are passed to
         * GCViewTools, setBackgroundResource and setImageResource.
         */
        @ColorRes
        public int titleColor = R.color.gc_dialog_title_color;
        @ColorRes
        public int descColor = R.color.gc_dialog_desc_color;
        @ColorRes
        public int confirmTvColor = R.color.white;
        @ColorRes
        public int cancelTvColor = R.color.gc_dialog_desc_color;

        @DrawableRes
        public int closeSrcID = R.mipmap.close;

        @DrawableRes
        public int bgSrcID = R.drawable.gc_bg_dialog_white;
        /**
         * Default texts: a preset title, an empty message, and default cancel and confirm labels.
         */
        @NonNull
        public String title = "温馨提示";
        @NonNull
        public String message = "";
        @NonNull
        public String cancelText = "取消";
        @NonNull
        public String confirmText = "确定";

    }
}
