/*
 * Static helpers that wrap common Android view, text, drawable and layout calls behind null
 * checks, and most setters also skip the call when the value already matches. On top of the plain
 * setters it builds colour and drawable state lists from one shared state table, and it gives
 * views press and release feedback that scales and fades them through one of two shared touch
 * listeners. Each view's settings for that feedback and its reusable animators are kept in view
 * tags, so handleDown and handleUp can read each other's running animator and start from the
 * values where it was interrupted. It also fades badge drawables in and out, rounds the corners of
 * backgrounds and outlines, loops animated vector drawables, and wires content observers to the
 * view's attach state. Shared static state is the last accepted click time, the transition-alpha
 * fallback flag, and the cached result of the compat class lookup.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.torviria.core.R;

import java.util.ArrayList;
import java.util.List;

public class VViewUtils {
    /**
     * Bit flags tested with a bitwise AND in the animation update listeners, so passing ANIM_SCALE
     * | ANIM_ALPHA (3) animates both scale and alpha.
     */
    public static final int ANIM_SCALE = 1;
    public static final int ANIM_ALPHA = 2;
    /**
     * 点击动效的触摸监听，抬起时消费点击事件
     */
    private static final ViewOnTouchAnimationListener mTouchListenerWithClickAnim = new ViewOnTouchAnimationListener(true);
    /**
     * Shared listener for views whose release must not trigger performClick; onTouch then returns
     * false unless a saved custom listener decides otherwise.
     */
    private static final ViewOnTouchAnimationListener mTouchListenerWithClickAnimNoConsume = new ViewOnTouchAnimationListener(false);
    /**
     * Durations are in milliseconds; the press duration is also reused for the badge fade
     * animations.
     */
    private static final long DURATION_DOWN_CLICK_ANIM = 200;
    private static final long DURATION_UP_CLICK_ANIM = 250;
    private static final Interpolator INTERPOLATOR_CLICK_ANIM = VPathInterpolatorCompat.create(0.25f, 0.45f, 0.3f, 1.0f);
    /**
     * Window used by isFastClick: a click counts as fast when it comes 500 ms or less after the
     * last accepted one.
     */
    private static final long MIN_CLICK_DELAY = 500;
    private static final Interpolator INTERPOLATOR_MARK_ANIM = VPathInterpolatorCompat.create(0.33f, 0.10f, 0.67f, 1.0f);
    /**
     * Starts true and is switched to false the first time View.setTransitionAlpha throws
     * NoSuchMethodError; after that every call goes straight to setAlpha.
     */
    private static boolean sTryHiddenTransitionAlpha = true;
    private static final String TAG = "VViewUtils";
    /**
     * Tri-state cache for checkDrwawableCompat: -1 means not checked yet, 0 means the class lookup
     * failed, 1 means it succeeded.
     */
    private static int isAppDepenceDrawableCompat = -1;
    /**
     * Shared by every caller of isFastClick, so a fast click on one view also blocks a click on
     * any other view.
     */
    private static long lastClickTime = 0;
    /**
     * Order matters because ColorStateList and StateListDrawable pick the first entry that matches
     * the current state, so pressed wins over selected, which wins over focused. The empty last
     * entry matches every state and must stay last. Both generateStateListColors and
     * generateStateListDrawable map colours to these entries by index 0 to 5.
     */
    private static final int[][] COLOR_STATES = new int[][] {
            new int[] {android.R.attr.state_pressed}, // 按下状态
            new int[] {android.R.attr.state_selected}, // 选中状态
            new int[] {android.R.attr.state_activated}, // 激活状态
            new int[] {android.R.attr.state_focused}, // 焦点状态
            new int[] {-android.R.attr.state_enabled}, // 不可用状态
            new int[] {} // 默认状态
    };

    /**
     * Returns false and records the time when more than MIN_CLICK_DELAY has passed since the last
     * accepted click; otherwise returns true and leaves the stored time unchanged. Example: after
     * a click accepted at 1000 ms, a call at 1300 gives a difference of 300 and returns true,
     * while a call at 1501 returns false and stores 1501. Math.abs also treats a clock that jumped
     * backwards by less than 500 ms as a fast click.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = Math.abs(currentTime - lastClickTime);
        if (timeD > MIN_CLICK_DELAY) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    public static <T extends View> void setContentDescription(T v, CharSequence text) {
        if (v == null) return;
        v.setContentDescription(text);
    }

    /**
     * Despite its name, the int is treated as a colour resource id, not a colour value; use
     * setBackgroundColorValue for a raw ARGB int.
     */
    @Deprecated
    public static <T extends View> void setBackgroundColor(T v, final int colorRes) {
        setBackgroundColorResId(v, colorRes);
    }

    public static <T extends View> void setBackgroundColorValue(T v, int color) {
        if (v == null) return;
        v.setBackgroundColor(color);
    }

    public static <T extends View> void setBackgroundColorResId(T v, final int colorRes) {
        if (v == null) return;
        // Resources.getColor(int) resolves the colour without a theme, so theme attributes inside
        // a colour resource are not applied here.
        v.setBackgroundColor(v.getResources().getColor(colorRes));
    }

    public static <T extends View> void setBackgroundResource(T v, final int backgroundRes) {
        if (v == null) return;
        v.setBackgroundResource(backgroundRes);
    }

    public static <T extends View> void setBackground(T v, Drawable background) {
        if (v == null) return;
        v.setBackground(background);
    }

    public static void setVisibility(View v, int visibility) {
        if (v == null) return;
        v.setVisibility(visibility);
    }

    public static boolean isVisibility(View v) {
        if (v == null) return false;
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * When VResUtils reports the id as unusable, the text is cleared rather than leaving the
     * previous text in place.
     */
    public static <T extends TextView> void setText(T tv, int stringRes) {
        if (tv == null) return;
        if (VResUtils.isAvailableResId(stringRes)) {
            tv.setText(stringRes);
            return;
        }
        tv.setText((String) null);
    }

    public static <T extends TextView> void setText(T tv, String text) {
        if (tv == null) return;
        tv.setText(text);
    }

    /**
     * Does nothing for an unusable resource id. Otherwise it reads the dimension as a TypedValue
     * and passes its unit and value from VResUtils to setTextSize, instead of a size already
     * resolved to pixels.
     */
    public static <T extends TextView> void setTextSize(T tv, final int dimenRes) {
        if (tv == null) return;
        if (!VResUtils.isAvailableResId(dimenRes)) return;

        final TypedValue typedValue = VResUtils.getDimensionTypeValue(tv.getContext(), dimenRes);
        tv.setTextSize(VResUtils.getTypedValueComplexUnit(typedValue), VResUtils.getTypedValueNoMetricsValue(typedValue));
    }

    /**
     * Returns true only when setTextSize was actually called. It rejects sizes below -1 and skips
     * the call when getTextSize() already equals the given size.
     */
    public static <T extends TextView> boolean setTextSizeR(T tv, int unit, float size) {
        if (tv == null || size < -1F) return false;
        if (tv.getTextSize() == size) return false;

        tv.setTextSize(unit, size);
        return true;
    }

    public static <T extends TextView> void setTextSize(T tv, int unit, float size) {
        setTextSizeR(tv, unit, size);
    }

    public static <T extends TextView> void setText(T tv, CharSequence text) {
        if (tv == null) return;
        tv.setText(text);
    }

    public static void setOnClickListener(View v, View.OnClickListener onClick) {
        if (v == null) return;
        v.setOnClickListener(onClick);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. It returns
     * null for null and for any context chain that ends without an Activity, for example an
     * application context.
     */
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * An activity counts as valid only when it is non-null, not finishing and not destroyed, so it
     * is still fit for showing UI.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Each partial padding helper reads the current values for the sides it keeps and then
     * delegates to the five-argument setPadding, which skips the platform call when nothing
     * changes.
     */
    public static void setPaddingBottom(View view, int paddingBottom) {
        if (view == null) return;
        setPadding(view, view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
    }

    public static void setPaddingTopBottom(View view, int paddingTop, int paddingBottom) {
        if (view == null) return;
        setPadding(view, view.getPaddingLeft(), paddingTop, view.getPaddingRight(), paddingBottom);
    }

    public static void setPaddingLeftRight(View view, int paddingLeft, int paddingRight) {
        if (view == null) return;
        setPadding(view, paddingLeft, view.getPaddingTop(), paddingRight, view.getPaddingBottom());
    }

    public static void setPaddingTop(View view, int paddingTop) {
        if (view == null) return;
        setPadding(view, view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPadding(View view, int padding) {
        if (view == null) return;
        setPadding(view, padding, padding, padding, padding);
    }

    /**
     * Calling View.setPadding requests a new layout, so the equality check avoids a layout pass
     * when all four values already match.
     */
    public static void setPadding(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (view == null) return;
        if (paddingLeft == view.getPaddingLeft() && paddingTop == view.getPaddingTop() && paddingRight == view.getPaddingRight() && paddingBottom == view.getPaddingBottom())
            return;
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Returns true only when the relative padding was changed, so callers can tell whether a
     * layout was requested.
     */
    public static boolean setPaddingRelative(View view, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        if (view == null) return false;
        if (paddingStart == view.getPaddingStart() && paddingTop == view.getPaddingTop() && paddingEnd == view.getPaddingEnd() && paddingBottom == view.getPaddingBottom())
            return false;
        view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        return true;
    }

    public static void setPaddingRelativeStartEnd(View view, int paddingStart, int paddingEnd) {
        if (view == null) return;
        setPaddingRelative(view, paddingStart, view.getPaddingTop(), paddingEnd, view.getPaddingBottom());
    }

    /**
     * Changing LayoutParams fields in place does not trigger layout by itself, so requestLayout is
     * needed after the assignments. It is a no-op when the view has no MarginLayoutParams, for
     * example before it has been added to a parent.
     */
    public static void setMargins(View view, int start, int top, int end, int bottom) {
        if (view == null) return;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.getMarginStart() == start && params.topMargin == top && params.getMarginEnd() == end && params.bottomMargin == bottom) return;
        params.setMarginStart(start);
        params.topMargin = top;
        params.setMarginEnd(end);
        params.bottomMargin = bottom;
        view.requestLayout();
    }

    /**
     * setMargins writes left and right margins, so any start or end margin already on the params
     * is left to the next layout direction resolution.
     */
    public static void setMarginTop(View view, int margin) {
        if (view == null) return;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.topMargin == margin) return;
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
        view.requestLayout();
    }

    /**
     * The margin getters return 0 both for a null view and for params without margins, so 0 cannot
     * tell those cases apart from a real zero margin.
     */
    public static int getMarginTop(View view) {
        if (view == null) return 0;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.topMargin;
    }

    public static int getMarginBottom(View view) {
        if (view == null) return 0;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.bottomMargin;
    }

    public static int getMarginStart(View view) {
        if (view == null) return 0;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.getMarginStart();
    }

    public static int getMarginEnd(View view) {
        if (view == null) return 0;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.getMarginEnd();
    }

    public static void setMarginBottom(View view, int margin) {
        if (view == null) return;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.bottomMargin == margin) return;
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
        view.requestLayout();
    }

    /**
     * Despite the parameter name, this sets translationY, which moves the drawn view without
     * changing layout; the int is widened to a float.
     */
    public static void setTranslationY(View v, int margin) {
        if (v == null) return;
        v.setTranslationY(margin);
    }

    public static void setMarginTopBottom(View view, int top, int bottom) {
        if (view == null) return;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.topMargin == top && params.bottomMargin == bottom) return;
        params.setMargins(params.leftMargin, top, params.rightMargin, bottom);
        view.requestLayout();
    }

    public static void setMarginEnd(View view, int margin) {
        if (view == null) return;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.getMarginEnd() == margin) return;
        params.setMarginEnd(margin);
        // resolveLayoutDirection recomputes the left and right margins from start and end for the
        // view's current direction now, so the new end margin takes effect in the layout that
        // requestLayout triggers.
        params.resolveLayoutDirection(view.getLayoutDirection());
        view.requestLayout();
    }

    public static void setMarginStart(View view, int margin) {
        if (view == null) return;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.getMarginStart() == margin) return;
        params.setMarginStart(margin);
        params.resolveLayoutDirection(view.getLayoutDirection());
        view.requestLayout();
    }

    public static void setMarginStartEnd(View view, int margin) {
        setMarginStartEnd(view, margin, margin);
    }

    /**
     * Unlike the single-side setters, this has no equality check, so it always resolves the
     * direction and requests layout.
     */
    public static void setMarginStartEnd(View view, int start, int end) {
        if (view == null) return;
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart(start);
        params.setMarginEnd(end);
        params.resolveLayoutDirection(view.getLayoutDirection());
        view.requestLayout();
    }

    /**
     * Skips views with no LayoutParams. Reassigning the same params object through setLayoutParams
     * makes the parent lay the view out again.
     */
    public static void setHeight(View view, int height) {
        if (null == view || null == view.getLayoutParams()) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height == height) return;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }


    public static void setMinimumHeight(View view, int minimumHeight) {
        if (view == null) return;
        if (view.getMinimumHeight() == minimumHeight) return;
        view.setMinimumHeight(minimumHeight);
    }

    public static void setMinimumWidth(View view, int minimumWidth) {
        if (view == null) return;
        if (view.getMinimumWidth() == minimumWidth) return;
        view.setMinimumWidth(minimumWidth);
    }

    public static void setMinimumWidthHeight(View view, int minimumWidth, int minimumHeight) {
        if (view == null) return;
        if (view.getMinimumHeight() != minimumHeight) {
            view.setMinimumHeight(minimumHeight);
        }
        if (view.getMinimumWidth() != minimumWidth) {
            view.setMinimumWidth(minimumWidth);
        }
    }

    public static void setWidth(View view, int width) {
        if (null == view || null == view.getLayoutParams()) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.width == width) return;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    public static void setWidthHeight(View view, int width, int height) {
        if (null == view || null == view.getLayoutParams()) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.width == width && layoutParams.height == height) return;
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Accepts any Object and does nothing unless it is a ViewGroup; clip children and clip to
     * padding are always set to the same value.
     */
    public static void setClipChildrenClipToPadding(Object viewObject, boolean value) {
        if (!(viewObject instanceof ViewGroup)) return;
        ViewGroup viewGroup = (ViewGroup) viewObject;
        if (viewGroup.getClipChildren() != value) {
            viewGroup.setClipChildren(value);
        }
        if (viewGroup.getClipToPadding() != value) {
            viewGroup.setClipToPadding(value);
        }
    }

    public static void setImageResource(ImageView iv, int resId) {
        if (iv == null) return;
        iv.setImageResource(resId);
    }

    public static void setImageDrawable(ImageView iv, Drawable drawable) {
        if (iv == null) return;
        iv.setImageDrawable(drawable);
    }

    /**
     * The view must already have a View parent when this is called, because the parent is read and
     * posted to straight away. The posted task installs a TouchDelegate with an empty rectangle,
     * which matches no touch. This replaces any earlier expanded delegate on the parent, so
     * touches are no longer redirected to the view.
     */
    public static void restoreViewTouchDelegate(final View view) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                bounds.setEmpty();
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // The parent is checked again inside the posted task because the view may have
                // been detached between the post and the run.
                if (view.getParent() instanceof View) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 扩展view的点击事件触碰区域
     *
     * @param view       需要扩展点击范围的view
     * @param topPlus    上方扩展值
     * @param bottomPlus 下方扩展值
     * @param leftPlus   左侧扩展值
     * @param rightPlus  右侧扩展值
     */
    public static void expandViewTouchDelegate(final View view, final int topPlus, final int bottomPlus, final int leftPlus, final int rightPlus) {
        // The work is posted so that getHitRect reads the view's position after pending layout.
        // Example: a hit rect of (10, 20, 50, 60) with 8 on every side becomes (2, 12, 58, 68). A
        // parent holds only one TouchDelegate, so expanding a second child of the same parent
        // replaces the first child's delegate.
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // The view is forced to enabled before the delegate is built, overriding any
                // disabled state the caller had set.
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= topPlus;
                bounds.bottom += bottomPlus;
                bounds.left -= leftPlus;
                bounds.right += rightPlus;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (view.getParent() instanceof View) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }


    /**
     * 设置行高
     */
    public static void setTextViewLineHeight(TextView tv, int height) {
        // From API 28 TextView supports line height directly. On older versions the gap between
        // the wanted height and the font's line spacing is added as extra line spacing with a
        // multiplier of 1. Example: font metrics of 40 px and a wanted height of 48 px add 8 px.
        if (Build.VERSION.SDK_INT >= 28) {
            tv.setLineHeight(height);
        } else {
            final int fontMetricsInt = tv.getPaint().getFontMetricsInt(null);
            if (height != fontMetricsInt) {
                tv.setLineSpacing(height - fontMetricsInt, 1F);
            }
        }
    }

    /**
     * 设置View的透明度
     *
     * @param view
     * @param alpha
     */
    public static void setViewAlpha(View view, float alpha) {
        if (view == null) return;
        if (view.getAlpha() == alpha) return;
        view.setAlpha(alpha);
    }

    /**
     * 为drawable设置alpha值
     *
     * @param drawable
     * @param alpha
     * @return
     */
    public static Drawable setDrawableAlpha(Drawable drawable, float alpha) {
        // Alpha from 0 to 1 is converted to 0 to 255 by truncation, so 0.5 becomes 127. The
        // drawable is mutated first so the change does not reach other drawables that share its
        // constant state. Callers should use the returned drawable, and it is returned unchanged
        // when the alpha already matches.
        if (drawable == null) return null;
        int srcAlpha = drawable.getAlpha();
        int newAlpha = (int) (alpha * 255F);
        if (srcAlpha == newAlpha) return drawable;
        drawable = drawable.mutate();
        drawable.setAlpha(newAlpha);
        return drawable;
    }

    /**
     * 设置文本颜色
     *
     * @param tv
     * @param stateList 文本颜色
     */
    public static <T extends TextView> void setTextColor(T tv, ColorStateList stateList) {
        if (tv == null || stateList == null) return;
        // Compares references only, so an equal but different ColorStateList is still applied.
        if (tv.getTextColors() == stateList) return;
        tv.setTextColor(stateList);
    }

    /**
     * 设置文本颜色
     *
     * @param color ARGB颜色
     */
    public static <T extends TextView> void setTextColor(T tv, int color) {
        if (tv == null) return;
        tv.setTextColor(color);
    }

    /**
     * 为ImageView设置tint颜色
     *
     * @param iv
     * @param color
     */
    public static <T extends ImageView> void setImageTintList(T iv, ColorStateList color) {
        if (iv == null) return;
        if (iv.getImageTintList() == color) return;
        iv.setImageTintList(color);
    }


    /**
     * 为任意控件设置tint颜色
     *
     * @param v
     * @param color
     */
    public static <T extends View> void setBackgroundTintList(T v, ColorStateList color) {
        if (v == null) return;
        if (v.getBackgroundTintList() == color) return;
        // The tint mode is forced to SRC_IN every time a new list is applied, replacing any mode
        // set earlier.
        v.setBackgroundTintList(color);
        v.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
    }

    public static Drawable tintDrawableColor(Drawable drawable, ColorStateList colors) {
        return tintDrawableColor(drawable, colors, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 为drawable设置tint颜色
     *
     * @param drawable
     * @param color
     */
    public static Drawable tintDrawableColor(Drawable drawable, ColorStateList color, PorterDuff.Mode mode) {
        if (drawable == null) return null;
        // Mutating before tinting keeps the tint off other drawables loaded from the same
        // resource; use the returned drawable.
        Drawable newDrawable = drawable.mutate();
        newDrawable.setTintList(color);
        newDrawable.setTintMode(mode);
        return newDrawable;
    }

    /**
     * Does nothing unless the view is a TextView and the colour list is non-null.
     */
    public static void tintTextViewColor(View view, ColorStateList color) {
        if (color == null || !(view instanceof TextView)) return;
        ((TextView) view).setTextColor(color);
    }

    /**
     * Returns null when the colour resource id is unusable; otherwise it builds the state list
     * from the resolved colour.
     */
    public static ColorStateList generateStateListColorsByColorResId(Context context, int colorRes) {
        if (!VResUtils.isAvailableResId(colorRes)) return null;
        final int color = VResUtils.getColor(context, colorRes);
        return generateStateListColorsByColor(color);
    }

    /**
     * 为控件组件创建ColorStateList，Dark和Light全局自动使用相同的颜色，如需特殊制定不同色可自行new ColorStateList，参照本方法即可
     *
     * @param color
     * @return
     */
    public static ColorStateList generateStateListColorsByColor(int color) {
        // The disabled colour keeps RGB and scales alpha by 0.3 with truncation, so an alpha of
        // 255 becomes 76. Traced through the three-argument and five-argument overloads, pressed,
        // selected, activated and disabled states get this faded colour, while focused and the
        // default state get the full colour.
        int disabledColor = Color.argb((int) (Color.alpha(color) * 0.3f), Color.red(color), Color.green(color), Color.blue(color));
        return generateStateListColors(disabledColor, disabledColor, color);
    }

    /**
     * Scales the existing alpha, for example an alpha of 128 with scale 0.5 becomes 64, and keeps
     * red, green and blue unchanged.
     */
    public static int colorPlusAlpha(int originColor, float scale) {
        return Color.argb(
                (int) (scale * Color.alpha(originColor)),
                Color.red(originColor),
                Color.green(originColor),
                Color.blue(originColor));
    }

    /**
     * Replaces alpha outright instead of scaling it: 0.5 gives (int) 127.5, which is 127, whatever
     * the original alpha was.
     */
    public static int colorReplaceAlpha(int originColor, float alpha) {
        return Color.argb(
                (int) (alpha * 255F),
                Color.red(originColor),
                Color.green(originColor),
                Color.blue(originColor));
    }

    /**
     * 为控件组件创建ColorStateList，Dark和Light全局自动使用相同的颜色，如需特殊制定不同色可自行new ColorStateList，参照本方法即可
     *
     * @param normalColor
     * @param disableColor
     * @param selectedColor
     * @return
     */
    public static ColorStateList generateStateListColors(int normalColor, int disableColor, int selectedColor) {
        // Passes the arguments on by position: focused gets selectedColor, pressed and selected
        // get normalColor, disabled gets disableColor, and the default state gets selectedColor.
        return generateStateListColors(selectedColor, disableColor, normalColor, normalColor, selectedColor);
    }

    /**
     * 为控件组件创建ColorStateList，Dark和Light全局自动使用相同的颜色，如需特殊制定不同色可自行new ColorStateList，参照本方法即可
     *
     * @param focusedColor
     * @param disableColor
     * @param pressedColor
     * @param selectedColor
     * @param normalColor
     * @return
     */
    public static ColorStateList generateStateListColors(int focusedColor, int disableColor, int pressedColor, int selectedColor, int normalColor) {
        // Maps each COLOR_STATES index to a colour: 0 is pressed, 1 and 2 are selected and
        // activated, 3 is focused, 4 is disabled, and 5 is the default. The loop relies on that
        // table keeping six entries in this order.
        int[] colors = new int[COLOR_STATES.length];
        for (int i = 0; i < COLOR_STATES.length; i++) {
            if (i == 0) {
                colors[i] = pressedColor;
            } else if (i == 1 || i == 2) {
                colors[i] = selectedColor;
            } else if (i == 3) {
                colors[i] = focusedColor;
            } else if (i == 4) {
                colors[i] = disableColor;
            } else {
                colors[i] = normalColor;
            }
        }
        return new ColorStateList(COLOR_STATES, colors);
    }

    public static StateListDrawable generateStateListDrawable(int selectedColor, int disableColor, int normalColor) {
        // Each colour is wrapped in its own ColorDrawable before the states are built.
        return generateStateListDrawable(new ColorDrawable(selectedColor), new ColorDrawable(disableColor), new ColorDrawable(normalColor));
    }

    public static StateListDrawable generateStateListDrawable(Drawable selectedColor, Drawable disableColor, Drawable normalColor) {
        // Selected doubles as the pressed drawable, and normal doubles as the focused drawable.
        return generateStateListDrawable(selectedColor, selectedColor, normalColor, disableColor, normalColor);
    }

    /**
     * 为控件组件创建Drawable，常用于setBackground
     *
     * @param pressedColor
     * @param selectedColor
     * @param focusedColor
     * @param disableColor
     * @param normalColor
     * @return
     */
    public static StateListDrawable generateStateListDrawable(Drawable pressedColor, Drawable selectedColor, Drawable focusedColor, Drawable disableColor, Drawable normalColor) {
        // Entries are added in COLOR_STATES order and the drawable uses the first matching one, so
        // the normal drawable is used only when no earlier state matches.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        for (int i = 0; i < COLOR_STATES.length; i++) {
            if (i == 0) {
                stateListDrawable.addState(COLOR_STATES[i], pressedColor);
            } else if (i == 1 || i == 2) {
                stateListDrawable.addState(COLOR_STATES[i], selectedColor);
            } else if (i == 3) {
                stateListDrawable.addState(COLOR_STATES[i], focusedColor);
            } else if (i == 4) {
                stateListDrawable.addState(COLOR_STATES[i], disableColor);
            } else {
                stateListDrawable.addState(COLOR_STATES[i], normalColor);
            }
        }

        return stateListDrawable;
    }

    /**
     * 设置view的focusable属性
     *
     * @param view
     * @param focusable
     */
    public static void setFocusable(View view, boolean focusable) {
        if (view == null) return;
        if (view.isFocusable() == focusable) return;
        view.setFocusable(focusable);
    }

    /**
     * Accepts any Object and ignores anything that is not a View, and it skips the call when the
     * mode already matches.
     */
    public static void setImportantForAccessibility(Object viewObj, int mode) {
        if (!(viewObj instanceof View)) return;
        View v = (View) viewObj;

        if (v.getImportantForAccessibility() == mode) return;
        v.setImportantForAccessibility(mode);
    }

    /**
     * The other view must have a usable id because traversal order is set by id, and the API
     * exists only from level 22. Both views are marked important for accessibility so that
     * accessibility services see them.
     */
    public static void setAccessibilityTraversalBefore(View view, View v) {
        if (view == null || v == null) return;
        if (!VResUtils.isAvailableResId(v.getId())) return;
        if (Build.VERSION.SDK_INT < 22) return;

        setImportantForAccessibility(view, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setImportantForAccessibility(v, View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        view.setAccessibilityTraversalBefore(v.getId());
    }

    public static void setAccessibilityTraversalAfter(View view, View v) {
        if (view == null || v == null) return;
        if (!VResUtils.isAvailableResId(v.getId())) return;
        if (Build.VERSION.SDK_INT < 22) return;

        setImportantForAccessibility(view, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setImportantForAccessibility(v, View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        view.setAccessibilityTraversalAfter(v.getId());
    }

    public static void setTag(View view, int tagId, Object obj) {
        if (view == null) return;
        view.setTag(tagId, obj);
    }

    public static Object getTag(View view, int tagId) {
        if (view == null) return null;
        return getTag(view, tagId, null);
    }

    /**
     * The cast is unchecked, so a tag of a different type fails with a ClassCastException where
     * the caller uses the result, not here. A missing tag and a null tag both return defaultTag.
     */
    public static <T> T getTag(View view, int tagId, T defaultTag) {
        if (view == null) return defaultTag;
        Object tag = view.getTag(tagId);
        if (tag == null) return defaultTag;
        return (T) tag;
    }

    public static void setSelected(View view, boolean selected) {
        if (view == null) return;
        view.setSelected(selected);
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view == null) return;
        view.setEnabled(enabled);
    }

    public static boolean isViewHasTouchListener(View view) {
        return getViewTouchListener(view) != null;
    }

    /**
     * Uses VReflectionUtils to call the view's non-public getListenerInfo method and then read its
     * mOnTouchListener field. It returns null unless the value read is an OnTouchListener.
     */
    public static View.OnTouchListener getViewTouchListener(View view) {
        if (view == null) return null;
        Object listenerInfoObj = VReflectionUtils.invokeMethod(view, "getListenerInfo", new Class[]{}, new Object[]{});
        Object listenerObj = VReflectionUtils.getDeclaredFieldValue(listenerInfoObj, "mOnTouchListener");
        if (!(listenerObj instanceof View.OnTouchListener)) return null;
        return (View.OnTouchListener) listenerObj;
    }

    public static void setClickAnimByTouchListener(View view, int animType, boolean isConsumedTouch) {
        setClickAnimByTouchListener(view, animType, isConsumedTouch, null);
    }

    /**
     * When no listener is passed, any touch listener the view already has is saved in a tag, and
     * the shared listener forwards every event to it. If the view already uses one of the shared
     * listeners, only the anim type tag is updated and the saved listener stays. The anim type is
     * stored before the null check, which is harmless because setTag ignores a null view.
     */
    public static void setClickAnimByTouchListener(View view, int animType, boolean isConsumedTouch, View.OnTouchListener listener) {
        if (listener == null) {
            listener = getViewTouchListener(view);
        }
        setTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14, animType);
        if (view == null) return;
        if (listener == mTouchListenerWithClickAnim || listener == mTouchListenerWithClickAnimNoConsume) return;
        setTag(view, R.id.torviria_vcore_viewtouchlistener_customtouchlistener_rom14, listener);

        view.setOnTouchListener(isConsumedTouch ? mTouchListenerWithClickAnim : mTouchListenerWithClickAnimNoConsume);
    }

    /**
     * 给View设置触摸监听，实现点击动效
     * 动画样式：alpha过渡
     *
     * @param view
     */
    public static void setClickAnimByTouchListener(View view) {
        setClickAnimByTouchListener(view, ANIM_ALPHA, true);
    }

    /**
     * 给View设置触摸监听，实现点击动效
     *
     * @param view
     */
    public static void setClickAnimByTouchListener(View view, int animType) {
        setClickAnimByTouchListener(view, animType, true);
    }

    /**
     * 给View设置触摸监听，实现点击动效，且点击事件本身不进行消费
     * 动画样式：alpha过渡
     *
     * @param view
     */
    public static void setClickAnimByTouchListenerNoConsume(View view) {
        setClickAnimByTouchListener(view, ANIM_ALPHA, false);
    }

    /**
     * 给View设置触摸监听，实现点击动效，且点击事件本身不进行消费
     *
     * @param view
     */
    public static void setClickAnimByTouchListenerNoConsume(View view, int animType) {
        setClickAnimByTouchListener(view, animType, false);
    }

    /**
     * 设置view点击动画下降时的alpha值，0f~1f
     *
     * @param view      目标view
     * @param alphaTo   下降动画最终alpha的透明度值
     */
    public static void setClickAnimAlpha(View view, float alphaTo) {
        // Stored as a tag that handleDown and handleUp read only when it is a Float; otherwise
        // they fall back to 0.3 for alpha.
        setTag(view, R.id.torviria_vcore_viewtouchlistener_alpha_rom14, alphaTo);
    }

    /**
     * 设置view点击动画下降时的缩放值，0f~1f
     *
     * @param view      目标view
     * @param scaleTo   下降动画最终的缩放比
     */
    public static void setClickAnimScale(View view, float scaleTo) {
        // Read the same way as the alpha tag; without a Float value, handleDown and handleUp fall
        // back to 0.9 for scale.
        setTag(view, R.id.torviria_vcore_viewtouchlistener_scale_rom14, scaleTo);
    }

    /**
     * One instance is shared by every view that gets this behaviour, so per-view data lives in
     * view tags. isConsumedTouch is not final because setTouchListenerConsumed can change it on
     * the consuming instance.
     */
    private static final class ViewOnTouchAnimationListener implements View.OnTouchListener {
        private boolean isConsumedTouch;

        private ViewOnTouchAnimationListener(boolean isConsumedTouch) {
            this.isConsumedTouch = isConsumedTouch;
        }

        @Override
        public boolean onTouch(View viewLocal, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    handleDown(viewLocal);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    handleUp(viewLocal);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A click is performed only when the finger is lifted inside the view's bounds
                    // and this listener consumes touches. When onTouch returns true the view's own
                    // onTouchEvent does not run, so no normal click would be delivered otherwise.
                    if (isTouchInTarget(viewLocal, event) && isConsumedTouch) {
                        viewLocal.performClick();
                    }
                    handleUp(viewLocal);
                    break;
                }
                default:
                    break;
            }

            // A saved custom listener sees every event after the animation has been handled, and
            // its return value decides whether the touch is consumed. Without one, the result is
            // isConsumedTouch.
            final Object listenerObj = getTag(viewLocal, R.id.torviria_vcore_viewtouchlistener_customtouchlistener_rom14);
            if (listenerObj instanceof View.OnTouchListener) {
                return ((View.OnTouchListener) listenerObj).onTouch(viewLocal, event);
            }
            return isConsumedTouch;
        }
    }

    /**
     * Cancels both click animators stored on the view and removes their listeners, leaving scale
     * and alpha wherever they were at that moment.
     */
    public static void cancelAllAnim(final View view) {
        final Object downAnimObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        final Object upAnimObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
        final ValueAnimator downAnimator = downAnimObj instanceof ValueAnimator ? (ValueAnimator) downAnimObj : null;
        final ValueAnimator upAnimator = upAnimObj instanceof ValueAnimator ? (ValueAnimator) upAnimObj : null;
        if (downAnimator != null) {
            if (downAnimator.isRunning()) {
                downAnimator.cancel();
            }
            downAnimator.removeAllUpdateListeners();
            downAnimator.removeAllListeners();
        }
        if (upAnimator != null) {
            if (upAnimator.isRunning()) {
                upAnimator.cancel();
            }
            upAnimator.removeAllUpdateListeners();
            upAnimator.removeAllListeners();
        }
    }

    /**
     * Runs only for enabled and clickable views. It animates scale and alpha from their current
     * values down to the tag values, or to 0.9 and 0.3 by default. If a release animation is still
     * running, its current values become the start, so a re-press at scale 0.95 and alpha 0.65
     * runs from there to 0.9 and 0.3 with no jump. The animator is created once, stored in a tag
     * and reused; its listeners are replaced on each press so the current anim type is captured.
     */
    public static void handleDown(final View view) {
        if (!isViewEnableClick(view)) return;

        final float alphaTo = 0.3f;
        final float scaleTo = 0.9f;

        final Object downAnimObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        final Object upAnimObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
        final Object animTypeObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
        final Object scaleObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
        final Object alphaObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);
        final ValueAnimator downAnimator = downAnimObj instanceof ValueAnimator ? (ValueAnimator) downAnimObj : null;
        final ValueAnimator upAnimator = upAnimObj instanceof ValueAnimator ? (ValueAnimator) upAnimObj : null;
        final int animType = animTypeObj instanceof Integer ? (int) animTypeObj : ANIM_ALPHA;

        final float mScaleTo = scaleObj instanceof Float ? (float) scaleObj : scaleTo;
        final float mAlphaTo = alphaObj instanceof Float ? (float) alphaObj : alphaTo;

        float startScaleX = 1f;
        float startScaleY = 1f;
        float startAlpha = 1f;
        // The listeners are removed so that a cancelled or reused animator does not keep driving
        // the view through a stale update listener.
        if (downAnimator != null) {
            if (downAnimator.isRunning()) {
                downAnimator.cancel();
            }

            downAnimator.removeAllUpdateListeners();
            downAnimator.removeAllListeners();
        }

        // 从正在运行的抬起动画的当前值开始
        if (upAnimator != null) {
            if (upAnimator.isRunning()) {
                startScaleX = (float) upAnimator.getAnimatedValue("scaleX");
                startScaleY = (float) upAnimator.getAnimatedValue("scaleY");
                startAlpha = (float) upAnimator.getAnimatedValue("alpha");
                upAnimator.cancel();
            }

            upAnimator.removeAllUpdateListeners();
            upAnimator.removeAllListeners();
        }

        // The interpolator is set only when the animator is first created; a reused animator keeps
        // it.
        if (downAnimator == null) {
            final ValueAnimator anim = new ValueAnimator();
            anim.setInterpolator(INTERPOLATOR_CLICK_ANIM);
            setTag(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, anim);
            anim.setDuration(DURATION_DOWN_CLICK_ANIM);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((animType & ANIM_SCALE) != 0) {
                        // The pivot is reset to the centre on every frame, so scaling stays
                        // centred even if the view size changes mid-animation.
                        view.setPivotX(view.getWidth() >> 1);
                        view.setPivotY(view.getHeight() >> 1);
                        view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                    }
                    if ((animType & ANIM_ALPHA) != 0) {
                        setTransitionAlpha(view, (float) animation.getAnimatedValue("alpha"));
                    }
                }
            });
            anim.setValues(
                    PropertyValuesHolder.ofFloat(View.SCALE_X, startScaleX, mScaleTo),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, startScaleY, mScaleTo),
                    PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, mAlphaTo));
            anim.start();
        } else {
            downAnimator.setDuration(DURATION_DOWN_CLICK_ANIM);
            downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((animType & ANIM_SCALE) != 0) {
                        view.setPivotX(view.getWidth() >> 1);
                        view.setPivotY(view.getHeight() >> 1);
                        view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                    }
                    if ((animType & ANIM_ALPHA) != 0) {
                        setTransitionAlpha(view, (float) animation.getAnimatedValue("alpha"));
                    }
                }
            });
            downAnimator.setValues(
                    PropertyValuesHolder.ofFloat(View.SCALE_X, startScaleX, mScaleTo),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, startScaleY, mScaleTo),
                    PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, mAlphaTo));
            downAnimator.start();
        }
    }

    public static void handleUp(final View view) {
        // Enabled and clickable views use a duration stored in a tag through
        // VStringUtils.safeUnboxInteger, with 250 ms as the fallback. Other views get 0, so they
        // jump straight back to scale 1 and alpha 1.
        final long durationTime = isViewEnableClick(view) ? VStringUtils.safeUnboxInteger(getTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14), (int) DURATION_UP_CLICK_ANIM) : 0;

        float alphaTo = 0.3f;
        float scaleTo = 0.9f;

        final Object downAnimObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        final Object upAnimObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
        final Object animTypeObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
        final Object scaleObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
        final Object alphaObj = getTag(view, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);
        final ValueAnimator downAnimator = downAnimObj instanceof ValueAnimator ? (ValueAnimator) downAnimObj : null;
        final ValueAnimator upAnimator = upAnimObj instanceof ValueAnimator ? (ValueAnimator) upAnimObj : null;
        final int animType = animTypeObj instanceof Integer ? (int) animTypeObj : ANIM_ALPHA;

        scaleTo = scaleObj instanceof Float ? (float) scaleObj : scaleTo;
        float scaleToY = scaleTo;
        alphaTo = alphaObj instanceof Float ? (float) alphaObj : alphaTo;

        // 从正在运行的按下动画的当前值开始
        if (downAnimator != null) {
            // If the press animation is still running, the release starts from its current values.
            // If it has finished, it starts from the target values, assuming the view reached
            // them.
            if (downAnimator.isRunning()) {
                scaleTo = (float) downAnimator.getAnimatedValue("scaleX");
                scaleToY = (float) downAnimator.getAnimatedValue("scaleY");
                alphaTo = (float) downAnimator.getAnimatedValue("alpha");
                downAnimator.cancel();
            }

            downAnimator.removeAllUpdateListeners();
            downAnimator.removeAllListeners();
        }

        if (upAnimator != null) {
            if (upAnimator.isRunning()) {
                upAnimator.cancel();
            }

            upAnimator.removeAllUpdateListeners();
            upAnimator.removeAllListeners();
        }

        if (upAnimator == null) {
            final ValueAnimator anim = new ValueAnimator();
            anim.setInterpolator(INTERPOLATOR_CLICK_ANIM);
            setTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, anim);
            anim.setDuration(durationTime);
            // Clearing the update listeners on a freshly created animator has no effect; the reuse
            // branch does the same step on a stored animator.
            anim.removeAllUpdateListeners();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((animType & ANIM_SCALE) != 0) {
                        view.setPivotX(view.getWidth() >> 1);
                        view.setPivotY(view.getHeight() >> 1);
                        view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                    }
                    if ((animType & ANIM_ALPHA) != 0) {
                        setTransitionAlpha(view, (float) animation.getAnimatedValue("alpha"));
                    }
                }
            });
            anim.setValues(
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scaleTo, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleToY, 1f),
                    PropertyValuesHolder.ofFloat(View.ALPHA, alphaTo, 1f));
            anim.start();
        } else {
            upAnimator.setDuration(durationTime);
            upAnimator.removeAllUpdateListeners();
            upAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((animType & ANIM_SCALE) != 0) {
                        view.setPivotX(view.getWidth() >> 1);
                        view.setPivotY(view.getHeight() >> 1);
                        view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                    }
                    if ((animType & ANIM_ALPHA) != 0) {
                        setTransitionAlpha(view, (float) animation.getAnimatedValue("alpha"));
                    }
                }
            });
            upAnimator.setValues(
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scaleTo, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleToY, 1f),
                    PropertyValuesHolder.ofFloat(View.ALPHA, alphaTo, 1f));
            upAnimator.start();
        }
    }

    @SuppressLint("NewApi")
    public static void setTransitionAlpha(View view, float alpha) {
        if (view == null) return;
        if (!sTryHiddenTransitionAlpha) {
            view.setAlpha(alpha);
            return;
        }
        try {
            view.setTransitionAlpha(alpha);
        } catch (NoSuchMethodError methodError) {
            sTryHiddenTransitionAlpha = false;
            view.setAlpha(alpha);
        }
    }

    /**
     * The event coordinates are taken as local to the view, which holds for events delivered to
     * the view's own touch listener.
     */
    public static boolean isTouchInTarget(View view, MotionEvent event) {
        if (event == null) return false;
        return isTouchInTarget(view, new float[]{event.getX(), event.getY()});
    }

    public static boolean isTouchInTarget(View view, float[] coordinate) {
        if (coordinate == null || coordinate.length < 2) return false;
        // The view must be non-null. Coordinates are rounded and checked against the rectangle
        // from (0, 0) to (width, height); Rect.contains excludes the right and bottom edges.
        return new Rect(0, 0, view.getWidth(), view.getHeight()).contains(Math.round(coordinate[0]), Math.round(coordinate[1]));
    }

    public static boolean isViewEnableClick(View view) {
        return isViewEnable(view) && view.isClickable();
    }

    public static boolean isViewEnable(View view) {
        return view != null && view.isEnabled();
    }

    /**
     * Fades the drawable's alpha to 0 over 200 ms using an animator stored in a view tag. If the
     * fade-in animator is running, the fade-out starts from its current value and the fade-in is
     * cancelled, which also ends it and notifies its listener. Listeners are replaced on every
     * call, so only the latest caller's listener is notified.
     */
    public static void detachBadgeAnimation(final View view, final Drawable dr, final AnimatorListenerAdapter listener) {
        if (dr == null || view == null) return;

        final Object detachObj = getTag(view, R.id.torviria_vcore_badge_drawable_detach_animator_rom14);
        final Object attachObj = getTag(view, R.id.torviria_vcore_badge_drawable_attach_animator_rom14);
        final ValueAnimator detachAnimator = detachObj instanceof ValueAnimator ? (ValueAnimator) detachObj : null;
        final ValueAnimator attachAnimator = attachObj instanceof ValueAnimator ? (ValueAnimator) attachObj : null;

        ValueAnimator anim = null;
        if (detachAnimator == null) {
            anim = new ValueAnimator();
            anim.setDuration(DURATION_DOWN_CLICK_ANIM);
            anim.setInterpolator(INTERPOLATOR_MARK_ANIM);
            setTag(view, R.id.torviria_vcore_badge_drawable_detach_animator_rom14, anim);
        } else {
            anim = detachAnimator;
        }

        anim.removeAllUpdateListeners();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Converts 0 to 1 into 0 to 255 with rounding to the nearest value, so 0.5 becomes
                // 128, and clamps negative results to 0.
                int alpha = Math.max((int) (((float) animation.getAnimatedValue("alpha")) * 255f + 0.5), 0);
                dr.setAlpha(alpha);
            }
        });
        anim.removeAllListeners();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });

        float startAlpha = 1f;
        if (attachAnimator != null && attachAnimator.isRunning()) {
            startAlpha = (float) attachAnimator.getAnimatedValue("alpha");
            attachAnimator.cancel();
        }

        anim.setValues(PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, 0f));
        anim.start();
    }

    /**
     * Mirror of detachBadgeAnimation that fades from 0, or from the running fade-out's current
     * value, up to full alpha, clamping the result at 255.
     */
    public static void attachBadgeAnimation(final View view, final Drawable dr, final AnimatorListenerAdapter listener) {
        if (dr == null || view == null) return;

        final Object detachObj = getTag(view, R.id.torviria_vcore_badge_drawable_detach_animator_rom14);
        final Object attachObj = getTag(view, R.id.torviria_vcore_badge_drawable_attach_animator_rom14);
        final ValueAnimator detachAnimator = detachObj instanceof ValueAnimator ? (ValueAnimator) detachObj : null;
        final ValueAnimator attachAnimator = attachObj instanceof ValueAnimator ? (ValueAnimator) attachObj : null;

        ValueAnimator anim = null;
        if (attachAnimator == null) {
            anim = new ValueAnimator();
            anim.setDuration(DURATION_DOWN_CLICK_ANIM);
            anim.setInterpolator(INTERPOLATOR_MARK_ANIM);
            setTag(view, R.id.torviria_vcore_badge_drawable_attach_animator_rom14, anim);
        } else {
            anim = attachAnimator;
        }

        anim.removeAllUpdateListeners();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = Math.min((int) (((float) animation.getAnimatedValue("alpha")) * 255f + 0.5), 255);
                dr.setAlpha(alpha);
            }
        });
        anim.removeAllListeners();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });

        float startAlpha = 0f;
        if (detachAnimator != null && detachAnimator.isRunning()) {
            startAlpha = (float) detachAnimator.getAnimatedValue("alpha");
            detachAnimator.cancel();
        }

        anim.setValues(PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, 1f));
        anim.start();
    }

    public static void setViewRadius(View view, float radius) {
        if (view == null) return;
        setViewCornerRadii(view, radius);
    }

    /**
     * Negative radii are clamped to 0 in the caller's own array, which the outline provider also
     * keeps. Outline clipping is enabled only when some radius is above 0. Either 1 value gives a
     * uniform round rect. 4 values (one per corner, top-left then clockwise) or 8 x/y values give
     * a path outline on API 30 and later. Any other count, and 4 or 8 values on older APIs, fall
     * back to a plain rectangle.
     */
    public static void setViewCornerRadii(View view, float... radiusList) {
        if (view == null || radiusList == null) return;
        boolean exceedZero = false;
        for (int i = 0; i < radiusList.length; i++) {
            radiusList[i] = Math.max(radiusList[i], 0F);
            if (!exceedZero) exceedZero = radiusList[i] > 0F;
        }
        setCornerRadii(view.getBackground(), radiusList);

        view.setOutlineProvider(new ViewOutlineProvider() {
            Path mPath = new Path();
            @Override
            public void getOutline(View view, Outline outline) {
                if (radiusList.length == 1) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusList[0]);
                } else if ((radiusList.length == 4 || radiusList.length == 8) && Build.VERSION.SDK_INT >= 30) {
                    // Path.addRoundRect takes x and y radius pairs for each corner, so each of the
                    // 4 corner values is repeated; 8 values are used as they are.
                    float[] radii = radiusList.length == 4 ? new float[]{radiusList[0], radiusList[0], radiusList[1], radiusList[1], radiusList[2], radiusList[2], radiusList[3], radiusList[3]} : radiusList;
                    mPath.reset();
                    mPath.addRoundRect(0, 0, view.getWidth(), view.getHeight(), radii, Path.Direction.CW);
                    outline.setPath(mPath);
                } else {
                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                    return;
                }
                outline.setAlpha(0.99f);
            }
        });
        view.setClipToOutline(exceedZero);
    }

    /**
     * Works on the unwrapped drawable from getRoundDrawable and returns it, which can differ from
     * the argument or be null. A GradientDrawable handles 0, 1, 4 or 8 radii; any other count
     * leaves it unchanged.
     */
    public static Drawable setCornerRadii(Drawable dr, float... innerRadiusList) {
        dr = getRoundDrawable(dr);
        if (dr instanceof GradientDrawable) {
            if (innerRadiusList.length == 0)
                ((GradientDrawable) dr).setCornerRadius(0f);
            else if (innerRadiusList.length == 1)
                ((GradientDrawable) dr).setCornerRadius(innerRadiusList[0]);
            else if (innerRadiusList.length == 4)
                ((GradientDrawable) dr).setCornerRadii(new float[]{innerRadiusList[0], innerRadiusList[0], innerRadiusList[1], innerRadiusList[1], innerRadiusList[2], innerRadiusList[2], innerRadiusList[3], innerRadiusList[3]});
            else if (innerRadiusList.length == 8)
                ((GradientDrawable) dr).setCornerRadii(new float[]{innerRadiusList[0], innerRadiusList[1], innerRadiusList[2], innerRadiusList[3], innerRadiusList[4], innerRadiusList[5], innerRadiusList[6], innerRadiusList[7]});
        } else if (dr instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) dr).setCornerRadii(innerRadiusList);
        }
        return dr;
    }

    /**
     * Sets stroke and fill on the unwrapped round drawable and returns that drawable, or null when
     * there is nothing to change.
     */
    public static Drawable setRoundDrawableColor(Drawable dr, int color, int strokeWidth, int strokeColor) {
        dr = getRoundDrawable(dr);
        if (dr instanceof GradientDrawable) {
            ((GradientDrawable) dr).setStroke(strokeWidth, strokeColor);
            ((GradientDrawable) dr).setColor(color);
        } else if (dr instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) dr).setStroke(strokeWidth, strokeColor);
            ((VRoundedCornerDrawable) dr).setColor(color);
        }
        return dr;
    }

    /**
     * Unwraps at most one level: the inner drawable of an InsetDrawable, or layer 0 of a
     * LayerDrawable with more than one layer; a single-layer LayerDrawable yields null. The result
     * is returned only if it is a GradientDrawable or a VRoundedCornerDrawable. Example: a
     * LayerDrawable whose first layer is a GradientDrawable returns that GradientDrawable.
     */
    public static Drawable getRoundDrawable(Drawable dr) {
        final boolean isVGorVRCD = (dr instanceof GradientDrawable) || (dr instanceof VRoundedCornerDrawable);
        if (isVGorVRCD) {
            // do nothing
        } else if (dr instanceof InsetDrawable) {
            dr = ((InsetDrawable) dr).getDrawable();
        } else if (dr instanceof LayerDrawable) {
            dr = ((LayerDrawable) dr).getNumberOfLayers() > 1 ? ((LayerDrawable) dr).getDrawable(0) : null;
        } else {
            dr = null;
        }

        final boolean isVGorVRCDNext = (dr instanceof GradientDrawable) || (dr instanceof VRoundedCornerDrawable);
        return isVGorVRCDNext ? dr : null;
    }

    /**
     * A null view reports 0, the same as a fully transparent view.
     */
    public static float getAlpha(View view) {
        if (view == null) return 0F;
        return view.getAlpha();
    }

    /**
     * 监听一次OnPreDraw事件
     *
     * @param view     监听的目标view
     * @param listener 需要监听的listener
     */
    public static void watchPreDrawOnce(View view, ViewTreeObserver.OnPreDrawListener listener) {
        // Does nothing when the view is null or its observer is no longer alive. The wrapper
        // removes itself through the view's current observer, because the observer captured at
        // registration may have been replaced since. It always returns true, so the frame is drawn
        // whatever the wrapped listener returns.
        final ViewTreeObserver vto = view != null ? view.getViewTreeObserver() : null;
        if (vto == null || !vto.isAlive()) return;

        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver mVto = view.getViewTreeObserver();
                if (mVto.isAlive()) {
                    mVto.removeOnPreDrawListener(this);
                }
                if (listener != null) {
                    listener.onPreDraw();
                }
                return true;
            }
        });
    }

    /**
     * The id must belong to a ViewStub, since the found view is cast to one. After a stub is
     * inflated it is removed from the hierarchy, so a repeat call for the same stub id may find
     * nothing and return null.
     */
    public static <T extends View> T inflateVS(Activity activity, int viewStubRes, int layoutRes) {
        if (activity == null || !VResUtils.isAvailableResId(viewStubRes) || !VResUtils.isAvailableResId(layoutRes)) return null;
        return (T) getView(layoutRes, (ViewStub) VViewUtils.findViewById(activity, viewStubRes));
    }

    public static <T extends View> T inflateVS(View rootView, int viewStubRes, int layoutRes) {
        if (rootView == null || !VResUtils.isAvailableResId(viewStubRes) || !VResUtils.isAvailableResId(layoutRes)) return null;
        return (T) getView(layoutRes, (ViewStub) VViewUtils.findViewById(rootView, viewStubRes));
    }

    /**
     * The layout is set on the stub only when it is usable, and then the stub is inflated and the
     * inflated view is returned.
     */
    private static View getView(final int layoutRes, ViewStub viewStub) {
        if (viewStub == null) return null;

        if (VResUtils.isAvailableResId(layoutRes)) {
            viewStub.setLayoutResource(layoutRes);
        }
        return viewStub.inflate();
    }

    /**
     * 根据target的id，查找到target本身
     */
    public static <T extends View> T findViewById(View rootView, int id) {
        if (rootView == null) return null;
        return rootView.findViewById(id);
    }

    /**
     * 根据target的id，查找到target本身
     */
    public static <T extends View> T findViewById(Activity activity, int id) {
        if (activity == null) return null;
        return activity.findViewById(id);
    }

    /**
     * Without looping, the drawable starts once and the loop tag is cleared, so any loop
     * registered earlier stops at its next end. With looping on API 23 and later, a platform
     * AnimatedVectorDrawable gets one end callback that restarts it while the tag is set.
     * Otherwise the drawable's internal animators are read by reflection, played together in an
     * AnimatorSet that restarts itself while the tag is set, and that set is cached in the tag.
     */
    public static void startAnimatedVectorDrawable(final View view, final Drawable dr, final boolean isLoopedByListener) {
        if (!isAnimatedvectorDrawable(dr)) return;
        if (view == null) return;

        final Animatable animatable = (Animatable) dr;

        if (!isLoopedByListener) {
            animatable.start();
            setTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, null);
            return;
        }

        if (Build.VERSION.SDK_INT >= 23 && (animatable instanceof AnimatedVectorDrawable)) {
            final Object tag = getTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14);
            // A callback already in the tag means the loop is registered, so only a start is
            // needed and no second callback is added.
            if (tag instanceof Animatable2.AnimationCallback) {
                animatable.start();
                return;
            }

            final Animatable2.AnimationCallback callback = new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    final Object registerFlag = getTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14);
                    if (registerFlag == null) return;
                    animatable.start();
                }
            };

            ((AnimatedVectorDrawable) animatable).registerAnimationCallback(callback);
            setTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, callback);
            animatable.start();
        } else {
            final Object tag = getTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14);
            if (tag instanceof AnimatorSet) {
                ((AnimatorSet) tag).start();
            } else {
                // Returns silently when the reflected state or animator list cannot be read, so
                // the drawable then does not animate at all.
                final Object vectorStateObj = VReflectionUtils.getDeclaredFieldValue(animatable, "mAnimatedVectorState");
                if (vectorStateObj == null) return;
                final Object animatorObj = VReflectionUtils.getDeclaredFieldValue(vectorStateObj, "mAnimators");
                if (!(animatorObj instanceof List)) return;
                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether((ArrayList<Animator>) animatorObj);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animatable.start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        final Object registerFlag = getTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14);
                        if (registerFlag == null) return;
                        animatorSet.start();
                    }
                });

                setTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, animatorSet);
                animatorSet.start();
            }
        }
    }

    /**
     * Clears the loop tag before stopping, so an end callback fired by the stop does not restart
     * the animation. A platform drawable has its callback unregistered and is stopped. The
     * AnimatorSet path only pauses the set, and because the tag is cleared, the next looped start
     * builds a new set.
     */
    public static void stopAnimatedVectorDrawable(final View view, final Drawable dr) {
        if (!isAnimatedvectorDrawable(dr)) return;
        if (view == null) return;

        final Animatable animatable = (Animatable) dr;
        final Object tag = getTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14);
        if (tag == null) {
            animatable.stop();
            return;
        }

        setTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, null);
        if (Build.VERSION.SDK_INT >= 23 && (animatable instanceof AnimatedVectorDrawable)) {
            if (!(tag instanceof Animatable2.AnimationCallback)) {
                animatable.stop();
                return;
            }
            ((AnimatedVectorDrawable) animatable).unregisterAnimationCallback((Animatable2.AnimationCallback) tag);
            animatable.stop();
        } else {
            if (!(tag instanceof AnimatorSet)) {
                animatable.stop();
                return;
            }

            final AnimatorSet animatorSet = (AnimatorSet) tag;
            animatorSet.pause();
        }

    }

    /**
     * With limitLooped, this reports whether a loop is registered in the tag, not whether a frame
     * is animating right now. Without it, it asks the drawable directly.
     */
    public static boolean isAnimatedVectorDrawableRunning(final View view, final Drawable dr, final boolean limitLooped) {
        if (!isAnimatedvectorDrawable(dr)) return false;
        if (view == null) return false;

        final Animatable animatable = (Animatable) dr;
        final Object tag = getTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14);

        if (!limitLooped) {
            return animatable.isRunning();
        }

        return tag != null;
    }

    /**
     * The compat type is tested only after the class lookup succeeds, so an instanceof check is
     * never made against a class that is missing from the app.
     */
    public static boolean isAnimatedvectorDrawable(Drawable dr) {
        if (dr instanceof AnimatedVectorDrawable) return true;
        if (!checkDrwawableCompat()) return false;
        if (dr instanceof AnimatedVectorDrawableCompat) return true;
        return false;
    }

    public static boolean isVectorDrawable(Drawable dr) {
        if (dr instanceof VectorDrawable) return true;
        if (!checkDrwawableCompat()) return false;
        if (dr instanceof VectorDrawableCompat) return true;
        return false;
    }

    /**
     * The reflective lookup runs once per process and its result is cached in
     * isAppDepenceDrawableCompat.
     */
    private static boolean checkDrwawableCompat() {
        if (isAppDepenceDrawableCompat == -1) {
            isAppDepenceDrawableCompat = VReflectionUtils.classForName("androidx.vectordrawable.a.a.c") != null ? 1 : 0;
        }
        return isAppDepenceDrawableCompat != 0;
    }

    /**
     * Returns measured sizes, which are 0 before the first measure pass; a null view gives {0, 0}.
     */
    public static int[] getViewWidthHeight(View view) {
        if (view == null) return new int[2];
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * 设置是否消费点击事件，请在{@link #setClickAnimByTouchListener(View)}等类似函数后调用
     *
     * @param isConsumedTouch true 表示View在Touch事件后，由本库额外消费此次点击事件
     *                        false 表示View只按下，抬起时不消费，需要其他地方消费
     *                        注意：本库不处理touch事件，此设置仅用于touch动效。但本库不禁止其他地方处理touch事件。
     */
    public void setTouchListenerConsumed(boolean isConsumedTouch) {
        mTouchListenerWithClickAnim.isConsumedTouch = isConsumedTouch;
    }

    /**
     * 1、查看控件有无设置contentDescription，有设置优先直接使用
     * 2、控件为TextView类型时，检查text是否有文字，有文字则使用文字
     * 3、其他情况返回控件原有的contentDescription
     *
     * @return CharSequence
     */
    public static CharSequence getTalkbackContentDes(View v) {
        // Uses the content description when it is not empty, otherwise the text of a TextView when
        // that is not empty, otherwise whatever content description the view has, which may be
        // null.
        if (v == null) {
            return null;
        }
        CharSequence contentDes = v.getContentDescription();
        if (!VStringUtils.isEmpty("" + contentDes)) {
            return contentDes;
        } else if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (!VStringUtils.isEmpty("" + text)) {
                return text;
            }
        }
        return contentDes;
    }

    /**
     * Registers the observer for the Settings.System key each time the view is attached and calls
     * onChange(false) straight away so the current value is applied. The observer is unregistered
     * on detach. The attach listener itself is never removed, so it stays active across every
     * later attach and detach.
     */
    public static void registerContentObserver(final View functionView, final ContentObserver contentObserver, final String systemKey) {
        if (functionView == null || contentObserver == null || VStringUtils.isEmpty(systemKey)) return;
        functionView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private Uri systemKeyUri;
            private boolean hasRegistered;

            @Override
            public void onViewAttachedToWindow(View v) {
                systemKeyUri = Settings.System.getUriFor(systemKey);
                if (systemKeyUri == null) return;
                functionView.getContext().getContentResolver().registerContentObserver(systemKeyUri, false, contentObserver);
                hasRegistered = true;
                contentObserver.onChange(false);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (!hasRegistered) return;
                functionView.getContext().getContentResolver().unregisterContentObserver(contentObserver);
                systemKeyUri = null;
            }
        });
    }

    /**
     * A view with a usable id counts as contained only if it is the first view with that id found
     * under the root; the same first-match rule applies to tag lookup. A view with neither is
     * found by a full recursive search. A view without a parent always gives false.
     */
    public static boolean isViewGroupContainedView(ViewGroup rootview, View v) {
        if (rootview == null || v == null || v.getParent() == null) return false;
        final int id = v.getId();
        if (VResUtils.isAvailableResId(id)) return rootview.findViewById(id) == v;
        final Object tag = v.getTag();
        if (tag != null) {
            return rootview.findViewWithTag(tag) == v;
        }
        return isViewGroupContainedViewInternal(rootview, v);
    }

    /**
     * Depth-first search that checks each direct child before going into it and stops at the first
     * match.
     */
    private static boolean isViewGroupContainedViewInternal(ViewGroup rootview, View v) {
        if (rootview == null || v == null || v.getParent() == null) return false;
        for (int i = 0; i < rootview.getChildCount(); i++) {
            if (rootview.getChildAt(i) == v) {
                return true;
            }
            final View child = rootview.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (isViewGroupContainedViewInternal((ViewGroup) child, v))
                    return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是竖屏
     * @param context 上下文
     * @return true为竖屏 false为横屏
     */
    public static boolean isScreenOrientationPortrait(Context context){
        return VDisplayUtils.isScreenOrientationPortrait(context);
    }

    /**
     * 判断是否是横屏
     * @param context 上下文
     * @return true为横屏 false为竖屏
     */
    public static boolean isScreenOrientationLand(Context context){
        // Anything that VDisplayUtils does not report as portrait is treated as landscape.
        return !VDisplayUtils.isScreenOrientationPortrait(context);
    }

    /**
     * Is right to left Layout Direction. Is true When language set rtl.
     */
    public static boolean isRtl(Context context) {
        // A null context is treated as left-to-right instead of being passed on to VDisplayUtils.
        if (context == null) {
            return false;
        }
        return VDisplayUtils.isRtl(context);
    }

    /**
     * Is right to left Layout Direction. Is true When language set rtl.
     */
    public static boolean isRtl() {
        return VDisplayUtils.isRtl();
    }
}
