// STAND-IN for the Inno anti-fraud SDK (com.inno, the maker's group's private SDK, not served).
package com.inno.innosecure;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/** The SDK's sealing of payloads: here a plain pass-through; the app's anti-fraud id (cid) is kept. */
public class InnoSecureUtils {

    private static volatile String cid;

    public static void setCid(String cid) {
        InnoSecureUtils.cid = cid;
    }

    public static String getCid() {
        return cid;
    }

    /** The payload's UTF-8 bytes, unchanged. */
    public static byte[] secureSo(Context context, String payload, String packageName) {
        return payload.getBytes(StandardCharsets.UTF_8);
    }
}
