package com.norvarel.framework.core.common;

import android.content.Context;

/**
 * Holds the application context and the app's debug flag for the whole framework.
 */
public class App {

    private static Context context;

    private static boolean debug;

    /**
     * Called from the application's attachBaseContext, before anything reads {@link #get()}.
     */
    public static void init(Context app) {
        Context appContext = app.getApplicationContext();
        context = appContext != null ? appContext : app;
    }

    public static Context get() {
        return context;
    }

    /**
     * The debug flag: game-center requests then ask for draft content.
     */
    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
