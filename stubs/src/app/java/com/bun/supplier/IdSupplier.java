// STAND-IN for the MSA device-id SDK (com.bun, an AAR handed out by the MSA alliance, not served).
package com.bun.supplier;

/** The device's advertising ids, when the device's id service supports them. */
public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
