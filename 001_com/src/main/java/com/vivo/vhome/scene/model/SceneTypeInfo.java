package com.vivo.vhome.scene.model;

import java.io.Serializable;

/**
 * 场景类型：名称与说明
 */
public class SceneTypeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private String name;
    private String desc;

    public SceneTypeInfo(int type, String name, String desc) {
        this.type = type;
        this.name = name;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
