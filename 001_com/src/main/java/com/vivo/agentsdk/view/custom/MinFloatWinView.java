/*
 * Shows a small floating window, added through WindowManager, that holds one card view above a
 * record button and a suggestion label, and moves the record button through recording, processing
 * and idle states. Callers normally enter through showCard, which builds the card, creates fresh
 * window layout params, adds the view, wakes the screen, and registers the broadcast receiver and
 * input hook. The window leaves through playHideAnimation: when its alpha animation ends, the view
 * is removed and the receiver and hook are unregistered. Position, flags and width live in
 * windowParams and are pushed with updateViewLayout, so most layout methods need showCard to have
 * run first. FloatWindowManager supplies dictation mode, command status and closing, and a Handler
 * runs the delayed keep-awake, retry and idle-hide steps.
 */
package com.vivo.agentsdk.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.apiactor.music.SettingsUtil;
import com.vivo.agentsdk.executor.skill.InputHook;
import com.vivo.agentsdk.location.LocationUtil;
import com.vivo.agentsdk.model.bean.SuggestionBean;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.ChatCardData;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;
import com.vivo.agentsdk.model.carddata.TimeSceneCardData;
import com.vivo.agentsdk.presenter.CardPresenter;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.BackgroundUtils;
import com.vivo.agentsdk.util.BezierPathUtils;
import com.vivo.agentsdk.util.BroadcastUtil;
import com.vivo.agentsdk.util.TintDrawableUtils;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.SpecialStateUtil;
import com.vivo.agentsdk.util.TimeSceneRingUtils;
import com.vivo.agentsdk.util.ToastUtil;
import com.vivo.agentsdk.util.VoiceWakeupUtil;
import com.vivo.agentsdk.view.CardLoadCallback;
import com.vivo.agentsdk.view.CardViewFactory;
import com.vivo.agentsdk.view.FloatWindowManager;
import com.vivo.agentsdk.view.card.AskCardView;
import com.vivo.agentsdk.view.card.BaseCardView;
import com.vivo.agentsdk.view.card.BaseCardViewContainer;
import com.vivo.agentsdk.view.card.MiniAskCardView;
import com.vivo.util.VivoThemeUtil;

import vivo.log.VLog2;

/**
 * A LinearLayout that inflates float_mini_layout into itself, so the same object is both the
 * window's root view and the parent of the card, record button, close button and suggestion label.
 */
public class MinFloatWinView extends LinearLayout implements CardLoadCallback {
    private final String logTag = "MinFloatWinView";
    /**
     * Application context from AppContext. It is used for inflation, resources, system services
     * and receiver registration instead of the context passed to the constructor.
     */
    private Context appContext;
    /**
     * Back-key debounce pair with lastBackTime: a back release is handled only if it comes more
     * than clickIntervalMs after the previous back release seen while isStylusInput was true.
     */
    private long backPressTime;
    /**
     * Card currently shown. initCardData and setCardData replace it, and the idle, processing,
     * bonus, tap-outside, back-key and screen-off logic all branch on its runtime type.
     */
    private BaseCardData baseCardData;
    private ImageButton closeButton;
    private FrameLayout contentLayout;
    private CustomMinFloatLayout cardContainer;
    private BaseCardData lastCardData;
    private CardPresenter cardPresenter;
    private View rootView;
    private JoviRecordView recordView;
    /**
     * Recreated on every initWindowParams call and null before the first one. Methods that move or
     * resize the window either check it for null or assume showCard has already run.
     */
    private WindowManager.LayoutParams windowParams;
    private int screenHeight;
    private int screenWidth;
    private WindowManager windowManager;
    /**
     * Status passed to showCard, -1 until the first call. initWindowParams and computeLayoutParams
     * compare it with specific values to choose touch flags and the bottom margin.
     */
    private int commandStatus = -1;
    /**
     * Guards registerReceivers and unregisterReceivers, so the receiver and input hook are
     * registered at most once per show and never unregistered twice.
     */
    private boolean receiversRegistered = false;
    /**
     * Set by showWindow right after addView and cleared when the hide animation ends. Together
     * with isAttachedToWindow it keeps showWindow from adding the view a second time.
     */
    private boolean windowShown = false;
    private long lastBackTime;
    private TextView suggestionText;

    private ValueAnimator hideAlphaAnimator;
    private ValueAnimator hideScaleAnimator;
    private ValueAnimator suggestionAlphaAnimator;
    private ValueAnimator suggestionScaleAnimator;
    private KeyguardManager keyguardManager;
    private int upRawX;
    private int upRawY;
    private int downRawX;
    private int downRawY;
    /**
     * Raw pointer position from the previous touch event. The drag handler moves the window by the
     * difference between the current raw position and this one.
     */
    private int lastTouchY;
    /**
     * Set from the tool type of the first pointer of each hooked motion event, and cleared by
     * updateCommandStartStatus. The back-key path acts only while it is true.
     */
    private boolean isStylusInput;
    private int maxCardHeight;
    /**
     * Base duration in ms. Each hide animation runs for half of it, 150 ms.
     */
    private final int animDuration = 300;
    private InputHook skillExecutor;
    private SuggestionBean suggestionInfo;
    /**
     * Last y given to updateWindowPosition, reset to 0 on detach. In dictation mode,
     * computeLayoutParams reuses it instead of the bottom-anchored y, so a dragged window keeps
     * its height across showCard calls.
     */
    private int savedWindowY = 0;
    private long clickTime;
    /**
     * Measured content height after the previous addCardMessage, used by adjustWindowHeight to
     * keep the bottom edge still. A value of 0, as after detach, means no shift is applied.
     */
    private int lastContentHeight = 0;
    /**
     * True from initViews until a hide animation finishes. showWindow plays the entrance animation
     * only when it is false, that is, when the view is re-added after a completed hide.
     */
    private boolean isShowing = false;
    /**
     * Ringer mode read on attach, so onDetachedFromWindow can restore it after the window may have
     * silenced the phone.
     */
    private int savedRingerMode = AudioManager.RINGER_MODE_NORMAL;
    /**
     * Time of the previous record-button click, whether it was acted on or ignored. Used with
     * clickIntervalMs to debounce taps.
     */
    private long lastTouchTime;
    private int lastTouchX;
    private AudioManager audioManager;

    /**
     * Handler message codes: 0 repeats the keep-screen-on call, 1 retries updateCommandEndStatus,
     * and 2 moves to idle and plays the hide animations.
     */
    private final int msgKeepScreenOn = 0;
    private final int msgUpdateEnd = 1;
    private final int msgShowIdle = 2;

    /**
     * Views are inflated here, but nothing is bound, positioned or added to a window until
     * showCard runs.
     */
    public MinFloatWinView(Context context) {
        super(context);
        appContext = AppContext.getContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        initViews();
    }

    //初始化View
    private void initViews() {
        // Starting as true means the first showWindow after construction resets the transform
        // instead of animating in.
        isShowing = true;
        // Passing this as the root attaches the inflated layout directly to this LinearLayout, so
        // rootView refers to this view.
        rootView = LayoutInflater.from(appContext).inflate(R.layout.float_mini_layout, this);
        contentLayout = rootView.findViewById(R.id.content_layout);
        recordView = rootView.findViewById(R.id.jovi_record_view);
        closeButton = rootView.findViewById(R.id.close_bt);
        suggestionText = rootView.findViewById(R.id.tv_suggestion);

        //点击的卡片控件
        cardContainer = rootView.findViewById(R.id.speech_content_layout);
        // The close icon is tinted with a pressed-state color list before use.
        Drawable drawable = TintDrawableUtils.getTintDrawable(R.drawable.float_window_close, R.color.float_close_press_color);
        closeButton.setImageDrawable(drawable);
    }

    //view添加监听
    private void bindListeners(Context context) {
        // Runs on every showCard. Setting the same listeners again only replaces them.
        closeButton.setOnClickListener(closeClickListener);
        suggestionText.setOnClickListener(suggestionClickListener);

        // Screen size is re-read here, before initCardData, because addCardMessage's repositioning
        // reads screenHeight.
        DisplayMetrics dmPortrait = appContext.getResources().getDisplayMetrics();
        screenWidth = dmPortrait.widthPixels;
        screenHeight = dmPortrait.heightPixels;

        recordView.setOnClickListener(recordClickListener);
        contentLayout.setOnTouchListener(touchListener);
    }

    /**
     * Builds the card view for newCardData through addCardMessage. A null argument falls back to a
     * default listening AskCardData with the min flag set, so the window never opens with an empty
     * card area.
     */
    public void initCardData(BaseCardData newCardData) {
        LogUtils2.logInfo(logTag, "init data " + newCardData);
        maxCardHeight = (int) appContext.getResources().getDimension(R.dimen.max_float_win_height);
        baseCardData = newCardData;
        if (baseCardData == null) {
            String content = appContext.getString(R.string.listening_content);
            baseCardData = new AskCardData(content);
            baseCardData.setMinFlag(true);
        }
        // On the first showCard windowParams is still null, so addCardMessage skips its window
        // positioning block, and initWindowParams places the window afterwards.
        addCardMessage(baseCardData);
    }

    /**
     * Used by showWindow in place of the entrance animation, and undoes any alpha or scale left
     * behind by an earlier animation.
     */
    public void resetTransform() {
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
    }

    //显示动画
    public void playShowAnimation() {
        // Scale runs from 0.25 to 1 over 400 ms along a Bezier-based PathInterpolator, while alpha
        // runs linearly from 0 to 1 over 200 ms. Both start together, so the fade is done halfway
        // through the growth.
        Path mBezierPath = BezierPathUtils.createBezierPath(new PointF(0.167f, 0.98f), new PointF(0.2f, 1f));
        PathInterpolator showInterpolator = new PathInterpolator(mBezierPath);
        ValueAnimator scaleAnimator = new ValueAnimator();
        scaleAnimator = ValueAnimator.ofFloat(0.25f, 1f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setScaleX(animatedValue);
                setScaleY(animatedValue);
            }
        });
        scaleAnimator.setInterpolator(showInterpolator);
        scaleAnimator.setDuration(400);
        scaleAnimator.start();

        ValueAnimator alphaAnimator = new ValueAnimator();
        alphaAnimator = ValueAnimator.ofFloat(0, 1f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alphaValue = (float) animation.getAnimatedValue();
                setAlpha(alphaValue);
            }
        });
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(200);
        alphaAnimator.start();
    }

    /**
     * Plays a 150 ms fade and shrink. Only the alpha animator's end callback tears the window
     * down, so cancelling the alpha animator also cancels the removal.
     */
    public void playHideAnimation() {
        hideAlphaAnimator = new ValueAnimator();
        // Alpha runs linearly from 1.5 to 0 over 150 ms. Values above 1 occur for the first 50 ms,
        // since 1.5 − 1.5 × 50/150 = 1.0, and only the last 100 ms visibly fade.
        hideAlphaAnimator = ValueAnimator.ofFloat(1.5f, 0);
        hideAlphaAnimator.addListener(new Animator.AnimatorListener() {
            // One flag per listener instance, so each hide run tracks its own cancellation.
            // onAnimationEnd also fires after a cancel, and the flag stops the teardown in that
            // case.
            boolean cancelled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils2.logInfo(logTag, "onAnimationEnd" + (!cancelled));
                if (!cancelled) {
                    setVisibility(View.GONE);
                    windowShown = false;
                    // The attachment check keeps removeView from being called for a view that is
                    // no longer in the window manager.
                    if (isAttachedToWindow()) {
                        LogUtils2.logInfo(logTag, "really remove");
                        windowManager.removeView(MinFloatWinView.this);
                    }
                    // The receiver and input hook are released only when a hide finishes, not when
                    // the view is merely set GONE by hideWindow.
                    unregisterReceivers();
                    isShowing = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils2.logInfo(logTag, "onAnimationCancel");
                cancelled = true;
                // A cancelled fade restores full opacity, so a window kept on screen by
                // cancelAnimations is not left half transparent.
                setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        hideAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alphaValue = (float) animation.getAnimatedValue();
                setAlpha(alphaValue);
            }
        });
        hideAlphaAnimator.setInterpolator(new LinearInterpolator());
        hideAlphaAnimator.setDuration(animDuration / 2);
        // Each call creates a new animator, so this check sees a fresh animator that has not
        // started yet.
        if (!hideAlphaAnimator.isStarted()) {
            hideAlphaAnimator.start();
        }

        hideScaleAnimator = new ValueAnimator();
        // Scale shrinks from 1 to 0.5 in step with the fade. Its cancel callback restores scale 1
        // for the same reason the alpha cancel restores opacity.
        hideScaleAnimator = ValueAnimator.ofFloat(1, 0.5f);
        hideScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setScaleX(1);
                setScaleY(1);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setScaleX(animatedValue);
                setScaleY(animatedValue);
            }
        });
        hideScaleAnimator.setInterpolator(new LinearInterpolator());
        hideScaleAnimator.setDuration(animDuration / 2);
        if (!hideScaleAnimator.isStarted()) {
            hideScaleAnimator.start();
        }
    }

    /**
     * Same 150 ms fade-and-shrink as playHideAnimation, but applied to the given child view. It
     * does nothing for a null view or one that is not VISIBLE.
     */
    public void playSuggestionHideAnimation(View view) {
        VLog2.debug(logTag, "showSuggestionDisappearAnimation: " + view);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            suggestionAlphaAnimator = new ValueAnimator();
            suggestionAlphaAnimator = ValueAnimator.ofFloat(1.5f, 0);
            suggestionAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils2.logInfo(logTag, "onAnimationEnd");
                    // INVISIBLE rather than GONE keeps the label's space in the layout, so the
                    // window height does not change when a suggestion disappears.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Cancelling restores opacity, and the scale animator's cancel restores size,
                    // so the label is not left half hidden.
                    view.setAlpha(1f);
                }
            });
            suggestionAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alphaValue = (float) animation.getAnimatedValue();
                    view.setAlpha(alphaValue);
                }
            });
            suggestionAlphaAnimator.setInterpolator(new LinearInterpolator());
            suggestionAlphaAnimator.setDuration(animDuration / 2);
            if (!suggestionAlphaAnimator.isStarted()) {
                suggestionAlphaAnimator.start();
            }

            suggestionScaleAnimator = new ValueAnimator();
            suggestionScaleAnimator = ValueAnimator.ofFloat(1, 0.5f);
            suggestionScaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            suggestionScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    view.setScaleX(animatedValue);
                    view.setScaleY(animatedValue);
                }
            });
            suggestionScaleAnimator.setInterpolator(new LinearInterpolator());
            suggestionScaleAnimator.setDuration(animDuration / 2);
            if (!suggestionScaleAnimator.isStarted()) {
                suggestionScaleAnimator.start();
            }
        }
    }

    /**
     * Mirrors playShowAnimation for a single child view: 400 ms Bezier-based scale from 0.25 and
     * 200 ms linear fade-in. Unlike the hide, it has no visibility precondition beyond non-null.
     */
    public void playSuggestionEnterAnimation(View view) {
        VLog2.debug(logTag, "showSuggestionEnterAnimation: " + view);
        if (view != null) {
            Path mBezierPath = BezierPathUtils.createBezierPath(new PointF(0.167f, 0.98f), new PointF(0.2f, 1f));
            PathInterpolator showInterpolator = new PathInterpolator(mBezierPath);
            ValueAnimator scaleAnimator = new ValueAnimator();
            scaleAnimator = ValueAnimator.ofFloat(0.25f, 1f);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    view.setScaleX(animatedValue);
                    view.setScaleY(animatedValue);
                }
            });
            scaleAnimator.setInterpolator(showInterpolator);
            scaleAnimator.setDuration(400);
            scaleAnimator.start();

            ValueAnimator alphaAnimator = new ValueAnimator();
            alphaAnimator = ValueAnimator.ofFloat(0, 1f);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alphaValue = (float) animation.getAnimatedValue();
                    view.setAlpha(alphaValue);
                }
            });
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setDuration(200);
            alphaAnimator.start();
        }
    }

    //重新刷新window
    public void updateCommandStartStatus() {
        // Entering a command clears the back-key gate, so a back press is ignored until a new
        // motion event sets isStylusInput again.
        isStylusInput = false;
        if (windowParams != null && windowManager != null && isAttachedToWindow()) {
            LogUtils2.logInfo(logTag, "updateCommandStartStatus");
            // Replaces the whole flag set with a fixed value, discarding any flags set by
            // initWindowParams or the mode switches.
            windowParams.flags = 440;
            windowManager.updateViewLayout(this, windowParams);
        }
    }

    public void updateCommandEndStatus() {
        LogUtils2.logInfo(logTag, "updateCommandEndStatus isAttachedToWindow" + isAttachedToWindow());
        if (windowParams != null && windowManager != null && isAttachedToWindow()) {
            LogUtils2.logInfo(logTag, "updateCommandEndStatus");
            // In dictation mode only FLAG_NOT_TOUCHABLE is cleared and the other flags are kept.
            // Otherwise the flags are replaced by a fixed value plus FLAG_ALT_FOCUSABLE_IM.
            if (FloatWindowManager.getInstance(appContext).isDictationModel()) {
                windowParams.flags = windowParams.flags & ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            } else {
                windowParams.flags = 416;
                windowParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            }
            windowManager.updateViewLayout(this, windowParams);
        } else {
            // When the view is not attached or has no params yet, the call is retried through
            // msgUpdateEnd every 100 ms until it can apply, or until onDetachedFromWindow clears
            // the queue.
            handler.sendEmptyMessageDelayed(msgUpdateEnd, 100);
        }
    }

    public void updateHangUpStatus() {
        LogUtils2.logInfo(logTag, "updateHangUpStatus");

        if (windowParams != null && windowManager != null && isAttachedToWindow()) {
            LogUtils2.logInfo(logTag, "updateHangUpStatus");
            // Like updateCommandStartStatus, this overwrites every flag with a fixed value, and
            // only when the window is attached.
            windowParams.flags = 424;
            windowManager.updateViewLayout(this, windowParams);
        }
    }

    /**
     * Builds a new LayoutParams on each showCard, so flag and width changes from earlier mode
     * switches do not carry over. Position is then recomputed by computeLayoutParams.
     */
    public void initWindowParams() {
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        // A transparent pixel format lets the rounded card background show the screen behind it.
        windowParams.format = PixelFormat.TRANSPARENT;

        // Base flags: hardware acceleration, turn and keep the screen on, lay out in screen space,
        // and never take key focus.
        windowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        Context context = appContext;
        Context service = appContext;
        // keyguardManager is kept in a field because computeLayoutParams and addCardMessage also
        // query the lock state.
        keyguardManager = (KeyguardManager) context.getSystemService(service.KEYGUARD_SERVICE);
        LogUtils2.logInfo(logTag, "onReceive = in keyguard mode " + keyguardManager.inKeyguardRestrictedInputMode());
        // For commandStatus 3 or 0 the window also becomes not touchable, so touches pass through
        // to whatever is beneath it.
        if (commandStatus == 3 || commandStatus == 0) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            }
        }
        computeLayoutParams();
    }

    /**
     * Centres the window horizontally and anchors its bottom a fixed margin above the screen
     * bottom. For example, with a 1080×2340 screen, a 1000 px width, a 200 px margin and 300 px
     * content, x = 40 and y = 2340 − 200 − 300 = 1840.
     */
    public void computeLayoutParams() {
        DisplayMetrics dmPortrait = getResources().getDisplayMetrics();
        screenWidth = dmPortrait.widthPixels;
        screenHeight = dmPortrait.heightPixels;

        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        int floatWindowWidth = (int) appContext.getResources().getDimension(R.dimen.float_background_width);
        windowParams.width = floatWindowWidth;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int windowPosX = (screenWidth - floatWindowWidth) / 2;
        windowParams.x = windowPosX;

        float resY;
        int bottomY;
        // The lock-screen margin applies in portrait when the keyguard restricts input or
        // commandStatus is 10. Landscape always uses its own margin.
        if (isPortrait()) {
            bottomY = (int) appContext.getResources().getDimension(R.dimen.min_float_bottom);
            if (keyguardManager != null
                    && (keyguardManager.inKeyguardRestrictedInputMode() || commandStatus == 10)) {
                bottomY = (int) appContext.getResources().getDimension(R.dimen.min_float_lockscreen_bottom);
            }
        } else {
            bottomY = (int) appContext.getResources().getDimension(R.dimen.min_float_bottom_orientation);
        }

        // Content is measured before the window has its final size, so y is based on this measured
        // height rather than the laid-out height.
        contentLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resY = screenHeight - bottomY - contentLayout.getMeasuredHeight();
        // A saved y of 0 counts as "never dragged", so a window dragged exactly to y = 0 falls
        // back to the computed position.
        if (FloatWindowManager.getInstance(AppContext.getContext()).isDictationModel() && savedWindowY != 0) {
            windowParams.y = savedWindowY;
        } else {
            windowParams.y = (int) resY;
        }
    }

    /**
     * Adds the view only when it is neither attached nor marked shown. The keep-screen-on loop is
     * started whenever the keyguard is locked, even if the view was already shown.
     */
    public void showWindow() {
        LogUtils2.logInfo(logTag, "showWindow " + isAttachedToWindow());
        if (!isAttachedToWindow() && !windowShown) {

            int displayId = AppContext.getDisplayId();
            if (displayId <= 0 && baseCardData instanceof SettingsSwitchCardData) {
                SettingsSwitchCardData cardData = (SettingsSwitchCardData) baseCardData;
                LogUtils2.logInfo(logTag, "mBaseCardData " + baseCardData);
            }

            // Requires initWindowParams to have run, because it uses both windowManager and
            // windowParams.
            windowManager.addView(this, windowParams);
            // hideWindow leaves the view attached but GONE. A later show after removal also needs
            // it visible again.
            if (getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
            if (isShowing) {
                resetTransform();
            } else {
                playShowAnimation();
            }
            windowShown = true;
        }
        // removeMessages before sending keeps a single keep-screen-on loop running instead of
        // stacking one per call.
        if (GlobalUtils.isKeyguardLocked(AppContext.getContext())) {
            handler.removeMessages(msgKeepScreenOn);
            handler.sendEmptyMessage(msgKeepScreenOn);
        }
    }

    /**
     * The order matters: listeners and screen size come first, then the card, then new window
     * params sized to the freshly built content, and only then is the view added and the receivers
     * registered.
     */
    public void showCard(int status, BaseCardData card) {
        LogUtils2.logInfo(logTag, "showCard");
        LogUtils2.logInfo(logTag, "the status and data is " + status + "***" + card);
        // Stored before initWindowParams because the flag and margin choices there read it.
        commandStatus = status;
        LogUtils2.logInfo(logTag, "The inflat view is " + rootView);
        if (rootView == null) {
            initViews();
        }
        bindListeners(appContext);
        initCardData(card);
        initWindowParams();
        showWindow();
        wakeScreenIfNeeded();
        registerReceivers();
        if (recordView != null) {
            // A card area hidden by hideDictation is restored here, together with the standard
            // window width.
            if (!cardContainer.isShown()) {
                cardContainer.setVisibility(View.VISIBLE);
                recordView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                refreshWindowWidth();
            }
            recordView.initView();
            // If recognition is already running when the window opens, the record button is moved
            // into its recording transition so it matches the engine state.
            if (SmartVoiceManager.getInstance().isOnRecording() && recordView.getStatus() != JoviRecordView.Status.RECORDING) {
                LogUtils2.logInfo(logTag, "showCard IDLETORECORDING");
                recordView.setStatus(JoviRecordView.Status.IDLETORECORDING);
            }
            LogUtils2.logInfo(logTag, "onAttachedToWindow ");

            // A debug toast with the wake-up latency is shown only when Logit allows it and the
            // measured time is not -1, after which the wake-up timer is reset with -1.
            if (Logit.canShowWakeupToast()) {
                long spentTime = VoiceWakeupUtil.wakeupSpentTime();
                if (spentTime != -1) {
                    ToastUtil.cancel();
                    ToastUtil.show(appContext, "voicewakeup spentTime: " + spentTime + " ms", Toast.LENGTH_LONG);
                }

                VoiceWakeupUtil.wakeup(-1);
            }
        }
    }

    /**
     * Switches the app to foreground state for the float window and saves the ringer mode so
     * detach can restore it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BackgroundUtils.getInstance().foregroundForFloatWindow();
        savedRingerMode = audioManager.getRingerMode();
        LogUtils2.logVerbose(logTag, "system ringmode = " + savedRingerMode);
        // While SpecialStateUtil reports the phone ringing, the ringer is silenced so it does not
        // compete with the window's audio.
        if (SpecialStateUtil.isPhoneRinging(appContext)) {
            LogUtils2.logVerbose(logTag, "system ringmode change to = SILENT");
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
        if (recordView != null) {
            recordView.setAlpha(1f);
        }
        LogUtils2.logInfo(logTag, "onAttachedToWindow ");
    }

    /**
     * Detach undoes everything a show session changed, so the next showCard starts from a clean
     * state.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BackgroundUtils.getInstance().backgroundForFloatWindow();
        LogUtils2.logVerbose(logTag, "system ringmode recovery to =" + savedRingerMode);
        // SettingsUtil.ringerModified marks a ringer change made on purpose during the session. In
        // that case the saved mode is not restored, and the flag is cleared for the next session.
        if (!SettingsUtil.ringerModified) {
            audioManager.setRingerMode(savedRingerMode);
        }
        SettingsUtil.ringerModified = false;
        LogUtils2.logInfo(logTag, "onDetachedFromWindow");
        // Children hidden by hideDictation are made visible again, and the record button is
        // returned to idle.
        cardContainer.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        resetToIdle();
        clickTime = 0;
        lastTouchTime = 0;
        // Clearing savedWindowY and lastContentHeight makes the next show use the default
        // bottom-anchored position and skip the height-based shift.
        savedWindowY = 0;
        lastContentHeight = 0;
        // Cancelling the hide animators here triggers their cancel callbacks, which restore alpha
        // and scale and skip the teardown.
        if (hideAlphaAnimator != null) {
            hideAlphaAnimator.cancel();
        }
        if (hideScaleAnimator != null) {
            hideScaleAnimator.cancel();
        }
        // Dropping every pending message stops the keep-screen-on loop, the end-status retry and
        // any queued idle hide.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the thread that created the view. All three cases act only on this view and, where
     * it matters, check attachment first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgKeepScreenOn:
                    LogUtils2.logInfo(logTag, "MSG_KEEP_SCREEN_ON,isAttachedToWindow " + MinFloatWinView.this.isAttachedToWindow());
                    if (MinFloatWinView.this.isAttachedToWindow()) {
                        LogUtils2.logDebug(logTag, "keepScreenWakeUp");
                        GlobalUtils.keepScreenWakeUp(AppContext.getContext(), SystemClock.uptimeMillis());
                        // The message re-posts itself every 5000 ms while the view stays attached.
                        // hideWindow, showWindow and detach remove it.
                        MinFloatWinView.this.handler.sendEmptyMessageDelayed(msgKeepScreenOn, 5000);
                    }
                    break;
                case msgUpdateEnd:
                    MinFloatWinView.this.updateCommandEndStatus();
                    break;
                // Moves the record button to IDLE, then starts the suggestion and window hide
                // animations unless they are already running, so a repeated message does not
                // restart a fade in progress.
                case msgShowIdle:
                    if (MinFloatWinView.this.windowManager != null) {
                        LogUtils2.logInfo(logTag, "it is attch ?" + MinFloatWinView.this.isAttachedToWindow());
                        if (MinFloatWinView.this.isAttachedToWindow()) {
                            MinFloatWinView.this.recordView.setStatus(JoviRecordView.Status.IDLE);
                            if (suggestionAlphaAnimator == null || !suggestionAlphaAnimator.isRunning()) {
                                playSuggestionHideAnimation(suggestionText);
                            }
                            if (hideAlphaAnimator == null || !hideAlphaAnimator.isRunning()) {
                                playHideAnimation();
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private long clickIntervalMs = 400;

    /**
     * Drags the whole window with the finger on the content area. Returning true consumes every
     * event of the gesture.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            // The delta is measured from the previous event, not from the down point, so each move
            // adds only the latest step.
            int contentRelativeX = rawX - lastTouchX;
            int contentRelativeY = rawY - lastTouchY;
            int paddingLeft = contentLayout.getPaddingLeft();
            int paddingRight = contentLayout.getPaddingRight();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // The down case stores no delta, but lastTouchX and lastTouchY are updated
                    // below for every action, so the first move is measured from the down
                    // position.
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, with the window at (40, 1840), a pointer step from y 1000 to
                    // 980 moves it to (40, 1820).
                    int newX = getWindowPosX() + contentRelativeX;
                    int newY = getWindowPosY() + contentRelativeY;
                    updateWindowPosition(newX, newY);
                    break;
                case MotionEvent.ACTION_UP:
                    upRawX = (int) event.getRawX();
                    upRawY = (int) event.getRawY();

                    int contLeft = getWindowPosX() + paddingLeft;
                    int contTop = getWindowPosY();
                    int contRight = contLeft + contentLayout.getWidth() - paddingRight - paddingLeft;
                    int contBottom = contTop + contentLayout.getHeight();

                    if (contLeft >= 0 && contTop >= 0 && contRight <= screenWidth && contBottom <= screenHeight) {
                    }
                    break;
            }

            lastTouchX = (int) event.getRawX();
            lastTouchY = (int) event.getRawY();

            return true;
        }
    };

    /**
     * Does nothing unless the view is attached and the window manager exists. Apart from position,
     * it also pushes any flag or width changes made to windowParams beforehand.
     */
    public void updateWindowPosition(int x, int y) {
        if (isAttachedToWindow() && windowManager != null) {
            if (windowParams != null) {
                windowParams.x = x;
                windowParams.y = y;
                // Recorded for computeLayoutParams, so it holds the last y set by any caller, not
                // only by dragging.
                savedWindowY = y;
                LogUtils2.logInfo(logTag, "updateWindowPosition x:" + x + " y:" + y);
                windowManager.updateViewLayout(this, windowParams);
            }
        }
    }

    /**
     * Falls back to 0 before window params exist.
     */
    public int getWindowPosX() {
        if (windowParams != null) {
            return windowParams.x;
        }
        return 0;
    }

    /**
     * Falls back to half the screen height before window params exist.
     */
    public int getWindowPosY() {
        if (windowParams != null) {
            return windowParams.y;
        }
        return screenHeight / 2;
    }

    /**
     * True only when the current card view is a MiniAskCardView and the new data is an
     * AskCardData. It also sets the min flag on newCardData as a side effect.
     */
    public boolean canUpdateCard(BaseCardData newCardData) {
        View cardView = cardContainer.getChildAt(0);
        newCardData.setMinFlag(true);
        if (cardView != null
                && cardView instanceof MiniAskCardView && newCardData instanceof AskCardData
        ) {
            return true;
        }
        return false;
    }

    /**
     * Re-anchors the window for portrait at x = 0, with its bottom at the portrait margin, using
     * freshly read screen height and content height.
     */
    public void setPositionPortrait() {
        contentLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int contentHeight = contentLayout.getMeasuredHeight();
        screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
        int bottomY = (int) appContext.getResources().getDimension(R.dimen.min_float_bottom);
        float resY = screenHeight - bottomY - contentHeight;
        if (windowParams != null) {
            windowParams.y = (int) resY;
            windowParams.x = 0;
            updateWindowPosition(windowParams.x, windowParams.y);
        }
    }

    /**
     * screenWidth is not re-read here, so x = screenWidth / 2 uses the value stored by the last
     * bindListeners or computeLayoutParams.
     */
    public void setPositionLandscape() {
        contentLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int contentHeight = contentLayout.getMeasuredHeight();

        screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
        int bottomY = (int) appContext.getResources().getDimension(R.dimen.min_float_bottom_orientation);
        float resY = screenHeight - bottomY - contentHeight;

        if (windowParams != null) {
            windowParams.y = (int) resY;
            windowParams.x = screenWidth / 2;
            updateWindowPosition(windowParams.x, windowParams.y);
        }
    }

    /**
     * Replaces the single card view with one built for card, applies the ask-card mode switch,
     * then keeps the window on screen. It relies on recordView, and when the view is GONE or
     * windowParams exist, on state prepared by showCard.
     */
    public void addCardMessage(final BaseCardData card) {
        recordView.setBackgroundResource(R.drawable.jovi_recordview_bg);
        LogUtils2.logInfo(logTag, "add card message " + card);
        // After hideWindow the window is re-anchored to the portrait bottom margin before the new
        // card is measured.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
            int bottomY = (int) appContext.getResources().getDimension(R.dimen.min_float_bottom);
            contentLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float resY = screenHeight - bottomY - contentLayout.getMeasuredHeight();
            windowParams.y = (int) resY;
        }
        // Cards flagged for full-screen display are handed to
        // FloatWindowManager.startFullActivity, and the floating window keeps its previous card.
        boolean isFullOnlyShow = card.getFullShow();
        LogUtils2.logInfo(logTag, "isFullOnlyShow " + isFullOnlyShow);
        if (isFullOnlyShow) {
            FloatWindowManager.getInstance(appContext).startFullActivity(card, true);
            return;
        }

        if (card != null) {
            card.setMinFlag(true);
            // The card is inflated with the system default theme wrapped around the application
            // context, because the application context alone carries no activity theme.
            BaseCardViewContainer mCardView = CardViewFactory.createCardContainer(
                    new ContextThemeWrapper(appContext,
                            VivoThemeUtil.getSystemThemeStyle(VivoThemeUtil.ThemeType.SYSTEM_DEFAULT)),
                    null, card.getCardType(), false);

            // A presenter is created for each new card view and kept in cardPresenter, which later
            // idle and processing changes use to redraw the card.
            cardPresenter =
                    (CardPresenter) PresenterManager.getInstance().createPresenter(mCardView);
            if (cardPresenter != null) {
                cardPresenter.showCard(card);
            }

            // The container holds at most one card. Other methods read child 0 as "the current
            // card".
            cardContainer.removeAllViews();
            cardContainer.addView(mCardView);
            ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
            layoutParams.width = (int) appContext.getResources().getDimension(R.dimen.card_width);
            mCardView.setLayoutParams(layoutParams);
            lastCardData = card;
        }
        // Dictation modes 1 and 3, or a dictation model active in FloatWindowManager, switch to
        // dictation layout. Mode 2 switches back to normal. Ask cards always hide the close
        // button.
        if (card instanceof AskCardData) {
            AskCardData askCardData = (AskCardData) card;
            int dictationMode = askCardData.getDictationMode();
            LogUtils2.logInfo(logTag, "the mode is " + dictationMode);
            if (dictationMode == 1
                    || dictationMode == 3
                    || FloatWindowManager.getInstance(appContext).isDictationModel()) {
                switchToDictationMode();
            } else if (dictationMode == 2) {
                switchToNormalMode();
            }
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        if (windowParams != null) {
            contentLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //actual card height

            LogUtils2.logInfo(logTag, "the meassure height is " + contentLayout.getMeasuredHeight());

            int y = windowParams.y;
            // The bottom reserve is the gesture-bar height, or the lock-screen margin while the
            // keyguard restricts input.
            int gestureHeight = (int) appContext.getResources().getDimension(R.dimen.gesture_height);
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                gestureHeight = (int) appContext.getResources().getDimension(R.dimen.min_float_lockscreen_bottom);
            }

            // If the card would run past the reserve, the window is lifted. For example, y 1900,
            // content 400, reserve 100 and screen 2340 give 2400 > 2340, so y becomes 2340 − 100 −
            // 400 = 1840.
            int realyHeight = y + contentLayout.getMeasuredHeight() + gestureHeight;
            LogUtils2.logInfo(logTag, "the realyHeight " + realyHeight);
            if (realyHeight > screenHeight) {
                windowParams.y = screenHeight - gestureHeight - contentLayout.getMeasuredHeight();
                LogUtils2.logInfo(logTag, "the change y is " + windowParams.y);
                updateWindowPosition(windowParams.x, windowParams.y);
            } else {
                // When it fits and dictation is off, the y shift from adjustWindowHeight keeps the
                // bottom edge where it was.
                if (!FloatWindowManager.getInstance(appContext).isDictationModel()) {
                    adjustWindowHeight();
                }
            }
            // Recorded only when windowParams exist, so the first card before initWindowParams
            // leaves it at 0.
            lastContentHeight = contentLayout.getMeasuredHeight();
        }
    }

    /**
     * Moves the window up by as much as the content grew, or down by as much as it shrank. For
     * example, from 300 to 400 px it gives y − 100. Nothing moves for an unchanged or zero height,
     * or when there is no previous height.
     */
    private void adjustWindowHeight() {
        int currentHeight = contentLayout.getMeasuredHeight();
        if (lastContentHeight == currentHeight || currentHeight == 0) {
            return;
        }

        //height change , just update window height
        int heightChange = lastContentHeight - currentHeight;

        if (lastContentHeight != 0) {
            windowParams.y = windowParams.y + heightChange;
            updateWindowPosition(windowParams.x, windowParams.y);
        }
    }

    /**
     * Returns the timestamp of the current card container, or -1 when the container is empty or
     * holds another view type.
     */
    public long getCurrentCardViewTime() {
        View cardView = cardContainer.getChildAt(0);
        if (cardView != null && cardView instanceof BaseCardViewContainer) {
            return ((BaseCardViewContainer) cardView).getTimeStamp();
        }
        return -1L;
    }


    /**
     * Rebinds baseCardData into the existing view without creating a new one. The first child must
     * be an AskCardView for the cast to succeed.
     */
    public void updateAskCardMessage() {
        LogUtils2.logInfo(logTag, "updateAskCardMessage");
        AskCardView cardView = (AskCardView) cardContainer.getChildAt(0);
        cardView.bindData(baseCardData);
        lastCardData = baseCardData;
    }

    /**
     * Listens for dialog-close, screen-off, configuration-change and an alarm-start action with
     * priority 1000, hooks input events and starts location updates. Paired with
     * unregisterReceivers at the end of the hide animation.
     */
    private void registerReceivers() {
        if (!receiversRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            intentFilter.addAction("com.cn.google.AlertClock.ALARM_ALERT_begin");
            intentFilter.setPriority(1000);
            appContext.registerReceiver(screenReceiver, intentFilter);
            receiversRegistered = true;
            // The InputHook is created once and reused; each show re-registers inputListener with
            // it.
            if (skillExecutor == null) {
                skillExecutor = new InputHook();
            }
            skillExecutor.register(inputListener);
            LocationUtil.getInstance().startLocation();
        }
    }

    /**
     * Safe to call repeatedly because of the flag. The hook is unregistered only when the receiver
     * had been registered.
     */
    private void unregisterReceivers() {
        if (receiversRegistered) {
            appContext.unregisterReceiver(screenReceiver);
            receiversRegistered = false;
            if (skillExecutor != null) {
                skillExecutor.unregister();
            }
        }
    }

    public void setCardData(BaseCardData cardData) {
        baseCardData = cardData;
    }

    public BaseCardData getBaseCardData() {
        return baseCardData;
    }

    //切换到记笔记模式
    public void switchToDictationMode() {
        // Trades FLAG_LAYOUT_NO_LIMITS, set by hideDictation, for FLAG_LAYOUT_IN_SCREEN, so the
        // window is kept within the screen again. The change reaches the window through
        // refreshWindowWidth.
        if (windowParams != null) {
            windowParams.flags = windowParams.flags & ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        recordView.setMode(JoviRecordView.Mode.DICTATION);
        recordView.setAlpha(1f);
        // Requires a card container in the card area. With an empty container, the cast of child 0
        // fails.
        BaseCardView cardView = (BaseCardView) ((BaseCardViewContainer) cardContainer.getChildAt(0)).getCardView();
        if (cardView != null && cardView instanceof AskCardView) {
            ((AskCardView) cardView).showDictationButton();
        }
        refreshWindowWidth();
    }

    //退出记笔记模式，恢复原来大小
    public void switchToNormalMode() {
        // Same flag reset as dictation mode, but it also restores NORMAL mode and the card, record
        // and close views that hideDictation hid.
        if (windowParams != null) {
            windowParams.flags = windowParams.flags & ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        BaseCardView cardView = (BaseCardView) ((BaseCardViewContainer) cardContainer.getChildAt(0)).getCardView();
        if (cardView != null && cardView instanceof AskCardView) {
            ((AskCardView) cardView).showDictationButton();
        }

        recordView.setAlpha(1f);
        recordView.setMode(JoviRecordView.Mode.NORMAL);
        cardContainer.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        refreshWindowWidth();
    }

    //收藏
    public void onFavorClicked() {
        // The like bonus is shown only while the record button is idle. In any other state the
        // click is ignored.
        LogUtils2.logDebug(logTag, "MinFloatWinView clickFavorFinish!");
        if (recordView != null && recordView.getStatus() == JoviRecordView.Status.IDLE) {
            recordView.setBonusFrom(JoviRecordView.BonusFrom.FROMLIKE);
            recordView.setStatus(JoviRecordView.Status.BONUS);
        }
    }

    // 加分
    public void onBonusFromServer(long msgId, int score) {
        // Stores the server score and the new-intent source, then shows the bonus right away when
        // idle. While processing, or changing from processing to idle, it is deferred with
        // setWaitBonus. In other states only score and source are stored.
        LogUtils2.logDebug("MinFloatWinView-BonusFromServer", "MinFloatWinView bonusFromNewIntent!");
        if (recordView != null) {
            long currentTimeStamp = System.currentTimeMillis();

            LogUtils2.logDebug("MinFloatWinView-BonusFromServer", "JoviRecordView.Status: " + recordView.getStatus());
            LogUtils2.logDebug("MinFloatWinView-BonusFromServer", "CurrentCard TimeStamp: " + getCurrentCardViewTime() + ", Server return TimeStamp: " + currentTimeStamp);
            LogUtils2.logDebug("MinFloatWinView-BonusFromServer", "CurrentCard MsgId: " + baseCardData.getEventMsgId() + ", Server return MsgId: " + msgId);
            recordView.setBonusFrom(JoviRecordView.BonusFrom.FROMNEWINTENT);
            recordView.setScore(score);
            if (recordView.getStatus() == JoviRecordView.Status.IDLE) {
                    recordView.setStatus(JoviRecordView.Status.BONUS);
            } else if (recordView.getStatus() == JoviRecordView.Status.PROCESSING
                    || recordView.getStatus() == JoviRecordView.Status.PROCESSINGTOIDLE){
                    recordView.setWaitBonus(true);
            }
        }
    }

    /**
     * Starts the idle-to-recording transition unless the button is already recording.
     */
    public void startRecording() {
        if (recordView != null && recordView.getStatus() != JoviRecordView.Status.RECORDING) {
            recordView.setStatus(JoviRecordView.Status.IDLETORECORDING);
        }
    }

    /**
     * Acts only while recording. An ask card is redrawn with its full-screen button hidden for the
     * processing phase, and resetToIdle and setProcessToIdle show it again.
     */
    public void stopRecordingToProcessing() {
        if (recordView != null && recordView.getStatus() == JoviRecordView.Status.RECORDING) {
            recordView.setStatus(JoviRecordView.Status.RECORDINGTOPROCESSING);
            // 处理中隐藏全屏按钮
            if (baseCardData instanceof AskCardData) {
                AskCardData askCardData = (AskCardData) baseCardData;
                askCardData.setHideFullFlag(true);
                cardPresenter.showCard(baseCardData);
            }
        }
    }

    /**
     * Skips the call while a suggestion fade is already running, so repeated calls do not restart
     * it.
     */
    public void hideSuggestionView() {
        LogUtils2.logVerbose(logTag, "hideSuggestionView");
        if (suggestionText != null && (suggestionAlphaAnimator == null || !suggestionAlphaAnimator.isRunning())) {
            playSuggestionHideAnimation(suggestionText);
        }
    }

    /**
     * Shows the label only outside dictation mode, when canShowSuggestion allows it and the
     * suggestion has text. Types 0 and 1 each raise their own daily counter in preferences, and
     * other types are shown without counting.
     */
    public void showSuggestion(final SuggestionBean suggestion) {
        LogUtils2.logVerbose(logTag, "showSuggestionView");
        if (suggestionText != null && !FloatWindowManager.getInstance(appContext).isDictationModel() && canShowSuggestion() && suggestion != null && suggestion.getText() != null) {
            VLog2.debug(logTag, "showSuggestionView: " + true);
            this.suggestionInfo = suggestion;
            switch (suggestionInfo.getType()) {
                case 0:
                    int hotCommandCount = (int) PreferenceUtil.getValue(appContext, "suggestion_hot_command_count_today", 0);
                    LogUtils2.logVerbose(logTag, "showSuggestionView: hotCommandCount:" + hotCommandCount);
                    PreferenceUtil.putValue(appContext, "suggestion_hot_command_count_today", hotCommandCount + 1);
                    break;
                case 1:
                    int upgradeCount = (int) PreferenceUtil.getValue(appContext, "suggestion_upgrade_count_today", 0);
                    LogUtils2.logVerbose(logTag, "showSuggestionView: upgradeCount:" + upgradeCount);
                    PreferenceUtil.putValue(appContext, "suggestion_upgrade_count_today", upgradeCount + 1);
                    break;
            }
            suggestionText.setText(suggestionInfo.getText());
            suggestionText.setVisibility(View.VISIBLE);
            playSuggestionEnterAnimation(suggestionText);
        }
    }

    public boolean getRecordingStatus() {
        return recordView != null && recordView.getStatus() == JoviRecordView.Status.RECORDING;
    }

    /**
     * Suggestions are allowed only while the button is recording or idle and FloatWindowManager
     * reports command status -1.
     */
    public boolean canShowSuggestion() {
        return recordView != null &&
                (recordView.getStatus() == JoviRecordView.Status.RECORDING
                        || recordView.getStatus() == JoviRecordView.Status.IDLE) &&
                FloatWindowManager.getInstance(appContext).getCommandStatus() == -1;
    }

    /**
     * Forces the button to IDLE without a transition and redraws an ask card with its full-screen
     * button visible again. Also called from onDetachedFromWindow.
     */
    public void resetToIdle() {
        if (recordView != null) {
            recordView.setStatus(JoviRecordView.Status.IDLE);
            //如果有卡片展示，idle 情况展示全屏按钮
            if (baseCardData instanceof AskCardData) {
                AskCardData data = (AskCardData) baseCardData;
                data.setHideFullFlag(false);
                cardPresenter.showCard(baseCardData);
            }
        }
    }

    /**
     * A button still in the idle-to-recording transition is stepped through RECORDING first, so it
     * always passes the recording-to-idle transition.
     */
    public void finishRecording() {
        if (recordView != null) {
            if (recordView.getStatus() == JoviRecordView.Status.RECORDING) {
                recordView.setStatus(JoviRecordView.Status.RECORDINGTOIDLE);
            }
            if (recordView.getStatus() == JoviRecordView.Status.IDLETORECORDING) {
                recordView.setStatus(JoviRecordView.Status.RECORDING);
                recordView.setStatus(JoviRecordView.Status.RECORDINGTOIDLE);
            }
        }
    }

    /**
     * Only a button in PROCESSING moves to the processing-to-idle transition.
     */
    public void finishProcessing() {
        if (recordView != null) {
            if (recordView.getStatus() == JoviRecordView.Status.PROCESSING) {
                recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
            }
        }
    }

    public void setProcessToIdle() {
        LogUtils2.logInfo(logTag, "setProcessToIdle");
        if (recordView != null) {
            // Unlike finishProcessing, this also tells FloatWindowManager to force idle and
            // applies the transition whatever the current state.
            FloatWindowManager.getInstance(appContext).sendForceToIdleMsg();
            recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
            //如果有卡片展示，idle 情况展示全屏按钮
            if (baseCardData instanceof AskCardData) {
                AskCardData data = (AskCardData) baseCardData;
                data.setHideFullFlag(false);
                cardPresenter.showCard(baseCardData);
            }
        }
    }

    public void setNotSpeakStatus() {
        LogUtils2.logInfo(logTag, "setNotSpeekStatus");
        if (recordView != null) {
            // Skipped when the button is already moving to idle, so the force-idle message is not
            // sent twice for one stop.
            if (recordView.getStatus() != JoviRecordView.Status.RECORDINGTOIDLE &&
                    recordView.getStatus() != JoviRecordView.Status.PROCESSINGTOIDLE) {
                FloatWindowManager.getInstance(appContext).sendForceToIdleMsg();
                recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
            }
        }
    }

    /**
     * Hides the view but leaves it attached, with receivers registered. Stopping the
     * keep-screen-on loop lets the screen time out while hidden.
     */
    public void hideWindow() {
        LogUtils2.logInfo(logTag, "hide window");
        setVisibility(View.GONE);
        handler.removeMessages(msgKeepScreenOn);
    }

    /**
     * Collapses the window to a narrow record-button strip near the right edge. For example, on a
     * 1080 px screen x = 1080 − 138 = 942, and y sits dictation_offset above mid-height.
     */
    public void hideDictation() {
        LogUtils2.logInfo(logTag, "hideDictation");
        windowParams.width = (int) AppContext.getContext().getResources().getDimension(R.dimen.dictaion_mode_width);
        int recordViewHeight = (int) AppContext.getContext().getResources().getDimension(R.dimen.dictation_offset);
        windowParams.x = screenWidth - 138;
        windowParams.y = screenHeight / 2 - recordViewHeight;
        // FLAG_LAYOUT_NO_LIMITS lets the collapsed window extend past the screen edges.
        // switchToDictationMode and switchToNormalMode restore IN_SCREEN.
        windowParams.flags = windowParams.flags & ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        updateWindowPosition(windowParams.x, windowParams.y);
        cardContainer.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        recordView.setAlpha(0.6f);
    }

    /**
     * Restores the standard width and pushes it through updateWindowPosition. windowParams must
     * already exist.
     */
    public void refreshWindowWidth() {
        windowParams.width = (int) AppContext.getContext().getResources().getDimension(R.dimen.float_background_width);
        updateWindowPosition(windowParams.x, windowParams.y);
    }

    public void showWindowVisible() {
        LogUtils2.logInfo(logTag, "show window VISIBLE");
        setVisibility(View.VISIBLE);
    }

    /**
     * Called by the receiver on every configuration change, not only on rotation, and re-anchors
     * the window for the current orientation.
     */
    public void onOrientationChanged() {
        if (isPortrait()) {
            setPositionPortrait();
        } else {
            setPositionLandscape();
        }
    }

    private boolean isPortrait() {
        return appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Closes the window when a hooked release lands on the close button's on-screen rectangle.
     */
    public void handleTapInCloseButton(int rawX, int rawY) {
        int[] closeButtonLoc = new int[2];
        closeButton.getLocationOnScreen(closeButtonLoc);
        int closeXStart = closeButtonLoc[0];
        int closeYStart = closeButtonLoc[1];
        int closeXEnd = closeXStart + closeButton.getWidth();
        int closeYEnd = closeYStart + closeButton.getHeight();
        Rect closeRect = new Rect(closeXStart, closeYStart, closeXEnd, closeYEnd);
        int expandLength = 20;
        // Rect.offset moves the rectangle rather than growing it. For example, a button at (900,
        // 100)–(960, 160) is tested as (920, 120)–(980, 180).
        closeRect.offset(expandLength, expandLength);
        if (closeRect.contains(rawX, rawY)) {
            LogUtils2.logInfo(logTag, "in contain rect");
            onCloseClicked();
        }
    }

    /**
     * In lock mode the command is only hidden through FloatWindowManager. Otherwise the window is
     * removed and the executor is reset with code 4.
     */
    public void onCloseClicked() {
        if (FloatWindowManager.getInstance(appContext).getLockModeFlag()) {
            FloatWindowManager.getInstance(appContext).updateCommandHide();
        } else {
            FloatWindowManager.getInstance(appContext).removFloatWindowAndStatus();
            EventDispatcher.getInstance().resetCommandExecutor(4);
        }
    }

    //弹框外部区域 是否包含以下情况
    public void handleTapOutsideCard(int rawX, int rawY) {
        // A release outside the content area closes the window only for these cards: answer or ask
        // cards with command status 4, chat cards, and dictation-mode-2 ask cards.
        LogUtils2.logInfo(logTag, "closeInHook");
        LogUtils2.logInfo(logTag, "mBaseCardData " + baseCardData);

        int status = FloatWindowManager.getInstance(appContext).getCommandStatus();
        LogUtils2.logInfo(logTag, "mCommandStatus " + status);
        boolean dictaion = isDictationCard();
        if ((baseCardData instanceof AnswerCardData
                && status == 4) ||
                baseCardData instanceof ChatCardData || dictaion ||
                (baseCardData instanceof AskCardData
                        && status == 4)) {
            int[] askCardLoc = new int[2];
            contentLayout.getLocationOnScreen(askCardLoc);
            int closeXStart = askCardLoc[0];
            int closeYStart = askCardLoc[1];
            int closeXEnd = closeXStart + contentLayout.getWidth();
            int closeYEnd = closeYStart + contentLayout.getHeight();
            Rect closeRect = new Rect(closeXStart, closeYStart, closeXEnd, closeYEnd);
            int expandLength = 20;
            // The content rectangle is shifted 20 px right and down before the test, in the same
            // way as the close-button check.
            closeRect.offset(expandLength, expandLength);
            if (!closeRect.contains(rawX, rawY)) {
                LogUtils2.logInfo(logTag, "in no contain rect");
                // The close codes passed to resetCommandExecutor differ per trigger: 1 home or
                // recents, 2 back, 3 record tap while processing, 4 close button, 5 tap outside.
                FloatWindowManager.getInstance(appContext).removFloatWindowAndStatus();
                EventDispatcher.getInstance().resetCommandExecutor(5);
            }
        }
    }

    /**
     * True only for an ask card whose dictation mode is 2.
     */
    public boolean isDictationCard() {
        if (baseCardData instanceof AskCardData) {
            AskCardData sdata = (AskCardData) baseCardData;
            int mode = sdata.getDictationMode();
            if (mode == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sees input events through InputHook while the window is shown. It always returns false.
     */
    private InputHook.InputEventListener inputListener = new InputHook.InputEventListener() {
        @Override
        public boolean onInputEvent(InputEvent event) {
            if (event instanceof MotionEvent) {
                final MotionEvent motionEvent = (MotionEvent) event;
                int pointerCount = motionEvent.getPointerCount();
                if (pointerCount >= 0) {
                    // Only the first pointer's tool type is checked. A finger sets isStylusInput
                    // to true, and any other tool clears it.
                    int toolType = motionEvent.getToolType(0);
                    if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                        isStylusInput = true;
                    } else {
                        isStylusInput = false;
                    }
                }
                // On release, the close-button and outside-card checks both run with the event's
                // coordinates.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    handleTapInCloseButton(x, y);
                    handleTapOutsideCard(x, y);
                }

            }
            if (event instanceof KeyEvent) {
                final KeyEvent keyEvent = (KeyEvent) event;
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (isStylusInput) {
                        LogUtils2.logInfo(logTag, "Back press");
                        backPressTime = System.currentTimeMillis();
                        // Back releases closer than clickIntervalMs, 400 ms, to the previous one
                        // are ignored. lastBackTime is updated either way.
                        if (backPressTime - lastBackTime > clickIntervalMs) {
                            // A reminder-type time-scene card is kept open on back. Every other
                            // card closes the window with code 2 and clears the back gate.
                            if (baseCardData instanceof TimeSceneCardData
                                    && "card_remind".equals(((TimeSceneCardData) baseCardData).getCardRemindType())) {
                            } else {
                                FloatWindowManager.getInstance(appContext).removFloatWindowAndStatus();
                                EventDispatcher.getInstance().resetCommandExecutor(2);
                                isStylusInput = false;
                            }
                        }
                        lastBackTime = System.currentTimeMillis();
                    }
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (audioManager.isMusicActive()) {
                    }
                }
            }
            return false;
        }
    };

    /**
     * Type 0 sends the suggestion URL as a voice command, cancels listening and moves the button
     * to processing. Type 2 opens the URL as a VIEW intent in a new task and closes the window.
     * The label is hidden after every click.
     */
    private View.OnClickListener suggestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (suggestionInfo != null) {
                LogUtils2.logVerbose(logTag, "onClick: " + suggestionInfo.getType());
                switch (suggestionInfo.getType()) {
                    case 0:
                        EventDispatcher.getInstance().sendCommand(suggestionInfo.getUrl());
                        SmartVoiceEngine.getInstance().cancelListening();
                        AgentServiceManager.getInstance().sendRecognizeStart();
                        recordView.setStatus(JoviRecordView.Status.RECORDINGTOPROCESSING);
                        break;
                    case 2:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(suggestionInfo.getUrl());
                        intent.setData(uri);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                        FloatWindowManager.getInstance(appContext).removFloatWindowAndStatus();
                        break;
                }
            }
            hideSuggestionView();
        }
    };

    /**
     * Debounces taps with clickIntervalMs. lastTouchTime is updated on every tap, so taps at 0,
     * 300 and 600 ms handle only the first: each later tap is 300 ms after the previous one.
     */
    private View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickTime = System.currentTimeMillis();
            long diffTime = clickTime - lastTouchTime;
            LogUtils2.logInfo(logTag, "the diff time is " + diffTime);
            if (diffTime > clickIntervalMs) {
                // A ringing time-task alarm is stopped by the same tap before the record state is
                // handled.
                if (TimeSceneRingUtils.getInstance().isTimeTaskRing()) {
                    TimeSceneRingUtils.getInstance().stopRing();
                }
                // The tap toggles by state: recording stops recognition, processing resets the
                // executor with code 3, and idle starts the agent.
                if (recordView.getStatus() == JoviRecordView.Status.RECORDING) {
                    AgentServiceManager.getInstance().sendRecognizeStop();
                    recordView.setStatus(JoviRecordView.Status.RECORDINGTOIDLE);
                } else if (recordView.getStatus() == JoviRecordView.Status.PROCESSING) {
                    EventDispatcher.getInstance().resetCommandExecutor(3);
                    recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
                } else if (recordView.getStatus() == JoviRecordView.Status.IDLE) {
                    AgentServiceManager.getInstance().startAgentWithPermission();
                    //隐藏idle情况下显示的时间显示器
                    FloatWindowManager.getInstance(appContext).cancelTime();

                    // Starting from idle without an ask card on screen, or in dictation mode,
                    // first shows a fresh listening ask card and records it in FloatWindowManager.
                    // baseCardData itself is not changed here.
                    if (!(baseCardData instanceof AskCardData)|| FloatWindowManager.getInstance(appContext).isDictationModel()
                    ) {
                        String ask = appContext.getResources().getString(R.string.listening_content);
                        BaseCardData askCardData = new AskCardData(ask);
                        askCardData.setMinFlag(true);
                        FloatWindowManager.getInstance(appContext).setNowCardData(askCardData);
                        addCardMessage(askCardData);
                    }
                }
                //卡片区域处于隐藏状态时恢复显示
                if (cardContainer.getVisibility() == View.INVISIBLE || cardContainer.getVisibility() == View.GONE) {
                    cardContainer.setVisibility(View.VISIBLE);
                    recordView.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                    refreshWindowWidth();
                }
            }
            lastTouchTime = System.currentTimeMillis();
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onCloseClicked();
        }
    };

    /**
     * Closes the window on home or recents and on screen off, re-anchors it on configuration
     * change, and stops recognition when the alarm action arrives.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intent.getAction())) {
                if (reason == null) {
                } else if ("homekey".equals(reason) || reason.equals("recentapps")) {
                    LogUtils2.logInfo(logTag, "home key press");
                    FloatWindowManager.getInstance(appContext).removFloatWindowAndStatus();
                    EventDispatcher.getInstance().resetCommandExecutor(1);
                } else {
                    BaseCardData cardData = FloatWindowManager.getInstance(AppContext.getContext()).getNowData();
                    if (cardData instanceof AskCardData) {
                        AskCardData askCardData = (AskCardData) cardData;

                    }
                }
            } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, intent.getAction())){
                // Screen off ends an active reminder broadcast before the window is removed.
                if (baseCardData instanceof TimeSceneCardData && "card_remind".equals(((TimeSceneCardData) baseCardData).getCardRemindType())) {
                    BroadcastUtil.stopRemind();
                }
                FloatWindowManager.getInstance(appContext).removFloatWindowAndStatus();
            } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
                onOrientationChanged();
            } else if ("com.cn.google.AlertClock.ALARM_ALERT_begin".equals(intent.getAction()) ) {
                AgentServiceManager.getInstance().sendRecognizeStop();
            }
        }
    };

    /**
     * Re-anchors the bottom at the lock-screen margin using the content's last measured height and
     * the stored screen height.
     */
    public void moveToLockscreenBottom() {
        int bottomY = (int) appContext.getResources().getDimension(R.dimen.min_float_lockscreen_bottom);
        windowParams.y = screenHeight - bottomY - contentLayout.getMeasuredHeight();
        updateWindowPosition(windowParams.x, windowParams.y);
    }

    /**
     * Keeps the window on screen: removes a queued idle hide, and cancels running hide animators
     * so their cancel callbacks restore alpha and scale and skip the removal.
     */
    public void cancelAnimations() {
        LogUtils2.logInfo(logTag, "cancelAnimation");
        handler.removeMessages(msgShowIdle);
        if (hideAlphaAnimator != null) {
            LogUtils2.logInfo(logTag, "exitAphAni : " + hideAlphaAnimator.isStarted() + " ; " + hideAlphaAnimator.isRunning());
            hideAlphaAnimator.cancel();
        }
        if (hideScaleAnimator != null) {
            hideScaleAnimator.cancel();
        }
    }

    /**
     * Wakes the screen only when PowerManager reports it non-interactive, through a bright wake
     * lock that forces wake-up.
     */
    public void wakeScreenIfNeeded() {
        //屏幕未点亮时点亮屏幕
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isInteractive()) {
            LogUtils2.logInfo(logTag, "let screen on");
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE
                            | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    "WakeKey");
            // The lock is acquired with a 10000 ms timeout, so it is released without an explicit
            // release call. ON_AFTER_RELEASE keeps the screen on a little longer after that.
            mWakeLock.acquire(10000);
        }
    }
}
