/*
 * Fades a highlight in and out by animating an integer alpha with ObjectAnimator through
 * OPACITY_PROPERTY; each animated value is stored and invalidates the owning ClickEffectDrawable,
 * which then calls drawEffect or drawCornerEffect to paint the bounds with that alpha. start
 * records the time and fades in from 0 to the owner's press alpha. finish fades out from the
 * current alpha after a delay, so a brief touch still shows for at least 100 ms in total. The
 * fade-out's end listener sets finished, and the owner then drops the effect from its list.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.G2PathCache;
import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;

/**
 * 透明度渐变的点击效果
 */
 public class OpacityClickEffect extends ClickEffect {
     /**
      * Written only by OPACITY_PROPERTY; draw reads it, and the fade-out starts from it.
      */
     private int alpha =0;
     private int enterDuration =0;
     private int exitDuration =0;

     private int customType =0;

     // 自定义进入插值器
     private PathInterpolator enterInterpolator;

    // 自定义退出插值器
     private PathInterpolator exitInterpolator;


    /**
     * Caches the G2 rounded-corner path
     */
     private G2PathCache g2PathCache = new G2PathCache();

    /**
     * 构造函数
     */
    public OpacityClickEffect(ClickEffectDrawable owner, boolean insta) {
        super(owner);
    }

    @Override
    public void start() {
        // 记录开始时间，用于计算退出动画的延迟
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startFadeIn();
    }

    @Override
    public void finish() {
        startFadeOut();
    }

    @Override
    public void cancel2() {
        // Uses end(), not cancel(), so each animator jumps to its final value and its end
        // listeners run; ending a fade-out therefore marks the effect finished.
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).end();
        }
        animators.clear();
    }

    private void startFadeIn() {
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).cancel();
        }
        animators.clear();
        // Always starts at 0, whatever alpha a previous fade reached; with the defaults, a press
        // alpha of 51 is reached in 60 ms.
        final ObjectAnimator opacity = ObjectAnimator.ofInt(this, OPACITY_PROPERTY, 0, owner.getPressAlpha());
        configureAnimator(opacity,customType, enterDuration, enterInterpolator, true);
        opacity.start();
        animators.add(opacity);
    }

    /**
     * A running fade-in is cancelled here. The fade-out waits out the delay, then animates from the
     * current alpha down to 0.
     */
    private void startFadeOut() {
        // Cancelling the fade-in leaves alpha where it stopped, so a short press fades out from a
        // partial alpha. For example, a release 30 ms after start waits 70 ms, then fades from
        // that alpha to 0 over 300 ms.
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).cancel();
        }
        animators.clear();
        final ObjectAnimator opacity = ObjectAnimator.ofInt(this, OPACITY_PROPERTY, alpha, 0);
        configureAnimator(opacity,customType, exitDuration, exitInterpolator,false);
        opacity.addListener(endListener);
        opacity.setStartDelay(getStartDelay());
        opacity.start();
        animators.add(opacity);
    }
    /**
     * 动画配置方法
     * @param animator 目标动画
     * @param customType 自定义类型 (0=不使用, 1=默认时长, 2=150毫秒, 其他值无效)
     * @param customDuration 自定义动画时长(单位:毫秒，0表示不用自定义时长)
     * @param customInterpolator 插值器
     * @param isEnter 是否为进入动画(true进入 false退出)
     */
    private void configureAnimator(ObjectAnimator animator, int customType, int customDuration,
                                   PathInterpolator customInterpolator, boolean isEnter) {
        // Duration precedence: customType 1 uses the defaults, 2 uses 150 ms, any other positive
        // value only logs and keeps the animator's own duration; otherwise a positive
        // customDuration wins, else the defaults of 60 ms for enter and 300 ms for exit apply.
        VLogUtils.i( "VivoSelectorOpacity", "customType = " +customType+";customDuration = "+customDuration+";mode = "+ isEnter);
        // 处理时长配置
        if (customType > 0) { // 优先使用预设类型
            switch (customType) {
                case 1: // 默认时长
                    applyModeDuration(animator, isEnter);
                    break;
                case 2: // 固定150毫秒
                    animator.setDuration(150);
                    break;
                default:
                    VLogUtils.i( "VivoSelectorOpacity", "模块type传参错误");
                    break;
            }
        } else if (customDuration > 0) { // 使用自定义时长
            animator.setDuration(customDuration);
        } else { // 使用默认逻辑
            applyModeDuration(animator, isEnter);
        }


        // 处理插值器配置
        if (customInterpolator != null) { // 自定义插值器
            VLogUtils.i( "VivoSelectorOpacity", "customInterpolator");
            animator.setInterpolator(customInterpolator);
        } else { // 默认插值器
            if(isEnter) {
                animator.setInterpolator(defaultEnterInterpolator);
            } else {
                animator.setInterpolator(defaultExitInterpolator);
            }
        }
    }

    /**
     * 默认动画时长配置
     */
    private void applyModeDuration(ObjectAnimator animator, boolean isEnter) {
        if (isEnter) {
            animator.setDuration(60);
        } else {
            animator.setDuration(300);
        }
    }


    @Override
    public void drawEffect(Canvas canvas, Paint p) {
        // Prunes stopped animators before each draw so the list does not grow across frames.
        removeStoppedAnimators();
        drawRectEffect(canvas, p);
    }

    @Override
    public void drawCornerEffect(Canvas canvas, Paint p, int radius, boolean isTopLeft, boolean isTopRight, boolean isBottomLeft, boolean isBottomRight) {
        removeStoppedAnimators();
        drawCornerPathEffect(canvas, p, radius, isTopLeft, isTopRight, isBottomLeft, isBottomRight);
    }

    // 默认进入插值器
    private static final PathInterpolator defaultEnterInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f)  ;

    // 默认退出插值器
    private static final PathInterpolator defaultExitInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);



    private void drawRectEffect(Canvas canvas, Paint p) {
        // Paint.setAlpha replaces the alpha of the state color that getPaint set, so only the
        // animated value decides opacity.
        p.setAlpha(alpha);
        canvas.drawRect(owner.getBounds(), p);
    }

    private void drawCornerPathEffect(Canvas canvas, Paint p, int radius, boolean isTopLeft, boolean isTopRight, boolean isBottomLeft, boolean isBottomRight) {
        p.setAlpha(alpha);
        // The path is requested with the owner's current bounds on every draw, so it follows
        // bounds changes.
        final Path g2roundPath = g2PathCache.getG2RoundConerPath(radius, owner.getBounds().left, owner.getBounds().top, owner.getBounds().right, owner.getBounds().bottom, isTopLeft, isTopRight, isBottomLeft, isBottomRight);
        canvas.drawPath(g2roundPath, p);
    }
    /**
     * Elapsed time since start: for 1 to 99 ms the delay is 100 minus that, for example 30 ms
     * gives 70 ms; for 0 ms or 100 ms and more it is 0.
     */
    private long getStartDelay() {
        long delay = AnimationUtils.currentAnimationTimeMillis() - startTime;
        if(delay > 0 && delay < 100){
            delay = 100 - delay;
        }else{
            delay = 0;
        }
        return delay;
    }

 private ArrayList<Animator> animators = new ArrayList<>();

 private void removeStoppedAnimators() {
     ArrayList<Animator> animators = this.animators;
     if (!animators.isEmpty()) {
         // Walks backwards so that removing an entry does not shift entries not yet checked.
         for (int i = animators.size() - 1; i >= 0; i--) {
             if (!animators.get(i).isRunning()) {
                 animators.remove(i);
                }
            }
        }
    }

 /**
  * Attached only to fade-out animators; setting finished lets the owner's removeFinishedEffects
  * drop this effect on the next draw.
  */
 private final AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            finished = true;
            removeStoppedAnimators();

        }
    };

 /**
  * Shared by all instances; every animated value is stored on the target effect and invalidates
  * its owner, so each animation frame requests a redraw.
  */
 private static final IntPropertyAdapter<OpacityClickEffect> OPACITY_PROPERTY =
            new IntPropertyAdapter<OpacityClickEffect>("opacity") {
                public void setIntValue(OpacityClickEffect object, int value) {
                    object.alpha = value;
                    object.onAlphaChanged();
                }

                public Integer get(OpacityClickEffect object) {
                    return object.alpha;
                }
            };

    @Override
    protected void onUpdate() {
        scheduleRedraw();
    }

    private void onAlphaChanged() {
        invalidateOwner();
    }

    private void scheduleRedraw() {
        invalidateOwner();
    }

    public void setEnterDuration(int enterDuration) {
        this.enterDuration = enterDuration;
    }

    public void setExitDuration(int exitDuration) {
        this.exitDuration = exitDuration;
    }
    public void setEnterInterpolator(PathInterpolator enterInterpolator) {
         this.enterInterpolator = enterInterpolator;
     }
     public void setExitInterpolator(PathInterpolator exitInterpolator) {
        this.exitInterpolator = exitInterpolator;
    }
    public void setCustomType(int customType) {
    this.customType = customType;
}
}
