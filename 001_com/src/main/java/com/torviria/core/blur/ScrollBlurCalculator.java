/*
 * Converts a scroll offset into top and bottom blur fractions between 0 and 1, rounded to two
 * decimals, and reports them through a ScrollBlurCallback. A positive offset drives only the
 * bottom value; a zero or negative offset drives the top value and, when the offset works out to
 * zero, also resets the bottom value. Both methods are static and keep no state between calls
 * apart from romBelowOs5, which is computed once when the class loads. When that flag is set,
 * every value sent to the callback is snapped to 0 or 1.
 */
package com.torviria.core.blur;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class ScrollBlurCalculator {

    /**
     * Evaluated once at class initialisation. When true, any fraction below 1 is reported as 0, so
     * the callback only ever sees fully clear or fully blurred.
     */
    private static final boolean romBelowOs5 = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());

    /**
     * A positive offset measures how far the bottom edge has scrolled past mHeight. Otherwise the
     * offset is folded into a top fraction using blurPercentage. spacing is the distance over
     * which the blur ramps from 0 to 1.
     */
    public static void calculateScrollBlur(float offset, int mHeight, float spacing, float blurPercentage, float blurTopPer, ScrollBlurCallback scrollBlurCallback) {
        if (offset > 0) {
            if (mHeight <= 0) {
                if (VLogUtils.sIsDebugOn) VLogUtils.d("bottomDistance >= 0");
                return;
            }
            // tempBlurPer reduces to offset - mHeight. For example, with mHeight 100, spacing 20
            // and offset 110, viewDistance is 10, tempBlurPer is 10 and blurPer is 0.5.
            final float viewDistance = mHeight - offset + spacing;
            float tempBlurPer = spacing - viewDistance;
            float blurPer;
            if (mHeight > 0 && 0f <= viewDistance && viewDistance <= spacing) {
                blurPer = (float) (Math.round((tempBlurPer / spacing) * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn)
                    VLogUtils.d("BaseScrollBlur", "底部view模糊百分比：" + blurPer);
            } else {
                // viewDistance below 0 means the offset is more than mHeight + spacing, so the
                // blur is full. Above spacing means the offset is still under mHeight, so there is
                // no blur.
                if (viewDistance < 0) {
                    blurPer = 1;
                } else {
                    blurPer = 0;
                }
            }
            if (scrollBlurCallback != null) {
                if (romBelowOs5) {
                    if (blurPer < 1.0f) {
                        blurPer = 0.0f;
                    } else {
                        blurPer = 1.0f;
                    }
                }
                scrollBlurCallback.onScrollBottomCalculated(blurPer);
            }
        } else {
            // Top blur is reported only while blurPercentage is at most 1, and only then is offset
            // rewritten. The rewritten value is also what the zero check below tests.
            if (blurPercentage <= 1.f) {
                // 偏移量换算为顶部模糊距离，后续的底部判断也使用此值
                offset = Math.abs(offset) + blurPercentage * spacing;
                // Clamped to spacing, so the result never exceeds 1. For example, an offset of -5
                // with blurPercentage 0.25 and spacing 20 gives 5 + 5 = 10, which is reported as
                // 0.5.
                float percentage = (float) (Math.round((Math.min(Math.abs(offset), spacing) / spacing) * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn)
                    VLogUtils.d("BaseScrollBlur", "顶部view模糊百分比：" + percentage);
                if (scrollBlurCallback != null) {
                    if (romBelowOs5) {
                        if (percentage < 1.0f) {
                            percentage = 0.0f;
                        } else {
                            percentage = 1.0f;
                        }
                    }
                    scrollBlurCallback.onScrollTopCalculated(percentage);
                }
            }
            if (mHeight > 0) {
                // 偏移量为0时，底部模糊百分比归零
                if (offset == 0 && scrollBlurCallback != null) {
                    scrollBlurCallback.onScrollBottomCalculated(0);
                }
            }
        }
    }

    /**
     * titleBar and recyclerView are Float objects that get unboxed, so passing null throws
     * NullPointerException. topBlurThreshold is the gap over which blur ramps up.
     */
    public static void calculateRecyclerBlur(Float titleBar, Float recyclerView, float offset, float topBlurThreshold, float topBlurPercentage, float bottomBlurPercentage, ScrollBlurCallback scrollBlurCallback) {
        if (offset > 0) {
            // Once the bottom blur is already full, no further bottom value is computed or sent.
            if (bottomBlurPercentage >= 1.f) {
                VLogUtils.d("bottomPercent >= 1.0f");
                return;
            }
            float viewDistance = recyclerView - offset;
            // When viewDistance is above the threshold, the caller's current bottomBlurPercentage
            // is passed back unchanged rather than reset to 0.
            float blurPercentage = bottomBlurPercentage;
            if ((0 <= viewDistance && viewDistance <= topBlurThreshold)) {
                // For example, recyclerView 30, offset 27 and threshold 6 give viewDistance 3, so
                // (6 - 3) / 6 = 0.5.
                float blurPer = (topBlurThreshold - viewDistance) / topBlurThreshold;
                blurPercentage = (float) (Math.round(blurPer * 100.0) / 100.0);
            } else {
                if (viewDistance < 0) {
                    blurPercentage = 1;
                }
            }

            if (scrollBlurCallback != null) {
                if (romBelowOs5) {
                    if (blurPercentage < 1.0f) {
                        blurPercentage = 0.0f;
                    } else {
                        blurPercentage = 1.0f;
                    }
                }
                scrollBlurCallback.onScrollBottomCalculated(blurPercentage);
            }

        } else {
            if (topBlurPercentage <= 1.f) {
                float blurPercentage;
                // For example, titleBar 10, offset -8 and threshold 6 give recyclerDistance 2, so
                // (6 - 2) / 6 ≈ 0.667, which rounds to 0.67.
                float recyclerDistance = titleBar - Math.abs(offset);
                if (0 <= recyclerDistance && recyclerDistance <= topBlurThreshold) {
                    double percentage = (topBlurThreshold - recyclerDistance) / topBlurThreshold;
                    blurPercentage = (float) (Math.round(percentage * 100.0) / 100.0);
                    if (VLogUtils.sIsDebugOn) VLogUtils.d("BaseScrollBlur", "Slide to the top, the spacing is between 0 and 6dp, blur percentage:" + percentage);
                } else if (recyclerDistance < 0) {
                    blurPercentage = 1;
                    if (VLogUtils.sIsDebugOn) VLogUtils.d("BaseScrollBlur", "At this point, the top of the RecyclerView has overlapped with the title bar, and the top blur percentage is:1");
                } else {
                    blurPercentage = 0;
                    if (VLogUtils.sIsDebugOn) VLogUtils.d("BaseScrollBlur", "At this time, the distance between RecyclerView and topView exceeds 6dp, The top blur percentage is:0");
                }

                if (scrollBlurCallback != null) {
                    if (romBelowOs5) {
                        if (blurPercentage < 1.0f) {
                            blurPercentage = 0.0f;
                        } else {
                            blurPercentage = 1.0f;
                        }
                    }
                    scrollBlurCallback.onScrollTopCalculated(blurPercentage);
                }
            }
        }
    }
}
