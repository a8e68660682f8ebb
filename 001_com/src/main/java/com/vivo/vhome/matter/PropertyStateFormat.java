package com.vivo.vhome.matter;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 属性、状态数值类型
 */
public class PropertyStateFormat {

    /**
     * 数值类型
     * FORMAT_INT：int类型
     * FORMAT_STRING：string类型
     * FORMAT_FLOAT：float类型
     * FORMAT_DOUBLE：double类型
     * FORMAT_BOOLEAN：boolean类型
     */
    public static final int FORMAT_INT = 0, FORMAT_STRING = 1, FORMAT_FLOAT = 2,
            FORMAT_DOUBLE = 3, FORMAT_BOOLEAN = 4;

    /**
     * 状态类型
     */
    @IntDef({FORMAT_INT, FORMAT_STRING, FORMAT_FLOAT, FORMAT_DOUBLE, FORMAT_BOOLEAN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PropertyStateFormatIntDef {}

}
