/*
 * A Parcelable holder for one word of a command: its table id, slot type, recognised text and
 * confidence.
 */
package com.vivo.aisdk.net.intents;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 封装服务返回的词信息.
 * <p>表示服务返回的词信息.</p>
 * <pre>
 *     一条指令由一组词组成.
 *     单个词就是Word.
 * </pre>
 */
public class Word implements Parcelable {

    //根据表获取的ID.
    public int id;
    //slot类型,如联系人.
    public String slot;
    //语音识别的文本.
    public String word;
    //置信度.
    public int confidence;

    /**
     * Slot is normalised: null becomes "" and angle brackets are stripped, so "<contact>" becomes
     * "contact"; text is stored as given.
     */
    public Word(int id, String slot, String text, int confidence) {
        this.slot = (null == slot) ? "" : slot.replace("<", "").replace(">", "");
        this.id = id;
        word = text;
        this.confidence = confidence;
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing either order alone
     * would assign values to the wrong fields.
     */
    protected Word(Parcel in) {
        id = in.readInt();
        slot = in.readString();
        word = in.readString();
        confidence = in.readInt();
    }

    @Override
    public String toString() {
        return "Word{" +
                "id=" + id +
                ", slot='" + slot + '\'' +
                ", word='" + word + '\'' +
                ", confidence=" + confidence +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(slot);
        dest.writeString(word);
        dest.writeInt(confidence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild Word objects and arrays from a Parcel.
     */
    public static final Creator<Word> CREATOR = new Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel in) {
            return new Word(in);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };
}
