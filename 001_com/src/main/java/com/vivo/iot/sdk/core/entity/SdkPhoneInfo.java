/*
 * Holds the phone's physical screen height and width in pixels, a game package name, and whether
 * that game is in the foreground. The object travels as a Parcelable, with the boolean stored as
 * an int. It also converts to JSON: toJson nests the four values under a phoneInfo key of an
 * object the caller owns, and parse reads them back from a string of that shape.
 */
package com.vivo.iot.sdk.core.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class SdkPhoneInfo implements Parcelable {
    public SdkPhoneInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; any int other than 1 reads back as false.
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

    /**
     * These fields are public as well as having accessors, so code can change them directly.
     */
    public int physicalHeightPx;
    public int physicalWidthPx;
    public String gamePkg;
    public boolean gameForeground;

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

    /**
     * Adds or replaces the phoneInfo key on the given object and leaves its other keys alone. In
     * org.json, put with a null value removes the key, so a null gamePkg leaves no gamePkg entry
     * in the nested object.
     */
    public void toJson(JSONObject localJSONObject) throws Exception {
        JSONObject objectInfos = new JSONObject();
        objectInfos.put("physicalHeightPx", physicalHeightPx);
        objectInfos.put("physicalWidthPx", physicalWidthPx);
        objectInfos.put("gamePkg", gamePkg);
        objectInfos.put("gameForeground", gameForeground);
        localJSONObject.put("phoneInfo", objectInfos);
    }

    /**
     * Returns null for a null or empty string and for text that is not JSON. It also returns null
     * when phoneInfo is absent or not an object, because the next call on that null result throws
     * inside the try. Missing inner keys fall back to the opt defaults of 0, empty string and
     * false; for example, {"phoneInfo":{"gamePkg":"a"}} gives a 0 by 0 screen with gameForeground
     * false.
     */
    public static SdkPhoneInfo parse(String reportContensJson) {
        if (TextUtils.isEmpty(reportContensJson)) {
            return null;
        }
        try {
            JSONObject localJSONObject = new JSONObject(reportContensJson);
            JSONObject phoneInfo = localJSONObject.optJSONObject("phoneInfo");
            SdkPhoneInfo bean = new SdkPhoneInfo();
            bean.setPhysicalHeightPx(phoneInfo.optInt("physicalHeightPx"));
            bean.setPhysicalWidthPx(phoneInfo.optInt("physicalWidthPx"));
            bean.setGamePkg(phoneInfo.optString("gamePkg"));
            bean.setGameForeground(phoneInfo.optBoolean("gameForeground"));
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
