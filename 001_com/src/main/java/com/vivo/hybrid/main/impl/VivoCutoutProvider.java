/*
 * Reports display cutout details by calling device framework classes through reflection. It never
 * links to them directly, and each query falls back to false, null or 0 when a class, method or
 * expected result type is missing. isCutoutScreen checks a feature flag, getCutoutHeight reads one
 * height, and getCutoutDisplay combines four lookups with the screen size into a single rectangle.
 */
package com.vivo.hybrid.main.impl;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Window;

import com.vivo.hybrid.common.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.render.cutout.CutoutProvider;

public class VivoCutoutProvider implements CutoutProvider {
    private static final String TAG = "VivoCutoutProvider";

    /**
     * Passed as the int argument to the feature check; isCutoutScreen sends no other value.
     */
    private static final int FEATURE_CUTOUT_MASK = 0x20;

    @Override
    public boolean isCutoutScreen(Context context, Window window) {
        Object result = invokeStaticMethod("android.util.FtFeature", "isFeatureSupport", new Class[]{int.class}, new Object[]{FEATURE_CUTOUT_MASK});
        // Any result that is not a Boolean, including null from a failed reflective call, gives
        // false.
        return result instanceof Boolean ? (boolean)result : false;
    }

    @Override
    public List<Rect> getCutoutDisplay(Context context, Window window) {
        // 获取刘海区域的高度
        Object result = invokeStaticMethod("android.util.FtDeviceInfo", "getEarHeight", new Class[]{Context.class}, new Object[]{context});
        // Each of the four lookups must return the expected type, Integer or Point. The first one
        // that does not makes the whole method return null, so callers must handle a null list.
        if (!(result instanceof Integer))
            return null;
        int cutHeight = (int) result;

        // 获取刘海上部分的宽度
        result = invokeStaticMethod("android.util.FtDeviceInfo", "getEarUpWidth", new Class[]{Context.class}, new Object[]{context});
        if (!(result instanceof Integer))
            return null;
        int cutUpWidth = (int) result;

        // 获取刘海下部分的宽度
        result = invokeStaticMethod("android.util.FtDeviceInfo", "getEarDnWidth", new Class[]{Context.class}, new Object[]{context});
        if (!(result instanceof Integer))
            return null;
        int cutDnWidth = (int) result;

        // 获取竖屏下刘海的位置
        result = invokeStaticMethod("android.util.FtDeviceInfo", "getPortraitEarPosition", new Class[]{Context.class}, new Object[]{context});
        if (!(result instanceof Point))
            return null;
        Point earPoint = (Point)result;

        // 获取刘海的宽度, 取上下部分宽度的较大值
        int cutWidth = Math.max(cutUpWidth, cutDnWidth);

        List<Rect> rects = new ArrayList<>();

        // The short and long sides are taken below so the rectangle uses portrait coordinates
        // whatever the current orientation.
        int  screenWidth = DisplayUtil.getScreenWidth(context);   // 实际的手机宽度
        int  screenHeight = DisplayUtil.getScreenHeight(context); // 实际的手机高度

        // 取屏幕的长边和短边
        int landSide = Math.max(screenWidth, screenHeight);
        int portraitSide = Math.min(screenWidth, screenHeight);

        // 获取竖屏下刘海的区域: Rect(左边距，上边距，右边距，下边距)
        Rect rect = new Rect(earPoint.x, earPoint.y, portraitSide - earPoint.x - cutWidth, landSide - earPoint.y - cutHeight);
        rects.add(rect);

        return rects;
    }

    @Override
    public int getCutoutHeight(Context context, Window window) {
        Object result = invokeStaticMethod("android.util.FtDeviceInfo", "getEarHeight", new Class[]{Context.class}, new Object[]{context});
        // 0 means the height could not be read.
        return (result instanceof Integer) ? (int)result : 0;
    }

    /**
     * 执行静态方法
     *
     * @param cls        类路径
     * @param method     方法名
     * @param parameters 参数类型
     * @param arguments  参数列表
     */
    private Object invokeStaticMethod(final String cls, final String method,
                                      final Class<?>[] parameters, final Object[] arguments) {
        // Returns null for an empty class or method name, or when the class cannot be loaded.
        if (TextUtils.isEmpty(cls) || TextUtils.isEmpty(method))
            return null;

        Class<?> clz = null;
        try {
            clz = Class.forName(cls);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return null;
        }

        Method met = null;
        try {
            Class<?> tmpCls = clz;
            // Walks from the named class up through its superclasses, and each successful lookup
            // overwrites met. The first class that does not declare the method throws, which ends
            // the walk with met still holding the last match. With no match at all, met stays
            // null.
            do {
                met = tmpCls.getDeclaredMethod(method, parameters);
                tmpCls = tmpCls.getSuperclass();
            } while (tmpCls != null);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }

        if (met == null)
            return null;

        try {
            // The null receiver means only static methods can be called. Any failure is logged and
            // gives null.
            return met.invoke(null, arguments);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return null;
    }
}
