/*
 * Wraps the AMap location client to take one high-accuracy fix and pass it on as a
 * LocationResultEntity. Callers get the shared object from getInstance, set a result listener,
 * then call start with a Context. start tears down any earlier client before building a new one.
 * The inner AMap listener copies each AMapLocation into a new entity and forwards it, dropping
 * fixes when no result listener is set. stop halts and unregisters, and destroy releases the
 * client so a later start begins fresh.
 */
package com.velmelio.common.map;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager {

    private static final String TAG = LocationManager.class.getName();

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Shared by every caller of getInstance, so all of them drive the same client and share one
     * result listener.
     */
    private static LocationManager instance;
    /**
     * Holds only one receiver; each call to the setter replaces the previous one.
     */
    private LocationResultListener locationResultListener;

    public void setLocationResultListener(LocationResultListener locationResultListener) {
        this.locationResultListener = locationResultListener;
    }

    /**
     * Creates the instance lazily on the first call, and takes the class lock only while the field
     * is still null.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }


    public void start(Context context) {
        // Destroying first means repeated start calls never leave an earlier client running
        // alongside the new one.
        destroy();
        // Passes the application context so the client does not keep a reference to the Context
        // the caller passed in.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        // listener is an instance field initialised at construction, so it is already non-null by
        // the time start registers it.
        locationClient.setLocationListener(listener);
        locationClient.startLocation();
    }


    /**
     * Keeps the client object, so destroy or a new start is still needed to release it.
     */
    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(listener);
        }
    }


    /**
     * Nulling both fields makes a second destroy a no-op and lets stop skip work when nothing is
     * running.
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 定位监听
     */
    private AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Failed fixes still reach the listener with their errorCode and errorInfo copied, so
            // receivers must check errorCode themselves. Every fix is logged at error level.
            if (null != location && null != locationResultListener) {
                Log.e(TAG, location.toString());
                // districtCode is never filled here, so it stays null in every result.
                LocationResultEntity result = new LocationResultEntity();
                result.province = location.getProvince();
                result.errorCode = location.getErrorCode();
                result.errorInfo = location.getErrorInfo();
                result.latitude = location.getLatitude();
                result.longitude = location.getLongitude();
                result.cityId = location.getCityCode();
                result.cityName = location.getCity();
                result.district = location.getDistrict();
                result.address = location.getAddress();
                result.aMapLocation = location;
                result.road = location.getStreet();
                result.aoiName = location.getAoiName();
                locationResultListener.locationListener(result);
            }
        }
    };


}
