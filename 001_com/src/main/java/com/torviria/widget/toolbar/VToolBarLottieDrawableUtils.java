/*
 * Loads a Lottie animation from an app asset into a menu item view's icon, scaling it down to fit
 * the icon size the view reports for the portrait or landscape style. setLottieDrawable installs
 * an empty LottieDrawable at once and fills it later, when the composition finishes loading. If
 * the current icon already plays the same file, its progress and running state carry over.
 * updateLottieDrawableLandstyle rescales an existing Lottie icon for a new style, or falls back to
 * setLottieDrawable when the icon is not a LottieDrawable.
 */
package com.torviria.widget.toolbar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.widget.view.VMenuItemView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.torviria.core.utils.VStringUtils;

/**
 * Lottie 图片处理帮助类
 */
public class VToolBarLottieDrawableUtils {

    /**
     * Returns null when the view is null or the file name is empty. Otherwise it returns the
     * drawable immediately, before the asset has loaded, so the returned drawable has no
     * composition until onResult runs.
     */
    public static LottieDrawable setLottieDrawable(final VMenuItemView view, final String toDrawableFileName, final boolean canuseLandStyle) {
        if (view == null || VStringUtils.isEmpty(toDrawableFileName)) {
            return null;
        }
        float toDrawableProgress = 0;
        boolean toDrawableRuning = false;
        //取当前iicon里的lottie drawable数据
        Drawable oldDrawble = view.getIcon();
        if(oldDrawble instanceof LottieDrawable){
            // State carries over only when the item's stored file name equals the requested one. A
            // different file starts at progress 0 and stopped.
            if(!VStringUtils.isEmpty(view.getItemData().getLottieDrawableFileName())
                    && TextUtils.equals(toDrawableFileName, view.getItemData().getLottieDrawableFileName())){
                final LottieDrawable oldLottieDrawable = (LottieDrawable) oldDrawble;
                toDrawableProgress = oldLottieDrawable.getProgress();
                toDrawableRuning = oldLottieDrawable.isRunning();
            }
        }
        final LottieDrawable lottieDrawable = new LottieDrawable();
        // Installing the empty drawable now replaces the old icon right away rather than after
        // loading.
        view.setIconDrawable(lottieDrawable,canuseLandStyle);
        final float finalToDrawableProgress = toDrawableProgress;
        final boolean finalToDrawableRuning = toDrawableRuning;

        LottieCompositionFactory.fromAsset(view.getContext(), toDrawableFileName).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                // Sizing uses the loaded composition's bounds and the limit the view returns for
                // these bounds and the chosen style.
                int lwidth = result.getBounds().width();
                int lheight = result.getBounds().height();
                int maxiconwidth = view.getIconSize(canuseLandStyle, lwidth, lheight);
                // 超出图标尺寸限制时缩放
                float width = (float) maxiconwidth / (float) lwidth;
                float height = (float) maxiconwidth / (float) lheight;
                // Example: 48x36 bounds with a limit of 24 give ratios 0.5 and 0.667, so the scale
                // is 0.5.
                if (lwidth > maxiconwidth ||
                        lheight > maxiconwidth) {
                    float scale = Math.min(width, height);
                    lottieDrawable.setScale(scale);
                }
                lottieDrawable.setComposition(result);
                // Progress is restored after the composition is set. Playback restarts only if the
                // old icon was running and this one is not already running.
                lottieDrawable.setRepeatCount(30);
                lottieDrawable.setProgress(finalToDrawableProgress);
                // Re-applies the drawable to the view now that it has a composition and scale.
                view.setIconDrawable(lottieDrawable,canuseLandStyle);
                if(finalToDrawableRuning){
                    if(!lottieDrawable.isRunning()) {
                        lottieDrawable.start();
                    }
                }
            }
        });
        return lottieDrawable;
    }

    /**
     * 更新当前lottie drawable 横/竖排模式
     */
    public static void updateLottieDrawableLandstyle(final VMenuItemView view, final String toDrawableFileName, final boolean canUseLandStyle) {
        // The view must be non-null here, since it is used before any check.
        if(!(view.getIcon() instanceof LottieDrawable)){
           setLottieDrawable(view, toDrawableFileName, canUseLandStyle);
           return;
        }
        LottieDrawable lottieDrawable = (LottieDrawable) view.getIcon();
        // Uses the drawable's current bounds rather than the composition's, so the result depends
        // on bounds the view has already assigned.
        int lwidth = lottieDrawable.getBounds().width();
        int lheight = lottieDrawable.getBounds().height();
        int maxiconwidth = view.getIconSize(canUseLandStyle, lwidth, lheight);
        // 超出图标尺寸限制时缩放
        float width = (float) maxiconwidth / (float) lwidth;
        float height = (float) maxiconwidth / (float) lheight;
        // When the icon fits the new limit, no scale is set, so a scale applied earlier for the
        // other style is left in place.
        if (lwidth > maxiconwidth ||
                lheight > maxiconwidth) {
            float scale = Math.min(width, height);
            lottieDrawable.setScale(scale);
        }
        view.setIconDrawable(lottieDrawable,canUseLandStyle);
    }

}
