/*
 * Displays a long payload as a date and time in milliseconds since the epoch. The medium date and
 * time style uses the device's default locale and time zone.
 */
package com.vivo.healthservice.kit.bean.data.field.type;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.healthservice.kit.bean.data.Field;
import com.vivo.healthservice.kit.bean.data.Value;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳类型的指标值(Field)的类型类
 */
public final class TimestampFieldType extends CommonFieldType implements Parcelable {

    private static final String TG = "TimestampFieldType";
    public static final Creator<TimestampFieldType> CREATOR = new Creator<TimestampFieldType>() {
        @Override
        public TimestampFieldType createFromParcel(Parcel in) {
            return new TimestampFieldType(in);
        }

        @Override
        public TimestampFieldType[] newArray(int size) {
            return new TimestampFieldType[size];
        }
    };

    /**
     * The unit is fixed to "毫秒" and the type flag to 4. Neither value is used by this class's
     * display text.
     */
    public TimestampFieldType() {
        super("毫秒", 4);
    }

    protected TimestampFieldType(Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    public String valueToDisplayText(@NonNull Context context,@Nullable Value value, @Nullable Field field) {
        if (value == null) {
            return VALUE_ERROR;
        }
        // Reads the long view of the Value, not getValue, so a missing long gives VALUE_NULL.
        Long longValue = value.getLongValue();
        if (longValue == null) {
            return VALUE_NULL;
        }
        // A new formatter is made on every call, so calls from different threads share no
        // formatter state.
        return SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(longValue));
    }

}
