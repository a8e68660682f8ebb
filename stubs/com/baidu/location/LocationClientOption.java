package com.baidu.location;

// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: only the members this app calls.

public class LocationClientOption {
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    int scanSpan;
    String coorType;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean need) {
        this.isNeedAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        this.isNeedLocationDescribe = need;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
