/*
 * Plays a bundle of hover animations as one unit: animators run together, animators run in
 * sequence, and view Animations. start() plays them all forward and reverse2() runs them back, and
 * isStarted makes the two alternate, so a repeated start or reverse does nothing until the other
 * one is called. Two flags choose, for each AnimatorSet, whether reversing replays the set forward
 * or reverses each ValueAnimator child in place. The sets take their children from the lists on
 * every start(), so the lists must be filled before then.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.Animation;

import com.vivo.rxui.util.LogUtils2;

import java.util.ArrayList;

public class AnimatorSetParam{

    /**
     * Children of togetherSet and sequentialSet, read again on each start(), so edits take effect
     * on the next start.
     */
    public ArrayList<Animator> togetherAnimators;
    public ArrayList<Animator> sequentialAnimators;
    public ArrayList<Animation> animations;

    public AnimatorSet togetherSet;
    public AnimatorSet sequentialSet;

    /**
     * True from a start() until the next reverse2(); each method returns early unless this flag is
     * in its opposite state.
     */
    public boolean isStarted = false;
    public boolean pendingFlag = false;

    /**
     * When true, reverse2() restarts togetherSet from its beginning instead of reversing its
     * children; restartSequence does the same for sequentialSet.
     */
    public boolean restartOnReverse = false;
    public boolean restartSequence = false;

    public AnimatorSetParam() {
        togetherAnimators = new ArrayList<>();
        sequentialAnimators = new ArrayList<>();
        animations = new ArrayList<>();

        togetherSet = new AnimatorSet();
        sequentialSet = new AnimatorSet();
    }

    public void start() {
        LogUtils2.logCtrlDebug("AnimatorSetParam", "start，isStart :" + isStarted);
        if (isStarted) {
            return;
        }
        isStarted = true;

        // Cancel first so a set still running from an earlier reverse2() is stopped before it is
        // started again.
        togetherSet.cancel();
        togetherSet.playTogether(togetherAnimators);
        togetherSet.start();

        sequentialSet.cancel();
        sequentialSet.playSequentially(sequentialAnimators);
        sequentialSet.start();

        // Passing false cancels and then starts each view Animation rather than resetting it.
        applyAnimations(false);
    }

    /**
     * Cancels each Animation, then resets it to its initial state when reset is true or starts it
     * again when false; an empty list does nothing.
     */
    public void applyAnimations(boolean reset) {
        if (animations.size() > 0) {
            for (Animation animation : animations) {
                animation.cancel();
                if (reset) {
                    animation.reset();
                } else {
                    animation.start();
                }
            }
        }
    }

    public void reverse2() {
        LogUtils2.logCtrlDebug("AnimatorSetParam", "reverse，isStart :" + isStarted);
        if (!isStarted) {
            return;
        }
        isStarted = false;

        // The Animations are reset only when togetherSet is reversed in place; on a restart,
        // applyAnimations(false) starts them forward again.
        boolean needResetAnimation = false;
        togetherSet.cancel();
        if (restartOnReverse) {
            togetherSet.start();
        } else {
            // Only ValueAnimator children, which include ObjectAnimator, can be reversed; other
            // children stay where the cancel stopped them.
            ArrayList<Animator> childAnimators = togetherSet.getChildAnimations();
            if ((childAnimators != null) && (childAnimators.size() > 0)) {
                for (Animator animator : childAnimators) {
                    if (animator instanceof ValueAnimator) {
                        ((ValueAnimator) animator).reverse();
                    }
                }
            }
            needResetAnimation = true;
        }

        applyAnimations(needResetAnimation);


        // sequentialSet is handled the same way under restartSequence, but it never touches the
        // view Animations.
        sequentialSet.cancel();
        if (restartSequence) {
            sequentialSet.start();
        } else {
            ArrayList<Animator> childAnimators = sequentialSet.getChildAnimations();
            if ((childAnimators != null) && (childAnimators.size() > 0)) {
                for (Animator animator : childAnimators) {
                    if (animator instanceof ValueAnimator) {
                        ((ValueAnimator) animator).reverse();
                    }
                }
            }
        }
    }
}
