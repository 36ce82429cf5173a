package com.norvarel.open.webcache;

/**
 * The app's web-cache settings, through the service registry.
 */
public interface IWebCacheProvider {

    boolean isDebug();

    boolean isDelayReport();

    String getPlatformId();

    String getMemberId();

    int getReportPercent();

    boolean isEnable();
}
