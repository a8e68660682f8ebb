/*
 * Public-field holder for one point of interest with its address, coordinates, phone and
 * identifier.
 */
package org.brivirel.features.geolocation.vo;

public class HybridPoiInfoVo {
    public String address;

    public String city;

    public double latitude;

    public double longitude;

    public String poiName;

    public String phone;

    public String poiUid;
}
