/*
 * Keeps a process-wide cache of the device location and of the address and city resolved from it.
 * A passive-provider listener running on a dedicated HandlerThread feeds updateLocation, which
 * records the time and, at most once every 30 minutes, posts a message so that handleMessage
 * resolves the address on that thread. getCity and getAddress return the cached values, or geocode
 * synchronously on the caller's thread when nothing is cached. init must run after getInstance and
 * before any location call, because it supplies the LocationManager and the Handler.
 */
package com.vivo.aisdk.locate;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.aisdk.fbe.FbeCompat;
import com.vivo.aisdk.location.GeoUtils;
import com.vivo.aisdk.support.LogUtils;

public class LocationHolder implements Handler.Callback {
    private static final String TAG = "LocationHolder";

    /**
     * The minimum movement before the passive listener is notified: 50 * 1000 = 50,000 metres.
     */
    private static final int MIN_DISTANCE = 50  * 1000;
    private Location mLocation;
    private long mLastLocateTime;
    private LocationManager mLocationManager;
    private LocationListener mPassiveListener = null;

    private static volatile LocationHolder sInstance;


    private String mCity;
    private long mLastGetAddressTime;
    private Address mAddress;
    /**
     * Set while an address lookup is queued or running, so that updateLocation does not queue a
     * second one.
     */
    private boolean isGeo;

    private LocationHolder(){
        mLocateThread = new HandlerThread("AISdk-LocateThread");
        mLocateThread.start();
    }


    private HandlerThread mLocateThread;
    private Handler mHandler;

    public static LocationHolder getInstance() {
        if(sInstance == null ) {
           synchronized (LocationHolder.class) {
               if(sInstance == null) {
                   sInstance = new LocationHolder();
               }
           }
        }

        return sInstance;
    }

    public void init() {
        mLocationManager = (LocationManager)FbeCompat.getGlobalContext().getSystemService(Context.LOCATION_SERVICE);
        mHandler = new Handler(mLocateThread.getLooper(), this);
    }


    /**
     * Stops the passive listening that getLatestLocationInfo started; init starts it again.
     */
    public synchronized void release() {
        if (mLocationManager != null && mPassiveListener != null) {
            mLocationManager.removeUpdates(mPassiveListener);
        }
        mPassiveListener = null;
    }

    /**
     * Rechecks the listener under the lock, because getLatestLocationInfo tests it without holding
     * the lock and two callers can both arrive here.
     */
    private synchronized void startPassiveListen() {
        if(mPassiveListener == null) {
            mPassiveListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LogUtils.d(TAG, "passive location update" + location);
                    updateLocation(location);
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
            // Passive updates only reuse fixes that other apps request. The one-day interval and
            // 50 km distance keep callbacks rare, and the callbacks arrive on the locate thread.
            mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, ONE_DAY, MIN_DISTANCE, mPassiveListener,
                    mLocateThread.getLooper());
        }
    }

    public Location getLatestLocationInfo() {
        LogUtils.d(TAG, "getLatestLocationInfo");
        boolean hasPermission = checkPermission();
        if(hasPermission) {
            if (mPassiveListener == null) {
                startPassiveListen();
            }

            if (mLocation == null) {
                LogUtils.d(TAG, "last location is null");
                // Seeds the cache from the last known network fix, then from GPS; this path
                // neither sets mLastLocateTime nor triggers a city lookup.
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if(mLocation == null) {
                    mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        }
        LogUtils.d(TAG, "last location = " + mLocation);

        return mLocation;
    }

    private boolean checkPermission() {
        // Only fine location is checked, so a grant of coarse location alone counts as denied.
        int hasPermission = FbeCompat.getGlobalContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w("location permission denied!");
            return false;
        }
        return true;
    }

    /**
     * Intervals in milliseconds: one day is 86,400,000, the locate interval is 180,000 (3 minutes)
     * and the city refresh interval is 1,800,000 (30 minutes).
     */
    private static final long ONE_DAY = 24 * 60 * 60*1000L;
    private static final long LOCATE_INTERNAL = 3 * 60 * 1000L;
    private static final long GET_CITY_INTERNAL = 30 * 60 * 1000L;

    public synchronized void updateLocation(Location location) {
        LogUtils.d(TAG, "update location " + location);
        mLocation = location;
        mLastLocateTime = System.currentTimeMillis();
        maybeGetCity();
    }

    public synchronized boolean needLocate() {
        // mLastLocateTime starts at 0, so this is true until the first update. After an update, 2
        // minutes later gives false and 3 minutes later gives true.
        return (System.currentTimeMillis() - mLastLocateTime) >= LOCATE_INTERNAL;


    }

    private void maybeGetCity() {
        if(needGetCity()) {
            isGeo = true;
            mHandler.sendEmptyMessage(MSG_GET_ADDRESS);
        }
    }


    private static final int MSG_GET_ADDRESS = 1;
    private boolean needGetCity() {
        // mLastGetAddressTime starts at 0 and advances only on a successful lookup, so the first
        // update, and every update after a failed lookup, queues a new lookup.
        return !isGeo && (System.currentTimeMillis() - mLastGetAddressTime) >= GET_CITY_INTERNAL;
    }

    public HandlerThread getLocateThread() {
        return mLocateThread;
    }

    @Override
    public synchronized boolean handleMessage(Message msg) {
        if(msg.what == MSG_GET_ADDRESS) {
            LogUtils.d(TAG, "start getCity");
            mAddress = GeoUtils.locationToAddress(mLocation.getLatitude(), mLocation.getLongitude());
            if(mAddress != null) {
                GeoUtils.logAddress(mAddress);
                mCity = mAddress.getLocality();
                mLastGetAddressTime = System.currentTimeMillis();
            }
            // Cleared whether or not an address was found, so a later update can queue another
            // attempt once the interval allows it.
            isGeo = false;
        }
        return false;
    }

    /**
     * A cached city is returned without any check on its age; only the message path and getAddress
     * refresh it.
     */
    public synchronized String getCity() {
        if(mCity != null) {
            return mCity;
        } else {
            Location location = getLatestLocationInfo();
            if(location != null) {
                isGeo = true;
                mAddress = GeoUtils.locationToAddress(location.getLatitude(), location.getLongitude());
                if(mAddress != null) {
                    GeoUtils.logAddress(mAddress);
                    mCity = mAddress.getLocality();
                    mLastGetAddressTime = System.currentTimeMillis();
                }
                isGeo = false;
            }
            return mCity;
        }
    }

    public synchronized Address getAddress() {
        if(mAddress != null) {
            return mAddress;
        } else {
            Location location = getLatestLocationInfo();
            if(location != null) {
                isGeo = true;
                mAddress = GeoUtils.locationToAddress(location.getLatitude(), location.getLongitude());
                if(mAddress != null) {
                    GeoUtils.logAddress(mAddress);
                    mCity = mAddress.getLocality();
                    mLastGetAddressTime = System.currentTimeMillis();
                }
                isGeo = false;
            }
            return mAddress;
        }
    }
}
