/*
 * Holds a user's profile: avatar URL, nickname, an app-private data string and an integer user
 * type. All are public fields whose setters assign directly, and toString prints each one, null
 * fields as "null".
 */
package com.vivo.im.user;

/**
 * 用户资料
 *
 */
public class UserData {


    public String mAvatarUrl;

    public String mNickName;

    public String mAppPrivateData;

    public int mUserType;

    public void setUserType(int userType) {
        mUserType = userType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public void setAppPrivateData(String appPrivateData) {
        this.mAppPrivateData = appPrivateData;
    }

    @Override
    public String toString() {
        return "UserData{"
                + "mAvatarUrl='" + mAvatarUrl + '\''
                + ", mNickName='" + mNickName + '\''
                + ", mAppPrivateData='" + mAppPrivateData + '\''
                + ", mUserType=" + mUserType
                + '}';
    }
}
