/*
 * Carries the reply to an awareness request: identifiers, an action type, a payload string, a
 * message, a status code and an optional ApiStat. Being Parcelable, it can be written to and
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor move every field except the
 * ApiStat, and CREATOR rebuilds instances from a Parcel. toString prints every field, while
 * toSimpleString leaves out the payload.
 */
package com.vivo.aisdk.awareness.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.aisdk.model.ApiStat;

/**
 * description：
 *  返回请求结果
 *
 */
public class ResponseResult implements Parcelable {
    private int responseId;//回复id
    private String ver;//版本
    private int type;//请求动作类型

    private int bizId;//业务id
    private String data;//业务数据
    private String msg;//返回的message消息
    /**
     * The shown handlers treat 200 as success. They build 81002 for timeouts and 81000 for other
     * local failures.
     */
    private int code;//返回码
    /**
     * Not written to the Parcel, so a result rebuilt through CREATOR always has a null ApiStat.
     * SyncReqTask attaches it locally after the call.
     */
    private ApiStat mApiStat;


    public ApiStat getApiStat() {
        return mApiStat;
    }

    public void setApiStat(ApiStat apiStat) {
        this.mApiStat = apiStat;
    }

    public int getResponseId() {
        return responseId;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field.
        // Swapping two writes of the same kind, such as type and bizId, would silently exchange
        // their values.
        dest.writeInt(this.responseId);
        dest.writeString(this.ver);
        dest.writeInt(this.type);
        dest.writeInt(this.bizId);
        dest.writeString(this.data);
        dest.writeString(this.msg);
        dest.writeInt(this.code);
    }

    public ResponseResult() {
    }

    /**
     * Reads back in the order writeToParcel wrote: int, string, int, int, string, string, int.
     */
    protected ResponseResult(Parcel in) {
        this.responseId = in.readInt();
        this.ver = in.readString();
        this.type = in.readInt();
        this.bizId = in.readInt();
        this.data = in.readString();
        this.msg = in.readString();
        this.code = in.readInt();
    }

    public static final Creator<ResponseResult> CREATOR = new Creator<ResponseResult>() {
        @Override
        public ResponseResult createFromParcel(Parcel source) {
            return new ResponseResult(source);
        }

        @Override
        public ResponseResult[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcelable machinery to
            // fill.
            return new ResponseResult[size];
        }
    };

    @Override
    public String toString() {
        return "ResponseResult{" +
                "responseId=" + responseId +
                ", ver='" + ver + '\'' +
                ", type=" + type +
                ", bizId=" + bizId +
                ", data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", mApiStat=" + (mApiStat == null ? null : mApiStat.toString()) +
                '}';
    }

    /**
     * Same as toString but without the data field.
     */
    public String toSimpleString() {
        return "ResponseResult{" +
                "responseId=" + responseId +
                ", ver='" + ver + '\'' +
                ", type=" + type +
                ", bizId=" + bizId +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", mApiStat=" + (mApiStat == null ? null : mApiStat.toString()) +
                '}';
    }
}
