package com.quaveza.gcenter.sdk.interfaces;

/**
 * What the game hears of a banner: its load, then its events.
 */
public interface IAdBannerCallBack {

    void onAdLoadStart();

    void onAdLoadSuccess();

    void onAdLoadFailure(String msg);

    void onAdClick();

    void onADExposed();

    void onAdFailed(String msg);
}
