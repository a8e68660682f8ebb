/*
 * Holds a curve's name, type, enable flag and execution status as plain get/set properties, with
 * three int constants for the manual, timed and watch type values.
 */
package com.vivo.vhome.healthkit.bean;

/**
 * 情景实体类
 */
public class Curve {
    /**
     * 手动触发的情景
     */
    public static final int CURVE_TYPE_MANUAL = 1;
    /**
     * 定时执行的情景
     */
    public static final int CURVE_TYPE_TIME = 2;

    /**
     * 手表类情景
     */
    public static final int CURVE_TYPE_WATCH = 3;

    private String curveName;
    /**
     * Nothing here checks that curveType is one of the three constants; any int is stored as
     * given.
     */
    private int curveType;

    private int isEnable;

    private int executionStatus;

    public String getCurveName() {
        return curveName;
    }

    public void setCurveName(String curveName) {
        this.curveName = curveName;
    }

    public int getCurveType() {
        return curveType;
    }

    public void setCurveType(int curveType) {
        this.curveType = curveType;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public int getExecutionStatus() {
        return executionStatus;
    }

    public void setExecutionStatus(int executionStatus) {
        this.executionStatus = executionStatus;
    }
}
