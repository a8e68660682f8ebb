/*
 * A tab item that wraps a text view with id tab_text and animates between its normal and selected
 * looks. setSelected moves selectProgress from 0 to 1 or back, using one of two ValueAnimators
 * created on first use. Each frame, updateAppearance blends the text color and, in anim type 0,
 * scales the text and its width; onDraw draws an underline whose length and alpha follow the same
 * progress. Text widths for both sizes are measured whenever the text changes. onFinishInflate
 * must find tab_text before setColors, setSelected, drawing or resetFontSize are used.
 */
package com.torviria.widget.tabs;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;

public class VTabItem extends FrameLayout {
    public AppCompatTextView tabText;
    /**
     * Text widths at the selected and normal sizes; measureTextWidths sets them, and they stay 0
     * until the text first changes.
     */
    float selectedTextWidth;
    float normalTextWidth;
    float animatedWidth;
    private float normalTextSize;//未选中字体大小
    private float selectedTextSize;//被选中的字体大小
    private int normalColor;
    private int selectedColor;
    private int currentColor;
    private int indicatorColor;
    private int indicatorOffset;
    /**
     * Current text scale; in anim type 0, onDraw also uses it as the underline length factor of an
     * unselected tab.
     */
    private float selectedScale;
    /**
     * 0 means fully normal and 1 fully selected; both animators write it.
     */
    private float selectProgress = 0f;
    private ValueAnimator selectAnimator;
    private ValueAnimator deselectAnimator;
    private int animType = 0; //0选中文字放大，非选中时缩小，1文字大小不变
    /**
     * When positive, this replaces the underline length in anim type 1; 0 keeps the measured text
     * width.
     */
    private int lineWidth = 0;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//下划线
    private int animDuration = 300;

    /**
     * Cubic Bezier easing with control points (0.36, 0.3) and (0.10, 1), shared by both animators.
     */
    public final Interpolator interpolator = PathInterpolatorCompat.create(0.36f, 0.3f, 0.10f, 1f);

    public VTabItem(Context context) {
        this(context, null);
    }

    public VTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
        // ViewGroups skip onDraw by default; without this line the underline would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabText = findViewById(R.id.tab_text);
        // The normal and selected colors come from the text view's own ColorStateList for the
        // enabled and enabled-selected states, falling back to its current color.
        normalColor = tabText.getTextColors().getColorForState(FrameLayout.ENABLED_STATE_SET,tabText.getCurrentTextColor());
        currentColor = normalColor;
        selectedColor = tabText.getTextColors().getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET,tabText.getCurrentTextColor());
        tabText.setTypeface(VTextWeightUtils.getHanYiTypeface(65));
        tabText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Widths are remeasured only here, so text set before this listener exists is not
                // measured until the text changes again.
                measureTextWidths();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initStyle(Context context) {
        normalTextSize = getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_item_normal_text_size);
        selectedTextSize = getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_item_select_text_size);
        float version = VRomVersionUtils.getMergedRomVersion(context);
        // The indicator stroke height depends on whether the merged ROM version is at least 14.
        int indicatorSize = version >= 14F ?
                R.dimen.torviria_tab_layout_item_indicator_height_rom14_0 :
                R.dimen.torviria_tab_layout_item_indicator_height_rom13_0;
        indicatorPaint.setStrokeWidth(getResources().getDimensionPixelOffset(indicatorSize));
        indicatorColor = ContextCompat.getColor(context, R.color.torviria_tab_layout_item_indicator_color_rom13_0);//默认下划线颜色
        indicatorPaint.setColor(indicatorColor);
        indicatorOffset = getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_item_indicator_offset);
    }

    /**
     * Animators that already exist are updated too; new runs read animDuration anyway, because
     * setSelected sets the duration before each start.
     */
    public void setAnimationDuration(int animationDuration) {
        animDuration = animationDuration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(animationDuration);
        }
        if (deselectAnimator != null) {
            deselectAnimator.setDuration(animationDuration);
        }
    }

    /**
     * @param animType 0选中文字放大，非选中时缩小，1文字大小不变
     */
    public void setAnimType(int animType) {
        // Nothing is remeasured or redrawn here; widths from the previous mode stay until the text
        // changes, so set this before setting the text.
        this.animType = animType;
    }

    public void setColors(ColorStateList colorStateList) {
        normalColor = colorStateList.getColorForState(FrameLayout.ENABLED_STATE_SET,tabText.getCurrentTextColor());
        // currentColor is reset and then recomputed from selectProgress, so a selected tab shows
        // the new selected color at once.
        currentColor = normalColor;
        selectedColor = colorStateList.getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET,tabText.getCurrentTextColor());
        updateAppearance();
    }

    public void setLineWidth(int width) {
        lineWidth = width;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorPaint.setStrokeWidth(height);
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        indicatorPaint.setColor(this.indicatorColor);
        invalidate();
    }

    public void setIndicatorOffsetY(int offSet) {
        indicatorOffset = offSet;
        invalidate();
    }

    private void updateAppearance() {
        currentColor = blendColor(selectProgress, normalColor, selectedColor);
        tabText.setTextColor(currentColor);

        if (animType == 0) {
            // The scale runs from 1 to selected/normal size: with 14 px and 18 px at progress 0.5
            // it is 1 + 0.5 × 4/14 ≈ 1.143. Pivoting at the left edge and the baseline keeps the
            // text anchored as it grows right and up.
            selectedScale = 1f + selectProgress * ((selectedTextSize - normalTextSize) / normalTextSize);
            tabText.setPivotX(0f);
            tabText.setPivotY(tabText.getBaseline());
            tabText.setScaleX(selectedScale);
            tabText.setScaleY(selectedScale);
            // With widths 40 and 52 at progress 0.5, the text view gets width 46, so its layout
            // room grows along with its scale.
            animatedWidth = normalTextWidth + selectProgress * (selectedTextWidth - normalTextWidth);
            tabText.setWidth((int) animatedWidth);
        }

        requestLayout();
    }

    private int blendColor(float fraction, int startColor, int endColor) {
        // The fraction is clamped to [0, 1], then each ARGB channel is interpolated and rounded:
        // 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127.5, rounded to 128, in each color channel,
        // which is 0xFF808080.
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        float a = ((startColor >> 24) & 0xff);
        float r = ((startColor >> 16) & 0xff);
        float g = ((startColor >> 8) & 0xff);
        float b = (startColor & 0xff);

        float a2 = ((endColor >> 24) & 0xff);
        float r2 = ((endColor >> 16) & 0xff);
        float g2 = ((endColor >> 8) & 0xff);
        float b2 = (endColor & 0xff);

        return (Math.round(a + (a2 - a) * fraction) << 24)
                | (Math.round(r + (r2 - r) * fraction) << 16)
                | (Math.round(g + (g2 - g) * fraction) << 8)
                | Math.round(b + fraction * (b2 - b));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The underline sits indicatorOffset pixels below the text view's bottom edge.
        float y = tabText.getBottom() + indicatorOffset;
        if (animType == 0) {
            float startX = tabText.getLeft();
            // A selected tab grows the line across the selected width with progress, at full
            // alpha. An unselected tab uses selectedScale as the length factor and fades with
            // selectProgress, giving alpha 127 at progress 0.5.
            float progress = isSelected() ? selectProgress : selectedScale;
            float stopX = startX + (isSelected() ? selectedTextWidth : normalTextWidth) * progress;
            indicatorPaint.setAlpha(isSelected() ? 255 : (int) (255 * selectProgress));
            canvas.drawLine(startX, y, stopX, y, indicatorPaint);
        } else if (animType == 1) {
            if (lineWidth > 0) {
                // This overwrites normalTextWidth itself, so the measured width is gone until the
                // next text change.
                normalTextWidth = lineWidth;
            }
            // The line is centred within the text view's width; on unselected tabs it keeps full
            // length and only fades.
            float startX = (tabText.getWidth() - normalTextWidth) / 2f;
            float progress = isSelected() ? selectProgress : 1;
            float stopX = startX + (normalTextWidth * progress);
            indicatorPaint.setAlpha(isSelected() ? 255 : (int) (255 * selectProgress));
            canvas.drawLine(startX, y, stopX, y, indicatorPaint);
        }
        // Children are drawn after onDraw, so the text paints over the line where they overlap.
        super.onDraw(canvas);
    }

    @Override
    public void setSelected(boolean selected) {
        // A call with the current state returns early and does not restart the animation.
        if (selected == isSelected()) {
            return;
        }
        if (selected) {
            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(interpolator);
                selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        selectProgress = (float) animation.getAnimatedValue("progress");
                        updateAppearance();
                    }
                });
            }
            // Cancelling the opposite animator stops two animators from writing selectProgress at
            // once; each new run starts from 0 (or 1), not from the current progress.
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }
            selectAnimator.setValues(PropertyValuesHolder.ofFloat("progress",
                    0, 1f));
            selectAnimator.setDuration(animDuration);
            selectAnimator.start();
        } else {
            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(interpolator);
                deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        selectProgress = (float) animation.getAnimatedValue("progress");
                        updateAppearance();
                    }
                });
            }
            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            deselectAnimator.setValues(PropertyValuesHolder.ofFloat("progress",
                    1f, 0));
            deselectAnimator.setDuration(animDuration);
            deselectAnimator.start();
        }
        super.setSelected(selected);
    }

    /**
     * 测量文字宽度，未选中及选中时的宽度
     */
    private void measureTextWidths() {
        if (animType == 0) {
            // The paint is resized only to measure and is left at the normal size; the visible
            // growth comes from setScaleX/Y, not from the paint.
            tabText.getPaint().setTextSize(selectedTextSize);
            selectedTextWidth = tabText.getPaint().measureText(tabText.getText().toString());

            tabText.getPaint().setTextSize(normalTextSize);
            normalTextWidth = tabText.getPaint().measureText(tabText.getText().toString());

            tabText.setWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
        } else if (animType == 1) {
            tabText.getPaint().setTextSize(normalTextSize);
            normalTextWidth = tabText.getPaint().measureText(tabText.getText().toString());
            // Anim type 1 keeps a single text size, so both widths are equal.
            selectedTextWidth = normalTextWidth;

            tabText.setWidth((int) (selectedTextWidth));
        }

        requestLayout();
    }

    public void resetFontSize(Context context, int fontSize) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, tabText, fontSize);
    }
}
