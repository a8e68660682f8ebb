package com.baidu.location;

// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: only the members this app calls.

/**
 * One location fix.
 */
public class BDLocation {
    private int locType;
    private double latitude;
    private double longitude;
    private String locationDescribe;
    private String province;
    private String city;
    private String district;
    private String addrStr;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
