/*
 * Holds one speech recognition result: its text, whether it is the last result, whether it came
 * from the local engine, and a confidence value. The parcel constructor reads the four fields in
 * the order writeToParcel writes them, with each boolean stored as one byte. RecognizeCallback's
 * onResult carries instances of it across processes this way.
 */
package com.vivo.agentsdk.speech;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: Result of ASR
 */
public class AsrOutput implements Parcelable {
    public static final Creator<AsrOutput> CREATOR = new Creator<AsrOutput>() {
        @Override
        public AsrOutput createFromParcel(Parcel in) {
            return new AsrOutput(in);
        }

        @Override
        public AsrOutput[] newArray(int size) {
            return new AsrOutput[size];
        }
    };
    /**
     * The result text of ASR
     */
    private String text;
    /**
     * Whether this is the final sentence recognition result
     */
    private boolean last;
    /**
     * Recognized by local engine
     */
    private boolean local;
    /**
     * Confidence of result
     */
    private int confidence = 0;

    /**
     * Reading order must mirror writeToParcel; each flag byte becomes true when it is non-zero.
     */
    protected AsrOutput(Parcel in) {
        text = in.readString();
        last = in.readByte() != 0;
        local = in.readByte() != 0;
        confidence = in.readInt();
    }

    /**
     * Values are stored as given, with no checks, so text may be null and confidence takes any
     * int.
     */
    public AsrOutput(String text, boolean last, boolean local, int confidence) {
        this.text = text;
        this.last = last;
        this.local = local;
        this.confidence = confidence;
    }

    public String getText() {
        return text;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isLocal() {
        return local;
    }

    public int getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        // The label printed here is AsrResult, not the class name, which matters when searching
        // logs.
        return "AsrResult{" +
                "text='" + text + '\'' +
                ", isLast=" + last +
                ", local=" + local +
                ", confidence=" + confidence +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null text is written as a null string and read back as null by the parcel constructor.
        parcel.writeString(text);
        parcel.writeByte((byte) (last ? 1 : 0));
        parcel.writeByte((byte) (local ? 1 : 0));
        parcel.writeInt(confidence);
    }
}
