// STAND-IN for the MSA device-id SDK (com.bun, an AAR handed out by the MSA alliance, not served).
package com.bun.supplier;

/** Gets the answer of {@code MdidSdkHelper.InitSdk}. */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
