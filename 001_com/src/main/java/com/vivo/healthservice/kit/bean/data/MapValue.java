/*
 * Holds one typed value among several fields, plus a format code. Each setter writes its field and
 * switches format to its type. getValue uses format to pick which field to return, boxed, so only
 * the last set type is reported. Parceling copies all six fields whatever the format.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单个类型化的值,format 标记当前设置的是哪一种值
 * (1:int, 2:float, 3:double, 4:long, 5:String).
 */
public final class MapValue implements Parcelable {
    /**
     * Stays 0 until a setter runs. While it is 0, getValue returns null.
     */
    private int format;
    private int intValue;
    private float floatValue;
    private double doubleValue;
    private long longValue;
    private String strValue;

    public int getFormat() {
        return format;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * A later setter of another type changes format but leaves this field's old value. Example:
     * setIntValue(5) then setLongValue(7) gives format 4, getValue returns 7 as a Long, and
     * getIntValue still returns 5.
     */
    public void setIntValue(int intValue) {
        this.format = 1;
        this.intValue = intValue;
    }

    public float getFloatValue() {
        return floatValue;
    }

    public void setFloatValue(float floatValue) {
        this.format = 2;
        this.floatValue = floatValue;
    }

    public double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(double doubleValue) {
        this.format = 3;
        this.doubleValue = doubleValue;
    }

    public long getLongValue() {
        return longValue;
    }

    public void setLongValue(long longValue) {
        this.format = 4;
        this.longValue = longValue;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.format = 5;
        this.strValue = strValue;
    }

    /**
     * Any code other than 1 to 5 yields null, and format 5 with a null string also yields null.
     */
    public Object getValue() {
        if (1 == format) {
            return getIntValue();
        } else if (2 == format) {
            return getFloatValue();
        } else if (3 == format) {
            return getDoubleValue();
        } else if (4 == format) {
            return getLongValue();
        } else if (5 == format) {
            return getStrValue();
        }
        return null;
    }

    public static final Creator<MapValue> CREATOR = new Creator<MapValue>() {
        @Override
        public MapValue createFromParcel(Parcel source) {
            return new MapValue(source);
        }

        @Override
        public MapValue[] newArray(int size) {
            return new MapValue[size];
        }
    };

    public MapValue() {
    }

    protected MapValue(Parcel in) {
        format = in.readInt();
        intValue = in.readInt();
        floatValue = in.readFloat();
        doubleValue = in.readDouble();
        longValue = in.readLong();
        strValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this fixed order whatever the format, and the Parcel constructor
        // reads them in the same order. Changing one side alone misaligns every later field.
        dest.writeInt(format);
        dest.writeInt(intValue);
        dest.writeFloat(floatValue);
        dest.writeDouble(doubleValue);
        dest.writeLong(longValue);
        dest.writeString(strValue);
    }

    @Override
    public String toString() {
        return "MapValue{" +
                "format=" + format +
                ", intValue=" + intValue +
                ", floatValue=" + floatValue +
                ", doubleValue=" + doubleValue +
                ", longValue=" + longValue +
                ", strValue='" + strValue + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
