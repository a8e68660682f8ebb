package com.vivo.vhome.db;

import java.io.Serializable;

/**
 * A place: a located position, a searched address or a scene's geofence (table geofence).
 */
public class LocationInfo implements Serializable {
    /**
     * The location service's code for a successful network fix; any other locType is a failure.
     */
    public static final int NORMAL_CODE = 161;

    private int id;
    private long sceneId;
    private int type;
    private String city;
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private int state;
    private String province;
    private String district;
    private String cityName;
    private String posName;
    private int locType;
    private boolean forceUpdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public String toString() {
        return "LocationInfo{id=" + id + ", sceneId=" + sceneId + ", type=" + type + ", city='" + city
                + "', name='" + name + "', address='" + address + "', latitude=" + latitude
                + ", longitude=" + longitude + ", state=" + state + "}";
    }
}
