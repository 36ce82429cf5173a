/*
 * Implements IAdBannerCallBack with empty bodies for every banner event, so a caller can subclass
 * it and override only the load, click, exposure or failure events it cares about.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.sdk.interfaces.IAdBannerCallBack;

/**
 * Ignores every banner event; override the ones wanted.
 */
public class AdBannerCallBackAdapter implements IAdBannerCallBack {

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
    public void onAdClick() {
    }

    @Override
    public void onADExposed() {
    }

    @Override
    public void onAdFailed(String msg) {
    }
}
