package com.norvarel.framework.core.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers.
 */
public class ImageUtils {

    /**
     * Writes {@code bitmap} as a JPEG of {@code quality} to {@code dir/fileName} and returns that
     * file; when writing fails the file returned is missing or incomplete.
     */
    public static File saveBitmap(Bitmap bitmap, String dir, String fileName, int quality) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e("ImageUtils", "saveBitmap " + file, e);
        }
        return file;
    }
}
