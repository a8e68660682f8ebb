package com.torviria.widget.vbadgedrawable;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.google.android.material.drawable.DrawableUtils;

import java.lang.ref.WeakReference;

/**
 * Unread-count badge: a filled rounded shape, with the number in it when one is set, placed at a
 * corner of its anchor's bounds by gravity and offsets. Scale and alpha are driven by BadgeUtils'
 * animators.
 */
public class BadgeDrawable extends Drawable implements View.OnLayoutChangeListener, ViewTreeObserver.OnWindowFocusChangeListener {
    private static final int BADGE_NUMBER_NONE = -1;
    private static final int MAX_CIRCULAR_BADGE_NUMBER = 9;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeBounds = new RectF();
    private final Rect textBounds = new Rect();
    private final float badgeRadius;
    private final float badgeWithTextRadius;
    private final float badgeWidePadding;
    private final int badgeInset;
    private final int badgeTextInset;
    private int badgeGravity;
    private int horizontalOffset;
    private int verticalOffset;
    private int maxCharacterCount;
    private int number = BADGE_NUMBER_NONE;
    private int badgeStyle;
    private int alpha = 255;
    private float scale = 1f;
    private float badgeCenterX;
    private float badgeCenterY;
    private float cornerRadius;
    private boolean animating;
    private ValueAnimator currentAnimator;
    private ValueAnimator nextAnimator;
    private WeakReference<View> anchorViewRef;
    private WeakReference<ViewGroup> rootViewRef;

    private BadgeDrawable(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        TypedArray a = ThemeEnforcement.obtainThemedAttributes(context, attrs, R.styleable.VBadge, 0,
                attrs == null ? 0 : attrs.getStyleAttribute());
        badgeRadius = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_radius_default_rom13_5));
        badgeWithTextRadius = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWithTextRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_with_text_radius_default_rom13_5));
        badgeWidePadding = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWidePadding, res.getDimensionPixelSize(R.dimen.torviria_vbadge_long_text_horizontal_padding_default_rom13_5));
        badgeInset = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_rom13_5));
        badgeTextInset = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeTextInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5));
        maxCharacterCount = a.getInt(R.styleable.VBadge_vbadgeMaxCharacterCount, 4);
        badgeGravity = a.getInt(R.styleable.VBadge_vbadgeGravity, Gravity.END | Gravity.TOP);
        horizontalOffset = a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffset, 0);
        verticalOffset = a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffset, 0);
        paint.setColor(a.getColor(R.styleable.VBadge_vbadgeBackgroundColor, ContextCompat.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5)));
        textPaint.setColor(a.getColor(R.styleable.VBadge_vbadgeTextColor, ContextCompat.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5)));
        a.recycle();
        textPaint.setTextSize(res.getDimension(R.dimen.mtrl_badge_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reads the badge's attributes from an XML resource whose root tag is VBadge.
     */
    @SuppressLint("RestrictedApi")
    public static BadgeDrawable createFromResource(Context context, int xmlResId) {
        return new BadgeDrawable(context, DrawableUtils.parseDrawableXml(context, xmlResId, "VBadge"));
    }

    public void setBadgeStyle(int badgeStyle) {
        this.badgeStyle = badgeStyle;
    }

    public int getGravity() {
        return badgeGravity;
    }

    public void setBadgeGravity(int gravity) {
        if (badgeGravity != gravity) {
            badgeGravity = gravity;
            updateCenterAndBounds();
        }
    }

    public void setNumber(int number) {
        number = Math.max(0, number);
        if (this.number != number) {
            this.number = number;
            updateCenterAndBounds();
        }
    }

    public void setMaxCharacterCount(int maxCharacterCount) {
        if (this.maxCharacterCount != maxCharacterCount) {
            this.maxCharacterCount = maxCharacterCount;
            updateCenterAndBounds();
        }
    }

    public void setHorizontalOffset(int px) {
        horizontalOffset = px;
        updateCenterAndBounds();
    }

    public void setVerticalOffset(int px) {
        verticalOffset = px;
        updateCenterAndBounds();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public void setAlpha(float alpha) {
        setAlpha((int) (alpha * 255));
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public ValueAnimator getCurrentAnimator() {
        return currentAnimator;
    }

    public void setCurrentAnimator(ValueAnimator animator) {
        currentAnimator = animator;
    }

    public ValueAnimator getNextAnimator() {
        return nextAnimator;
    }

    public void setNextAnimator(ValueAnimator animator) {
        nextAnimator = animator;
    }

    /**
     * The badge is placed in the root view's coordinates when one is given, so it is then drawn as
     * that view's foreground rather than on the anchor's overlay.
     */
    public ViewGroup getForegroundHost() {
        return rootViewRef == null ? null : rootViewRef.get();
    }

    public void updateBadgeCoordinates(View anchorView, ViewGroup rootView) {
        anchorViewRef = new WeakReference<>(anchorView);
        rootViewRef = new WeakReference<>(rootView);
        updateCenterAndBounds();
    }

    public void detach() {
        anchorViewRef = null;
        rootViewRef = null;
        animating = false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect bounds = new Rect();
        v.getDrawingRect(bounds);
        setBounds(bounds);
        updateBadgeCoordinates(v, getForegroundHost());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        updateCenterAndBounds();
    }

    private boolean hasNumber() {
        return number != BADGE_NUMBER_NONE;
    }

    private String getBadgeText() {
        // With 3 characters at most, 100 and above show as "99+".
        int maxBadgeNumber = (int) Math.pow(10.0d, maxCharacterCount - 1.0d) - 1;
        return number <= maxBadgeNumber ? String.valueOf(number) : maxBadgeNumber + "+";
    }

    private void updateCenterAndBounds() {
        View anchorView = anchorViewRef == null ? null : anchorViewRef.get();
        if (anchorView == null) {
            return;
        }
        Rect anchorRect = new Rect();
        anchorView.getDrawingRect(anchorRect);
        ViewGroup rootView = getForegroundHost();
        if (rootView != null) {
            rootView.offsetDescendantRectToMyCoords(anchorView, anchorRect);
        }
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        badgeCenterY = vertical == Gravity.BOTTOM ? anchorRect.bottom - verticalOffset
                : vertical == Gravity.CENTER_VERTICAL ? anchorRect.centerY() + verticalOffset
                : anchorRect.top + verticalOffset;

        float halfWidth;
        if (!hasNumber() || number <= MAX_CIRCULAR_BADGE_NUMBER) {
            cornerRadius = hasNumber() ? badgeWithTextRadius : badgeRadius;
            halfWidth = cornerRadius;
        } else {
            cornerRadius = badgeWithTextRadius;
            halfWidth = textPaint.measureText(getBadgeText()) / 2f + badgeWidePadding;
        }
        int inset = hasNumber() ? badgeTextInset : badgeInset;
        // START and END follow the anchor's layout direction.
        boolean left = (Gravity.getAbsoluteGravity(badgeGravity, anchorView.getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        badgeCenterX = left ? anchorRect.left - halfWidth + inset + horizontalOffset
                : anchorRect.right + halfWidth - inset - horizontalOffset;
        badgeBounds.set(badgeCenterX - halfWidth, badgeCenterY - cornerRadius,
                badgeCenterX + halfWidth, badgeCenterY + cornerRadius);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (getBounds().isEmpty() || alpha == 0 || badgeBounds.isEmpty()) {
            return;
        }
        int save = canvas.save();
        canvas.scale(scale, scale, badgeCenterX, badgeCenterY);
        canvas.drawRoundRect(badgeBounds, cornerRadius, cornerRadius, paint);
        if (hasNumber()) {
            String text = getBadgeText();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, badgeCenterX, badgeCenterY + textBounds.height() / 2f, textPaint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Not supported: the badge keeps its own colors.
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
