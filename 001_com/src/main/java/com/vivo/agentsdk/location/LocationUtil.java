/*
 * Runs a location request and stores the result in shared preferences. On success the location is
 * handed to the heavy-work thread, which writes latitude, longitude and, when reverse geocoding
 * finds it, the locality as strings. getLocation reads them back into a Position. Failures are
 * only logged, so stored values remain from the last success.
 */
package com.vivo.agentsdk.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.util.HeavyworkThread;
import com.vivo.agentsdk.util.Logit;

import java.util.List;

import vivo.log.VivoLog;

public class LocationUtil {
    private final String TAG = "LocationUtil";
    private Context mContext;
    private final String LATI = "lati";
    private final String LONG = "long";
    private final String CITY = "city";
    public static String PREF_LOCATION_INFO = "location_info";

    private static LocationUtil mInstance;

    public static LocationUtil getInstance() {
        if (mInstance == null) {
            mInstance = new LocationUtil();
        }
        return mInstance;
    }

    public LocationUtil() {
        mContext = AgentApplication.getAppContext();
    }

    public void startLocation() {
        LocationTask task = new LocationTask(mContext, new ILocCallback() {

            @Override
            public void onLocSuccess(Location location) {
                Logit.d(TAG, "LocSuccess location ");
                // Posted off the location thread because Geocoder lookups are synchronous and may
                // wait on network I/O.
                HeavyworkThread.getHandler().post(new Runnable() {
                    public void run() {
                        recordPosition(location);
                    }
                });
            }

            @Override
            public void onLocFail(int failCode) {
                Logit.v(TAG, "onLocFail" + failCode);
            }
        });
        task.startLocation(mContext);
    }

    private void recordPosition(Location location){
        SharedPreferences pref = mContext.getSharedPreferences(PREF_LOCATION_INFO,
                0);
        if (location != null) {
            SharedPreferences.Editor editor = pref.edit();
            Geocoder mGeoCoder = new Geocoder(mContext);
            double latitud = location.getLatitude();
            double longitude = location.getLongitude();
            editor.putString(LATI, ""+latitud);
            editor.putString(LONG,""+longitude);
            try {
                // Any exception skips only the city while the coordinates are still applied. For
                // example, an empty result list makes get(0) throw, so only lati and long are
                // written and an earlier city stays.
                List<Address> addresses = mGeoCoder.getFromLocation(latitud, longitude, 1);
                String cityName = addresses.get(0).getLocality();
                editor.putString(CITY, ""+cityName);
                VivoLog.debug(TAG, "mGeoCoder.getFromLocation() finish");
            } catch (Exception e) {
                VivoLog.debug(TAG, "mGeoCoder.getFromLocation() failed");
            }
            editor.apply();
        }
    }


    public Position getLocation() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_LOCATION_INFO,
                0);
        // The "-1" defaults parse to -1.0 when nothing is stored; before any success the result is
        // Position(-1.0, -1.0, null).
        Double latitude = Double.parseDouble(pref.getString(LATI, "-1"));
        Double longitude = Double.parseDouble(pref.getString(LONG, "-1"));
        String city = pref.getString(CITY, null);
        return new Position(latitude, longitude, city);
    }
}
