package com.quaveza.gcenter.sdk.entity;

import com.norvarel.qukan.lib.location.LocationInfo;

public class GCGpsEntity {
    public double latitude;//纬度
    public double longitude;//经度
    public float accuracy;//准确度
    public double altitude;//海拔高度
    public float speed;//速度
    public float bearing;//方向
    public String buildingId;//建筑物编号
    public String floor;//楼层信息
    public String address;//地址信息
    public String country;//国家
    public String province;//省份信息
    public String city;//城市信息
    public String district;//城区信息
    public String street;
    public String streetNum;//街道号码
    public String cityCode;//城市代码
    public String adCode;//地区代码
    public String poiName;//当前定位点的POI名称
    public String aoiName;//当前定位点的AOI信息
    public String gpsStatus;//GPS状态
    public String locationType;//定位的类型
    public String locationDetail;

    /**
     * Copies each value of the location object across, one field at a time, in field order. A null
     * location throws NullPointerException.
     */
    public static GCGpsEntity create(LocationInfo location) {
        GCGpsEntity entity = new GCGpsEntity();
        entity.latitude = location.getLatitude();
        entity.longitude = location.getLongitude();
        entity.accuracy = location.getAccuracy();
        entity.altitude = location.getAltitude();
        entity.speed = location.getSpeed();
        entity.bearing = location.getBearing();
        entity.buildingId = location.getBuildingId();
        entity.floor = location.getFloor();
        entity.address = location.getAddress();
        entity.country = location.getCountry();
        entity.province = location.getProvince();
        entity.city = location.getCity();
        entity.district = location.getDistrict();
        entity.street = location.getStreet();
        entity.streetNum = location.getStreetNum();
        entity.cityCode = location.getCityCode();
        entity.adCode = location.getAdCode();
        entity.poiName = location.getPoiName();
        entity.aoiName = location.getAoiName();
        entity.gpsStatus = location.getGpsStatus();
        entity.locationType = location.getLocationType();
        entity.locationDetail = location.getLocationDetail();

        return entity;
    }
}
