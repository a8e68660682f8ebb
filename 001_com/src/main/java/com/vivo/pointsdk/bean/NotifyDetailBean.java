package com.vivo.pointsdk.bean;

/**
 * A task request's answer (Gson): the notify to show.
 */
public class NotifyDetailBean {
    private SdkTaskNotify data;

    public SdkTaskNotify getData() {
        return data;
    }
}
