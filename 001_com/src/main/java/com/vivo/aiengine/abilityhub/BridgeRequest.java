/*
 * Parcelable carrier for one request over a binder bridge: app id, package, pid, request id,
 * version, callback id, key, extras and payload, held as plain fields with getters and setters.
 * The parcel constructor and writeToParcel must use the same field order and types, because the
 * parcel carries no field names.
 */
package com.vivo.aiengine.abilityhub;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class BridgeRequest implements Parcelable {

    private String mAppId;// 基础服务Id
    private String mPkgName;// 基础包名
    private int mPid;// 基础服务进程
    private int mRequestId; //Ipc 请求Id;
    private int mVersion;//AbilityHub
    private int mCallbackId;
    private String mAppKey; // the key of the data
    private String mExtras; // extras
    private String mPayload; // data

    public BridgeRequest() {}

    /**
     * Reads in write order: two strings, then four ints, then three strings; any change here must
     * be mirrored in writeToParcel, or every later field shifts.
     */
    protected BridgeRequest(Parcel in) {
        mAppId = in.readString();
        mPkgName = in.readString();
        mPid = in.readInt();
        mRequestId = in.readInt();
        mVersion = in.readInt();
        mCallbackId = in.readInt();
        mAppKey = in.readString();
        mExtras = in.readString();
        mPayload = in.readString();
    }

    /**
     * CREATOR is the static field the platform looks up to rebuild instances from a parcel.
     */
    public static final Creator<BridgeRequest> CREATOR = new Creator<BridgeRequest>() {
        @Override
        public BridgeRequest createFromParcel(Parcel in) {
            return new BridgeRequest(in);
        }

        @Override
        public BridgeRequest[] newArray(int size) {
            return new BridgeRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppId);
        dest.writeString(mPkgName);
        dest.writeInt(mPid);
        dest.writeInt(mRequestId);
        dest.writeInt(mVersion);
        dest.writeInt(mCallbackId);
        dest.writeString(mAppKey);
        dest.writeString(mExtras);
        dest.writeString(mPayload);
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public int getPid() {
        return mPid;
    }

    public void setPid(int pid) {
        mPid = pid;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getExtras() {
        return mExtras;
    }

    public void setExtras(String extras) {
        mExtras = extras;
    }

    public String getPayload() {
        return mPayload;
    }

    public void setPayload(String payload) {
        mPayload = payload;
    }

    public int getCallbackId() {
        return mCallbackId;
    }

    public void setCallbackId(int callbackId) {
        mCallbackId = callbackId;
    }
}
