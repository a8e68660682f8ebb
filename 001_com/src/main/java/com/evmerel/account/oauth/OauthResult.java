/*
 * Carries the outcome of an authorization request: a status code and message plus the access
 * token, scope, expiry and code. Getters and setters expose each field, and Parcelable support
 * lets a result travel inside a Parcel between components or processes.
 */
package com.evmerel.account.oauth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 授权返回结果
 *
 */
public class OauthResult implements Parcelable{

    public int mStatusCode;

    public String mStatusMsg;

    public String mAccesstoken;

    public String mScope;

    public int mExpireIn;

    public String mCode;

    public OauthResult() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them (int, three strings, int,
     * string); changing one side without the other misreads every later field.
     */
    public OauthResult(Parcel in) {
        mStatusCode = in.readInt();
        mStatusMsg = in.readString();
        mAccesstoken = in.readString();
        mScope = in.readString();
        mExpireIn = in.readInt();
        mCode = in.readString();
    }

    public String getAccesstoken() {
        return mAccesstoken;
    }

    public String getCode() {
        return mCode;
    }

    public int getExpireIn() {
        return mExpireIn;
    }

    public String getScope() {
        return mScope;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMsg() {
        return mStatusMsg;
    }

    public void setAccesstoken(String accesstoken) {
        mAccesstoken = accesstoken;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setExpireIn(int expireIn) {
        mExpireIn = expireIn;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        mStatusMsg = statusMsg;
    }

    @Override
    public String toString() {
        // Strings are quoted, and a null one prints as 'null'; with only status 200 set, the
        // output is OauthResult{mStatusCode=200, mStatusMsg='null', mAccesstoken='null',
        // mScope='null', mExpireIn=0, mCode='null'}.
        final StringBuilder sb = new StringBuilder("OauthResult{");
        sb.append("mStatusCode=").append(mStatusCode);
        sb.append(", mStatusMsg='").append(mStatusMsg).append('\'');
        sb.append(", mAccesstoken='").append(mAccesstoken).append('\'');
        sb.append(", mScope='").append(mScope).append('\'');
        sb.append(", mExpireIn=").append(mExpireIn);
        sb.append(", mCode='").append(mCode).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 declares that none of the written fields are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatusCode);
        dest.writeString(mStatusMsg);
        dest.writeString(mAccesstoken);
        dest.writeString(mScope);
        dest.writeInt(mExpireIn);
        dest.writeString(mCode);
    }

    /**
     * Rebuilds results from a Parcel through the Parcel constructor, and allocates empty arrays
     * for typed array reads.
     */
    public static final Creator<OauthResult> CREATOR = new Creator<OauthResult>() {
        @Override
        public OauthResult createFromParcel(Parcel in) {
            return new OauthResult(in);
        }

        @Override
        public OauthResult[] newArray(int size) {
            return new OauthResult[size];
        }
    };
}
