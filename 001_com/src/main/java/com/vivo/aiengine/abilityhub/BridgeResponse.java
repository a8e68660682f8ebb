/*
 * Parcelable reply to a bridge request: result code, message, callback id, response id and
 * payload, held as fields with getters and setters. Unlike the request's, its parcel constructor
 * is public, and it reads fields in exactly the order writeToParcel writes them.
 */
package com.vivo.aiengine.abilityhub;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class BridgeResponse implements Parcelable {

    private int mRespCode; //Ipc 请求的返回码;
    private String mRespMsg; // 返回消息
    private int mCallbackId;
    private int mResponseId;
    private String mPayload; // data

    public BridgeResponse() {}

    /**
     * The order is int, string, int, int, string; a mismatch with writeToParcel would misread
     * every field that follows.
     */
    public BridgeResponse(Parcel in) {
        mRespCode = in.readInt();
        mRespMsg = in.readString();
        mCallbackId = in.readInt();
        mResponseId = in.readInt();
        mPayload = in.readString();
    }

    public static final Creator<BridgeResponse> CREATOR = new Creator<BridgeResponse>() {
        @Override
        public BridgeResponse createFromParcel(Parcel in) {
            return new BridgeResponse(in);
        }

        @Override
        public BridgeResponse[] newArray(int size) {
            return new BridgeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRespCode);
        dest.writeString(mRespMsg);
        dest.writeInt(mCallbackId);
        dest.writeInt(mResponseId);
        dest.writeString(mPayload);
    }

    public int getRespCode() {
        return mRespCode;
    }

    public void setRespCode(int respCode) {
        mRespCode = respCode;
    }

    public String getRespMsg() {
        return mRespMsg;
    }

    public void setRespMsg(String respMsg) {
        mRespMsg = respMsg;
    }

    public int getResponseId() {
        return mResponseId;
    }

    public void setResponseId(int responseId) {
        mResponseId = responseId;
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
