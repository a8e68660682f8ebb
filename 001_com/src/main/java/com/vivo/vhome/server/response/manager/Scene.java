package com.vivo.vhome.server.response.manager;

import java.util.ArrayList;
import java.util.Map;

/**
 * The scene the server returns after a scene is created or changed: its id, name, settings (icon,
 * sort) and the devices it acts on.
 */
public class Scene {
    private long sceneId;
    private String sceneName;
    private Map<String, Object> sceneSetting;
    private ArrayList<SceneDevicesData> devices;

    public long getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public Map<String, Object> getSceneSetting() {
        return sceneSetting;
    }

    public ArrayList<SceneDevicesData> getDevices() {
        return devices;
    }
}
