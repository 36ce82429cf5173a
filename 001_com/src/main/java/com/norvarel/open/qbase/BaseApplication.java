package com.norvarel.open.qbase;

import android.app.Application;
import android.content.Context;

import com.norvarel.framework.coldstart.ColdStartManager;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.core.common.App;
import com.norvarel.open.biz.account.AccountEnv;
import com.norvarel.open.qbase.startup.AppInitHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's Application base. attachBaseContext hands the context to the framework ({@link App})
 * and the account side; onCreate runs the cold-start tasks of the registered ColdStartProvider and
 * then completes {@link AppInitHelper}.
 */
public class BaseApplication extends Application {

    /** The app's debug flag, set by the subclass. */
    protected static boolean sDebug;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        App.init(this);
        AccountEnv.context = this;
    }

    /**
     * Higher priority runs first and equal priorities keep the provider's order; a provider that
     * says notSort keeps its order throughout.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        List<ColdStartTask> tasks = new ArrayList<>(ColdStartManager.getColdStartTasks());
        if (!ColdStartManager.isNotSorted()) {
            Collections.sort(tasks, (x, y) -> Integer.compare(y.getPriority(), x.getPriority()));
        }
        for (ColdStartTask task : tasks) {
            task.run(this);
        }
        AppInitHelper.complete(getApplicationInfo().processName, AppInitHelper.COLD_START, null);
    }
}
