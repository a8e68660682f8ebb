/*
 * Builds an Android Path that approximates a Bezier curve running from (0,0) to (1,1), with the
 * caller's points as the control points between them. createBezierPath frames the points,
 * sampleCurve evaluates the curve at steps of 0.001 in t through the recursive de Casteljau
 * interpolators, and the path joins the samples with straight segments.
 */
package com.vivo.agentsdk.util;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class BezierPathUtils {

    /**
     * Gets x of the degree-n curve over points k..k+n at t by blending two degree n-1 curves. For
     * example, n=1, k=0, t=0.5 gives the midpoint of the first two x values. Without memoising,
     * the call count doubles with each degree.
     */
    private static float interpolateX(int n, int k, float t, ArrayList<PointF> points) {
        if(n == 1) {
            return (1-t) * points.get(k).x + t * points.get(k+1).x;
        }
        else{
            return (1-t) * interpolateX(n-1, k, t, points) + t * interpolateX(n-1, k+1, t, points);
        }
    }

    private static float interpolateY(int n, int k, float t, ArrayList<PointF> points) {
        if(n == 1) {
            return (1-t) * points.get(k).y + t * points.get(k+1).y;
        }
        else{
            return (1-t) * interpolateY(n-1, k, t, points) + t * interpolateY(n-1, k+1, t, points);
        }
    }

    private static ArrayList<PointF> sampleCurve(ArrayList<PointF> points) {
        ArrayList<PointF> sampledPoints = new ArrayList();
        // With no caller points the list holds only the two end points, so n is 1 and the curve is
        // the straight diagonal.
        int n = points.size() - 1;
        // The float steps add up rounding error, so the last sample may fall just short of t=1.
        // The final lineTo(1,1) after the loop closes that gap.
        for(float t = 0; t <= 1.0f; t += 0.001f) {
            float x = interpolateX(n, 0, t, points);
            float y = interpolateY(n, 0, t, points);
            sampledPoints.add(new PointF(x, y));
        }
        return sampledPoints;
    }

    public static Path createBezierPath(PointF...points) {
        ArrayList<PointF> pointsList = new ArrayList();
        Path path = new Path();
        pointsList.add(new PointF(0, 0));
        for(PointF point : points) {
            pointsList.add(point);
        }
        pointsList.add(new PointF(1, 1));

        ArrayList<PointF> sampledPoints = sampleCurve(pointsList);

        path.reset();
        path.moveTo(0, 0);
        for (PointF point : sampledPoints) {
            path.lineTo(point.x, point.y);
        }
        path.lineTo(1, 1);
        return path;
    }
}
