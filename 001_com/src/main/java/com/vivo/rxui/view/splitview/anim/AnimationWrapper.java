/*
 * Holds exactly one loaded XML animation, either a tween Animation or a property Animator, and
 * plays it on a view while forwarding its start and end to an AnimateCallbackState. load picks the
 * kind from the resource type name. start cancels whatever animation was last stored in the view's
 * tag slot, then starts the new one and stores it there, so each start through this class stops
 * the previous one on that view. A wrapper must come from load or a constructor before start is
 * called, and the callback may be null.
 */
package com.vivo.rxui.view.splitview.anim;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils2;

/**
 * Animation(补间动画)和Animator(属性动画)的包装类
 *
 */
public class AnimationWrapper {

    public Animation animation;
    public Animator animator;
    public int resId;

    public AnimationWrapper(Animator animator, int resId) {
        this.animator = animator;
        this.resId = resId;
        this.animation = null;
        // A null animator aborts construction, so every wrapper that exists holds exactly one
        // non-null animation.
        if (animator == null) {
            throw new IllegalStateException("Animator cannot be null");
        }
    }

    public AnimationWrapper(Animation animation, int resId) {
        this.animation = animation;
        this.resId = resId;
        this.animator = null;
        if (animation == null) {
            throw new IllegalStateException("Animation cannot be null");
        }
    }

    /**
     * 按资源类型加载xml动画资源，Animator加载失败时尝试加载Animation
     */
    public static AnimationWrapper load(Context context, int resId) {
        // The resource type name is the kind of the id, such as anim or animator; any other type
        // skips both branches and returns null.
        String resourceTypeName = context.getResources().getResourceTypeName(resId);
        boolean animType = "anim".equals(resourceTypeName);
        boolean animatorType = "animator".equals(resourceTypeName);
        if (animType) {
            try {
                Animation anim = AnimationUtils.loadAnimation(context, resId);
                if (anim != null) {
                    return new AnimationWrapper(anim, resId);
                }
            } catch (Exception e) {
                LogUtils2.logError("AnimationOrAnimator", "loadAnimationOrAnimator 1 e :" + e.getMessage());
            }
        } else if (animatorType) {
            try {
                Animator animator = AnimatorInflater.loadAnimator(context, resId);
                if (animator != null) {
                    return new AnimationWrapper(animator, resId);
                }
            } catch (Exception e) {
                // An exception while inflating an animator resource falls back to reading the same
                // id as a tween, but a null result without an exception gets no fallback.
                LogUtils2.logError("AnimationOrAnimator", "loadAnimationOrAnimator 2 e :" + e.getMessage());

                try {
                    Animation anim = AnimationUtils.loadAnimation(context, resId);
                    if (anim != null) {
                        return new AnimationWrapper(anim, resId);
                    }
                } catch (Exception e2) {
                    LogUtils2.logError("AnimationOrAnimator", "loadAnimationOrAnimator 3 e :" + e2.getMessage());
                }
            }
        }
        // Null means the type is unsupported or loading failed, so callers must check before
        // calling start.
        return null;
    }

    /**
     * 执行动画，执行前会清除之前的动画
     */
    public void start(final View view, final AnimateCallbackState callback) {
        LogUtils2.logCtrlDebug("AnimationOrAnimator", "start resId :" + resId + " , view : " + view + " , animation : " + animation + " , animator : " + animator);
        // The view is dereferenced here, so a null view throws.
        view.clearAnimation();
        //清除之前的动画
        Object oldAnimation = view.getTag(R.id.tag_rxui_fouce_type_animator);
        // Cancelling a running Animator also reports its end, so its own listener removes itself
        // and ends the earlier callback before the new one is attached.
        if (oldAnimation instanceof Animator) {
            ((Animator) oldAnimation).cancel();
        } else if (oldAnimation instanceof Animation) {
            ((Animation) oldAnimation).cancel();
        }

        if (animation != null) {
            // setAnimationListener replaces any listener from an earlier start, so only the latest
            // callback hears this tween's events.
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    LogUtils2.logCtrlDebug("AnimationOrAnimator", "onAnimationStart resId :" + resId + " , view : " + view);
                    if (callback != null) {
                        callback.startAnimation();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogUtils2.logCtrlDebug("AnimationOrAnimator", "onAnimationEnd resId :" + resId + " , view : " + view);
                    if (callback != null) {
                        callback.endAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
            // Storing the running animation in the tag lets the next start on this view cancel it.
            view.setTag(R.id.tag_rxui_fouce_type_animator, animation);
        } else if (animator != null) {
            // Each start call adds one listener, which removes itself when the animation ends,
            // so callbacks from earlier start calls stop receiving events.
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    LogUtils2.logCtrlDebug("AnimationOrAnimator", "onAnimationStart resId :" + resId + " , view : " + view);
                    if (callback != null) {
                        callback.startAnimation();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    LogUtils2.logCtrlDebug("AnimationOrAnimator", "onAnimationEnd resId :" + resId + " , view : " + view);
                    animation.removeListener(this);
                    if (callback != null) {
                        callback.endAnimation();
                    }
                }

            });
            // The animator is retargeted on every start, so a wrapper reused on another view moves
            // to that view.
            animator.setTarget(view);
            animator.start();
            view.setTag(R.id.tag_rxui_fouce_type_animator, animator);
        }
    }
}
