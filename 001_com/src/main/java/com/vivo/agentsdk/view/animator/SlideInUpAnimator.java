/*
 * Item animator for a RecyclerView that fades removed items out and brings added items in by
 * fading from transparent while sliding from a dimension-resource offset back to translation 0.
 * preAnimateAddImpl must run before animateAddImpl, since it sets the starting alpha and offset
 * that the add animation moves away from. The base class's default listeners for the holder signal
 * when a removal or an add has finished.
 */
package com.vivo.agentsdk.view.animator;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.util.BezierPathUtils;

/**
 * FileName : SlideInUpAnimator
 * Description : 动画类
 */
public class SlideInUpAnimator extends BaseItemAnimator {
    private final String TAG = "SlideInUpAnimator";

    public SlideInUpAnimator() {
    }

    /**
     * Used for removals only; the add animation builds its own interpolators.
     */
    public SlideInUpAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // Fades to fully transparent over the base class's remove duration; the listener finishes
        // the removal when the fade ends.
        ViewCompat.animate(holder.itemView)
                .alpha(0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .start();

    }

    @Override
    protected void preAnimateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.setAlpha(holder.itemView, 0);
        // Read in pixels from the application context, so every added holder starts from the same
        // offset.
        float translationY = AgentApplication.getAppContext().getResources()
                .getDimension(R.dimen.full_rv_animator_transY);
        ViewCompat.setTranslationY(holder.itemView, translationY);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        // Slide and fade run as separate animations. Alpha reaches 1 after 300 ms and translation
        // settles at 500 ms. Both report to the view's one listener, so only the second end, the
        // slide's, finishes the add.
        Path path = BezierPathUtils.createBezierPath(new PointF(0.167F, 0.98F), new PointF(0.2F, 1F));
        // This curve from BezierPathUtils shapes only the 500 ms slide; the fade below is linear.
        PathInterpolator pathInterpolator = new PathInterpolator(path);
        ViewCompat.animate(holder.itemView)
                .translationY(0)
                .setDuration(500)
                .setInterpolator(pathInterpolator)
                .setListener(new DefaultAddVpaListener(holder) {
                    // Starts at 0 for each new anonymous listener, so every add keeps its own
                    // count of ends.
                    private int mEnds;

                    @Override
                    public void onAnimationEnd(View view) {
                        if (++mEnds == 2) {
                            super.onAnimationEnd(view);
                        }
                    }
                })
                .start();

        ViewCompat.animate(holder.itemView)
                .alpha(1)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    @Override
    public void endAnimations() {
        // Adds nothing to the base class behaviour.
        super.endAnimations();
    }
}
