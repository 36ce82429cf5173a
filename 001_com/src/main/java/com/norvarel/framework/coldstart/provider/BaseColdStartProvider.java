package com.norvarel.framework.coldstart.provider;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;

import java.util.List;

/**
 * Build identity of the app and its "spark" start tasks.
 */
public interface BaseColdStartProvider {

    String getVersionCode();

    String getNativeId();

    String getBuildType();

    List<ColdStartTask> getSparkMainTask();

    List<ColdStartTask> getSparkSecondaryTask();

    boolean sparkNotSort();
}
