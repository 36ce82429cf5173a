package com.norvarel.open.biz.login.ui.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text (a dialog button) whose background is clipped to a pill shape. */
public class RoundTextView extends TextView {

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundOutline.apply(this, 22);
    }
}
