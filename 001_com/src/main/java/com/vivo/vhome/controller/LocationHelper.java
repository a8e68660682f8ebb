/*
 * Wraps the Baidu location client so that each position fix is turned into a LatLng and
 * reverse-geocoded by a LocationSearcher. The resulting LocationInfo is passed to the registered
 * LocateListener. The constructor sets up the SDK, client and searcher, then registers the
 * receiver. start() begins fixes. stopLocating() stops the client, drops the listener, unregisters
 * the receiver and destroys the searcher.
 */
package com.vivo.vhome.controller;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapcom.CoordType;
import com.baidu.mapcom.SDKInitializer;
import com.baidu.mapcom.model.LatLng;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.scene.LocationSearcher;
import com.vivo.vhome.utils.AppContext;

/**
 * 定位辅助类
 */
public class LocationHelper {
    public LocationClient locationClient = null;
    private LocationReceiver locationListener = null;

    private static final String API_KEY = "YOUR_BAIDU_MAP_API_KEY";

    private LocateListener locateListener = null;
    private LocationSearcher sceneHelper = null;

    public interface LocateListener {
        void onLocateReceive(LocationInfo locationInfo);
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Without a searcher there is nowhere to send the point, so the fix is dropped.
            if(sceneHelper == null) {
                return;
            }
            if (bdLocation != null) {
                LatLng center = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                sceneHelper.reverseGeocode(center);
            }
        }
    }

    public LocationHelper() {
        initClient();
        // Registration must follow initClient, because it needs the client and receiver created
        // there.
        registerListener();
    }

    private void initClient() {
        SDKInitializer.initialize(AppContext.context, API_KEY);
        // The SDK coordinate type matches the bd09ll type requested from the client below, so
        // fixes and geocoding use the same coordinates.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        locationClient = new LocationClient(AppContext.context);
        locationListener = new LocationReceiver();

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // Asks for a fix every 500 ms once started, so each fix triggers its own reverse geocode.
        option.setScanSpan(500);

        option.setCoorType("bd09ll");

        option.setIsNeedAddress(true);

        option.setIsNeedLocationDescribe(true);

        locationClient.setLocOption(option);

        // Null results are ignored. Others go to whichever LocateListener is set when they arrive,
        // so a listener set after construction still receives them.
        sceneHelper = new LocationSearcher(new LocationSearcher.LocationListener2() {
            @Override
            public void onLocationResult(LocationInfo locationInfo) {
                if(locationInfo == null) {
                    return;
                }

                if (locateListener != null) {
                    locateListener.onLocateReceive(locationInfo);
                }
            }
        });
    }

    private void registerListener() {
        if (locationClient != null) {
            if (locationListener != null) {
                locationClient.registerLocationListener(locationListener);
            }
        }
    }

    private void unregisterListener() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
        }
    }

    public void start() {
        if (locationClient != null) {
            locationClient.start();
        }
    }

    /**
     * Geocodes a caller-supplied point through the same searcher, so its result reaches the
     * LocateListener just like a live fix.
     */
    public void updateLocation(LatLng latLng) {
        if(sceneHelper != null) {
            sceneHelper.reverseGeocode(latLng);
        }
    }

    public void setLocateListener(LocateListener locateListener) {
        this.locateListener = locateListener;
    }

    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stop();
        }
        // With the listener cleared, any searcher result that arrives later is dropped rather than
        // delivered.
        locateListener = null;
        unregisterListener();

        if(sceneHelper != null) {
            sceneHelper.destroy();
        }
    }
}
