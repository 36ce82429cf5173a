package com.quaveza.gcenter.sdk.provider;

import android.content.Context;

import com.norvarel.bridge.IBridgeProvider;
import com.norvarel.bridge.base.IH5Bridge;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.activity.web.GCLandWebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCPortWebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCSensorWebActivity;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

/**
 * What the SDK hands the bridge library: the app, its native id, the signed-in user's token and
 * the web activity of a page's mode (2 portrait, 1 landscape, else the sensor's, as openWebPage
 * picks them).
 */
@QkServiceDeclare(api = IBridgeProvider.class, singleton = true)
public class BridgeProvider implements IBridgeProvider {

    private final IH5Bridge h5Bridge = new IH5Bridge() {
    };

    @Override
    public Context getContext() {
        return App.get();
    }

    @Override
    public IH5Bridge getH5bridge() {
        return h5Bridge;
    }

    @Override
    public String getNativeId() {
        return GCBuildConfigManager.getNativeId();
    }

    @Override
    public Class getWebViewActivityClassForIntent(int mode) {
        if (mode == 2) {
            return GCPortWebActivity.class;
        }
        return mode == 1 ? GCLandWebActivity.class : GCSensorWebActivity.class;
    }

    @Override
    public String getToken() {
        return UserInfoManager.getToken();
    }
}
