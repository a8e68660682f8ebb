/*
 * Shows text whose ClickableSpan ranges are coloured with a theme colour and fade while pressed.
 * setSpanColor lays a ForegroundColorSpan over each clickable range and installs
 * LinkMovementMethod; each visibility change recomputes spanColor through VThemeIconUtils and
 * applies it again. onTouchEvent finds the span under ACTION_DOWN and keeps it in pressedSpans;
 * ACTION_UP or ACTION_CANCEL then fades that same range back. The press and release animators pass
 * their current alpha to each other, so a reversal starts where the other stopped.
 * dispatchTouchEvent turns a finger leaving the view into a single ACTION_CANCEL.
 */
package com.torviria.widget.listitem;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;

public class ClickableSpanTextView extends TextView {

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //禁止获取焦点
        this.setFocusable(false);
        //去掉高亮
        setHighlightColor(Color.TRANSPARENT);
        // The current and fallback colours both start at the theme main colour. setSpanColor only
        // acts here if the text set from attributes is already spanned.
        spanColor = defaultColor = VThemeIconUtils.getThemeMainColor(getContext());
        setSpanColor(spanColor);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setSpanColor(getSystemColor());
    }

    /**
     * 设置默认超链接颜色
     */
    public void setDefaultColor(int defaultColor) {
        // Only stored here. It is used when the system-colour callback picks the view default,
        // which happens on the next visibility change, not now.
        this.defaultColor = defaultColor;
    }

    /**
     * 设置动态改变超链接颜色
     */
    public void setSpanColor(int spanColor) {
        // Only spanned text gets link colouring and the link movement method.
        if (!(getText() instanceof Spanned)) return;
        setMovementMethod(LinkMovementMethod.getInstance());
        this.spanColor = spanColor;
        foregroundSpan = new ForegroundColorSpan(this.spanColor);
        SpannableString spannableString = (SpannableString) getText();
        int length = spannableString.length();
        // Each ClickableSpan in the whole text gets its own new ForegroundColorSpan covering
        // exactly its range.
        ClickableSpan[] clickableSpans = spannableString.getSpans(0, length, ClickableSpan.class);
        for (ClickableSpan clickableSpan : clickableSpans) {
            spannableString.setSpan(new ForegroundColorSpan(this.spanColor), spannableString.getSpanStart(clickableSpan), spannableString.getSpanEnd(clickableSpan), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * The callbacks write spanColor, and the field is returned once setSystemColorOS4 comes back.
     * So only a callback run during that call changes the result; otherwise the previous spanColor
     * is returned. Following the system colour needs both the global flag and this view's
     * followSystemColor.
     */
    private int getSystemColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(),
                VThemeIconUtils.getFollowSystemColor() && followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setViewDefaultColor() {
                        spanColor = defaultColor;
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float version) {
                        spanColor = VThemeIconUtils.getSystemPrimaryColor();
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColorRom14) {
                        spanColor = systemColorRom14[2];
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColorRom14) {
                        // In night mode index 3 replaces index 2 when isBlackSystemColor reports
                        // the array as black.
                        spanColor = VThemeIconUtils.isBlackSystemColor(systemColorRom14) ? systemColorRom14[3] : systemColorRom14[2];
                    }
                });
        return spanColor;
    }

    /**
     * The comparisons are strict, so a touch exactly on an edge, such as x == 0, counts as
     * outside.
     */
    private boolean isTouchInside(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();
        return event.getX() > 0 && event.getX() < width && event.getY() > 0 && event.getY() < height;
    }

    /**
     * Set once a cancel has gone out for the current stretch outside the view, so only one
     * ACTION_CANCEL is sent; cleared by the next event inside.
     */
    private boolean touchCanceled;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTouchInside(event)) {
            touchCanceled = false;
            return super.dispatchTouchEvent(event);
        }

        // The first event outside is copied as ACTION_CANCEL, so onTouchEvent receives it and
        // starts the release fade. Later outside events, including ACTION_UP, are dropped, so
        // lifting the finger outside the view does not reach the text.
        if (!touchCanceled) {
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
            touchCanceled = true;
        }
        return false;
    }

    private ValueAnimator releaseAnimator;
    /**
     * Both animators use the same cubic curve, with control points (0.25, 0.45) and (0.3, 1).
     */
    final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private ValueAnimator pressAnimator;
    final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private ForegroundColorSpan foregroundSpan;
    /**
     * The span set by the latest animation frame; the next frame removes it before adding its own.
     */
    private ForegroundColorSpan animatedSpan;
    /**
     * spanColor is the full-alpha link colour the animations scale; defaultColor is what the
     * setViewDefaultColor callback restores.
     */
    private int spanColor, defaultColor;
    private boolean followSystemColor = true;

    /**
     * Scales only the alpha channel and keeps the RGB bits. Example: 0xFF3366CC with 0.3 gives
     * alpha (int)(255 * 0.3) = 76 = 0x4C, so the result is 0x4C3366CC.
     */
    private int withAlpha(int color, float alphaFraction) {
        return (int) (Color.alpha(color) * alphaFraction) << 24 | (color & 0x00FFFFFF);
    }

    /**
     * Spans under the ACTION_DOWN point, kept so that the later ACTION_UP or ACTION_CANCEL fades
     * the same range. Null when the press landed in empty space past the end of the text.
     */
    private ClickableSpan[] pressedSpans;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // TextView and its movement method handle the event first. Their return value is ignored;
        // the result depends only on the span lookup below.
        super.onTouchEvent(event);
        int action = event.getAction();
        if (!(getText() instanceof Spannable)) {
            return false;
        }
        Spannable spannable = (Spannable) getText();
        if (action == MotionEvent.ACTION_DOWN) {
            // Find the character that was pressed
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Turns the touch point into layout coordinates: take away the padding, then add the
            // scroll offset.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A touch beyond the last character also maps to the text end. If stepping one text
            // size to the left still gives the same offset, the touch counts as empty space and no
            // span is pressed.
            if (off >= getText().length()) {
                int curr = layout.getOffsetForHorizontal(line, x);
                int prev = layout.getOffsetForHorizontal(line, x - getTextSize());
                if (curr == prev) {
                    pressedSpans = null;
                    return false;
                }
            }
            pressedSpans = spannable.getSpans(off, off, ClickableSpan.class);
        }

        // Moves and any other actions are ignored here; the fade reacts only to down, up and
        // cancel.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }

        if (pressedSpans == null || pressedSpans.length <= 0) {
            return false;
        }

        // Only the first span at the offset is animated.
        ClickableSpan span = pressedSpans[0];

        int start = spannable.getSpanStart(span);
        int end = spannable.getSpanEnd(span);

        // A span no longer attached to the text reports -1 for its start and end, so a range that
        // is gone is not animated.
        if (start < 0 || end < 0 || end < start) {
            return false;
        }

        // Down fades the range toward 30 % alpha; up or cancel fades it back to full alpha.
        if (action == MotionEvent.ACTION_DOWN) {
            foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, 0.3f));
            animatePress(spannable, start, end);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            foregroundSpan = new ForegroundColorSpan(spanColor);
            animateRelease(spannable, start, end);
        }

        return pressedSpans != null && pressedSpans.length != 0;
    }

    /**
     * The animator is created once with a 200 ms duration. Its update listener is replaced on
     * every call because the listener captures this call's spannable and range. Each frame removes
     * the previous animatedSpan before adding a new one, so the range holds only one animated
     * colour span.
     */
    public void animatePress(Spannable spannable, int start, int end) {
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spannable.removeSpan(animatedSpan);
                    animatedSpan = foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, (float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(foregroundSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spannable.removeSpan(animatedSpan);
                    animatedSpan = foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, (float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(foregroundSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Starts from full alpha, or from the release animation's current value while it still
        // runs, so a reversal mid-fade does not jump. For example, a release stopped at 0.6 makes
        // this press run from 0.6 to 0.3.
        float f = 1f;
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            f = (float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder
                .ofFloat("alpha", f, 0.3f);
        pressAnimator.setValues(propertyValuesHolder);
        pressAnimator.start();
    }

    /**
     * Mirrors animatePress with a 250 ms duration, ending at full alpha.
     */
    public void animateRelease(Spannable spannable, int start, int end) {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spannable.removeSpan(animatedSpan);
                    animatedSpan = foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, (float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(foregroundSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spannable.removeSpan(animatedSpan);
                    animatedSpan = foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, (float) animation.getAnimatedValue("alpha")));
                    spannable.setSpan(foregroundSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Starts at 0.3, or at the press animation's current alpha while it still runs. A quick
        // tap that lifts before the press finishes therefore fades back from that partial value.
        float f = 0.3f;
        if (pressAnimator != null && pressAnimator.isRunning()) {
            f = (float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }
        PropertyValuesHolder propertyValuesHolder =
                PropertyValuesHolder.ofFloat("alpha", f, 1f);
        releaseAnimator.setValues(propertyValuesHolder);
        releaseAnimator.start();
    }

    /**
     * Read only by getSystemColor, so the change takes effect at the next visibility change.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }
}
