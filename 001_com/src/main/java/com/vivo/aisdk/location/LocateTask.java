/*
 * Delivers one location to a callback. It hands back the cached fix from LocationHolder when
 * location permission is missing or the cache is under three minutes old. Otherwise it requests a
 * fresh network fix on LocationHolder's handler thread. The first fix cancels a 200 ms timeout, is
 * stored in the holder, unregisters the listener and is reported. If the timeout fires first, the
 * cached location is reported and the request is removed. Each locate call replaces the callback
 * field, so pending messages report to the latest caller.
 */
package com.vivo.aisdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vivo.aisdk.fbe.FbeCompat;
import com.vivo.aisdk.support.AiLogger;

public final class LocateTask {
    /**
     * Static and reassigned by every constructor, so all LocateTask instances share whichever
     * manager was fetched last.
     */
    private static LocationManager locationManager;
    private LocationHolder holder;

    public interface LocateCallback {
        void onLocated(Location location);
    }

    private LocateCallback listener;
    private Handler handler;
    /**
     * Registered from the handler thread without an explicit looper, so its callbacks arrive on
     * LocationHolder's thread; it unregisters itself after the first fix.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AiLogger.infoWithTag("LocateTask", "location update" + location);
            handler.removeMessages(MSG_TIME_OUT);
            holder.updateLocation(location);
            locationManager.removeUpdates(locationListener);
            if (listener != null) {
                listener.onLocated(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private static final int MSG_START_LOCATE = 1;
    private static final int MSG_TIME_OUT = 2;
    private static final long MIN_TIME = 86400000L;
    private static final float MIN_DISTANCE = 50000.0F;

    public LocateTask() {
        locationManager = (LocationManager) FbeCompat.getGlobalContext()
                .getSystemService(Context.LOCATION_SERVICE);
        holder = LocationHolder.getInstance();
        handler = new Handler(LocationHolder.getInstance().getHandlerThread().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_LOCATE:
                        AiLogger.infoWithTag("LocateTask", "startLocate.");
                        // Permission is checked again here because it can change between posting
                        // the message and handling it.
                        if (hasLocationPermission()) {
                            // Arms the 200 ms timeout before requesting, so MSG_TIME_OUT reports
                            // the cached location if no fix arrives in that window.
                            handler.sendEmptyMessageDelayed(MSG_TIME_OUT, 200);
                            // Removing first keeps the listener from being registered twice while
                            // an earlier request is still open.
                            locationManager.removeUpdates(locationListener);
                            // MIN_TIME is 86,400,000 ms (24 hours) and MIN_DISTANCE is 50,000 m
                            // (50 km).
                            locationManager.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER,
                                    MIN_TIME,
                                    MIN_DISTANCE,
                                    locationListener);
                        } else {
                            if (listener != null) {
                                listener.onLocated(holder.getLastLocation());
                            }
                        }
                        break;
                    case MSG_TIME_OUT:
                        AiLogger.warnWithTag("LocateTask", "locate timeout!");
                        if (listener != null) {
                            listener.onLocated(holder.getLastLocation());
                        }
                        locationManager.removeUpdates(locationListener);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void locate(LocateCallback listener) {
		this.listener = listener;
		// The first and last branches invoke the callback directly, so listener must not be null.
		if (!hasLocationPermission()) {
		    this.listener.onLocated(holder.getLastLocation());
		} else if (holder.isLocationStale()) {
		    AiLogger.infoWithTag("LocateTask",  "need re-locate send locate msg");
		    handler.sendEmptyMessage(MSG_START_LOCATE);
		} else {
		    AiLogger.infoWithTag("LocateTask", "has locate not long ago, not locate again");
		    this.listener.onLocated(holder.getLastLocation());
		}
	}

    private static boolean hasLocationPermission() {
        if (FbeCompat.getGlobalContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AiLogger.debug("location permission denied!");
            return false;
        } else {
            return true;
        }
    }

}
