package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;

/**
 * The game's callback for the SDK's init, login, logout and exit.
 */
public interface IGCenterSDKCallBack {

    void GCenterSDKInitCallBack(int code, String msg);

    void GCenterSDKLoginCallBack(int code, String msg, GCenterUserInfo userInfo);

    void GCenterSDKLogoutCallBack(int code, String msg);

    void GCenterSDKExitCallBack(int code, String msg);
}
