/*
 * Holds one card's views and writes a CardAppearance onto them. apply sets everything at once.
 * transitionInProgress sets values partway between two presets for a progress from 0 to 1,
 * interpolating alphas linearly and colors with ArgbEvaluator. A value whose start and end match
 * is skipped and left as the view has it. In the using state, the image color is one of the
 * preset's two system colors, picked by load type.
 */
package com.vivo.connect.center.cardstate;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.connectcenter.common.utils.VLog;

public class CardViewsHolder {

    private static final String TAG = "CardViewsHolder";
    private final ImageView img;
    private final TextView title;
    private final TextView subtitle;
    private final ImageView indicator;
    private final View bg;
    private final View[] midBgs;
    private final View headerBg;
    private final View[] footerBgs;
    /**
     * A single evaluator reused for every color blend of this holder.
     */
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Arrays are kept by reference. apply skips any null view, null array or null array entry.
     */
    public CardViewsHolder(ImageView img, TextView title, TextView subtitle, ImageView indicator,
            View bg, View[] midBgs, View headerBg, View[] footerBgs) {
        this.img = img;
        this.title = title;
        this.subtitle = subtitle;
        this.indicator = indicator;
        this.bg = bg;
        this.midBgs = midBgs;
        this.headerBg = headerBg;
        this.footerBgs = footerBgs;
    }

    /**
     * roll passes null when no preset matches. That returns here and leaves every view unchanged.
     */
    void apply(CardAppearance appearance, String loadType) {
        if (appearance == null) {
            return;
        }
        setAlpha(img, appearance.getImgAlpha());
        int imgColor = getImgColor(appearance, loadType);
        setColor(img, imgColor);
        setAlpha(title, appearance.getTitleAlpha());
        setColor(title, appearance.getTitleColor());
        setAlpha(subtitle, appearance.getSubtitleAlpha());
        setColor(subtitle, appearance.getSubtitleColor());
        setAlpha(indicator, appearance.getIndicatorAlpha());
        setColor(indicator, appearance.getIndicatorColor());
        setAlpha(bg, appearance.getBgAlpha());
        setColor(bg, appearance.getBgColor());
        setAlpha(midBgs, appearance.getMidBgAlpha());
        setColor(midBgs, appearance.getMidBgColor());
        setAlpha(headerBg, appearance.getHeaderAlpha());
        setColor(headerBg, appearance.getHeaderColor());
        setAlpha(footerBgs, appearance.getFooterAlpha());
        setColor(footerBgs, appearance.getFooterColor());
    }

    /**
     * Both presets must be non-null and progress must lie in 0..1, or it logs and changes nothing.
     * Example: image alpha from 0.3 (state 0) to 0.8 (state 1) at progress 0.5 gives 0.3 + 0.5 *
     * 0.5 = 0.55.
     */
    void transitionInProgress(String loadType, float progress, CardAppearance start,
            CardAppearance end) {
        if (start == null || end == null || progress < 0 || progress > 1) {
            VLog.e(TAG, "transitionInProgress, invalid params!");
            return;
        }

        setTransitionAlpha(img, start.getImgAlpha(), end.getImgAlpha(), progress);
        // Both ends go through getImgColor, so a move into state 2 fades toward the system color
        // and not the stored image color.
        int startImgColor = getImgColor(start, loadType);
        int endImgColor = getImgColor(end, loadType);
        setTransitionColor(img, startImgColor, endImgColor, progress);

        setTransitionAlpha(title, start.getTitleAlpha(), end.getTitleAlpha(), progress);
        setTransitionColor(title, start.getTitleColor(), end.getTitleColor(), progress);

        // The subtitle's alpha is read here, so the subtitle must be non-null. Once it already
        // shows the end alpha, for instance from an earlier apply, it is not pulled back toward
        // the start value.
        if (subtitle.getAlpha() != end.getSubtitleAlpha()) {
            setTransitionAlpha(subtitle, start.getSubtitleAlpha(), end.getSubtitleAlpha(), progress);
        }
        setTransitionColor(subtitle, start.getSubtitleColor(), end.getSubtitleColor(), progress);

        setTransitionAlpha(indicator, start.getIndicatorAlpha(), end.getIndicatorAlpha(), progress);
        setTransitionColor(indicator, start.getIndicatorColor(), end.getIndicatorColor(), progress);

        setTransitionAlpha(bg, start.getBgAlpha(), end.getBgAlpha(), progress);
        setTransitionColor(bg, start.getBgColor(), end.getBgColor(), progress);

        setTransitionAlpha(midBgs, start.getMidBgAlpha(), end.getMidBgAlpha(), progress);
        setTransitionColor(midBgs, start.getMidBgColor(), end.getMidBgColor(), progress);

        setTransitionAlpha(headerBg, start.getHeaderAlpha(), end.getHeaderAlpha(), progress);
        setTransitionColor(headerBg, start.getHeaderColor(), end.getHeaderColor(), progress);

        setTransitionAlpha(footerBgs, start.getFooterAlpha(), end.getFooterAlpha(), progress);
        setTransitionColor(footerBgs, start.getFooterColor(), end.getFooterColor(), progress);
    }

    /**
     * When both ends match it returns early, so the view keeps whatever alpha it already has.
     */
    private void setTransitionAlpha(View view, float startAlpha, float endAlpha, float progress) {
        if (startAlpha == endAlpha) {
            return;
        }

        float newAlpha = calculateAlpha(startAlpha, endAlpha, progress);
        setAlpha(view, newAlpha);
    }

    private void setTransitionAlpha(View[] views, float startAlpha, float endAlpha,
            float progress) {
        if (startAlpha == endAlpha) {
            return;
        }

        float newAlpha = calculateAlpha(startAlpha, endAlpha, progress);
        setAlpha(views, newAlpha);
    }

    private void setTransitionColor(View view, int startColor, int endColor, float progress) {
        if (startColor == endColor) {
            return;
        }

        int newColor = calculateColor(startColor, endColor, progress);
        setColor(view, newColor);
    }

    private void setTransitionColor(View[] views, int startColor, int endColor, float progress) {
        if (startColor == endColor) {
            return;
        }

        int newColor = calculateColor(startColor, endColor, progress);
        setColor(views, newColor);
    }

    /**
     * evaluate returns a boxed Integer, hence the cast. Progress 0 gives startColor and 1 gives
     * endColor.
     */
    private int calculateColor(int startColor, int endColor, float progress) {
        return (int) argbEvaluator.evaluate(progress, startColor, endColor);
    }

    private void setAlpha(View[] views, float alpha) {
        if (views == null) {
            return;
        }

        for (View view : views) {
            setAlpha(view, alpha);
        }
    }

    private void setAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }

        view.setAlpha(alpha);
    }

    private void setColor(View[] views, int color) {
        if (views == null) {
            return;
        }

        for (View view : views) {
            setColor(view, color);
        }
    }

    /**
     * TextViews get a text color. ImageViews are tinted with a color filter that paints their
     * drawn pixels. Any other view, such as the backgrounds, gets a plain background color, where
     * 0 is fully transparent.
     */
    private void setColor(View view, int color) {
        if (view == null) {
            return;
        }

        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Outside state 2 it returns the stored image color. In state 2 the load type
     * "LOADING_FROM_CONNECT_CENTER" picks systemColor4controlCenter, and any other value, null
     * included, picks systemColor.
     */
    private int getImgColor(CardAppearance appearance, String loadType) {
        int imgColor = appearance.getImgColor();
        if (appearance.isUsingState()) {
            if ("LOADING_FROM_CONNECT_CENTER".equals(loadType)) {
                imgColor = appearance.getSystemColor4controlCenter();
            } else {
                imgColor = appearance.getSystemColor();
            }
        }
        return imgColor;
    }

    /**
     * Progress 0 gives alphaStart and 1 gives alphaEnd. For example, 0.46 to 0.9 at 0.25 gives
     * 0.46 + 0.25 * 0.44 = 0.57.
     */
    private float calculateAlpha(float alphaStart, float alphaEnd, float progress) {
        return alphaStart + (progress * (alphaEnd - alphaStart));
    }
}
