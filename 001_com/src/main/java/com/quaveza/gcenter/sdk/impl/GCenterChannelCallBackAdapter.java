/*
 * Implements IGCenterChannelCallBack with empty bodies for the channel's init, login, logout and
 * exit results, so a subclass overrides only those it needs; any result it leaves alone, code and
 * message included, is dropped.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;

/**
 * Ignores every channel result; override the ones wanted.
 */
public class GCenterChannelCallBackAdapter implements IGCenterChannelCallBack {

    @Override
    public void GCenterChannelInitCallBack(int code, String msg) {
    }

    @Override
    public void GCenterChannelLoginCallBack(int code, String msg, ChannelUserInfo userInfo) {
    }

    @Override
    public void GCenterChannelLogoutCallBack(int code, String msg) {
    }

    @Override
    public void GCenterSDKExitCallBack(int code, String msg) {
    }
}
