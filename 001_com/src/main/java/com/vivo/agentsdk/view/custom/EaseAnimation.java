/*
 * Drives an eased animation of an integer value from a curve sampled off a Path. PathSampler walks
 * the path once at construction and stores evenly spaced points, using x as time and y as eased
 * progress. EaseAnimation records a start time in start(), then each update() turns elapsed time
 * into a fraction, looks up y and scales it by range. Call start() before update(), since the
 * sampler is only set there.
 */
package com.vivo.agentsdk.view.custom;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.AnimationUtils;

public class EaseAnimation {
    public static class PathSampler {
        private float[] xs;
        private float[] ys;

        public PathSampler(Path path) {
            long startTime = AnimationUtils.currentAnimationTimeMillis();
            PathMeasure pm = new PathMeasure(path, false);
            float step = 0.002f;
            float pathLen = pm.getLength();
            // Samples are evenly spaced along arc length, not along x. A path of length 1.0 gives
            // N = 501, read at lengths 0, 0.002, and so on up to 1.0.
            int N = (int)(pathLen / step) + 1;
            xs = new float[N];
            ys = new float[N];

            float[] pos = new float[2];
            for(int i = 0; i < N; i++) {
                pm.getPosTan(i * pathLen / (N - 1), pos, null);
                xs[i] = pos[0];
                ys[i] = pos[1];
            }
            long endTime = AnimationUtils.currentAnimationTimeMillis();
        }

        float sample(float t) {
            if (t <= 0) {
                return ys[0];
            } else if (t >= 1) {
                return ys[ys.length - 1];
            }


            int idx = 0;
            int iter = xs.length - 1;
            // Binary search keeps xs[idx] <= t < xs[iter], so xs must rise along the path. It
            // stops when the two indexes are neighbours.
            for (; iter - idx > 1;) {
                int mid = (idx + iter) / 2;
                if (t < xs[mid]) {
                    iter = mid;
                } else {
                    idx = mid;
                }
            }
            float div = xs[iter] - xs[idx];
            // Guards segments where consecutive samples share an x, which would divide by zero.
            if (div == 0) {
                return ys[idx];
            } else {
                return ys[idx] + (t - xs[idx]) / div * (ys[iter] - ys[idx]);
            }
        }
    }







    private boolean finished;
    private float range;    // 范围: [0,  range]
    private int duration;   // 时长
    private long startTime;
    private int value; // 当前时刻的相对值
    private PathSampler interpolator;

    public EaseAnimation() {
    }

    public void start(float range, int duration, PathSampler interpolator) {
        this.range = range;
        this.duration = duration;
        this.finished = false;
        this.interpolator = interpolator;

        startTime = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * The call that reaches the duration still returns true with the final value. Only later calls
     * return false. A zero duration finishes at once because progress is forced to 1. For example,
     * range 300, duration 200 and 100 ms elapsed sample at 0.5; a curve value of 0.8 gives 240.
     */
    public boolean update() {
        if (finished) {
            return false;
        }
        long timePassed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        float percentProgress = timePassed * 1.0f / duration;
        if (timePassed >= duration) {
            finished = true;
            percentProgress = 1;
        }
        value = Math.round(range * interpolator.sample(percentProgress));
        return true;
    }

    public int getValue() {
        return value;
    }

    /**
     * Stops later updates but leaves the last computed value in place.
     */
    public void finish() {
        finished = true;
    }

}
