package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The button of the widget library: an icon and a title (and subtitle) in a horizontal layout,
 * its stroke or fill painted, pressed and followed to the system colors by a ButtonHelper.
 */
public class VButton extends LinearLayout {
    private final ButtonHelper mButtonHelper = new ButtonHelper();

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, ButtonHelper.STYLE_ID_VBUTTON);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mButtonHelper.initButtonView(this);
        mButtonHelper.initButtonAttr(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mButtonHelper.onDrawHelper(canvas, getWidth(), getHeight(), true);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mButtonHelper.setViewWidth(w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable() && mButtonHelper.getEnableAnim()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mButtonHelper.animateDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mButtonHelper.animateUp();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (mButtonHelper.isFastClick()) {
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mButtonHelper.refreshNightModeColor();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mButtonHelper.cancelAllAnim();
        mButtonHelper.destroyDownLoadHandler();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mButtonHelper.setEnabled(enabled);
    }

    public void setMinHeight(int minHeight) {
        mButtonHelper.setMinHeight(minHeight);
    }

    public void setMinWidth(int minWidth) {
        mButtonHelper.setMinWidth(minWidth);
    }

    public void setMaxWidth(int maxWidth) {
        mButtonHelper.setMaxWidth(maxWidth);
    }

    public void setMaxLines(int maxLines) {
        mButtonHelper.setMaxLines(maxLines);
    }

    public void setText(CharSequence text) {
        mButtonHelper.setText(text);
    }

    public void setTextColor(int color) {
        mButtonHelper.setTextColor(color);
    }

    public void setTextColor(ColorStateList color) {
        mButtonHelper.setTextColor(color);
    }

    public void setFontWeight(int weight) {
        mButtonHelper.setFontWeight(weight);
    }

    public void setStrokeColor(int color) {
        mButtonHelper.setStrokeColor(color);
    }

    public void setStrokeWidth(int width) {
        mButtonHelper.setStrokeWidth(width);
    }

    public void setFillColor(int color) {
        mButtonHelper.setFillColor(color);
    }

    public void setDrawType(int type) {
        mButtonHelper.setDrawType(type);
    }

    public void setAnimType(int type) {
        mButtonHelper.setAnimType(type);
    }

    public void setEnableAnim(boolean enable) {
        mButtonHelper.setEnableAnim(enable);
    }

    public void setFollowColor(boolean follow) {
        mButtonHelper.setFollowColor(follow);
    }

    public void setFollowFillet(boolean follow) {
        mButtonHelper.setFollowFillet(follow);
    }

    public void setTextSize(int unit, float size) {
        getButtonTextView().setTextSize(unit, size);
    }

    public void setIcon(Drawable drawable) {
        mButtonHelper.setIcon(drawable);
    }

    public void setFillet(int filletType, int radius) {
        mButtonHelper.setFillet(filletType, radius);
    }

    public void setFollowSystemColor(boolean follow) {
        mButtonHelper.setFollowColor(follow);
    }

    public void setStateButtonColor(int defaultColor, int selectedColor, int defaultTextColor, int selectedTextColor) {
        mButtonHelper.setStateButtonColor(defaultColor, selectedColor, defaultTextColor, selectedTextColor);
    }

    public void setMarqueeIsCoverCN(boolean isCoverCN) {
        mButtonHelper.setMarqueeIsCoverCN(isCoverCN);
    }

    public void setMarquee() {
        mButtonHelper.setMarquee();
    }

    public void interceptFastClick(boolean isIntercept) {
        mButtonHelper.interceptFastClick(isIntercept);
    }

    public void setIsInterceptStateColorComp(boolean isIntercept) {
        mButtonHelper.setIsInterceptStateColorComp(isIntercept);
    }

    public void stateButtonClickAnim() {
        mButtonHelper.stateButtonClickAnim();
    }

    public void stateButtonResetAnim() {
        mButtonHelper.stateButtonResetAnim();
    }

    /**
     * Resolves the colours and fillet again, e.g. after the text weight changed.
     */
    public void updateStyle() {
        mButtonHelper.updateColorAndFillet();
    }

    public void cancelAllAnim() {
        mButtonHelper.cancelAllAnim();
    }

    public TextView getButtonTextView() {
        return mButtonHelper.getButtonTextView();
    }
}
