/*
 * Declares the SDK's cold-start work as four enum constants, each wrapping a ColdStartTask built
 * with a report key from Constants and an initializer that receives the Application. The static
 * block gathers the tasks in declaration order into one shared list, which getTasks hands to
 * whatever runs cold start. Each initializer checks build configuration first: ad setup is skipped
 * when the user-ad flag is "true", and crash reporting and analytics are skipped when their keys
 * are empty.
 */
package com.quaveza.gcenter.sdk.activity.cold;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.bridge.base.JSApiResolver;
import com.norvarel.framework.coldstart.coldtask.ColdStartInitializer;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.ChannelUtils;
import com.norvarel.open.webcache.WebCacheManager;
import com.quaveza.gcenter.sdk.bridge.GCenterH5Api;
import com.quaveza.gcenter.sdk.interfaces.ISupportHelper;
import com.quaveza.gcenter.sdk.share.GCShareApi;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;
import com.quaveza.gcenter.support.ad.GCAdManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;

public enum ColdStartTaskEnum {

    /**
     * Only this task sets a priority, -2; the others keep the builder's default.
     */
    EVENT_CPC_INIT(new ColdStartTask.Builder()
            .reportKey(Constants.EVENT_CPC_INIT)
            .priority(-2)
            .task(new ColdStartInitializer() {
                @Override
                public void init(Application application) {
                    // The comparison is exact and case-sensitive, so any value other than the
                    // string "true" starts the ad manager and its video player, passing the app's
                    // version name.
                    if (!GCBuildConfigManager.getIsUserAd().equals("true")) {
                        GCAdManager.getInstance().init(application.getApplicationContext(), GCenterAppTools.getVersionName(application.getApplicationContext()));
                        GCAdManager.getInstance().initAdVideoPlayer(application.getApplicationContext());
                    }

                }

            }).build()),


    BUGLY_CRASH(new ColdStartTask.Builder()
            .reportKey(Constants.EVENT_BUGLY_CRASH)
            .task(new ColdStartInitializer() {
                @Override
                public void init(Application context) {
                    String appId = GCBuildConfigManager.getBuglyAppId();
                    if (!TextUtils.isEmpty(appId)) {
                        String packageName = context.getPackageName();
                        String processName = GCenterAppTools.getProcessName(android.os.Process.myPid());
                        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
                        // Reports upload only from the main process: true when the process name is
                        // unknown or equals the package name, false for a secondary process such
                        // as one with a ':' suffix.
                        strategy.setUploadProcess(processName == null || processName.equals(packageName));
                        strategy.setAppChannel(ChannelUtils.getChannel(context));
                        CrashReport.initCrashReport(context.getApplicationContext(), appId, false, strategy);
                    }

                }
            }).build()),


    UMENG(new ColdStartTask.Builder()
            .reportKey(Constants.EVENT_UMENG_USAGE)
            .task(new ColdStartInitializer() {
                @Override
                public void init(Application context) {
                    String appKey = GCBuildConfigManager.getUmengAppKey();
                    if (!TextUtils.isEmpty(appKey)) {
                        // The channel comes from ChannelUtils, the same source the crash reporter
                        // uses, and the final argument is passed as null.
                        UMConfigure.init(context, appKey, ChannelUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
                        // 打开调试日志
                        UMConfigure.setLogEnabled(App.isDebug());
                        // 开启页面自动统计
                        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                    }

                }
            }).build()),


    ASYNC_INIT(new ColdStartTask.Builder()
            .reportKey(Constants.EVENT_ASYNC_INIT)
            .task(new ColdStartInitializer() {
                @Override
                public void init(Application application) {
                    GCShareApi.init();
                    // Runs before the H5 API registration and web cache setup; because
                    // initQkPlayer catches its own exceptions, a missing or failing player service
                    // cannot stop those steps.
                    initQkPlayer(application);
                    JSApiResolver.registerApiHandler(GCenterH5Api.class);

                    WebCacheManager.getInstance().init(application.getApplicationContext());
                }
            }).build());

    private ColdStartTask mTask;

    /**
     * Declared before the static block so it is already initialised when the block fills it, since
     * static members initialise in text order after the enum constants; getTasks returns this same
     * mutable list.
     */
    private static ArrayList<ColdStartTask> sTasks = new ArrayList<>();

    static {
        for (ColdStartTaskEnum value : values()) {
            if (value != null) {
                ColdStartTask task = value.getTask();
                if (task != null) {
                    sTasks.add(task);
                }
            }
        }
    }

    /**
     * Any exception from the service lookup or the player init is caught and only logged at info
     * level.
     */
    private static void initQkPlayer(Application application) {
        try {
            ServiceManager.getService(ISupportHelper.class).initQkPlayer(application.getApplicationContext());
            Log.i("GCenterSdkLog", "ISupportHelper init success");
        } catch (Exception e) {
            Log.i("GCenterSdkLog", "ISupportHelper init failed");
        }
    }

    public static ArrayList<ColdStartTask> getTasks() {
        return sTasks;
    }

    ColdStartTaskEnum(ColdStartTask task) {
        this.mTask = task;
    }

    public ColdStartTask getTask() {
        return mTask;
    }
}
