/*
 * Represents a contact: its id, name, name spelling, a list of PhoneInfo entries and a similarity
 * score. The smaller constructors leave the fields they omit at their defaults. Two helpers scan
 * the phone list, one to decide whether the contact is encrypted and one to pick its default
 * number.
 */
package com.vivo.agentsdk.intentparser.message;

import android.text.TextUtils;

import java.util.List;

/**
 * 联系人实体类
 */

public class Contact {

    private String id;//联系人Id
    private String name;//联系人名称
    private String nameSpell;//联系人拼音
    private List<PhoneInfo> phoneInfoList;//联系人号码信息集合
    /**
     * Only the five-argument constructor and setSimilarity set this score; otherwise it stays 0.0.
     */
    private double similarity;

    public Contact(String id, String name, String nameSpell, List<PhoneInfo> phoneInfoList, double similarity) {
        this.id = id;
        this.name = name;
        this.nameSpell = nameSpell;
        this.phoneInfoList = phoneInfoList;
        this.similarity = similarity;
    }

    public Contact(String id, String name, String nameSpell, List<PhoneInfo> phoneInfoList) {
        this.id = id;
        this.name = name;
        this.nameSpell = nameSpell;
        this.phoneInfoList = phoneInfoList;
    }

    /**
     * This constructor leaves id null, and there is no setter for id, so getId returns null for
     * contacts built this way.
     */
    public Contact(String name, String nameSpell, List<PhoneInfo> phoneInfoList) {
        this.name = name;
        this.nameSpell = nameSpell;
        this.phoneInfoList = phoneInfoList;
    }

    public Contact(){

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PhoneInfo> getPhoneInfoList() {
        return phoneInfoList;
    }

    public void setPhoneInfoList(List<PhoneInfo> phoneInfoList) {
        this.phoneInfoList = phoneInfoList;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public double getSimilarity() {
        return similarity;
    }

    public void setSimilarity(double similarity) {
        this.similarity = similarity;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nameSpell='" + nameSpell + '\'' +
                ", phoneInfoList=" + phoneInfoList +
                ", similarity=" + similarity +
                '}';
    }

    /**
     * @return boolean
     * @Description 该联系人是否为加密联系人：getEncrypt的info 如果有一个是“1”就是加密联系人
     */
    public boolean isEncrypt() {
        // A null list counts as not encrypted, and an empty list reaches the same result through
        // the loop. List entries must be non-null. TextUtils.equals treats a null getEncrypt value
        // as unequal to "1", so such entries are skipped.
        if (null == phoneInfoList) {
            return false;
        }
        for (PhoneInfo phoneInfo : phoneInfoList) {
            if (TextUtils.equals("1", phoneInfo.getEncrypt())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return String
     * @Description 该联系人默认的phone
     */
    public String getDefaultPhoneNum() {
        if (null != phoneInfoList) {
            for (PhoneInfo phoneInfo : phoneInfoList) {
                // The first entry flagged 1 wins: for flags 0, 1, 1 the second entry's number is
                // returned. If no entry is flagged, or the list is null, the method returns null.
                if (1 == phoneInfo.getDefaultPhone()) {
                    return phoneInfo.getPhoneNum();
                }
            }
        }
        return null;
    }
}
