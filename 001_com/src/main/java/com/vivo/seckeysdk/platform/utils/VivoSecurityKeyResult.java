/*
 * Carries the outcome of one key operation as six public final fields and can be sent in a Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, so both
 * must change together.
 */
package com.vivo.seckeysdk.platform.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 安全秘钥框架返回给上层的秘钥操作结果信息
 *
 */

public class VivoSecurityKeyResult implements Parcelable {

    // 密钥操作的返回码
    public final int resultCode;

    // 密钥操作的对应的数据
    public final byte[] operateData;

    // 该密钥对应的版本
    public final int keyVersion;

    // 唯一标识
    public final String uniqueId;

    // 公钥hash值
    public final byte[] publicKeyHash;

    // 密钥是否需要更新的标志
    public final int needUpdateKey;

    // 默认构造函数，表示错误结果
    public VivoSecurityKeyResult() {
        // These are the values the proxy returns when it rejects input before calling the
        // platform.
        resultCode = -201;
        operateData = null;
        keyVersion = -1;
        uniqueId = null;
        publicKeyHash = null;
        needUpdateKey = -1;
    }

    // 带参构造函数
    public VivoSecurityKeyResult(int resultCode, byte[] operateData, int keyVersion, String uniqueId, byte[] publicKeyHash, int needUpdateKey) {
        this.resultCode = resultCode;
        // Arrays are stored by reference, so later changes to the caller's array show through
        // despite final.
        this.operateData = operateData;
        this.keyVersion = keyVersion;
        this.uniqueId = uniqueId;
        this.publicKeyHash = publicKeyHash;
        this.needUpdateKey = needUpdateKey;
    }


    protected VivoSecurityKeyResult(Parcel in) {
        resultCode = in.readInt();
        // createByteArray returns null when a null array was written, so null operateData and
        // publicKeyHash survive the round trip.
        operateData = in.createByteArray();
        keyVersion = in.readInt();
        uniqueId = in.readString();
        publicKeyHash = in.createByteArray();
        needUpdateKey = in.readInt();
    }

    public static final Creator<VivoSecurityKeyResult> CREATOR = new Creator<VivoSecurityKeyResult>() {
        @Override
        public VivoSecurityKeyResult createFromParcel(Parcel in) {
            return new VivoSecurityKeyResult(in);
        }

        @Override
        public VivoSecurityKeyResult[] newArray(int size) {
            return new VivoSecurityKeyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination is ignored silently instead of throwing.
        if (dest == null) {
            return;
        }
        dest.writeInt(resultCode);
        dest.writeByteArray(operateData);
        dest.writeInt(keyVersion);
        dest.writeString(uniqueId);
        dest.writeByteArray(publicKeyHash);
        dest.writeInt(needUpdateKey);
    }
}
