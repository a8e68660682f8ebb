/*
 * Holds one full visual preset for a card: an alpha and a color for each of eight parts (image,
 * title, subtitle, indicator, background, middle backgrounds, header, footer), plus two theme
 * highlight colors. CardViewsHolder reads these through the getters. It sends each alpha to
 * View.setAlpha and each color to a text color, an image color filter or a background color. The
 * sixteen per-part values are final once built. Only the two system colors can change later,
 * through their setters, so a shared preset follows a theme change in place.
 */
package com.vivo.connect.center.cardstate;

public class BaseCardAppearance {
    /**
     * Each alpha is a View alpha, where 0 hides the part and 1 shows it fully. The int beside it
     * is a packed ARGB color. Nothing here checks either range.
     */
    private final float imgAlpha;
    private final int imgColor;

    private final float titleAlpha;
    private final int titleColor;

    private final float subtitleAlpha;
    private final int subtitleColor;

    private final float indicatorAlpha;
    private final int indicatorColor;

    private final float bgAlpha;
    private final int bgColor;

    private final float midBgAlpha;
    private final int midBgColor;

    private final float headerAlpha;
    private final int headerColor;

    private final float footerAlpha;
    private final int footerColor;

    /**
     * Unlike the pairs above, these two are not final. The setters rewrite them on shared
     * instances, so every holder of the same object sees the new value.
     */
    private int systemColor;
    private int systemColor4controlCenter;

    /**
     * Arguments come in alpha-then-color pairs, in the same order as the fields. Swapping two
     * neighbors of the same type still compiles, so keep this order when adding a part.
     */
    public BaseCardAppearance(float imgAlpha, int imgColor, float titleAlpha,
            int titleColor, float subtitleAlpha, int subtitleColor, float indicatorAlpha,
            int indicatorColor, float bgAlpha, int bgColor, float midBgAlpha, int midBgColor,
            float headerAlpha, int headerColor, float footerAlpha, int footerColor,
            int systemColor, int systemColor4controlCenter) {
        this.imgAlpha = imgAlpha;
        this.imgColor = imgColor;
        this.titleAlpha = titleAlpha;
        this.titleColor = titleColor;
        this.subtitleAlpha = subtitleAlpha;
        this.subtitleColor = subtitleColor;
        this.indicatorAlpha = indicatorAlpha;
        this.indicatorColor = indicatorColor;
        this.bgAlpha = bgAlpha;
        this.bgColor = bgColor;
        this.midBgAlpha = midBgAlpha;
        this.midBgColor = midBgColor;
        this.headerAlpha = headerAlpha;
        this.headerColor = headerColor;
        this.footerAlpha = footerAlpha;
        this.footerColor = footerColor;
        this.systemColor = systemColor;
        this.systemColor4controlCenter = systemColor4controlCenter;
    }

    /**
     * Copies all eighteen values one by one, including the system colors as they are at copy time.
     * A later setter call on the source does not reach the copy. A null argument throws on the
     * first field read.
     */
    public BaseCardAppearance(BaseCardAppearance baseAppearance) {
        this.imgAlpha = baseAppearance.imgAlpha;
        this.imgColor = baseAppearance.imgColor;
        this.titleAlpha = baseAppearance.titleAlpha;
        this.titleColor = baseAppearance.titleColor;
        this.subtitleAlpha = baseAppearance.subtitleAlpha;
        this.subtitleColor = baseAppearance.subtitleColor;
        this.indicatorAlpha = baseAppearance.indicatorAlpha;
        this.indicatorColor = baseAppearance.indicatorColor;
        this.bgAlpha = baseAppearance.bgAlpha;
        this.bgColor = baseAppearance.bgColor;
        this.midBgAlpha = baseAppearance.midBgAlpha;
        this.midBgColor = baseAppearance.midBgColor;
        this.headerAlpha = baseAppearance.headerAlpha;
        this.headerColor = baseAppearance.headerColor;
        this.footerAlpha = baseAppearance.footerAlpha;
        this.footerColor = baseAppearance.footerColor;
        this.systemColor = baseAppearance.systemColor;
        this.systemColor4controlCenter = baseAppearance.systemColor4controlCenter;
    }

    /**
     * Changes the image color CardViewsHolder uses in the using state for any load type other than
     * "LOADING_FROM_CONNECT_CENTER".
     */
    public void setSystemColor(int systemColor) {
        this.systemColor = systemColor;
    }

    /**
     * This is the image color used in the using state when the load type is
     * "LOADING_FROM_CONNECT_CENTER".
     */
    public void setSystemColor4controlCenter(int systemColor4controlCenter) {
        this.systemColor4controlCenter = systemColor4controlCenter;
    }

    public float getImgAlpha() {
        return imgAlpha;
    }

    public int getImgColor() {
        return imgColor;
    }

    public float getTitleAlpha() {
        return titleAlpha;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public float getSubtitleAlpha() {
        return subtitleAlpha;
    }

    public int getSubtitleColor() {
        return subtitleColor;
    }

    public float getIndicatorAlpha() {
        return indicatorAlpha;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public float getBgAlpha() {
        return bgAlpha;
    }

    public int getBgColor() {
        return bgColor;
    }

    public float getMidBgAlpha() {
        return midBgAlpha;
    }

    public int getMidBgColor() {
        return midBgColor;
    }

    public float getHeaderAlpha() {
        return headerAlpha;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public float getFooterAlpha() {
        return footerAlpha;
    }

    public int getFooterColor() {
        return footerColor;
    }

    public int getSystemColor() {
        return systemColor;
    }

    public int getSystemColor4controlCenter() {
        return systemColor4controlCenter;
    }

    /**
     * Prints all eighteen values, so the match log in CardStateRoller shows exactly which preset
     * was chosen.
     */
    @Override
    public String toString() {
        return "BaseCardAppearance{" + "imgAlpha=" + imgAlpha + ", imgColor=" + imgColor
                + ", titleAlpha=" + titleAlpha + ", titleColor=" + titleColor + ", subtitleAlpha="
                + subtitleAlpha + ", subtitleColor=" + subtitleColor + ", indicatorAlpha="
                + indicatorAlpha + ", indicatorColor=" + indicatorColor + ", bgAlpha=" + bgAlpha
                + ", bgColor=" + bgColor + ", midBgAlpha=" + midBgAlpha + ", midBgColor="
                + midBgColor + ", headerAlpha=" + headerAlpha + ", headerColor=" + headerColor
                + ", footerAlpha=" + footerAlpha + ", footerColor=" + footerColor
                + ", systemColor=" + systemColor + ", systemColor4controlCenter="
                + systemColor4controlCenter + '}';
    }
}
