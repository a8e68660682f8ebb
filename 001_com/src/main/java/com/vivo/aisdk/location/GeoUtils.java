/*
 * Turns a latitude and longitude into a single Android Address with the platform Geocoder, using
 * the SDK-wide context from SdkGlobalHolder and the device's default locale. locationToAddress
 * only logs and delegates to queryAddress. queryAddress returns null for coordinates outside the
 * valid ranges, for geocoder failures and for an empty result. logAddress writes selected fields
 * and every address line of a result to the log, and accepts a null address.
 */
package com.vivo.aisdk.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.support.AiLogger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Geographical information tools
 */
public final class GeoUtils {

    public static Address locationToAddress(double latitude, double longitude) {
        AiLogger.infoWithTag("GeoUtils", "location2Address");
        return queryAddress(latitude, longitude);
    }

    /**
     * Example: latitude 91.0 fails the first check and returns null before any Geocoder is built,
     * while boundary values such as -90 or 180 pass.
     */
    private static Address queryAddress(double latitude, double longitude) {
        AiLogger.infoWithTag("GeoUtils", "location2Address maxResult = 1");
        if (latitude < -90 || latitude > 90) {
            AiLogger.errorWithTag("GeoUtils", "location2Address error latitude == " + latitude);
            return null;
        }
        if (longitude < -180 || longitude > 180) {
            AiLogger.errorWithTag("GeoUtils", "location2Address error latitude == " + longitude);
            return null;
        }

        Context tempContext = SdkGlobalHolder.getInstance().getContext();
        // The default locale decides the language of returned names, so the locality that
        // LocationHolder stores follows the device language.
        Geocoder geocoder = new Geocoder(tempContext, Locale.getDefault());
        List<Address> addressList = null;
        try {
            // Asks for at most one result, and only the first list entry is ever used.
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            // I/O and bad-argument failures are logged and swallowed, which leaves addressList
            // null so the method returns null.
            AiLogger.errorWithTag("GeoUtils", "location2Address error!!" + e);
        } catch (IllegalArgumentException e2) {
            AiLogger.errorWithTag("GeoUtils", "location2Address error!!" + e2);
        }
        if (addressList != null && !addressList.isEmpty()) {
            return addressList.get(0);
        }
        return null;
    }

    public static void logAddress(Address address) {
        if (address == null) {
            AiLogger.infoWithTag("GeoUtils", "address is null.");
            return;
        }
        AiLogger.warnWithTag("GeoUtils",
                address.getFeatureName() + ", "
                        + address.getLocality() + ", "
                        + address.getAdminArea() + ", "
                        + address.getCountryName());
        AiLogger.infoWithTag("GeoUtils", "locale:" + address.getLocale().getDisplayName());
        AiLogger.infoWithTag("GeoUtils", "Premises:" + address.getPremises());
        AiLogger.infoWithTag("GeoUtils", "Thoroughfare:" + address.getThoroughfare());
        AiLogger.infoWithTag("GeoUtils", "SubThoroughfare:" + address.getSubThoroughfare());
        AiLogger.infoWithTag("GeoUtils", "SubLocality:" + address.getSubLocality());
        AiLogger.infoWithTag("GeoUtils", "SubAdminArea:" + address.getSubAdminArea());
        AiLogger.infoWithTag("GeoUtils", "Url:" + address.getUrl());
        AiLogger.infoWithTag("GeoUtils", "Longitude:" + address.getLongitude());
        AiLogger.infoWithTag("GeoUtils", "Latitude:" + address.getLatitude());
        // getMaxAddressLineIndex is -1 when the address has no lines, so the inclusive loop then
        // logs nothing.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            AiLogger.infoWithTag("GeoUtils", "addressLine " + i + ":" + address.getAddressLine(i));
        }
    }
}
