package com.quaveza.gcenter.sdk.utils.permission;

/**
 * Called when a permission is granted.
 */
public interface PCallback {

    void success();
}
