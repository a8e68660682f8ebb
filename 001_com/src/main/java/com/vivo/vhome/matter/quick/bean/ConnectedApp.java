package com.vivo.vhome.matter.quick.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app (another fabric) that a Matter device is connected to: its fabric index as the id, and
 * its fabric label, or the vendor id in hex when it has none, as the name. Parcelable, as the
 * Matter screens hand the list to each other in intent extras.
 */
public class ConnectedApp implements Parcelable {
    private String id;
    private String appName;

    public ConnectedApp() {
    }

    protected ConnectedApp(Parcel in) {
        id = in.readString();
        appName = in.readString();
    }

    public static final Creator<ConnectedApp> CREATOR = new Creator<ConnectedApp>() {
        @Override
        public ConnectedApp createFromParcel(Parcel in) {
            return new ConnectedApp(in);
        }

        @Override
        public ConnectedApp[] newArray(int size) {
            return new ConnectedApp[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(appName);
    }
}
