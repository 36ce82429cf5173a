package com.norvarel.framework.core.utils;

import android.content.Context;

import com.norvarel.framework.core.common.App;

/**
 * Looks up the app's image resources by name.
 */
public class ResourceUtil {

    /**
     * The id of drawable {@code name}, else of mipmap {@code name}, else 0.
     */
    public static int getResourceId(String name) {
        Context context = App.get();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
