package com.norvarel.open.biz.login.ui.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A dialog's container with rounded corners (background and children clipped). */
public class RoundRelativeLayout extends RelativeLayout {

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundOutline.apply(this, 8);
    }
}
