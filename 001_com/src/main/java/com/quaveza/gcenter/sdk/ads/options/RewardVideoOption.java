package com.quaveza.gcenter.sdk.ads.options;

/**
 * Options of a reward video: index picks the ad slot of the start config.
 */
public class RewardVideoOption {

    public String index;
}
