/*
 * Implements IAdRewardVideoCallBack with empty bodies, so a subclass overrides only the
 * reward-video events it needs, such as onAdComplete, and every other load, show, close or error
 * event is silently ignored.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;

/**
 * Ignores every reward-video event; override the ones wanted.
 */
public class AdRewardVideoCallBackAdapter implements IAdRewardVideoCallBack {

    @Override
    public void onAdLoadStart() {
    }

    @Override
    public void onAdLoadSuccess() {
    }

    @Override
    public void onAdLoadFailure(String msg) {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdError(String msg) {
    }

    @Override
    public void onAdComplete() {
    }
}
