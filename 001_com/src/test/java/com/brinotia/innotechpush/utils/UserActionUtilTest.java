/*
 * Records two user actions through UserActionUtil and reads each record back from the Culog log
 * tag. Between the two calls the device id, the InnoMain value map and the saved guid all change.
 * The device code is expected to keep its first value, while tk and guid are expected to follow
 * the new values. An empty action is expected to be left out of the record.
 */
package com.brinotia.innotechpush.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.inno.innosdk.pb.InnoMain;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/**
 * The push client's action log as it reaches Culog.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActionUtilTest {

    /**
     * Takes the newest Culog entry, requires its first four characters to be "401 " and parses the
     * rest as a JSON object; with no Culog entry yet, logs.get(-1) throws.
     */
    private static JSONObject lastRecord() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Culog");
        String msg = logs.get(logs.size() - 1).msg;
        assertEquals("401 ", msg.substring(0, 4));
        return new JSONObject(msg.substring(4));
    }

    @Test
    public void theDeviceCodeIsKeptOnceTkAndGuidAreReadAnewAndAnEmptyActionIsLeftOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the first record, whose device_code is expected to equal the telephony
        // device id set next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("imei-1");
        UserActionUtil.recordActionLog(app, "first");
        JSONObject first = lastRecord();

        shadowOf(telephony).setDeviceId("imei-2");
        // System.nanoTime makes the map value new on every run; the tk read after this is expected
        // to differ from the first record's and to match BrinotiaPushMethod.getTK.
        InnoMain.changeValueMap(Collections.singletonMap("push_action_test", System.nanoTime()));
        TokenUtils.saveGuid(app, "guid-2");
        // An empty action string is expected to produce a record with no action_log key at all,
        // not an empty one.
        UserActionUtil.recordActionLog(app, "");
        JSONObject second = lastRecord();

        assertEquals("first", first.getString("action_log"));
        assertFalse(second.has("action_log"));
        assertEquals("imei-1", first.getString("device_code"));
        assertEquals("imei-1", second.getString("device_code"));
        assertNotEquals(first.getString("tk"), second.getString("tk"));
        assertEquals(BrinotiaPushMethod.getTK(app), second.getString("tk"));
        assertEquals("guid-2", second.getString("guid"));
    }
}
