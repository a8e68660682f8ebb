/*
 * Extends the operation card with an effective start and end time and makes it Parcelable. Fields
 * such as cardId, cardType and productId are inherited and written here directly, so the writer
 * and the Parcel constructor together define the byte layout. The Creator rebuilds an instance
 * through the protected Parcel constructor.
 */
package com.vivo.vhome.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 智能场景卡片info
 */
public class IntelligenceCardInfo extends OperationCardInfo {
    private static final String TAG = "IntelligenceCardInfo";
    /**
     * 生效开始时间
     */
    private long mEffectiveStart;
    /**
     * 生效结束时间
     */
    private long mEffectiveEnd;

    public long getEffectiveStart() {
        return mEffectiveStart;
    }

    public void setEffectiveStart(long effectiveStart) {
        mEffectiveStart = effectiveStart;
    }

    public long getEffectiveEnd() {
        return mEffectiveEnd;
    }

    public void setEffectiveEnd(long effectiveEnd) {
        mEffectiveEnd = effectiveEnd;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the card id, type, both images, the button remark, the URL, both titles, both
        // effective times, the source, the activity id and the collected value. actionType,
        // cardSnapShotId, productId, grade and the showing, reported, share and push flags are not
        // compared, so two cards that differ only in those are equal.
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an object of a subclass never equals an
        // IntelligenceCardInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IntelligenceCardInfo that = (IntelligenceCardInfo) o;
        return cardId == that.cardId
                && Objects.equals(cardType, that.cardType)
                && Objects.equals(cardImg, that.cardImg)
                && Objects.equals(btnRemark, that.btnRemark)
                && Objects.equals(redirectUrl, that.redirectUrl)
                && Objects.equals(title, that.title)
                && Objects.equals(subTitle, that.subTitle)
                && Objects.equals(mEffectiveStart, that.mEffectiveStart)
                && Objects.equals(mEffectiveEnd, that.mEffectiveEnd)
                && Objects.equals(mCardSmallImg, that.mCardSmallImg)
                && Objects.equals(mSource, that.mSource)
                && Objects.equals(mOpActId, that.mOpActId)
                && Objects.equals(mCollected, that.mCollected);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field, so
        // a new field has to be added at the same position in both.
        dest.writeInt(this.cardId);
        dest.writeString(this.cardType);
        dest.writeString(this.cardImg);
        dest.writeString(this.btnRemark);
        dest.writeString(this.redirectUrl);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.actionType);
        dest.writeString(this.cardSnapShotId);
        // writeValue rather than writeLong, so a null productId survives the round trip.
        dest.writeValue(this.productId);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        dest.writeByte(this.isShowing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasReported ? (byte) 1 : (byte) 0);
        dest.writeInt(this.grade);
        dest.writeByte(this.canShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromPush ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mEffectiveStart);
        dest.writeLong(this.mEffectiveEnd);
        dest.writeInt(this.mSource);
        dest.writeString(this.mCardSmallImg);
        dest.writeString(this.mOpActId);
        dest.writeInt(this.mCollected);
    }

    public IntelligenceCardInfo() {
    }

    protected IntelligenceCardInfo(Parcel in) {
        this.cardId = in.readInt();
        this.cardType = in.readString();
        this.cardImg = in.readString();
        this.btnRemark = in.readString();
        this.redirectUrl = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.actionType = in.readString();
        this.cardSnapShotId = in.readString();
        // Read with Long's class loader and cast, to match the writeValue call, so a null comes
        // back as null.
        this.productId = (Long) in.readValue(Long.class.getClassLoader());
        this.isShowing = in.readByte() != 0;
        this.hasReported = in.readByte() != 0;
        this.grade = in.readInt();
        this.canShare = in.readByte() != 0;
        this.fromPush = in.readByte() != 0;
        this.mEffectiveStart = in.readLong();
        this.mEffectiveEnd = in.readLong();
        this.mSource = in.readInt();
        this.mCardSmallImg = in.readString();
        this.mOpActId = in.readString();
        this.mCollected = in.readInt();
    }

    public static final Parcelable.Creator<IntelligenceCardInfo> CREATOR = new Parcelable.Creator<IntelligenceCardInfo>() {
        @Override
        public IntelligenceCardInfo createFromParcel(Parcel source) {
            return new IntelligenceCardInfo(source);
        }

        @Override
        public IntelligenceCardInfo[] newArray(int size) {
            return new IntelligenceCardInfo[size];
        }
    };
}
