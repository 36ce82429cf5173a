/*
 * A static facade over a ColdStartProvider that is looked up from ServiceManager on first use and
 * cached. Most accessors return a fixed fallback when no provider is available: false for the sort
 * flags, true for reporting, "v2" for the version, "default" for version code and build type, and
 * null for strategy, config and the Spark task lists. getColdStartTasks, getSecondaryTasks and
 * getNativeId require a provider to be present. getNativeId also throws when the native id is null
 * or empty.
 */
package com.norvarel.framework.coldstart;

import android.text.TextUtils;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.ReportStrategy;
import com.norvarel.framework.coldstart.provider.BaseColdStartProvider;
import com.norvarel.framework.coldstart.provider.ColdStartProvider;
import com.norvarel.framework.core.service.ServiceManager;

import java.util.List;
import java.util.Map;

public class ColdStartManager {

    private static ColdStartProvider delegate;

    /**
     * A null lookup result is not cached, so the lookup repeats on every call until a provider is
     * returned.
     */
    private static ColdStartProvider getService() {
        if (delegate == null) {
            delegate = ServiceManager.getService(ColdStartProvider.class);
        }
        return delegate;
    }


    public static List<ColdStartTask> getColdStartTasks() {
        return getService().getTask();
    }

    public static List<ColdStartTask> getSecondaryTasks(){
        return getService().getSecondaryTask();
    }

    public static boolean isNotSorted(){
        ColdStartProvider service = getService();
        if(service == null) {
            return false;
        }
        return service.notSort();
    }

    public static boolean isReportEnabled() {
        ColdStartProvider service = getService();
        if (service == null) {
            // With no provider, reporting defaults to enabled.
            return true;
        }
        return service.isOpenReportColdStart();
    }

    /**
     * 获取冷启动版本
     */
    public static String getColdStartVersion(){
        ColdStartProvider service = getService();
        if(service == null){
            // This fallback is the one value ColdStartVersionChecker.isV2 accepts, so with no
            // provider the v2 path is chosen.
            return "v2";
        }
        return service.coldStartVersion();
    }

    /**
     * 获取冷启动上报策略
     */
    public static ReportStrategy getReportStrategy(){
        ColdStartProvider service = getService();
        if(service == null){
            return null;
        }
        return service.reportStrategy();
    }

    /**
     * 获取冷启动降级配置
     */
    public static Map<String,Object> getBizOffConfig(){
        ColdStartProvider service = getService();
        if(service == null){
            return null;
        }
        return service.getBizOffConfigMap();
    }

    public static String getVersionCode(){
        // The ColdStartProvider result is assigned to a BaseColdStartProvider variable, so the
        // former is a subtype of the latter.
        BaseColdStartProvider service = getService();
        if(service == null){
            return "default";
        }
        return service.getVersionCode();
    }

    public static String getNativeId(){
        BaseColdStartProvider service = getService();
        // TextUtils.isEmpty is true for null and for "", so either value raises the exception.
        if(TextUtils.isEmpty(service.getNativeId())){
            throw new RuntimeException("native id must be set! please check it");
        }

        return service.getNativeId();
    }

    public static String getBuildType(){
        BaseColdStartProvider service = getService();
        if(service == null){
            return "default";
        }
        return service.getBuildType();
    }

    /**
     * 获取Spark主任务
     */
    public static List<ColdStartTask> getSparkMainTasks(){
        BaseColdStartProvider service = getService();
        if(service == null){
            return null;
        }
        return service.getSparkMainTask();
    }

    public static List<ColdStartTask> getSparkSecondaryTasks(){
        BaseColdStartProvider service = getService();
        if(service == null){
            return null;
        }
        return service.getSparkSecondaryTask();
    }


    public static boolean isSparkNotSorted(){
        BaseColdStartProvider service = getService();
        if(service == null) {
            return false;
        }
        return service.sparkNotSort();
    }

}
