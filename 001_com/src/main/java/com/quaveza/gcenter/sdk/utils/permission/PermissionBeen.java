package com.quaveza.gcenter.sdk.utils.permission;

/**
 * One permission waiting to be asked for, and what to do once granted.
 */
public class PermissionBeen {

    final String permission;
    final PCallback callback;

    public PermissionBeen(String permission, PCallback callback) {
        this.permission = permission;
        this.callback = callback;
    }
}
