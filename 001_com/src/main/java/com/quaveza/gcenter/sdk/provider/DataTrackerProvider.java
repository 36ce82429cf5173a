/*
 * Gives the data tracker its app name, topics and server addresses. The app name and the default
 * and secondary topics come from GCBuildConfigManager, the command and secondary server addresses
 * are fixed literals, and the command topic is null.
 */
package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.qbase.datatracker.AbstractDataTrackerProvider;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

@QkServiceDeclare(api = IDataTrackerProvider.class, singleton = true)
public class DataTrackerProvider extends AbstractDataTrackerProvider {

    @Override
    public String getAppName() {
        return GCBuildConfigManager.getMaidianAppname();
    }

    @Override
    public String getServerAddress() {
        return GCBuildConfigManager.getMaidianUrl();
    }

    @Override
    public String getDefaultTopic() {
        return GCBuildConfigManager.getMaidianTopicid();
    }

    @Override
    public String getInnoTopic() {
        return GCBuildConfigManager.getOrionMaidianTopicid();
    }

    @Override
    public String getCmdServerAddress() {
        // This is a fixed literal rather than a build config value, so changing it requires a code
        // change.
        return "http://ddd.tracker.example/report";
    }

    @Override
    public String getCmdTopic() {
        return null;
    }

    @Override
    public String getInnoServerAddress() {
        return "http://logserver-v3.tracker.example/report";
    }


}
