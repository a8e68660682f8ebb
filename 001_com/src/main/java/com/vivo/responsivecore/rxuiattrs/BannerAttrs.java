/*
 * Mutable holder for a banner's XML settings, filled field by field through its setters by
 * ResponseAttrParser and then attached to ResponseAttrs with setResponsiveListener. The fields are
 * public, so they can be read or written directly as well as through the accessors. Nothing is
 * validated, and every value is stored exactly as given. Several int fields hold resource IDs
 * rather than pixel sizes, with -1 or 0 meaning the attribute was absent. toString renders most of
 * the fields as one brace-wrapped line.
 */
package com.vivo.responsivecore.rxuiattrs;

public class BannerAttrs {
    public boolean bannerAdapt;
    /**
     * The parser stores -1 here when the attribute is absent, so a negative value means not given.
     * Because the field is a float, a value such as 1.5 is kept.
     */
    public float bannerItemNum;
    /**
     * bannerWidth, bannerHeight, dotWidth and dotHeight receive resource IDs from the parser
     * (getResourceId or getAttributeResourceValue), not pixels. Each is -1 when the attribute is
     * missing or is not a reference, so it must be resolved through Resources before it is used as
     * a size.
     */
    public int bannerWidth;
    public int bannerHeight;
    /**
     * Also a resource ID, but the parser's default here is 0 rather than -1. dotMargin follows the
     * same rule.
     */
    public int bannerItemMargin;
    /**
     * The parser stores -1 when the attribute is not set. dotsCount and loopDuration use the same
     * -1 default.
     */
    public int defaultType;
    public boolean showDots;
    public int dotsCount;
    /**
     * Resource references for the focused and the normal dot. Both are -1 when absent.
     */
    public int focusDotRef;
    public int normalDotRef;
    public int dotMargin;
    public int dotWidth;
    public int dotHeight;
    public boolean autoLoop;
    public int loopDuration;

    public void setBannerItemNum(float bannerItemNum) {
        this.bannerItemNum = bannerItemNum;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void setBannerAdapt(boolean bannerAdapt) {
        this.bannerAdapt = bannerAdapt;
    }

    public boolean isBannerAdapt() {
        return bannerAdapt;
    }

    public float getBannerItemNum() {
        return bannerItemNum;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setShowDots(boolean showDots) {
        this.showDots = showDots;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
    }

    public void setBannerItemMargin(int bannerItemMargin) {
        this.bannerItemMargin = bannerItemMargin;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    public int getBannerItemMargin() {
        return bannerItemMargin;
    }

    public void setDotsCount(int dotsCount) {
        this.dotsCount = dotsCount;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public void setFocusDotRef(int focusDotRef) {
        this.focusDotRef = focusDotRef;
    }

    public boolean isShowDots() {
        return showDots;
    }

    public void setNormalDotRef(int normalDotRef) {
        this.normalDotRef = normalDotRef;
    }

    public int getDotsCount() {
        return dotsCount;
    }

    public void setDotMargin(int dotMargin) {
        this.dotMargin = dotMargin;
    }

    public int getFocusDotRef() {
        return focusDotRef;
    }

    public void setDotWidth(int dotWidth) {
        this.dotWidth = dotWidth;
    }

    public int getNormalDotRef() {
        return normalDotRef;
    }

    public void setDotHeight(int dotHeight) {
        this.dotHeight = dotHeight;
    }

    public int getDotMargin() {
        return dotMargin;
    }

    public void setLoopDuration(int loopDuration) {
        this.loopDuration = loopDuration;
    }

    public int getDotWidth() {
        return dotWidth;
    }

    public int getDotHeight() {
        return dotHeight;
    }

    public boolean isAutoLoop() {
        return autoLoop;
    }

    public int getLoopDuration() {
        return loopDuration;
    }

    @Override
    public String toString() {
        // StringBuffer.toString copies the characters, so clearing the buffer afterwards leaves
        // str intact. bannerItemMargin is not part of the output. Example: a default-constructed
        // instance prints {isBannerAdapt=false,bannerItemNum=0.0,bannerWidth=0,...}.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("isBannerAdapt=" + bannerAdapt);
        buffer.append(",bannerItemNum=" + bannerItemNum);
        buffer.append(",bannerWidth=" + bannerWidth);
        buffer.append(",bannerHeight=" + bannerHeight);
        buffer.append(",type=" + defaultType);
        buffer.append(",isShowDots=" + showDots);
        buffer.append(",dotsCounts=" + dotsCount);
        buffer.append(",focusDotRef=" + focusDotRef);
        buffer.append(",normalDotRef=" + normalDotRef);
        buffer.append(",dotMargin=" + dotMargin);
        buffer.append(",dotWidth=" + dotWidth);
        buffer.append(",dotHeight=" + dotHeight);
        buffer.append(",isAutoLoop=" + autoLoop);
        buffer.append(",loopDuration=" + loopDuration);
        buffer.append("}");
        String str = buffer.toString();
        buffer.setLength(0);
        return str;
    }
}
