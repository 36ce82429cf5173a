/*
 * Builds a touch listener that passes every touch to JFBindTelActivity.onTouchFeedback, together
 * with the text view, its normal and pressed text and the touch slop. That method's return value
 * decides whether the event is consumed.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Gives the bind-phone screen's customer-service link its pressed look.
 */
final class TouchFeedbackListenerFactory {

    static View.OnTouchListener create(final JFBindTelActivity activity, final TextView view, final String originState,
                                       final int touchSlop, final String pressedState) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return activity.onTouchFeedback(view, pressedState, touchSlop, originState, v, event);
            }
        };
    }
}
