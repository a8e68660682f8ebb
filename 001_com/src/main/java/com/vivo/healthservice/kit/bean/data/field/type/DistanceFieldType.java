/*
 * Formats a distance held as a float in the Value, assumed to be metres. Values of 10 and above
 * are shown in kilometres through the "unit_km" string resource. Smaller values use the
 * "plural_unit_m" plurals resource. Missing resources, negative values and a missing float all
 * produce VALUE_ERROR. The unit label this class reports is always the kilometre one.
 */
package com.vivo.healthservice.kit.bean.data.field.type;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.data.Field;
import com.vivo.healthservice.kit.bean.data.Value;

import java.text.DecimalFormat;

/**
 * 距离类型的指标值(Field)的类型类
 */
public final class DistanceFieldType extends CommonFieldType implements Parcelable {

    private static final String TG = "DistanceFieldType";
    public static final Creator<DistanceFieldType> CREATOR = new Creator<DistanceFieldType>() {
        @Override
        public DistanceFieldType createFromParcel(Parcel in) {
            return new DistanceFieldType(in);
        }

        @Override
        public DistanceFieldType[] newArray(int size) {
            return new DistanceFieldType[size];
        }
    };

    /**
     * The unit is fixed to "米" and the type flag to 2.
     */
    public DistanceFieldType() {
        super("米", 2);
    }

    protected DistanceFieldType(Parcel in) {
        super(in);
    }

    /**
     * 根据value显示相应的文字
     * 小于10显示米, 大于等于10显示千米
     *
     * @param value 指标值(Field)代表的对象
     * @return 返回具体展示的文字
     */
    @NonNull
    @Override
    public String valueToDisplayText(@NonNull Context context,@Nullable Value value, @Nullable Field field) {
        // Unlike the base class, a missing Value here gives VALUE_NULL.
        if (value == null) {
            VLog.e("UnitConvert", "distance value is null");
            return VALUE_NULL;
        }
        Float iValue = value.getFloatValue();

        if (iValue == null) {
            VLog.e("UnitConvert", "distance value invalid");
            return VALUE_ERROR;
        }

        if (iValue < 0) {
            VLog.e("UnitConvert", "distance value invalid");
            return VALUE_ERROR;
        }

        // Despite the class comment, the switch happens at 10 metres. For example, 1234 becomes
        // "1.23" inside the unit_km text, and 12 becomes "0.01".
        if (iValue >= 10) {
            int resId = context.getResources().getIdentifier("unit_km", "string", context.getPackageName());
            if (resId == 0) {
                VLog.e("UnitConvert", "no string resource of unit_km");
                return VALUE_ERROR;
            }
            return context.getResources().getString(resId, new DecimalFormat("0.##").format(iValue/1000f));
        } else {
            int resId = context.getResources().getIdentifier("plural_unit_m", "plurals", context.getPackageName());
            if (resId == 0) {
                VLog.e("UnitConvert", "no plurals resource of plural_unit_m");
                return VALUE_ERROR;
            }
            // Values below 0.05 would round to 0 under the "0.#" pattern, so they are forced to
            // "0.1". Other values keep one decimal, so 3.46 shows as "3.5".
            if(iValue <0.05){//过小的值显示为0.1
                return context.getResources().getQuantityString(resId, 2, "0.1");
            }else if(iValue==1){
                return context.getResources().getQuantityString(resId, 1, "1");
            }else {
                return context.getResources().getQuantityString(resId, 2, new DecimalFormat("0.#").format(iValue));
            }
        }
    }

    /**
     * 获取指标单位
     */
    @NonNull
    @Override
    public String fieldUnitName(@NonNull Context context) {
        // The km label is returned even for distances that would display in metres. Its leading
        // "1" is removed the same way as in the base class.
        int resId = context.getResources().getIdentifier("unit_km", "string", context.getPackageName());
        String unit = null;
        if (resId == 0) {
            VLog.e("UnitConvert", "no string resource of unit_km");
            return VALUE_ERROR;
        } else {
            //去掉格式化后开头的数字，只保留单位
            unit = context.getResources().getString(resId, "1");
                if (unit.length() > 0) {
                    unit = unit.substring(1);
                }
        }
        return unit;
    }
}
