/*
 * Holds one infrared device record on top of BaseInfo: its identifiers, display name,
 * manufacturer, class, room, ordering, sync timestamps, deletion flag, owner openid and version.
 * Callers fill and read it through plain getters and setters, and copy() overwrites one record's
 * fields with another's. Identity rests on deviceId alone: equals and hashCode ignore every other
 * field, so two records with the same deviceId but different names or rooms count as the same
 * device in sets and maps.
 */
package com.vivo.vhome.ir.model;

import com.vivo.vhome.db.BaseInfo;

public class IrDeviceInfo extends BaseInfo {
    private String deviceId;
    private String cpDeviceId;
    private String deviceName;
    private String manufacturerName;
    /**
     * Starts at -1 rather than 0 until a class is assigned; copy() carries the source's value
     * over, including -1.
     */
    private int classId = -1;
    private String className;
    /**
     * Defaults to room 0 with an empty name instead of null, so toString prints roomName='' for a
     * record that was never given a room.
     */
    private int roomId = 0;
    private String roomName = "";
    private int order;//显示顺序
    private long id;
    private int brandId;
    private int areaId;
    private int spId;
    private long updateTime;
    /**
     * Kept apart from updateTime; copy() transfers both, so the pair survives a copy unchanged.
     */
    private long oldUpdateTime;
    private int deleted;
    private String openid;
    private int versionCode;
    private int stateType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getOldUpdateTime() {
        return oldUpdateTime;
    }

    public void setOldUpdateTime(long oldUpdateTime) {
        this.oldUpdateTime = oldUpdateTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCpDeviceId() {
        return cpDeviceId;
    }

    public void setCpDeviceId(String cpDeviceId) {
        this.cpDeviceId = cpDeviceId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getStateType() {
        return stateType;
    }

    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    /**
     * Takes the device's own fields from info; the list-item state (item and state type) stays.
     */
    public void copy(IrDeviceInfo info) {
        // Reads the source's fields directly, so a null info throws NullPointerException on this
        // first line. stateType is never assigned here, so the target keeps its own value.
        deviceId = info.deviceId;
        cpDeviceId = info.cpDeviceId;
        deviceName = info.deviceName;
        manufacturerName = info.manufacturerName;
        classId = info.classId;
        className = info.className;
        roomId = info.roomId;
        roomName = info.roomName;
        order = info.order;
        id = info.id;
        brandId = info.brandId;
        areaId = info.areaId;
        spId = info.spId;
        updateTime = info.updateTime;
        oldUpdateTime = info.oldUpdateTime;
        deleted = info.deleted;
        openid = info.openid;
        versionCode = info.versionCode;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a plain IrDeviceInfo, even with the same deviceId, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()){
            return false;
        }
        IrDeviceInfo irDeviceInfo = (IrDeviceInfo)obj;
        // Two records whose deviceId is "a" are equal whatever their names; if this one's deviceId
        // is null, it equals the other only when that deviceId is also null.
        if(deviceId != null){
            return deviceId.equals(irDeviceInfo.deviceId);
        }else if(irDeviceInfo.deviceId != null){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: records equal by deviceId get the same hash, and every record with a
        // null deviceId hashes to 0, consistent with those records all being equal to each other.
        return (this.deviceId != null ? this.deviceId.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints only the identity, name, class and room fields; id, order, timestamps, deleted,
        // openid, versionCode and stateType are left out.
        return "IrDeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", cpDeviceId='" + cpDeviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", manufacturerName='" + manufacturerName + '\'' +
                ", classId=" + classId +
                ", className='" + className + '\'' +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                '}';
    }
}
