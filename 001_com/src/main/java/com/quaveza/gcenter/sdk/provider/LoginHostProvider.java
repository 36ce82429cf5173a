/*
 * Returns a fixed login host string for ILoginHostProvider.
 */
package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.biz.login.config.ILoginHostProvider;

@QkServiceDeclare(api = ILoginHostProvider.class, singleton = true)
public class LoginHostProvider implements ILoginHostProvider {

    @Override
    public String getHost() {
        // The host ends with a slash and is not read from build config.
        return "https://passport-game-api.tracker.example/";
    }
}
