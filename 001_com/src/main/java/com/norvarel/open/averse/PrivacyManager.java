/*
 * Keeps one process-wide PrivacyManager that answers config queries through the delegate handed to
 * init, and runs the privacy and teenager dialog flows. The privacy flow pairs a privacy dialog
 * with a disagree dialog: declining moves to the disagree dialog, which can go back or confirm.
 * Only a final agree or a confirmed decline closes both dialogs and reaches the caller's listener.
 * A static flag stops a second privacy flow from starting while one is open.
 */
package com.norvarel.open.averse;

import android.content.Context;

import com.norvarel.open.averse.dialog.DisagreeDialog;
import com.norvarel.open.averse.dialog.PrivacyBaseDialog;
import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.norvarel.open.averse.dialog.TeenagerDialog;
import com.norvarel.open.averse.tracker.EventTracker;
import com.norvarel.open.averse.tracker.TrackingConstants;
import com.norvarel.open.averse.listener.ActionListener;

public class PrivacyManager extends PrivacyConfigDelegate {

    private static volatile PrivacyManager instance;

    private static volatile boolean initialized;

    private static volatile boolean dialogShowing;

    private PrivacyManager(PrivacyConfig delegate) {
        super(delegate);
    }

    /**
     * An instance made by getInstance before init has a null delegate and initialized still false,
     * so init replaces it; any init after the first successful one is ignored.
     */
    private static boolean isReady() {
        return initialized && (instance != null);
    }

    public synchronized static void init(PrivacyConfig config) {
        if (isReady())
            return;

        instance = new PrivacyManager(config);
        initialized = true;
    }

    /**
     * Called before init, this builds a config-less instance whose checks all return false, so
     * both dialogs stay hidden and tracking is off.
     */
    public static PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager(null);
        }
        return instance;
    }

    public synchronized static void showPrivacyDialog(Context context, ActionListener listener) {
        if (!getInstance().isPrivacyEnable() || dialogShowing)
            return;

        // Cleared only in the two exits below: agreeing in the privacy dialog or confirming in the
        // disagree dialog.
        dialogShowing = true;

        final PrivacyBaseDialog privacyDialog = new PrivacyDialog(context);
        final PrivacyBaseDialog disagreeDialog = new DisagreeDialog(context);

        // Declining the privacy dialog shows the disagree dialog, which can lead back to it
        privacyDialog.setListener(new ActionListener() {
            @Override
            public void onClick(int which) {
                if (privacyDialog != null) {
                    privacyDialog.dismiss();
                }
                if (disagreeDialog != null) {
                    disagreeDialog.dismiss();
                }
                dialogShowing = false;
                if (listener != null) {
                    listener.onClick(which);
                }
            }

            @Override
            public void onCancel() {
                disagreeDialog.show();
                privacyDialog.dismiss();
            }
        });

        disagreeDialog.setListener(new ActionListener() {
            @Override
            public void onClick(int which) {
                disagreeDialog.dismiss();
                privacyDialog.show();
            }

            @Override
            public void onCancel() {
                if (privacyDialog != null) {
                    privacyDialog.dismiss();
                }
                if (disagreeDialog != null) {
                    disagreeDialog.dismiss();
                }
                dialogShowing = false;
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        privacyDialog.show();
        // Logged once per flow; returning from the disagree dialog shows the privacy dialog again
        // without another event.
        EventTracker.trackPageEvent(TrackingConstants.PAGE_PRIVACY, TrackingConstants.EVENT_PRIVACY_SHOW);
    }


    public synchronized static void showTeenagerDialog(Context context, ActionListener listener) {
        if (!getInstance().isTeenagerEnable())
            return;
        // No showing guard here, and the listener is called without a null check, so callers must
        // pass one.
        final PrivacyBaseDialog teenagerDialog = new TeenagerDialog(context);

        teenagerDialog.setListener(new ActionListener() {
            @Override
            public void onClick(int which) {
                if (teenagerDialog != null) {
                    teenagerDialog.dismiss();
                }
                listener.onClick(which);
            }

            @Override
            public void onCancel() {
                if (teenagerDialog != null) {
                    teenagerDialog.dismiss();
                }
                listener.onCancel();
            }
        });
        teenagerDialog.show();
        EventTracker.trackPageEvent(TrackingConstants.PAGE_TEENAGER, TrackingConstants.EVENT_TEENAGER_SHOW);
    }
}
