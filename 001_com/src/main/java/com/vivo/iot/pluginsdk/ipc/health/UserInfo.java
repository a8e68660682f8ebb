package com.vivo.iot.pluginsdk.ipc.health;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable family member profile a plugin sends to be looked up or stored.
 */
public class UserInfo implements Parcelable {

    private String nickName;
    private String birthday;
    private int sex;
    private int bloodType;
    private int identity;
    private int familyMemberId;

    protected UserInfo(Parcel in) {
        nickName = in.readString();
        birthday = in.readString();
        sex = in.readInt();
        bloodType = in.readInt();
        identity = in.readInt();
        familyMemberId = in.readInt();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(birthday);
        dest.writeInt(sex);
        dest.writeInt(bloodType);
        dest.writeInt(identity);
        dest.writeInt(familyMemberId);
    }

    public String getNickName() {
        return nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public int getBloodType() {
        return bloodType;
    }

    public int getIdentity() {
        return identity;
    }

    public int getFamilyMemberId() {
        return familyMemberId;
    }
}
