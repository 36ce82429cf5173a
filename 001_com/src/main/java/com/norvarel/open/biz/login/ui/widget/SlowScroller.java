package com.norvarel.open.biz.login.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** Scroller that runs every scroll for a fixed, longer time; the login pager uses it for page changes. */
public class SlowScroller extends Scroller {

    private static final int DURATION = 800;

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
