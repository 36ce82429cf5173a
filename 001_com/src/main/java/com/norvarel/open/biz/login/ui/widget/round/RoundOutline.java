/*
 * apply converts the dp radius to pixels once and installs the provider with clipping turned on.
 * getOutline reads the view's current size each time it is asked, so the shape follows the view's
 * size.
 */
package com.norvarel.open.biz.login.ui.widget.round;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a view and its background to a rounded rectangle (Lollipop and later; square before). */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class RoundOutline extends ViewOutlineProvider {

    private final float radius;

    private RoundOutline(float radius) {
        this.radius = radius;
    }

    static void apply(View view, int radiusDp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new RoundOutline(radiusDp * view.getResources().getDisplayMetrics().density));
            view.setClipToOutline(true);
        }
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        // The radius is capped at half the shorter side. A 22 dp radius at density 3 is 66 px; on
        // a 40 px-high view it becomes 20 px, which gives fully round ends.
        outline.setRoundRect(0, 0, width, height, Math.min(radius, Math.min(width, height) / 2f));
    }
}
