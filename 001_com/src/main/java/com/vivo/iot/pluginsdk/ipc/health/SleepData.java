/*
 * Carries one sleep analysis record between processes as an Android Parcelable: an analysis time,
 * the xLabels and yValues strings, and the sleep and awakening times as longs. writeToParcel
 * writes the three strings and then the two longs, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order.
 */
package com.vivo.iot.pluginsdk.ipc.health;

import android.os.Parcel;
import android.os.Parcelable;

public class SleepData implements Parcelable {

    /** 分析时间 */
    private String analysisTime;
    /** 睡眠深浅数据 */
    private String xLabels;
    /** 睡眠分析参考值的Y坐标轴 */
    private String yValues;
    /** 入睡时间 */
    private long sleepTime;
    /** 醒来时间 */
    private long awakeningTime;

    /**
     * The strings stay null and both times stay 0 until they are set.
     */
    public SleepData() {
    }

    public SleepData(String analysisTime, String xLabels, String yValues, long sleepTime, long awakeningTime) {
        this.analysisTime = analysisTime;
        this.xLabels = xLabels;
        this.yValues = yValues;
        this.sleepTime = sleepTime;
        this.awakeningTime = awakeningTime;
    }

    /**
     * Both times must use readLong to match writeLong, and sleepTime must come before
     * awakeningTime; otherwise the two values swap or are misread.
     */
    protected SleepData(Parcel in) {
        analysisTime = in.readString();
        xLabels = in.readString();
        yValues = in.readString();
        sleepTime = in.readLong();
        awakeningTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(analysisTime);
        dest.writeString(xLabels);
        dest.writeString(yValues);
        dest.writeLong(sleepTime);
        dest.writeLong(awakeningTime);
    }

    /**
     * Android uses this field, found by the name CREATOR, to rebuild instances from a Parcel and
     * to allocate typed arrays.
     */
    public static final Creator<SleepData> CREATOR = new Creator<SleepData>() {
        @Override
        public SleepData createFromParcel(Parcel in) {
            return new SleepData(in);
        }

        @Override
        public SleepData[] newArray(int size) {
            return new SleepData[size];
        }
    };

    public String getAnalysisTime() {
        return analysisTime;
    }

    public void setAnalysisTime(String analysisTime) {
        this.analysisTime = analysisTime;
    }

    public String getxLabels() {
        return xLabels;
    }

    public void setxLabels(String xLabels) {
        this.xLabels = xLabels;
    }

    public String getyValues() {
        return yValues;
    }

    public void setyValues(String yValues) {
        this.yValues = yValues;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public long getAwakeningTime() {
        return awakeningTime;
    }

    public void setAwakeningTime(long awakeningTime) {
        this.awakeningTime = awakeningTime;
    }

    @Override
    public String toString() {
        // The two times appear as raw long numbers, not as formatted dates.
        return "SleepData{" +
                "analysisTime='" + analysisTime + '\'' +
                ", xLabels='" + xLabels + '\'' +
                ", yValues='" + yValues + '\'' +
                ", sleepTime=" + sleepTime +
                ", awakeningTime=" + awakeningTime +
                '}';
    }
}
