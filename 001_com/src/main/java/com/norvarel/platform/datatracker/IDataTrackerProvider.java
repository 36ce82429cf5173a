package com.norvarel.platform.datatracker;

/**
 * The tracker's configuration, supplied by the app through the service registry: the app name
 * and, for each kind of event (plain, inno, cmd), its server address and default topic.
 */
public interface IDataTrackerProvider {

    String getAppName();

    String getServerAddress();

    String getDefaultTopic();

    String getInnoTopic();

    String getCmdServerAddress();

    String getCmdTopic();

    String getInnoServerAddress();
}
