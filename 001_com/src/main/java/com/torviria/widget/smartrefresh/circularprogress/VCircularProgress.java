/*
 * A progress bar whose progress drawable is a CircularProgressDrawable built from a resource-based
 * spec. Progress set through setProgress goes to the base class first, then makes the drawable
 * jump to its level, so the arc follows without animating. getCurrentDrawable and
 * getProgressDrawable return only the circular drawable, or null when another drawable is
 * installed, and invalidate also redraws that drawable.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VCircularProgress extends ProgressBar {

    private CircularProgressSpec circularProgressSpec;

    public VCircularProgress(Context context) {
        this(context, null);
    }

    public VCircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    protected VCircularProgress(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The spec receives 0 as its style resource, not the defStyleRes that was passed to the
        // base class.
        circularProgressSpec = createSpec(context, attrs, defStyleAttr, 0);
        CircularProgressDrawable progressDrawable =
                CircularProgressDrawable.create(getContext(), circularProgressSpec);
        setProgressDrawable(progressDrawable);
    }

    private CircularProgressSpec createSpec(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        return new CircularProgressSpec(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (getCurrentDrawable() != null) {
            getCurrentDrawable().invalidateSelf();
        }
    }

    @Override
    public Drawable getCurrentDrawable() {
        return getProgressDrawable();
    }

    @Override
    public void setProgressDrawable(Drawable drawable) {
        if (drawable == null) {
            super.setProgressDrawable(null);
            return;
        }
        if (drawable instanceof CircularProgressDrawable) {
            CircularProgressDrawable drawable2 = (CircularProgressDrawable) drawable;
            super.setProgressDrawable(drawable2);
            // Syncs the new drawable to the bar's current progress: progress 30 of max 100 gives
            // 0.3, which becomes level 3000.
            drawable2.setFraction(getProgress() / (float) getMax());
        } else {
            super.setProgressDrawable(drawable);
        }
    }

    @Override
    public CircularProgressDrawable getProgressDrawable() {
        // Any other drawable type yields null here, so invalidate and updateProgress skip their
        // drawable calls for it.
        if (super.getProgressDrawable() instanceof CircularProgressDrawable) {
            return (CircularProgressDrawable) super.getProgressDrawable();
        }
        return null;
    }


    @Override
    public synchronized void setProgress(int progress) {
        // Always passes fromUser as false, so every call here ends with the jump whenever the
        // circular drawable is installed.
        updateProgress(progress, /* fromUser= */ false);
    }

    private void updateProgress(int progress, boolean fromUser) {

        super.setProgress(progress);

        // Jump the drawable straight to the new level instead of animating towards it.
        if (getProgressDrawable() != null && !fromUser) {
            getProgressDrawable().jumpToCurrentState();
        }
    }

    public CircularProgressSpec getCircularProgressSpec() {
        return circularProgressSpec;
    }
}
