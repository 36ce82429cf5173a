package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.support.ad.GCAdObject;

/**
 * Load of a banner, feed or splash ad: start, then the loaded ad or the failure.
 */
public interface IAdBannerLoadCallBack {

    void onAdLoadStart();

    void onAdLoadSuccess(GCAdObject adObject);

    void onAdLoadFailure(String msg);
}
