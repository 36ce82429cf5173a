package com.norvarel.open.biz.login.ui.widget.touch;

import android.view.MotionEvent;
import android.view.View;

/** Dims a close button while it is pressed; never consumes the touch, so the click still fires. */
public class CloseTouchListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.5f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
