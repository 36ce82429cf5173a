package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.biz.login.d.a_2;

@QkServiceDeclare(api = a_2.class, singleton = true)
public class LoginHostProvider implements a_2 {

    @Override
    public String getHost() {
        // Fixed host; keep the trailing slash, because it is part of the returned base.
        return "https://passport-game-api.tracker.example/";
    }
}
