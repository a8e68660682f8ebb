package com.vivo.vhome.smartWidget.model;

import java.io.Serializable;

/**
 * 摄像头截图的令牌与截图地址
 */
public class Camera implements Serializable {
    private static final long serialVersionUID = 1L;
    private String token;
    private String cameraScreenshotUrl;

    public String getToken() {
        return token;
    }

    public String getCameraScreenshotUrl() {
        return cameraScreenshotUrl;
    }
}
