/*
 * Static startup helpers: init registers a RiskAverseProvider with PrivacyManager, and
 * loadAndCheckUpgrade starts the config load and the app upgrade check together. It calls the
 * caller back with CODE_SUCCESS once both have reported back, whatever their results.
 */
package com.quaveza.gcenter.sdk.single;

import android.app.Activity;
import android.content.Context;

import com.norvarel.open.averse.PrivacyManager;
import com.norvarel.open.qbase.upgrade.UpgradeListener;
import com.norvarel.open.qbase.upgrade.UpgradeManager;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.IBaseCallBack;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.provider.RiskAverseProvider;
import com.quaveza.gcenter.sdk.utils.EventReport;

public class GCenterManager {

    public static void init(Context context) {
        PrivacyManager.init(new RiskAverseProvider());
    }

    /**
     * 拉取配置并检查应用升级，两者都完成后回调
     */
    public static void loadAndCheckUpgrade(Activity activity, final ICallBack<Object> callBack) {
        EventReport.reportAppEvent("app_load_upgrade", "start");
        // One flag per task: slot 0 is the config load and slot 1 the upgrade check. For example,
        // a config finish gives [true,false] and no callback; the later upgrade finish gives
        // [true,true] and the callback.
        final boolean[] taskCompleteMonitor = new boolean[2];
        //拉去配置
        GCConfigManager.getInstance().loadStartModel(new IBaseCallBack<Object>() {
            @Override
            public void success(int resultCode, Object data) {
                taskCompleteMonitor[0] = true;
                EventReport.reportAppEvent("app_config_load", "success");
                checkTaskComplete(taskCompleteMonitor, callBack);
            }

            @Override
            public void failure(int errorCode) {
                // A failed load still marks its slot done, so the caller is never held back by
                // config errors.
                taskCompleteMonitor[0] = true;
                EventReport.reportAppEvent("app_config_load", "failure");
                checkTaskComplete(taskCompleteMonitor, callBack);
            }
        });
        //检查升级
        checkAppUpgrade(activity, new ICallBack<Object>() {
            @Override
            public void onCallBack(int code, Object result) {
                taskCompleteMonitor[1] = true;
                EventReport.reportAppEvent("app_upgrade", "complete");
                checkTaskComplete(taskCompleteMonitor, callBack);
            }
        });
    }

    /**
     * The callback fires only on the call that finds every slot true; the result code is always
     * CODE_SUCCESS.
     */
    private static void checkTaskComplete(boolean[] taskCompleteMonitor, ICallBack<Object> callBack) {
        boolean isCallBack = true;
        for (boolean monitor : taskCompleteMonitor) {
            if (!monitor) {
                isCallBack = false;
                break;
            }
        }
        if (isCallBack) {
            callBack.onCallBack(GCCode.CODE_SUCCESS, null);
            EventReport.reportAppEvent("app_load_upgrade", "complete");
        }
    }

    private static void checkAppUpgrade(Activity activity, final ICallBack<Object> callBack) {
        UpgradeManager.getInstance(activity).checkUpgrade(activity, false, false, new UpgradeListener() {
            @Override
            public void onFinished() {
                // Any finished upgrade check, whatever it found, is passed on as CODE_SUCCESS.
                callBack.onCallBack(GCCode.CODE_SUCCESS, null);
            }
        });
    }

}
