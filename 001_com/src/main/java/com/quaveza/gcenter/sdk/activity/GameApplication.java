/*
 * Application entry point that sets up the SDK in two phases. attachBaseContext, which Android
 * calls before onCreate, starts timing and event reporting, marks cold-start data in the main
 * process, forwards to GCenterAppProxy and sets the version props. onCreate then sets the security
 * channel id, the log level and GCenterManager, initialises and creates the proxy, and registers
 * the push receiver. Push initialisation is deferred until AppInitHelper reports completion.
 */
package com.quaveza.gcenter.sdk.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.inno.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.BaseApplication;
import com.norvarel.open.qbase.startup.AppInitHelper;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.qu.open.QApp;
import com.norvarel.qukan.props.AppProps;
import com.quaveza.gcenter.sdk.GCenterAppProxy;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.interfaces.IPushHelper;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCenterManager;
import com.quaveza.gcenter.sdk.utils.EventUtils;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;
import com.quaveza.gcenter.sdk.utils.hook.GCAmsHelper;
import com.quaveza.gcenter.sdk.utils.hookhelp.HandlerHookHelper;
import com.quaveza.gcenter.sdk.utils.point.StartReportUtils;
import com.quaveza.gcenter.sdk.utils.point.TimeRecordUtil;

public class GameApplication extends BaseApplication {

    private static final String TAG = "GameApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate, so it comes before the SDK and proxy setup below.
        InnoSecureUtils.setCid(GCBuildConfigManager.getAntiSpyId());
        initLogUtils();

        setUpSdkMode();

        // init must come before onProxyCreate so the proxy holds this application when creation is
        // forwarded.
        GCenterAppProxy.getInstance().init(this);
        // 初始化代理
        GCenterAppProxy.getInstance().onProxyCreate();

        sDebug = TextUtils.equals("online", "dev");
        App.setDebug(sDebug);

        //关闭web调试
        QApp.setWebDebuggable(false);

        setPushReceiver();

        // Push init waits for this callback instead of running now; the process, start type and
        // data arguments are not inspected.
        AppInitHelper.setCallback(new AppInitHelper.AppInitCallback() {
            @Override
            public void onComplete(String process, int startType, String callBackData) {
                initPush();
            }
        });

        StartReportUtils.appCreate(this);

        // Done last in onCreate, after reporting and push setup are in place.
        GCAmsHelper.hookAMS();
    }


    private void setPushReceiver() {
        // Any exception from locating or calling the push helper is logged under GCenterSdkLog and
        // ignored, so a missing push module does not stop startup.
        try {
            ServiceManager.getService(IPushHelper.class).setReceiver();
            android.util.Log.i("GCenterSdkLog", "IPushHelper setReceiver success");
        } catch (Exception e) {
            android.util.Log.i("GCenterSdkLog", "IPushHelper setReceiver failed");
        }
    }

    /**
     * 初始化push sdk
     */
    private void initPush() {
        try {
            // Passes the launcher icon resource to the push helper; failures are logged and
            // ignored the same way as in setReceiver.
            ServiceManager.getService(IPushHelper.class).initQkPush(this, R.mipmap.app_launcher_icon);
            android.util.Log.i("GCenterSdkLog", "IPushHelper init success");
        } catch (Exception e) {
            android.util.Log.i("GCenterSdkLog", "IPushHelper init failed");
        }
    }

    /**
     * 初始化日志开关
     */
    private void initLogUtils() {
        // Debug logging turns on when the manifest meta-data LOG_DEBUG is exactly the string
        // "true".
        LogUtils.setDebug("true".equals(GCenterAppTools.getMetaData(App.get(), "LOG_DEBUG")) || TextUtils.equals("online", "dev") || TextUtils.equals("online", "pre"));
    }

    private void setUpSdkMode() {
        GCenterManager.init(getApplicationContext());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //注册记录时间Util
        TimeRecordUtil.getInstance().init(this);
        //事件上报初始化
        EventUtils.init();

        // Cold-start marking applies only to the main process; other processes skip it but still
        // run startReportInit.
        if (StartReportUtils.isMainProcess(base)) {
            HandlerHookHelper.markViaDataForColdStart();
        }
        StartReportUtils.startReportInit();

        // 初始化代理
        GCenterAppProxy.getInstance().onProxyAttachBaseContext(base);

        initProps();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GCenterAppProxy.getInstance().onProxyConfigurationChanged(newConfig);
    }

    private AppProps initProps() {
        AppProps appProps = new AppProps("online", "release");
        // The integer version code becomes text by appending an empty string, e.g. 12 becomes
        // "12".
        AppProps.setVersionCode(GCenterAppTools.getVersionCode(App.get()) + "");
        String versionName = GCenterAppTools.getVersionName(App.get());
        // A null or empty version name is stored as an empty string.
        AppProps.setVersionName(TextUtils.isEmpty(versionName) ? "" : versionName);

        return appProps;
    }


}
