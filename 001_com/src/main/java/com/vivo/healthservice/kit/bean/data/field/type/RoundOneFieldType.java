/*
 * Displays float or double payloads rounded to at most one decimal, followed by a unit label from
 * fieldUnitName, where the plural form follows the integer part. Format codes other than 2 and 3,
 * or a missing float or double, fall back to the payload's toString plus the raw unit text.
 */
package com.vivo.healthservice.kit.bean.data.field.type;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.healthservice.kit.bean.data.Field;
import com.vivo.healthservice.kit.bean.data.Value;

import java.text.DecimalFormat;

/**
 * 保留一位小数的指标值(Field)的类型类
 */
public final class RoundOneFieldType extends CommonFieldType implements Parcelable {

    private static final String TG = "RoundOneFieldType";

    /**
     * 保留一位小数的指标值(Field)的类型类
     *
     * @param nameUnit 单位
     * @param typeFlag 指标类型
     */
    public RoundOneFieldType(@NonNull String nameUnit, int typeFlag) {
        super(nameUnit, typeFlag);
    }

    public RoundOneFieldType(Parcel in) {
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
        if (objValue instanceof Number) {
            // With "0.#", 7.26 shows as "7.3" and 4.0 as "4". The integer part, 7 or 4, picks the
            // plural form.
            if (value.getFormat() == 2 && value.getFloatValue() != null) {
                objValue = new DecimalFormat("0.#").format(value.getFloatValue()) + fieldUnitName(context,value.getFloatValue().intValue());
            } else if (value.getFormat() == 3 && value.getDoubleValue() != null) {
                objValue = new DecimalFormat("0.#").format(value.getDoubleValue()) + fieldUnitName(context,value.getDoubleValue().intValue());
            } else {
                // Unlike the base class, format codes 1 and 4 get no resource lookup here, so a
                // resource-named unit appears as its raw name.
                objValue = objValue.toString() + nameUnit;
            }
        } else {
            objValue = objValue.toString() + nameUnit;
        }
        return objValue.toString();
    }

}
