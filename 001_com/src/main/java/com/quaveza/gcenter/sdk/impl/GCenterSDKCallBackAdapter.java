/*
 * Implements IGCenterSDKCallBack with empty bodies for the SDK's init, login, logout and exit
 * results, so a subclass overrides only those it needs; every result it does not override is
 * dropped, code and message included.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.interfaces.IGCenterSDKCallBack;

/**
 * Ignores every SDK result; override the ones wanted.
 */
public class GCenterSDKCallBackAdapter implements IGCenterSDKCallBack {

    @Override
    public void GCenterSDKInitCallBack(int code, String msg) {
    }

    @Override
    public void GCenterSDKLoginCallBack(int code, String msg, GCenterUserInfo userInfo) {
    }

    @Override
    public void GCenterSDKLogoutCallBack(int code, String msg) {
    }

    @Override
    public void GCenterSDKExitCallBack(int code, String msg) {
    }
}
