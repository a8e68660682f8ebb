/*
 * Animated voice-record button that shows idle, recording, processing and bonus states by swapping
 * frame animations and alpha fades across stacked child views. Callers drive it through setStatus,
 * which in normal mode routes each status change to a transition method. Each transition finishes
 * through animation listeners and delayed runnables on one shared Handler, which then settle the
 * stored status through adjustStatus. In dictation mode the frame animations give way to a looping
 * pen-wiggle ValueAnimator, and setStatus only starts or stops that loop. The bonus overlay is an
 * AnimatorSet started from idle whose end or cancel calls hideBonus, which routes back through
 * setStatus(IDLE). Child views are looked up in onFinishInflate, so the transition methods need
 * inflation to be done first, and detaching from the window resets mode, status, views and pending
 * callbacks.
 */
package com.vivo.agentsdk.view.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.DensityUtil;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.view.ElasticEvaluator;
import com.vivo.agentsdk.view.RotationEvaluator;

/**
 * Layout whose children are found by ID after inflation; it keeps a mode, a current status and the
 * animation objects of the latest transition so a later transition can stop them.
 */
public class JoviRecordView extends RelativeLayout {
    private Context context;
    private final String tag = "JoviRecordView";
    private final int defaultLevel = 1;
    private RelativeLayout fullView;
    private ImageView idleView, recordingView, processingView;
    private RelativeLayout buttonView;
    private RelativeLayout bonusView;
    private ImageView bonusArcView;
    private TextView bonusScoreView;
    private ImageView dictationPenView;
    /**
     * Chooses which branch of setStatus runs; it changes through setMode, and onDetachedFromWindow
     * forces it back to NORMAL.
     */
    private Mode mode = Mode.NORMAL;
    /**
     * Status now shown; it is written both by setStatus and by the animation callbacks through
     * adjustStatus, so it can move on after setStatus returns.
     */
    private Status status = Status.IDLE;
    private AnimationDrawable idleAnimation;
    private AnimationDrawable recordingAnimation;
    private AnimationDrawable processingAnimation;
    private AnimationDrawable processToIdleAnimation;
    private AlphaAnimation fadeOutAnimation;
    private AlphaAnimation fadeInAnimation;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * view; removeCallbacksAndMessages(null) on it drops every pending transition step at once,
     * including a queued bonus.
     */
    private Handler handler = new Handler();
    /**
     * Points shown by the bonus text; for FROMLIKE, showBonusAnimation overwrites it with the
     * stored preference value.
     */
    private int score;
    private BonusFrom bonusFrom;
    /**
     * One-shot flag: showIdleView reads it, queues a bonus one second later and clears it.
     */
    private boolean waitBonus = false;
    private float screenScale;
    /**
     * Kept so that a status change away from BONUS can cancel the running bonus set.
     */
    private AnimatorSet bonusAnimatorSet;

    public JoviRecordView(Context context) {
        super(context);
        this.context = context;
    }

    public JoviRecordView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public JoviRecordView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    public JoviRecordView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Runs a switch only when the mode really changes, so setting the current mode again does not
     * restart the idle view or the pen loop.
     */
    public void setMode(Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            if (this.mode == Mode.NORMAL) {
                switchToNormal();
            } else {
                switchToDictation();
            }
        }
    }

    public Mode getMode() {
        return mode;
    }

    public BonusFrom getBonusFrom() {
        return bonusFrom;
    }

    public void setBonusFrom(BonusFrom bonusFrom) {
        this.bonusFrom = bonusFrom;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean getWaitBonus() {
        return waitBonus;
    }

    public void setWaitBonus(boolean waitBonus) {
        this.waitBonus = waitBonus;
    }

    /**
     * Numbered states; isStatusChanged compares these numbers, and the TO states are the short
     * transitions between the steady ones.
     */
    public enum Status {
        IDLE(0),
        IDLETORECORDING(1),
        RECORDING(2),
        RECORDINGTOPROCESSING(3),
        PROCESSING(4),
        PROCESSINGTOIDLE(5),
        RECORDINGTOIDLE(6),
        DICTATION(7),
        BONUS(8);

        private final int value;

        private Status(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Lookup by number to go with the built-in name-based valueOf; a number with no matching
         * state throws IllegalArgumentException rather than returning null.
         */
        public static Status valueOf(int value) {
            for (Status status : Status.values()) {
                if (status.value == value) {
                    return status;
                }
            }

            throw new IllegalArgumentException("Status 值无效: " + value);
        }
    }

    /**
     * Chooses between the frame-animation button and the pen loop; valueOf(int) throws for any
     * number other than 0 or 1.
     */
    public enum Mode {
        NORMAL(0),
        DICTATION(1);

        private final int value;

        private Mode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static Mode valueOf(int value) {
            for (Mode mode : Mode.values()) {
                if (mode.value == value) {
                    return mode;
                }
            }

            throw new IllegalArgumentException("Mode 值无效: " + value);
        }
    }

    /**
     * Where a bonus comes from; showBonusAnimation uses it to pick the score source, and a null
     * value falls back to a score of 1.
     */
    public enum BonusFrom {
        FROMLIKE,
        FROMNEWINTENT
    }

    /**
     * Only a real change of status, per isStatusChanged, starts a transition; a null status on
     * either side counts as no change. In normal mode the field is still set to the argument
     * afterwards, even when nothing changed.
     */
    public void setStatus(Status status) {
        LogUtils2.logVerbose(tag, "param is " + status);
        LogUtils2.logInfo(tag, "the mStatus is " + this.status);
        if (mode == Mode.NORMAL) {
            if (isStatusChanged(this.status, status)) {
                // Cancelling runs the set's cancel listener, which calls hideBonus and so
                // setStatus(IDLE) re-entrantly; that inner call only records IDLE, and this call
                // then goes on to start the requested transition.
                if (this.status == Status.BONUS && status != Status.IDLE && bonusAnimatorSet != null) {
                    bonusAnimatorSet.cancel();
                }
                if (status == Status.IDLE) {
                    // Leaving BONUS for IDLE comes from hideBonus, which restores the views
                    // itself, so the idle view is not rebuilt here.
                    if(this.status != Status.BONUS){
                        showIdleView();
                    }
                } else if (status == Status.IDLETORECORDING) {
                    startIdleToRecording();
                } else if (status == Status.RECORDING) {
                    showRecordingView();
                } else if (status == Status.RECORDINGTOPROCESSING) {
                    startRecordingToProcessing();
                } else if (status == Status.RECORDINGTOIDLE) {
                    startRecordingToIdle();
                } else if (status == Status.PROCESSING) {
                    showProcessingView();
                } else if (status == Status.PROCESSINGTOIDLE) {
                    startProcessingToIdle();
                } else if (status == Status.BONUS) {
                    // A bonus only plays from a settled idle state, for example after showIdleView
                    // queued it one second earlier.
                    if (this.status == Status.IDLE) {
                        showBonusAnimation();
                    } else {
                        // Any other state just drops the bonus overlay, and the early return keeps
                        // the current status instead of storing BONUS.
                        bonusView.clearAnimation();
                        bonusView.setVisibility(GONE);
                        return;
                    }
                }
            }
            // Every transition method has already set the same value via adjustStatus, except a
            // BONUS request from IDLE, which becomes the stored status only here.
            this.status = status;
            LogUtils2.logInfo(tag, "after the mStatus is " + this.status);
        } else if (mode == Mode.DICTATION) {
            if (isStatusChanged(this.status, status)) {
                if (status == Status.IDLE) {
                    finishDictationProcessing();
                } else if (status == Status.IDLETORECORDING) {
                    startDictationAnimation();
                } else if (status == Status.RECORDING) {
                    startDictationAnimation();
                } else if (status == Status.PROCESSINGTOIDLE) {
                    finishDictationProcessing();
                } else if (status == Status.PROCESSING) {
                    startDictationAnimation();
                }
            }
        }
        LogUtils2.logVerbose(tag, "status is " + this.status);
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Writes the status without starting any animation; animation callbacks use it to record that
     * a transition has finished.
     */
    private void adjustStatus(Status status) {
        if (status != this.status) {
            this.status = status;
            LogUtils2.logVerbose(tag, "adjust status # current status is " + this.status);
        }
    }

    /**
     * Plays the idle-to-record frames, then after 350 ms hands over to showRecordingView for the
     * cross-fade.
     */
    private void startIdleToRecording() {
        LogUtils2.logVerbose(tag, "idle2recording" + System.currentTimeMillis());
        GlobalUtils.playCircleLightRecord(getContext());
        stopAllAnimations();
        idleView.setVisibility(View.VISIBLE);
        idleView.setImageResource(R.drawable.jovi_recoed_view_idle_2_record);
        idleAnimation = (AnimationDrawable) idleView.getDrawable();
        adjustStatus(Status.IDLETORECORDING);
        // The follow-up is posted only when the frame animation starts here; all earlier pending
        // runnables are dropped first, so a stale delayed showIdleView cannot undo this
        // transition.
        if (idleAnimation != null && !idleAnimation.isRunning()) {
            idleAnimation.start();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRecordingView();
                    LogUtils2.logVerbose(tag, "idle2recording alpha start");
                }
            }, 350);
        }
    }

    /**
     * Cross-fades idle out and recording in over 400 ms each; the status becomes RECORDING only
     * when the fade-in ends, so until then it still reads IDLETORECORDING.
     */
    private void showRecordingView() {
        LogUtils2.logVerbose(tag, "recordingViewShow" + System.currentTimeMillis());
        // The processing layer is cleared too, because this method is also reached directly from
        // setStatus(RECORDING) when processing may be on screen.
        processingView.setVisibility(View.GONE);
        processingView.setImageResource(0);
        processingView.clearAnimation();
        recordingView.setVisibility(View.VISIBLE);
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(400);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adjustStatus(Status.RECORDING);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // When the fade-out ends, the idle frames stop and the idle image is removed so it does
        // not stay drawn under the recording view.
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (idleAnimation != null) {
                    idleAnimation.stop();
                }
                if (idleView != null) {
                    idleView.setVisibility(View.GONE);
                    idleView.setImageResource(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        idleView.startAnimation(fadeOutAnimation);
        recordingView.setImageResource(R.drawable.jovi_record_view_recording);
        recordingAnimation = (AnimationDrawable) recordingView.getDrawable();
        if (recordingAnimation != null && !recordingAnimation.isRunning()) {
            recordingAnimation.start();
        }
        if(!fadeInAnimation.hasStarted()) {
            recordingView.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Cancels a recording: it plays the processing-to-idle frames on the idle view while fading
     * the recording view out, and after 1000 ms calls showIdleView to settle the static idle
     * image.
     */
    private void startRecordingToIdle() {
        GlobalUtils.setCircleLightMode(0);
        processingView.clearAnimation();
        processingView.setVisibility(View.GONE);
        processingView.setImageResource(0);
        idleView.clearAnimation();
        // The recording view is kept visible so that its 400 ms fade-out can be seen; its own
        // listener hides it at the end.
        recordingView.setVisibility(View.VISIBLE);
        idleView.setVisibility(View.VISIBLE);
        idleView.setImageResource(R.drawable.jovi_record_view_processing_2_idle);
        processToIdleAnimation = (AnimationDrawable) idleView.getDrawable();
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(400);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (recordingView != null) {
                    recordingView.clearAnimation();
                    recordingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        adjustStatus(Status.RECORDINGTOIDLE);
        if(!fadeInAnimation.hasStarted()) {
            idleView.startAnimation(fadeInAnimation);
        }
        if(!processToIdleAnimation.isRunning()) {
            processToIdleAnimation.start();
        }
        if(!fadeOutAnimation.hasStarted()) {
            recordingView.startAnimation(fadeOutAnimation);
        }
        // Clearing first means only this one-second showIdleView stays queued, replacing any
        // earlier pending transition.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showIdleView();
            }
        }, 1000);
    }

    /**
     * Steady processing state: only the processing view stays visible, and its frame loop is
     * restarted if it stopped.
     */
    private void showProcessingView() {
        LogUtils2.logVerbose(tag, "processingViewShow" + System.currentTimeMillis());
        adjustStatus(Status.PROCESSING);
        recordingView.setVisibility(View.GONE);
        recordingView.setImageResource(0);
        idleView.setVisibility(View.GONE);
        idleView.setImageResource(0);
        processingView.setVisibility(View.VISIBLE);

        // processingAnimation is assigned only in startRecordingToProcessing, and the processing
        // image is cleared by other transitions, so a direct jump to PROCESSING may have nothing
        // to animate.
        if (processingAnimation != null && !processingAnimation.isRunning()) {
            processingAnimation.start();
        }
    }

    /**
     * Cross-fades recording out and processing in over 400 ms; the end of the fade-in calls
     * showProcessingView, which records PROCESSING.
     */
    private void startRecordingToProcessing() {
        LogUtils2.logVerbose(tag, "recording2processing" + System.currentTimeMillis());
        GlobalUtils.playCircleLightProcess(getContext());
        recordingView.setVisibility(View.VISIBLE);
        processingView.setVisibility(View.VISIBLE);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (recordingAnimation != null) {
                    recordingAnimation.stop();
                }
                if (recordingView != null) {
                    recordingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(400);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showProcessingView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        adjustStatus(Status.RECORDINGTOPROCESSING);

        // Sets the processing drawable and starts its frames before the fade-in, so the loop is
        // already running when the view becomes opaque.
        processingView.setImageResource(R.drawable.jovi_record_view_processing);
        processingAnimation = (AnimationDrawable) processingView.getDrawable();
        if (processingAnimation != null && !processingAnimation.isRunning()) {
            processingAnimation.start();
        }
        if(!fadeInAnimation.hasStarted()) {
            processingView.startAnimation(fadeInAnimation);
        }
        if(!fadeOutAnimation.hasStarted()) {
            recordingView.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * Plays the processing-to-idle frames on the idle view while fading processing out, then calls
     * showIdleView after 1000 ms, which outlasts the 400 ms fades.
     */
    private void startProcessingToIdle() {
        LogUtils2.logVerbose(tag, "processing2idle" + System.currentTimeMillis());
        GlobalUtils.setCircleLightMode(0);
        recordingView.clearAnimation();
        recordingView.setVisibility(View.GONE);
        recordingView.setImageResource(0);
        idleView.clearAnimation();
        idleView.setVisibility(View.VISIBLE);
        idleView.setImageResource(R.drawable.jovi_record_view_processing_2_idle);
        processToIdleAnimation = (AnimationDrawable) idleView.getDrawable();
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(400);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils2.logInfo(tag, "processing2idle inAlph onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (processingView != null) {
                    processingView.clearAnimation();
                    processingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        adjustStatus(Status.PROCESSINGTOIDLE);
        // Both fades are new objects, so this branch runs on each call; the delayed showIdleView
        // and the frame animation start together with the fades.
        if(!fadeInAnimation.hasStarted() && !fadeOutAnimation.hasStarted()) {
            idleView.startAnimation(fadeInAnimation);
            processingView.startAnimation(fadeOutAnimation);
            handler.removeCallbacksAndMessages(null);
            LogUtils2.logInfo(tag, "start the idleViewShow handler");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIdleView();
                }
            }, 1000);
            if (processToIdleAnimation != null && !processToIdleAnimation.isRunning()) {
                LogUtils2.logInfo(tag, "start processToIdleAnimation");
                processToIdleAnimation.start();
            }
        }
    }

    /**
     * Final step of every path back to idle: it stops all running animations, stores IDLE and
     * shows the static idle image in place of a frame animation.
     */
    private void showIdleView() {
        LogUtils2.logVerbose(tag, "idleViewShow" + System.currentTimeMillis());
        stopAllAnimations();
        adjustStatus(Status.IDLE);
        recordingView.setVisibility(View.GONE);
        recordingView.setImageResource(0);
        processingView.setVisibility(View.GONE);
        processingView.setImageResource(0);
        idleView.setVisibility(View.VISIBLE);
        idleView.setImageResource(R.drawable.trans_one_1);
        // A bonus requested while the button was busy is played one second after idle is reached;
        // setStatus(BONUS) then checks that the status is still IDLE.
        if (waitBonus) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStatus(Status.BONUS);
                }
            }, 1000);
            waitBonus = false;
        }
    }

    /**
     * Stops view animations, the idle-side frame animations, both fades and the dictation loop;
     * the recording and processing frame loops are left to the transition listeners.
     */
    private void stopAllAnimations() {
        idleView.clearAnimation();
        fullView.clearAnimation();
        recordingView.clearAnimation();
        processingView.clearAnimation();
        if (idleAnimation != null && idleAnimation.isRunning()) {
            idleAnimation.stop();
        }
        if (processToIdleAnimation != null && processToIdleAnimation.isRunning()) {
            processToIdleAnimation.stop();
        }
        if (fadeOutAnimation != null && fadeOutAnimation.hasStarted()) {
            fadeOutAnimation.cancel();
        }
        if (fadeInAnimation != null && fadeInAnimation.hasStarted()) {
            fadeInAnimation.cancel();
        }
        bonusView.clearAnimation();
        if (dictationAnimator != null && dictationAnimator.isRunning()) {
            dictationAnimator.cancel();
        }
    }

    /**
     * Sets the score text, then plays one 1600 ms set: the button shrinks from 1 to 0.5 and fades
     * out over 100 ms while the bonus grows and fades in; at 1300 ms the bonus shrinks away over
     * 100 ms and the button grows back over 300 ms, ending at 1600 ms, the length of the arc spin.
     */
    private void showBonusAnimation() {
        String text = new String();
        if (bonusFrom != null) {
            LogUtils2.logDebug(tag, "bonusFrom: " + bonusFrom);
            if (bonusFrom == BonusFrom.FROMLIKE) {
                // A like reads the stored thumbs-up points, defaulting to 1, and stores them in
                // score so getScore reports what was shown.
                score = (int) PreferenceUtil.getValue(context, "point_thumbs_up", Integer.valueOf(1));
                text = getResources().getString(R.string.jovi_bonus_score, score);
            }
            if (bonusFrom == BonusFrom.FROMNEWINTENT) {
                text = getResources().getString(R.string.jovi_bonus_score, score);
            }
        } else {
            LogUtils2.logWarn(tag, "bonusFrom not set!");
            text = getResources().getString(R.string.jovi_bonus_score, 1);
        }
        LogUtils2.logDebug(tag, "bonus score: " + text);
        bonusScoreView.setText(text);
        stopAllAnimations();
        // Removing queued runnables keeps a delayed transition from running into the middle of the
        // bonus.
        handler.removeCallbacksAndMessages(null);

        // The bonus starts transparent at full size; the scale animators below set its 0.5 start
        // scale when the set begins.
        fullView.setVisibility(VISIBLE);
        fullView.setAlpha(1);
        bonusView.setVisibility(VISIBLE);
        bonusView.setAlpha(0);

        LinearInterpolator fullInterpolator = new LinearInterpolator();
        ObjectAnimator fullScaleXAnimation0 = ObjectAnimator.ofFloat(fullView, "scaleX", 1f, 0.5f);
        fullScaleXAnimation0.setInterpolator(fullInterpolator);
        fullScaleXAnimation0.setDuration(100);
        ObjectAnimator fullScaleYAnimation0 = ObjectAnimator.ofFloat(fullView, "scaleY", 1f, 0.5f);
        fullScaleYAnimation0.setInterpolator(fullInterpolator);
        fullScaleYAnimation0.setDuration(100);
        ObjectAnimator fullAlphaAnimation0 = ObjectAnimator.ofFloat(fullView, "alpha", 1f, 0f);
        fullAlphaAnimation0.setInterpolator(fullInterpolator);
        fullAlphaAnimation0.setDuration(100);

        PathInterpolator bonusInterpolator1 = new PathInterpolator(0.167f, 0.98f, 0.2f, 1f);
        ObjectAnimator bonusScaleXAnimation1 = ObjectAnimator.ofFloat(bonusView, "scaleX", 0.5f, 1f);
        bonusScaleXAnimation1.setInterpolator(bonusInterpolator1);
        bonusScaleXAnimation1.setDuration(300);
        ObjectAnimator bonusScaleYAnimation1 = ObjectAnimator.ofFloat(bonusView, "scaleY", 0.5f, 1f);
        bonusScaleYAnimation1.setInterpolator(bonusInterpolator1);
        bonusScaleYAnimation1.setDuration(300);
        ObjectAnimator bonusAlphaAnimation1 = ObjectAnimator.ofFloat(bonusView, "alpha", 0f, 1f);
        bonusAlphaAnimation1.setInterpolator(fullInterpolator);
        bonusAlphaAnimation1.setDuration(200);

        // Start and end values are both 0, so any scale change over the 1000 ms comes from the
        // evaluator working on the linear fraction.
        ElasticEvaluator elasticEvaluator = new ElasticEvaluator();
        ObjectAnimator bonusScoreScaleXAnimation = ObjectAnimator.ofObject(bonusScoreView, "scaleX", elasticEvaluator, 0, 0);
        bonusScoreScaleXAnimation.setInterpolator(fullInterpolator);
        bonusScoreScaleXAnimation.setDuration(1000);
        ObjectAnimator bonusScoreScaleYAnimation = ObjectAnimator.ofObject(bonusScoreView, "scaleY", elasticEvaluator, 0, 0);
        bonusScoreScaleYAnimation.setInterpolator(fullInterpolator);
        bonusScoreScaleYAnimation.setDuration(1000);

        // Same pattern for the arc: the 0 to 0 endpoints leave the rotation over 1600 ms to the
        // evaluator.
        RotationEvaluator arcRotationEvaluator = new RotationEvaluator();
        ObjectAnimator bonusArcRotationAnimation = ObjectAnimator.ofObject(bonusArcView, "rotation", arcRotationEvaluator, 0, 0);
        bonusArcRotationAnimation.setInterpolator(new LinearInterpolator());
        bonusArcRotationAnimation.setDuration(1600);

        // These six animators are in the same play group but wait 1300 ms, so they form the
        // closing phase.
        ObjectAnimator bonusScaleXAnimation2 = ObjectAnimator.ofFloat(bonusView, "scaleX", 1f, 0.5f);
        bonusScaleXAnimation2.setInterpolator(fullInterpolator);
        bonusScaleXAnimation2.setDuration(100);
        bonusScaleXAnimation2.setStartDelay(1300);
        ObjectAnimator bonusScaleYAnimation2 = ObjectAnimator.ofFloat(bonusView, "scaleY", 1f, 0.5f);
        bonusScaleYAnimation2.setInterpolator(fullInterpolator);
        bonusScaleYAnimation2.setDuration(100);
        bonusScaleYAnimation2.setStartDelay(1300);
        ObjectAnimator bonusAlphaAnimation2 = ObjectAnimator.ofFloat(bonusView, "alpha", 1f, 0f);
        bonusAlphaAnimation2.setInterpolator(fullInterpolator);
        bonusAlphaAnimation2.setDuration(100);
        bonusAlphaAnimation2.setStartDelay(1300);

        PathInterpolator fullInterpolator2 = new PathInterpolator(0.167f, 0.98f, 0.2f, 1f);
        ObjectAnimator fullScaleXAnimation2 = ObjectAnimator.ofFloat(fullView, "scaleX", 0.5f, 1f);
        fullScaleXAnimation2.setInterpolator(fullInterpolator2);
        fullScaleXAnimation2.setDuration(300);
        fullScaleXAnimation2.setStartDelay(1300);
        ObjectAnimator fullScaleYAnimation2 = ObjectAnimator.ofFloat(fullView, "scaleY", 0.5f, 1f);
        fullScaleYAnimation2.setInterpolator(fullInterpolator2);
        fullScaleYAnimation2.setDuration(300);
        fullScaleYAnimation2.setStartDelay(1300);
        ObjectAnimator fullAlphaAnimation2 = ObjectAnimator.ofFloat(fullView, "alpha", 0f, 1f);
        fullAlphaAnimation2.setInterpolator(fullInterpolator);
        fullAlphaAnimation2.setDuration(200);
        fullAlphaAnimation2.setStartDelay(1300);


        // All animators run in one with-group, so the phases come only from their start delays and
        // durations.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fullScaleXAnimation0).with(fullScaleYAnimation0).with(fullAlphaAnimation0)
                .with(bonusScaleXAnimation1).with(bonusScaleYAnimation1).with(bonusAlphaAnimation1)
                .with(bonusScoreScaleXAnimation).with(bonusScoreScaleYAnimation).with(bonusArcRotationAnimation)
                .with(bonusScaleXAnimation2).with(bonusScaleYAnimation2).with(bonusAlphaAnimation2)
                .with(fullScaleXAnimation2).with(fullScaleYAnimation2).with(fullAlphaAnimation2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtils2.logDebug(tag, "idle2bonus AnimationSet onAnimationStart");
            }

            // Both end and cancel go through hideBonus, so the button is restored however the set
            // stops.
            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtils2.logDebug(tag, "idle2bonus AnimationSet onAnimationEnd");
                hideBonus();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtils2.logDebug(tag, "idle2bonus AnimationSet onAnimationCancel");
                hideBonus();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Stored before start so setStatus can cancel it while it runs.
        bonusAnimatorSet = animatorSet;
        animatorSet.start();
    }

    /**
     * Restores the button after a bonus: status goes back to IDLE and the button's scale and alpha
     * are reset to 1, because the animators leave them changed when cancelled.
     */
    public void hideBonus() {
        // Coming from BONUS this only records IDLE; from any other status in normal mode it also
        // rebuilds the idle view.
        setStatus(Status.IDLE);
        fullView.clearAnimation();
        bonusView.clearAnimation();
        fullView.setVisibility(VISIBLE);
        fullView.setScaleX(1);
        fullView.setScaleY(1);
        fullView.setAlpha(1f);
        bonusView.setVisibility(GONE);
    }

    /**
     * Null until the first switchToDictation, and the dictation helpers check for null before
     * using it.
     */
    ValueAnimator dictationAnimator;

    /**
     * Clears the normal-mode layers, then builds the pen loop: the value runs from 0 to 2.0933335
     * over 698 ms, repeating without end.
     */
    public void switchToDictation() {
        LogUtils2.logInfo(tag, "normal2Dictation");
        stopAllAnimations();
        handler.removeCallbacksAndMessages(null);
        recordingView.setVisibility(GONE);
        recordingView.setImageResource(0);
        idleView.setVisibility(GONE);
        idleView.setImageResource(0);
        processingView.setVisibility(GONE);
        processingView.setImageResource(0);

        dictationPenView.setVisibility(View.VISIBLE);
        buttonView.setBackgroundResource(R.drawable.jovi_logo_dictation_bg);
        // Times 3, the range covers about 6.28 radians, close to one full sine period, so each
        // repeat starts and ends near the same angle.
        dictationAnimator = ValueAnimator.ofFloat(0, 2.0933335f);
        dictationAnimator.setDuration(698);
        dictationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dictationAnimator.setInterpolator(new LinearInterpolator());
        dictationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // The rotation is (1 - sin(3v)) * -10, so it stays between -20 and 0 degrees: at v
                // = 0 it is -10, at 3v = pi/2 it is 0 and at 3v = 3pi/2 it is -20.
                float rotation = (float) ((1 - Math.sin(value * 3)) * -10);
                dictationPenView.setRotation(rotation);
            }
        });
        // If voice input is already under way, the pen moves at once instead of waiting for the
        // next setStatus.
        if (this.status == Status.IDLETORECORDING || this.status == Status.RECORDING
                || this.status == Status.PROCESSING) {
            startDictationAnimation();
        }
    }

    /**
     * Hiding the pen and rebuilding the idle view is enough here; the button background is set
     * again by initView.
     */
    public void switchToNormal() {
        LogUtils2.logInfo(tag, "dictation2Normal");
        dictationPenView.setVisibility(GONE);
        showIdleView();
    }

    /**
     * Ends the pen loop; cancel leaves the pen at whatever angle the last update gave it.
     */
    public void finishDictationProcessing() {
        LogUtils2.logInfo(tag, "dictationProcessing2Idel");
        adjustStatus(Status.IDLE);
        if (dictationAnimator != null && dictationAnimator.isRunning()) {
            dictationAnimator.cancel();
        }
    }

    /**
     * Cancelling before starting makes each call restart the loop from value 0.
     */
    public void startDictationAnimation() {
        LogUtils2.logInfo(tag, "dictationIdel2Processing");
        adjustStatus(Status.RECORDING);
        if (dictationAnimator != null && dictationAnimator.isRunning()) {
            dictationAnimator.cancel();
        }
        if (dictationAnimator != null && !dictationAnimator.isRunning()) {
            dictationAnimator.start();
            LogUtils2.logInfo(tag, "dicatationAnimator start");
        }
    }

    /**
     * Compares the numeric values, and treats a null on either side as no change.
     */
    private boolean isStatusChanged(Status oldValue, Status newValue) {
        return null == oldValue || null == newValue ? false : oldValue.value() != newValue.value();
    }

    /**
     * Looks up all child views by ID; the transition methods use these fields without null checks,
     * so they need inflation to have finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fullView = (RelativeLayout) findViewById(R.id.jovi_recordview_fullview);
        buttonView = (RelativeLayout) findViewById(R.id.jovi_recordview_button);
        idleView = (ImageView) findViewById(R.id.jovi_recordview_idle);
        recordingView = (ImageView) findViewById(R.id.jovi_recordview_recording);
        processingView = (ImageView) findViewById(R.id.jovi_recordview_processing);
        bonusView = (RelativeLayout) findViewById(R.id.jovi_recordview_bonus);
        bonusArcView = (ImageView) findViewById(R.id.jovi_record_bonus_arc);
        bonusScoreView = (TextView) findViewById(R.id.jovi_record_bonus_score);
        dictationPenView = (ImageView) findViewById(R.id.dictation_pen);
        // Screen width divided by the 640 reference width.
        screenScale = DensityUtil.getScreenWidth(AppContext.getContext()) / 640;
        adjustStatus(Status.IDLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Puts the view back to a plain idle button so it shows correctly when attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        LogUtils2.logInfo(tag, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        fullView.setVisibility(View.VISIBLE);
        // Runs while the mode is unchanged, so setStatus(IDLE) goes through whichever mode was
        // active.
        hideBonus();
        // Set directly instead of through setMode, so the mode always ends as NORMAL and
        // switchToNormal below runs whether or not the mode changed.
        mode = Mode.NORMAL;
        adjustStatus(Status.IDLE);
        switchToNormal();
        idleView.setVisibility(View.VISIBLE);
        idleView.setImageResource(R.drawable.trans_one_1);
        recordingView.setVisibility(View.GONE);
        recordingView.setImageResource(0);
        processingView.setVisibility(View.GONE);
        processingView.setImageResource(0);
        bonusView.setVisibility(View.GONE);
        // Done after switchToNormal, whose showIdleView may have queued a bonus runnable; this
        // removes it.
        handler.removeCallbacksAndMessages(null);
        stopAllAnimations();
    }

    /**
     * Restores background and visibility for the current mode; only normal mode also puts back the
     * static idle image.
     */
    public void initView() {
        LogUtils2.logInfo(tag, "initView");
        fullView.setVisibility(View.VISIBLE);
        fullView.setAlpha(1);
        fullView.setBackgroundResource(R.drawable.jovi_recordview_bg);
        buttonView.setVisibility(View.VISIBLE);
        if (mode == Mode.DICTATION) {
            buttonView.setBackgroundResource(R.drawable.jovi_logo_dictation_bg);
        } else {
            buttonView.setBackgroundResource(R.drawable.jovi_record_bg);
            idleView.setImageResource(R.drawable.trans_one_1);
        }
        idleView.setVisibility(View.VISIBLE);
    }

}
