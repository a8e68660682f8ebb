/*
 * Turns a stored Value into display text, and reports a unit label alone, for a measured field;
 * subclasses override valueToDisplayText for their own rules. The choice of path rests on
 * nameUnit's prefix. A prefix of "plural_unit" uses an Android plurals resource and "unit" uses a
 * string resource, each found by name in the caller's package. The exact value "array" picks an
 * entry of a string-array resource named "array_" plus the field name. Any other unit text is
 * appended to the number as it stands. Instances travel in a Parcel as nameUnit followed by
 * typeFlag.
 */
package com.vivo.healthservice.kit.bean.data.field.type;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.data.Field;
import com.vivo.healthservice.kit.bean.data.Value;

import java.text.DecimalFormat;

/**
 * 指标值(Field)的类型
 * 非基础类型指标的类型类需要继承本类
 */
public class CommonFieldType implements Parcelable {

    /**
     * 指标值 error
     */
    public static final String VALUE_ERROR = "error";

    /**
     * 指标值 null
     */
    public static final String VALUE_NULL = "null";
    /**
     * Shared by every subclass through the static field lookup, so a subclass without its own
     * CREATOR rebuilds a CommonFieldType from the Parcel.
     */
    private static final String TG = "CommonFieldType";
    public static final Creator<CommonFieldType> CREATOR = new Creator<CommonFieldType>() {
        @Override
        public CommonFieldType createFromParcel(Parcel in) {
            return new CommonFieldType(in);
        }

        @Override
        public CommonFieldType[] newArray(int size) {
            return new CommonFieldType[size];
        }
    };

    /**
     * 单位
     */
    protected final String nameUnit;

    /**
     * 指标类型
     *
     * @see
     * TimestampFieldType
     * LongFieldType
     * DistanceFieldType
     */
    private final int typeFlag;

    /**
     * Neither argument is checked here, while getNameUnit and both fieldUnitName overloads read
     * nameUnit as non-null.
     */
    public CommonFieldType(String nameUnit, int typeFlag) {
        this.nameUnit = nameUnit;
        this.typeFlag = typeFlag;

    }

    /**
     * 单位
     */
    @NonNull
    public String getNameUnit() {
        return nameUnit;
    }

    /**
     * 指标类型
     *
     * @return 指标类型
     */
    public int getTypeFlag() {
        return typeFlag;
    }

    /**
     * 根据value显示相应的文字
     *
     * @param value 指标值(Field)代表的对象
     * @return 返回具体展示的文字
     */
    public String valueToDisplayText(Context context, Value value, Field field) {
        // A Value that is missing yields VALUE_ERROR, while a Value whose payload is missing
        // yields VALUE_NULL.
        if (value == null) {
            return VALUE_ERROR;
        }
        Object objValue = value.getValue();
        if (objValue == null) {
            return VALUE_NULL;
        }
        Number number = null;
        if (objValue instanceof Number) {
            number = (Number) objValue;
            // Format codes 1 and 4 take the integer path, with any fraction cut off by intValue.
            // With a non-empty unit, the text comes from convertUnitWithIntValue, which needs a
            // non-null field for its name.
            if (!TextUtils.isEmpty(nameUnit) && (value.getFormat() == 1 || value.getFormat() == 4)) {
                objValue = convertUnitWithIntValue(context, number.intValue(), nameUnit, field.getName());
            } else if (value.getFormat() == 2 && value.getFloatValue() != null) {
                objValue = new DecimalFormat("0.##").format(value.getFloatValue()) + fieldUnitName(context,value.getFloatValue().intValue());
            } else if (value.getFormat() == 3 && value.getDoubleValue() != null) {
                objValue = new DecimalFormat("0.##").format(value.getDoubleValue()) + fieldUnitName(context,value.getDoubleValue().intValue());
            } else {
                // This covers an empty unit, other format codes and a missing float or double.
                // Here the raw unit text is appended without any resource lookup.
                objValue = objValue.toString() + nameUnit;
            }
        } else {
            objValue = objValue.toString() + nameUnit;
        }
        return objValue.toString();
    }

    /**
     * 获取指标单位
     *
     * @param context
     */
    @NonNull
    public String fieldUnitName(@NonNull Context context) {
        String unit = "";
        if (nameUnit.startsWith("plural_unit")) {
            int resId = context.getResources().getIdentifier(nameUnit, "plurals", context.getPackageName());
            if (resId == 0) {
                unit = nameUnit;
                VLog.e("UnitConvert", "unit undefined " + nameUnit + " fieldType " + this);
            } else {
                unit = context.getResources().getQuantityString(resId, 1, 1);
                // Only the single leading character is dropped, so the label comes out clean only
                // when the resource places the one-digit number first.
                if (unit.length() > 0) {
                    unit = unit.substring(1);
                }
            }
        } else if (nameUnit.startsWith("unit")) {
            int resId = context.getResources().getIdentifier(nameUnit, "string", context.getPackageName());
            if (resId == 0) {
                VLog.e("UnitConvert", "unit undefined " + nameUnit + " fieldType " + this);
                unit = nameUnit;
            } else {
                unit = context.getString(resId, 1);
                if (unit.length() > 0) {
                    unit = unit.substring(1);
                }
            }
        } else {
            unit = nameUnit;
        }
        return unit;
    }

    /**
     * 从value里面获取一个数,判断这个数的单位,获取指标单位
     *
     * @param context
     */
    @NonNull
    public String fieldUnitName(@NonNull Context context, int value) {
        String unit = "";
        if (nameUnit.startsWith("plural_unit")) {
            int resId = context.getResources().getIdentifier(nameUnit, "plurals", context.getPackageName());
            if (resId == 0) {
                unit = nameUnit;
                VLog.e("UnitConvert", "unit undefined " + nameUnit + " fieldType " + this);
            } else {
                if (value == 1) {
                    unit = context.getResources().getQuantityString(resId, 1, 1);
                } else {
                    unit = context.getResources().getQuantityString(resId, 2, 2);
                }
                if (unit.length() > 0) {
                    unit = unit.substring(1);
                }
            }
        } else if (nameUnit.startsWith("unit")) {
            int resId = context.getResources().getIdentifier(nameUnit, "string", context.getPackageName());
            if (resId == 0) {
                VLog.e("UnitConvert", "unit undefined " + nameUnit + " fieldType " + this);
                unit = nameUnit;
            } else {
                // String resources ignore value and are always formatted with 1.
                unit = context.getString(resId, 1);
                if (unit.length() > 0) {
                    unit = unit.substring(1);
                }
            }
        } else {
            unit = nameUnit;
        }
        return unit;
    }


    /**
     * Returns the number and its unit as one string. If a named resource is missing, it falls back
     * to the number followed by the raw unit name, so 5 with an undefined "unit_x" gives
     * "5unit_x".
     */
    private String convertUnitWithIntValue(Context context, int iValue, String unitValue, String name) {
        VLog.d("UnitConvert", "convertUnitWithIntValue " + unitValue + " fieldType " + this);
        String unit = null;
        if ("array".equals(unitValue)) {
            String array_name = "array_" + name;
            // Counts start at 1 and map to array index iValue - 1. For example, 3 reads index 2,
            // while 0 and 1 both read index 0.
            if(iValue == 0){//iValue为0时取数组第0项
                return getResStringFromStringArray(context, array_name, iValue);
            }
            unit = getResStringFromStringArray(context, array_name, iValue - 1);
        } else if (unitValue.startsWith("plural_unit")) {
            int resId = context.getResources().getIdentifier(unitValue, "plurals", context.getPackageName());
            if (resId == 0) {
                unit = iValue + unitValue;
                VLog.e("UnitConvert", "unit undefined " + unitValue + " fieldType " + this);
            } else {
                // 1 用 quantity 1，其余都用 quantity 2
                if (iValue == 1) {
                    unit = context.getResources().getQuantityString(resId, 1, iValue);
                } else {
                    unit = context.getResources().getQuantityString(resId, 2, iValue);
                }
            }
        } else if (unitValue.startsWith("unit")) {
            int resId = context.getResources().getIdentifier(unitValue, "string", context.getPackageName());
            if (resId == 0) {
                VLog.e("UnitConvert", "unit undefined " + unitValue + " fieldType " + this);
                unit = iValue + unitValue;
            } else {
                unit = context.getString(resId, iValue);
            }
        } else {
            unit = iValue + unitValue;
        }
        return unit;
    }

    /**
     * 从String数组中按顺序获取其值
     *
     * @param context
     * @param resStringNameIndex
     * @return
     */
    private String getResStringFromStringArray(Context context, String resStringNameIndex, int iValue) {
        // If the resource is missing, or the index is negative or past the end, the result is the
        // index as text rather than an array entry.
        String returnStr = String.valueOf(iValue);
        int resId = context.getResources().getIdentifier(resStringNameIndex, "array", context.getPackageName());
        if (resId != 0) {
            try {
                String[] strings = context.getResources().getStringArray(resId);
                returnStr = strings[iValue];
            } catch (Exception e) {
                VLog.e("UnitConvert", "数组资源出错 " + resStringNameIndex + " index is " + iValue);
            }
        } else {
            VLog.e("UnitConvert", "数组资源出错 " + resStringNameIndex + " index is " + iValue);
        }
        return returnStr;
    }

    @NonNull
    @Override
    public String toString() {
        // Used in the UnitConvert log lines above to identify the instance and its unit.
        return this.getClass().getSimpleName() + '#' + hashCode() + "{" +
                "nameUnit='" + nameUnit + '\'' +
                ", typeFlag=" + typeFlag +
                '}';
    }

    /**
     * Reads fields in the order writeToParcel writes them. A null unit becomes "" so later
     * startsWith calls and the non-null getter hold.
     */
    @Keep
    public CommonFieldType(Parcel in) {
        String name = in.readString();
        if (name == null) {
            name = "";
        }
        nameUnit = name;

        typeFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameUnit);
        dest.writeInt(typeFlag);
    }
}
