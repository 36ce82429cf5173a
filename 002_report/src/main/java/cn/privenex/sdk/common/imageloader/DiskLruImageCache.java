package cn.privenex.sdk.common.imageloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The SDK's disk cache folders.
 */
public class DiskLruImageCache {

    /** {@code <external cache dir when mounted, else cache dir>/uniqueName}. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, uniqueName);
    }
}
