package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Looks up the phone maker's framework resources (themes, styles, drawables of the "vivo"
 * resource package) by name, and hidden platform methods by reflection. On a system without
 * that package every id is 0.
 */
public class DeviceFeatureUtils {
    private static final String FRAMEWORK_PACKAGE = "vivo";

    private static int getFrameworkId(String name, String type) {
        return Resources.getSystem().getIdentifier(name, type, FRAMEWORK_PACKAGE);
    }

    public static int getThemeId(String name) {
        return getFrameworkId(name, "style");
    }

    public static int getStyleId(String name) {
        return getFrameworkId(name, "style");
    }

    public static int getResourceId(String name) {
        return getFrameworkId(name, "drawable");
    }

    public static int getDrawableId(String name) {
        return getFrameworkId(name, "drawable");
    }

    public static int getVigourBgResId(String name) {
        return getFrameworkId(name, "drawable");
    }

    /**
     * The type of the default display (Display#getType, hidden); -1 when it can't be read.
     */
    public static int getDeviceDisplayType(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Method method = findMethod(Display.class, "getType");
            return (Integer) method.invoke(display);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The method declared by clazz or one of its superclasses, made accessible.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }
}
