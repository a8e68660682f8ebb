package com.vivo.healthservice.kit.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cloud authorisation's answer: the auth code handed to the app's redirect URL.
 */
public class AuthResult implements Parcelable {
    private String authCode;

    public AuthResult() {
    }

    protected AuthResult(Parcel in) {
        authCode = in.readString();
    }

    public static final Creator<AuthResult> CREATOR = new Creator<AuthResult>() {
        @Override
        public AuthResult createFromParcel(Parcel in) {
            return new AuthResult(in);
        }

        @Override
        public AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }
    };

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authCode);
    }
}
