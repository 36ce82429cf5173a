// STAND-IN for the MSA device-id SDK (com.bun, an AAR handed out by the MSA alliance, not served).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * The SDK's entry point, answering as a device without the vendor's id service: the listener hears "not
 * supported" with a supplier that has no ids, and InitSdk returns {@link #DEVICE_NOT_SUPPORTED}.
 */
public class MdidSdkHelper {

    /** The result code of InitSdk on a device without the id service. */
    public static final int DEVICE_NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return null;
            }

            @Override
            public String getVAID() {
                return null;
            }

            @Override
            public String getAAID() {
                return null;
            }
        });
        return DEVICE_NOT_SUPPORTED;
    }
}
