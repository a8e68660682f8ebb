/*
 * Holds one phone number candidate with its location, an encrypt string, a tag and a defaultPhone
 * int, and only stores and returns these values. Constructors fill subsets of the fields and leave
 * the rest null; only the five-argument one sets defaultPhone, which otherwise stays 0.
 */
package com.vivo.agentsdk.intentparser.message;

public class PhoneInfo {
    private String phoneNum;
    private String location;
    private String encrypt;
    private String tag;
    private int defaultPhone;

    public PhoneInfo(String phoneNum, String location, String encrypt, String tag) {
        this.phoneNum = phoneNum;
        this.location = location;
        this.encrypt = encrypt;
        this.tag = tag;
    }


    public PhoneInfo(String phoneNum, String location, String encrypt, String tag, int defaultPhone) {
        this.phoneNum = phoneNum;
        this.location = location;
        this.encrypt = encrypt;
        this.tag = tag;
        this.defaultPhone = defaultPhone;
    }

    public PhoneInfo() {
    }

    /**
     * The three-argument form leaves tag null, so code reading getTag must handle null.
     */
    public PhoneInfo(String phoneNum, String location, String encrypt) {
        this.phoneNum = phoneNum;
        this.location = location;
        this.encrypt = encrypt;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public int getDefaultPhone() {
        return defaultPhone;
    }

    public void setDefaultPhone(int defaultPhone) {
        this.defaultPhone = defaultPhone;
    }

    /**
     * Prints all five fields, including the encrypt string, so any log of this object carries that
     * value.
     */
    @Override
    public String toString() {
        return "PhoneInfo{" +
                "phoneNum='" + phoneNum + '\'' +
                ", location='" + location + '\'' +
                ", encrypt='" + encrypt + '\'' +
                ", tag='" + tag + '\'' +
                ", defaultPhone=" + defaultPhone +
                '}';
    }
}
