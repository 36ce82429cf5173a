package com.quaveza.gcenter.sdk.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.BrinotiaPushReciver;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.quaveza.gcenter.sdk.interfaces.IPushHelper;
import com.quaveza.gcenter.sdk.utils.GCDeepLinkTools;

/**
 * The SDK's push on the push client: the device registers with the push server, a clicked
 * notification brings the app to the front (through DeepLinkActivity, which opens the splash when
 * the app is not running) and the signed-in user's member id becomes the device's alias.
 */
@QkServiceDeclare(api = IPushHelper.class, singleton = true)
public class PushHelper implements IPushHelper {

    /**
     * Registers the device. The notifications come through the vendors' channels, which draw them
     * with their own icon, so {@code iconId} is not used.
     */
    @Override
    public void initQkPush(Application application, int iconId) {
        BrinotiaPushMethod.register(application);
    }

    @Override
    public void setReceiver() {
        BrinotiaPushManager.setPushReciver(new BrinotiaPushReciver() {
            @Override
            public void onNotificationMessageClicked(Context context, BrinotiaMessage message, String channel) {
                Log.i("GCenterSdkLog", "push clicked on " + channel + ": " + message);
                GCDeepLinkTools.startDeepLinkActivity(context);
            }
        });
    }

    /** Registers the device when the registration at the app's start has not come through. */
    @Override
    public void launchQkPush(Activity activity) {
        BrinotiaPushMethod.register(activity);
    }

    @Override
    public void setAlias(Context context, String alias) {
        BrinotiaPushMethod.setAlias(context, alias);
    }
}
