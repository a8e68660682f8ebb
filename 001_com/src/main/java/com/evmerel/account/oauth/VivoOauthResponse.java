/*
 * Carries a WebviewOauthResponse binder across a Parcel so another component can report OAuth
 * results back. Only the binder is written, and reading yields a proxy through Stub.asInterface.
 * sendResult and endLoading forward to that interface, logging and swallowing any exception,
 * including a RemoteException from a dead remote. Both do nothing when the response is null.
 */
package com.evmerel.account.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmerel.account.aidl.WebviewOauthResponse;
import com.vivo.g.AccountSdkLog;

public class VivoOauthResponse implements Parcelable {

    /**
     * This raw Creator delegates to typed helpers so that newArray returns a real
     * VivoOauthResponse[] for typed array reads.
     */
    public static final Creator<VivoOauthResponse> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return parseResponse(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newResponseArray(size);
        }

        public VivoOauthResponse parseResponse(Parcel parcel) {
            return new VivoOauthResponse(parcel);
        }

        public VivoOauthResponse[] newResponseArray(int size) {
            return new VivoOauthResponse[size];
        }
    };
    private WebviewOauthResponse response;

    public VivoOauthResponse(WebviewOauthResponse response){
        this.response = response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This requires a non-null response, and the parceled form holds nothing but the binder.
        dest.writeStrongBinder(response.asBinder());
    }

    protected VivoOauthResponse(Parcel in) {
        // A null binder gives a null response, which makes sendResult and endLoading no-ops.
        response = WebviewOauthResponse.Stub.asInterface(in.readStrongBinder());
    }

    public void sendResult(OauthResult result) {
        if (response != null) {
            try {
                response.onResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                AccountSdkLog.logException("VivoOauthResponse", "", e);
            }
        }
    }

    public void endLoading() {
        if (response != null) {
            try {
                response.onEndLoading();
            } catch (Exception e) {
                e.printStackTrace();
                AccountSdkLog.logException("VivoOauthResponse", "", e);
            }
        }
    }
}
