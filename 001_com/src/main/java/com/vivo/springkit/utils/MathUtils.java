package com.vivo.springkit.utils;

/**
 * Linear mapping of a value from one range onto another.
 */
public class MathUtils {

    public static double mapValueFromRangeToRange(double value, double fromLow, double fromHigh,
            double toLow, double toHigh) {
        double fromRangeSize = fromHigh - fromLow;
        double toRangeSize = toHigh - toLow;
        double valueScale = (value - fromLow) / fromRangeSize;
        return toLow + (valueScale * toRangeSize);
    }

    public static double mapRange(double value, double fromLow, double fromHigh, double toLow,
            double toHigh) {
        return mapValueFromRangeToRange(value, fromLow, fromHigh, toLow, toHigh);
    }
}
