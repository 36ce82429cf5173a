/*
 * Keeps the newest device location fix in one static field and turns it into string extras for ad
 * requests. requestLocation first checks the fine-location permission, then takes the most recent
 * last-known fix among the enabled GPS and network providers. When neither provider has a cached
 * fix, it asks the first enabled provider for a single update on the main looper. deliver stores a
 * fix before reporting it, so createExtraBundle returns it from then on; fail only notifies.
 */
package com.quaveza.gcenter.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.norvarel.qukan.lib.location.LocationInfo;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.GCGpsEntity;
import com.quaveza.gcenter.sdk.interfaces.IBaseCallBack;

/**
 * The device's location for ad targeting, from the system LocationManager: the newest fix is kept
 * and handed to each ad request.
 */
public class LocationHelper {

    /**
     * Order matters: GPS comes first, so when both providers are enabled but neither has a cached
     * fix, the single update is requested from GPS.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * Volatile, so a fix stored by the main-looper listener is visible to whichever thread later
     * builds a bundle.
     */
    private static volatile Location last;

    /**
     * A fresh bundle with the kept fix as lat, lon and accuracy, empty while there is none.
     */
    public static Bundle createExtraBundle() {
        Bundle bundle = new Bundle();
        // Read once into a local, so latitude, longitude and accuracy all come from the same fix
        // even if deliver replaces it meanwhile.
        Location location = last;
        if (location != null) {
            bundle.putString("lat", String.valueOf(location.getLatitude()));
            bundle.putString("lon", String.valueOf(location.getLongitude()));
            bundle.putString("accuracy", String.valueOf(location.getAccuracy()));
        }
        return bundle;
    }

    public static void requestLocation(Activity activity) {
        requestLocation(activity, null);
    }

    /**
     * Takes the newest fix the system has, else waits for one; {@code callBack} (may be null)
     * hears success 40961 with it, or failure 40962 without the permission or a provider.
     */
    public static void requestLocation(Activity activity, final IBaseCallBack<GCGpsEntity> callBack) {
        LocationManager manager = activity == null ? null : (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service or a refused fine-location permission fails at once, before
        // any provider is touched.
        if (manager == null || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(callBack);
            return;
        }
        Location newest = null;
        String enabled = null;
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                // Remembers only the first enabled provider in PROVIDERS order; this is the one
                // asked for a fresh update if no cached fix turns up.
                enabled = enabled == null ? provider : enabled;
                Location location = manager.getLastKnownLocation(provider);
                // Strictly newer wins, so on equal times the earlier provider's fix is kept.
                // Example: GPS fixed at time 1000 and network at 2000 keeps the network fix.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        }
        if (newest != null) {
            deliver(newest, callBack);
        } else if (enabled != null) {
            // The listener is not kept anywhere, so each call that reaches this point registers
            // its own one-shot request.
            manager.requestSingleUpdate(enabled, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(location, callBack);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                // A provider switched off before its update arrives reports failure, and the kept
                // fix stays as it was.
                @Override
                public void onProviderDisabled(String provider) {
                    fail(callBack);
                }
            }, Looper.getMainLooper());
        } else {
            fail(callBack);
        }
    }

    private static void deliver(Location location, IBaseCallBack<GCGpsEntity> callBack) {
        // Stored even when there is no callback, so requestLocation(activity) alone refreshes what
        // createExtraBundle hands out.
        last = location;
        if (callBack != null) {
            callBack.success(GCCode.CODE_SUCCESS, GCGpsEntity.create(new LocationInfo(location)));
        }
    }

    private static void fail(IBaseCallBack<GCGpsEntity> callBack) {
        if (callBack != null) {
            callBack.failure(GCCode.CODE_FAILURE);
        }
    }
}
