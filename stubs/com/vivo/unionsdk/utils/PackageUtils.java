/*
 * Stand-in for the union (game) SDK's package helper, which checks the game package against
 * the union service. Nothing to check here: logged only.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;

import com.vivo.unionsdk.LogUtils;

public class PackageUtils {
    public static void handlePackage(Context context, String packageName) {
        LogUtils.d("PackageUtils", "handlePackage " + packageName);
    }
}
