/*
 * Second step of the privacy flow, shown after the user declines: it lets the user return to the
 * privacy text or confirm the refusal, logging each tap before telling the listener.
 */
package com.norvarel.open.averse.dialog;

import android.content.Context;
import android.view.View;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.tracker.EventTracker;
import com.norvarel.open.averse.tracker.TrackingConstants;

public class DisagreeDialog extends PrivacyBaseDialog implements View.OnClickListener {


    public DisagreeDialog(Context context) {
        super(context, R.style.TranDialog);
        // Runs after the base constructor has requested no title, as Android requires window
        // features before setContentView.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.disagree_dialog);


        View to_privacy = findViewById(R.id.btn_to_privacy);
        to_privacy.setOnClickListener(this);

        View disagree = findViewById(R.id.btn_disagree);
        disagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirming maps to onCancel and returning maps to onClick(BUTTON_POSITIVE); taps are
        // still logged when no listener is set.
        if (v.getId() == R.id.btn_disagree) {
            EventTracker.trackUserAction(TrackingConstants.PAGE_DISAGREE, TrackingConstants.EVENT_DISAGREE_CONFIRM);
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.btn_to_privacy) {
            EventTracker.trackUserAction(TrackingConstants.PAGE_DISAGREE, TrackingConstants.EVENT_DISAGREE_TO_PRIVACY);
            if (listener != null) {
                listener.onClick(BUTTON_POSITIVE);
            }
        }
    }
}
