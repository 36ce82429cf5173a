/*
 * Converts dp to pixels using the screen density, and reads the default display's width in pixels.
 */
package com.norvarel.bridge.helper;

import android.content.Context;
import android.view.WindowManager;

import com.norvarel.bridge.BridgeAccess;

public class DisplayUtils {

    // 将dp转换为与之相等的px
    public static int dpToPx(float dpValue) {
        Context context = BridgeAccess.getContext();
        if (context == null) {
            // Without a context the density is unknown, so the dp value is truncated and used as
            // the pixel count.
            return (int) dpValue;
        }


        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, which casts to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager != null ? manager.getDefaultDisplay().getWidth() : 0;

    }

    public static int getWindowWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (manager != null) {
            width = manager.getDefaultDisplay().getWidth();
        }
        return width;

    }


}
