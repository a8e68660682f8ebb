package com.vivo.pointsdk.bean;

public class PointsQueryBean {
    public static class PointsQueryData {
    }
}
