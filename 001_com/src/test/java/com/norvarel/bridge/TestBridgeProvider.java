package com.norvarel.bridge;

import android.content.Context;

import com.norvarel.bridge.base.IH5Bridge;
import com.norvarel.framework.core.service.QkServiceDeclare;

import org.robolectric.RuntimeEnvironment;

/**
 * Test-only IBridgeProvider (listed in the test qk-services.txt) until the SDK registers the app's
 * own; a test sets the native id and user token it hands out.
 */
@QkServiceDeclare(api = IBridgeProvider.class)
public class TestBridgeProvider implements IBridgeProvider {

    public static String nativeId = "1001";
    public static String token = "user-token";

    @Override
    public Context getContext() {
        return RuntimeEnvironment.getApplication();
    }

    @Override
    public IH5Bridge getH5bridge() {
        return null;
    }

    @Override
    public String getNativeId() {
        return nativeId;
    }

    @Override
    public Class getWebViewActivityClassForIntent(int mode) {
        return null;
    }

    @Override
    public String getToken() {
        return token;
    }
}
