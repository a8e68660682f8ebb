package com.vivo.vhome.server.response.manager;

/**
 * One device of a scene in the server's reply: the device id and the id of its entry in the scene.
 */
public class SceneDevicesData {
    private long deviceId;
    private long sceneDeviceId;

    public long getDeviceId() {
        return deviceId;
    }

    public long getSceneDeviceId() {
        return sceneDeviceId;
    }
}
