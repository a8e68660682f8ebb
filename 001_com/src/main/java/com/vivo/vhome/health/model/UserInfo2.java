/*
 * Holds one user row: a numeric key, a unique open id string, sex, blood type and identity codes,
 * a nickname, a birthday kept as text, a deletion flag, a family member key and a vendor id. Each
 * field is plain storage with a getter and a setter. No value is parsed or checked, so the
 * birthday keeps whatever format its source used, and the int codes carry no meaning here.
 */
package com.vivo.vhome.health.model;

/**
 * 对应数据表UserInfo的数据类型
 *
 */
public class UserInfo2 {
    /**
     * 主键
     */
    private int id;
    /**
     * 唯一标识符
     */
    private String openId;
    /**
     * 性别
     */
    private int sex;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 出生
     */
    private String birthday;
    /**
     * 血型
     */
    private int bloodType;
    /**
     * 身份标识
     */
    private int identity;
    /**
     * 删除标志
     */
    private int deleted;
    /**
     * 亲属id
     */
    private int familyMemberId;
    /**
     * 厂商id
     */
    private String vendorId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Sex is stored as an int code. This class does not map the codes to meanings.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * The birthday is a String, so no date parsing or validation happens when it is set or read.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getBloodType() {
        return bloodType;
    }

    /**
     * Blood type is an int code stored without any range check.
     */
    public void setBloodType(int bloodType) {
        this.bloodType = bloodType;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getFamilyMemberId() {
        return familyMemberId;
    }

    /**
     * Family member key as an int. 0 is also the value it holds when it was never set, so 0 cannot
     * tell "unset" from a real key of 0.
     */
    public void setFamilyMemberId(int familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    @Override
    public String toString() {
        // Prints every field, including the nickname and birthday, so any log line built from this
        // text carries those personal details.
        return "UserInfo{" +
                "mId=" + id +
                ", mOpenId='" + openId + '\'' +
                ", mSex=" + sex +
                ", mNickName='" + nickName + '\'' +
                ", mBirthday='" + birthday + '\'' +
                ", mBloodType=" + bloodType +
                ", mIdentity=" + identity +
                ", mDeleted=" + deleted +
                ", mFamilyMemberId=" + familyMemberId +
                ", mVendorId='" + vendorId + '\'' +
                '}';
    }
}
