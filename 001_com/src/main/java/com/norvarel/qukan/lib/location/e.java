package com.norvarel.qukan.lib.location;

import android.location.Location;

/**
 * A location fix: a() latitude, b() longitude, c() accuracy, d() altitude, e() speed, f() bearing,
 * u() the provider that made it. The address fields g()..s() (building, floor, address, country,
 * province, city, district, street, number, city code, area code, POI, AOI) and t() GPS status,
 * v() detail come from a geocoding service; the app has none, so they are null.
 */
public class e {

    private final Location location;

    public e(Location location) {
        this.location = new Location(location);
    }

    public double a() {
        return location.getLatitude();
    }

    public double b() {
        return location.getLongitude();
    }

    public float c() {
        return location.getAccuracy();
    }

    public double d() {
        return location.getAltitude();
    }

    public float e() {
        return location.getSpeed();
    }

    public float f() {
        return location.getBearing();
    }

    public String g() {
        return null;
    }

    public String h() {
        return null;
    }

    public String i() {
        return null;
    }

    public String j() {
        return null;
    }

    public String k() {
        return null;
    }

    public String l() {
        return null;
    }

    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public String p() {
        return null;
    }

    public String q() {
        return null;
    }

    public String r() {
        return null;
    }

    public String s() {
        return null;
    }

    public String t() {
        return null;
    }

    public String u() {
        return location.getProvider();
    }

    public String v() {
        return null;
    }
}
