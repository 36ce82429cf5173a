/*
 * Writes values through PreferenceUtil and reads them back from the application's preferences.
 * putObject is expected to store a value by its runtime type and to keep any other object as its
 * string form. Reading a key as a different type gives the caller's default. Putting null removes
 * the key, after which getString without a default gives an empty string.
 */
package com.norvarel.framework.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void putObjectStoresTheRuntimeType() {
        PreferenceUtil.putObject(app, "bool", Boolean.TRUE);
        PreferenceUtil.putObject(app, "int", 7);
        // 1L << 40 is 1099511627776, beyond the int range, so it reads back intact only if it was
        // stored as a long.
        PreferenceUtil.putObject(app, "long", 1L << 40);
        PreferenceUtil.putObject(app, "float", 1.5f);
        // A StringBuilder matches no typed case and is expected back as its text "sb".
        PreferenceUtil.putObject(app, "other", new StringBuilder("sb"));

        assertTrue(PreferenceUtil.getBoolean(app, "bool", false));
        assertEquals(7, PreferenceUtil.getInt(app, "int"));
        assertEquals(1L << 40, PreferenceUtil.getLong(app, "long"));
        assertEquals(1.5f, PreferenceUtil.getParam(app, "float", 0f));
        assertEquals("sb", PreferenceUtil.getParam(app, "other", ""));
    }

    @Test
    public void readingAsAnotherTypeGivesTheDefault() {
        PreferenceUtil.putInt(app, "key_is_emulator", 1);
        // The key holds an int, so reading it as a String or a boolean gives the default passed
        // in.
        assertEquals("d", PreferenceUtil.getString(app, "key_is_emulator", "d"));
        assertFalse(PreferenceUtil.getBoolean(app, "key_is_emulator", false));
    }

    @Test
    public void nullRemovesTheKey() {
        PreferenceUtil.putObject(app, "key_pay_app_id", "p");
        // Putting null after "p" removes the key rather than storing a value.
        PreferenceUtil.putObject(app, "key_pay_app_id", null);
        assertEquals("", PreferenceUtil.getString(app, "key_pay_app_id"));
    }
}
