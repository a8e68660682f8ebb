package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rect paths and outlines of the widgets. Corner flags run clockwise from the top left:
 * top left, top right, bottom right, bottom left.
 */
public class G2CornerUtil {

    public static boolean isAlgorithmG2Support(float width, float height, float radius) {
        return width > 0 && height > 0 && radius > 0 && radius * 2 <= Math.min(width, height);
    }

    public static float[] getRoundRectRadiiCW(float radius, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        float lt = leftTop ? radius : 0;
        float rt = rightTop ? radius : 0;
        float rb = rightBottom ? radius : 0;
        float lb = leftBottom ? radius : 0;
        return new float[]{lt, lt, rt, rt, rb, rb, lb, lb};
    }

    public static Path getG2RoundConerPath(float left, float top, float right, float bottom, float radius) {
        return getG2RoundConerPath(null, left, top, right, bottom, radius, true, true, true, true);
    }

    public static Path getG2RoundConerPath(float left, float top, float right, float bottom, float radius,
                                           boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        return getG2RoundConerPath(null, left, top, right, bottom, radius, leftTop, rightTop, rightBottom, leftBottom);
    }

    public static Path getG2RoundConerPath(Path path, float left, float top, float right, float bottom, float radius,
                                           boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        float r = Math.max(0, Math.min(radius, Math.min(right - left, bottom - top) / 2f));
        path.addRoundRect(new RectF(left, top, right, bottom),
                getRoundRectRadiiCW(r, leftTop, rightTop, rightBottom, leftBottom), Path.Direction.CW);
        return path;
    }

    public static void canvasDrawG2RoundRectRadii(Canvas canvas, float left, float top, float right, float bottom, float[] radii, Paint paint) {
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    public static void canvasDrawG2RoundRectF(Canvas canvas, RectF rect, float rx, float ry, Paint paint) {
        canvas.drawPath(getG2RoundConerPath(rect.left, rect.top, rect.right, rect.bottom, Math.min(rx, ry)), paint);
    }

    public static void setOutLineG2RoundRect(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            outline.setPath(getG2RoundConerPath(left, top, right, bottom, radius));
        } else {
            outline.setRoundRect(left, top, right, bottom, radius);
        }
    }

    public static void setViewOutLineG2RoundRect(View view, final float radius) {
        setViewG2Corner(view, radius);
    }

    public static void setViewG2Corner(View view, float radius) {
        setViewG2Corner(view, radius, true, true, true, true);
    }

    public static void setViewG2Corner(View view, final float radius, final boolean leftTop, final boolean rightTop,
                                       final boolean rightBottom, final boolean leftBottom) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                if (leftTop && rightTop && rightBottom && leftBottom) {
                    setOutLineG2RoundRect(outline, 0, 0, v.getWidth(), v.getHeight(), radius, v);
                } else if (Build.VERSION.SDK_INT >= 30) {
                    outline.setPath(getG2RoundConerPath(0, 0, v.getWidth(), v.getHeight(), radius, leftTop, rightTop, rightBottom, leftBottom));
                } else {
                    outline.setRect(0, 0, v.getWidth(), v.getHeight());
                }
            }
        });
        view.setClipToOutline(radius > 0);
    }
}
