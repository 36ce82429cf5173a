package com.norvarel.open.qbase.startup;

/**
 * Tells the app when the qbase start-up ({@code BaseApplication.onCreate}) has finished. A callback
 * set after that hears it at once; the calls come on the thread that completes or sets.
 */
public class AppInitHelper {

    /** The start type of a process start, the one BaseApplication reports. */
    public static final int COLD_START = 0;

    private static AppInitCallback callback;

    private static boolean completed;

    private static String process;

    private static int startType;

    private static String callBackData;

    public static synchronized void setCallback(AppInitCallback appInitCallback) {
        callback = appInitCallback;
        if (completed && callback != null) {
            callback.onComplete(process, startType, callBackData);
        }
    }

    public static synchronized void complete(String processName, int type, String data) {
        completed = true;
        process = processName;
        startType = type;
        callBackData = data;
        if (callback != null) {
            callback.onComplete(process, startType, callBackData);
        }
    }

    public interface AppInitCallback {
        void onComplete(String process, int startType, String callBackData);
    }
}
