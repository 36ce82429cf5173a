package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;

/**
 * Results of the channel's account calls, handed to the SDK.
 */
public interface IGCenterChannelCallBack {

    void GCenterChannelInitCallBack(int code, String msg);

    void GCenterChannelLoginCallBack(int code, String msg, ChannelUserInfo userInfo);

    void GCenterChannelLogoutCallBack(int code, String msg);

    void GCenterSDKExitCallBack(int code, String msg);
}
