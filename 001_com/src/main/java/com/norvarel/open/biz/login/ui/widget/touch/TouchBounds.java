package com.norvarel.open.biz.login.ui.widget.touch;

import android.graphics.Rect;

/** Hit test of a touch against a view's bounds widened by the touch slop. */
public final class TouchBounds {

    /** Whether (x, y) lies in {@code bounds} grown by {@code slop} on every side. */
    public static boolean contains(float x, float y, int slop, Rect bounds) {
        return x >= bounds.left - slop && x < bounds.right + slop
                && y >= bounds.top - slop && y < bounds.bottom + slop;
    }
}
