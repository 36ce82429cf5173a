package com.quaveza.gcenter.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Bitmap helpers of the SDK.
 */
public class ImageUtils {

    /**
     * Null when there is no file or it is no image.
     */
    public static Bitmap decodeFile(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
