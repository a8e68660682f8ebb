/*
 * Parcelable record that carries one sleep analysis across processes: when the analysis was
 * uploaded, chart axis labels and values stored as JSON-style array strings, total sleep minutes,
 * and the number of awakenings. The class only stores and copies these values and never parses or
 * checks the arrays. Parcel reads are positional, so the Parcel constructor must read the fields
 * in exactly the order writeToParcel writes them.
 */
package com.vivo.iot.pluginsdk.ipc.health;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 睡眠数据bean
 */
public class SleepData implements Parcelable {

    // 后台上传睡眠分析结果的时间
    private String analysisTime;

    // 前端坐标x轴label，eg:["00:00:00","00:00:30","00:01:00","00:01:30","00:02:00","00:02:30","00:03:00","00:03:30","00:04:00","00:04:30","00:05:00","00:05:30"]
    private String xLabels;

    // 清醒状态0，浅度睡眠1，深度睡眠2，前端坐标y轴value，eg:[0,1,2,2,1,1,2,1,1,2,1,1]
    private String yValues;

    // 睡眠时间（分钟）eg:1332
    private long sleepTime;

    // 醒来次数, eg:23
    private long awakeningTime;

    /**
     * The two counts start at 0 and the strings start null until set.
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
     * Reads three strings and then two longs. Reading a long where a string was written would
     * misalign every later field, so this order must track writeToParcel.
     */
    protected SleepData(Parcel in) {
        analysisTime = in.readString();
        xLabels = in.readString();
        yValues = in.readString();
        sleepTime = in.readLong();
        awakeningTime = in.readLong();
    }

    /**
     * Required by Parcelable for rebuilding instances and arrays from a Parcel.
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

    /**
     * Returns the raw array text unchanged. Splitting it and pairing each label with its yValues
     * entry is up to the caller.
     */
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
    public int describeContents() {
        return 0;
    }

    /**
     * Writes analysisTime, xLabels, yValues, sleepTime and awakeningTime in that order, matching
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(analysisTime);
        dest.writeString(xLabels);
        dest.writeString(yValues);
        dest.writeLong(sleepTime);
        dest.writeLong(awakeningTime);
    }

    /**
     * Includes the full label and value strings, so the output grows with the number of chart
     * points.
     */
    @Override
    public String toString() {
        return "SleepData{" +
                "analysisTime='" + analysisTime + '\'' +
                ", xLabels='" + xLabels + '\'' +
                ", yValues='" + yValues + '\'' +
                ", sleepTime=" + sleepTime +
                ", awakeningTime=" + awakeningTime +
                '}';
    }

}
