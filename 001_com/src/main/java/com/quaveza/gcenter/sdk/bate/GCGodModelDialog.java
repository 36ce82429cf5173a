/*
 * Shows a full-screen, transparent test dialog whose buttons call GCenterSDK entry points one by
 * one: reward video ad, login, login page, logout, feedback, payment and withdrawal. Ad and
 * payment outcomes appear as toasts, and the other calls report through their own SDK callbacks.
 * The constructor inflates the layout, stretches the window and then wires the buttons. The ad
 * view group is exposed through getContainer.
 */
package com.quaveza.gcenter.sdk.bate;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norvarel.framework.ui.toast.ToastUtils;
import com.norvarel.qukan.dialog.BaseDialog;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.entity.GCPayInfo;
import com.quaveza.gcenter.sdk.interfaces.IAdContainer;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;
import com.quaveza.gcenter.sdk.utils.GCViewTools;

/**
 * 用来测试所有的功能是否可用
 */

public class GCGodModelDialog extends BaseDialog implements IAdContainer {

    private ViewGroup container;
    private Activity activity;

    public GCGodModelDialog(@NonNull Activity context) {
        super(context, R.style.AlphaDialog);
        this.activity = context;
        // Touches outside do not close it; the close button wired in initView dismisses it.
        setCanceledOnTouchOutside(false);
        // The layout must be set before initView, because findViewById only finds views once the
        // content is inflated.
        setContentView(R.layout.gc_dlg_god_model);

        Window dialogWindow = getWindow();
        // Zero decor padding, MATCH_PARENT in both directions and a transparent decor background
        // let the layout fill the whole screen with no theme frame around it.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        initView();
    }

    /**
     * Each button hands its action to the GCenterSDK singleton, passing the activity from the
     * constructor where the call takes one.
     */
    private void initView() {

        // 广告容器
        container = (ViewGroup) findViewById(R.id.dialog_container);

        // 关闭按钮
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal goes through GCViewTools.cancelDialogSafe, the same helper
                // BateAccountHelper uses to cancel this dialog.
                closeSelf();
            }
        });

        // 广告按钮
        findViewById(R.id.bt_video_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardVideoOption options = new RewardVideoOption();
                // The option's index is the same channel name that makes BateAccountHelper show
                // this dialog.
                options.index = "test_gameCenter";
                GCenterSDK.getInstance().showRewardVideoAd(activity, options, new IAdRewardVideoCallBack() {
                    @Override
                    public void onAdLoadStart() {
                        showToast("广告-开始加载");
                    }

                    @Override
                    public void onAdLoadSuccess() {
                        showToast("广告-加载成功");
                    }

                    @Override
                    public void onAdLoadFailure(String msg) {
                        // The failure text in msg is not shown; like every callback here, the
                        // toast only names the stage.
                        showToast("广告-加载失败");
                    }

                    @Override
                    public void onAdShow() {
                        showToast("广告-开始展示");
                    }

                    @Override
                    public void onAdClose() {
                        showToast("广告-关闭");
                    }

                    @Override
                    public void onAdError(String msg) {
                        showToast("广告-播放出错");
                    }

                    @Override
                    public void onAdComplete() {
                        showToast("广告-播放完成");

                    }
                });
            }
        });

        // 登陆按钮
        findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GCenterSDK.getInstance().login();
            }
        });
        // 登陆页面按钮
        findViewById(R.id.bt_login_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GCenterSDK.getInstance().callLoginPage(activity);
            }
        });
        // 登出按钮
        findViewById(R.id.bt_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GCenterSDK.getInstance().logout();
            }
        });
        // 反馈按钮
        findViewById(R.id.bt_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GCenterSDK.getInstance().openFeedBackPage();
            }
        });
        // 支付按钮
        findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GCPayInfo gcPayInfo = new GCPayInfo();
                // A fixed test order with amount 1 and openId test. payResult shows its code and
                // message joined by two spaces, e.g. code 0 with message ok shows as 0  ok.
                gcPayInfo.setAmount(1);
                gcPayInfo.setOpenId("test");
                gcPayInfo.setNoticeUrl("http://www.test.com/noticeUrl");
                GCenterSDK.getInstance().pay(activity, gcPayInfo, new IPayCallBack() {
                    @Override
                    public void payResult(int code, String msg) {
                        showToast(code +"  "+ msg);
                    }
                });
            }
        });
        // 提现按钮
        findViewById(R.id.bt_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GCenterSDK.getInstance().openWithDrawPage();
            }
        });
    }

    private void showToast(String message) {
        ToastUtils.show(message);
    }

    private void closeSelf() {
        GCViewTools.cancelDialogSafe(this);
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Nullable
    public String sensorsFlowTargetUrl() {
        // Both hooks return null, so this dialog supplies no target url and no flow name.
        return null;
    }

    @Nullable
    public String sensorsFlowName() {
        return null;
    }
}
