/*
 * Holds an integer result code and a text widget id for subclasses such as AtomicDeviceAidlRes;
 * they start as zero and null.
 */
package com.vivo.vhome.atomic.bean;

/**
 * atomic aidl device response 基类
 *
 */
public class BaseAtomicDeviceAidlRes {
    private int code;
    private String widgetId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }
}
