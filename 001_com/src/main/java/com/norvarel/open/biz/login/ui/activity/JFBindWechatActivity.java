/*
 * Starts WeChat authorization from an invisible screen and reports the outcome to the caller as an
 * activity result. initViews shows a loading dialog, resolves the app id, sends a SendAuth
 * request, and registers on EventBus only if that send succeeds. A WechatAuthEvent then sets
 * RESULT_OK with the wechat_code, or 104 or 105 when no code came back. If the user returns from
 * WeChat with no event, onResume starts a thread that waits three seconds and then posts a finish
 * task. hasJumped and hasPaused are saved and restored so this check survives recreation.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.open.biz.login.activity.WechatAuthEvent;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.open.biz.login.ui.base.BaseActivity;
import com.norvarel.open.biz.login.ui.base.LoadingDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信绑定
 */
public class JFBindWechatActivity extends BaseActivity {

    /**
     * Only source is put on the intent; without a wx_appid extra, initViews falls back to
     * LoginConfig's app id.
     */
    public static void startForResult(Activity context, String source,int requestCode) {
        Intent intent = new Intent(context, JFBindWechatActivity.class);
        intent.putExtra("source", source);
        context.startActivityForResult(intent, requestCode);
    }

    //参数
    private String wxAppId;
    private String source;
    private LoadingDialog loadingDialog;

    /*用于处理状态保存和恢复*/
    //标志:是否跳转过微信
    private boolean hasJumped;
    //标志:是否调用了onPause()
    private boolean hasPaused;

    @Override
    public int getLayoutId() {
        // No layout id; setEmptyContentView installs a bare View instead.
        return 0;
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();

        wxAppId = getIntent().getStringExtra("wx_appid");
        source = getIntent().getStringExtra("source");
    }

    @Override
    protected void setEmptyContentView() {
        setContentView(new View(this));
    }

    @Override
    protected void bindViews() {
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

        // Restoring the flags lets a recreated activity still recognise that it already jumped to
        // WeChat.
        if (savedInstanceState != null) {
            wxAppId = savedInstanceState.getString("wx_appid");
            hasJumped = savedInstanceState.getBoolean("extra_has_jump");
            hasPaused = savedInstanceState.getBoolean("extra_has_pause");
        }
        super.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (outState != null) {
            outState.putString("wx_appid", wxAppId);
            outState.putBoolean("extra_has_jump", hasJumped);
            outState.putBoolean("extra_has_pause", hasPaused);
        }
        super.onSaveInstanceState(outState);

    }

    @Override
    public void initViews() {
        super.initViews();

        // 横屏时使用透明状态栏
        if (getResources() != null
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //android 6.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        loadingDialog = LoadingDialog.show(this, "请求登录", "跳转中...", false,true);
        if (TextUtils.isEmpty(wxAppId)) {
            wxAppId = LoginConfig.getInstance().getWxAppId();
        }

        IWXAPI api = WXAPIFactory
                .createWXAPI(this, wxAppId);
        // Without WeChat installed, the screen finishes with result code 100 before any request is
        // sent or EventBus registration happens.
        if (!api.isWXAppInstalled()) {
            dismissLoading();
            setResult(100);
            finish();
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "test";
        // A rejected send finishes with no explicit result, so the caller gets Android's default
        // RESULT_CANCELED.
        if (!api.sendReq(req)) {
            dismissLoading();
            finish();
            return;
        }
        // Marked and registered only after a successful send, so the resume check and event
        // delivery apply only to a real jump.
        hasJumped = true;
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on a resume that follows a pause after the jump, i.e. coming back from WeChat.
        // hasJumped is cleared so one delay thread starts per jump; the first resume after
        // initViews has hasPaused false and does nothing.
        if (hasPaused && hasJumped) {
            hasJumped = false;
            new WechatResultDelayThread(this).start();
        }
        hasPaused = false;
    }


    /**
     * A weak reference keeps the three-second wait from holding a finished activity in memory.
     */
    static class WechatResultDelayThread extends Thread {
        WeakReference<JFBindWechatActivity> activityRef;

        WechatResultDelayThread(JFBindWechatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            try {
                // An interrupt only prints the stack trace; the thread still goes on to post the
                // task.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (activityRef == null) return;
            final JFBindWechatActivity activity = activityRef.get();
            if (activity == null) return;
            // Posts to the main looper because the finishing work touches the dialog and the
            // activity.
            new Handler(activity.getMainLooper()).post(WechatFinishTaskFactory.create(activity));
        }

        /**
         * Does nothing if the activity is no longer alive; otherwise ends the screen with result
         * code 101.
         */
        static void finishAsCancelled(JFBindWechatActivity activity) {
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.dismissLoading();
                activity.setResult(101);
                activity.finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasPaused = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WechatAuthEvent event) {
        dismissLoading();
        Intent intent = new Intent();
        // An empty code means no authorization: user cancel maps to 104 and any other error to
        // 105. The intent is attached only on success.
        if (TextUtils.isEmpty(event.code)) {
            //取消或拒绝
            if (event.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                //用户取消授权
                setResult(104);
            } else {
                //登录失败
                setResult(105);
            }

        } else {
            intent.putExtra("wechat_code", event.code);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }


    /**
     * Nulls the field after cancelling, so later calls from the event, the delayed task or the
     * early exits do nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

}
