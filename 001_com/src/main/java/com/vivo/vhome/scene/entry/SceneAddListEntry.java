/*
 * Holds one entry of an add-scene list as serializable data: an icon resource id plus style and
 * scene strings, defaulting to a generic icon and empty strings.
 */
package com.vivo.vhome.scene.entry;

import com.vivo.vhome.R;

import java.io.Serializable;

public class SceneAddListEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    private int sceneIcon = R.drawable.icon;
    private String style = "";
    private String scene = "";
    public void setSceneIcon(int sceneIcon) {
        this.sceneIcon = sceneIcon;
    }
    public int getSceneIcon() {
        return sceneIcon;
    }
    public void setStyle(String style) {
        this.style = style;
    }
    public String getStyle() {
        return style;
    }
    public void setScene(String scene) {
        this.scene = scene;
    }
    public String getScene() {
        return scene;
    }
}
