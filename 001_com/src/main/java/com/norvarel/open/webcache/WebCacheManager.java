package com.norvarel.open.webcache;

import android.content.Context;

import com.norvarel.framework.core.service.ServiceManager;

import java.io.File;

/**
 * The web cache: on start it reads the app's settings ({@link IWebCacheProvider}) and, when the
 * cache is enabled, prepares its directory. Offline packages are not fetched.
 */
public class WebCacheManager {

    private static final WebCacheManager INSTANCE = new WebCacheManager();

    public static WebCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (ServiceManager.getService(IWebCacheProvider.class).isEnable()) {
            new File(context.getCacheDir(), "webcache").mkdirs();
        }
    }
}
