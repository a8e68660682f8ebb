/*
 * Static helpers that set a View's shadow colors, elevation and light source. The light-source
 * calls go through reflection and report success as a boolean.
 */
package com.torviria.widget.vlinearmenu;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

public class ShadowUtils {

    public static void resetShadowColor(View view){
        int color = Color.BLACK;
        setShadowColor(view,color);
    }

    public static void setShadowColor(View view, int color) {
        // The outline shadow color setters exist only from API 28 (P), so on older releases this
        // call changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineSpotShadowColor(color);
            view.setOutlineAmbientShadowColor(color);
        }
    }

    public static void setElevationValue(View view, int elevationValue) {
        view.setElevation(elevationValue);
    }

    /**
     * Looks the method up on View and invokes it. Any Throwable, including a missing method, is
     * swallowed and returned as false.
     */
    public static boolean setLightSourceGeometry(View view, float cX, float cY, float cZ,
                                                 float radius) {
        try {
            Class<?> clazz = Class.forName("android.view.View");

            final Method method = clazz.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
            method.setAccessible(true);
            method.invoke(view, cX, cY, cZ, radius);
            return true;
        } catch (Throwable ex) {

        }

        return false;
    }

    /**
     * Same reflective pattern as setLightSourceGeometry, with ambient and spot alpha; false means
     * the lookup or the invocation threw.
     */
    public static boolean setLightSourceAlpha(View view, float ambientAlpha, float spotAlpha){
        try {
            Class<?> clazz = Class.forName("android.view.View");

            final Method method = clazz.getMethod("setLightSourceAlpha", float.class, float.class);
            method.setAccessible(true);
            method.invoke(view, ambientAlpha, spotAlpha);
            return true;
        } catch (Throwable ex) {

        }

        return false;
    }
}
