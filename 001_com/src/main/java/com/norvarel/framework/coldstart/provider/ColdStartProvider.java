package com.norvarel.framework.coldstart.provider;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.ReportStrategy;

import java.util.List;
import java.util.Map;

/**
 * What the app gives the cold start: its tasks and how the start is reported. Registered with
 * {@code @QkServiceDeclare(api = ColdStartProvider.class)} and read by ColdStartManager.
 */
public interface ColdStartProvider extends BaseColdStartProvider {

    List<ColdStartTask> getTask();

    List<ColdStartTask> getSecondaryTask();

    /**
     * True when the tasks run in the order given rather than by priority.
     */
    boolean notSort();

    boolean isOpenReportColdStart();

    String coldStartVersion();

    ReportStrategy reportStrategy();

    Map<String, Object> getBizOffConfigMap();
}
