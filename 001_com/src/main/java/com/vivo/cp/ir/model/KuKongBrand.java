package com.vivo.cp.ir.model;

import java.io.Serializable;

/**
 * One brand of a device type as the brand screens list it: names, pinyin and initial for the
 * letter index, and the remote ids known for it.
 */
public class KuKongBrand implements Serializable {
    private int brandId;
    private String cname;
    private String ename;
    private String pinyin;
    private String initial;
    private String remoteIds;
    private String letters;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getRemoteIds() {
        return remoteIds;
    }

    public void setRemoteIds(String remoteIds) {
        this.remoteIds = remoteIds;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
