/*
 * Plain holder for one location result, filled field by field by LocationManager; toString prints
 * every field, including the raw AMapLocation.
 */
package com.velmelio.common.map;

import com.amap.api.location.AMapLocation;

public class LocationResultEntity {
    public String errorInfo; // 错误信息
    /**
     * Boxed, so it reads null until it is assigned.
     */
    public Integer errorCode; // 错误码
    public String province; // 省
    public String cityName; // 当前定位城市名称
    public String cityId; // 当前定位城市id
    public String address; // 地址
    /**
     * LocationManager leaves this unset, so it is null in the results it sends.
     */
    public Integer districtCode; // 地区编码
    public String district; // 地区
    /**
     * Primitive doubles, so unset coordinates read as 0.0 rather than null.
     */
    public double longitude; // 经度
    public double latitude; //纬度
    public AMapLocation aMapLocation; // 高德地图定位类
    /**
     * 街道名称
     */
    public String road;
    /**
     * 兴趣点名称
     */
    public String aoiName;

    /**
     * aMapLocation is printed through its own toString, so the output can be long.
     */
    @Override
    public String toString() {
        return "LocationResultEntity{" +
                "errorInfo='" + errorInfo + '\'' +
                ", errorCode=" + errorCode +
                ", province='" + province + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", address='" + address + '\'' +
                ", districtCode=" + districtCode +
                ", district='" + district + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", road='" + road + '\'' +
                ", aoiName='" + aoiName + '\'' +
                ", aMapLocation=" + aMapLocation +
                '}';
    }
}
