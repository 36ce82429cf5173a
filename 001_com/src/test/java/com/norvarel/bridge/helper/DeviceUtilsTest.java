/*
 * Puts clips on the Robolectric clipboard and reads them back through
 * DeviceUtils.getClipboardText. A plain text clip comes back as its text.
 */
package com.norvarel.bridge.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void theClipboardGivesItsTextAndNothingForAClipWithoutText() {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "invite-42"));
        assertEquals("invite-42", DeviceUtils.getClipboardText(app));

        // A raw URI clip has no text, so the expected result is an empty string rather than null
        // or the URI.
        clipboard.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("content://media/external/images/1")));
        assertEquals("", DeviceUtils.getClipboardText(app));
    }
}
