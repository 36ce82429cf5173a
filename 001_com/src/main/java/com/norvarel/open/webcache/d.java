package com.norvarel.open.webcache;

import android.content.Context;

import com.norvarel.framework.core.service.ServiceManager;

import java.io.File;

/**
 * The web cache: on start it reads the app's settings ({@link f}) and, when the cache is enabled,
 * prepares its directory. Offline packages are not fetched.
 */
public class d {

    private static final d INSTANCE = new d();

    public static d c() {
        return INSTANCE;
    }

    public void a(Context context) {
        if (ServiceManager.getService(f.class).isEnable()) {
            new File(context.getCacheDir(), "webcache").mkdirs();
        }
    }
}
