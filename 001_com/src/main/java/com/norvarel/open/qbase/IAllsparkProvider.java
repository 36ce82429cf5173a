package com.norvarel.open.qbase;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.qbase.abswitch.SwitchConfigCallback;

import java.util.ArrayList;

/**
 * What the host app tells the qbase layer about itself, through the service registry: its ids
 * (native build, version admin = the app at the upgrade server, anti-spy, account), flavor and
 * debug mode, the app id and feature names of its global config and where the config's outcome
 * goes, its AB-test ids, and the deep link attribution found.
 */
public interface IAllsparkProvider {

    String getNativeId();

    String getVersionAdminId();

    String getAntiSpyId();

    boolean isDebugMode();

    String getFlavor();

    String getGlobalConfigFlagAppId();

    String getAbTestMaiDianTopic();

    SwitchConfigCallback getIAppGConfigCallback();

    /**
     * Extra parameters of the global-config request (the feature names asked for).
     */
    ArrayList<NameValueUtils.NameValuePair> getGlobalConfigFlagNamePair();

    String getAppAccountID();

    String getAbTestAppId();

    void attributionCallback(String deepLink);
}
