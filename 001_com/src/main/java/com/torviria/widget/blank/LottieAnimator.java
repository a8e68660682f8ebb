/*
 * Lets a Lottie drawable use the DrawableAnimator start and stop calls. When the drawable is not a
 * LottieDrawable, the calls pass to the parent's vector-drawable handling.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class LottieAnimator extends DrawableAnimator {

    public LottieAnimator(Context context, String lottieUrl) {
        // The drawable is assigned after super returns, since loadComposition needs the
        // constructed instance.
        super(null);
        this.drawable = loadComposition(context, lottieUrl);
    }

    public LottieAnimator(Context context, Drawable lottie) {
        super(null);
        this.drawable = lottie;
    }

    @Override
    public void startAnimation() {
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).start();
        } else {
            super.startAnimation();
        }
    }

    @Override
    public void stopAnimation() {
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).stop();
        } else {
            super.stopAnimation();
        }
    }

    /**
     * Returns an empty LottieDrawable at once. The composition from the asset is attached later in
     * the load listener, so the drawable has no composition until that listener runs.
     */
    public LottieDrawable loadComposition(Context context, String lottieUrl) {
        LottieDrawable lottieDrawable = new LottieDrawable();
        LottieCompositionFactory.fromAsset(context, lottieUrl);
        LottieComposition.Factory.fromAssetFileName(context, lottieUrl, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieDrawable.setComposition(composition);
            }
        });
        return lottieDrawable;
    }
}
