/*
 * Displays a minute count as the payload's toString followed directly by the raw unit text, with
 * no resource lookup or rounding. For example, 45 with unit U gives "45U". Missing Value and
 * missing payload map to VALUE_ERROR and VALUE_NULL as in the base class.
 */
package com.vivo.healthservice.kit.bean.data.field.type;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.healthservice.kit.bean.data.Field;
import com.vivo.healthservice.kit.bean.data.Value;

/**
 * 普通分钟类型的指标值(Field)的类型类，如：123分钟
 */
public final class MinuteFieldType extends CommonFieldType implements Parcelable {

    private static final String TG = "MinuteFieldType";

    /**
     * 普通分钟类型的指标值(Field)的类型类，如：123分钟
     *
     * @param nameUnit 单位
     * @param typeFlag 指标类型
     */
    public MinuteFieldType(@NonNull String nameUnit, int typeFlag) {
        super(nameUnit, typeFlag);
    }

    public MinuteFieldType(Parcel in) {
        super(in);
    }


    @NonNull
    @Override
    public String valueToDisplayText(@NonNull Context context,@Nullable Value value, @Nullable Field field) {
        if (value == null) {
            return VALUE_ERROR;
        }

        Object objValue = value.getValue();
        if (objValue == null) {
            return VALUE_NULL;
        }
        // Any payload type is accepted, and decimals are printed as the payload's toString renders
        // them.
        objValue = objValue.toString() + nameUnit;
        return objValue.toString();
    }

}
