/*
 * Holds one server reply with a typed payload T plus status code, retcode and message, filled by
 * Gson through the @SerializedName keys. When Gson honours @Expose, the status fields are read but
 * not written, so serializing emits only data.
 */
package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回数据的通用格式：{data, code, msg, retcode}
 */
public final class DataRsp<T> {
    /**
     * Initial value of both code fields; Gson builds instances through the default constructor, so
     * when a reply lacks code or retcode the field keeps this value.
     */
    public static final int DEFAULT_CODE = -99999;

    @SerializedName("code")
    @Expose(serialize = false)
    public int mCode = DEFAULT_CODE;
    @SerializedName("retcode")
    @Expose(serialize = false)
    public int mRetCode = DEFAULT_CODE;
    /**
     * Unlike the code fields it has no initializer, so a missing stat key leaves 0.
     */
    @SerializedName("stat")
    @Expose(serialize = false)
    @Deprecated
    public int mStat;
    @SerializedName("msg")
    @Expose(serialize = false)
    public String mMsg;
    @SerializedName("data")
    @Expose
    public T mData;

    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getRetCode() {
        return mRetCode;
    }

    @Deprecated
    public int getStat() {
        return mStat;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setData(T data) {
        mData = data;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setRetCode(int retCode) {
        mRetCode = retCode;
    }

    public void setStat(int stat) {
        mStat = stat;
    }

    @Override
    public String toString() {
        return "DataRsp{" +
                "mCode=" + mCode +
                ", mRetCode=" + mRetCode +
                ", mStat=" + mStat +
                ", mMsg='" + mMsg + '\'' +
                ", mData=" + mData +
                '}';
    }
}
