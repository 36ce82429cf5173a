package com.norvarel.framework.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.norvarel.framework.core.common.App;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtil {

    /**
     * The short side of the screen in pixels (the width in portrait).
     */
    public static int getShortSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The long side of the screen in pixels (the width in landscape).
     */
    public static int getLongSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(App.get(), dp);
    }
}
