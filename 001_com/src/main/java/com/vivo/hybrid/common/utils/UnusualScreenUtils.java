/*
 * Reads hole-screen data from the FtFeature class through reflection: whether the feature is
 * supported, and the hole's x, y and radius. Each getter asks getFeatureAttribute for one
 * attribute with "0" as the default and parses the result as an int. Every failure, whether from
 * reflection, a null result or non-numeric text, therefore ends as 0 rather than an exception.
 */
package com.vivo.hybrid.common.utils;

import java.lang.reflect.Method;

/*
 * 异形屏相关接口
 */
public class UnusualScreenUtils {
    private static final String FEATURE_HOLE = "vivo.hardware.holescreen";
    private static final String ATTR_HOLE_X = "hole_x";
    private static final String ATTR_HOLE_Y = "hole_y";
    private static final String ATTR_HOLE_RADIUS = "hole_radius";

    public static boolean isSupportHole() {
        return isFeatureSupport(FEATURE_HOLE);
    }

    public static int getHoleLeft() {
        int holeLeft;
        try {
            // A null from getFeatureAttribute makes parseInt throw NumberFormatException, which
            // the catch turns into 0.
            holeLeft = Integer.parseInt(getFeatureAttribute(FEATURE_HOLE, ATTR_HOLE_X, "0"));
        } catch (Exception e) {
            e.printStackTrace();
            holeLeft = 0;
        }
        return holeLeft;
    }

    public static int getHoleTop() {
        int holeTop;
        try {
            holeTop = Integer.parseInt(getFeatureAttribute(FEATURE_HOLE, ATTR_HOLE_Y, "0"));
        } catch (Exception e) {
            e.printStackTrace();
            holeTop = 0;
        }
        return holeTop;
    }

    public static int getHoleRadius() {
        int holeRadius;
        try {
            holeRadius = Integer.parseInt(getFeatureAttribute(FEATURE_HOLE, ATTR_HOLE_RADIUS, "0"));
        } catch (Exception e) {
            e.printStackTrace();
            holeRadius = 0;
        }
        return holeRadius;
    }

    private static boolean isFeatureSupport(String featureName) {
        boolean ret = false;
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            Method method = ftFeature.getDeclaredMethod("isFeatureSupport", String.class);
            method.setAccessible(true);
            // A reflection failure, or a null result that cannot be unboxed into ret, is caught
            // and leaves false.
            ret = (Boolean) method.invoke(ftFeature, featureName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static String getFeatureAttribute(String featureName, String attributeName, String defaultValue) {
        String ret = null;
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            Method method = ftFeature.getDeclaredMethod("getFeatureAttribute", String.class, String.class, String.class);
            method.setAccessible(true);
            ret = (String) method.invoke(ftFeature, featureName, attributeName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when reflection fails; the getters in this class turn that into 0 through the parse
        // failure.
        return ret;
    }
}
