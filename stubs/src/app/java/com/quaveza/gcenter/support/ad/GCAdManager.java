// STAND-IN for the game center's ad layer (com.quaveza.gcenter.support.ad, the wrapper around the vendor ad
// SDKs; ad services cannot be had).
package com.quaveza.gcenter.support.ad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerLoadCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;

/**
 * The ad layer without an ad network. A configured slot (non-empty id) gets a plain placeholder ad
 * ({@link GCAdObject}), an empty one fails. Loads fail until {@link #init} has run, reward videos also until
 * {@link #initAdVideoPlayer}. Every callback comes on the main thread, after the call returns: load start,
 * then the loaded ad or the failure.
 */
public class GCAdManager {

    private static final GCAdManager instance = new GCAdManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialised;
    private boolean videoPlayer;

    public static GCAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appVersionName) {
        initialised = true;
    }

    public void initAdVideoPlayer(Context context) {
        videoPlayer = true;
    }

    /**
     * Loads a banner, feed or splash ad ({@code adType}) for {@code slotId}; the GDT id, container and
     * event callback (null from every caller) play no part here.
     */
    public void loadBannerOrFeedsAd(int adType, final String slotId, String gdtAppId, final Bundle extras,
                                    ViewGroup container, IAdBannerEventCallBack eventCallBack, final IAdBannerLoadCallBack callBack) {
        final String error = !initialised ? "ad sdk not initialised" : TextUtils.isEmpty(slotId) ? "no ad slot" : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onAdLoadStart();
                if (error != null) {
                    callBack.onAdLoadFailure(error);
                } else {
                    callBack.onAdLoadSuccess(new GCAdObject(slotId, extras, null));
                }
            }
        });
    }

    /**
     * Loads a reward video for {@code slotId}; the game then shows it with {@link GCAdObject#showRewardVideo}.
     */
    public void showRewardVideoAd(final String slotId, String gdtAppId, final Bundle extras, final IAdRewardVideoAllCallBack callBack) {
        final String error = !initialised || !videoPlayer ? "ad video player not initialised" : TextUtils.isEmpty(slotId) ? "no ad slot" : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onAdLoadStart();
                if (error != null) {
                    callBack.onAdLoadFailure(error);
                } else {
                    callBack.onAdLoadSuccess(new GCAdObject(slotId, extras, callBack));
                }
            }
        });
    }
}
