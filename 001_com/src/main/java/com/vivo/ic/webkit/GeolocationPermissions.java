package com.vivo.ic.webkit;

/**
 * Geolocation permission of web origins.
 */
public class GeolocationPermissions {

    /** Answers a page's request for the device location. */
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
