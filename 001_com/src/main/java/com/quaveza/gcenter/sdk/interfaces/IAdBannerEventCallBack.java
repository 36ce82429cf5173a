package com.quaveza.gcenter.sdk.interfaces;

/**
 * Events of an ad bound into a view.
 */
public interface IAdBannerEventCallBack {

    void onAdClick();

    void onADExposed();

    void onAdFailed(String msg);
}
