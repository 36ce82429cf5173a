package com.norvarel.qukan.lib.location;

import android.location.Location;

/**
 * A location fix: position, accuracy, altitude, speed and bearing, and as its location type the
 * provider that made it. The address fields (building, floor, address, country, province, city,
 * district, street, number, city code, area code, POI, AOI), the GPS status and the detail come from
 * a geocoding service; the app has none, so they are null.
 */
public class LocationInfo {

    private final Location location;

    public LocationInfo(Location location) {
        this.location = new Location(location);
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public float getBearing() {
        return location.getBearing();
    }

    public String getBuildingId() {
        return null;
    }

    public String getFloor() {
        return null;
    }

    public String getAddress() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNum() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getAdCode() {
        return null;
    }

    public String getPoiName() {
        return null;
    }

    public String getAoiName() {
        return null;
    }

    public String getGpsStatus() {
        return null;
    }

    public String getLocationType() {
        return location.getProvider();
    }

    public String getLocationDetail() {
        return null;
    }
}
