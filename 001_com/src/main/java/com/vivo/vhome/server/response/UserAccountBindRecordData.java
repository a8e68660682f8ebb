/*
 * Holds one manufacturer's account binding record: the manufacturer id as a string and the binding
 * state as an int code, which is 0 when never set.
 */
package com.vivo.vhome.server.response;

/**
 * 查询厂商账号绑定关系
 */
public class UserAccountBindRecordData {
    /**
     * 厂商id
     */
    private String manufacturerId;
    /**
     * 绑定状态
     */
    private int relationRecord;

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public int getRelationRecord() {
        return relationRecord;
    }

    public void setRelationRecord(int relationRecord) {
        this.relationRecord = relationRecord;
    }
}
