/*
 * Draws clickable spans in the theme or system color and fades a touched span's color while it is
 * pressed. Touches reach the view through dispatchTouchEvent, which passes on only those that fall
 * inside the text and turns the first touch outside it into one cancel. onTouchEvent then finds
 * the span under a down event, keeps it in clickableSpans, and on down, up or cancel starts the
 * press or release animator. Both animators write their alpha into the shared colorSpan, whose
 * mutable color is drawn by CustomForegroundColorSpan, and each cancels the other so only one runs
 * at a time.
 */
package com.torviria.widget.about;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class ClickableSpanTextView extends TextView {
    private static final String TAG = "vabout_5.1.0.3";
    protected Context context;
    /**
     * Span recolored by the running animator; onTouchEvent replaces it with a new span on each
     * down, up and cancel.
     */
    private CustomForegroundColorSpan colorSpan;
    private int defaultColor;
    private boolean cancelDispatched;
    /**
     * Spans found under the last down event, kept through the up so performClick can tell a span
     * tap from a plain tap; null when the down hit no span.
     */
    private ClickableSpan[] clickableSpans;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    private boolean pressed;
    private int spanColor;
    /**
     * Per-view switch, combined with the global follow setting in getSystemColor.
     */
    private boolean followSystemColor = true;
    /**
     * When true, any touch inside the view bounds counts as on the text, not only touches on a
     * line's drawn extent.
     */
    private boolean expandClickableArea = false;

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

    private void initView() {
        // LinkMovementMethod routes taps to the spans' onClick; a zero highlight color keeps it
        // from painting a selection behind the tapped span.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(0);
        // The theme color starts out as both the span color and the fallback used when the system
        // color is not followed.
        int themeMainColor = VThemeIconUtils.getThemeMainColor(getContext());
        this.spanColor = themeMainColor;
        this.defaultColor = themeMainColor;
        setSpanColor(themeMainColor);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-resolves the color each time visibility changes, so a theme or system color change
        // shows when the view returns to the screen.
        setSpanColor(getSystemColor());
    }

    public void setDefaultColor(int defaultColor) {
        // Only read by the setViewDefaultColor branch of getSystemColor, so the new color shows on
        // the next visibility change.
        this.defaultColor = defaultColor;
    }

    public void setSpanColor(int textColor) {
        this.spanColor = textColor;
        this.colorSpan = new CustomForegroundColorSpan(this.spanColor);
        // The cast requires the current text to be a SpannableString.
        SpannableString s = (SpannableString) getText();
        ClickableSpan[] mClickableSpans = s.getSpans(0, s.length(), ClickableSpan.class);
        for (ClickableSpan span : mClickableSpans) {
            // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so the color also covers text inserted
            // at either end of the span.
            s.setSpan(new CustomForegroundColorSpan(this.spanColor), s.getSpanStart(span), s.getSpanEnd(span), 18);
        }
    }

    protected int getSystemColor() {
        // Follows the system color only when both the global setting and this view's flag allow
        // it.
        boolean isFollow = VThemeIconUtils.getFollowSystemColor() && this.followSystemColor;
        // The callback branch chosen by setSystemColorOS4 writes spanColor; the method returns
        // whatever spanColor holds once that call returns, so if no branch runs the previous color
        // is kept.
        VThemeIconUtils.setSystemColorOS4(getContext(), isFollow, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                // Falls back to the color set through setDefaultColor, which starts as the theme
                // color.
                ClickableSpanTextView.this.spanColor = ClickableSpanTextView.this.defaultColor;
            }

            @Override
            public void setSystemColorRom13AndLess(float systemPrimaryColorRadio) {
                ClickableSpanTextView.this.spanColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] mainColors) {
                ClickableSpanTextView.this.spanColor = mainColors[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] mainColors) {
                ClickableSpanTextView.this.spanColor = VThemeIconUtils.isBlackSystemColor(mainColors) ? mainColors[3] : mainColors[2];
            }
        });
        return this.spanColor;
    }

    private boolean isTouchInsideText(MotionEvent ev) {
        int width = getWidth();
        int height = getHeight();
        // Strict comparisons: a point exactly on the view edge counts as outside.
        boolean isInsideView = ev.getX() > 0.0f && ev.getX() < ((float) width) && ev.getY() > 0.0f && ev.getY() < ((float) height);
        if (!isInsideView) {
            return false;
        }
        // The line is looked up from the y position less the top padding; a y below the last line
        // maps to the last line.
        int line = getLayout().getLineForVertical((int) (ev.getY() - getPaddingTop()));
        float left = getLayout().getLineLeft(line);
        float right = getLayout().getLineRight(line);
        float top = getLayout().getLineTop(line);
        float bottom = getLayout().getLineBottom(line);
        // Without expansion the touch must also lie within the chosen line's left-to-right extent
        // and its top-to-bottom bounds, so blank space after a short line is outside.
        if (!this.expandClickableArea) {
            float x = ev.getX() - getPaddingLeft();
            float y = ev.getY() - getPaddingTop();
            isInsideView = x >= left && x <= right && y <= bottom && y >= top;
        }
        return isInsideView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches on the text pass through normally and re-arm the one-shot cancel below.
        if (isTouchInsideText(event)) {
            this.cancelDispatched = false;
            return super.dispatchTouchEvent(event);
        }
        // Action 0 is ACTION_DOWN: a down outside the text forgets any span from an earlier
        // gesture.
        if (event.getAction() == 0) {
            this.clickableSpans = null;
        }
        // Action 3 is ACTION_CANCEL; one synthetic cancel per stretch outside the text lets
        // onTouchEvent release a pressed span and the movement method drop its state, and
        // cancelDispatched stops it repeating on every move until the touch comes back inside.
        if (!this.cancelDispatched) {
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(3);
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
            this.cancelDispatched = true;
        }
        // Events outside the text are reported as not handled.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The movement method runs first, so span clicks are handled before the press styling
        // below.
        boolean ret = super.onTouchEvent(event);
        int action = event.getAction();
        if (!(getText() instanceof Spannable)) {
            return ret;
        }
        Spannable buffer = (Spannable) getText();
        if (action == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Dropping total padding and adding scroll turns view coordinates into layout
            // coordinates; y3 holds the horizontal position and y4 the vertical one.
            int x2 = x - getTotalPaddingLeft();
            int y2 = y - getTotalPaddingTop();
            int y3 = x2 + getScrollX();
            int y4 = y2 + getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y4);
            int off = layout.getOffsetForHorizontal(line, y3);
            // A touch past the end of the last line hits no span
            if (off >= getText().length() && off == layout.getOffsetForHorizontal(line, y3 - getTextSize())) {
                this.clickableSpans = null;
                return ret;
            }
            // An empty range at off returns the spans that touch that offset.
            this.clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            VLogUtils.d(TAG, "OffsetForHorizontal off=" + off);
        }
        // Action 1 is ACTION_UP; moves and other actions leave the span styling unchanged.
        if (action != 1 && action != 0 && action != 3) {
            return ret;
        }
        ClickableSpan[] clickableSpanArr = this.clickableSpans;
        if (clickableSpanArr != null && clickableSpanArr.length > 0) {
            // Only the first span found is styled when several overlap.
            ClickableSpan clickedSpan = clickableSpanArr[0];
            int start = buffer.getSpanStart(clickedSpan);
            int end = buffer.getSpanEnd(clickedSpan);
            // A span no longer in the text reports start and end of -1, so it is skipped.
            if (start >= 0 && end >= 0 && end >= start) {
                if (action == 0) {
                    // Starts at 30% of the span color's alpha, the same level the press animation
                    // ends at.
                    this.colorSpan = new CustomForegroundColorSpan(withAlpha(this.spanColor, 0.3f));
                    animateToPressed(buffer, start, end);
                    this.pressed = true;
                } else if (action == 1 || action == 3) {
                    this.colorSpan = new CustomForegroundColorSpan(this.spanColor);
                    animateToReleased(buffer, start, end);
                    this.pressed = false;
                }
                ClickableSpan[] clickableSpanArr2 = this.clickableSpans;
                // Reports the event as handled because a span was hit.
                return clickableSpanArr2 != null && clickableSpanArr2.length != 0;
            }
        }
        return ret;
    }

    @Override
    public boolean performClick() {
        ClickableSpan[] clickableSpanArr = this.clickableSpans;
        // Suppresses the view's own click when the gesture hit a span, so a span tap does not also
        // fire the view's click listener; the movement method handles the span itself.
        return clickableSpanArr != null && clickableSpanArr.length != 0 ? false : super.performClick();
    }

    private int withAlpha(int color, float alpha) {
        // Scales the existing alpha and keeps the RGB bits: 0xFF3366CC at 0.3 gives alpha 76
        // (0x4C), so the result is 0x4C3366CC.
        int a = (int) (Color.alpha(color) * alpha);
        return (16777215 & color) | (a << 24);
    }

    public void animateToPressed(final Spannable spannable, final int start, final int end) {
        // The animator is created once; its update listener is replaced on every call so it writes
        // to the spannable range given this time.
        if (this.pressAnimator == null) {
            this.pressAnimator = new ValueAnimator();
            this.pressAnimator.setDuration(200L);
            this.pressAnimator.setInterpolator(this.pressInterpolator);
            this.pressAnimator.removeAllUpdateListeners();
            this.pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame sets the current alpha into the shared colorSpan, making one if
                    // none exists, and re-sets it over the range so the text is redrawn.
                    if (ClickableSpanTextView.this.colorSpan == null) {
                        ClickableSpanTextView clickableSpanTextView = ClickableSpanTextView.this;
                        clickableSpanTextView.colorSpan = clickableSpanTextView.new CustomForegroundColorSpan(clickableSpanTextView.withAlpha(ClickableSpanTextView.this.spanColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    } else {
                        ClickableSpanTextView.this.colorSpan.setColor(ClickableSpanTextView.this.withAlpha(ClickableSpanTextView.this.spanColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    }
                    spannable.setSpan(ClickableSpanTextView.this.colorSpan, start, end, 18);
                }
            });
        } else {
            this.pressAnimator.removeAllUpdateListeners();
            this.pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (ClickableSpanTextView.this.colorSpan == null) {
                        ClickableSpanTextView clickableSpanTextView = ClickableSpanTextView.this;
                        clickableSpanTextView.colorSpan = clickableSpanTextView.new CustomForegroundColorSpan(clickableSpanTextView.withAlpha(ClickableSpanTextView.this.spanColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    } else {
                        ClickableSpanTextView.this.colorSpan.setColor(ClickableSpanTextView.this.withAlpha(ClickableSpanTextView.this.spanColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    }
                    spannable.setSpan(ClickableSpanTextView.this.colorSpan, start, end, 18);
                }
            });
        }
        // Starts from the release animation's current alpha when one is running, so a quick
        // re-press continues from, say, 0.6 down to 0.3 instead of jumping to 1.
        float alpha = 1.0f;
        if (this.releaseAnimator != null && this.releaseAnimator.isRunning()) {
            Float previousValue = (Float) this.releaseAnimator.getAnimatedValue("alpha");
            alpha = previousValue.floatValue();
            // Cancelling keeps the two animators from writing colorSpan at once.
            this.releaseAnimator.cancel();
        }
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alpha, 0.3f);
        this.pressAnimator.setValues(alphaHolder);
        this.pressAnimator.start();
    }

    public void animateToReleased(final Spannable spannable, final int start, final int end) {
        // Mirrors animateToPressed, with a 250 ms fade toward full alpha.
        if (this.releaseAnimator == null) {
            this.releaseAnimator = new ValueAnimator();
            this.releaseAnimator.setDuration(250L);
            this.releaseAnimator.setInterpolator(this.releaseInterpolator);
            this.releaseAnimator.removeAllUpdateListeners();
            this.releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (ClickableSpanTextView.this.colorSpan == null) {
                        ClickableSpanTextView clickableSpanTextView = ClickableSpanTextView.this;
                        clickableSpanTextView.colorSpan = clickableSpanTextView.new CustomForegroundColorSpan(clickableSpanTextView.withAlpha(ClickableSpanTextView.this.spanColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    } else {
                        ClickableSpanTextView.this.colorSpan.setColor(ClickableSpanTextView.this.withAlpha(ClickableSpanTextView.this.spanColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    }
                    spannable.setSpan(ClickableSpanTextView.this.colorSpan, start, end, 18);
                }
            });
        } else {
            this.releaseAnimator.removeAllUpdateListeners();
            this.releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (ClickableSpanTextView.this.colorSpan == null) {
                        ClickableSpanTextView clickableSpanTextView = ClickableSpanTextView.this;
                        clickableSpanTextView.colorSpan = clickableSpanTextView.new CustomForegroundColorSpan(clickableSpanTextView.withAlpha(ClickableSpanTextView.this.spanColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    } else {
                        ClickableSpanTextView.this.colorSpan.setColor(ClickableSpanTextView.this.withAlpha(ClickableSpanTextView.this.spanColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    }
                    spannable.setSpan(ClickableSpanTextView.this.colorSpan, start, end, 18);
                }
            });
        }
        // Defaults to the fully pressed level 0.3; an interrupted press resumes from its current
        // alpha.
        float previousValue = 0.3f;
        if (this.pressAnimator != null && this.pressAnimator.isRunning()) {
            Float previousValue2 = (Float) this.pressAnimator.getAnimatedValue("alpha");
            previousValue = previousValue2.floatValue();
            this.pressAnimator.cancel();
        }
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", previousValue, 1.0f);
        this.releaseAnimator.setValues(alphaHolder);
        this.releaseAnimator.start();
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    public void setExpandClickableArea(boolean expandClickableArea) {
        // Read by isTouchInsideText on every touch.
        this.expandClickableArea = expandClickableArea;
    }

    /**
     * ForegroundColorSpan's color cannot be changed after construction, so this span keeps its own
     * color and applies it after the parent's draw state, letting setColor restyle it in place.
     */
    private class CustomForegroundColorSpan extends ForegroundColorSpan {
        private int mColor;

        public CustomForegroundColorSpan(int color) {
            super(color);
            this.mColor = color;
        }

        public void setColor(int color) {
            // Takes effect the next time the text is drawn, such as when the animator re-sets the
            // span.
            this.mColor = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(this.mColor);
        }
    }
}
