/*
 * Mutable holder of geofence settings for a scene, where every int field starts at -1 and every
 * string field at an empty string until it is set.
 */
package com.vivo.vhome.aiengine;

public class GeofenceParams {
    private int sceneUid = -1;
    private String geoData = "";
    private int status = -1;
    private int distance = -1;
    private int sceneType = -1;
    private int id = -1;
    private String address = "";
    private int radius = -1;
    private int checkType = -1;

    public int getSceneUid() {
        return sceneUid;
    }

    public void setSceneUid(int sceneUid) {
        this.sceneUid = sceneUid;
    }

    public String getGeoData() {
        return geoData;
    }

    public void setGeoData(String geoData) {
        // A null is stored as an empty string, so getGeoData never returns null; setAddress has no
        // such guard.
        if (geoData == null) {
            geoData = "";
        }

        this.geoData = geoData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * id, address, radius and checkType have setters but no getters here, so they can be written
     * but not read back through this class.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
}
