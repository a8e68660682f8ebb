/*
 * Attaches, detaches and animates BadgeDrawable instances on anchor views, keeping at most one
 * badge per gravity slot on each anchor by storing it in a view tag. An attach is posted to the
 * anchor's message queue, where the runnable drops any old drawable, checks the slot, sets bounds,
 * adds the drawable to a foreground host or the anchor's overlay, registers listeners, records the
 * tag and runs the show animation. Hiding runs a hide animation and detaches the badge only when
 * that animation ends without being cancelled. Each badge keeps two animators, the next one for
 * showing and the current one for hiding, and a show cancels a running hide.
 */
package com.torviria.widget.vbadgedrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VViewUtils;

public class BadgeUtils {

    /**
     * True only on platform levels below 18, computed once when the class loads.
     */
    public static final boolean IS_BELOW_API_18 = Build.VERSION.SDK_INT < 18;

    /**
     * The animations below pair this curve with 200 ms in mode 2 and with 0 ms in mode 0 and
     * unknown modes.
     */
    private static final Interpolator FAST_INTERPOLATOR = VPathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f);
    /**
     * Used only by mode 1, with a 250 ms duration.
     */
    private static final Interpolator SLOW_INTERPOLATOR = VPathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);

    /**
     * Maps a style code to its XML badge resource: 10 and 11 pick the icon-number resources, 1 the
     * important one and 0 the normal one, and any other value, such as 5, falls to the default
     * resource.
     */
    @SuppressLint("RestrictedApi")
    public static BadgeDrawable createDrawable(Context context, int badgeStyle) {
        BadgeDrawable badgeDrawable = BadgeDrawable.createFromResource(context,
                badgeStyle == 10 ? R.xml.torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 :
                        badgeStyle == 11 ? R.xml.torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 :
                                badgeStyle == 1 ? R.xml.torviria_vbadage_drawable_type_important_rom13_5 :
                                        badgeStyle == 0 ? R.xml.torviria_vbadage_drawable_type_normal_rom13_5 :
                                                R.xml.torviria_vbadage_drawable_default_rom13_5);
        badgeDrawable.setBadgeStyle(badgeStyle);
        return badgeDrawable;
    }

    /**
     * Sets the toolbar action-menu offsets on the new drawable from the anchor's resources, then
     * swaps it in for oldDrawable through the same posted path as other attaches; a null anchor
     * returns before the offsets are touched.
     */
    public static void attachBadgeWithResources(BadgeDrawable oldDrawable, BadgeDrawable newBadgeDrawable, View anchorView, ViewGroup anchorViewRootView, int badgeAnimMode) {
        if (anchorView == null) {
            return;
        }
        adjustOffsets(newBadgeDrawable, anchorView.getResources());
        attachBadgeInternal(oldDrawable, newBadgeDrawable, anchorView, anchorViewRootView, badgeAnimMode, null);
    }

    /**
     * Plain attach with no root view, mode 0 (a zero-length show) and no listener.
     */
    public static void attachBadge(BadgeDrawable badgeDrawable, View anchorView) {
        attachBadgeAnimated(badgeDrawable, anchorView, null, 0, null);
    }

    /**
     * Mode 0 never starts the hide animator, so the badge is detached before this call returns.
     */
    public static void hideBadgeImmediately(BadgeDrawable badgeDrawable, View anchorView) {
        hideBadgeWithListener(badgeDrawable, anchorView, 0, null);
    }

    /**
     * Mode 1 shrinks the badge over 250 ms, mode 2 fades it over 200 ms, 0 detaches at once, and
     * any other value runs a 0 ms fade.
     */
    public static void hideBadgeWithMode(BadgeDrawable badgeDrawable, View anchorView, int mode) {
        hideBadgeWithListener(badgeDrawable, anchorView, mode, null);
    }

    /**
     * There is no old drawable to replace, so only the slot check can reject the badge.
     */
    public static void attachBadgeAnimated(BadgeDrawable badgeDrawable, View anchorView, ViewGroup anchorViewRootView, int badgeAnimMode, AnimatorListenerAdapter animatorListener) {
        attachBadgeInternal(null, badgeDrawable, anchorView, anchorViewRootView, badgeAnimMode, animatorListener);
    }

    /**
     * Returns at once for a null anchor; everything else runs later on the anchor's message queue,
     * so the slot check and the listener callbacks happen after this method returns.
     */
    public static void attachBadgeInternal(BadgeDrawable oldDrawabe, BadgeDrawable badgeDrawable, View anchorView, ViewGroup anchorViewRootView, int badgeAnimMode, AnimatorListenerAdapter animatorListenerAdapter) {
        if (anchorView == null) {
            return;
        }
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // A different old drawable is torn down first, which frees its slot; detachBadge
                // ignores a null old drawable, so first-time attaches pass straight through.
                if (oldDrawabe != badgeDrawable) {
                    detachBadge(oldDrawabe, anchorView);
                }
                // Each anchor holds at most one badge per gravity slot, tracked by a view tag. A
                // second badge for a taken slot is dropped with a warning, and no show animation
                // or listener callback runs for it. The old drawable is detached first, or keeps
                // its slot when it is the badge being attached again, so replacing a badge in the
                // same slot still works.
                BadgeDrawable badgeDrawableY = getBadgeDrawable(badgeDrawable.getGravity(), anchorView);
                if (badgeDrawableY != null && badgeDrawableY != oldDrawabe) {
                    VLogUtils.w("VBadgeUtils", "attachBadgeDrawable: forbidden add more than one at same gravity");
                    return;
                }
                // Bounds and coordinates are computed before the drawable is added to its host,
                // from the anchor's drawing rect and the optional root view.
                updateBounds(badgeDrawable, anchorView, anchorViewRootView);
                // View.setForeground exists only from API 23, so older platforms and badges
                // without a foreground host draw through the anchor's overlay; detachBadge makes
                // the same test to undo it.
                if (badgeDrawable.getForegroundHost() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    badgeDrawable.getForegroundHost().setForeground(badgeDrawable);
                } else {
                    anchorView.getOverlay().add(badgeDrawable);
                }
                registerAnchorListeners(badgeDrawable, anchorView, anchorViewRootView);
                // The slot tag is written only after the drawable is in place, so from here on
                // getBadgeDrawable reports it as attached.
                setBadgeTag(badgeDrawable, anchorView);
                runShowAnimation(anchorView, badgeDrawable, animatorListenerAdapter, badgeAnimMode);
            }
        });
    }

    /**
     * Wraps the caller's listener so that the detach happens before the caller's onAnimationEnd,
     * and only for a hide that was not cancelled.
     */
    public static void hideBadgeWithListener(BadgeDrawable badgeDrawable, View anchorView, int badgeAnimMode, AnimatorListenerAdapter listener) {
        runHideAnimation(anchorView, badgeDrawable, badgeAnimMode, new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide leaves the badge attached, since a show cancels it to bring
                // the badge back.
                mCanceled = true;
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also dispatches onAnimationEnd, so this flag is what stops a
                // cancelled hide from detaching.
                if (!mCanceled) {
                    detachBadge(badgeDrawable, anchorView);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
    }

    /**
     * Undoes attachBadgeInternal: it removes the focus listener, the layout listener held in the
     * anchor tag and the gravity slot tag, takes the drawable off its foreground host or overlay,
     * then detaches and resets it. A null badge or anchor does nothing.
     */
    private static void detachBadge(BadgeDrawable badgeDrawable, View anchorView) {
        if (badgeDrawable == null || anchorView == null) {
            return;
        }
        anchorView.getViewTreeObserver().removeOnWindowFocusChangeListener(badgeDrawable);
        unregisterAnchorListener(anchorView);
        clearBadgeTag(badgeDrawable, anchorView);
        if (badgeDrawable.getForegroundHost() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            badgeDrawable.getForegroundHost().setForeground(null);
        } else {
            anchorView.getOverlay().remove(badgeDrawable);
        }
        badgeDrawable.detach();
        resetBadge(badgeDrawable);
    }

    /**
     * Reads the slot chosen by getTagKey; an empty slot, or a tag holding some other object,
     * yields null.
     */
    public static BadgeDrawable getBadgeDrawable(int gravity, View anchorView) {
        Object drawableTag = VViewUtils.getTag(anchorView, getTagKey(gravity));
        if (drawableTag instanceof BadgeDrawable) {
            return (BadgeDrawable) drawableTag;
        }
        return null;
    }

    /**
     * 执行显示动画
     */
    private static void runShowAnimation(View anchorView, BadgeDrawable badgeDrawable, AnimatorListenerAdapter listener, int badgeAnimMode) {
        // Shows through the badge's next animator, which is created and stored on first use and
        // reused afterwards. Mode 1 grows scale from 0 to 1 at full alpha, and every other mode
        // fades alpha from 0 to 1 at full scale. For example, a mode 1 update with scale 0.4 sets
        // scale 0.4 and leaves alpha at 1.
        if (badgeDrawable != null && anchorView != null) {
            ValueAnimator curaminator = badgeDrawable.getCurrentAnimator();
            ValueAnimator nextAnimator = badgeDrawable.getNextAnimator();
            if (nextAnimator == null) {
                nextAnimator = new ValueAnimator();
                badgeDrawable.setNextAnimator(nextAnimator);
            }

            badgeDrawable.setAnimating(true);
            if (badgeAnimMode == 1) {
                nextAnimator.setDuration(250);
                nextAnimator.setInterpolator(SLOW_INTERPOLATOR);
            } else if (badgeAnimMode == 2) {
                nextAnimator.setDuration(200);
                nextAnimator.setInterpolator(FAST_INTERPOLATOR);
            } else {
                // Mode 0 and unknown modes still start the animator, but with zero duration, so
                // the listener callbacks fire without a visible transition.
                nextAnimator.setDuration(0);
                nextAnimator.setInterpolator(FAST_INTERPOLATOR);
            }
            //先解注册before动画回调
            nextAnimator.removeAllUpdateListeners();
            nextAnimator.removeAllListeners();

            //注册新动画回调
            nextAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Both values are read on every frame, but only the one for the mode is
                    // applied, so the holders set below must keep the names alpha and scale.
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    float scale = (float) animation.getAnimatedValue("scale");
                    if (badgeAnimMode == 1) {
                        badgeDrawable.setScale(scale);
                    } else {
                        badgeDrawable.setAlpha(alpha);
                    }
                }
            });
            nextAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Sets the unused property to 1 and the animated one to 0, so a show always
                    // begins from hidden even if a hide left the badge part-way.
                    if (badgeAnimMode == 1) {
                        badgeDrawable.setAlpha(1f);
                        badgeDrawable.setScale(0f);
                    } else {
                        badgeDrawable.setScale(1f);
                        badgeDrawable.setAlpha(0f);
                    }
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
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

            // A running hide is cancelled here, and its wrapper in hideBadgeWithListener then
            // skips the detach, leaving the badge attached.
            if (curaminator != null && curaminator.isRunning()) {
                curaminator.cancel();
            }

            nextAnimator.setValues(
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                    PropertyValuesHolder.ofFloat("scale", 0f, 1f));
            nextAnimator.start();
        }
    }

    /**
     * Hides through the badge's current animator, created on first use, with alpha and scale
     * running from 1 to 0; mode 1 applies scale, other modes apply alpha, and the durations match
     * the show path.
     */
    private static void runHideAnimation(View anchorView, BadgeDrawable badgeDrawable, int badgeAnimMode, AnimatorListenerAdapter listener) {
        if (badgeDrawable != null && anchorView != null) {
            ValueAnimator curaminator = badgeDrawable.getCurrentAnimator();
            ValueAnimator nextAnimator = badgeDrawable.getNextAnimator();
            if (curaminator == null) {
                curaminator = new ValueAnimator();
                badgeDrawable.setCurrentAnimator(curaminator);
            }
            badgeDrawable.setAnimating(true);
            if (badgeAnimMode == 1) {
                curaminator.setDuration(250);
                curaminator.setInterpolator(SLOW_INTERPOLATOR);
            } else if (badgeAnimMode == 2) {
                curaminator.setDuration(200);
                curaminator.setInterpolator(FAST_INTERPOLATOR);
            } else {
                curaminator.setDuration(0);
                curaminator.setInterpolator(FAST_INTERPOLATOR);
            }
            //先解注册tmp动画回调
            curaminator.removeAllUpdateListeners();
            curaminator.removeAllListeners();
            // Mode 0 never starts the animator: the start and end callbacks are called here
            // directly, so the wrapped detach runs synchronously. The listener is not null on this
            // path because the only caller passes a new adapter.
            if (badgeAnimMode == 0) {
                listener.onAnimationStart(curaminator);
                listener.onAnimationEnd(curaminator);
                return;
            }

            //注册新动画回调
            curaminator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    float scale = (float) animation.getAnimatedValue("scale");
                    if (badgeAnimMode == 1) {
                        badgeDrawable.setScale(scale);
                    } else {
                        badgeDrawable.setAlpha(alpha);
                    }
                }
            });
            curaminator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    if (badgeAnimMode == 1) {
                        badgeDrawable.setAlpha(1f);
                        badgeDrawable.setScale(0f);
                    } else {
                        badgeDrawable.setScale(1f);
                        badgeDrawable.setAlpha(0f);
                    }
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                public void onAnimationCancel(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Puts the animated property back to 1 before handing off, so a drawable that
                    // is detached, or cancelled mid-hide, is left at full alpha and scale.
                    if (badgeAnimMode == 1) {
                        badgeDrawable.setScale(1f);
                    } else {
                        badgeDrawable.setAlpha(1f);
                    }
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

            });

            // Stops a running show before the hide starts, so the two animators don't drive the
            // drawable together.
            if (nextAnimator != null && nextAnimator.isRunning()) {
                nextAnimator.cancel();
            }

            curaminator.setValues(
                    PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                    PropertyValuesHolder.ofFloat("scale", 1f, 0f));
            curaminator.start();
        }
    }

    /**
     * The horizontal offset is the negated dimension, so a 6 px dimension gives -6. The vertical
     * offset is the other dimension, except for CENTER_VERTICAL with START or END, which get 0.
     */
    public static void adjustOffsets(BadgeDrawable badgeDrawable, Resources resources) {
        int gravity = badgeDrawable.getGravity();
        int horizontalOffset = -resources.getDimensionPixelOffset(
                R.dimen.torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5);
        int verticalOffset;
        if ((gravity == (Gravity.CENTER_VERTICAL | Gravity.END) || gravity == (Gravity.CENTER_VERTICAL | Gravity.START))) {
            verticalOffset = 0;
        } else {
            verticalOffset = resources.getDimensionPixelOffset(
                    R.dimen.torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5);
        }
        badgeDrawable.setHorizontalOffset(horizontalOffset);
        badgeDrawable.setVerticalOffset(verticalOffset);
    }

    /**
     * Zeroes the count and the vertical offset on detach; the horizontal offset stays until it is
     * set again.
     */
    private static void resetBadge(BadgeDrawable badgeDrawable) {
        badgeDrawable.setNumber(0);
        badgeDrawable.setVerticalOffset(0);
    }

    /**
     * getDrawingRect fills in the anchor's area in its own coordinates, including its scroll
     * offsets, before the drawable computes its placement against the anchor and the optional
     * root.
     */
    private static void updateBounds(BadgeDrawable badgeDrawable, View anchorView, ViewGroup anchorViewRootView) {
        Rect drawableBound = new Rect();
        anchorView.getDrawingRect(drawableBound);
        badgeDrawable.setBounds(drawableBound);
        badgeDrawable.updateBadgeCoordinates(anchorView, anchorViewRootView);
    }


    /**
     * A single tag per anchor, shared by all gravity slots, guards registration: if it already
     * holds a layout listener nothing is added, so a second badge on the same anchor gets no
     * listeners of its own.
     */
    private static void registerAnchorListeners(BadgeDrawable badgeDrawable, View anchorView, ViewGroup anchorViewRootView) {
        Object layoutChangedListener = VViewUtils.getTag(anchorView, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14);
        if (layoutChangedListener instanceof View.OnLayoutChangeListener) {
            return;
        }
        VViewUtils.setTag(anchorView, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14, badgeDrawable);
        anchorView.addOnLayoutChangeListener(badgeDrawable);
        anchorView.getViewTreeObserver().addOnWindowFocusChangeListener(badgeDrawable);
    }

    private static void unregisterAnchorListener(View anchorView) {
        Object layoutChangedListener = VViewUtils.getTag(anchorView, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14);
        if (!(layoutChangedListener instanceof View.OnLayoutChangeListener)) {
            return;
        }
        VViewUtils.setTag(anchorView, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14, null);
        anchorView.removeOnLayoutChangeListener((View.OnLayoutChangeListener) layoutChangedListener);
    }


    private static void setBadgeTag(BadgeDrawable badgeDrawable, View anchorView) {
        VViewUtils.setTag(anchorView, getTagKey(badgeDrawable.getGravity()), badgeDrawable);
    }


    private static void clearBadgeTag(BadgeDrawable badgeDrawable, View anchorView) {
        VViewUtils.setTag(anchorView, getTagKey(badgeDrawable.getGravity()), null);
    }

    /**
     * Six exact gravity pairs (TOP, CENTER_VERTICAL or BOTTOM with START or END) each get their
     * own tag id, and every other gravity, such as Gravity.CENTER or TOP | RIGHT, shares one
     * fallback id and so one slot.
     */
    private static int getTagKey(int gravity) {
        return gravity == (Gravity.TOP | Gravity.END) ? R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 :
                gravity == (Gravity.TOP | Gravity.START) ? R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 :
                        gravity == (Gravity.CENTER_VERTICAL | Gravity.END) ? R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 :
                                gravity == (Gravity.CENTER_VERTICAL | Gravity.START) ? R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 :
                                        gravity == (Gravity.BOTTOM | Gravity.END) ? R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 :
                                                gravity == (Gravity.BOTTOM | Gravity.START) ? R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 :
                                                        R.id.torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14;
    }
}
