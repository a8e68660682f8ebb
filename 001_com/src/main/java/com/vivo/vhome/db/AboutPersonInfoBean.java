package com.vivo.vhome.db;

/**
 * One group of the personal information list: the kind of information it holds.
 */
public class AboutPersonInfoBean {
    private String infoType;

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
}
