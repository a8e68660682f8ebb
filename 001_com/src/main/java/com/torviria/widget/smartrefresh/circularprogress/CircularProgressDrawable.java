/*
 * Renders a ring-shaped progress indicator: a full track circle with an arc drawn over it, whose
 * sweep follows the drawable's level. A level change maps 0..10000 to a 0..1 fraction in
 * progressValue and triggers a redraw. draw then has the renderer translate and rotate the canvas,
 * paints the track, and paints the arc starting from the top. The renderer caches stroke values
 * that prepare sets, so prepare must run before the track and arc calls.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircularProgressDrawable extends Drawable {

    private final CircularProgressSpec spec;

    private final Paint paint = new Paint();
    private float progressValue;
    
    private CircularProgressRenderer renderer;

    /**
     * Construct the object with initial settings.
     *
     * @param context The application context.
     * @param spec    The spec that defines the styles.
     */
    CircularProgressDrawable(Context context, CircularProgressSpec spec, CircularProgressRenderer renderer) {
        this.spec = spec;
        this.renderer = renderer;
    }

    public static CircularProgressDrawable create(Context context, CircularProgressSpec spec) {
        return new CircularProgressDrawable(context, spec, new CircularProgressRenderer(spec));
    }
    @Override
    public int getIntrinsicWidth() {
        return renderer.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return renderer.getIntrinsicHeight();
    }


    @Override
    public void jumpToCurrentState() {
        // Re-derives progress from the current level even when the level has not changed;
        // onLevelChange alone would miss that case because setLevel only calls it when the level
        // differs.
        float progress = getLevel() / 10000f;
        setProgressValue(progress);
    }

    @Override
    protected boolean onLevelChange(int level) {
        float fraction = level / 10000f;
        setProgressValue(fraction);
        return true;
    }

    void setFraction(float fraction) {
        // Converts the fraction to a level by truncating: 0.35 becomes 3500, which onLevelChange
        // turns back into 0.35.
        setLevel((int) (fraction * 10000));
    }

    @Override
    public void draw(Canvas canvas) {

        Rect bounds = new Rect();
        // Skips drawing when the bounds are empty, the drawable is hidden, or the canvas clip is
        // empty, since getClipBounds returns false in that last case.
        final boolean clipRect = !getBounds().isEmpty() && isVisible() && canvas.getClipBounds(bounds);
        if (!clipRect) {
            return;
        }

        // The save and restore pair undoes the translate, rotate and clip that prepare applies, so
        // they do not leak into later drawing on this canvas.
        canvas.save();
        renderer.prepare(canvas, getFullFraction());
        renderer.drawTrack(canvas, paint);
        // The sweep starts at 0, so a progress of 0.25 draws a 90 degree arc over the track.
        renderer.drawArc(canvas, paint, 0f, getProgressValue(), spec.indicatorColor);
        canvas.restore();
    }

    private float getProgressValue() {
        return progressValue;
    }

    private void setProgressValue(float fraction) {
        progressValue = fraction;
        invalidateSelf();
    }

    float getFullFraction() {
        return 1f;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
