/*
 * Holds one parsed geofence event. Every numeric field starts at -1 and the label starts empty, so
 * an unset value can be told apart. The receiver rejects a scene uid below zero.
 */
package com.vivo.vhome.aiengine;

public class GeofenceInfo {

    private long sceneUid = -1L;
    private String label = "";
    private int mode = -1;
    private int distance = -1;
    private int type = -1;

    public long getSceneUid() {
        return sceneUid;
    }

    public void setSceneUid(long sceneUid) {
        this.sceneUid = sceneUid;
    }

    /**
     * A null label is stored as empty, so the label is never null.
     */
    public void setLabel(String label) {
        if (label == null) {
            this.label = "";
        } else {
            this.label = label;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
