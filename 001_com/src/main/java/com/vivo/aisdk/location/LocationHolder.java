/*
 * Process-wide singleton that caches the latest Location and the city name reverse-geocoded from
 * it. It starts its own HandlerThread at construction, which LocateTask also uses. init() must run
 * before updateLocation, and before getLastLocation once permission is granted, because it creates
 * the LocationManager and Handler they use. getLastLocation lazily registers a passive listener
 * and falls back to last-known fixes. updateLocation stamps the time that isLocationStale reads,
 * and posts a geocoding message when none is pending and no lookup succeeded in the last 30
 * minutes. getCityName returns the cached city or geocodes on the calling thread.
 */
package com.vivo.aisdk.location;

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
import com.vivo.aisdk.support.AiLogger;

public class LocationHolder implements Handler.Callback {
    private static final long MIN_TIME = 86400000L;
    private static final float MIN_DISTANCE = 50000.0F;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built holder.
     */
    private static volatile LocationHolder instance;
    private LocationManager locationManager;

    private Location lastLocation;
    private Address address;
    private String cityName;
    /**
     * Starts at 0, so the first updateLocation always passes the 30-minute check and triggers a
     * city lookup.
     */
    private long lastCityTime;
    private long lastUpdateTime;
    /**
     * Set while a geocoding message is queued or running, which keeps updateLocation from posting
     * a second one.
     */
    private boolean locating;
    private Handler handler;
    private LocationListener passiveListener = null;

    private HandlerThread thread = new HandlerThread("AISdk-LocateThread");

    private LocationHolder() {
        thread.start();
    }

    public static LocationHolder getInstance() {
        if (instance == null) {
            synchronized (LocationHolder.class) {
                if (instance == null) {
                    instance = new LocationHolder();
                }
            }
        }
        return instance;
    }

    public final void init() {
        locationManager = (LocationManager) FbeCompat.getGlobalContext()
                .getSystemService(Context.LOCATION_SERVICE);
        handler = new Handler(thread.getLooper(), this);
    }

    private synchronized void startPassiveUpdates() {
        // The null check inside this synchronized method registers the passive listener only once,
        // even though getLastLocation checks without the lock.
        if (passiveListener == null) {
            passiveListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    AiLogger.infoWithTag("LocationHolder", "passive location update" + location);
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
            // The passive provider delivers fixes that other requests produce, on this holder's
            // looper, with the same 24-hour and 50 km minimums that LocateTask uses.
            locationManager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    MIN_TIME,
                    MIN_DISTANCE,
                    passiveListener,
                    thread.getLooper());
        }
    }

    public final Location getLastLocation() {
        AiLogger.infoWithTag("LocationHolder", "getLatestLocationInfo");

        boolean locationPermitted = true;
        if (FbeCompat.getGlobalContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AiLogger.debug("location permission denied!");
            locationPermitted = false;
        }

        if (locationPermitted) {
            if (passiveListener == null) {
                startPassiveUpdates();
            }
            if (lastLocation == null) {
                AiLogger.infoWithTag("LocationHolder", "last location is null");
                // Consulted only while no fix is cached: the network provider's last known fix
                // first, then GPS, and both may be null.
                lastLocation = locationManager.getLastKnownLocation(
                        LocationManager.NETWORK_PROVIDER);
                if (lastLocation == null) {
                    lastLocation = locationManager.getLastKnownLocation(
                            LocationManager.GPS_PROVIDER);
                }
            }
        }

        AiLogger.infoWithTag("LocationHolder", "last location = " + lastLocation);
        return lastLocation;
    }

    public final synchronized void updateLocation(Location location) {
        AiLogger.infoWithTag("LocationHolder", "update location " + location);
        lastLocation = location;
        lastUpdateTime = System.currentTimeMillis();
        // 30*60*1000 is 1,800,000 ms. With lastCityTime 0 any current time passes, while a lookup
        // that succeeded 10 minutes ago (600,000 ms) blocks a new one.
        if (!locating && System.currentTimeMillis() - lastCityTime >= 30 * 60 * 1000) {
            locating = true;
            handler.sendEmptyMessage(1);
        }
    }

    public final synchronized boolean isLocationStale() {
        // 3*60*1000 is 180,000 ms, so an update 2 minutes ago gives 120,000 and is not stale.
        return System.currentTimeMillis() - lastUpdateTime >= 3 * 60 * 1000;
    }

    public final HandlerThread getHandlerThread() {
        return thread;
    }

    @Override
    public synchronized boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1 :
                AiLogger.infoWithTag("LocationHolder", "start getCity");
                address = GeoUtils.locationToAddress(lastLocation.getLatitude(),
                        lastLocation.getLongitude());
                if (address != null) {
                    GeoUtils.logAddress(address);
                    cityName = address.getLocality();
                    lastCityTime = System.currentTimeMillis();
                }
                // Cleared even when geocoding fails; lastCityTime then stays unchanged, so the
                // next update posts another lookup.
                locating = false;
                break;
            default :
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    public final synchronized String getCityName() {
        if (cityName != null) {
            return cityName;
        }

        Location location = getLastLocation();
        if (location != null) {
            // Geocodes on the calling thread rather than through the handler, so the caller waits
            // for the lookup.
            locating = true;
            address = GeoUtils.locationToAddress(location.getLatitude(),
                    location.getLongitude());
            if (address != null) {
                GeoUtils.logAddress(address);
                cityName = address.getLocality();
                lastCityTime = System.currentTimeMillis();
            }
            locating = false;
        }
        return cityName;
    }
}
