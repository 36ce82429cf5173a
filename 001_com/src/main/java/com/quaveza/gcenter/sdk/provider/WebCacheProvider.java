/*
 * Configures web caching as always enabled with delayed reporting at percent 100. The platform id
 * comes from build config and the member id from UserInfoManager.
 */
package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.webcache.IWebCacheProvider;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

/**
 * Unlike the other providers in this package, this declaration sets no singleton flag.
 */
@QkServiceDeclare(api = IWebCacheProvider.class)
public class WebCacheProvider implements IWebCacheProvider {

    public boolean isInside() {
        return false;
    }

    @Override
    public boolean isDebug() {
        // Always false here, whatever App.isDebug() reports elsewhere.
        return false;
    }

    @Override
    public boolean isDelayReport() {
        return true;
    }

    @Override
    public String getPlatformId() {
        // This is the same version app id that AllsparkProvider.getVersionAdminId returns.
        return GCBuildConfigManager.getVersionAppId();
    }

    @Override
    public String getMemberId() {
        return   UserInfoManager.getMemberId();
    }


    @Override
    public int getReportPercent() {
        return 100;
    }

    @Override
    public boolean isEnable() {
        return true;
    }
}
