/*
 * Checks that PopManager.show passes the activity's page to the dialog's checkCanShow before
 * showing it. LoginPage names its page through QKPageConfig.PageNameProvider. A dialog whose
 * checkCanShow returns false stays hidden and records that it was asked exactly once, with
 * "login". A plain BaseDialog is shown.
 */
package com.norvarel.qukan.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvarel.qukan.dialog.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopManagerTest {

    /**
     * Declared public and static so Robolectric can instantiate it as an activity.
     */
    public static class LoginPage extends Activity implements QKPageConfig.PageNameProvider {
        @Override
        public String getPageName() {
            return "login";
        }
    }

    @Test
    public void showAsksTheDialogAboutTheActivityPage() {
        Activity activity = Robolectric.buildActivity(LoginPage.class).setup().get();
        final List<String> asked = new ArrayList<>();
        BaseDialog refusing = new BaseDialog(activity) {
            @Override
            public boolean checkCanShow(QKPageConfig.Page page) {
                // Records every page the dialog is asked about, so the test can prove there was
                // exactly one query, for "login".
                asked.add(page.name);
                return false;
            }
        };
        PopManager.show(activity, refusing);
        assertFalse(refusing.isShowing());
        assertEquals(Collections.singletonList("login"), asked);

        // Keeps the default checkCanShow, which lets it show on this page.
        BaseDialog plain = new BaseDialog(activity);
        PopManager.show(activity, plain);
        assertTrue(plain.isShowing());
    }
}
