/*
 * Base implementation of IAccountInterface in which every method is a no-op or returns a fixed
 * default (false, null or a new empty listener), so a subclass overrides only the account
 * operations it supports.
 */
package com.quaveza.gcenter.sdk.impl;

import android.app.Activity;

import com.quaveza.gcenter.sdk.entity.GCenterRoleInfo;
import com.quaveza.gcenter.sdk.interfaces.IAccountInterface;
import com.quaveza.gcenter.sdk.interfaces.IActivityListener;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;

/**
 * 帐号相关接口抽象，业务方实现帐号相关操作可基于此类
 *
 */
public abstract class AbstractAccountImpl implements IAccountInterface {

    @Override
    public void init(Activity activity) {

    }

    @Override
    public IActivityListener getActivityListener() {
        // Each call builds a new anonymous ActivityListenerAdapter, so two calls never return the
        // same instance.
        return new ActivityListenerAdapter() {};
    }

    @Override
    public boolean isExitIntercepted() {
        return false;
    }

    @Override
    public void exitGame() {

    }

    @Override
    public void openAccountCenter() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void reportRoleInfo(GCenterRoleInfo roleInfo) {

    }

    @Override
    public void login() {

    }

    /**
     * setCallBack discards its argument and getCallBack returns null, so a subclass that needs a
     * callback must override both.
     */
    @Override
    public void setCallBack(IGCenterChannelCallBack callBack) {

    }

    @Override
    public IGCenterChannelCallBack getCallBack() {
        return null;
    }
}
