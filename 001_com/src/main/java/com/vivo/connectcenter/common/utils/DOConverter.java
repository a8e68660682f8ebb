/*
 * Copies a fixed set of CommonFunction properties from a source object onto a target of the same
 * type and returns the target.
 */
package com.vivo.connectcenter.common.utils;

import com.vivo.connectcenter.common.bean.CommonFunction;

/**
 * DataObject 转换器
 */
public class DOConverter {

    private static final String TAG = "DOConverter";

    /**
     * 深拷贝源function到目标function
     */
    public static <T extends CommonFunction> T deepCloneFunction(T function, T functionSource) {
        // Both arguments are required: a null for either throws RuntimeException naming both
        // values instead of returning.
        if (function == null || functionSource == null) {
            throw new RuntimeException("deepCloneFunction error,clone: " + function + ",function: " + functionSource);
        }
        // Only these twelve properties are set; anything else the target holds is left unchanged.
        function.setId(functionSource.getId());
        function.setName(functionSource.getName());
        function.setNameResId(functionSource.getNameResId());
        function.setReportDataNameZH(functionSource.getReportDataNameZH());
        function.setActionType(functionSource.getActionType());
        function.setActionData(functionSource.getActionData());
        function.setActive(functionSource.isActive());
        function.setTransPkgName(functionSource.getTransPkgName());
        function.setEnableState(functionSource.getEnableState());
        function.setSubFunction(functionSource.isSubFunction());
        function.setParentServiceId(functionSource.getParentServiceId());
        function.setErrorCode(functionSource.getErrorCode());

        // The same target instance that was passed in is returned, not a new object.
        return function;
    }
}
