/*
 * Runs PrivacyManager's consent dialogs on a Robolectric activity and records what reaches the
 * ActionListener. setUp initialises App with the activity, then PrivacyManager with
 * RiskAverseProvider, and starts a server for each test. Each test clicks buttons on the newest
 * dialog ShadowDialog reports, then checks which dialogs are still showing and what the listener
 * heard. tearDown clears the switch model, so a switch set by one test does not carry into the
 * next.
 */
package com.norvarel.open.averse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.averse.dialog.DisagreeDialog;
import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.norvarel.open.averse.listener.ActionListener;
import com.quaveza.gcenter.sdk.SwitchManager;
import com.quaveza.gcenter.sdk.model.SwitchModel;
import com.quaveza.gcenter.sdk.provider.RiskAverseProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * The privacy flow with the SDK's own policy (RiskAverseProvider), as GCenterManager sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {

    /**
     * Listener calls in arrival order, as "click <which>" or "cancel"; the tests check both count
     * and text.
     */
    private final List<String> heard = new ArrayList<>();
    private final ActionListener listener = new ActionListener() {
        @Override
        public void onClick(int which) {
            heard.add("click " + which);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        App.init(activity);
        PrivacyManager.init(new RiskAverseProvider());
    }

    @After
    public void tearDown() {
        SwitchManager.getInstance().setSwitchModel(null);
        server.stop();
    }

    /**
     * Acts on whichever dialog was shown most recently, so once another dialog opens the click
     * goes to it; fails if that dialog is not showing.
     */
    private static Dialog click(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void agreeingAnswersOnClick() {
        PrivacyManager.showPrivacyDialog(activity, listener);
        // Agreeing closes the dialog and reports BUTTON_POSITIVE through onClick.
        Dialog privacy = click(R.id.btn_agree);
        assertTrue(privacy instanceof PrivacyDialog);
        assertFalse(privacy.isShowing());
        assertEquals(1, heard.size());
        assertEquals("click " + DialogInterface.BUTTON_POSITIVE, heard.get(0));
    }

    @Test
    public void disagreeingLeadsToTheDisagreeDialogWhichGoesBackOrConfirmsTheRefusal() {
        PrivacyManager.showPrivacyDialog(activity, listener);
        Dialog privacy = click(R.id.btn_disagree);
        assertFalse(privacy.isShowing());
        // btn_to_privacy on the disagree dialog closes it and shows the privacy dialog again.
        Dialog disagree = click(R.id.btn_to_privacy);
        assertTrue(disagree instanceof DisagreeDialog);
        assertFalse(disagree.isShowing());
        assertTrue(privacy.isShowing());
        // Disagreeing again on the privacy dialog only brings back the disagree dialog, with no
        // listener call; disagreeing there ends both dialogs with one onCancel.
        click(R.id.btn_disagree);
        assertTrue(heard.isEmpty());
        click(R.id.btn_disagree);
        assertFalse(privacy.isShowing() || disagree.isShowing());
        assertEquals(1, heard.size());
        assertEquals("cancel", heard.get(0));
    }

    @Test
    public void aPrivacySwitchTurnedOffShowsNothing() {
        // A Feature left at its defaults, stored under the prefixed open_privacy_protect key,
        // keeps showPrivacyDialog from showing any dialog or calling the listener.
        SwitchModel model = new SwitchModel();
        SwitchModel.Feature off = model.new Feature();
        model.features.put(SwitchManager.getInstance().getPrefix() + "open_privacy_protect", off);
        SwitchManager.getInstance().setSwitchModel(model);
        PrivacyManager.showPrivacyDialog(activity, listener);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(heard.isEmpty());
    }
}
