/*
 * Carries a push message's jump target (title, skip type, skip content and push id) as a
 * Parcelable, so it can travel in intents and bundles to PushJumpControl, which reads it to choose
 * a page.
 */
package com.vivo.vhome.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 推送消息的跳转信息
 */
public class PushJumpInfo implements Parcelable {
    /**
     * 标题
     */
    private String title;

    /**
     * 跳转类型
     */
    private int skipType;

    /**
     * 跳转内容
     */
    private String skipContent;

    /**
     * 推送消息id
     */
    private String pushId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String linkUrl) {
        this.skipContent = linkUrl;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public String toString() {
        return "PushJumpInfo{" +
                "title=" + title +
                ", skipType='" + skipType + '\'' +
                ", skipContent='" + skipContent + '\'' +
                ", pushId='" + pushId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (title, skipType, skipContent, pushId) must match the read order in
        // the Parcel constructor; a new field has to go in the same position in both.
        dest.writeString(this.title);
        dest.writeInt(this.skipType);
        dest.writeString(this.skipContent);
        dest.writeString(this.pushId);
    }

    /**
     * No-argument constructor for callers that fill the fields through the setters.
     */
    public PushJumpInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a mismatch would shift
     * values into the wrong fields.
     */
    protected PushJumpInfo(Parcel in) {
        this.title = in.readString();
        this.skipType = in.readInt();
        this.skipContent = in.readString();
        this.pushId = in.readString();
    }

    /**
     * The platform looks up this static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PushJumpInfo> CREATOR = new Parcelable.Creator<PushJumpInfo>() {
        @Override
        public PushJumpInfo createFromParcel(Parcel source) {
            return new PushJumpInfo(source);
        }

        @Override
        public PushJumpInfo[] newArray(int size) {
            return new PushJumpInfo[size];
        }
    };
}
