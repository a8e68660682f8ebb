package com.vivo.cp.ir.model;

import java.io.Serializable;

/**
 * One key of a remote under test: its id, type and name, and the IR code it sends (carrier
 * frequency and pattern).
 */
public class BaseTestKey implements Serializable {
    private int keyId;
    private String keyType;
    private String keyName;
    private int carrierFrequency;
    private String pattern;

    public BaseTestKey() {
    }

    public BaseTestKey(BaseTestKey key) {
        this(key.keyId, key.keyType, key.keyName, key.carrierFrequency, key.pattern);
    }

    public BaseTestKey(int keyId, String keyType, String keyName, int carrierFrequency, String pattern) {
        this.keyId = keyId;
        this.keyType = keyType;
        this.keyName = keyName;
        this.carrierFrequency = carrierFrequency;
        this.pattern = pattern;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getCarrierFrequency() {
        return carrierFrequency;
    }

    public void setCarrierFrequency(int carrierFrequency) {
        this.carrierFrequency = carrierFrequency;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String toString() {
        return "BaseTestKey{" +
                "keyId=" + keyId +
                ", keyType='" + keyType + '\'' +
                ", keyName='" + keyName + '\'' +
                ", carrierFrequency=" + carrierFrequency +
                ", pattern='" + pattern + '\'' +
                '}';
    }
}
