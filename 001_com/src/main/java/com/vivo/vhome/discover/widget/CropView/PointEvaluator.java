/*
 * Animates between two android.graphics.Point values by linear interpolation, building a new Point
 * from the fraction on each call.
 */
package com.vivo.vhome.discover.widget.CropView;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * 自定义属性过度器,实现Point和Point间的属性动画
 */
public class PointEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Point startPoint = (Point) startValue;
        Point endPoint = (Point) endValue;
        // For example, fraction 0.25 from (0,0) to (100,40) gives (25,10), and the int cast
        // truncates both coordinates toward zero.
        float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
        float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
        Point point = new Point((int)x, (int)y);
        return point;
    }
}
