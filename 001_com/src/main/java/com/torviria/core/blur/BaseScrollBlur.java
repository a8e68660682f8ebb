/*
 * Turns nested-scroll distances into blur fractions from 0 to 1, rounded to two decimals, and
 * reports them to the listener. A non-positive topDistance drives the top fraction and starts from
 * the caller's stored topPercent. A positive topDistance instead compares bottomDistance against
 * it to get the bottom fraction.
 */
package com.torviria.core.blur;

import com.torviria.core.utils.VLogUtils;

public class BaseScrollBlur {
    private static final String TAG = "BaseScrollBlur";

    public static void calculateScroll(float topDistance, int bottomDistance, float criticalValue, float topPercent, float bottomPercent, OnScrollCalculatedListener onScrollCalculatedListener) {

        if (topDistance <= 0) {
            if (topPercent <= 1) {
                // 叠加当前顶部百分比对应的距离，后续底部判断也使用该值
                topDistance = Math.abs(topDistance) + (topPercent * criticalValue);
                // Capped at criticalValue, so the fraction never exceeds 1. Example: topDistance
                // -12, topPercent 0.5 and criticalValue 48 give 36, which reports 0.75.
                float pencent = (Math.min(Math.abs(topDistance), criticalValue) / criticalValue);
                pencent = (float) (Math.round(pencent * 100.0) / 100.0);
                if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "顶部view模糊百分比：" + pencent);}

                if (onScrollCalculatedListener != null) {
                    onScrollCalculatedListener.onScrollTopCalculated(pencent);
                }

            }

            // This tests the adjusted topDistance rather than the raw argument, so it fires only
            // when that sum came out as 0.
            if (bottomDistance > 0 && topDistance == 0) {
                if (onScrollCalculatedListener != null) {
                    onScrollCalculatedListener.onScrollBottomCalculated(0);
                }

            }

        } else {
            if (bottomDistance <= 0) {
                VLogUtils.d( "bottomDistance >= 0");
                return;
            }

            float temp = bottomDistance - topDistance + criticalValue;
            float blurAlpha = criticalValue - temp;
            float pencent = 0;

            // Example with criticalValue 48 and topDistance 100: bottomDistance 80 gives temp 28,
            // blurAlpha 20 and 0.42. Bottomdistance 30 gives temp -22 and reports 1.
            // Bottomdistance 120 gives temp 68 and reports 0.
            if(bottomDistance > 0 && (temp >= 0 && temp <= criticalValue)){
                pencent = (float) (Math.round((blurAlpha / criticalValue) * 100.0) / 100.0);
                if(VLogUtils.sIsDebugOn){VLogUtils.d(TAG, "底部view模糊百分比：" + pencent);}
            }else if(temp < 0){
                pencent = 1;
            }

            if (onScrollCalculatedListener != null) {
                onScrollCalculatedListener.onScrollBottomCalculated(pencent);
            }
        }

    }

}
