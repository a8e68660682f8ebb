package com.vivo.vhome.smartWidget.model;

import java.io.Serializable;

/**
 * 摄像头截图接口的响应
 */
public class CameraResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String msg;
    private Camera data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Camera getData() {
        return data;
    }
}
