/*
 * A ViewPager whose user paging can be switched off: one flag, true from the start, gates both
 * touch entry points. The pager acts as a plain ViewPager until setPagingEnabled(false) is called.
 */
package com.norvarel.open.biz.login.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The login screen's pager; with paging disabled it ignores touches and pages move only from code. */
public class LoginViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public LoginViewPager(Context context) {
        super(context);
    }

    public LoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit means that while paging is disabled, the base class never sees the
        // event, so no drag starts, and the touch is reported as unhandled.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
