package com.quaveza.gcenter.sdk.interfaces;

/**
 * What the game hears of a reward video.
 */
public interface IAdRewardVideoCallBack {

    void onAdLoadStart();

    void onAdLoadSuccess();

    void onAdLoadFailure(String msg);

    void onAdShow();

    void onAdClose();

    void onAdError(String msg);

    void onAdComplete();
}
