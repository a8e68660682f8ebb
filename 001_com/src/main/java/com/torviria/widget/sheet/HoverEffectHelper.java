/*
 * Drives a hover effect that is reached only through reflection. initHoverEffect must run first:
 * it builds the effect object for a view tree, creates a shadow helper from the Context and
 * attaches it, stopping at the first class or instance it cannot obtain. addHoverTargets then
 * registers child views with their corners, sizes and a margin. The update, reset and dispatch
 * methods forward to the same object and do nothing while hoverEffect is null.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;

import java.util.List;

/**
 * 悬停效果帮助类。
 *
 */
public class HoverEffectHelper {

    /**
     * Held as Object because its type is known only by name. It stays null until initHoverEffect
     * constructs it, and it is the receiver of every forwarded call.
     */
    private Object hoverEffect;// HoverEffect

    private boolean enabled = true;

    public HoverEffectHelper() {
    }

    /**
     * 初始化布局树的悬停效果
     */
    public void initHoverEffect(ViewGroup target, Context context) {
        // Once hoverEffect is non-null, later calls return here. This includes a previous call
        // that stopped after constructing the effect but before attaching the helper.
        if (hoverEffect != null) {
            return;
        }
        // Unsupported devices leave hoverEffect null, which turns the update, reset and dispatch
        // methods into no-ops.
        if (!isHoverSupported()) {
            return;
        }
        hoverEffect =
                VReflectionUtils.newInstance("com.vivo.widget.hover.HoverEffect",
                        new Class[] {ViewGroup.class}, new Object[] {target});
        if (hoverEffect == null) {
            return;
        }
        // The shadow helper is built from the Context, not the target. It is handed to the effect
        // only if the setter's parameter type can also be loaded.
        Object impl =
                VReflectionUtils.newInstance("com.vivo.widget.hover.core.MultiShadowHelper",
                        new Class[] {Context.class}, new Object[] {context});
        if (impl == null) {
            return;
        }
        // The parameter type is loaded by name so that invokeMethod can match the setter's exact
        // signature.
        Class<?> clsHoverEventHelper = loadClass("com.vivo.widget.hover.base.HoverEventHelper");
        if (clsHoverEventHelper == null) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "setHoverEventHelper",
                new Class[] {clsHoverEventHelper}, new Object[] {impl});
    }

    /**
     * 添加悬停子view
     *
     * @param root           根view
     * @param viewIds        需要悬停的子view列表
     */
    public void addHoverTargets(ViewGroup root, List<View> viewIds, List<Integer> hoverCorner,
                                List<Integer> hoverSizeList, int hoverMargin) {
        // A new scene is built with its no-argument constructor on every call. The Scene type
        // below is needed only to describe the method signature.
        Object shadowScene =
                VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene",
                        new Class[0],new Object[0]);
        Class<?> clsScene = loadClass("com.vivo.widget.hover.base.Scene");
        if (clsScene == null) {
            return;
        }
        // The argument order must match the Class array: target views first, then the root, the
        // scene, the corner list, the size list and the int margin.
        VReflectionUtils.invokeMethod(hoverEffect, "addHoverTargets",
                new Class[] {List.class, View.class, clsScene, List.class, List.class,
                        int.class},
                new Object[] {viewIds, root, shadowScene, hoverCorner, hoverSizeList,
                        hoverMargin});
    }

    /**
     * 更新子view的悬停位置
     */
    public void updateTargetPosition(View view) {
        if (hoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "updateTargetsPosition",
                new Class[] {View.class}, new Object[] {view});
    }

    public void updateAllTargetsPosition() {
        if (hoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "updateAllTargetsPosition",
                new Class[] {}, new Object[] {});
    }

    public void resetPointer(boolean hideCurrentPointer) {
        if (hoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "resetPointer",
                new Class[] {boolean.class}, new Object[] {hideCurrentPointer});
    }
    
    /**
     * 将指定事件分发到鼠标悬浮
     *
     */
    public void dispatchHoverEvent(MotionEvent event) {
        // Unlike the update methods, the dispatch methods recheck isHoverSupported on every event,
        // so the device and enabled checks apply per event.
        if (hoverEffect == null || !isHoverSupported()) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "dispatchHoverEvent",
                new Class[] {MotionEvent.class}, new Object[] {event });
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (hoverEffect == null || !isHoverSupported()) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "dispatchTouchEvent",
                new Class[] {MotionEvent.class}, new Object[] {event});
    }

    private boolean isHoverSupported() {
        // Both conditions are required. On a non-pad device initHoverEffect returns before
        // creating any effect instance.
        return VDeviceUtils.isPad() && enabled;
    }

    /**
     * Returns null when Class.forName throws any Exception, such as ClassNotFoundException. Errors
     * such as LinkageError are not caught here.
     */
    private Class<?> loadClass(String className) {
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (Exception e) {
        }
        return cls;
    }
}
