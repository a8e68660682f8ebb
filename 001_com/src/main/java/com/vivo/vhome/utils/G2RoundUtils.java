/*
 * Gives views rounded outlines, preferring the library's smooth corner algorithm through
 * G2CornerUtil. Support depends on the view's width, height and radius, so sizes must be laid out
 * first. setG2RoundCornerDelayed defers the work with View.post when they are not, and the
 * resource and icon-style entry points resolve a radius and route through it or setG2RoundCorner.
 * Each path ends with an outline provider and clipping on the view.
 */
package com.vivo.vhome.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class G2RoundUtils {

    /**
     * 统一入口设置全部的G2圆角
     * @param target 目标
     * @param radius 半径
     * return 是否支持G2圆角平滑算法
     * */
    public static boolean setG2RoundCorner(View target, float radius) {
        if (target == null) {
            return false;
        }
        // Support is judged from the size at call time. A 0x0 view is evaluated with zero
        // dimensions.
        boolean isSupport = G2CornerUtil.isAlgorithmG2Support(target.getWidth(), target.getHeight(), radius);
        VHomeLog.logVerbose("G2RoundUtils", "setViewOutLineG2RoundRect width: " + target.getWidth() + ", height: " + target.getHeight() + ",radius:" + radius + ", support:" + isSupport);
        if (isSupport) {
            G2CornerUtil.setViewOutLineG2RoundRect(target, radius);
            return true;
        } else {
            // Without support, a plain rounded rectangle of the same radius is clipped instead,
            // and false is returned, so false still means corners were applied.
            final float finRatio = radius;
            ViewOutlineProvider provider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), finRatio);
                }
            };
            target.setOutlineProvider(provider);
            target.setClipToOutline(true);
            return false;
        }
    }

    /**
     * 设置带左/上/右/下 特定方向的G2圆角
     * @param direction 圆角所在方向：0 上，1 左，2 右，3 下
    * */
    public static boolean setG2OutlineWithDirection(View target, float radius, final int direction) {
        if (target == null) {
            return false;
        }
        // The provider below is installed whether or not support is reported. The flag is only
        // returned.
        boolean isSupport = G2CornerUtil.isAlgorithmG2Support(target.getWidth(), target.getHeight(), radius);
        VHomeLog.logVerbose("G2RoundUtils", "setViewOutLineG2RoundRect width: " + target.getWidth() + ", height: " + target.getHeight() + ",radius:" + radius + ", support:" + isSupport);
        final float finRadius = radius;

        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Stretches the rectangle by radius past the opposite edge so those corners fall
                // outside the view and are clipped away. For example, case 0 on a 100x60 view with
                // radius 10 uses 0,0,100,70, leaving only the top corners visible. Any other
                // direction value leaves the outline untouched.
                switch (direction) {
                    case 0: //上
                        G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, view.getWidth(), (int) (view.getHeight() + finRadius), finRadius, view);
                        break;
                    case 1: //左
                        G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, (int) (view.getWidth() + finRadius), view.getHeight(), finRadius, view);
                        break;
                    case 2: //右
                        G2CornerUtil.setOutLineG2RoundRect(outline, (int) (0 - finRadius), 0, view.getWidth(), view.getHeight(), finRadius, view);
                        break;
                    case 3: //下
                        G2CornerUtil.setOutLineG2RoundRect(outline, 0, (int) (0 - finRadius), view.getWidth(), view.getHeight(), finRadius, view);
                        break;
                }
            }
        };

        target.setOutlineProvider(provider);
        target.setClipToOutline(true);

        return isSupport;
    }

    /**
     * 视图尚未测量时，待布局完成后再设置G2圆角
     * @param view 目标
     * @param radius 半径
     * */
    public static boolean setG2RoundCornerDelayed(final View view, final int radius) {
        if (view == null || radius < 0) {
            return false;
        }
        // Both dimensions must be non-zero to apply now. Otherwise View.post runs it later on the
        // UI thread, after pending layout, and true is returned before the outcome is known.
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            return setG2RoundCorner(view, (float) radius);
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    setG2RoundCorner(view, (float) radius);
                }
            });
            return true;
        }
    }

    /**
     * 统一入口设置圆角，根据传入R.dimen.xxx id 解析圆形角度值
     * @param target 目标
     * @param resId R.dimen.xxx id (值内部会通过资源文件适配getDimensionPixelSize获取)
     * */
    public static boolean setG2RoundCornerByResId(View target, int resId) {
        if (target == null) {
            return false;
        }
        boolean ret = false;
        // The dimension resource is converted to whole pixels, and the delayed path applies the
        // resulting radius.
        int radius = VResUtils.getDimensionPixelSize(target.getContext(), resId);
        ret = setG2RoundCornerDelayed(target, radius);
        return ret;
    }

    /**
     * 设置默认的G2图标圆角（样式100）
     * @param target 目标
     * */
    public static boolean setDefaultIconRoundCorner(View target) {
        if (target == null) {
            return false;
        }

        // The library resolves the radius for icon style 100 from the view's context.
        float ratio = VThemeIconUtils.getFilletByStyle(target.getContext(), 100, true);
        return setG2RoundCorner(target, ratio);
    }

    /**
     * 设置另一种图标圆角（样式101）
     * @param target 目标
     * */
    public static boolean setAltIconRoundCorner(View target) {
        if (target == null) {
            return false;
        }

        // Same flow as the default icon corner, with style 101.
        float ratio = VThemeIconUtils.getFilletByStyle(target.getContext(), 101, true);
        return setG2RoundCorner(target, ratio);
    }
}
