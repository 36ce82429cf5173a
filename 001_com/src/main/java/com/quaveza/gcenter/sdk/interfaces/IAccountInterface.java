package com.quaveza.gcenter.sdk.interfaces;

import android.app.Activity;

import com.quaveza.gcenter.sdk.entity.GCenterRoleInfo;

/**
 * A channel's account implementation: GCenterSDK takes the one registered with ServiceManager,
 * else its own BateAccountHelper.
 */
public interface IAccountInterface {

    void init(Activity activity);

    IActivityListener getActivityListener();

    boolean isExitIntercepted();

    void exitGame();

    void openAccountCenter();

    void logout();

    void reportRoleInfo(GCenterRoleInfo roleInfo);

    void login();

    void setCallBack(IGCenterChannelCallBack callBack);

    IGCenterChannelCallBack getCallBack();
}
