// Stand-in for the AMap location SDK (com.amap.api.location): one fix, built from an
// android.location.Location; address fields stay empty (no geocoding service here).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No fix is available from the device. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * Every address getter here returns an empty string, unlike the AMap SDK, which fills these
     * fields from its geocoding of the fix.
     */
    public String getProvince() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getAoiName() {
        return "";
    }

    @Override
    public String toString() {
        return "AMapLocation[" + getLatitude() + "," + getLongitude() + " errorCode=" + errorCode
                + " " + errorInfo + "]";
    }
}
