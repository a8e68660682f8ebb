package com.vivo.vhome.ir.model;

/**
 * One IR remote placed on a home-screen widget: the widget, the local remote's id, its place in
 * the widget, when it was last changed and whether it is deleted. Stored in the widget IR device
 * table.
 */
public class WidgetIrDeviceInfo {
    private Long id;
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
}
