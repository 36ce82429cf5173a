package com.quaveza.gcenter.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.single.GCActivityManager;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

/**
 * The SDK's side of the game's Application: keeps it, has GCActivityManager follow every activity
 * (the game's own included, so closeApp reaches it) and gives the feature switches this game's
 * prefix. The Application forwards its lifecycle here; no channel module hooks into it in this app.
 */
public class GCenterAppProxy {

    private static final GCenterAppProxy instance = new GCenterAppProxy();

    private Application application;

    public static GCenterAppProxy getInstance() {
        return instance;
    }

    public void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(GCActivityManager.getInstance());
        SwitchManager.getInstance().init("shell_" + GCBuildConfigManager.getNativeId() + "_");
    }

    public void onProxyAttachBaseContext(Context base) {
        LogUtils.log("GCenterSdkLog-proxy", "attachBaseContext " + base.getPackageName());
    }

    public void onProxyCreate() {
        LogUtils.log("GCenterSdkLog-proxy", "onCreate " + application.getPackageName());
    }

    public void onProxyConfigurationChanged(Configuration configuration) {
        LogUtils.log("GCenterSdkLog-proxy", "onConfigurationChanged " + configuration.orientation);
    }
}
