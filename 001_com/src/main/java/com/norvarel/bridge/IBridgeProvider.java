package com.norvarel.bridge;

import android.content.Context;

import com.norvarel.bridge.base.IH5Bridge;

/**
 * What the host app hands the bridge library; {@link BridgeAccess} looks it up through
 * ServiceManager.
 */
public interface IBridgeProvider {

    Context getContext();

    IH5Bridge getH5bridge();

    /**
     * The app's numeric id, as text.
     */
    String getNativeId();

    /**
     * The web activity that opens a page in {@code mode}; null when the host has none.
     */
    Class getWebViewActivityClassForIntent(int mode);

    /**
     * The signed-in user's token.
     */
    String getToken();
}
