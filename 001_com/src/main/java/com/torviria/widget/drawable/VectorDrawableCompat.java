package com.torviria.widget.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.lang.reflect.Method;

/**
 * Vector drawable whose named paths can be recoloured: androidx's VectorDrawableCompat, with its
 * package-private target lookup and path setters opened up.
 */
public class VectorDrawableCompat extends DrawableWrapper {
    private static Method getTargetByName;

    private final androidx.vectordrawable.graphics.drawable.VectorDrawableCompat vector;

    private VectorDrawableCompat(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat vector) {
        super(vector);
        this.vector = vector;
    }

    /** Inflates a vector resource, or returns null when it cannot be read. */
    public static VectorDrawableCompat create(Resources res, int resId, Resources.Theme theme) {
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat vector =
                androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(res, resId, theme);
        return vector == null ? null : new VectorDrawableCompat(vector);
    }

    @Override
    public Drawable mutate() {
        vector.mutate();
        return this;
    }

    /** The path (as a VFullPath) or group with this name, or null. */
    public Object getTargetByName(String name) {
        try {
            if (getTargetByName == null) {
                getTargetByName = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.class
                        .getDeclaredMethod("getTargetByName", String.class);
                getTargetByName.setAccessible(true);
            }
            Object target = getTargetByName.invoke(vector, name);
            if (target != null && target.getClass().getSimpleName().equals("VFullPath")) {
                return new VFullPath(target);
            }
            return target;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A path of the vector, whose colours and alpha can be changed. */
    public static class VFullPath {
        private final Object path;

        VFullPath(Object path) {
            this.path = path;
        }

        public void setStrokeColor(int strokeColor) {
            call("setStrokeColor", int.class, strokeColor);
        }

        public void setFillColor(int fillColor) {
            call("setFillColor", int.class, fillColor);
        }

        public void setFillAlpha(float fillAlpha) {
            call("setFillAlpha", float.class, fillAlpha);
        }

        private void call(String name, Class<?> type, Object value) {
            try {
                Method method = path.getClass().getDeclaredMethod(name, type);
                method.setAccessible(true);
                method.invoke(path, value);
            } catch (ReflectiveOperationException e) {
                // A path class without this setter keeps its colour.
            }
        }
    }
}
