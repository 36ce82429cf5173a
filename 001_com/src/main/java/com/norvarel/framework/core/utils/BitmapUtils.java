package com.norvarel.framework.core.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * A filtered copy of {@code src} at {@code width} x {@code height} pixels.
     */
    public static Bitmap scale(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
