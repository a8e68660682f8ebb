/*
 * Paints the track ring and the progress arc, taking sizes and colours from the spec. prepare
 * moves the origin to the ring's centre, turns angle 0 to the top, and caches the stroke width,
 * cap radius and ring radius. drawTrack and drawArc read those cached fields, so prepare must run
 * first on the same canvas. Both drawing methods share the caller's Paint and set every attribute
 * they rely on before drawing.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircularProgressRenderer {

    private CircularProgressSpec spec;
    private int direction = 1;

    private float strokeWidth;

    private float capRadius;

    private float radius;
    public CircularProgressRenderer(CircularProgressSpec spec){
        this.spec = spec;
    }

    public int getIntrinsicWidth() {
        return getSize();
    }

    public int getIntrinsicHeight() {
        return getSize();
    }

    public void prepare(Canvas canvas, float fraction) {
        setupCanvas(canvas, fraction);
    }

    public void setupCanvas(Canvas canvas, float fraction) {
        // The centre sits half the ring size plus the inset from the canvas origin: size 48 and
        // inset 4 give 28, which is half of the 56 intrinsic size.
        float cx = spec.size / 2f + spec.indicatorInset;
        float cy = spec.size / 2f + spec.indicatorInset;
        canvas.translate(cx, cy);
        // Rotating by -90 puts angle 0 at the top, so arcs start at twelve o'clock.
        canvas.rotate(-90f);
        canvas.clipRect(-cx, -cy, cx, cy);
        direction = spec.rotationDirection == CircularProgressSpec.CLOCKWISE ? 1 : -1;
        strokeWidth = spec.trackThickness * fraction;
        capRadius = spec.trackOffset * fraction;
        // The radius is measured to the middle of the stroke, so the stroke's outer edge lands at
        // size/2: size 48 and thickness 4 give 22, and the stroke spans 20 to 24.
        radius = (spec.size - spec.trackThickness) / 2f;
    }

    public void drawArc(
            Canvas canvas,
            Paint paint,
            float startAngle,
            float sweepAngle,
            int color) {

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        float startAng = startAngle * 360.0f * direction;
        // When the end fraction is below the start, the arc wraps past the top: start 0.8 and end
        // 0.2 give 1 + 0.2 - 0.8 = 0.4, which is 144 degrees. direction flips the sign for
        // counterclockwise drawing.
        float sweepAng = (sweepAngle >= startAngle ? (sweepAngle - startAngle) : (1f + sweepAngle - startAngle)) * 360.0f * direction;
        RectF arcRectF = new RectF(-radius, -radius, radius,
                radius);
        canvas.drawArc(arcRectF, startAng, sweepAng, false, paint);

        // No caps are drawn for a zero cap radius, or for a full circle, where both ends meet.
        if (capRadius <= 0f || Math.abs(sweepAng) >= 360f) {
            return;
        }

        // Caps are filled shapes, so the style switches away from stroke here; the next drawTrack
        // call sets stroke again.
        paint.setStyle(Paint.Style.FILL);
        drawCap(canvas, paint, strokeWidth, capRadius, startAng);
        drawCap(canvas, paint, strokeWidth, capRadius, startAng + sweepAng);
    }

    public void drawTrack(Canvas canvas, Paint paint) {
        int color = spec.trackColor;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);
        float startAngle = 0.0f;
        float sweepAngle = 360.0f;

        RectF arcRectF = new RectF(-radius, -radius, radius,
                radius);
        canvas.drawArc(arcRectF, startAngle, sweepAngle, false, paint);
    }

    private int getSize() {
        return spec.size + spec.indicatorInset * 2;
    }

    private void drawCap(
            Canvas canvas, Paint paint, float trackThickness, float trackOffset, float angle) {
        canvas.save();
        // Rotating by the end angle lets the cap sit on the positive x axis, straddling the ring.
        // Radially it spans the stroke width, and along the ring it spans twice the cap radius,
        // with corners of the cap radius.
        canvas.rotate(angle);
        float left = radius - trackThickness / 2;
        float top = trackOffset;
        float right = radius + trackThickness / 2;
        float bottom = -trackOffset;
        RectF arcRectF = new RectF(left, top, right,
                bottom);
        canvas.drawRoundRect(arcRectF, trackOffset, trackOffset, paint);
        canvas.restore();
    }
}
