/*
 * Gathers the state for one widget: a result code, the widget id, two lists of records, a notify
 * time and whether a guide was shown. Plain getters and setters move each field; both lists are
 * kept by reference and stay null until set.
 */
package com.vivo.vhome.atomic.bean;

import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;

import java.util.List;

public class IrWidgetInfo {
    private int code;
    /**
     * Stored as an int, unlike the String widget id in BaseAtomicDeviceAidlRes, so moving ids
     * between the two needs a conversion.
     */
    private int widgetId;
    private int backIrNotifyTime;
    private List<IrDeviceInfo> irList;
    private List<VivoIrData> vivoIrDataList;
    private boolean isBackIrGuideShown;

    public List<IrDeviceInfo> getIrList() {
        return irList;
    }

    public void setIrList(List<IrDeviceInfo> irList) {
        this.irList = irList;
    }

    public List<VivoIrData> getVivoIrDataList() {
        return vivoIrDataList;
    }

    public void setVivoIrDataList(List<VivoIrData> vivoIrDataList) {
        this.vivoIrDataList = vivoIrDataList;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBackIrNotifyTime(int backIrNotifyTime) {
        this.backIrNotifyTime = backIrNotifyTime;
    }

    public int getBackIrNotifyTime() {
        return backIrNotifyTime;
    }

    public boolean isBackIrGuideShown() {
        return isBackIrGuideShown;
    }

    /**
     * The setter name drops the is prefix, matching the boolean getter isBackIrGuideShown.
     */
    public void setBackIrGuideShown(boolean backIrGuideShown) {
        isBackIrGuideShown = backIrGuideShown;
    }
}
