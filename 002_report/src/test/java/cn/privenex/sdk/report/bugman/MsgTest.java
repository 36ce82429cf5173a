/*
 * Checks the post map that Msg.tookNewMsg builds from a class, an ad object, a type, a key, a
 * description, extras and a throwable, running under Robolectric so that Build and Base64 work.
 * Each test reads getPostData and compares fields one by one. The stack trace in op3 is checked by
 * undoing its encoding: Base64 without padding or wrapping, then gunzip. SdkVersion.shellVersion
 * is a static field that one test changes, so it is reset after every test.
 */
package cn.privenex.sdk.report.bugman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.Base64;

import cn.privenex.sdk.bean.response.AdsObject;
import cn.privenex.sdk.common.SdkVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgTest {

    @After
    public void resetShell() {
        // Without this reset, the shell version set by shellVersionIsTrimmedIntoRemoteVersion
        // would change opt_remote in later tests, and the check on opt_remote in the first test
        // would then depend on test order.
        SdkVersion.shellVersion = "";
    }

    @Test
    public void throwableReportCarriesErrorDeviceAndAdFields() throws IOException {
        // A null type together with a throwable gives the type "nsdkerr" and the error layer
        // "opt_lyr". The second test shows that a named type gets no layer.
        Map<String, String> data = Msg.tookNewMsg(MsgTest.class, new AdsObject("sid-7"), null, "k1", "load failed",
                Collections.singletonMap("slot", "9"), new IllegalStateException("boom")).getPostData();

        assertEquals("nsdkerr", data.get("t"));
        assertEquals("android_cpc_sdk_error", data.get("opt_lyr"));
        assertEquals("load failed", data.get("op1"));
        assertEquals(MsgTest.class.getName(), data.get("op2"));
        String op3 = data.get("op3");
        // No newline and no trailing '=' is what the NO_WRAP and NO_PADDING flags used for
        // decoding expect.
        assertFalse(op3.contains("\n") || op3.endsWith("="));
        String stack = gunzip(Base64.decode(op3, Base64.NO_PADDING | Base64.NO_WRAP));
        assertTrue(stack.startsWith("java.lang.IllegalStateException: boom"));
        assertEquals("2.022", data.get("opt_v"));
        assertEquals("2.022.0", data.get("opt_remote"));
        assertEquals("k1", data.get("opt_key"));
        // Each extras key is sent with the prefix "opt_ext_", so "slot" becomes "opt_ext_slot".
        assertEquals("9", data.get("opt_ext_slot"));
        assertEquals(Build.MODEL, data.get("opt_model"));
        assertTrue(data.containsKey("opt_nettype"));
        assertEquals("sid-7", data.get("iclicashsid"));
    }

    @Test
    public void namedTypeHasNoLayerAndNullThrowableGivesEmptyTrace() throws IOException {
        // A null description shows up as the text "null" in op1. A null throwable still gives an
        // op3 that gunzips to an empty string, so the field is never missing.
        Map<String, String> data = Msg.tookNewMsg(MsgTest.class, null, "render", null, null, null, null).getPostData();

        assertEquals("render", data.get("t"));
        assertFalse(data.containsKey("opt_lyr"));
        assertEquals("null", data.get("op1"));
        assertEquals("", gunzip(Base64.decode(data.get("op3"), Base64.NO_PADDING | Base64.NO_WRAP)));
        assertFalse(data.containsKey("iclicashsid"));
    }

    @Test
    public void nullClassDropsAdAndExtrasButKeepsTheError() {
        // With a null class, op2 is "null" and the ad sid and extras are left out, while the
        // description is still kept.
        Map<String, String> data = Msg.tookNewMsg(null, new AdsObject("sid-1"), "x", "k", "d",
                Collections.singletonMap("slot", "9"), new RuntimeException("e")).getPostData();

        assertEquals("null", data.get("op2"));
        assertEquals("d", data.get("op1"));
        assertFalse(data.containsKey("iclicashsid"));
        assertFalse(data.containsKey("opt_ext_slot"));
    }

    @Test
    public void shellVersionIsTrimmedIntoRemoteVersion() {
        // TrimVersion skips " v", takes the run "1.3..0" up to '-', and collapses ".." to give
        // "1.3.0", which is appended to "2.022". "beta" has no digit, so it trims to "" and
        // nothing is appended.
        SdkVersion.shellVersion = " v1.3..0-rc2 ";
        assertEquals("2.022.1.3.0", remote());
        SdkVersion.shellVersion = "beta";
        assertEquals("2.022", remote());
    }

    private static String remote() {
        return Msg.tookNewMsg(MsgTest.class, null, "t", "k", "d", null, null).getPostData().get("opt_remote");
    }

    /**
     * Reads until read returns 0 or less, then decodes the bytes as UTF-8.
     */
    private static String gunzip(byte[] bytes) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
