/*
 * Teenager-mode notice dialog with three tappable views: two of them dismiss the notice and one
 * asks to go to the teenager feature. Each tap is logged under the teenager page, then passed to
 * the listener.
 */
package com.norvarel.open.averse.dialog;

import android.content.Context;
import android.view.View;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.tracker.EventTracker;
import com.norvarel.open.averse.tracker.TrackingConstants;

public class TeenagerDialog extends PrivacyBaseDialog implements View.OnClickListener {

    public TeenagerDialog(Context context) {
        // Uses the one-argument base constructor, so it gets the BaseDialog theme and Dialog's
        // default cancel and title behaviour.
        super(context);
        initViews();
    }


    private void initViews() {
        setContentView(R.layout.teenager_dialog);

        View btn_know = findViewById(R.id.btn_know);
        btn_know.setOnClickListener(this);
        View btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        View tv_to_teenager = findViewById(R.id.tv_to_teenager);
        tv_to_teenager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Acknowledging and closing both report onCancel, so the listener cannot tell them apart;
        // only the tracked event differs.
        if (v.getId() == R.id.btn_know) {
            EventTracker.trackUserAction(TrackingConstants.PAGE_TEENAGER, TrackingConstants.EVENT_TEENAGER_KNOW);
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.btn_close) {
            EventTracker.trackUserAction(TrackingConstants.PAGE_TEENAGER, TrackingConstants.EVENT_TEENAGER_CLOSE);
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.tv_to_teenager) {
            EventTracker.trackUserAction(TrackingConstants.PAGE_TEENAGER, TrackingConstants.EVENT_TEENAGER_TO_TEENAGER);
            if (listener != null) {
                listener.onClick(BUTTON_POSITIVE);
            }
        }
    }
}
