/*
 * Carries the settings of a dialog as a Parcelable so they can cross a process boundary: icon
 * references, title, message, three button labels and icons, and a cancelable flag. Setters return
 * the same instance, so a caller can chain them and pass the result on. writeToParcel and the
 * Parcel constructor must stay in lockstep: both handle the two ints first, then the five strings
 * in the same order, then the flag byte. Only those eight values travel, so an instance rebuilt by
 * CREATOR has all its Drawable fields null.
 */
package com.vivo.carlink.aidl_bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class CarDialogParams implements Parcelable {

    /**
     * A fresh instance defaults to zero and empty strings. A copy read from a Parcel gets whatever
     * was written instead, so a string set to null before writing comes back as null, not empty.
     */
    private int mIconId = 0;
    private Drawable mIcon;
    private int mIconAttrId = 0;
    private String  mTitle = "";
    private String  mMessage = "";

    private String  mPositiveButtonText = "";
    private Drawable mPositiveButtonIcon;
    private String  mNegativeButtonText = "";
    private Drawable mNegativeButtonIcon;
    private String  mNeutralButtonText = "";
    private Drawable mNeutralButtonIcon;
    private boolean mCancelable;

    public int getmIconId() {
        return mIconId;
    }

    public CarDialogParams setmIconId(int mIconId) {
        this.mIconId = mIconId;
        return this;
    }

    public Drawable getmIcon() {
        return mIcon;
    }

    public CarDialogParams setmIcon(Drawable mIcon) {
        this.mIcon = mIcon;
        return this;
    }

    public int getmIconAttrId() {
        return mIconAttrId;
    }

    public CarDialogParams setmIconAttrId(int mIconAttrId) {
        this.mIconAttrId = mIconAttrId;
        return this;
    }

    /**
     * The fields are Strings but are exposed as CharSequence, so callers can hand them straight to
     * text APIs. The setters still take a String.
     */
    public CharSequence getmTitle() {
        return mTitle;
    }

    public CharSequence getmMessage() {
        return mMessage;
    }

    public CharSequence getmPositiveButtonText() {
        return mPositiveButtonText;
    }

    public Drawable getmPositiveButtonIcon() {
        return mPositiveButtonIcon;
    }

    public CarDialogParams setmPositiveButtonIcon(Drawable mPositiveButtonIcon) {
        this.mPositiveButtonIcon = mPositiveButtonIcon;
        return this;
    }

    public CharSequence getmNegativeButtonText() {
        return mNegativeButtonText;
    }

    public Drawable getmNegativeButtonIcon() {
        return mNegativeButtonIcon;
    }

    public CarDialogParams setmNegativeButtonIcon(Drawable mNegativeButtonIcon) {
        this.mNegativeButtonIcon = mNegativeButtonIcon;
        return this;
    }

    public CharSequence getmNeutralButtonText() {
        return mNeutralButtonText;
    }

    public Drawable getmNeutralButtonIcon() {
        return mNeutralButtonIcon;
    }

    public CarDialogParams setmNeutralButtonIcon(Drawable mNeutralButtonIcon) {
        this.mNeutralButtonIcon = mNeutralButtonIcon;
        return this;
    }

    public boolean ismCancelable() {
        return mCancelable;
    }

    public CarDialogParams setmCancelable(boolean mCancelable) {
        this.mCancelable = mCancelable;
        return this;
    }

    /**
     * Accepts null, and writeString and readString carry a null through unchanged.
     */
    public CarDialogParams setmTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public CarDialogParams setmMessage(String mMessage) {
        this.mMessage = mMessage;
        return this;
    }

    public CarDialogParams setmPositiveButtonText(String mPositiveButtonText) {
        this.mPositiveButtonText = mPositiveButtonText;
        return this;
    }

    public CarDialogParams setmNegativeButtonText(String mNegativeButtonText) {
        this.mNegativeButtonText = mNegativeButtonText;
        return this;
    }

    public CarDialogParams setmNeutralButtonText(String mNeutralButtonText) {
        this.mNeutralButtonText = mNeutralButtonText;
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. Any field added, removed or moved must be changed the
        // same way in the Parcel constructor, or later fields are read from the wrong offsets.
        dest.writeInt(this.mIconId);
        dest.writeInt(this.mIconAttrId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mMessage);
        dest.writeString(this.mPositiveButtonText);
        dest.writeString(this.mNegativeButtonText);
        dest.writeString(this.mNeutralButtonText);
        // The boolean goes out as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.mCancelable ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets callers build and chain settings before sending, alongside the Parcel constructor.
     */
    public CarDialogParams() {
    }

    /**
     * Because it is protected, code outside the package and its subclasses reaches it only through
     * CREATOR.
     */
    protected CarDialogParams(Parcel in) {
        this.mIconId = in.readInt();
        this.mIconAttrId = in.readInt();
        this.mTitle = in.readString();
        this.mMessage = in.readString();
        this.mPositiveButtonText = in.readString();
        this.mNegativeButtonText = in.readString();
        this.mNeutralButtonText = in.readString();
        this.mCancelable = in.readByte() != 0;
    }

    @Override
    public String toString() {
        // Prints every field, including the Drawables through their own toString, so it also shows
        // values that never reach a Parcel.
        return "CarDialogParams{" +
                "mIconId=" + mIconId +
                ", mIcon=" + mIcon +
                ", mIconAttrId=" + mIconAttrId +
                ", mTitle='" + mTitle + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mPositiveButtonText='" + mPositiveButtonText + '\'' +
                ", mPositiveButtonIcon=" + mPositiveButtonIcon +
                ", mNegativeButtonText='" + mNegativeButtonText + '\'' +
                ", mNegativeButtonIcon=" + mNegativeButtonIcon +
                ", mNeutralButtonText='" + mNeutralButtonText + '\'' +
                ", mNeutralButtonIcon=" + mNeutralButtonIcon +
                ", mCancelable=" + mCancelable +
                '}';
    }

    /**
     * Required by the Parcelable contract. Its two overrides forward to newParams and
     * newParamsArray.
     */
    public static final Parcelable.Creator<CarDialogParams> CREATOR = new Parcelable.Creator<CarDialogParams>() {
        @Override
        public CarDialogParams createFromParcel(Parcel source) {
            return newParams(source);
        }

        @Override
        public CarDialogParams[] newArray(int size) {
            return newParamsArray(size);
        }

        public CarDialogParams newParams(Parcel source) {
            return new CarDialogParams(source);
        }

        public CarDialogParams[] newParamsArray(int size) {
            // Returns an array of nulls of the given size for the Parcel code to fill.
            return new CarDialogParams[size];
        }
    };

}
