/*
 * Describes one date header row: day, weekday and lunar date strings plus an is-today flag. The
 * constructor hands the row's item type to BaseInfo through setItemType.
 */
package com.vivo.vhome.nfc.model;

import com.vivo.vhome.db.BaseInfo;

public class NfcScheduleDate extends BaseInfo {

    private String mDay;
    private String mWeek;
    private String mLunar;
    private boolean mIsToday;

    /**
     * This is the only constructor, so every instance receives all four values and an item type
     * when it is created.
     */
    public NfcScheduleDate(String day, String week, String lunar, boolean isToday, int type) {
        this.mDay = day;
        this.mWeek = week;
        this.mLunar = lunar;
        this.mIsToday = isToday;
        setItemType(type);
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String day) {
        this.mDay = day;
    }

    public String getWeek() {
        return mWeek;
    }

    public void setWeek(String week) {
        this.mWeek = week;
    }

    public String getLunar() {
        return mLunar;
    }

    public void setLunar(String lunar) {
        this.mLunar = lunar;
    }

    public boolean getIsToday() {
        return mIsToday;
    }

    public void setIsToday(boolean isToday) {
        this.mIsToday = isToday;
    }

    @Override
    public String toString() {
        // Prints the boolean inside quotes, for example isToday='true'.
        return "NfcScheduleDate{" +
                "day='" + mDay + '\'' +
                ", week='" + mWeek + '\'' +
                ", lunar='" + mLunar + '\'' +
                ", isToday='" + mIsToday + '\'' +
                '}';
    }
}
