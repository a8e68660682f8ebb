/*
 * Stores one key of a fixed remote as plain fields: the row id, the owning remote's database id, a
 * device id, two key ids, the key payload text and a frequency. It can be filled through the full
 * constructor, through the setters, or with copyFromFixedRemoteKey, which takes its values from a
 * FixedRemoteKey object.
 */
package com.vivo.vhome.db;

import com.vivo.cp.ir.model.FixedRemoteKey;

/**
 * 固定遥控器按键
 */
public class FixedRemoteKeyInfo {
    /**
     * A boxed Long, so it can stay null until a row id is assigned, while remoteDbId is a
     * primitive and reads 0 when unset.
     */
    private Long id;
    private long remoteDbId;
    private String deviceId;
    private int keyId;
    private int keysCodeId;
    private String keyInfo;
    private int frequency;

    public FixedRemoteKeyInfo(Long id, long remoteDbId, String deviceId, int keyId, int keysCodeId, String keyInfo, int frequency) {
        this.id = id;
        this.remoteDbId = remoteDbId;
        this.deviceId = deviceId;
        this.keyId = keyId;
        this.keysCodeId = keysCodeId;
        this.keyInfo = keyInfo;
        this.frequency = frequency;
    }

    public FixedRemoteKeyInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRemoteDbId() {
        return remoteDbId;
    }

    public void setRemoteDbId(long remoteDbId) {
        this.remoteDbId = remoteDbId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getKeysCodeId() {
        return keysCodeId;
    }

    public void setKeysCodeId(int keysCodeId) {
        this.keysCodeId = keysCodeId;
    }

    public String getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(String keyInfo) {
        this.keyInfo = keyInfo;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Copies every field except id, so this object's row identity is kept while its key data is
     * replaced; a null key throws NullPointerException at the first getter call.
     */
    public void copyFromFixedRemoteKey(FixedRemoteKey key) {
        this.remoteDbId = key.getRemoteDbId();
        this.deviceId = key.getDeviceId();
        this.keyId = key.getKeyId();
        this.keysCodeId = key.getKeysCodeId();
        this.keyInfo = key.getKeyInfo();
        this.frequency = key.getFrequency();
    }

    @Override
    public String toString() {
        return "FixedRemoteKeyInfo{" + "id=" + id + ", remoteDbId=" + remoteDbId + ", deviceId='" + deviceId + '\'' + ", keyId=" + keyId
                + ", keysCodeId=" + keysCodeId + ", keyInfo='" + keyInfo + '\'' + ", frequency=" + frequency + '}';
    }
}
