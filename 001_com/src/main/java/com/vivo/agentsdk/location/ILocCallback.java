/*
 * Reports a location request's outcome: a location or an integer failure code.
 */
package com.vivo.agentsdk.location;

import android.location.Location;

public interface ILocCallback {
    public void onLocSuccess(Location location);

    public void onLocFail(int failCode);
}
