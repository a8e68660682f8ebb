package com.vivo.vhome.ir.model;

import android.text.TextUtils;

/**
 * One IR remote placed on a home-screen widget: the widget, the local remote's id, its place in
 * the widget, when it was last changed and whether it is deleted. Stored in the widget IR device
 * table.
 */
public class WidgetIrDeviceInfo {
    private Long id;
    private String deviceId;
    private int widgetId;
    private long localRemoteId;
    private int order;
    private long updateTime;
    private int deleted;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public long getLocalRemoteId() {
        return localRemoteId;
    }

    public void setLocalRemoteId(long localRemoteId) {
        this.localRemoteId = localRemoteId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The same remote (server device id) on the same widget, whichever side the row came from.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WidgetIrDeviceInfo)) {
            return false;
        }
        WidgetIrDeviceInfo other = (WidgetIrDeviceInfo) o;
        return widgetId == other.widgetId && TextUtils.equals(deviceId, other.deviceId);
    }

    @Override
    public int hashCode() {
        return 31 * widgetId + (deviceId == null ? 0 : deviceId.hashCode());
    }
}
