/*
 * Animates scrolling on two axes. Each AxisScroller moves one coordinate in one of two ways: by
 * timed interpolation for startScroll, or by stepping a Spring once per frame for flings,
 * positioning, bounces and relay spring-backs. The outer class starts both axes and records which
 * of the two modes applies. Callers must call computeScrollOffset once per frame and then read
 * getCurrX/getCurrY. A fling first passes a slow-fling cutoff, then the flywheel step that adds
 * the previous velocity for quick same-direction flings, then a magnitude clamp, before each axis
 * starts its spring. Most spring configs and thresholds are static and partly read from system
 * properties, so their setters reach every instance.
 */
package com.vivo.springkit.config;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.vivo.springkit.core.Spring;
import com.vivo.springkit.core.SpringConfig;
import com.vivo.springkit.core.SpringController;
import com.vivo.springkit.core.SpringListener;
import com.vivo.springkit.core.SpringListenerAdapter;
import com.vivo.springkit.core.SpringRelayHolder;
import com.vivo.springkit.core.solver.FlingEstimator;
import com.vivo.springkit.core.solver.SpringSolver;
import com.vivo.springkit.utils.DeviceUtils2;
import com.vivo.springkit.utils.SpringLog;

import java.lang.ref.SoftReference;

/**
 * ReboundOverScroller.
 */
public class ReboundOverScroller2 {

    /**
     * Read only by cancelAll, which drops this holder after removing the listeners of
     * mRelayConfig1.
     */
    private SpringRelayHolder mRelayConfig2;
    private SpringController mRelayConfig1;
    /**
     * Static switch shared by every instance: when true, update() replaces a frame step lying
     * between half and one and a half times sDeltaTimeDefault with sDeltaTimeDefault itself.
     */
    protected static boolean sSmoothDeltaTime = true;

    /**
     * Scrolls along a single axis, driven by springs.
     */
    public static class AxisScroller {
        // Relay actions accepted by startRelayAction.
        private static final int RELAY_BOUNCE = 0;
        /**
         * startRelayAction dispatches on these values; any other value only runs its reset steps
         * and returns the negated finished flag as it already was.
         */
        private static final int RELAY_CUBIC = 1;
        private static final int RELAY_BOUND = 2;

        /**
         * Each tuning value is read from a system property through readDebugFloat, with the
         * literal as the default, once when AxisScroller is initialised; a non-numeric property
         * makes Float.parseFloat throw during that initialisation.
         */
        protected static final float bounceTension = readDebugFloat("test_bounceconfig_tension", 120f);
        protected static final float bounceFriction = readDebugFloat("test_bounceconfig_friction", 26f);

        protected static final float bounceEndTension = readDebugFloat("test_bounceendconfig_tension",
                260);
        protected static final float bounceEndFriction = readDebugFloat("test_bounceendconfig_friction",
                45);

        protected static final float cubicTension = readDebugFloat("test_cubicconfig_tension", 176f);
        protected static final float cubicFriction = readDebugFloat("test_cubicconfig_friction", 26f);

        protected static final float scrollTension = readDebugFloat("test_scroll_config_tension",
                15.5f);
        protected static final float scrollFriction2 = readDebugFloat("test_scroll_config_friction", 8);

        protected static final float relay1Tension = readDebugFloat("test_cubic_relay_config1_tension",
                600);
        protected static final float relay1Friction = readDebugFloat("test_cubic_relay_config1_friction",
                56);

        protected static final float relay2Tension = readDebugFloat("test_cubic_relay_config2_tension",
                196);
        protected static final float relay2Friction = readDebugFloat("test_cubic_relay_config2_friction",
                28);

        // Bounce Spring parameters.
        private static SpringConfig bounceConfig = new SpringConfig(bounceTension, bounceFriction);
        /**
         * Once the bounce velocity reverses, bounceListener swaps this config in for bounceConfig;
         * the defaults are 260/45 against 120/26.
         */
        private static SpringConfig bounceEndConfig = new SpringConfig(bounceEndTension, bounceEndFriction);

        // Cubic Spring parameters.
        private static SpringConfig cubicConfig = new SpringConfig(cubicTension, cubicFriction);
        /**
         * A shared static object that setConfigValues changes in place, so setConfig on one
         * scroller changes positioning for both axes of every instance.
         */
        private static SpringConfig scrollConfig = new SpringConfig(scrollTension,
                scrollFriction2);

        // Fling Spring parameters.
        private static SpringConfig flingConfig = new SpringConfig(0.0, 2);

        // Relay action Spring parameters.
        private static float relayRatio = 0.9F;
        /**
         * relayMid1 = start + relayRatio·span and relayMid2 = start + relayRatio2·span. With start
         * -40 and target 0, the spring first aims at -4 and hands over to relayConfig2 once it
         * passes -12.
         */
        private static float relayRatio2 = 0.7F;
        /**
         * relayConfig1 pulls toward the first relay point and relayConfig2 finishes at the real
         * target; setRelayConfig1/2 change these static objects in place for every scroller.
         */
        private static SpringConfig relayConfig1 = new SpringConfig(relay1Tension, relay1Friction);
        private static SpringConfig relayConfig2 = new SpringConfig(relay2Tension, relay2Friction);

        // Scale applied to the start velocity.
        private static double durationScale = 1.0d;
        /**
         * defaultTension (10) is the fallback rest speed threshold and defaultDamping (0.5) the
         * fallback rest displacement threshold in startCubicBack, startBoundBack and
         * notifyEdgeReached.
         */
        private static float defaultTension = 10.0F;
        private static float defaultDamping = 0.5F;

        // Fling friction exponent
        private static float frictionExponent = (float) (Math.log(0.78) / Math.log(0.9));

        // Members related with the Spring Interpolator
        private Spring spring;
        /**
         * springSolver supplies the duration estimate for positioning, bounce, relay and bound
         * starts; flingSolver supplies distance and duration for startFling and flingFinal.
         */
        private SpringSolver springSolver;
        private FlingEstimator flingSolver;

        // Member related with scrollerX
        private int currPosition;
        /**
         * Timed scrolls interpolate between startPosition and endPosition; in spring modes
         * endPosition is the target reported by getFinalX/Y, and finish() snaps currPosition to
         * it.
         */
        private int startPosition;
        private int endPosition;
        private float currVelocity;
        /**
         * Margin allowed beyond overflingMin/Max; each fling, positioning or edge notification
         * replaces it with the value passed in.
         */
        private int overScroll = 1000;

        // Members to mark state.
        private boolean smoothEnabled = true;
        /**
         * Set by startPositioning and cleared by startFling; while it is set, update() keeps
         * scrollConfig instead of switching to the speed-dependent splineConfig.
         */
        private boolean isPositioning = false;

        // Member related with SpringConfig estimation
        private float initVelocity;
        /**
         * fling() reads initVelocity as the previous velocity for the flywheel. update() and
         * bounceListener overwrite it with the spring's current velocity, so it holds the latest
         * velocity rather than the starting one.
         */
        private int estimatedDuration;
        private int estimatedDistance;

        // Members related with SpringBack
        private int duration;
        /**
         * Timed scrolls derive their progress from startTime and duration; spring starts store the
         * solver estimate in duration, which update() reads only in state 4.
         */
        private long startTime;
        private boolean finished;
        /**
         * Consulted only by updateOverflingRange, which calls onComplete when a fling leaves its
         * range.
         */
        private SoftReference<SpringCallback> mCallbackRef;

        // Members related with scrollerX
        private float scrollFriction = ViewConfiguration.getScrollFriction();
        /**
         * Selects the branch taken by update(); isAnimating treats state 0 as not animating.
         */
        private int state = 0;// 0:SPLINE 1:CUBIC 3:BOUNCE 4:SCROLL
        private float physicalCoeff;

        // for positioning.
        private int overflingMax = Integer.MAX_VALUE;
        /**
         * Range a fling or positioning may cover before updateOverflingRange turns the motion into
         * a bounce; it is set only when the start lies inside [min, max].
         */
        private int overflingMin = 0;
        /**
         * Eases timed progress only when a state 4 axis is stepped through update(); the
         * SCROLL_MODE path in computeScrollOffset uses mInterpolator instead.
         */
        private Interpolator decelerator = new DecelerateInterpolator();

        // Relay points: the spring heads for relayMid1, then for relayEnd once past relayMid2.
        private int relayEnd;
        private int relayMid1;
        private int relayMid2;
        /**
         * Set from SystemClock.elapsedRealtime when the relay switches to relayConfig2; read only
         * for a log message.
         */
        private long relayStartTime;

        // Mark the min displacement for the resting state
        private int restDisplacement = -1;
        // Set mRestThresholdVelocity
        private int restVelocity = -1;

        /**
         * Below flingSpeedLimit, friction = flingConfig.friction + (|v| − 2000)·decayRate. A speed
         * of 1000 gives 2 + 0.6 = 2.6 and a speed of 0 gives 3.2; faster springs keep their
         * current config.
         */
        private double flingSpeedLimit = 2000;
        private double decayRate = -0.0006;
        private SpringConfig splineConfig = new SpringConfig(0.0, 2);

        /**
         * deltaTime holds the last accepted frame step in ms; lastUptime holds the elapsed value
         * seen at the previous update, so each step is the difference between two elapsed
         * readings.
         */
        private long deltaTime = 0;
        private long lastDeltaTime = 0;
        private long lastUptime = 0;

        /**
         * Gates frame-step smoothing together with the static sSmoothDeltaTime; no code in this
         * class changes it from true.
         */
        private boolean smoothDelta = true;

        /**
         * Each axis owns its spring and solvers. finished starts as true, so isFinished reports
         * idle until a start method runs.
         */
        AxisScroller(Context context) {
            spring = new Spring();
            spring.setContext(context);
            springSolver = new SpringSolver(context);
            flingSolver = new FlingEstimator();
            finished = true;
            physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0F * 386.0878F * 0.84F;
        }

        /**
         * Turns the speed-dependent spline friction on or off for flings on this axis.
         */
        public void setSmooth(boolean smooth) {
            smoothEnabled = smooth;
        }

        void setConfigValues(float tension, float friction) {
            scrollConfig.tension = (tension);
            scrollConfig.friction = (friction);
        }

        /**
         * Values of 0 or less make the start methods fall back to the static or default
         * thresholds; the disable methods pass -1.
         */
        void setRestDisplacement(int restDisplacement) {
            this.restDisplacement = restDisplacement;
        }

        /**
         * Like restDisplacement, only positive values are used; anything else selects the fallback
         * speed threshold.
         */
        void setRestVelocity(int restVelocity) {
            this.restVelocity = restVelocity;
        }

        /**
         * Compute the fraction position with the progress.
         * @param progress for time elapsed.
         */
        void updatePosition(float progress) {
            // Linear mapping of progress that the caller has already eased: start 100, end 300 and
            // progress 0.5 give 100 + round(100) = 200.
            currPosition = startPosition
                    + Math.round(progress * (endPosition - startPosition));
        }

        /**
         * Start to move so that reach distance of start to newend.
         */
        void startSpringBack(int start, int newend, int duration) {
            // newend is a delta, so start 100 with newend 50 ends at 150. State 4 marks a timed
            // scroll, and the start time comes from the same animation clock that
            // computeScrollOffset reads.
            finished = false;
            startPosition = start;
            endPosition = start + newend;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            this.duration = duration;
            currVelocity = 0;
            state = 4;
        }

        /**
         * Called when update() returns false, so whatever update() last wrote into currPosition is
         * replaced by endPosition.
         */
        void finish() {
            currPosition = endPosition;
            finished = true;
            spring.setAtRest();
        }

        /**
         * Clears finished without starting a spring or resetting startTime, so the next frame
         * resumes whichever mode the axis was already in.
         */
        void setEndPosition(int newEnd) {
            endPosition = newEnd;
            finished = false;
        }

        /**
         * Start relay action.
         */
        boolean startRelayAction(int start, int newEnd, int velocity, int action) {
            // Each start drops the listeners an earlier relay or bounce added to the spring.
            spring.removeAllListeners();
            // Resets position, velocity and duration first, so an unmatched action still leaves
            // the axis parked at start with zero duration.
            endPosition = start;
            startPosition = start;
            currVelocity = velocity;
            duration = 0;

            switch (action) {
                case RELAY_BOUNCE:
                    startBounceBack(start, newEnd, velocity);
                    break;

                case RELAY_CUBIC:
                    startCubicBack(start, newEnd, velocity);
                    break;

                case RELAY_BOUND:
                    startBoundBack(start, newEnd, velocity);
                    break;

                default:
                    break;
            }
            // Each of the three start helpers clears finished, so every known action returns true.
            return !finished;
        }

        /**
         * Starts nothing and returns false when start already lies within [min, max]. Otherwise it
         * springs from rest back to the nearer bound: start -40 with min 0 runs
         * startCubicBack(-40, 0, 0).
         */
        boolean startEdgeSpring(int start, int min, int max) {
            spring.removeAllListeners();
            finished = true;
            startPosition = start;
            endPosition = start;
            currVelocity = 0;
            duration = 0;
            if (start < min) {
                startCubicBack(start, min, 0);
            } else if (start > max) {
                startCubicBack(start, max, 0);
            }
            return !finished;
        }

        /**
         * Start the bounce spring back.
         */
        private void startBounceBack(int start, int newEnd, int velocity) {
            // get the velocity;
            SpringLog.debug("ReboundOverScroller", "start water back");
            // Unlike the other starts, this neither activates the spring nor adds a listener. It
            // runs cubicConfig with the wider fallbacks sRestDisplacement (5) and sRestVelocity
            // (25), and state 1 makes update() end it once the spring rests.
            finished = false;
            currVelocity = velocity;
            initVelocity = velocity;
            state = 1;
            startPosition = start;
            currPosition = start;
            endPosition = newEnd;
            startTime = SystemClock.uptimeMillis();
            spring.setSpringConfig(cubicConfig);

            SpringLog.debug("ReboundOverScroller", "mCubicConfig:" + cubicConfig.tension + " / " + cubicConfig.friction);
            spring.setCurrentValue(start);
            int realVelocity = (int) (velocity * durationScale);
            spring.setVelocity(realVelocity);
            spring.setClampingEnabled(true);
            spring.setRestDisplacementThreshold(restDisplacement > 0 ? restDisplacement : sRestDisplacement);
            spring.setRestSpeedThreshold(restVelocity > 0 ? restVelocity : sRestVelocity);
            spring.setEndValue(newEnd);

            // The solver receives the same start, target, velocity, config and thresholds as the
            // spring; its estimate becomes duration.
            springSolver.solve(start, newEnd, realVelocity, cubicConfig, restDisplacement > 0 ? restDisplacement : sRestDisplacement,
                    restVelocity > 0 ? restVelocity : sRestVelocity);
            duration = (int) springSolver.getEstimatedDuration();
        }

        /**
         * Start the cubic spring back.
         */
        private void startCubicBack(int start, int newEnd, int velocity) {
            // Two-stage spring back: relayConfig1 heads for relayMid1, then the listener switches
            // to relayConfig2 aimed at relayEnd; state 1 ends the animation once the spring rests.
            SpringLog.info("ReboundOverScroller", "startSpringback Cubic back");

            // get the velocity;
            relayMid1 = (int) (relayRatio * (newEnd - start)) + start;
            // The casts truncate toward zero: start 0 and newEnd 105 give relayMid1 = (int) 94.5 =
            // 94 and relayMid2 = (int) 73.5 = 73.
            relayMid2 = (int) (relayRatio2 * (newEnd - start)) + start;
            relayEnd = newEnd;
            finished = false;
            currVelocity = velocity;
            initVelocity = velocity;
            state = 1;
            startPosition = start;
            currPosition = start;
            endPosition = newEnd;
            startTime = SystemClock.uptimeMillis();
            spring.setSpringConfig(relayConfig1);
            SpringLog.info("ReboundOverScroller", "startSpringback startRelay1, " +
                    "friction = " + relayConfig1.friction + ", tension = " + relayConfig1.tension);
            spring.setCurrentValue(start);
            int realVelocity = (int) (velocity * durationScale);
            spring.setVelocity(realVelocity);
            spring.setClampingEnabled(true);
            spring.setRestDisplacementThreshold(restDisplacement > 0 ? restDisplacement : defaultDamping);
            spring.setRestSpeedThreshold(restVelocity > 0 ? restVelocity : defaultTension);
            // The first stage targets only relayMid1; relayEnd is reached through the listener's
            // second stage.
            spring.setEndValue(relayMid1);
            spring.activate();

            // The listener stays on the spring until the next start calls removeAllListeners;
            // finish() and abortAnimation do not remove it.
            spring.addListener(new SpringListenerAdapter() {
                @Override
                public void onSpringUpdate(Spring updatedSpring) {
                    int currentPosition = (int) Math.round(updatedSpring.getCurrentValue());
                    // The comparisons are strict, so when start equals newEnd the switch never
                    // happens. Once the spring is past relayMid2 the condition stays true, so the
                    // config, end value and relayStartTime are set again on every later update of
                    // this relay (the next start removes this listener).
                    if ((start > newEnd && currentPosition < relayMid2)
                            || (start < newEnd && currentPosition > relayMid2)) {
                        spring.setSpringConfig(relayConfig2);
                        spring.setEndValue(relayEnd);
                        spring.activate();
                        SpringLog.info("ReboundOverScroller", "startSpringback startRelay2, " +
                                "friction = " + relayConfig2.friction + ", tension = " + relayConfig2.tension);
                        relayStartTime = SystemClock.elapsedRealtime();
                    }
                }
            });

            // The duration estimate uses cubicConfig over the whole start-to-newEnd span rather
            // than the two relay configs the spring runs.
            springSolver.solve(start, newEnd, realVelocity, cubicConfig, restDisplacement > 0 ? restDisplacement : defaultDamping,
                    restVelocity > 0 ? restVelocity : defaultTension);
            duration = (int) springSolver.getEstimatedDuration();
        }

        // Support the attribute of adjusting speed after bound.
        private void startBoundBack(int start, int newEnd, int velocity) {
            // Single-stage spring to newEnd under bounceConfig; bounceListener swaps in
            // bounceEndConfig whenever the velocity sign differs from lastVelocity.
            SpringLog.info("ReboundOverScroller",
                    "start bound back , tension=" + bounceConfig.tension + " , friction=" + bounceConfig.friction
                            + " , endtension=" + bounceEndConfig.tension + " , endfriction=" + bounceEndConfig.friction);
            finished = false;
            currVelocity = velocity;
            initVelocity = velocity;
            state = 1;
            startPosition = start;
            currPosition = start;
            endPosition = newEnd;
            startTime = SystemClock.uptimeMillis();
            spring.setSpringConfig(bounceConfig);
            spring.setCurrentValue(start);
            int realVelocity = (int) (velocity * durationScale);
            spring.setVelocity(realVelocity);
            spring.setClampingEnabled(true);
            spring.setRestDisplacementThreshold(restDisplacement > 0 ? restDisplacement : defaultDamping);
            spring.setRestSpeedThreshold(restVelocity > 0 ? restVelocity : defaultTension);
            spring.setEndValue(newEnd);
            spring.activate();
            // Earlier listeners were already dropped by startRelayAction, so bounceListener is the
            // only listener on the spring.
            spring.addListener(bounceListener);

            springSolver.solve(start, newEnd, realVelocity, bounceConfig, restDisplacement > 0 ? restDisplacement : defaultDamping,
                    restVelocity > 0 ? restVelocity : defaultTension);
            duration = (int) springSolver.getEstimatedDuration();
        }

        /**
         * Start scrolling positioning.
         */
        boolean startPositioning(int start, int newEnd, int velocity, int min, int max, int over) {

            // Springs toward newEnd under scrollConfig. A start outside [min, max] runs a cubic
            // back to the nearer bound instead, leaving overflingMin/Max and isPositioning
            // unchanged.
            SpringLog.debug("ReboundOverScroller", "start scrolling positioning, start = " + start + ", end = " + newEnd);
            overScroll = over;
            spring.removeAllListeners();

            finished = false;
            currVelocity = velocity;
            initVelocity = velocity;
            duration = 0;
            startPosition = start;
            currPosition = start;
            // The target is pushed past newEnd in the direction of travel by the rest
            // displacement, or by sRestDisplacementMin when none is set. Start 0 and newEnd 500
            // give 501; start 500 and newEnd 0 give -1; equal values take the upward branch.
            endPosition = start > newEnd ? newEnd - (restDisplacement > 0 ? restDisplacement : sRestDisplacementMin) :
                    newEnd + (restDisplacement > 0 ? restDisplacement : sRestDisplacementMin);
            if (start > max || start < min) {
                startCubicBack(start, start > max ? max : min, velocity);

            } else {
                overflingMax = max;
                overflingMin = min;

                SpringLog.info("ReboundOverScroller", "scrollingPositioning, tension = "
                        + scrollConfig.tension + ", friction = " + scrollConfig.friction + ", end = " + endPosition);
                state = 0;
                startTime = SystemClock.uptimeMillis();
                spring.setSpringConfig(scrollConfig);
                spring.setCurrentValue(start);
                int realVelocity = (int) (velocity * durationScale);
                // Clamping is disabled here, while every other start enables it.
                spring.setClampingEnabled(false);
                spring.setRestSpeedThreshold(restVelocity > 0 ? restVelocity : sRestVelocity);
                spring.setRestDisplacementThreshold(restDisplacement > 0 ? restDisplacement : sRestDisplacementMin);
                spring.setVelocity(realVelocity);
                spring.setEndValue(endPosition);

                springSolver.solve(start, endPosition, realVelocity, scrollConfig,
                        restDisplacement > 0 ? restDisplacement : sRestDisplacementMin,
                        restVelocity > 0 ? restVelocity : sRestVelocity);
                duration = (int) springSolver.getEstimatedDuration();

                isPositioning = true;
            }
            return !finished;
        }

        /**
         * Start the fling spring back.
         */
        void startFling(int start, int velocity, int min, int max, int over) {

            // flingConfig has zero tension and friction 2. The flingSolver estimate fixes duration
            // and endPosition in advance, clamped to [min, max]. A start outside the range runs a
            // cubic back instead.
            SpringLog.info("ReboundOverScroller", "start fling");
            // The velocity is scaled by durationScale first, so initVelocity, and through it the
            // flywheel, see the scaled value.
            int realVelocity = (int) (velocity * durationScale);
            overScroll = over;
            spring.removeAllListeners();
            finished = false;
            initVelocity = realVelocity;
            currVelocity = realVelocity;
            duration = 0;
            startPosition = start;
            currPosition = start;
            if (start > max || start < min) {
                startCubicBack(start, start > max ? max : min, realVelocity);
            } else {
                overflingMax = max;
                overflingMin = min;
                state = 0;
                flingSolver.estimate(start, realVelocity, restVelocity > 0 ? restVelocity : sRestVelocity,
                        (float) flingConfig.friction);
                SpringLog.debug("ReboundOverScroller", "fling mFlingConfig==================");
                double flingDis = 0;
                // With zero velocity, duration stays 0 and flingDis stays 0, so endPosition equals
                // start.
                if (realVelocity != 0) {
                    duration = estimatedDuration = (int) flingSolver.getEstimatedDuration();
                    flingDis = flingSolver.getEstimatedDistance();
                    flingDis = Math.abs(flingDis);
                    SpringLog
                            .debug("ReboundOverScroller",
                                    "EstimatedDuration=" + duration + " , EstimatedDistance=" + flingDis);
                }
                // The distance is made positive and then given the velocity's sign: 800 px with
                // velocity -3000 gives -800, so start 1000 ends at 200 before clamping.
                estimatedDistance = (int) (flingDis * Math.signum(initVelocity));
                endPosition = start + estimatedDistance;

                // Clamping example: start 100, estimated distance -300 and min 0 give endPosition
                // 0.
                if (endPosition < min) {
                    endPosition = min;
                }
                if (endPosition > max) {
                    endPosition = max;
                }

                startTime = SystemClock.uptimeMillis();
                spring.setCurrentValue(start);
                spring.setVelocity(realVelocity);
                spring.setSpringConfig(flingConfig);
                spring.activate();
                spring.setClampingEnabled(true);
                spring.setRestSpeedThreshold(restVelocity > 0 ? restVelocity : sRestVelocity);
                spring.setRestDisplacementThreshold(restDisplacement > 0 ? restDisplacement : sRestDisplacement);
                SpringLog.debug("ReboundOverScroller", "sRestThresholdVelocity=" + sRestVelocity + " , mRestDisplacementThreshold=" +
                        restDisplacement);

                // The spring's end value is one bound of the range; min is chosen only when start
                // is at or above max, while endPosition keeps the estimated target.
                spring.setEndValue(start >= max ? (double) min : max);

                isPositioning = false;
            }
        }

        /**
         * Handle spring with edge spring effect.
         */
        void notifyEdgeReached(int start, int newEnd, int over) {
            // From a fling in state 0, this keeps the spring's current velocity and hands it to
            // bounceConfig aimed at newEnd, moving the axis to state 3. A timed scroll in state 4
            // is finished at once, and other states are left as they are.
            SpringLog.debug("ReboundOverScroller", "start notify edge reached. mState=" + this.state);
            if (state == 0) {
                overScroll = over;
                float velocity = (float) spring.getVelocity();
                SpringLog.info("ReboundOverScroller", "notifyEdgeReached, start bounce"
                        + ", tension = " + bounceConfig.tension + ", friction = " + bounceConfig.friction);
                // Recording the current velocity means bounceListener switches to bounceEndConfig
                // only after the motion reverses.
                lastVelocity = velocity;
                spring.setSpringConfig(bounceConfig);
                state = 3;
                startPosition = start;
                startTime = SystemClock.uptimeMillis();
                spring.setCurrentValue(start);
                spring.setVelocity(velocity);
                spring.setClampingEnabled(true);
                spring.activate();
                spring.addListener(bounceListener);
                // The fixed fallback thresholds apply here; per-scroller rest settings are not
                // used for this bounce.
                spring.setRestDisplacementThreshold(defaultDamping);
                spring.setRestSpeedThreshold(defaultTension);
                spring.setEndValue(newEnd);
                endPosition = newEnd;
            } else if (state == 4) {
                currPosition = 0;
                endPosition = 0;
                finished = true;
            }
        }

        /**
         * Acts only in state 0. It fires below overflingMin at any velocity, or above overflingMax
         * while the velocity is nonzero, then turns the motion into a bounce toward the crossed
         * bound and returns true.
         */
        boolean updateOverflingRange() {
            if (state != 0) {
                return false;
            }
            if (!(currPosition < overflingMin || (currPosition > overflingMax && currVelocity != 0))) {
                return false;
            }
            SpringLog.debug("ReboundOverScroller", "over fling need to spring back");
            if (mCallbackRef != null && mCallbackRef.get() != null) {
                mCallbackRef.get().onComplete();
            }

            SpringLog.debug("ReboundOverScroller",
                    "mOverflingMinRange=" + overflingMin + " , mOverflingMaxRange=" + overflingMax
                            + " , mCurrentPosition=" + currPosition + " , mOver=" + overScroll);
            // For the upper edge, the bounce starts no further out than overflingMax + overScroll:
            // with max 1000 and over 100, position 1130 bounces from 1100 toward 1000, while 1050
            // bounces from 1050.
            int top = overflingMax + overScroll;
            if (currPosition < overflingMin) {
                if (currPosition > top) {
                    notifyEdgeReached(top, overflingMin, overScroll);
                } else {
                    notifyEdgeReached(currPosition, overflingMin, overScroll);
                }
            }
            // After notifyEdgeReached moves the axis to state 3, later frames return at the state
            // check above, so each crossing starts a single bounce.
            if (currPosition > overflingMax) {
                if (currPosition > top) {
                    notifyEdgeReached(top, overflingMax, overScroll);
                } else {
                    notifyEdgeReached(currPosition, overflingMax, overScroll);
                }
            }
            return true;
        }

        /**
         * Checks whether the position went beyond the allowed overscroll range.
         *
         * @return true if reach the down threshold otherwise false.
         */
        protected boolean isOverScrolled() {
            SpringLog.debug("ReboundOverScroller", "overScrollBy, mCurrentPosition = " + currPosition + ", "
                    + "mOver = " + overScroll + ", mFlingMaxRange = " + overflingMax);
            // With min 0, max 1000 and over 100, this is true only below -100 or above 1100.
            return currPosition > overflingMax + overScroll || currPosition < overflingMin - overScroll;
        }

        /**
         * Estimates a fling starting from 0, so the end value equals the signed distance. Zero
         * velocity leaves estimatedDuration and estimatedDistance as earlier calls set them.
         */
        protected void flingFinal(int v) {
            flingSolver.estimate(0f, v, sRestVelocity, (float) flingConfig.friction);
            if (v != 0) {
                estimatedDuration = (int) flingSolver.getEstimatedDuration();
                estimatedDistance = (int) (flingSolver.getEndValue());
            }
        }

        /**
         *
         * @return true while the animation goes on
         */
        boolean update() {
            // Advances this axis by one frame. State 4 interpolates by clock time; the spring
            // states step the spring by the measured frame interval and then apply their own end
            // rules. A false return makes computeScrollOffset call finish().
            long current = SystemClock.uptimeMillis();
            long elapsed = current - startTime;
            // compute the current position.
            if (state == 4) {
                elapsed = current - startTime;
                if (elapsed < this.duration) {
                    float p = (float) elapsed / this.duration;
                    float q = decelerator.getInterpolation(p);
                    if (!finished) {
                        updatePosition(q);
                    }
                    return true;
                } else {
                    finish();
                    return false;
                }
            } else {
                long timeDiff = elapsed - lastUptime;
                // A negative difference keeps the previous step. This happens when a new start has
                // reset startTime while lastUptime still holds the earlier animation's elapsed
                // value.
                deltaTime = timeDiff < 0 ? deltaTime : timeDiff;
                lastUptime = elapsed;
                if (smoothDelta) {
                    // With sDeltaTimeDefault at 16, steps from 9 to 24 ms become 16 while
                    // sSmoothDeltaTime is on. Steps of 8 ms or less, zero or above 24 ms are used
                    // as measured and logged.
                    if (deltaTime <= 0 || sDeltaTimeDefault <= 0 || deltaTime > 1.5 * sDeltaTimeDefault
                            || deltaTime <= 0.5 * sDeltaTimeDefault) {
                        SpringLog.info("ReboundOverScroller", "update, disable smooth deltatime = " +
                                deltaTime + " mState = " + state);
                    } else if (sSmoothDeltaTime) {
                        deltaTime = sDeltaTimeDefault;
                    }
                }
                // The spring steps in seconds, so a 16 ms frame advances it by 0.016.
                spring.advance(deltaTime / 1000D);
                currVelocity = (float) spring.getVelocity();
                // Overwriting initVelocity on every frame is what lets the flywheel in fling() see
                // the latest velocity.
                initVelocity = currVelocity;
                SpringLog.debug("test_log >>", "UPDATE : mVelocity=" + currVelocity);

                switch (state) {

                    case 0:
                        // case_spline
                        // whether the velocity is too small to adjust the final spring position.
                        if (smoothEnabled && !isPositioning) {
                            // Below flingSpeedLimit, fling friction rises as the spring slows;
                            // positioning keeps scrollConfig. The same splineConfig object is
                            // reused and changed on each frame.
                            double springVelValue = spring.getVelocityValue();
                            if (Math.abs(springVelValue) <= flingSpeedLimit) {
                                splineConfig.friction = computeSplineRatio(Math.abs(springVelValue));
                                spring.setSpringConfig(splineConfig);
                            }
                        }
                        currPosition = (int) Math.round(spring.getCurrentValue());

                        // When a fling that stayed in range comes to rest, its resting position
                        // becomes the target, so getFinalX/Y report where it stopped.
                        if (!updateOverflingRange() && spring.isAtRest()) {
                            endPosition = currPosition;
                        }
                        SpringLog.debug("test_log >>", "SPLINE : mCurrentPosition=" + currPosition);
                        // Reports whether the spring is still moving; after a bounce has just been
                        // started, this is the new bounce spring.
                        return !spring.isAtRest();

                    case 1:
                        // case_cubic_bound_back
                        currPosition = (int) Math.round(spring.getCurrentValue());
                        SpringLog.debug("test_log >>", "CUBIC : mCurrentPosition=" + currPosition);
                        // The position is zeroed at rest, but computeScrollOffset then calls
                        // finish(), which sets it to endPosition.
                        if (spring.isAtRest()) {
                            SpringLog.debug("ReboundOverScroller", "case CUBIC : spring is reset. deltaTime:" + (SystemClock.elapsedRealtime() - relayStartTime));
                            currPosition = 0;
                            if (!spring.isAtRest()) {
                                spring.setAtRest();
                            }
                            return false;
                        }
                        return true;

                    case 3:
                        // case_bounce
                        currPosition = (int) Math.round(spring.getCurrentValue());
                        SpringLog.debug("test_log >>", "BOUNCE : mCurrentPosition=" + currPosition);
                        // Past the margin, the bounce is stopped, the position is pinned at the
                        // margin and startEdgeSpring starts a relay back to the bound, which sets
                        // state 1: with min 0 and over 100, position -130 becomes -100 and springs
                        // to 0.
                        if (isOverScrolled()) {
                            SpringLog.warn("ReboundOverScroller", "case BOUNCE : current position is too over, rest current spring");
                            if (!spring.isAtRest()) {
                                spring.setAtRest();
                            }
                            if (currPosition < overflingMin) {
                                currPosition = overflingMin - overScroll;
                                startEdgeSpring(currPosition, overflingMin, overflingMax);
                            } else if (currPosition > overflingMax) {
                                currPosition = overflingMax + overScroll;
                                startEdgeSpring(currPosition, overflingMin, overflingMax);
                            }
                        }
                        if (spring.isAtRest() && !spring.isOvershooting()) {
                            SpringLog.debug("ReboundOverScroller", "case BOUNCE : spring is reset");
                            currPosition = 0;
                            if (!spring.isAtRest()) {
                                spring.setAtRest();
                            }
                            return false;
                        }
                        return true;

                    default:
                        return true;
                }
            }
        }

        /**
         * Called only when the speed is at most flingSpeedLimit, so (v − limit)·decayRate is never
         * negative and the result is at least flingConfig.friction.
         */
        private float computeSplineRatio(double springVelValue) {
            return (float) (flingConfig.friction + (springVelValue - flingSpeedLimit) * decayRate);
        }

        /**
         * Used by startBoundBack and notifyEdgeReached. On each update, a velocity whose sign
         * differs from lastVelocity (say +400, then -2) swaps in bounceEndConfig and records the
         * new velocity, so it fires again only on the next reversal. A velocity of zero counts as
         * its own sign.
         */
        private SpringListener bounceListener = new SpringListenerAdapter() {
            @Override
            public void onSpringUpdate(Spring updatedSpring) {
                initVelocity = (float) updatedSpring.getVelocity();
                if (Math.signum(initVelocity) != Math.signum(lastVelocity)) {
                    spring.setSpringConfig(bounceEndConfig);
                    SpringLog.debug("ReboundOverScroller", "When velocity begin reverse.");
                    lastVelocity = initVelocity;
                    spring.activate();
                }

            }
        };
        /**
         * Written by notifyEdgeReached and bounceListener and read only by bounceListener's sign
         * comparison.
         */
        private float lastVelocity;
    }

    /**
     * Static fields shared by all instances; loadDebugThresholds rewrites sClampVelocity and the
     * two velocity thresholds each time an instance is constructed.
     */
    private static boolean sClampVelocity = true;
    private static int sThresholdFlingVelocity = 24000;
    private static int sThresholdFlingVelocityFlywheel = 30000;
    private static boolean sFlywheelByDefault = true;
    // Time of the last fling, used for the flywheel interval.
    private long mLastFlingTime = 0;

    /**
     * Per-axis count of consecutive qualifying flings; 1 means no streak.
     */
    private int mFlywheelCountX = 1, mFlywheelCountY = 1;

    /**
     * Read by getFrameDelay to query the display refresh rate; a null context falls back to 16 ms.
     */
    private Context mContext;

    /**
     * Integer.valueOf throws NumberFormatException when a property holds a non-integer, which
     * fails the constructor. The default for the first threshold depends on sFlywheelByDefault.
     */
    void loadDebugThresholds() {
        sThresholdFlingVelocity = sFlywheelByDefault ?
                Integer.valueOf(DeviceUtils2.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(DEFAULT_THRESHOLD_FLING_VELOCITY))) :
                Integer.valueOf(DeviceUtils2.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(DEFAULT_THRESHOLD_FLING_VELOCITY_FLYWHEEL)));
        SpringLog.debug("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY=" + sThresholdFlingVelocity);
        sThresholdFlingVelocityFlywheel = Integer
                .valueOf(DeviceUtils2.getSystemProperty("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(DEFAULT_THRESHOLD_FLING_VELOCITY_FLYWHEEL)));
        SpringLog.debug("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY_FLYWHEEL=" + sThresholdFlingVelocityFlywheel);
        sClampVelocity = true;
    }

    /**
     * Create a scroller.
     * The flywheel attribute decides whether fast successive flings accumulate velocity.
     */
    public ReboundOverScroller2(Context context) {
        // Uses SpringInterpolator and the static flywheel default.
        this(context, null);
    }

    public ReboundOverScroller2(Context context, Interpolator interpolator) {
        this(context, interpolator, sFlywheelByDefault);
    }

    /**
     * Each axis gets its own AxisScroller; only the Y spring is marked vertical.
     */
    public ReboundOverScroller2(Context context, Interpolator interpolator, boolean flywheel) {
        SpringLog.debug("ReboundOverScroller", "flywheel=" + flywheel);
        if (interpolator == null) {
            mInterpolator = new SpringInterpolator();
        } else {
            mInterpolator = interpolator;
        }
        mFlywheel = flywheel;
        mScrollerX = new AxisScroller(context);
        mScrollerY = new AxisScroller(context);
        mScrollerY.spring.setVertical(true);
        mContext = context;
        loadDebugThresholds();
    }

    /**
     * null restores SpringInterpolator; the interpolator shapes progress only in SCROLL_MODE.
     */
    public void setInterpolator(Interpolator interpolator) {
        if (interpolator == null) {
            mInterpolator = new SpringInterpolator();
        } else {
            mInterpolator = interpolator;
        }
    }

    /**
     * Both axes write the same static scrollConfig, so the change reaches every instance.
     */
    public final void setConfig(float tension, float friction) {
        mScrollerX.setConfigValues(tension, friction);
        mScrollerY.setConfigValues(tension, friction);
    }

    /**
     * True only when both axes are finished; a start on one axis leaves the other axis's flag
     * unchanged.
     */
    public final boolean isFinished() {
        return mScrollerX.finished && mScrollerY.finished;
    }

    /**
     * Sets both flags and runs cancelAll, but leaves the springs' own state unchanged.
     */
    public final void setFinished(boolean finished) {
        mScrollerX.finished = mScrollerY.finished = finished;
        cancelAll();
    }

    /**
     * Setting the end too keeps getFinalX equal to the new position until the next start.
     */
    public void setCurrX(int newX) {
        mScrollerX.currPosition = newX;
        mScrollerX.endPosition = newX;
    }

    public final int getCurrX() {
        return mScrollerX.currPosition;
    }

    public void setCurrY(int newY) {
        mScrollerY.currPosition = newY;
        mScrollerY.endPosition = newY;
    }

    public final int getCurrY() {
        return mScrollerY.currPosition;
    }

    /**
     * Spring velocity from the last update(); a timed scroll resets it to 0.
     */
    public float getCurrVelocityY() {
        return mScrollerY.currVelocity;
    }

    public float getCurrVelocityX() {
        return mScrollerX.currVelocity;
    }

    /**
     * For a fling, this is the solver estimate clamped to the range, replaced by the resting
     * position once the spring stops.
     */
    public final int getFinalX() {
        return mScrollerX.endPosition;
    }

    public final int getFinalY() {
        return mScrollerY.endPosition;
    }

    @Deprecated
    public void setFinalY(int newY) {
        mScrollerY.setEndPosition(newY);
    }

    /**
     * Call once per frame. It returns false only when both axes were already finished on entry, so
     * the frame that completes an animation still returns true and carries the final positions.
     */
    public boolean computeScrollOffset() {
        SpringLog.debug("test_log >>", "computeScrollOffset");
        if (isFinished()) {
            return false;
        }
        float p;// 当前时间占总时间的百分比
        float q;// 插值器指定的总进度占总进度的百分比

        switch (mState) {
            case SCROLL_MODE:
                long time = AnimationUtils.currentAnimationTimeMillis();
                // Any scroller can be used for time, since they were started
                // together in scroll mode. We use X here.
                final long elapsedTime = time - mScrollerX.startTime;

                // Both axes use X's duration and start time because startScrollWithDuration starts
                // them together with the same duration.
                final int duration = mScrollerX.duration;
                // Example: 100 ms into a 250 ms scroll gives p = 0.4, which mInterpolator then
                // eases.
                if (elapsedTime < duration) {
                    p = elapsedTime / (float) duration;
                    q = mInterpolator.getInterpolation(p);
                    if (!mScrollerX.finished) {
                        mScrollerX.updatePosition(q);
                    }
                    if (!mScrollerY.finished) {
                        mScrollerY.updatePosition(q);
                    }
                } else {
                    // Once the duration has passed, both axes snap to their ends and cancelAll
                    // runs.
                    abortAnimation();
                }
                break;

            case SWING_MODE:
                // Update both mScrollerX & mScrollerY.
                if (!mScrollerX.finished) {
                    // An axis whose update() reports the end is finished, with currPosition
                    // snapped to endPosition.
                    if (!mScrollerX.update()) {
                        mScrollerX.finish();
                    }
                }

                if (!mScrollerY.finished) {
                    if (!mScrollerY.update()) {
                        mScrollerY.finish();
                    }
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Timed scroll lasting 250 ms.
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScrollWithDuration(startX, startY, dx, dy, 250);
    }

    /**
     * dx and dy are deltas; both axes run in timed mode with the same start time.
     */
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {
        mState = SCROLL_MODE;
        mScrollerX.startSpringBack(startX, dx, duration);
        mScrollerY.startSpringBack(startY, dy, duration);
    }

    /**
     * Like every spring start, this first refreshes the static frame interval from the display
     * rate and switches to SWING_MODE; it returns false when currentY already lies in [startY,
     * endY].
     */
    public boolean springBackY(int currentY, int startY, int endY) {
        mState = SWING_MODE;
        sDeltaTimeDefault = getFrameDelay();
        return mScrollerY.startEdgeSpring(currentY, startY, endY);
    }

    public boolean springBackX(int currentX, int startX, int endX) {
        mState = SWING_MODE;
        sDeltaTimeDefault = getFrameDelay();
        return mScrollerX.startRelayAction(currentX, startX, endX,
                AxisScroller.RELAY_CUBIC);
    }

    /**
     * Runs startBounceBack on X from currentX toward startX with the given velocity.
     */
    public boolean startBounceX(int currentX, int startX, int velocity) {
        mState = SWING_MODE;
        sDeltaTimeDefault = getFrameDelay();
        return mScrollerX.startRelayAction(currentX, startX, velocity,
                AxisScroller.RELAY_BOUNCE);
    }

    /**
     * Runs startBoundBack on X: bounceConfig until the velocity reverses, then bounceEndConfig.
     */
    public boolean startBoundBackX(int currentX, int startX, int velocity) {
        mState = SWING_MODE;
        sDeltaTimeDefault = getFrameDelay();
        return mScrollerX.startRelayAction(currentX, startX, velocity,
                AxisScroller.RELAY_BOUND);
    }

    public boolean startBounceY(int currentY, int startY, int velocity) {
        mState = SWING_MODE;
        sDeltaTimeDefault = getFrameDelay();
        return mScrollerY.startRelayAction(currentY, startY, velocity,
                AxisScroller.RELAY_CUBIC);
    }

    public boolean startCubicBackY(int currentY, int startY, int velocity) {
        mState = SWING_MODE;
        sDeltaTimeDefault = getFrameDelay();
        return mScrollerY.startRelayAction(currentY, startY, velocity,
                AxisScroller.RELAY_BOUNCE);
    }

    public boolean startBoundBackY(int currentY, int startY, int velocity) {
        mState = SWING_MODE;
        sDeltaTimeDefault = getFrameDelay();
        return mScrollerY.startRelayAction(currentY, startY, velocity,
                AxisScroller.RELAY_BOUND);
    }

    /**
     * Returns the signed distance a Y fling at this velocity would cover from rest, without
     * starting anything; velocity 0 returns the previous estimate.
     */
    public int flingFinalY(int velocity) {
        mScrollerY.flingFinal(velocity);
        return mScrollerY.estimatedDistance;
    }

    /**
     * Positions Y; see startPositioning for the offset target and the out-of-range case.
     */
    public boolean startPositioningY(int currentY, int startY, int velocity,
                                     int overflingMinRangeY, int overflingMaxRangeY, int over) {
        mState = SWING_MODE;
        sDeltaTimeDefault = getFrameDelay();
        return mScrollerY.startPositioning(currentY, startY, velocity, overflingMinRangeY,
                overflingMaxRangeY, over);
    }

    /**
     * With zero margins, an upper-edge bounce starts no further out than the bound itself.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int overflingMinRangeX, int overflingMaxRangeX, int overflingMinRangeY,
                      int overflingMaxRangeY) {
        fling(startX, startY, velocityX, velocityY, overflingMinRangeX, overflingMaxRangeX,
                overflingMinRangeY, overflingMaxRangeY, 0, 0);
    }

    /**
     * Pipeline: slow-fling cutoff, flywheel adjustment, velocity clamp, frame-interval refresh,
     * then a fling start on each axis.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int overflingMinRangeX, int overflingMaxRangeX, int overflingMinRangeY,
                      int overflingMaxRangeY, int overX, int overY) {
        SpringLog.debug("ReboundOverScroller", "fling: Vx=" + velocityX + " , Vy=" + velocityY + " , minVel=750 , sX=" + startX + " , sY=" + startY);
        int minVelocity = 750;
        // Both components are zeroed and both positions pinned only when both are under 750; a
        // fling with one fast component keeps the slow one as it is.
        if (Math.abs(velocityX) < minVelocity && Math.abs(velocityY) < minVelocity) {
            setCurrX(startX);
            setCurrY(startY);
            velocityX = 0;
            velocityY = 0;

        }

        // Wall-clock time, so the flywheel interval follows System.currentTimeMillis rather than
        // uptime.
        long flingInterval = System.currentTimeMillis();
        // Accumulate velocity across quick successive flings.
        SpringLog.debug("ReboundOverScroller", "mFlywheel=" + mFlywheel);
        if (mFlywheel) {
            float lastInitialVelocityX = mScrollerX.initVelocity;
            float lastInitialVelocityY = mScrollerY.initVelocity;

            // Determine whether flywheel meet time interval conditions.
            if (Math.abs(flingInterval - mLastFlingTime) > SpringConstants.durationMillis) {
                // A gap longer than SpringConstants.durationMillis since the previous fling
                // restarts both streaks without changing the velocities.
                mFlywheelCountX = 1;
                mFlywheelCountY = 1;
                SpringLog.debug("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");

            } else {
                // The initVelocity read here is the axis's latest spring velocity, so a fling that
                // arrives while the previous one still moves adds to its current speed.
                velocityX = adjustFlywheel(mFlywheelCountX, lastInitialVelocityX, velocityX, "X");
                velocityY = adjustFlywheel(mFlywheelCountY, lastInitialVelocityY, velocityY, "Y");
            }
        }
        // Updated on every fling, whether or not the flywheel is on.
        mLastFlingTime = flingInterval;

        // add max limit for velocity.
        velocityX = clampVelocity(velocityX);
        // Clamping comes after the flywheel, so accumulated velocities are capped as well.
        velocityY = clampVelocity(velocityY);

        SpringLog.debug("ReboundOverScroller", "mFlywheelCountX=" + mFlywheelCountX + " ,velocityX=" + velocityX);
        SpringLog.debug("ReboundOverScroller", "mFlywheelCountY=" + mFlywheelCountY + " ,velocityY=" + velocityY);
        sDeltaTimeDefault = getFrameDelay();
        mState = SWING_MODE;
        mScrollerX.startFling(startX, velocityX, overflingMinRangeX, overflingMaxRangeX, overX);
        mScrollerY.startFling(startY, velocityY, overflingMinRangeY, overflingMaxRangeY, overY);
    }

    /**
     * An opposite sign, or zero against nonzero, resets the streak to 1 and keeps the velocity.
     * Same signs with both speeds above the SpringConstants limits add the previous velocity and
     * raise the count; anything else resets to 1. The count is written back for the named axis.
     */
    private int adjustFlywheel(int flywheelCount, float lastInitialVelocity, int velocity,
                               String direct) {
        SpringLog.debug("ReboundOverScroller", direct + "-> " + Math.abs(lastInitialVelocity) +
                " >" + SpringConstants.intervalMillis + ":" + (Math.abs(lastInitialVelocity) > SpringConstants.intervalMillis) + "-> " +
                Math.abs(velocity) + " >" + SpringConstants.delayMillis + ":" + (Math.abs(velocity) > SpringConstants.delayMillis));
        if (Math.signum((float) velocity) != Math.signum(lastInitialVelocity)) {
            flywheelCount = 1;
            SpringLog.debug("ReboundOverScroller", "Signum mFlywheelCount" + direct + " = " + flywheelCount + "!");

        } else if (Math.abs(lastInitialVelocity) > SpringConstants.intervalMillis && Math
                .abs(velocity) > SpringConstants.delayMillis) {
            // From a count of 1, the seventh qualifying fling in a row reaches 8 and is scaled by
            // ratioMin. The eighth to twelfth use ratioMax, and later flings only add velocity.
            ++flywheelCount;
            // The sum comes before any scaling: 5000 plus a previous 4000 gives 9000, truncated to
            // int.
            velocity = (int) ((float) velocity + lastInitialVelocity);

            // From the 8th fling on the velocity is multiplied, up to the 13th.
            switch (flywheelCount) {
                case 8:
                    velocity = (int) (velocity * SpringConstants.ratioMin);
                    break;

                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    velocity = (int) (velocity * SpringConstants.ratioMax);
                    break;

                default:
                    break;
            }
            SpringLog.debug("ReboundOverScroller", "Satisfied mFlywheelCount" + direct + " = " + flywheelCount + "!");

        } else {
            flywheelCount = 1;
            SpringLog.debug("ReboundOverScroller", "Unsatisfied mFlywheelCount" + direct + " = " + flywheelCount + "!");

        }

        // Judge X or Y Direction, record the corresponding velocity and counter.
        if (direct.equals("X")) {
            mFlywheelCountX = flywheelCount;
        } else if (direct.equals("Y")) {
            mFlywheelCountY = flywheelCount;

        }
        return velocity;
    }

    /**
     * Flings and positioning (state 0) count as not animating; timed scrolls, relays and bounces
     * count while unfinished.
     */
    public boolean isAnimating() {
        return (!mScrollerX.finished && mScrollerX.state != 0) || (!mScrollerY.finished && mScrollerY.state != 0);
    }

    /**
     * Snaps both axes to their ends and stops their springs; listeners added to the axis springs
     * stay until the next start removes them.
     */
    public void abortAnimation() {
        // Make both mScrollerX & mScrollerY finished.
        mScrollerX.finish();
        mScrollerY.finish();
        cancelAll();
    }

    // Limit the magnitude of the velocity.
    private int clampVelocity(int velocity) {
        // With limit L, a velocity of -(L + 500) becomes -L; zero never exceeds the limit and
        // stays 0.
        if (sClampVelocity) {
            // The magnitude is capped at SpringConstants.maxIdleMillis, and the sign is kept.
            if (Math.abs(velocity) > SpringConstants.maxIdleMillis) {
                velocity = (int) Math.signum(velocity) * SpringConstants.maxIdleMillis;
            }
        }
        return velocity;
    }

    /**
     * Replaces the shared static object, so later bounce-back springs and cubic-back estimates in
     * every instance use it.
     */
    public void setCubicConfig(double tension, double friction) {
        AxisScroller.cubicConfig = new SpringConfig(tension, friction);
    }

    /**
     * Negative values are made positive, so -30 acts as 30; 0 keeps the fallback, because the
     * starts use only values above 0.
     */
    public void setRestVelocityThreshold(int velocity) {
        if (velocity < 0) {
            velocity = Math.abs(velocity);
        }
        mScrollerX.setRestVelocity(velocity);
        mScrollerY.setRestVelocity(velocity);
        SpringLog.debug("ReboundOverScroller", "mRestVelocityThreshold = " + velocity);
    }

    /**
     * Values of 0 or less behave like the disable call; a positive value also shifts the
     * positioning target by that amount.
     */
    public void setRestDisplacementThreshold(int threshold) {
        mScrollerX.setRestDisplacement(threshold);
        mScrollerY.setRestDisplacement(threshold);
        SpringLog.debug("ReboundOverScroller", "mRestDisplacementThreshold = " + threshold);
    }

    public void disableRestDisplacementThreshold() {
        mScrollerX.setRestDisplacement(-1);
        mScrollerY.setRestDisplacement(-1);
        SpringLog.debug("ReboundOverScroller", "mRestDisplacementThreshold = -1");
    }

    /**
     * 禁用速度静息阈值
     */
    public void disableRestVelocityThreshold() {
        mScrollerX.setRestVelocity(-1);
        mScrollerY.setRestVelocity(-1);
        SpringLog.debug("ReboundOverScroller", "mRestVelocityThreshold = -1");
    }

    /**
     * Changes the shared static config in place, affecting both axes of every instance.
     */
    public void setRelayConfig1(double tension, double friction) {
        AxisScroller.relayConfig1.tension = tension;
        AxisScroller.relayConfig1.friction = friction;
    }

    public void setRelayConfig2(double tension, double friction) {
        AxisScroller.relayConfig2.tension = tension;
        AxisScroller.relayConfig2.friction = friction;
    }

    /**
     * Runs during AxisScroller's static initialisation; a property value that is not a float
     * throws NumberFormatException there.
     */
    private static float readDebugFloat(String key, float defaultValue) {
        String value = DeviceUtils2.getSystemProperty("persis.debug." + key, String.valueOf(defaultValue));
        float result = Float.parseFloat(value);
        return result;
    }

    /**
     * Applies to both axes; see the spline friction branch in update().
     */
    public void setSplineEnabled(boolean splineEnabled) {
        mScrollerX.setSmooth(splineEnabled);
        mScrollerY.setSmooth(splineEnabled);
    }

    /**
     * Maps the refresh rate to a frame interval in ms near 1000 / rate (60 gives 16, 120 gives 8);
     * rates not listed give 16.
     */
    private int getFrameDelay() {
        if (mContext == null) {
            return 16;
        }
        int rate = DeviceUtils2.getRefreshRate(mContext);
        SpringLog.debug("ReboundOverScroller", "getDeltaCurrTime rate = " + rate);
        switch (rate) {
            case 90:
                return 11;
            case 60:
                return 16;
            case 72:
                return 14;
            case 120:
                return 8;
            case 144:
                return 7;
            case 30:
                return 33;
            default:
                return 16;
        }
    }

    private static boolean sDebugEnabled;

    // Different state modes, related with the interpolator
    private static final int SCROLL_MODE = 0;
    /**
     * The int field starts at 0, so an instance starts in SCROLL_MODE; every start method sets the
     * mode.
     */
    private static final int SWING_MODE = 1;

    private int mState;

    /**
     * Fixed at construction; when false, fling() skips the flywheel step entirely.
     */
    private final boolean mFlywheel;
    private final AxisScroller mScrollerX;
    private final AxisScroller mScrollerY;
    private Interpolator mInterpolator;

    private static final int DEFAULT_THRESHOLD_FLING_VELOCITY = 24000;

    private static final int DEFAULT_THRESHOLD_FLING_VELOCITY_FLYWHEEL = 30000;

    /**
     * Frame interval in milliseconds for the current refresh rate.
     */
    static private int sDeltaTimeDefault = 16;

    /**
     * Fallbacks used when the per-scroller thresholds are not positive; sRestDisplacementMin (1)
     * serves positioning, and sRestDisplacement (5) serves flings and startBounceBack.
     */
    static private int sRestVelocity = 25;

    static private int sRestDisplacement = 5;
    static private int sRestDisplacementMin = 1;

    /**
     * Cancel all current spring and listener
     */
    public void cancelAll() {
        // The soft reference is cleared under mLock; the relay listeners are then removed outside
        // the lock.
        synchronized (mLock) {
            if (mCacheRef != null) {
                mCacheRef.clear();
                mCacheRef = null;
            }
        }
        // Listeners are removed and the holder dropped only when a controller is set.
        if (mRelayConfig1 != null) {
            SpringLog.debug("ReboundOverScroller", "cancel and removeAllListeners");
            mRelayConfig1.removeAllListeners();
            if (mRelayConfig2 != null) {
                mRelayConfig2 = null;
            }
        }
    }

    private SoftReference<Object> mCacheRef;
    /**
     * Guards mCacheRef in cancelAll.
     */
    private final Object mLock = new Object();

    /**
     * Ease curve for SCROLL_MODE. The input is scaled by 8; below 1 the curve is x − (1 − e^−x),
     * above it an exponential approach to 1. The result is rescaled so that input 1 maps to 1.
     */
    static class SpringInterpolator implements Interpolator {
        /**
         * easeCurve(1) evaluates x = 8: 0.36787945 + 0.63212055·(1 − e^−7) ≈ 0.99942, so
         * scaleFactor ≈ 1.00058.
         */
        private static final float scaleFactor = 1.f / easeCurve(1);
        /**
         * Equals 1 − scaleFactor·easeCurve(1), which is zero up to float rounding; it adjusts only
         * the top end.
         */
        private static final float offset = 1.f - scaleFactor * easeCurve(1);

        private static float easeCurve(float val) {
            val *= 8.f;
            float v = 0;
            // Both branches give about 0.3679 at x = 1, so the curve has no jump where they meet.
            if (val < 1) {
                //ease in
                v = val - (1.f - (float) Math.exp(-val));
            } else {
                //ease out
                val = 1.0F - (float) Math.exp(1.0F - val);
                v = 0.36787945F + 0.63212055F * val;
            }
            return v;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public float getInterpolation(float input) {
            float tmp = scaleFactor * easeCurve(input);
            // A non-positive value is returned without the offset, so input 0 gives exactly 0.
            return tmp > 0 ? tmp + offset : tmp;
        }
    }
}
