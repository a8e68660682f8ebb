/*
 * Describes one tag group for devices: an integer tag type, a reference id string and the tag
 * names under it. It is Serializable so it can be passed whole inside DeviceTagResponse; the list
 * is stored and returned as the same reference.
 */
package com.vivo.vhome.server.response;

import java.io.Serializable;
import java.util.List;

public class DeviceTagInfos implements Serializable {

    /**
     * Plain int with no range check here; zero is the default when never set.
     */
    private int tagType;
    private String tagTypeRefId;
    /**
     * May be null; toString prints "null" in that case rather than failing.
     */
    private List<String> tagNameList;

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

    public List<String> getTagNameList() {
        return tagNameList;
    }

    public void setTagNameList(List<String> tagNameList) {
        this.tagNameList = tagNameList;
    }

    @Override
    public String toString() {
        return "DeviceTagInfos{" +
                "tagType=" + tagType +
                ", tagTypeRefId='" + tagTypeRefId + '\'' +
                ", tagNameList=" + tagNameList +
                '}';
    }
}
