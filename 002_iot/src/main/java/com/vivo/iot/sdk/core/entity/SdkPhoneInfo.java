/*
 * Holds the phone's screen size in physical pixels plus a game's package name and foreground
 * state, and moves that data either as a Parcelable or as JSON. toJson nests the four values under
 * a "phoneInfo" key in an object the caller supplies. parse reads that same shape back from a
 * string, so calling parse(obj.toString()) after toJson(obj) restores the values.
 */
package com.vivo.iot.sdk.core.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 手机及游戏信息类
 */
public class SdkPhoneInfo implements Parcelable {

    public int physicalHeightPx; //手机物理高度
    public int physicalWidthPx; //手机物理宽度
    public String gamePkg; //游戏包名
    public boolean gameForeground; //游戏前后台

    public SdkPhoneInfo() {
    }

    /**
     * The boolean travels as an int: writeToParcel writes 1 for true and 0 for false, and only 1
     * reads back as true.
     */
    protected SdkPhoneInfo(Parcel in) {
        physicalHeightPx = in.readInt();
        physicalWidthPx = in.readInt();
        gamePkg = in.readString();
        gameForeground = in.readInt() == 1;
    }

    public static final Creator<SdkPhoneInfo> CREATOR = new Creator<SdkPhoneInfo>() {
        @Override
        public SdkPhoneInfo createFromParcel(Parcel in) {
            return new SdkPhoneInfo(in);
        }

        @Override
        public SdkPhoneInfo[] newArray(int size) {
            return new SdkPhoneInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(physicalHeightPx);
        dest.writeInt(physicalWidthPx);
        dest.writeString(gamePkg);
        dest.writeInt(gameForeground ? 1 : 0);
    }

    @Override
    public String toString() {
        return null;
    }

    public int getPhysicalHeightPx() {
        return physicalHeightPx;
    }

    public void setPhysicalHeightPx(int physicalHeightPx) {
        this.physicalHeightPx = physicalHeightPx;
    }

    public int getPhysicalWidthPx() {
        return physicalWidthPx;
    }

    public void setPhysicalWidthPx(int physicalWidthPx) {
        this.physicalWidthPx = physicalWidthPx;
    }

    public String getGamePkg() {
        return gamePkg;
    }

    public void setGamePkg(String gamePkg) {
        this.gamePkg = gamePkg;
    }

    public boolean isGameForeground() {
        return gameForeground;
    }

    public void setGameForeground(boolean gameForeground) {
        this.gameForeground = gameForeground;
    }

    /**
     * Any existing "phoneInfo" entry in object is replaced. A null gamePkg is not stored, because
     * put with a null value removes the key, so parse later returns it as an empty string.
     */
    public void toJson(JSONObject object) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("physicalHeightPx", physicalHeightPx);
        jsonObject.put("physicalWidthPx", physicalWidthPx);
        jsonObject.put("gamePkg", gamePkg);
        jsonObject.put("gameForeground", gameForeground);
        object.put("phoneInfo", jsonObject);
    }

    /**
     * Returns null for a null or empty string and for text that is not JSON. It also returns null
     * when "phoneInfo" is missing, because the null inner object makes the first optInt call throw
     * into the catch. Missing inner keys fall back to 0, "" and false.
     */
    public static SdkPhoneInfo parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject phoneInfoObj = jsonObject.optJSONObject("phoneInfo");
            SdkPhoneInfo sdkPhoneInfo = new SdkPhoneInfo();
            sdkPhoneInfo.setPhysicalHeightPx(phoneInfoObj.optInt("physicalHeightPx"));
            sdkPhoneInfo.setPhysicalWidthPx(phoneInfoObj.optInt("physicalWidthPx"));
            sdkPhoneInfo.setGamePkg(phoneInfoObj.optString("gamePkg"));
            sdkPhoneInfo.setGameForeground(phoneInfoObj.optBoolean("gameForeground"));
            return sdkPhoneInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
