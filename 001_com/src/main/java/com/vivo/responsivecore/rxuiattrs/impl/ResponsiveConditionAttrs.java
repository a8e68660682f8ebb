package com.vivo.responsivecore.rxuiattrs.impl;

import com.vivo.responsivecore.DeviceInfo2;

/**
 * The conditions under which a set of responsive attributes applies: a responsive-state mask
 * (status), device, os and model codes, and window size bounds. A zero value places no condition.
 */
public class ResponsiveConditionAttrs {
    private int status;
    private int device;
    private int os;
    private int model;
    private int minWidth;
    private int maxWidth;
    private int minHeight;
    private int maxHeight;

    public ResponsiveConditionAttrs(int status, int device, int os, int model) {
        this.status = status;
        this.device = device;
        this.os = os;
        this.model = model;
    }

    /** True when any condition is set. */
    public boolean isResponsive() {
        return status != 0 || device != 0 || os != 0 || model != 0
                || minWidth > 0 || maxWidth > 0 || minHeight > 0 || maxHeight > 0;
    }

    /** True when the device meets every set condition; false without a device or conditions. */
    public boolean matches(DeviceInfo2 deviceInfo) {
        if (deviceInfo == null || !isResponsive()) {
            return false;
        }
        if (status != 0 && (status & deviceInfo.getResponsiveState()) == 0) {
            return false;
        }
        int width = deviceInfo.getWidth();
        int height = deviceInfo.getHeight();
        return (minWidth <= 0 || width >= minWidth) && (maxWidth <= 0 || width <= maxWidth)
                && (minHeight <= 0 || height >= minHeight) && (maxHeight <= 0 || height <= maxHeight);
    }

    /** True when any condition is set. */
    public boolean isAvailable() {
        return isResponsive();
    }

    /** The responsive-state mask. */
    public int getState() {
        return status;
    }

    /** True when the state mask holds the given state bit. */
    public boolean hasState(int state) {
        return (status & state) != 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public String toString() {
        return "{status=" + status + ", device=" + device + ", os=" + os + ", model=" + model
                + ", width=[" + minWidth + "," + maxWidth + "], height=[" + minHeight + "," + maxHeight + "]}";
    }
}
