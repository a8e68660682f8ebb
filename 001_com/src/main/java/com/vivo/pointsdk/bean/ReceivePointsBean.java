package com.vivo.pointsdk.bean;

public class ReceivePointsBean {
    public static class ReceivePointsData {
    }
}
