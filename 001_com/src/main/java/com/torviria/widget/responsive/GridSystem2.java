/*
 * Holds one grid preset, with space and margins in dp, and computes pixel item widths for a screen
 * width, once with the plain margins and once with the card margins. The constructor fills both
 * widths. The setters only store values and return this for chaining, so calculateItemWidth or
 * calculateCardItemWidth must be called again before the cached widths reflect a change.
 */
package com.torviria.widget.responsive;

public class GridSystem2 {
    private boolean cardEnabled;
    private int layout = 2;
    private int screenWidth;
    private int width;
    private int columnCount;
    private int space;
    private int margins;
    private int cardMargins;
    private int itemWidth;
    private int cardItemWidth;

    /**
     * screenWidth is in pixels; space, margins and cardMargins are dp values converted by
     * GridSystemFactory.dpToPx, and width does not enter either calculation.
     */
    public GridSystem2(int screenWidth, int layout, int width, int columnCount, int space, int margins, int cardMargins) {
        this.screenWidth = screenWidth;
        this.layout = layout;
        this.width = width;
        this.columnCount = columnCount;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;
        calculateItemWidth(this.screenWidth);
        calculateCardItemWidth(this.screenWidth);
    }

    public int calculateItemWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        // Example at density 3: 1080 px wide, margins 24 dp = 72 px a side, space 8 dp = 24 px, 4
        // columns gives 1080 - 144 - 3 * 24 = 864, and 864 / 4 = 216 px. Integer division drops
        // any remainder, and a columnCount of 0 throws ArithmeticException.
        this.itemWidth = (this.screenWidth - (GridSystemFactory.dpToPx(this.margins) * 2)) - (GridSystemFactory.dpToPx(getSpace()) * (this.columnCount - 1));
        int i = this.itemWidth;
        int i2 = this.columnCount;
        this.itemWidth = i / i2;
        ResponsiveLog.logWithCaller("calculateGridItemWidth " + toString());
        return this.itemWidth;
    }

    public int calculateCardItemWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        // Same formula with cardMargins: 20 dp = 60 px a side gives (1080 - 120 - 72) / 4 = 222
        // px.
        this.cardItemWidth = (this.screenWidth - (GridSystemFactory.dpToPx(getCardMargins()) * 2)) - (GridSystemFactory.dpToPx(getSpace()) * (this.columnCount - 1));
        int i = this.cardItemWidth;
        int i2 = this.columnCount;
        this.cardItemWidth = i / i2;
        ResponsiveLog.logWithCaller("calculateGridCardItemWidth " + toString());
        return this.cardItemWidth;
    }

    public GridSystem2 setCard(boolean isCard) {
        this.cardEnabled = isCard;
        return this;
    }

    public GridSystem2 setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    /**
     * The sum label prints columnCount, and the widths shown are the cached results of the last
     * calculations.
     */
    public String toString() {
        return new StringBuffer("GridLayout{").append("layout=").append(this.layout).append(", width=").append(this.width).append(", sum=").append(this.columnCount).append(", space=").append(this.space).append(", margins=").append(this.margins).append(", cardMargins=").append(this.cardMargins).append(", itemWidth=").append(this.itemWidth).append(", cardItemWidth=").append(this.cardItemWidth).append(", card=").append(this.cardEnabled).append('}').toString();
    }

    public GridSystem2 setWidth(int width) {
        this.width = width;
        return this;
    }

    public GridSystem2 setColumnCount(int sum) {
        this.columnCount = sum;
        return this;
    }

    public int getSpace() {
        return this.space;
    }

    public GridSystem2 setSpace(int space) {
        this.space = space;
        return this;
    }

    /**
     * In card mode this reports cardMargins, but calculateItemWidth always reads the plain margins
     * field directly.
     */
    public int getMargins() {
        if (this.cardEnabled) {
            return getCardMargins();
        }
        return this.margins;
    }

    /**
     * In card mode the value goes to cardMargins and the plain margins stay as they were.
     */
    public GridSystem2 setMargins(int margins) {
        if (this.cardEnabled) {
            return setCardMargins(margins);
        }
        this.margins = margins;
        return this;
    }

    public int getCardMargins() {
        return this.cardMargins;
    }

    public GridSystem2 setCardMargins(int cardMargins) {
        this.cardMargins = cardMargins;
        return this;
    }

    public int getLayout() {
        return this.layout;
    }

    public GridSystem2 setLayout(int layout) {
        this.layout = layout;
        return this;
    }
}
