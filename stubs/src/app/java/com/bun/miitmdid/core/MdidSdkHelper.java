// STAND-IN for the MSA device-id SDK (com.bun, an AAR handed out by the MSA alliance, not served).
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The SDK's entry point, answering as a device with the vendor's id service: the listener hears
 * "supported" with the device's OAID, VAID and AAID, derived from ANDROID_ID (stable on a device),
 * and InitSdk returns {@link #INIT_OK}.
 */
public class MdidSdkHelper {

    /** The result code of InitSdk when the ids were handed to the listener. */
    public static final int INIT_OK = 0;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return id("oaid:");
            }

            @Override
            public String getVAID() {
                return id("vaid:");
            }

            @Override
            public String getAAID() {
                return id("aaid:");
            }

            private String id(String kind) {
                return UUID.nameUUIDFromBytes((kind + androidId).getBytes(StandardCharsets.UTF_8)).toString();
            }
        });
        return INIT_OK;
    }
}
