/*
 * Checks BaseDialog.showReal: a dialog shows over a set-up activity, but once that activity has
 * been finished, a new dialog given to showReal stays hidden.
 */
package com.norvarel.qukan.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void showRealShowsOverALiveActivityOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseDialog dialog = new BaseDialog(activity);
        dialog.showReal(activity);
        assertTrue(dialog.isShowing());
        // Dismissed before the activity finishes, so the first dialog is not left attached to it.
        dialog.dismiss();

        activity.finish();
        BaseDialog late = new BaseDialog(activity);
        late.showReal(activity);
        assertFalse(late.isShowing());
    }
}
