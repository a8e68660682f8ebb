/*
 * Parcelable request sent to the remote card service: an action, an app id, a method name, a JSON
 * extra and a timeout, plus a callback binder that stays on the local side. Instances come from
 * the Builder, from the setters, or from the parcel constructor. writeToParcel and that
 * constructor must keep the same field order, and the extra travels as its JSON text. The callback
 * is never written to the parcel, so the service receives it as a separate argument.
 */
package com.vivo.card.hybridcard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardMessage implements Parcelable {
    /**
     * Creator that Parcel uses to rebuild messages on the receiving side; both Object-returning
     * methods delegate to the typed helpers below.
     */
    public static final Creator<CardMessage> CREATOR = new Creator() {
        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        public Object[] newArray(int size) {
            return createArray(size);
        }

        public CardMessage parseFromParcel(Parcel source) {
            return new CardMessage(source);
        }

        public CardMessage[] createArray(int size) {
            return new CardMessage[size];
        }
    };
    private static final long DEF_TIMEOUT = 30000;
    private String mAction;
    private String mAppId;
    private ICardCallback mCallback;
    private JSONObject mExtra;
    private String mMethod;
    /**
     * Defaults to 30000, the same value the Builder starts with.
     */
    private long mTimeout = 30000;

    /**
     * build() fills in defaults: a null action or app id becomes an empty string, and a missing
     * extra becomes an empty JSONObject. Built messages therefore never carry null for those three
     * fields, while method may stay null.
     */
    public static class Builder {
        private String action;
        private String appId;
        private JSONObject extra;
        private String method;
        private long timeout = 30000;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public CardMessage build() {
            if (this.action == null) {
                this.action = "";
            }
            if (this.appId == null) {
                this.appId = "";
            }
            if (this.extra == null) {
                this.extra = new JSONObject();
            }
            return new CardMessage(this);
        }
    }

    public CardMessage() {
    }

    public int describeContents() {
        return 0;
    }

    public void setCallback(ICardCallback callback) {
        this.mCallback = callback;
    }

    public ICardCallback getCallback() {
        return this.mCallback;
    }

    public long getTimeout() {
        return this.mTimeout;
    }

    public void setTimeout(long timeout) {
        this.mTimeout = timeout;
    }

    public JSONObject getExtra() {
        return this.mExtra;
    }

    public String getAction() {
        return this.mAction;
    }

    public String getAppId() {
        return this.mAppId;
    }

    public void setExtra(JSONObject extra) {
        this.mExtra = extra;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public String getMethod() {
        return this.mMethod;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }

    public CardMessage(Builder builder) {
        this.mAction = builder.action;
        this.mAppId = builder.appId;
        this.mExtra = builder.extra;
        this.mTimeout = builder.timeout;
        this.mMethod = builder.method;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: timeout, action, app id,
     * extra text, method.
     */
    protected CardMessage(Parcel in) {
        this.mTimeout = in.readLong();
        this.mAction = in.readString();
        this.mAppId = in.readString();
        String jsonString = in.readString();
        // Null or empty extra text leaves mExtra null. Malformed JSON is printed and also leaves
        // it null, but reading continues so the method string is still consumed in order.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                this.mExtra = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.mMethod = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mTimeout);
        dest.writeString(this.mAction);
        dest.writeString(this.mAppId);
        // A null extra is written as a null string, which the reading constructor turns back into
        // a null mExtra.
        dest.writeString(this.mExtra != null ? this.mExtra.toString() : null);
        dest.writeString(this.mMethod);
    }

    /**
     * Leaves out the app id and the timeout; a null extra prints as empty text.
     */
    public String toString() {
        String extraString = "";
        if (this.mExtra != null) {
            extraString = this.mExtra.toString();
        }
        return "CardMessage { action = " + this.mAction + ",method = " + this.mMethod + ", mExtra = " + extraString + " }";
    }
}
