package com.vivo.iot.pluginsdk.ipc.health;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable step record from a plugin: type 1 carries single step, distance and calorie values,
 * other types carry arrays of them as strings.
 */
public class StepData implements Parcelable {

    private int type;
    /** 测量时间 */
    private String measurementTime;
    private String step;
    private String distance;
    private String calories;

    protected StepData(Parcel in) {
        type = in.readInt();
        measurementTime = in.readString();
        step = in.readString();
        distance = in.readString();
        calories = in.readString();
    }

    public static final Creator<StepData> CREATOR = new Creator<StepData>() {
        @Override
        public StepData createFromParcel(Parcel in) {
            return new StepData(in);
        }

        @Override
        public StepData[] newArray(int size) {
            return new StepData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(measurementTime);
        dest.writeString(step);
        dest.writeString(distance);
        dest.writeString(calories);
    }

    public int getType() {
        return type;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    public String getStep() {
        return step;
    }

    public String getDistance() {
        return distance;
    }

    public String getCalories() {
        return calories;
    }
}
