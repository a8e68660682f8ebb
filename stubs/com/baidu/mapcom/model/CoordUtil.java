package com.baidu.mapcom.model;

// Stand-in for the Baidu map SDK's CoordUtil, which no registry serves: spherical Mercator projection and great-circle distance.

import com.baidu.mapcom.model.inner.Point;

public class CoordUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    public static Point ll2point(LatLng ll) {
        if (ll == null) {
            return null;
        }
        double x = EARTH_RADIUS * Math.toRadians(ll.longitude);
        double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(ll.latitude) / 2));
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public static double getDistance(Point p1, Point p2) {
        double lat1 = 2 * Math.atan(Math.exp(p1.y / EARTH_RADIUS)) - Math.PI / 2;
        double lat2 = 2 * Math.atan(Math.exp(p2.y / EARTH_RADIUS)) - Math.PI / 2;
        double dLat = lat2 - lat1;
        double dLng = (p2.x - p1.x) / EARTH_RADIUS;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
