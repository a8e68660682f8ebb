/*
 * Bundles a package name, a transfer-scene flag and an extra string into a Parcelable. The Parcel
 * constructor, readFromParcel and writeToParcel exchange packageName, isTransferScene and extra in
 * that order, with the flag stored as one byte, 1 or 0. CREATOR passes unparceling to the Parcel
 * constructor. isPassive is set and read only through its accessors.
 */
package com.vivo.connbase.nfc;

import android.os.Parcel;
import android.os.Parcelable;

public class Scene implements Parcelable {
    private String packageName;
    private boolean isTransferScene;
    private String extra;
    private boolean isPassive;

    /**
     * Leaves the strings null and both flags false until the setters are called.
     */
    public Scene() {
    }

    /**
     * Matches the write order in writeToParcel; any nonzero flag byte reads as true.
     */
    public Scene(Parcel in) {
        packageName = in.readString();
        isTransferScene = in.readByte() != 0;
        extra = in.readString();
    }

    /**
     * isPassive is not set here, so it starts as false.
     */
    public Scene(String packageName, boolean isTransferScene, String extra) {
        this.packageName = packageName;
        this.isTransferScene = isTransferScene;
        this.extra = extra;
    }

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getExtra() {
        return extra;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isPassive() {
        return isPassive;
    }

    public boolean isTransferScene() {
        return isTransferScene;
    }

    /**
     * Refills this instance in place, in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        packageName = parcel.readString();
        isTransferScene = parcel.readByte() != 0;
        extra = parcel.readString();
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPassive(boolean passive) {
        isPassive = passive;
    }

    public void setTransferScene(boolean transferScene) {
        isTransferScene = transferScene;
    }

    @Override
    public String toString() {
        return "Scene{" +
                "packageName='" + packageName + '\'' +
                ", isTransferScene=" + isTransferScene +
                ", extra='" + extra + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(packageName);
        // Encodes the flag as 1 or 0 in a single byte.
        parcel.writeByte((byte) (isTransferScene ? 1 : 0));
        parcel.writeString(extra);
    }

}
