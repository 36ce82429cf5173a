package com.norvarel.qukan.ui.imageloader.model;

import android.content.Context;
import android.content.res.Resources;

/**
 * Tells placeholder ids that name a colour (drawn as a shape) from those that name an image.
 */
public class ImageResourceUtils {

    public static boolean isValidResource(Context context, int resId) {
        try {
            return resId != 0 && "color".equals(context.getResources().getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
