package com.vivo.vhome.nfc.model;

import java.util.ArrayList;

/**
 * A scene's name and the device runs of it that are listed to the user.
 */
public class SceneExeResult {
    private String sceneName;
    private ArrayList<SceneExeBean> listRunResultInfo;

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public ArrayList<SceneExeBean> getListRunResultInfo() {
        return listRunResultInfo;
    }

    public void setListRunResultInfo(ArrayList<SceneExeBean> listRunResultInfo) {
        this.listRunResultInfo = listRunResultInfo;
    }

    @Override
    public String toString() {
        return "SceneExeResult{sceneName=" + sceneName + ", listRunResultInfo=" + listRunResultInfo + "}";
    }
}
