/*
 * Describes one schedule entry for display: content text, colour, start and end time strings, a
 * date held as a long and an all-day int. The full constructor passes the item type to BaseInfo
 * through setItemType.
 */
package com.vivo.vhome.nfc.model;

import com.vivo.vhome.db.BaseInfo;

public class NfcSchedule extends BaseInfo{

   private int mColor;
   private String mContent;

    private String mStartTime; //schedule开始的时间
    private String mEndTime;//schedule结束的时间

    private long mDate; //schedule的日期
    private int mAllday;


    /**
     * Leaves every field at its default (0 or null) and sets no item type.
     */
    public NfcSchedule() {

    }

    /**
     * The argument order is content, date, start, end, colour, type, which differs from the field
     * order. mAllday is not taken here and stays 0 until setAllday is called.
     */
    public NfcSchedule(String content, long date,  String startTime,String endTime,int color, int type) {
        this.mContent = content;
        this.mDate = date;
        this.mStartTime=startTime;
        this.mEndTime=endTime;
        this.mColor = color;
        setItemType(type);
    }


    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }


    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }


    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }


    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }


    public long getDate() {
        return mDate;
    }

    /**
     * The parameter is named time, but it replaces the stored date value.
     */
    public void setDate(long time) {
        this.mDate = time;
    }

    public int getAllday() {
        return mAllday;
    }

    public void setAllday(int allday) {
        this.mAllday = allday;
    }

    @Override
    public String toString() {
        return "NfcSchedule{" +
                "mContent='" + mContent + '\'' +
                ", mDate='" + mDate + '\'' +
                ", mStartTime='" + mStartTime + '\'' +
                ", mEndTime='" + mEndTime + '\'' +
                ", mColor=" + mColor + '\'' +
                ", mAllday=" + mAllday +
                '}';
    }
}
