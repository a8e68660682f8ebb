/*
 * Wraps the map SDK's GeoCoder to turn reverse-geocode results into a LocationInfo handed to one
 * listener. The result listener is registered once, in the constructor, and each reverse result
 * leads to one onLocated call while a listener is set, whether the lookup succeeded or not.
 * release destroys the GeoCoder and drops the listener, so results that arrive afterward are not
 * passed on.
 */
package com.vivo.vhome.scene;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.vivo.vhome.db.LocationInfo;

public class ReverseGeocoder {

    public interface LocationListener {
        void onLocated(LocationInfo locationInfo);
    }

    private GeoCoder geoCoder;
    private LocationListener listener;

    public ReverseGeocoder(LocationListener listener) {
        geoCoder = GeoCoder.newInstance();
        this.listener = listener;
        initListener();
    }

    private void initListener() {
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // Forward geocoding results are ignored; only reverse results are handled.
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                LocationInfo locationInfo = null;
                if (result != null) {
                    String name = result.getSematicDescription();
                    String address = result.getAddress();
                    LatLng gpsLocation = result.getLocation();
                    // No coordinates means no LocationInfo, so the listener receives null both for
                    // a null result and for a result without a location.
                    if (gpsLocation != null) {
                        locationInfo = new LocationInfo();
                        locationInfo.setLatitude(gpsLocation.latitude);
                        locationInfo.setLongitude(gpsLocation.longitude);
                        if (result.getAddressDetail() != null) {
                            locationInfo.setCity(result.getAddressDetail().city);
                        }
                        locationInfo.setName(name);
                        // The returned address is used when it is present. If it is empty, the
                        // address is rebuilt by joining city, district, street and street number
                        // with no separator, and it stays unset when the address detail is also
                        // null.
                        if (!TextUtils.isEmpty(address)) {
                            locationInfo.setAddress(address);
                        } else {
                            ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                            if (addressDetail != null) {
                                locationInfo.setAddress(addressDetail.city + addressDetail.district + addressDetail.street + addressDetail.streetNumber);
                            }
                        }
                    }
                }

                if (listener != null) {
                    listener.onLocated(locationInfo);
                }
            }
        });
    }

    public void release() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        listener = null;
    }
}
