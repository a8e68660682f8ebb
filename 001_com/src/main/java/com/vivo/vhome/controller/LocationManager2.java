/*
 * Wraps the Baidu location client so that callers get position fixes as LocationInfo objects
 * through one LocateCallback. The constructor configures the SDK, creates the client with
 * high-accuracy periodic options and registers the inner receiver. start() begins updates, and
 * each fix is copied into a LocationInfo and passed to the callback. A ReverseGeocoder forwards
 * its non-null results to the same callback. Call setCallback before start, because the receiver
 * invokes the callback without checking it. stop() stops the client, clears the callback,
 * unregisters the receiver and releases the geocoder.
 */
package com.vivo.vhome.controller;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.scene.ReverseGeocoder;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

public class LocationManager2 {
    /**
     * Stays null if constructing the client throws in initSdk.
     */
    public LocationClient locationClient = null;
    private BaiduLocationReceiver receiver = null;
    private LocateCallback callback = null;
    /**
     * Its results go to the same callback as the live fixes, and stop() releases it.
     */
    private ReverseGeocoder sceneTracker = null;
    public class BaiduLocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(com.baidu.location.BDLocation location) {
            if (location != null) {
                // The location type code is copied unchecked, so fixes of every type reach the
                // callback and the code is what tells them apart.
                int errorCode = location.getLocType();
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setLocType(errorCode);
                locationInfo.setLatitude(location.getLatitude());
                locationInfo.setLongitude(location.getLongitude());
                locationInfo.setName(location.getLocationDescribe());
                locationInfo.setCity(location.getCity());
                locationInfo.setProvince(location.getProvince());
                locationInfo.setDistrict(location.getDistrict());
                locationInfo.setAddress(location.getAddrStr());
                callback.onLocateReceive(locationInfo);
            }
        }
    }

    public interface LocateCallback {
        void onLocateReceive(LocationInfo info);
    }

    /**
     * 构造函数
     */
    public LocationManager2() {
        // The order matters: initSdk creates the client and receiver that registerListener needs.
        initSdk();
        registerListener();
    }

    private void initSdk() {
        SDKInitializer.setAgreePrivacy(AppContextHolder.appContext, true);
        SDKInitializer.setApiKey("YOUR_BAIDU_MAP_API_KEY");
        SDKInitializer.initialize(AppContextHolder.appContext);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        // If construction throws, the error is logged and locationClient stays null, which
        // registerListener, start and stop check for.
        try {
            com.baidu.location.LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(AppContextHolder.appContext);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("LocationManager", "error " + e);
        }
        receiver = new BaiduLocationReceiver();
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        // The interval is in milliseconds, so while started a request is issued about every half
        // second.
        option.setScanSpan(500);//设置发起定位请求的间隔
        // This matches the BD09LL type set on SDKInitializer, so both parts of the SDK use the
        // same coordinates.
        option.setCoorType("bd09ll");//设置返回定位结果是百度经纬度
        // Both flags are needed for the address, city, province, district and description fields
        // the receiver reads.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        locationClient.setLocOption(option);

        sceneTracker = new ReverseGeocoder(new ReverseGeocoder.LocationListener() {
            @Override
            public void onLocated(LocationInfo info) {
                if (info == null) {
                    return;
                }
                // This check is needed because stop() sets the callback to null while geocoder
                // results may still arrive.
                if (callback != null) {
                    callback.onLocateReceive(info);
                }
            }
        });
    }

    private void registerListener() {
        if (locationClient != null && receiver != null)
            locationClient.registerLocationListener(receiver);
    }

    private void unregisterListener(){
        if (locationClient != null && receiver != null) {
            locationClient.unRegisterLocationListener(receiver);
            // Nulling the receiver makes a second stop() skip unregistering.
            receiver = null;
        }
    }


    /**
     * start locate SDK
     */
    public void start() {
        // The isStarted guard makes a repeated start() a no-op.
        if (locationClient != null && !locationClient.isStarted()){
            locationClient.start();
        }
    }

    /**
     * set locate result callback
     *
     * @param callback the callback to set
     */
    public void setCallback(LocateCallback callback) {
        // One callback serves both the receiver and the geocoder, and a new call replaces the old
        // one.
        this.callback = callback;
    }

    /**
     * stop location SDK
     */
    public void stop() {

        if (locationClient != null) {
            locationClient.stop();
        }
        // The callback is cleared before unregistering, so the geocoder listener drops any late
        // result.
        callback = null;
        unregisterListener();
        if (sceneTracker != null) {
            sceneTracker.release();
        }
    }

}
