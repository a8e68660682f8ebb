/*
 * Builds an android Path approximating a Bezier curve that runs from (0,0) to (1,1) through the
 * control points the caller gives. createBezierPath puts those fixed ends around the points,
 * sampleCurve evaluates the curve in steps of t = 0.001, and bezierX and bezierY compute each
 * coordinate by de Casteljau recursion. The sampled points are then joined with straight segments.
 */
package com.vivo.vhome.utils;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class BezierPathUtils {

    // n阶贝塞尔曲线在t处的x坐标（递归计算）
    private static float bezierX(int n, int startIndex, float t, ArrayList<PointF> pointFS) {
        // The base case linearly interpolates two neighbouring points; order n reads points
        // startIndex to startIndex+n, and the number of calls doubles with each extra order.
        if (n == 1) {
            return (1 - t) * pointFS.get(startIndex).x + t * (pointFS.get(startIndex + 1).x);
        } else {
            return (1 - t) * bezierX(n - 1, startIndex, t, pointFS) + t * bezierX(n - 1, startIndex + 1, t, pointFS);
        }
    }

    // n阶贝塞尔曲线在t处的y坐标（递归计算）
    private static float bezierY(int n, int startIndex, float t, ArrayList<PointF> pointFS) {
        if (n == 1) {
            return (1 - t) * pointFS.get(startIndex).y + t * (pointFS.get(startIndex + 1).y);
        } else {
            return (1 - t) * bezierY(n - 1, startIndex, t, pointFS) + (t * bezierY(n - 1, startIndex + 1, t, pointFS));
        }
    }

    /**
     * 以给定控制点为贝塞尔曲线的控制点，t从0到1按固定步长采样曲线上的点
     */
    private static ArrayList<PointF> sampleCurve(ArrayList<PointF> keys) {
        ArrayList<PointF> newPointFS = new ArrayList<>();
        float t = 0;// 曲线参数
        float rate = 0.001f; // 从0到1，每次增长0.001
        for (; t <= 1; t += rate) {// 按照采样精度从0-1采样
            // The order is the point count minus one, so with no caller points the order is 1 and
            // the curve is the straight line from (0,0) to (1,1).
            newPointFS.add(new PointF(bezierX(keys.size() - 1, 0, t, keys), bezierY(keys.size() - 1, 0, t, keys)));
        }

        return newPointFS;
    }

    /**
     * 根据贝塞尔公式采样出数据点，并生成贝塞尔路径Path
     * @return 贝塞尔路径
     */
    public static Path createBezierPath(PointF... keyPoint) {
        ArrayList<PointF> keyPoints = new ArrayList<>();
        Path path = new Path();
        keyPoints.add(new PointF(0, 0));// 控制点必须第一位置是start
        for (PointF k : keyPoint) {
            keyPoints.add(k);
        }
        keyPoints.add(new PointF(1, 1));// 控制点必须在末尾跟上end
        ArrayList<PointF> samplePoints = sampleCurve(keyPoints);
        // 绘制所有采样点
        path.reset();
        path.moveTo(0, 0);
        for (PointF p : samplePoints) {
            path.lineTo(p.x, p.y);
        }
        // The path ends exactly at (1,1) because the float loop need not land exactly on t = 1.
        path.lineTo(1, 1);
        return path;
    }
}
