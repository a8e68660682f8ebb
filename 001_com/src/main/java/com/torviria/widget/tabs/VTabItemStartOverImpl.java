/*
 * A tab item: a FrameLayout around an inflated TextView (R.id.tab_text) that draws its own
 * underline indicator. One progress value, from 0 for normal to 1 for selected, drives everything.
 * updateAppearance blends the text color and, for animType 0, scales and widens the text. onDraw
 * grows and fades the indicator by the same progress. setSelected either jumps progress to its end
 * value or runs a select or deselect ValueAnimator that feeds progress into updateAppearance each
 * frame. updateTextWidth re-measures widths whenever the text changes. setColors, onSizeChanged
 * and setSelected all reach updateAppearance, which dereferences textView, so they depend on
 * onFinishInflate having run.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;

public class VTabItemStartOverImpl extends FrameLayout implements TabItemStyle {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A value of 100 anchors the indicator below the text in onDraw; any other value puts it at
     * the view's bottom.
     */
    protected int tabLayoutArea = 100;
    private Context context;
    private float selectedTextSize;
    private float normalTextSize;
    private int currentTextColor;
    private int selectedTextColor;
    private int normalTextColor;
    private boolean applyGlobalTheme = false;
    private TextView textView;
    /**
     * 0 scales the text between the two sizes and sizes the line to the text. 1 keeps the normal
     * size and draws a centered line.
     */
    private int animType = 0;
    private int lineWidth = 0;
    /**
     * Animation position, from 0 for normal to 1 for selected. Written by setSelected and by both
     * animators' update listeners.
     */
    private float progress = 0f;
    /**
     * Width endpoints measured in updateTextWidth; currentTextWidth is interpolated between them.
     */
    float selectedTextWidth;
    float normalTextWidth;
    float currentTextWidth;
    private int indicatorColor;
    private int indicatorHeight;
    private int indicatorOffsetY;
    /**
     * Set only on the animType 0 path of updateAppearance; onDraw reads it for the deselecting
     * line length.
     */
    private float scale;
    private int animationDuration = 300;
    private ValueAnimator selectAnimator;
    private ValueAnimator deselectAnimator;
    private boolean animationEnabled;

    /**
     * Shared by both animators, so selecting and deselecting ease the same way.
     */
    public final Interpolator interpolator = PathInterpolatorCompat.create(0.36f, 0.3f, 0.1f, 1f);

    public VTabItemStartOverImpl(Context context) {
        this(context, null);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
        // FrameLayout skips onDraw by default; this is required for the indicator line to be
        // drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.tab_text);
        // Both colors are read from the inflated text's ColorStateList, falling back to its
        // current color for a missing state.
        normalTextColor = textView.getTextColors().getColorForState(ENABLED_STATE_SET, this.textView.getCurrentTextColor());
        selectedTextColor = textView.getTextColors().getColorForState(ENABLED_SELECTED_STATE_SET, this.textView.getCurrentTextColor());
        currentTextColor = normalTextColor;

        // From ROM version 15, the normal color is swapped only when it still equals the rom13
        // default, so custom XML colors are left alone.
        if (VRomVersionUtils.getMergedRomVersion(this.context) >= 15.0){
            if (normalTextColor == this.context.getResources().getColor(R.color.torviria_vtablayout_item_normal_color_rom13_0)){
                normalTextColor = VResUtils.getColor(this.context, R.color.torviria_vtablayout_item_normal_color_rom15_0);
            }
        }

        // The flag was read in initView during construction, so it is already set here. A global
        // theme overrides both text colors and the indicator color.
        if (applyGlobalTheme){
            selectedTextColor = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context , "text_menu_color", "color", "vivo"));//选中了
            normalTextColor = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context , "vigour_tmbsel_text_color_light", "color", "vivo"));
            currentTextColor = normalTextColor;
            indicatorColor = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context , "title_btn_text_defualt_normal_light", "color", "vivo"));
            paint.setColor(indicatorColor);
        }

        VTextWeightUtils.setTextWeight65(textView);
        // Widths are re-measured on every text change, so the animation endpoints and the
        // indicator length match the new text.
        textView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateTextWidth();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initView(Context context) {
        // Pixel offsets stored as floats. Their ratio sets the scale in updateAppearance.
        normalTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_normal_text_size);
        selectedTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_select_text_size);

        indicatorHeight = VResUtils.getDimensionPixelSize(this.context, VRomVersionUtils.getMergedRomVersion(context) >= 14.0F ? R.dimen.torviria_vtablayout_item_indicator_height_rom14_0 : R.dimen.torviria_vtablayout_item_indicator_height_rom13_0);
        // The stroke width equals the indicator height, so a line drawn at a y coordinate covers
        // half the height above and half below it.
        paint.setStrokeWidth(this.indicatorHeight);
        indicatorColor = ContextCompat.getColor(context,R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        paint.setColor(indicatorColor);
        indicatorOffsetY = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_indicator_offset);
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
    }

    @Override
    public void setAnimationDuration(int duration) {
        // Running or existing animators are updated too. A new animator still picks up
        // animationDuration when setSelected starts it.
        this.animationDuration = duration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }
        if (deselectAnimator != null) {
            deselectAnimator.setDuration(duration);
        }
    }

    @Override
    public void setAnimType(int animType) {
        this.animType = animType;
    }

    @Override
    public void setColors(ColorStateList textColor) {
        normalTextColor = textColor.getColorForState(ENABLED_STATE_SET, this.textView.getCurrentTextColor());
        selectedTextColor = textColor.getColorForState(ENABLED_SELECTED_STATE_SET, this.textView.getCurrentTextColor());
        // Reset here, but updateAppearance recomputes it from progress, so a selected tab keeps
        // showing the selected color.
        currentTextColor = normalTextColor;

        updateAppearance();
    }

    public void setLineWidth(int width) {
        // Used only on the animType 1 path of onDraw, where a positive value replaces the measured
        // text width.
        this.lineWidth = width;
        this.invalidate();
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        paint.setStrokeWidth(this.indicatorHeight);
        this.invalidate();
    }

    @Override
    public void setIndicatorColor(int selectedIndicatorColor) {
        this.indicatorColor = selectedIndicatorColor;
        paint.setColor(this.indicatorColor);
        this.invalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reapplied after a size change because the pivot is set only once the text has a non-zero
        // width.
        updateAppearance();
    }

    @Override
    public void setIndicatorOffsetY(int indicatorOffsetY) {
        this.indicatorOffsetY = indicatorOffsetY;
        invalidate();
    }

    private void updateAppearance() {
        currentTextColor = blendColor(progress, normalTextColor, selectedTextColor);
        textView.setTextColor(currentTextColor);

        if (animType == 0) {
            // Scale grows with progress. Example: normal 16px, selected 20px, progress 0.5 gives 1
            // + 0.5 × 4/16 = 1.125.
            scale = 1 + progress * ((selectedTextSize - normalTextSize) / normalTextSize);
            if (textView.getWidth() > 0){
                // The pivot sits at the text's start edge (the right edge in RTL), so scaling
                // grows away from the start. It is skipped while the width is still 0.
                textView.setPivotX(VStringUtils.isTextRtl(textView) ? textView.getWidth() : 0);
            }

            int baseline = textView.getBaseline();
            if (baseline > 0) {
                // Pivoting on the baseline keeps scaled text on the same baseline.
                textView.setPivotY(baseline);
            }
            textView.setScaleX(scale);
            textView.setScaleY(scale);

            // Example: normal 80px, selected 100px, progress 0.25 gives 80 + 0.25 × 20 = 85px.
            currentTextWidth = normalTextWidth + progress * (selectedTextWidth - normalTextWidth);
            textView.setWidth((int) currentTextWidth);
        }

        requestLayout();
    }

    /**
     * Clamps ratio to 0..1, interpolates each ARGB channel linearly, and rounds. Example: a
     * channel going from 0 to 255 at ratio 0.5 gives 127.5, which rounds to 128.
     */
    private int blendColor(float ratio, int normalColor, int selectColor) {
        if (ratio < 0) {
            ratio = 0;
        }
        if (ratio > 1.0f) {
            ratio = 1.0f;
        }

        float normalAlpha = (normalColor >> 24) & 0xFF;
        float normalRed = (normalColor >> 16) & 0xFF;
        float normalGreen = (normalColor >> 8) & 0xFF;
        float normalBlue = normalColor & 0xFF;

        int selectAlpha = (selectColor >> 24) & 0xFF;
        int selectRed = (selectColor >> 16) & 0xFF;
        int selectGreen = (selectColor >> 8) & 0xFF;
        int selectBlue = selectColor & 0xFF;

        float blendedAlpha = normalAlpha + (selectAlpha - normalAlpha) * ratio;
        float blendedRed = normalRed + (selectRed - normalRed) * ratio;
        float blendedGreen = normalGreen + (selectGreen - normalGreen) * ratio;
        float blendedBlue = normalBlue + ratio * (selectBlue - normalBlue);

        // Shifting alpha into the top byte can yield a negative int, which is still the correct
        // packed ARGB value.
        return (Math.round(blendedAlpha) << 24) | (Math.round(blendedRed) << 16) | (Math.round(blendedGreen) << 8) | Math.round(blendedBlue);
    }


    @Override
    public void onDraw(Canvas canvas) {

        // When the area is 100, the line's center sits below the text bottom by the offset plus
        // half the stroke, with 1 more pixel for animType 1. Otherwise it sits one indicator
        // height above this view's bottom.
        float baseHeight = tabLayoutArea == 100 ? this.textView.getBottom() + this.indicatorOffsetY + this.indicatorHeight / 2f + (animType == 1 ? 1 : 0) : this.getBottom() - this.indicatorHeight;

        if (animType == 0) {
            if (tabLayoutArea == 100) {
                float startX = this.textView.getLeft();
                // While selected, the line grows with progress to the full selected width. While
                // deselecting, its length follows scale, which shrinks as progress falls.
                float endX = startX + (isSelected() ? progress * selectedTextWidth : scale * normalTextWidth);
                // Selected is drawn opaque. Deselecting fades out with progress, for example 0.5
                // gives alpha 127.
                paint.setAlpha(isSelected() ? 255 : (int) (progress * 255));
                canvas.drawLine(startX, baseHeight, endX, baseHeight, paint);
            }
        } else if (animType == 1) {
            if (lineWidth > 0) {
                normalTextWidth = lineWidth;
            }
            // Centered within the text view's width, so the line sits under the middle of the
            // text.
            float startX = (this.textView.getWidth() - normalTextWidth) / 2f;
            float endX = startX + (isSelected() ? progress * normalTextWidth : normalTextWidth);
            paint.setAlpha(isSelected() ? 255 : (int) (progress * 255));
            canvas.drawLine(startX, baseHeight, endX, baseHeight, paint);
        }
        super.onDraw(canvas);
    }


    /**
     * Skips null entries and animators that are not started, so it can be called before either
     * animator exists.
     */
    private void cancelAnimators(Animator... animators) {
        if (animators == null) return;

        for (Animator animator : animators) {
            if (animator != null && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
            }
        }
    }

    @Override
    public void setAnimEnabled(boolean animEnabled) {
        this.animationEnabled = animEnabled;
    }

    @Override
    public void setSelected(boolean selected) {
        // Ignores unchanged states, so an animation in progress is not restarted.
        if (selected == isSelected()) {
            return;
        }
        // Without animation, both animators are cancelled so none of them writes progress later.
        // The tab then jumps straight to its end state.
        if (!animationEnabled) {
            cancelAnimators(selectAnimator, deselectAnimator);
            progress = selected ? 1.0f : 0.0f;
            updateAppearance();
            super.setSelected(selected);
            return;
        }

        if (selected) {
            // Created once and reused. Its listener copies the animated progress and reapplies the
            // appearance.
            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(interpolator);
                selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        progress = (float) animator.getAnimatedValue("progress");
                        updateAppearance();
                    }
                });
            }
            // The opposite animator is cancelled so two animators never write progress at the same
            // time.
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }
            // Always restarts from 0, not from the current progress, so a reversal partway through
            // jumps back before animating.
            PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("progress", 0.0f, 1.0f);
            selectAnimator.setValues(valuesHolder);
            selectAnimator.setDuration(animationDuration);
            selectAnimator.start();
        } else {
            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(interpolator);
                deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        progress = (float) animator.getAnimatedValue("progress");
                        updateAppearance();
                    }
                });
            }
            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }

            PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("progress", 1.0f, 0.0f);
            deselectAnimator.setValues(valuesHolder);
            deselectAnimator.setDuration(animationDuration);
            deselectAnimator.start();
        }
        // Called after the animator starts, so onDraw and onMeasure see the new selected state
        // during the animation.
        super.setSelected(selected);
    }


    private void updateTextWidth() {
        VTabLayout.disableFLayout2(context, textView);

        if (animType == 0) {
            // Measured at the selected size, then at the normal size, which leaves the paint at
            // the normal size. The view's scale is applied on top of that.
            textView.getPaint().setTextSize(selectedTextSize);
            selectedTextWidth = textView.getPaint().measureText(textView.getText().toString());

            textView.getPaint().setTextSize(normalTextSize);
            normalTextWidth = textView.getPaint().measureText(textView.getText().toString());

            textView.setWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
        } else if (animType == 1) {
            textView.getPaint().setTextSize(normalTextSize);
            // With animType 1 the text size never changes, so both endpoints share one width.
            normalTextWidth = selectedTextWidth = textView.getPaint().measureText(textView.getText().toString());

            textView.setWidth((int) selectedTextWidth);
        }
        requestLayout();
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        // Text set before inflation has no view to go to and is dropped.
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView != null && isSelected()) {
            // Only a selected tab grows: its height is scaled by the text's scaleY and the
            // indicator height is added, plus 6dp for animType 1. Example: 40px at scale 1.125
            // with a 3px indicator gives 45 + 3 = 48px.
            int measuredHeight = animType == 1 ? (int) (getMeasuredHeight() * textView.getScaleY() + indicatorHeight + VResUtils.dp2Px(6)) : (int) (getMeasuredHeight() * textView.getScaleY()) + indicatorHeight;
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        }
    }

    @Override
    public void setTabLayoutArea(int tabLayoutArea) {
        this.tabLayoutArea = tabLayoutArea;
    }

    @Override
    public ImageView getIconView() {
        // This style has no icon view.
        return null;
    }

    public void setIcon(Drawable icon) {
    }

}
