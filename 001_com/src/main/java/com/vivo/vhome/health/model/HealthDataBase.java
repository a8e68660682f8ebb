/*
 * Top-level record for one stored health data item. It holds identity strings, owner and device
 * references, a creation time and time zone, flag codes for deletion and upload status, a
 * collector key, and the payload attached to the item. The payload is split into an optional
 * sample object, an optional workout object, and four lists of typed values, one list each for
 * int, float, text and blob values. Each child object carries a parent key of its own, but nothing
 * in this class sets that key or checks it against id.
 */
package com.vivo.vhome.health.model;

import java.util.List;

/**
 * 健康数据基础数据类
 *
 */
public class HealthDataBase {
    /**
     * 主键
     */
    private int id;
    /**
     * 健康数据的uuid
     */
    private String uuid;
    /**
     * 健康数据对应的openid
     */
    private String openId;
    /**
     * 设备id
     */
    private String deviceInfoId;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 时区
     */
    private String timeZone;
    /**
     * 删除标志
     */
    private int deleted;
    /**
     * 采集者id
     */
    private int collectorId;
    /**
     * 上传状态
     */
    private int uploadStatus;
    /**
     * 本地设备数据上传时对应的设备id
     */
    private String localDeviceId;

    /**
     * Sample part of the record, giving its time span and type key. It is null until set.
     */
    private HealthSample healthSample;

    /**
     * Workout part of the record. Only a setter exists, so it is read back only through toString.
     */
    private Workouts workouts;

    /**
     * Whole-number values. Each entry names the field it fills through its dataFieldId.
     */
    private List<ValueInt> valueInts;

    private List<ValueFloat> valueFloats;

    private List<ValueText> valueTexts;

    /**
     * Binary values. The list and the byte arrays inside it are kept exactly as given.
     */
    private List<ValueBlob> valueBlobs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getDeviceInfoId() {
        return deviceInfoId;
    }

    public void setDeviceInfoId(String deviceInfoId) {
        this.deviceInfoId = deviceInfoId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Stored as a long exactly as given. This class fixes no time unit and does no conversion with
     * timeZone.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getDeleted() {
        return deleted;
    }

    /**
     * Deletion flag stored as an int code. This class gives the codes no meaning and filters
     * nothing by them.
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(int collectorId) {
        this.collectorId = collectorId;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Upload status is an int code, stored without any check or transition rule.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getLocalDeviceId() {
        return localDeviceId;
    }

    public void setLocalDeviceId(String localDeviceId) {
        this.localDeviceId = localDeviceId;
    }

    public HealthSample getHealthSample() {
        return healthSample;
    }

    public void setHealthSample(HealthSample healthSample) {
        this.healthSample = healthSample;
    }

    public void setWorkouts(Workouts workouts) {
        this.workouts = workouts;
    }

    public List<ValueInt> getValueInts() {
        return valueInts;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list are seen through getValueInts.
     */
    public void setValueInts(List<ValueInt> valueInts) {
        this.valueInts = valueInts;
    }

    public List<ValueFloat> getValueFloats() {
        return valueFloats;
    }

    public void setValueFloats(List<ValueFloat> valueFloats) {
        this.valueFloats = valueFloats;
    }

    public List<ValueText> getValueTexts() {
        return valueTexts;
    }

    public void setValueTexts(List<ValueText> valueTexts) {
        this.valueTexts = valueTexts;
    }

    public List<ValueBlob> getValueBlobs() {
        return valueBlobs;
    }

    public void setValueBlobs(List<ValueBlob> valueBlobs) {
        this.valueBlobs = valueBlobs;
    }

    @Override
    public String toString() {
        // Nests the toString of the sample, the workout and every list entry, so the text grows
        // with the number of values the record holds.
        return "HealthDataBase{" +
                "mId=" + id +
                ", mUuid='" + uuid + '\'' +
                ", mOpenId='" + openId + '\'' +
                ", mDeviceInfoId='" + deviceInfoId + '\'' +
                ", mCreateTime=" + createTime +
                ", mTimeZone='" + timeZone + '\'' +
                ", mDeleted=" + deleted +
                ", mCollectorId=" + collectorId +
                ", mUploadStatus=" + uploadStatus +
                ", mLocalDeviceId='" + localDeviceId + '\'' +
                ", mHealthSample=" + healthSample +
                ", mWorkouts=" + workouts +
                ", mValueInts=" + valueInts +
                ", mValueFloats=" + valueFloats +
                ", mValueTexts=" + valueTexts +
                ", mValueBlobs=" + valueBlobs +
                '}';
    }
}
