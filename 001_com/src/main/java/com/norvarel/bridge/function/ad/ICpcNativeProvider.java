package com.norvarel.bridge.function.ad;

/**
 * Type of the optional CPC ad library's api object, which BridgeAccess loads by reflection.
 */
public interface ICpcNativeProvider {
}
