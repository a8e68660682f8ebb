/*
 * Displays an integer-valued field as a whole number followed by its unit. For numeric payloads
 * the unit comes from fieldUnitName with the value's int part, so a value of 1 takes the singular
 * plural form and any other value the plural form. Non-numeric payloads get the raw unit text
 * appended.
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
 * 普通长整型的指标值(Field)的类型类
 */
public final class LongFieldType extends CommonFieldType implements Parcelable {

    private static final String TG = "LongFieldType";

    /**
     * 普通长整型的指标值(Field)的类型类
     *
     * @param nameUnit 单位
     * @param typeFlag 指标类型
     */
    public LongFieldType(@NonNull String nameUnit, int typeFlag) {
        super(nameUnit, typeFlag);
    }

    public LongFieldType(Parcel in) {
        super(in);
    }

    /**
     * 根据value显示相应的文字
     *
     * @param value 指标值(Field)代表的对象
     * @return 返回具体展示的文字
     */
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
        Number number = null;
        String tmpUnit = "";
        // The number is printed as a long, but the plural choice uses intValue, which can differ
        // for values outside the int range.
        if (objValue instanceof Number) {
            number = (Number) objValue;
            if (null != number) {
                tmpUnit = fieldUnitName(context,number.intValue());
                objValue = number.longValue() + tmpUnit;
            } else {
                objValue = objValue.toString() + nameUnit;
            }
        } else {
            // A payload that is not a Number is shown through its toString.
            objValue = objValue.toString() + nameUnit;
        }

        return objValue.toString();

    }

}
