package com.vivo.cp.ir.model;

/**
 * A remote key known to the app: id, name and the name shown to the user.
 */
public class ButtonKey {
    private int keyId;
    private String keyName;
    private String keyDisplayName;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyDisplayName() {
        return keyDisplayName;
    }

    public void setKeyDisplayName(String keyDisplayName) {
        this.keyDisplayName = keyDisplayName;
    }
}
