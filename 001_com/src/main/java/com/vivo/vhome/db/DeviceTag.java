package com.vivo.vhome.db;

/**
 * A tag the user gave to devices, kept in the device_tag table.
 */
public class DeviceTag {
    private int tagType;
    private String tagTypeRefId;
    private String tagName;
    private String createTime;
    private String updateTime;

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTagTypeRefId() {
        return tagTypeRefId;
    }

    public void setTagTypeRefId(String tagTypeRefId) {
        this.tagTypeRefId = tagTypeRefId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
