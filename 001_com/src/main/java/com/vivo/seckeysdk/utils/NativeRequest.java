package com.vivo.seckeysdk.utils;

/**
 * One call into the native cipher: the operation, the cipher type, the key version and the data.
 */
public class NativeRequest {
    private int operateType;
    private int encryptType;
    private int keyVersion;
    private byte[] data;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
