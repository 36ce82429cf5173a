/*
 * Hands the login kit its account app id, its per-channel login app ids and keys, each read from
 * GCBuildConfigManager, and a fixed resource package name.
 */
package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.biz.login.config.ILoginKitProvider;
import com.norvarel.open.qbase.login.AbstractLoginKitProvider;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

@QkServiceDeclare(api = ILoginKitProvider.class, singleton = true)
public class LoginKitProvider extends AbstractLoginKitProvider {

    @Override
    public String getAppId() {
        // This is the same account id that AllsparkProvider returns from getAppAccountID.
        return GCBuildConfigManager.getAppAccountId();
    }

    @Override
    public String getAppSecret() {
        // Pairs with getWxAppid; LoginUiKitProvider lists wechat login only when both values are
        // non-empty.
        return GCBuildConfigManager.getWxLoginAppSecret();
    }

    @Override
    public String getWxAppid() {
        return GCBuildConfigManager.getWxLoginAppId();
    }

    @Override
    public String getQQAppId() {
        return GCBuildConfigManager.getQqLoginAppId();
    }

    /**
     * 获取移动的 appid
     *
     * @return 移动 appid
     */
    @Override
    public String getCmccAppId() {
        return GCBuildConfigManager.getCmccLoginAppId();
    }

    /**
     * 获取移动的 appkey
     *
     * @return 移动 appkey
     */
    @Override
    public String getCmccAppKey() {
        // The key handed over is the build config's CMCC login secret, and getCuccAppKey likewise
        // returns the CUCC secret.
        return GCBuildConfigManager.getCmccLoginAppSecret();
    }

    @Override
    public String getCuccAppId() {
        return GCBuildConfigManager.getCuccLoginAppId();
    }

    @Override
    public String getCuccAppKey() {
        return GCBuildConfigManager.getCuccLoginAppSecret();
    }

    @Override
    public String getResPackageName() {
        // A fixed package name string that is not derived from the running app.
        return "com.heitu.open.base";
    }
}
