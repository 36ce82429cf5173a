/*
 * Drives LocationHelper2's static location request with last known fixes set on the shadow
 * LocationManager and collects each answer through a callback set in setUp. When two providers
 * have fixes, the one with the smaller accuracy value is expected in the answer, written as
 * strings. The same fix is expected again after a permission result that grants only coarse
 * location. The other test checks the error codes for no fix and for a denied permission. It also
 * checks that with no requested permissions, a request with code 1001 replaces the answer.
 */
package com.norvarel.bridge.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelper2Test {

    private final List<ApiResponse.PositionInfo> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is set through a static method in every setUp and points at this test's
        // answers list.
        LocationHelper2.setCallback((ActionCallback<ApiResponse.PositionInfo>) answers::add);
    }

    /**
     * Sets one provider's last known fix with longitude lat + 1, so a latitude of 31.25 gives
     * 32.25.
     */
    private void lastFix(String provider, double lat, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lat + 1);
        location.setAccuracy(accuracy);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
    }

    @Test
    public void answersTheMostAccurateLastFix() {
        lastFix(LocationManager.GPS_PROVIDER, 30.5, 65f);
        // Accuracy 20 is smaller than 65, so the network fix is the one expected in the answer.
        lastFix(LocationManager.NETWORK_PROVIDER, 31.25, 20f);
        LocationHelper2.requestLocation(activity);
        ApiResponse.PositionInfo info = answers.get(0);
        assertNull(info.errorInfo);
        assertEquals("31.25", info.coordInfo.lat);
        assertEquals("32.25", info.coordInfo.lon);
        // The numbers come back as strings: the float accuracy 20f as "20.0", the doubles as
        // "31.25" and "32.25".
        assertEquals("20.0", info.coordInfo.accuracy);
        assertTrue(info.timestamp > 0);

        // a user who grants the approximate location only gets the fix too
        LocationHelper2.handlePermissionResult(activity, 1001, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Coarse location granted alone is enough for a second answer with the same fix.
        assertEquals("31.25", answers.get(1).coordInfo.lat);
    }

    @Test
    public void noFixOrADeniedPermissionAnswersAnError() {
        // With no last known fix on any provider, the answer carries errorCode -1.
        LocationHelper2.requestLocation(activity);
        assertEquals(-1, answers.remove(0).errorInfo.errorCode);

        // With the package's requested permissions emptied, requestLocation gives no answer; it
        // asks for permission with request code 1001 instead.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = new String[0];
        LocationHelper2.requestLocation(activity);
        assertTrue(answers.isEmpty());
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A result denying the only listed permission answers errorCode -2.
        LocationHelper2.handlePermissionResult(activity, 1001, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(-2, answers.remove(0).errorInfo.errorCode);
    }
}
