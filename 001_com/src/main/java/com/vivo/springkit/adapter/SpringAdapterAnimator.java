/*
 * Springs RecyclerView item views into place. Each animation first puts a view in a starting state
 * chosen by type. It then posts a runnable to the RecyclerView that, after a delay, creates a
 * spring from the shared SpringSystem, drives it toward end value 1 and, on every update, maps the
 * spring's value to a translation or scale. animateIn serves the first batch, starting each call
 * 100 ms later than the last, until some spring reports rest and clears firstAnimation. From then
 * on only animateInAt works, animating each new higher position at once. type and springConfig are
 * read when the work runs, so the setters also reach pending animations.
 */
package com.vivo.springkit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vivo.springkit.core.Spring;
import com.vivo.springkit.core.SpringConfig;
import com.vivo.springkit.core.SpringListener;
import com.vivo.springkit.spring.SpringSystem;
import com.vivo.springkit.utils.MathUtils;

public class SpringAdapterAnimator {
    /**
     * Tension and friction for the default SpringConfig. setSpringConfigValues passes its two
     * doubles to the same constructor.
     */
    private static final int DEFAULT_TENSION = 120;
    private static final int DEFAULT_FRICTION = 17;
    /**
     * Wait before the first animateIn view starts; each later call in the batch adds
     * DELAY_STEP_MS.
     */
    private static final int DEFAULT_DELAY = 100;
    private static final int DELAY_STEP_MS = 100;
    private int screenHeight;
    private int screenWidth;

    private Type type;

    private SpringConfig springConfig;
    private SpringSystem springSystem;

    private int delay;
    /**
     * True until a spring reports rest. While true only animateIn animates; afterwards only
     * animateInAt does.
     */
    private boolean firstAnimation = true;
    private RecyclerView recyclerView;
    /**
     * Highest position animateInAt has animated; -1 lets position 0 through. animateIn never
     * updates it.
     */
    private int lastPosition = -1;

    public enum Type {
        SPRING_FROM_TOP,
        SPRING_FROM_BOTTOM,
        SPRING_FROM_RIGHT,
        SPRING_FROM_LEFT,
        SPRING_SCALE_X,
        SPRING_SCALE_Y,
        SPRING_SCALE,
        SPRING_ROTATION_X,
        SPRING_ROTATION_Y
    }


    public SpringAdapterAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        type = Type.SPRING_FROM_RIGHT;
        // Read once here, so the offsets don't follow later changes to the display size.
        screenHeight = recyclerView.getResources().getDisplayMetrics().heightPixels;
        screenWidth = recyclerView.getResources().getDisplayMetrics().widthPixels;
        delay = DEFAULT_DELAY;
        springConfig = new SpringConfig(DEFAULT_TENSION, DEFAULT_FRICTION);
        springSystem = SpringSystem.create();
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setSpringConfig(SpringConfig springConfig) {
        this.springConfig = springConfig;
    }

    public void setSpringConfigValues(double stiffness, double damping) {
        springConfig = new SpringConfig(stiffness, damping);
    }

    public void animateIn(View v) {
        if (firstAnimation) {
            animateWithDelay(v, delay);
            // Staggers the batch: with the default 100, views wait 100, 200 and 300 ms. Nothing
            // resets this sum, and setDelay replaces it for the next view.
            delay += DELAY_STEP_MS;
        }
    }

    public void animateInAt(View v, int position) {
        if (!firstAnimation) {
            // Only strictly higher positions animate: after lastPosition 6, position 3 is skipped,
            // while position 7 animates and becomes the new mark.
            if (position > lastPosition) {
                animateWithDelay(v, 0);
                lastPosition = position;
            }
        }
    }

    /**
     * Puts the view at the value getAnimatedValue pairs with a spring value of 0. That is off
     * screen by a full width or height, scale 0, or scale -1 (mirrored) for the rotation types.
     */
    private void applyInitialState(View v) {
        switch (type) {
            case SPRING_FROM_BOTTOM:
                v.setTranslationY(screenHeight);
                break;
            case SPRING_FROM_TOP:
                v.setTranslationY(-screenHeight);
                break;
            case SPRING_FROM_LEFT:
                v.setTranslationX(-screenWidth);
                break;
            case SPRING_FROM_RIGHT:
                v.setTranslationX(screenWidth);
                break;
            case SPRING_SCALE_X:
                v.setScaleX(0);
                break;
            case SPRING_SCALE_Y:
                v.setScaleY(0);
                break;
            case SPRING_SCALE:
                v.setScaleX(0);
                v.setScaleY(0);
                break;
            case SPRING_ROTATION_X:
                v.setScaleX(-1);
                break;
            case SPRING_ROTATION_Y:
                v.setScaleY(-1);
                break;
            default:
                v.setTranslationY(screenHeight);
                break;
        }
    }

    private void animateWithDelay(View v, int delay) {
        // Applied before posting, so the view already sits in its start state while it waits out
        // the delay instead of showing at rest first.
        applyInitialState(v);
        Runnable animation = new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, so a config set during the delay still applies.
                SpringConfig config = springConfig;
                // Each view gets its own spring; only the system is shared.
                final Spring mSpring = springSystem.createSpring();
                mSpring.setSpringConfig(config);
                final View view = v;
                mSpring.addListener(new SpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // type is read on every update, not captured, so calling setType
                        // mid-animation changes which property moves.
                        switch (type) {
                            case SPRING_FROM_BOTTOM:
                                view.setTranslationY(getAnimatedValue(spring));
                                break;
                            case SPRING_FROM_TOP:
                                view.setTranslationY(getAnimatedValue(spring));
                                break;
                            case SPRING_FROM_LEFT:
                                view.setTranslationX(getAnimatedValue(spring));
                                break;
                            case SPRING_FROM_RIGHT:
                                view.setTranslationX(getAnimatedValue(spring));
                                break;
                            case SPRING_SCALE_X:
                            case SPRING_ROTATION_X:
                                view.setScaleX(getAnimatedValue(spring));
                                break;
                            case SPRING_SCALE_Y:
                            case SPRING_ROTATION_Y:
                                view.setScaleY(getAnimatedValue(spring));
                                break;
                            case SPRING_SCALE:
                                view.setScaleX(getAnimatedValue(spring));
                                view.setScaleY(getAnimatedValue(spring));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        // Any spring coming to rest ends the first batch. Later animateIn calls do
                        // nothing, though runnables already posted still run.
                        firstAnimation = false;
                    }
                });
                // End value 1 is what getAnimatedValue pairs with the rest state: translation 0 or
                // scale 1.
                mSpring.setEndValue(1);
            }
        };
        // Queued on the RecyclerView's message queue. The runnable itself never reads
        // recyclerView, so work already posted still runs after release.
        recyclerView.postDelayed(animation, delay);
    }

    /**
     * Pairs the spring's 0..1 range with start..rest for the current type. For example,
     * SPRING_FROM_TOP passes -screenHeight for 0 and 0 for 1.
     */
    private float getAnimatedValue(Spring spring) {
        double val = 0.0D;

        switch (type) {
            case SPRING_FROM_BOTTOM: {
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, screenHeight, 0.0D);
                break;
            }
            case SPRING_FROM_TOP: {
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, -screenHeight, 0.0D);
                break;
            }
            case SPRING_FROM_RIGHT: {
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, screenWidth, 0.0D);
                break;
            }
            case SPRING_FROM_LEFT: {
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, -screenWidth, 0.0D);
                break;
            }
            case SPRING_SCALE_X: {
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, 0.0D, 1.0D);
                break;
            }
            case SPRING_SCALE_Y: {
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, 0.0D, 1.0D);
                break;
            }
            case SPRING_SCALE: {
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, 0.0D, 1.0D);
                break;
            }
            case SPRING_ROTATION_X: {
                // The range -1..1 matches the scale -1 set in applyInitialState, so the view moves
                // from mirrored to normal.
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, -1.0D, 1.0D);
                break;
            }
            case SPRING_ROTATION_Y: {
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, -1.0D, 1.0D);
                break;
            }
            default: {
                val = MathUtils.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, screenHeight, 0.0D);
                break;
            }
        }
        return (float) val;
    }


    /**
     * Drops the RecyclerView reference. A later call that reaches animateWithDelay would then
     * throw a NullPointerException at postDelayed, so call this only after the last animation
     * request.
     */
    public void release() {
        if (recyclerView != null) {
            recyclerView = null;
        }
    }
}
