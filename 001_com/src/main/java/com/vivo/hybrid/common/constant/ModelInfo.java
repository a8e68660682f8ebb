/*
 * Caches the product name from SystemUtils once, when the class initializes, in a public field.
 */
package com.vivo.hybrid.common.constant;

import com.vivo.hybrid.common.utils.SystemUtils;

public class ModelInfo {

    public static String MODEL = installModel();

    private static String installModel(){
        return SystemUtils.getProductName();
    }
}
