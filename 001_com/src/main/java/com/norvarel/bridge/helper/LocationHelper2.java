/*
 * Looks up the device's position and hands it to one static callback, which setCallback must have
 * set beforehand. requestLocation does one of two things. If neither location permission is held,
 * it asks for both under request code 1001. Otherwise it picks the most accurate last known fix
 * and reports it. handlePermissionResult closes the loop: on a grant it calls requestLocation
 * again, and otherwise it reports error -2.
 */
package com.norvarel.bridge.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;

import java.util.List;

public class LocationHelper2 {

    private static ActionCallback<ApiResponse.PositionInfo> positionCallback;

    public static void requestLocation(Activity activity) {
        ApiResponse.PositionInfo positionInfo = new ApiResponse.PositionInfo();
        if (!DeviceUtils.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION") && !DeviceUtils.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION")) {//不具有获取权限
            //请求权限
            DeviceUtils.requestPermissions(activity, 1001, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        } else {
            Location bestLast = getBestLastLocation(activity);

            // If no provider has a stored fix, error -1 is reported; no fresh location is
            // requested.
            if (bestLast == null) {
                positionInfo.errorInfo = new ApiResponse.ErrorInfo();
                positionInfo.errorInfo.errorCode = -1;
                positionInfo.errorInfo.errorMsg = "获取位置信息失败";
                positionCallback.action(positionInfo);
                return;
            }
            positionInfo.coordInfo = new ApiResponse.CoordInfo();
            positionInfo.coordInfo.lat = String.valueOf(bestLast.getLatitude());
            positionInfo.coordInfo.lon = String.valueOf(bestLast.getLongitude());
            positionInfo.coordInfo.speed = String.valueOf(bestLast.getSpeed());
            positionInfo.coordInfo.accuracy = String.valueOf(bestLast.getAccuracy());
            // Only API 26 and later know a fix's vertical accuracy; without one it stays unset.
            positionInfo.coordInfo.altitudeAccuracy = Build.VERSION.SDK_INT >= 26 && bestLast.hasVerticalAccuracy() ? String.valueOf(bestLast.getVerticalAccuracyMeters()) : null;

            // The timestamp is the time of reporting, not the time the fix was taken.
            positionInfo.timestamp = System.currentTimeMillis();
            positionCallback.action(positionInfo);
        }
    }

    public static void setCallback(ActionCallback callback) {
        positionCallback = callback;
    }


    /**
     * 获取最好的定位方式
     */
    private static Location getBestLastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location bestLocation = null;

        // Every provider the manager lists is tried, and any provider with no stored fix is
        // skipped.
        List<String> providers = locationManager.getAllProviders();

        for (String provider : providers) {
            @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) continue;

            // A smaller accuracy value means a tighter radius, so a fix of 5 m beats one of 30 m.
            // On a tie, the earlier provider is kept.
            if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    public static void handlePermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ApiResponse.PositionInfo positionInfo = new ApiResponse.PositionInfo();
        // Request codes other than 1001 are ignored.
        switch (requestCode) {
            case 1001:
                //  是否还有权限限制: fine or coarse, as requested, is enough
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(activity);//拥有相应权限
                } else {
                    Toast.makeText(activity, "没有定位权限", Toast.LENGTH_SHORT).show();
                    positionInfo.errorInfo = new ApiResponse.ErrorInfo();
                    positionInfo.errorInfo.errorCode = -2;
                    positionInfo.errorInfo.errorMsg = "没有定位权限";
                    positionCallback.action(positionInfo);
                }
                break;
        }
    }
}
