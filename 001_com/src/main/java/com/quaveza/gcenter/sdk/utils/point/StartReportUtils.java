package com.quaveza.gcenter.sdk.utils.point;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.quaveza.gcenter.sdk.common.PointAction;
import com.quaveza.gcenter.sdk.common.PointEvent;
import com.quaveza.gcenter.sdk.utils.EventUtils;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;
import com.quaveza.gcenter.sdk.utils.hookhelp.HandlerHookHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The start-up timeline: process start, application create and the launch, each step tracked
 * with the millis since the process (or the launch) began.
 */
public class StartReportUtils {

    private static final Map<String, Object> outExtra = new HashMap<>();
    private static long processStart = SystemClock.elapsedRealtime();
    private static long appStart = processStart;
    private static String startType = "hot";

    public static void startReportInit() {
        processStart = SystemClock.elapsedRealtime();
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(GCenterAppTools.getProcessName(Process.myPid()));
    }

    /**
     * Tracks the application's create time, from the main process only.
     */
    public static void appCreate(Application application) {
        if (isMainProcess(application)) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("time", SystemClock.elapsedRealtime() - processStart);
            EventUtils.trackEvent("NAGame/App", PointEvent.APP.EVENT_APP_CREATE, PointAction.ACTION_TIME, extra);
        }
    }

    /**
     * A launch begins: cold when the process was marked as just started, else hot.
     */
    public static void onAPPStart() {
        appStart = SystemClock.elapsedRealtime();
        startType = HandlerHookHelper.takeColdStart() ? "cold" : "hot";
    }

    /**
     * Tracks a launch step with the millis since the launch (a cold one counts from the process
     * start).
     */
    public static void addRecord(String page, String event, String action) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("start_type", startType);
        extra.put("time", SystemClock.elapsedRealtime() - ("cold".equals(startType) ? processStart : appStart));
        EventUtils.trackEvent(page, event, action, extra);
    }

    /**
     * Tracks a splash-ad step with the millis it took.
     */
    public static void adRecord(String page, String event, String action, long time) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("time", time);
        EventUtils.trackEvent(page, event, action, extra);
    }

    /**
     * Shared values of the start-up steps (elapsedRealtime stamps), read and written by the
     * splash-ad code.
     */
    public static Map<String, Object> getOutExtra() {
        return outExtra;
    }
}
