/*
 * Holds one snapshot of a window's size and layout state, built by
 * DisplayManager2.computeDeviceInfo and passed to DeviceInfoListener callbacks. All fields are
 * final except hoverState, which the hover listeners in ResponsiveFactory set after construction.
 * DisplayManager2 uses equals to decide whether a new snapshot differs from the cached one and
 * listeners must be told. Two snapshots that differ only in responsiveState, display or hoverState
 * count as equal.
 */
package com.vivo.responsivecore;

import android.view.Display;

import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;

import java.util.Objects;

/**
 * 设备窗口运行信息类
 */
public class DeviceInfo2 {
    public final String deviceType;

    /**
     * 屏幕信息
     */
    public final Display display;

    /**
     * 窗口占屏幕比例
     */
    public final int proportion;
    /**
     * 窗口转向
     */
    public final int rotation;
    /**
     * 窗口宽度
     */
    public final int width;
    /**
     * 窗口高度
     */
    public final int height;
    /**
     * 窗口大小分级状态
     */
    public final int responsiveState;

    /**
     * 悬停状态
     */
    public HoverState hoverState;

    /**
     * 构造函数
     */
    public DeviceInfo2(final Display display, final int proportion, final int orientation,
        final int width, final int height, final int responsiveState,
        final String deviceType) {
        this.display = display;
        this.proportion = proportion;
        // The orientation argument is stored as rotation; computeDeviceInfo passes 1 for
        // full-screen and top/bottom split states and 2 for all other states.
        this.rotation = orientation;
        this.width = width;
        this.height = height;
        this.responsiveState = responsiveState;
        this.deviceType = deviceType;
    }

    public int getWidth() {
        return width;
    }

    public void setHoverState(HoverState hoverState) {
        this.hoverState = hoverState;
    }

    public int getHeight() {
        return height;
    }

    public int getResponsiveState() {
        return this.responsiveState;
    }

    public int getProportion() {
        return proportion;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check keeps subclasses from ever equalling a DeviceInfo2. Only
        // proportion, rotation, width, height and deviceType are compared, so a change in hover or
        // responsive state alone does not make two snapshots unequal.
        if (obj != null && DeviceInfo2.class == obj.getClass()) {
            DeviceInfo2 deviceInfo2 = (DeviceInfo2) obj;
            return !(this.proportion != deviceInfo2.proportion || this.rotation != deviceInfo2.rotation ||
                this.width != deviceInfo2.width || this.height != deviceInfo2.height ||
                    !Objects.equals(this.deviceType, deviceInfo2.deviceType));
        }
        return false;
    }

    /**
     * 获取设备类型
     * @return 设备类型
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * 获取悬停状态
     * @return 悬停状态
     */
    public HoverState getHoverState() {
        return hoverState;
    }

    /**
     * 返回窗口类型状态，处于悬停状态时为2，否则为1
     * @return 设备窗口类型
     */
    public int getWindowType() {
        // A null hoverState, as in every snapshot before a hover listener sets one, reports 1, the
        // same as not hovering.
        if (hoverState != null && hoverState.isHover()) {
            return 2;
        }
        return 1;
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields compared in equals, so equal objects hash alike.
        return Objects.hash(proportion, rotation, width, height);
    }

    @Override
    public String toString() {
        return "DeviceInfo{" + "proportion=" + proportion + ", rotation=" + rotation + ", width=" + width +
            ", height=" + height + ", responsiveState=" + responsiveState + ", deviceType=" + deviceType +
            ", hoverState=" + hoverState + "}";
    }

}
