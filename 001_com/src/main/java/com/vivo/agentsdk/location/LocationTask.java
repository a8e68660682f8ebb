/*
 * Runs a single location request on the shared location thread with a ten-second timeout.
 * startLocation first returns the location cached in LocationState if it is still valid.
 * Otherwise, with both location permissions granted, it schedules a timeout message and posts a
 * locate message. The locate message requests network-provider updates; the first result cancels
 * the timeout, stops updates, caches the location and restarts the motion check, then reports
 * success. A timeout reports onLocFail(0) and no enabled network provider reports onLocFail(1);
 * the cached, permission and missing-manager paths call back on the caller's thread.
 */
package com.vivo.agentsdk.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vivo.agentsdk.util.Logit;

public class LocationTask {
    private final static String TAG = "LocationTask";
    private LocationManager mLocationManager = null;
    private Context mContext = null;
    private ILocCallback mCallback = null;
    private Handler mHandler = null;
    private final static int MSG_LOCATEFAILED_WHAT = 0;
    private final static int MSG_LOCATE_WHAT = 1;
    /**
     * 10,000 ms, the delay before MSG_LOCATEFAILED_WHAT fires.
     */
    private final int LOCATE_TIME_MAX = 10 * 1000;

    public LocationTask(Context context, ILocCallback callback) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        runHandler();
        mCallback = callback;
        mContext = context;
    }

    private void runHandler() {
        // Bound to the shared LocationThread looper, so messages from every LocationTask are
        // handled on that one thread, and the listener registered there gets its callbacks on it
        // too.
        mHandler = new Handler(LocationThread.getInstance().getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_LOCATEFAILED_WHAT: {
                        if (mLocationManager != null) {
                            Logit.d(TAG, "locate failed, removeUpdates.");
                            mLocationManager.removeUpdates(mLocationListener);
                        }
                        if (mCallback != null) {
                            mCallback.onLocFail(0);
                        }
                        break;
                    }
                    case MSG_LOCATE_WHAT: {
                        // Only the network provider is considered here.
                        String provider = getAProvider(mLocationManager);
                        Logit.d(TAG, "LocationProvider:" + provider);
                        Logit.d(TAG, "LocationThread:" + Thread.currentThread().getName());
                        if (provider == null) {
                            // Cancels the pending timeout so failure is reported once, with code
                            // 1, rather than a second time later with 0.
                            mHandler.removeMessages(MSG_LOCATEFAILED_WHAT);
                            if (mCallback != null) {
                                mCallback.onLocFail(1);
                            }
                        } else {
                            Logit.d(TAG, "requestLocationUpdates");
                            mLocationManager.removeUpdates(mLocationListener);
                            // 3000 ms minimum interval and 0 m minimum distance; the listener is
                            // removed on the first result, so only one result is used.
                            mLocationManager.requestLocationUpdates(provider, 3000, 0, mLocationListener);
                        }
                        break;
                    }
                }
            }
        };
    }

    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            Logit.d(TAG, "onLocationChanged");
            if (mHandler != null) {
                Logit.d(TAG, "locate succeed, remove MSG_LOCATEFAILED_WHAT");
                // Removing the timeout first keeps a later onLocFail(0) from following a success.
                mHandler.removeMessages(MSG_LOCATEFAILED_WHAT);
            }
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(mLocationListener);
                Logit.d(TAG, "removeUpdates");
            }
            if (location == null) {
                Logit.d(TAG, "location is null, return!");
                if (mCallback != null) {
                    mCallback.onLocFail(0);
                }
                return;
            }
            // The location is stored before onResume marks the state unknown, so later
            // startLocation calls reuse it only after the sensor reports static.
            LocationState.getInstance(mContext).setLocation(location);
            LocationState.getInstance(mContext).onResume();
            if (mCallback != null) {
                mCallback.onLocSuccess(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logit.d(TAG, "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logit.d(TAG, "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logit.d(TAG, "onProviderDisabled");
        }
    };

    private String getProvider(LocationManager locationManager) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setSpeedRequired(true);
        criteria.setCostAllowed(true);
        String provider = locationManager.getBestProvider(criteria, true);
        return provider;
    }

    private String getAProvider(LocationManager locationManager) {
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Logit.d(TAG, "NETWORK_PROVIDER Enabled.");
            return LocationManager.NETWORK_PROVIDER;
        } else {
            Logit.e(TAG, "Error:NETWORK_PROVIDER disabled.");
            return null;
        }
    }

    public void startLocation(Context context) {
        // A valid cached location ends the request at once, with no permission check and no switch
        // to the location thread.
        if (LocationState.getInstance(mContext).isLocationValid()) {
            Logit.d(TAG, "LocationState is Valid.");
            if (mCallback != null) {
                mCallback.onLocSuccess(LocationState.getInstance(mContext).getLocation());
            }
            return;
        }
        if (mLocationManager == null) {
            Logit.e(TAG, "LocationManager is NULL, return.");
            if (mCallback != null) {
                mCallback.onLocFail(0);
            }
            return;
        }
        // Both coarse and fine permissions must be granted; missing either reports onLocFail(0)
        // without any request.
        if (context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Dropping an older timeout first makes a repeated startLocation restart the 10 s
            // window instead of leaving two timers.
            mHandler.removeMessages(MSG_LOCATEFAILED_WHAT);
            mHandler.sendEmptyMessageDelayed(MSG_LOCATEFAILED_WHAT, LOCATE_TIME_MAX);
            mHandler.sendEmptyMessage(MSG_LOCATE_WHAT);
        } else {
            Logit.d(TAG, "location permission denied!");
            if (mCallback != null) {
                mCallback.onLocFail(0);
            }
        }
    }
}
