/*
 * Plain holder of three strings, an info item's name, intent and scene. Each field starts null,
 * and its getter and setter read and write it with no checks.
 */
package com.vivo.vhome.db;

public class AboutInfoBean {
    private String infoName;
    private String infoIntent;
    private String infoScene;

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public String getInfoIntent() {
        return infoIntent;
    }

    public void setInfoIntent(String infoIntent) {
        this.infoIntent = infoIntent;
    }

    public String getInfoScene() {
        return infoScene;
    }

    public void setInfoScene(String infoScene) {
        this.infoScene = infoScene;
    }
}
