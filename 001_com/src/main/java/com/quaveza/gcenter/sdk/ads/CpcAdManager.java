/*
 * Declares a public class with no fields or methods.
 */
package com.quaveza.gcenter.sdk.ads;

public class CpcAdManager {
}
