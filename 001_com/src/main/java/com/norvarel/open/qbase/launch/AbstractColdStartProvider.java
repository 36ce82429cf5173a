package com.norvarel.open.qbase.launch;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.provider.ColdStartProvider;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.AppUtils;
import com.norvarel.open.qbase.IAllsparkProvider;

import java.util.List;

/**
 * Base of the app's ColdStartProvider: tasks run by priority, the build identity comes from the
 * installed version, the host app's {@link IAllsparkProvider} native id and the debug flag, and
 * there are no spark tasks.
 */
public abstract class AbstractColdStartProvider implements ColdStartProvider {

    @Override
    public boolean notSort() {
        return false;
    }

    @Override
    public String getVersionCode() {
        return String.valueOf(AppUtils.getVersionCode());
    }

    @Override
    public String getNativeId() {
        return ServiceManager.getService(IAllsparkProvider.class).getNativeId();
    }

    @Override
    public String getBuildType() {
        return App.isDebug() ? "debug" : "release";
    }

    @Override
    public List<ColdStartTask> getSparkMainTask() {
        return null;
    }

    @Override
    public List<ColdStartTask> getSparkSecondaryTask() {
        return null;
    }

    @Override
    public boolean sparkNotSort() {
        return false;
    }
}
