/*
 * Displays text with ClickableSpans, recolors each clickable range in a theme-derived span color,
 * and fades a pressed range's color while it is touched. The span color is recomputed through
 * updateSystemColor on visibility and configuration changes and when followSystemColor changes.
 * setSpanColor then lays that color over the ClickableSpan ranges. Touches go first through
 * dispatchTouchEvent, which can reject touches off the laid-out text. They then reach
 * onTouchEvent, which finds the span on ACTION_DOWN and starts the press fade, and on up or cancel
 * starts the release fade. The two animators hand their current alpha to each other, so a fade
 * reverses without a jump.
 */
package com.torviria.widget.privacycompliance;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class ClickableSpanTextView extends TextView {
    protected boolean autoNightMode = true;
    /**
     * Latest highlight color span; replaced by setSpanColor, by onTouchEvent and by every
     * animation frame, whose instance is the one attached to the text.
     */
    private ForegroundColorSpan highlightSpan;
    /**
     * Span attached by the latest animation frame of either animator, kept so the next frame can
     * remove it before adding its own, leaving one animated color span on the range.
     */
    private ForegroundColorSpan animatedSpan;
    private boolean pressed;
    /**
     * Current color of the clickable ranges; written by the updateSystemColor callbacks, and the
     * base color whose alpha the fades scale.
     */
    protected int spanColor;
    /**
     * Value the setViewDefaultColor callback copies into spanColor; starts as the theme main
     * color.
     */
    protected int defaultColor;
    /**
     * ClickableSpans under the finger at ACTION_DOWN; only the first is animated, and null or
     * empty makes the rest of the gesture return false from onTouchEvent.
     */
    private ClickableSpan[] pressedSpans;
    /**
     * Both fades share one cubic-bezier curve (control points 0.25,0.45 and 0.30,1.00); press
     * lasts 200 ms and release 250 ms.
     */
    final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.30f, 1.00f);
    final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.30f, 1.00f);
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    protected boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    protected Context context;
    /**
     * Cleared whenever a touch lands on the text or blank touches are allowed, so each new run of
     * off-text events sends one cancel.
     */
    private boolean cancelSent; // 记录是否已经发送了取消事件
    /**
     * When false, dispatchTouchEvent rejects every touch that isTouchOnText places outside the
     * text.
     */
    private boolean canTouchBlankArea = true;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * onInitialize runs after defaultColor and spanColor get the theme color, so a subclass can
     * change spanColor before setSpanColor paints with it. LinkMovementMethod delivers the span
     * clicks, and the transparent highlight color hides its selection tint, leaving the color fade
     * as the press feedback.
     */
    private void initView() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        defaultColor = VThemeIconUtils.getThemeMainColor(getContext());
        spanColor = defaultColor;
        onInitialize();
        setSpanColor(spanColor);
        //强制关闭黑暗模式
        VReflectionUtils.setNightMode(this, 0);
        // setForceDarkAllowed exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
    }

    // 供子类在初始化时扩展
    protected void onInitialize() {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recomputes the system color on every visibility change, so a color changed while hidden
        // applies when the view returns.
        setSpanColor(getsystemcolor());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repaints the spans with the color recomputed for the new configuration.
        setSpanColor(getsystemcolor());
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        // Takes effect at once: the new flag goes to updateSystemColor and the resulting color is
        // repainted.
        setSpanColor(getsystemcolor());
    }

    public void setDefaultColor(int defaultColor) {
        // Only stored; it reaches spanColor the next time updateSystemColor takes the
        // setViewDefaultColor callback.
        this.defaultColor = defaultColor;
    }

    /**
     * Expects getText() to be a SpannableString, since the cast fails for other text types. For
     * each ClickableSpan, it adds a ForegroundColorSpan in the new color and a RelativeSizeSpan of
     * 1.0 over the same range. Earlier pairs stay attached. highlightSpan is replaced even when
     * the text is empty.
     */
    public void setSpanColor(int spanColor) {
        this.spanColor = spanColor;
        this.highlightSpan = new ForegroundColorSpan(this.spanColor);
        SpannableString spannable = (SpannableString) getText();
        if (!TextUtils.isEmpty(spannable)) {
            int count = spannable.length();
            ClickableSpan[] clickableSpans = spannable.getSpans(0, count, ClickableSpan.class);
            for (ClickableSpan span : clickableSpans) {
                spannable.setSpan(new ForegroundColorSpan(this.spanColor), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(1.0f), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    public void updateSystemColor() {
        // Hands VThemeIconUtils a callback whose methods write spanColor; nothing is repainted
        // here, so callers pass the result to setSpanColor.
        VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                spanColor = defaultColor;
            }

            @Override
            public void setSystemColorRom13AndLess(float version) {
                spanColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                // Takes entry 3 when isBlackSystemColor reports true, otherwise entry 2, so the
                // array needs at least four entries.
                if (VThemeIconUtils.isBlackSystemColor(colors)) {
                    spanColor = colors[3];
                } else {
                    spanColor = colors[2];
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                // Same choice as the day-mode callback, but entry 0 instead of entry 3.
                if (VThemeIconUtils.isBlackSystemColor(colors)) {
                    spanColor = colors[0];
                } else {
                    spanColor = colors[2];
                }
            }
        });
    }

    protected int getsystemcolor() {
        // If no callback fires, the previous spanColor is returned unchanged.
        updateSystemColor();
        return spanColor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 如果不在文字区域内且 canTouchBlankArea 为 false，则阻止事件传递
        if (!isTouchOnText(event) && !canTouchBlankArea) {
            // When canTouchBlankArea is false, every off-text event returns false, but only the
            // first of a run is turned into a cancel for this view.
            if (!cancelSent) {  // 只发送一次取消事件
                // 创建一个新的 MotionEvent 替代原本的事件，并发送取消事件
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                // Changing a copy leaves the caller's event intact. Sending the cancel through
                // super lets onTouchEvent run the release fade for a span pressed earlier.
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
                cancelSent = true; // 标记已发送取消事件
            }
            return false; // 阻止父布局和更后面的视图响应触摸事件
        } else {
            cancelSent = false; // 重置标志位
            // 如果在文字区域内，或 canTouchBlankArea 为 true，则正常处理事件
            return super.dispatchTouchEvent(event);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so LinkMovementMethod still fires the span's onClick; the rest of this
        // method only drives the color fade.
        boolean ret = super.onTouchEvent(event);
        int action = event.getAction();
        if (!(getText() instanceof Spannable)) {
            return ret;
        }
        Spannable text = (Spannable) getText();
        if (action == MotionEvent.ACTION_DOWN) {
            // Find the target ClickableSpans when touching starts.
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing total padding and adding
            // scroll, then finds the line and character offset.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();
            final Layout layout = getLayout();
            final int line = layout.getLineForVertical(y);
            final int off = layout.getOffsetForHorizontal(line, x);
            // A touch past the end of the text maps to offset length, and shifting x left by one
            // text size still gives that offset. Example: for 20 characters, if both x and x minus
            // textSize map to 20, the touch is in the blank after the text and pressedSpans is
            // cleared.
            if (off >= getText().length() && off == layout.getOffsetForHorizontal(line, x - getTextSize())) {
                pressedSpans = null;
                return ret;
            }
            // A zero-length query returns spans that start or end at off as well as those covering
            // it.
            pressedSpans = text.getSpans(off, off, ClickableSpan.class);
            VLogUtils.d("ClickableSpanTextView", "OffsetForHorizontal off=" + off);
        }

        // Moves and other actions leave the current highlight unchanged.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return ret;
        }
        // With no span under the initial touch, the event is reported unhandled even if super
        // consumed it.
        if (pressedSpans == null || pressedSpans.length <= 0) {
            return false;
        }
        ClickableSpan span = pressedSpans[0];
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        // Positions are -1 when the span was removed from the text after the down event, so
        // nothing is animated then.
        if (start < 0 || end < 0 || end < start) {
            return ret;
        }
        // Down fades the range to 30% of spanColor's alpha, while up or cancel fades it back to
        // full.
        if (action == MotionEvent.ACTION_DOWN) {
            highlightSpan = (new ForegroundColorSpan(withAlpha(spanColor, (float) 0.3)));
            startPressAnimation(text, start, end);
            pressed = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            highlightSpan = (new ForegroundColorSpan(spanColor));
            startReleaseAnimation(text, start, end);
            pressed = false;
        }
        // pressedSpans is non-empty here, so this returns true and the gesture's later events keep
        // arriving.
        return pressedSpans != null && pressedSpans.length != 0;
    }

    /**
     * Compares the padding-adjusted touch with the bounds of the layout line under it, so blank
     * space after a short line counts as off the text. Example: for a line spanning 0 to 180 px
     * with left padding 16, x=100 gives 84 and is on the text, and x=210 gives 194 and is not.
     * Points on the view edge count as outside.
     */
    private boolean isTouchOnText(MotionEvent event) {
        int widget_w = getWidth();
        int widget_h = getHeight();

        // 基本边界检查，确保事件在控件区域内
        boolean withinBounds = event.getX() > 0 && event.getX() < widget_w && event.getY() > 0 && event.getY() < widget_h;
        if (!withinBounds) {
            return false;
        }

        // 获取文本的布局信息
        Layout layout = getLayout();
        int line = layout.getLineForVertical((int) (event.getY() - this.getPaddingTop()));
        float lineLeft = layout.getLineLeft(line);
        float lineRight = layout.getLineRight(line);
        float lineTop = layout.getLineTop(line);
        float lineBottom = layout.getLineBottom(line);

        // 检查触点是否在实际文本范围内（考虑 padding）
        float padding_left = event.getX() - this.getPaddingLeft();
        float padding_top = event.getY() - this.getPaddingTop();

        // 确保触点在文本边界内
        return !(padding_left < lineLeft) && !(padding_left > lineRight) &&
                !(padding_top > lineBottom) && !(padding_top < lineTop);
    }

    /**
     * Scales the color's existing alpha rather than setting it. Example: 0xFF3366CC with 0.3 gives
     * a = (int)(255*0.3) = 76 = 0x4C, so 0x4C3366CC. A transparent color stays transparent.
     */
    private int withAlpha(int color, float alphaValue) {
        int a = (int) (Color.alpha(color) * alphaValue);            // 计算新的 alpha 值
        int rgb = 0x00ffffff & color;                               // 保留原来的 RGB 颜色
        return (a << 24) | rgb;                                     // 将新的 alpha 值和 RGB 颜色合并
    }

    /**
     * The animator is reused, but its listener is replaced each time so frames target the current
     * span range. Each frame replaces the previous frame's color span over that range.
     */
    public void startPressAnimation(final Spannable spannable, final int start, final int end) {
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Removing the previous frame's span first keeps one animated span; the field
                    // is shared with the release animator, so either removes what the other added.
                    spannable.removeSpan(animatedSpan);
                    animatedSpan = highlightSpan = new ForegroundColorSpan(withAlpha(spanColor, (Float) (animator.getAnimatedValue("alpha"))));
                    spannable.setSpan(highlightSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    spannable.removeSpan(animatedSpan);
                    animatedSpan = highlightSpan = new ForegroundColorSpan(withAlpha(spanColor, (Float) (animator.getAnimatedValue("alpha"))));
                    spannable.setSpan(highlightSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // A release fade still running hands over its current alpha and is cancelled. Example:
        // release at 0.6 means the press runs from 0.6 to 0.3 instead of jumping to 1.
        float startAlpha = 1f;
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            startAlpha = (float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }
        // The animator has no target, so the alpha property is only interpolated and read back by
        // the listener.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.3f);
        pressAnimator.setValues(alpha);
        pressAnimator.start();
    }

    /**
     * Mirror of startPressAnimation, over 250 ms back up to alpha 1, leaving the range at the full
     * spanColor.
     */
    public void startReleaseAnimation(final Spannable spannable, final int start, final int end) {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    spannable.removeSpan(animatedSpan);
                    animatedSpan = highlightSpan = new ForegroundColorSpan(withAlpha(spanColor, (Float) (animator.getAnimatedValue("alpha"))));
                    spannable.setSpan(highlightSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    spannable.removeSpan(animatedSpan);
                    animatedSpan = highlightSpan = new ForegroundColorSpan(withAlpha(spanColor, (Float) (animator.getAnimatedValue("alpha"))));
                    spannable.setSpan(highlightSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        // Example: the finger lifts partway through the press fade at alpha 0.55, so release runs
        // from 0.55 to 1 rather than restarting from 0.3.
        float startAlpha = 0.30f;
        if (pressAnimator != null && pressAnimator.isRunning()) {
            startAlpha = (float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, 1f);
        releaseAnimator.setValues(alpha);
        releaseAnimator.start();
    }

    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        // dispatchTouchEvent reads this on every event, so a change applies from the next touch.
        this.canTouchBlankArea = canTouchBlankArea;
    }

    public void setAutoNightMode(boolean autoNightMode) {
        this.autoNightMode = autoNightMode;
    }
}
