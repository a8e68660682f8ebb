/*
 * Receives either a new Location fix or an integer error code.
 */
package com.vivo.agentsdk.location;

import android.location.Location;

/** 地图相关回调*/
public interface LocationCallback {
    void onLocationChanged(Location location);
    void onLocationFailed(int errorCode);
}
