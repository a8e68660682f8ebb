/*
 * Pairs a BaseCardAppearance preset with the CardAppearanceState (dark, expanded, state) it
 * belongs to. CardStateRoller finds a preset by comparing that state. CardViewsHolder asks it
 * whether the using-state image color applies.
 */
package com.vivo.connect.center.cardstate;

public class CardAppearance extends BaseCardAppearance {
    private final CardAppearanceState mCardAppearanceState;

    public CardAppearance(boolean isDark, boolean isExpand, int state, float imgAlpha, int imgColor,
            float titleAlpha, int titleColor, float subtitleAlpha, int subtitleColor,
            float indicatorAlpha, int indicatorColor, float bgAlpha, int bgColor, float midBgAlpha,
            int midBgColor, float headerAlpha, int headerColor, float footerAlpha, int footerColor,
            int systemColor, int systemColor4controlCenter) {
        super(imgAlpha, imgColor, titleAlpha, titleColor, subtitleAlpha, subtitleColor,
                indicatorAlpha, indicatorColor, bgAlpha, bgColor, midBgAlpha, midBgColor,
                headerAlpha, headerColor, footerAlpha, footerColor, systemColor,
                systemColor4controlCenter);
        mCardAppearanceState = new CardAppearanceState(isDark, isExpand, state);
    }

    /**
     * Reuses another preset's colors and alphas under a new state key. CardStateRoller builds its
     * expanded dark presets this way from the collapsed ones.
     */
    public CardAppearance(boolean isDark, boolean isExpand, int state,
            BaseCardAppearance baseAppearance) {
        super(baseAppearance);
        mCardAppearanceState = new CardAppearanceState(isDark, isExpand, state);
    }

    public CardAppearanceState getCardAppearanceState() {
        return mCardAppearanceState;
    }

    /**
     * True only for state 2. CardViewsHolder then uses a system color for the image in place of
     * the stored image color.
     */
    public boolean isUsingState() {
        return mCardAppearanceState.isUsingState();
    }

    @Override
    public String toString() {
        return "CardAppearance{" + "mCardAppearanceState=" + mCardAppearanceState + "} "
                + super.toString();
    }
}
