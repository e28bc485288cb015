// Stand-in for the AMap location SDK (com.amap.api.location): the served jar cannot get a fix
// under Robolectric, so this plain version reports the device's own last known location.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
