package com.quaveza.gcenter.sdk.single;

import android.app.Activity;
import android.os.SystemClock;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.averse.PrivacyManager;
import com.norvarel.open.averse.listener.ActionListener;
import com.quaveza.gcenter.sdk.base.GCPlayWatchTask;
import com.quaveza.gcenter.sdk.common.PreferenceSet;
import com.quaveza.gcenter.sdk.utils.GCWebActivityUtils;
import com.quaveza.gcenter.sdk.utils.GCenterTools;

/**
 * The privacy and teenager dialogs of the SDK, and the anti-addiction watch task following the
 * game activity: it counts while the game is resumed, and each pause stores the time played.
 */
public class GCTeenagerManager {

    private static GCPlayWatchTask watchTask;

    private static long resumedAt;

    /**
     * Answers true at once when the privacy flow is off or was agreed before; else the dialog's
     * answer (agree true, confirmed refusal false), which is remembered.
     */
    public static void showPrivacyDialog(final Activity activity, final ActionCallback<Boolean> action) {
        if (!PrivacyManager.getInstance().isPrivacyEnable() || PreferenceSet.SP_VALUE_ALLOW.equals(
                PreferenceUtil.getString(activity, PreferenceSet.SP_KEY_PRIVACY_ALLOWED, PreferenceSet.SP_VALUE_UNSET))) {
            action.action(true);
            return;
        }
        PrivacyManager.showPrivacyDialog(activity, new ActionListener() {
            @Override
            public void onClick(int which) {
                PreferenceUtil.putObject(activity, PreferenceSet.SP_KEY_PRIVACY_ALLOWED, PreferenceSet.SP_VALUE_ALLOW);
                action.action(true);
            }

            @Override
            public void onCancel() {
                PreferenceUtil.putObject(activity, PreferenceSet.SP_KEY_PRIVACY_ALLOWED, PreferenceSet.SP_VALUE_REJECT);
                action.action(false);
            }
        });
    }

    /**
     * Going on from the teenager dialog opens the teen-mode page.
     */
    public static void showTeenagerDialog(final Activity activity) {
        PrivacyManager.showTeenagerDialog(activity, new ActionListener() {
            @Override
            public void onClick(int which) {
                GCWebActivityUtils.openTeenagerWebActivity(activity);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void registerWatchTask(GCPlayWatchTask task) {
        watchTask = task;
        task.attachToHandler();
    }

    public static void resumeTeenPlayWatcher() {
        resumedAt = SystemClock.elapsedRealtime();
        if (watchTask != null) {
            watchTask.start();
        }
    }

    public static void pauseTeenPlayWatcher() {
        if (watchTask != null) {
            watchTask.stop();
        }
        if (resumedAt > 0) {
            GCenterTools.storeUseTime(SystemClock.elapsedRealtime() - resumedAt);
            resumedAt = 0;
        }
    }

    public static void refreshTeenPlayWatcher(long delay) {
        if (watchTask != null) {
            watchTask.forceExecTask(delay);
        }
    }

    public static void destroyTeenPlayWatcher() {
        if (watchTask != null) {
            watchTask.destroy();
            watchTask = null;
        }
    }
}
