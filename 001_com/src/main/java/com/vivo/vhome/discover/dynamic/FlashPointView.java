/*
 * Animates pulsing, fading dots inside a rectangle, which is the full screen by default.
 * InvalidateTask reposts itself through scheduleFrame about every 40 ms and invalidates the view.
 * onDraw draws only while running is set, and drawParticles advances at most pointLimit particles,
 * replacing each finished one with a new randomly placed one. setLevel and setFlashRect both
 * change pointLimit, and setFlashRect scales whatever value is current, so the level should be set
 * first.
 */
package com.vivo.vhome.discover.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FlashPointView extends View {

    private Paint paint;
    private Context context;
    private ResourceCache resourceCache;
    /**
     * Between frames this holds the end time of the previous draw; during onDraw it briefly holds
     * the gap since then.
     */
    private long frameInterval;
    private int pointLimit;
    public static final PaintFlagsDrawFilter drawFilter =
            new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private ArrayList<FlashPointParticle> particles;
    private int maxPointSize;
    /**
     * Holds the duration in ms of the last onDraw, which is subtracted from the 40 ms period when
     * rescheduling.
     */
    private long frameTime;

    private InvalidateTask invalidateTask;
    private float rectLeft;
    private float rectTop;
    private float rectRight;
    private float rectBottom;

    private boolean running;
    private float centerX;
    private float centerY;
    private double maxRadius;

    public FlashPointView(Context context, AttributeSet attr) {
        super(context, attr);
        particles = new ArrayList<>();
        rectLeft = 0;
        rectTop = 0;
        rectRight = 0;
        rectBottom = 0;

        paint = new Paint();
        resourceCache = null;
        running = false;
        frameInterval = 0L;
        pointLimit = 30;
        invalidateTask = new InvalidateTask(this);
        centerX = 0;
        centerY = 0;
        maxRadius = 0D;
        initResources(context);
    }

    private void initResources(Context context) {
        this.context = context;
        rectLeft = 0;
        rectTop = 0;
        rectRight = ScreenUtils2.getScreenWidth(getContext());
        rectBottom = ScreenUtils2.getScreenHeight(getContext());
        centerX = (rectLeft + rectRight) / 2;
        centerY = (rectTop + rectBottom) / 2;
        // Half the rectangle's diagonal, which is the farthest any inside point can be from the
        // centre; addParticle compares against it.
        maxRadius = Math.sqrt(Math.pow((rectRight - rectLeft) / 2, 2) + Math.pow((rectBottom - rectTop) / 2, 2));
        this.resourceCache = ResourceCache.getInstance(context);
        this.maxPointSize = context.getResources().getDimensionPixelOffset(R.dimen.flash_point_max_size);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Levels 0, 1 and 2 give 8, 30 and 40 points; any other value keeps the current limit.
     */
    public void setLevel(int level) {
        switch (level) {
            case 0:
                pointLimit = 8;
                break;
            case 1:
                pointLimit = 30;
                break;
            case 2:
                pointLimit = 40;
                break;
            default:
                break;
        }
    }

    /**
     * Takes a dimension resource id, not a pixel size.
     */
    public void setMaxPointSize(int maxSize) {
        this.maxPointSize = context.getResources().getDimensionPixelOffset(maxSize);
    }

    private void scheduleFrame() {
        invalidate();
        if (invalidateTask != null) {
            removeCallbacks(invalidateTask);
            // Subtracting the last draw time keeps frames about 40 ms apart: a 12 ms draw gives a
            // 28 ms delay. Removing the callbacks first leaves only one task pending.
            postDelayed(invalidateTask, 40L - frameTime);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        frameTime = System.currentTimeMillis();
            frameInterval = frameTime - frameInterval;
            canvas.setDrawFilter(drawFilter);
            drawParticles(canvas);
        frameTime = System.currentTimeMillis() - frameTime;
        frameInterval = System.currentTimeMillis();
    }

    private void drawParticles(Canvas canvas) {
        int size = particles.size();
        int maxAlpha = 255;
        for (int i = 0; i < size; i ++) {
            // Particles past pointLimit stay in the list but are not drawn.
            if (i >= pointLimit) {
                break;
            }
            FlashPointParticle particle = particles.get(i);
            boolean completed = particle.drawFrame(canvas);
            if (completed) {
                // The floor of 31 keeps the replacement above the completion threshold of 30. The
                // replacement is appended past size, so it first draws next frame. Decrementing
                // size and i revisits the slot the removal shifted.
                maxAlpha = Math.max(particles.get(0).getAlpha(), 31);
                addParticle(maxPointSize, maxAlpha);
                particles.remove(i);
                size--;
                i--;
            }
        }
    }

    public void setFlashRect(RectF rectF) {
        if (rectF == null) {
            return;
        }
        this.rectLeft = rectF.left;
        this.rectTop = rectF.top;
        this.rectRight = rectF.right;
        this.rectBottom = rectF.bottom;
        this.centerX = (rectLeft + rectRight) / 2;
        this.centerY = (rectTop + rectBottom) / 2;
        float width = rectF.width();
        float height = rectF.height();
        this.maxRadius = Math.sqrt(Math.pow(width / 2, 2) + Math.pow(height / 2, 2));
        // A rectangle smaller than 1222128 square pixels lowers the limit in proportion. With 30
        // points and a 600 by 1000 rect, the factor is 0.491, so ceil(14.73) gives 15, and the
        // result is never below 3.
        float areaCoefficient = Math.min(1, width * height / 1222128.0f);
        pointLimit = (int) Math.max(3, Math.ceil(pointLimit * areaCoefficient));
    }

    private void addParticle(int maxSize, int maxAlpha) {
        int initialX = (int) (rectLeft + getRandomAroundHalf() * (rectRight - rectLeft));
        int initialY = (int) (rectTop + getRandomAroundHalf() * (rectBottom - rectTop));
        int targetSize = maxSize;
        // In a 1000 by 1000 rect, maxRadius is about 707, so a point at (800, 500) is 300 away, a
        // ratio of 0.42, and gets 70% of the size.
        double particleRadius = Math.sqrt(Math.pow(initialX - centerX, 2) + Math.pow(initialY - centerY, 2));
        // 离中心较远的粒子，大小相对小30%
        if (particleRadius / maxRadius > 0.4) {
            targetSize = (int) (targetSize * 0.7f);
        }
        boolean reverse = Math.random() >= 0.5;
        FlashPointParticle particle = new FlashPointParticle(
                context, initialX, initialY, targetSize, paint, maxAlpha, reverse);
        particles.add(particle);
    }

    /**
     * Returns a value in [0, 1) biased toward 0.5. It keeps drawing until one draw lies within 0.3
     * of 0.5, or two lie 0.3 to 0.4 away, or two lie farther, and returns the draw that ended the
     * loop. For example, draws of 0.95, 0.15 and 0.6 return 0.6.
     */
    private double getRandomAroundHalf() {
        int near = 0;
        int medium = 0;
        int far = 0;
        double value = Math.random();
        double offset = 0;

        while (far < 2 && medium < 2 && near < 1) {
            offset = value - 0.5;
            if (Math.abs(value - 0.5) < 0.3) {
                near++;
            } else if (Math.abs(value - 0.5) < 0.4) {
                medium++;
            } else {
                far++;
            }
            value = Math.random();
        }

        return offset + 0.5;
    }

    private static class InvalidateTask implements Runnable {

        /**
         * Weak, so the posted callback does not keep the view reachable.
         */
        private WeakReference<FlashPointView> viewRef;

        InvalidateTask(FlashPointView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef != null && viewRef.get() != null) {
                FlashPointView pointView = viewRef.get();
                pointView.scheduleFrame();
            }
        }
    }
}
