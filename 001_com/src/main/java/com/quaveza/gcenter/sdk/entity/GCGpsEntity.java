package com.quaveza.gcenter.sdk.entity;

import com.norvarel.qukan.lib.location.e;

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
     * Copies each value of the location object across, one field at a time, in accessor order a()
     * to v(). A null location throws NullPointerException.
     */
    public static GCGpsEntity create(e location) {
        GCGpsEntity entity = new GCGpsEntity();
        entity.latitude = location.a();
        entity.longitude = location.b();
        entity.accuracy = location.c();
        entity.altitude = location.d();
        entity.speed = location.e();
        entity.bearing = location.f();
        entity.buildingId = location.g();
        entity.floor = location.h();
        entity.address = location.i();
        entity.country = location.j();
        entity.province = location.k();
        entity.city = location.l();
        entity.district = location.m();
        entity.street = location.n();
        entity.streetNum = location.o();
        entity.cityCode = location.p();
        entity.adCode = location.q();
        entity.poiName = location.r();
        entity.aoiName = location.s();
        entity.gpsStatus = location.t();
        entity.locationType = location.u();
        entity.locationDetail = location.v();

        return entity;
    }
}
