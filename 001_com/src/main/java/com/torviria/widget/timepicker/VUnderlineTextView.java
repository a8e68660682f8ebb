/*
 * Draws a tab label as a vertical LinearLayout holding one TextView, with an underline painted
 * under the text in dispatchDraw. The shared `progress` value (0 to 1) sets the underline's length
 * or opacity and blends the text color between the unselected and selected colors.
 * setUnderlineVisibility sets the `selected` flag and either jumps `progress` to 0 or 1 or
 * animates it with one of two reusable ValueAnimators, depending on setAnimationEnabled, which has
 * to be called first. onMeasure clamps the size between dp bounds, and an accessibility delegate
 * reports the selected state and offers a click only when unselected.
 */
package com.torviria.widget.timepicker;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.widget.timepicker.scroll.DisplayUtils;

import java.util.Locale;

/**
 * A tab label with an animated underline shown while the tab is selected.
 */
public class VUnderlineTextView extends LinearLayout {

    private TextView textView;
    private Paint underlinePaint;
    // 1.0 for fully displayed, 0.0 for invisible
    private float progress = 0.0f;
    // underline width factor while unselected
    private float fullProgress = 1.0f;
    private int animationDuration = 300;
    /**
     * Chooses how the underline is drawn and what accessibility reports; only
     * setUnderlineVisibility changes it, and it is separate from the View selected state.
     */
    private boolean selected = true;
    private Context context;

    private int minHeight;
    private int minWidth;
    private int maxHeight;
    private int maxWidth;
    /**
     * Text width plus the TextView's left and right padding, recorded in onMeasure; it is the
     * underline's length when the width factor is 1.
     */
    private int measuredTextWidth;
    private int underlineStrokeWidth;
    /**
     * Both colors come from a ColorStateList; currentTextColor keeps the last blend that was
     * applied.
     */
    private int unselectedTextColor;
    private int selectedTextColor;
    private int currentTextColor;
    // when false, visibility changes are applied without animation
    private boolean animationEnabled;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Cubic path easing with control points (0.36, 0.3) and (0.1, 1.0), used by both the show and
     * the hide animator.
     */
    public final Interpolator interpolator = VPathInterpolatorCompat.create(0.36f, 0.3f, 0.1f, 1.0f);

    public VUnderlineTextView(Context context) {
        super(context);
        // The paint must exist before init, because init sets its stroke width.
        this.underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context);
    }

    public VUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context);
    }

    public VUnderlineTextView(Context context, AttributeSet attr, int def) {
        super(context, attr, def);
        this.underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A TextView's marquee ellipsizing only scrolls while it is selected, so the inner view
        // stays selected for as long as it is attached.
        textView.setSelected(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        textView.setSelected(false);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        minHeight = DisplayUtils.dpToPx(context, 26);
        minWidth = DisplayUtils.dpToPx(context, 58);
        maxHeight = DisplayUtils.dpToPx(context, 50);
        maxWidth = DisplayUtils.dpToPx(context, 100);

        textView = new TextView(context, null, R.attr.vTabSelectorStyle);
        // The negated attribute looks up the not-selected state; either lookup returns 0
        // (transparent) if the list has no matching entry.
        unselectedTextColor = currentTextColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{-android.R.attr.state_selected}, 0);
        selectedTextColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{android.R.attr.state_selected}, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(params);
        addView(textView);

        setMinimumWidth(VUnderlineTextView.this.minWidth);
        setMinimumHeight(VUnderlineTextView.this.minHeight);

        // initialize underline style
        float version = DisplayUtils.getClampedRomVersion(context);
        // 4 dp on ROM 14 and above, otherwise 6 dp; the same value is added to the height in
        // onMeasure and offsets the line in dispatchDraw.
        underlineStrokeWidth = DisplayUtils.dpToPx(context, version >= 14.0f ? 4 : 6);
        underlinePaint.setStrokeWidth(underlineStrokeWidth);

        this.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (selected) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(context.getResources().getString(R.string.torviria_timepicker_selected));
                    }
                    info.setClickable(false);
                    // A selected tab has its click action removed, so accessibility services don't
                    // offer to activate it again.
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(context.getResources().getString(R.string.torviria_timepicker_unselected));
                    }
                    // 处于未选中状态，添加可点击事件
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
                String desc = textView.getText().toString();
                // For Chinese, all whitespace is stripped from the spoken description.
                if ("zh".equals(Locale.getDefault().getLanguage())) {
                    desc = desc.replaceAll("\\s+", "");
                }
                info.setContentDescription(desc);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Every action except click clears the host's View selected state, and click sets
                // it, before the default handling runs; the underline's `selected` field is left
                // unchanged.
                if (action != AccessibilityNodeInfo.ACTION_CLICK) {
                    host.setSelected(false);
                } else {
                    host.setSelected(true);
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

        // register the widget version with the debug utilities
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.1");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text is re-measured with at most maxWidth. Width is the text width clamped to 58–100
        // dp and height is text height plus stroke, clamped to 26–50 dp; for example, 20 dp of
        // text plus a 4 dp stroke gives 24 dp, which is raised to 26 dp.
        int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, textView.getLayoutParams().height);
        textView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), childHeightMeasureSpec);
        measuredTextWidth = textView.getMeasuredWidth() + textView.getPaddingLeft() + textView.getPaddingRight();
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(Math.min(Math.max(textView.getMeasuredWidth(), minWidth), maxWidth), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(Math.min(Math.max(textView.getMeasuredHeight() + underlineStrokeWidth, minHeight), maxHeight), MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // draw underline at the bottom of textview
        float startY = textView.getBottom() + underlineStrokeWidth / 2f;
        float startX = textView.getLeft();
        // When selected, the line grows with progress at full alpha; when unselected, it keeps
        // full length (fullProgress 1.0) and fades instead. Hiding at progress 0.5 draws a
        // full-length line at alpha 127.
        float underlineWidth = (selected ? progress : fullProgress) * measuredTextWidth;
        underlinePaint.setAlpha(selected ? 0xff : (int) (progress * 0xff));
        canvas.drawLine(startX, startY, startX + underlineWidth, startY, underlinePaint);
    }

    public void setUnderlineColor(int color) {
        underlinePaint.setColor(color);
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        // Only the paint changes here; underlineStrokeWidth, which is used for measuring and for
        // the vertical offset, keeps its old value.
        underlinePaint.setStrokeWidth(height);
        invalidate();
    }

    public void setUnderlineVisibility(int visibility) {
        this.selected = visibility == VISIBLE;
        // Both animators are cancelled so that a running one can't overwrite the progress set
        // next.
        if (!animationEnabled) {
            cancelAnimators(showAnimator, hideAnimator);
            progress = visibility == VISIBLE ? 1.0f : 0.0f;
            updateTextColor();
            animationEnabled = false;
        } else {
            if (visibility == VISIBLE) {
                // Created once and reused; each start resets the range to 0→1, so a show restarts
                // from 0 even if a hide stopped halfway.
                if (showAnimator == null) {
                    showAnimator = new ValueAnimator();
                    showAnimator.setInterpolator(interpolator);
                    showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            progress = (Float) animation.getAnimatedValue("progress");
                            updateTextColor();
                        }
                    });
                }
                // Cancelling the opposite animator keeps two animators from writing progress at
                // the same time.
                if (hideAnimator != null && hideAnimator.isRunning()) {
                    hideAnimator.cancel();
                }
                PropertyValuesHolder alphaStartHolder = PropertyValuesHolder.ofFloat("progress", 0, 1f);
                showAnimator.setValues(alphaStartHolder);
                showAnimator.setDuration((long) animationDuration);
                showAnimator.start();
            } else {
                if (hideAnimator == null) {
                    hideAnimator = new ValueAnimator();
                    hideAnimator.setInterpolator(interpolator);
                    hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            progress = (Float) animation.getAnimatedValue("progress");
                            updateTextColor();
                        }
                    });
                }
                if (showAnimator != null && showAnimator.isRunning()) {
                    showAnimator.cancel();
                }
                PropertyValuesHolder alphaEndHolder = PropertyValuesHolder.ofFloat("progress", 1.0f, 0);
                hideAnimator.setValues(alphaEndHolder);
                hideAnimator.setDuration((long) animationDuration);
                hideAnimator.start();
            }
        }
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        // Defaults to false, and only affects later setUnderlineVisibility calls.
        this.animationEnabled = animationEnabled;
    }

    /**
     * Null entries are skipped; isStarted also catches an animator that has started but is still
     * in its start delay.
     */
    private void cancelAnimators(Animator... animators) {
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            // 在animation的start、end等事件中可以添加状态判断,此处需要判断animation的状态
            if (animator != null && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
            }
        }
    }

    /**
     * Interpolates each ARGB channel linearly, with the ratio clamped to 0–1. For example, 0.5
     * between 0xFF000000 and 0xFFFFFFFF gives alpha 255 and 127.5 per color channel, which rounds
     * to 128, so the result is 0xFF808080.
     */
    private int blendColors(float ratio, int startColor, int endColor) {
        if (ratio < 0) {
            ratio = 0;
        }

        if (ratio > 1) {
            ratio = 1;
        }

        // Masking with 0xff after the shift gives an unsigned 0–255 even when the sign bit of the
        // alpha is set.
        float acr = (startColor >> 24) & 0xff;
        float arr = (startColor >> 16) & 0xff;
        float agr = (startColor >> 8) & 0xff;
        float abr = startColor & 0xff;

        float ar = (endColor >> 24) & 0xff;
        float rr = (endColor >> 16) & 0xff;
        float gr = (endColor >> 8) & 0xff;
        float br = endColor & 0xff;

        // Calculate the real alpha
        ar = acr + ((ar - acr) * ratio);
        // Calculate the real red
        rr = arr + ((rr - arr) * ratio);
        // Calculate the real green
        gr = agr + ((gr - agr) * ratio);
        // Calculate the real blue
        br = abr + ((br - abr) * ratio);

        return (Math.round(ar) << 24) | (Math.round(rr) << 16) | (Math.round(gr) << 8) | Math.round(br);
    }

    private void updateTextColor() {
        // Runs on every animation frame as well as on direct changes, so the text color always
        // follows progress.
        currentTextColor = blendColors(progress, unselectedTextColor, selectedTextColor);
        textView.setTextColor(currentTextColor);
        invalidate();
    }

    // region textview functions
    public void setText(String text) {
        if (textView != null)
            textView.setText(text);
    }

    public void setTextColor(int color) {
        // A color set here lasts only until the next updateTextColor, which replaces it with a
        // blend of the stored state colors.
        if (textView != null)
            textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList color) {
        // Takes the not-selected and selected colors from the list and applies the blend for the
        // current progress right away.
        currentTextColor = unselectedTextColor = color.getColorForState(new int[]{-android.R.attr.state_selected}, 0);
        selectedTextColor = color.getColorForState(new int[]{android.R.attr.state_selected}, 0);
        updateTextColor();
    }

    public void setTextSize(int size, float textSize) {
        if (textView != null)
            textView.setTextSize(size, textSize);
    }

    public void setEllipsize(TextUtils.TruncateAt at) {
        if (textView != null)
            textView.setEllipsize(at);
    }

    @Override
    public void setGravity(int gravity) {
        if (textView != null)
            textView.setGravity(gravity);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTabBackground(Drawable tabBackground) {
        setBackground(tabBackground);
    }

    // endregion


}
