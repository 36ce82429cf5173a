package com.norvarel.open.biz.login.config;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.DeviceIdUtils;
import com.norvarel.open.biz.login.config.ILoginKitProvider;

import java.util.Collections;
import java.util.Map;

/**
 * The login kit's settings: the host app's kit configuration ({@link ILoginKitProvider}, which may
 * be absent) and this device.
 */
public class LoginConfig {

    private static final LoginConfig INSTANCE = new LoginConfig();

    public static LoginConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The WeChat app id of the kit configuration, "" when there is none.
     */
    public String getWxAppId() {
        ILoginKitProvider kit = ServiceManager.getService(ILoginKitProvider.class);
        return kit == null ? "" : kit.getWxAppid();
    }

    /**
     * What the login history is asked with: this device.
     */
    public Map<String, String> getHistoryParams() {
        return Collections.singletonMap("device", DeviceIdUtils.getDeviceCode(App.get()));
    }
}
