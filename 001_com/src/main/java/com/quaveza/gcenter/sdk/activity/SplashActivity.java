/*
 * Splash screen that shows the app and SDK versions, starts push, then waits for GCenterManager's
 * upgrade check before opening the game activity supplied through ServiceManager. Its flags form a
 * small state machine: the countdown message sets isDCountFinish, and the game opens only if the
 * screen is not paused at that moment. Otherwise onResume reposts the message, so the game opens
 * once the user returns. A duplicate launcher start into an existing task finishes at once.
 */
package com.quaveza.gcenter.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvarel.framework.coldstart.report.ColdStartReporter;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.SplashAdController;
import com.quaveza.gcenter.sdk.base.GCenterBaseActivity;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCenterGameActivityClassAchiever;
import com.quaveza.gcenter.sdk.interfaces.IPushHelper;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.single.GCenterManager;
import com.quaveza.gcenter.sdk.utils.EventReport;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;
import com.quaveza.gcenter.sdk.utils.point.StartReportUtils;

public class SplashActivity extends GCenterBaseActivity {

    private TextView tvVersion;
    private boolean isFirstResume = true;//是否是第一次执行onResume
    private boolean isDCountFinish = false;//倒计时是否结束
    private boolean isActivityPaused = false;//当前Activity是否被隐藏

    private static final int CODE_OK = 10001;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs in attachBaseContext so the start record is taken before any onCreate work.
        StartReportUtils.onAPPStart();
        StartReportUtils.addRecord(getClass().getSimpleName(), "app_view_page", "start");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent arriving while this is not the task root means the task already
        // holds other screens, so this extra copy closes and the existing task shows.
        if (!isTaskRoot()) {
            String action = getIntent().getAction();
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.gc_activity_splash);
        tvVersion = (TextView) findViewById(R.id.version);
        // E.g. app version "1.2.0" and SDK version "3.1" give "Gc.1.2.0.3.1".
        String version = "Gc." + GCenterAppTools.getVersionName(App.get()) + "." + GCBuildConfigManager.getSdkVersionName();
        tvVersion.setText(version);
        launchPush();
        ColdStartReporter.record("end_time", System.currentTimeMillis(), true);
        GCenterManager.loadAndCheckUpgrade(this, new ICallBack<Object>() {
            @Override
            public void onCallBack(int code, Object object) {
                // Whatever code the upgrade check reports, the countdown message is posted 100 ms
                // later; the splash ad is preloaded unless getIsUserAd returns "true".
                handler.sendEmptyMessageDelayed(CODE_OK, 100);
                if (!GCBuildConfigManager.getIsUserAd().equals("true")) {
                    SplashAdController.getInstance().proLoadSplashAd();
                }
            }
        });
    }

    /**
     * 启动push
     */
    private void launchPush() {
        try {
            ServiceManager.getService(IPushHelper.class).launchQkPush(this);
            android.util.Log.i("GCenterSdkLog", "IPushHelper launch success");
        } catch (Exception e) {
            android.util.Log.i("GCenterSdkLog", "IPushHelper launch fail");
        }
    }

    /**
     * 打开游戏
     */
    private void openGameActivity() {
        try {
            IGCenterGameActivityClassAchiever target =
                    ServiceManager.getService(IGCenterGameActivityClassAchiever.class);
            // The game class's simple name is stored in GCConfigManager before the launch.
            GCConfigManager.getInstance().GameActivityName = target.currentClass().getSimpleName();
            Intent intent = new Intent(SplashActivity.this, target.currentClass());
            startActivity(intent);
            EventReport.reportAppEvent("app_launch_end", "success");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            EventReport.reportAppEvent("app_launch_end", "failure");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CODE_OK) {
            isDCountFinish = true;
            // If paused, the flag stays true so onResume can retry.
            if (!isActivityPaused) {
                openGameActivity();
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused = false;
        // The first resume follows onCreate and has nothing to retry; later resumes restart a
        // finished countdown.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (isDCountFinish) {
                // Cleared before reposting so another resume before the message fires does not
                // post a second one; e.g. the countdown ends while paused, the user returns, and
                // the game opens 500 ms later.
                isDCountFinish = false;
                handler.sendEmptyMessageDelayed(CODE_OK, 500);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked by handleMessage so the game is not launched while this screen is hidden.
        isActivityPaused = true;
    }
}
