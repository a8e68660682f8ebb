package com.vivo.vhome.nfc.model;

/**
 * The scene a tag runs, written to the tag as JSON: its id and name.
 */
public class NfcSceneWriteBean {
    private long sceneId;
    private String sceneName;

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
