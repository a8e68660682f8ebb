package com.vivo.vhome.scene.model;

import java.io.Serializable;
import java.util.List;

/**
 * 场景动作
 */
public class SceneAction implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 控制设备
     */
    private List<DevicesBean> devices;
    /**
     * 通知推送
     */
    private PushBean push;

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public PushBean getPush() {
        return push;
    }

    public void setPush(PushBean push) {
        this.push = push;
    }

    /**
     * 推荐场景所需的产品品类
     */
    private List<CategoriesBean> categories;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    public static class PushBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int enable;
        private String content;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
