/*
 * Gives the cold-start framework its task list, report switch, version string and report timing.
 * Secondary tasks and the business-off config map are returned as null.
 */
package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.ReportStrategy;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.qbase.launch.AbstractColdStartProvider;
import com.quaveza.gcenter.sdk.SwitchManager;
import com.quaveza.gcenter.sdk.activity.cold.ColdStartTaskEnum;

import java.util.List;
import java.util.Map;

@QkServiceDeclare(api = com.norvarel.framework.coldstart.provider.ColdStartProvider.class, singleton = true)
public class ColdStartProvider extends AbstractColdStartProvider {

    @Override
    public List<ColdStartTask> getTask() {
        // The task list comes entirely from ColdStartTaskEnum.getTasks().
        return ColdStartTaskEnum.getTasks();
    }

    @Override
    public List<ColdStartTask> getSecondaryTask() {
        return null;
    }

    @Override
    public boolean isOpenReportColdStart() {
        // Reads the cold_start_report switch from SwitchManager, passing true along with the key.
        return SwitchManager.getInstance().featureEnable("cold_start_report", true);
    }

    @Override
    public String coldStartVersion() {
        // Asks SwitchManager for field spark_cold_start_version of feature cold_start_version,
        // with v0 supplied as the third argument.
        return SwitchManager.getInstance().
                featureConfig("cold_start_version", "spark_cold_start_version", "v0");
    }

    @Override
    public ReportStrategy reportStrategy() {
        // A fixed strategy that reports after the activity's onCreate; no switch changes it.
        return ReportStrategy.REPORT_AFTER_ACTIVITY_ON_CREATE;
    }

    /**
     * 冷启动打点关闭配置
     */
    @Override
    public Map<String, Object> getBizOffConfigMap() {
        return null;
    }

}
