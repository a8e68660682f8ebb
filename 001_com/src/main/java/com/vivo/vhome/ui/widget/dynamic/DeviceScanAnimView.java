/*
 * Draws a pulsing scan effect: a small filled centre dot and two rings that grow and fade, all
 * centred at half the screen width. start() builds an endlessly repeating 3-second linear
 * ValueAnimator whose 0..1 values reach setProgress through a weakly held listener. setProgress
 * counts each wrap of the value into cycleCount so that radius keeps growing, and onDraw reduces
 * radius modulo maxRadius into the ring sizes. stop() hides the view and releases the animator,
 * detaching from the window releases it too, and start() returns early while an animator is still
 * running.
 */
package com.vivo.vhome.ui.widget.dynamic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils;

import java.lang.ref.WeakReference;

/**
 * Custom view，Looking for equipment center animation
 */

public class DeviceScanAnimView extends View {

    private final String tag = "DeviceScanAnimView";
    private Paint paint;
    private Context context = null;
    private int alpha;
    private float radius;
    private float maxRadius;
    private float lastProgress = 0;
    private long cycleCount = 0;
    private ValueAnimator animator;
    private WeakUpdateListener updateListener = null;

    public DeviceScanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default alpha is set before init() so that init's dark-mode value of 100 can
        // override it.
        alpha = 52;
        init(context);
    }

    public DeviceScanAnimView(Context context) {
        super(context, (AttributeSet) null);
        alpha = 52;
        init(context);
    }

    /**
     * Initialization method
     * @param context
     */
    private void init(Context context){
        // Add light highlighting according to night mode parameters
        if(getResources().getBoolean(R.bool.isDarkMode)) {
            alpha = 100;
        }
        this.context = context;
        // Half the screen width is both the largest ring radius and the x and y of the centre in
        // onDraw.
        maxRadius = ScreenUtils.getScreenWidth(getContext())/2;
        paint = new Paint();
        paint.setColor(this.context.getResources().getColor(R.color.app_default_theme_color));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Let the view scale with the progress of the animator
     * @param pro
     */
    public void setProgress(float pro){
        // On each repeat the animated value drops from near 1 back to near 0, and that drop counts
        // as a new cycle so radius never shrinks. Example: lastProgress 0.98, then pro 0.02, so
        // cycleCount goes from 0 to 1 and radius becomes 1.02 × maxRadius.
        if (Float.compare(pro, lastProgress) == -1) {
            cycleCount++;
        }
        lastProgress = pro;
        radius = (cycleCount + pro) * maxRadius;
        invalidate();
    }

    public void start() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        // stop() hides the view and releases any idle animator; the counters are then reset so a
        // restart begins from an empty circle.
        stop();
        radius = 0;
        cycleCount = 0;
        lastProgress = 0;
        setVisibility(VISIBLE);
        releaseAnimator();
        // Set animator
        animator = ValueAnimator.ofFloat(0,1);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        // Set update callback, update view
        if (updateListener == null) {
            updateListener = new WeakUpdateListener(this);
        }
        animator.addUpdateListener(updateListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop(){
        setVisibility(View.GONE);
        releaseAnimator();
    }

    /**
     * Release animator
     */
    private void releaseAnimator() {
        if (animator != null) {
            animator.removeUpdateListener(updateListener);
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ring radius is what is left after whole cycles. Example: maxRadius 540 and radius 810
        // give a ring of 270.
        float max_depth_radius = radius % maxRadius;
        // 1-Radius draw the center rounded light
        float centerRadius = 24; // The center radius size is 24
        paint.setAlpha(alpha);
        float cy = maxRadius;
        // In the first frames the centre dot grows with radius until it reaches 24.
        if(radius < centerRadius){
            centerRadius = radius;
        }
        canvas.drawCircle( cy, cy,centerRadius,paint);
        // 2-The ring radius is what is left of the radius after whole cycles

        paint.setAlpha((int)((maxRadius-max_depth_radius)/maxRadius * alpha));
        canvas.drawCircle( cy, cy,max_depth_radius,paint);

        // The second ring trails the first by half a cycle. While radius is below maxRadius / 2,
        // Java's % keeps the negative sign, so the check skips it. Example: radius 700 and
        // maxRadius 540 give (700 − 270) % 540 = 430.
        max_depth_radius = (radius - maxRadius / 2) % maxRadius;
        if (max_depth_radius > 0) {
            paint.setAlpha((int) ((maxRadius-max_depth_radius)/maxRadius * alpha));
            canvas.drawCircle(cy, cy, max_depth_radius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A hardware layer is used only while attached and is reset to none on detach.
        setLayerType(LAYER_TYPE_HARDWARE,null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing here stops the repeating animator from running after the view leaves the
        // window.
        releaseAnimator();
        setLayerType(LAYER_TYPE_NONE, null);
        super.onDetachedFromWindow();
    }

    /**
     * Prevent memory leaks, you need to use weak references to callback animator listening
     */
    private static class WeakUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Only a weak reference is held, so the animator never keeps the view alive.
         */
        private WeakReference<DeviceScanAnimView> viewRef = null;

        public WeakUpdateListener(DeviceScanAnimView view) {
            viewRef = new WeakReference<DeviceScanAnimView>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float pro = (float)animation.getAnimatedValue();
            if (viewRef != null) {
                DeviceScanAnimView view = viewRef.get();
                // The view may already have been collected; in that case the update is dropped.
                if (view != null) {
                    view.setProgress(pro);
                }
            }
        }
    }
}
