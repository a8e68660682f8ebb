package com.vivo.pointsdk.bean;

public class NotifyConfigBean {
    public static class Business {
    }
    public static class Toasts {
    }
}
