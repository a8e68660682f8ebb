package com.vivo.vhome.scene.model;

import java.io.Serializable;

/**
 * 场景图标
 */
public class SceneIconInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
