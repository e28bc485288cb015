/*
 * Callback that LocationManager calls with each converted location result.
 */
package com.velmelio.common.map;

public interface LocationResultListener {
    void locationListener(LocationResultEntity result);
}
