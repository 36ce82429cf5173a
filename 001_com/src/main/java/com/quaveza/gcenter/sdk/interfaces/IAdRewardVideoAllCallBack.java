package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.support.ad.GCAdObject;

/**
 * Every event of a reward video, as the ad layer reports it.
 */
public interface IAdRewardVideoAllCallBack {

    void onAdLoadStart();

    void onAdLoadSuccess(GCAdObject adObject);

    void onAdLoadFailure(String msg);

    void onAdShow();

    void onAdClose();

    void onAdError(String msg);

    void onAdComplete();

    void onAdClick();

    void onReward();

    void onSkippedVideo();
}
