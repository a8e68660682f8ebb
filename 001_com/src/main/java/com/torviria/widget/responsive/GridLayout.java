/*
 * Holds one responsive grid configuration and the item widths derived from it. Margins and gutter
 * are in dp and the window width is in px, so each calculate method converts dp through
 * GridSystem.dp2Px before dividing the remaining width by the column count. The constructor runs
 * both calculations, so a new instance already has both widths. The card flag only changes what
 * the getters return: item width and margins switch to their card counterparts, and setGridMargins
 * then writes cardMargins instead. The setters for sum, space and margins store values without
 * recalculating.
 */
package com.torviria.widget.responsive;

import com.torviria.core.utils.VLogUtils;

public class GridLayout {

    private int layout = GridSystem.LAYOUT.SMALL;
    private int windowWidth;
    private int maxWindowWidth;
    private int gridSum;
    private int gridSpace;
    private int gridMargins;
    private int gridItemWidth;
    private int gridCardItemWidth;
    private int cardMargins;
    private boolean isCard;

    /**
     * Arguments are the window width in px, the layout code, the max width, the column count, the
     * gutter in dp, the margin in dp and the card margin in dp. The sum must not be 0, since both
     * calculations divide by it.
     */
    public GridLayout(int windowWidth, int layout, int maxWidth, int sum, int space, int margins, int cardMargins) {
        this.windowWidth = windowWidth;
        this.layout = layout;
        maxWindowWidth = maxWidth;
        gridSum = sum;
        gridSpace = space;
        gridMargins = margins;
        this.cardMargins = cardMargins;
        calculateGridItemWidth(this.windowWidth);
        calculateGridCardItemWidth(this.windowWidth);
    }

    /**
     * 根据窗口和栅格系统计算控件宽度
     */
    public int calculateGridItemWidth(int pWidth) {
        // Example at density 3 with the SMALL values: 1080 - 72*2 = 936, minus 24*3 for the three
        // gutters = 864, divided by 4 columns gives 216 px. Integer division drops any remainder,
        // and margins wider than the window give a negative width.
        windowWidth = pWidth;
        // 减去边距
        int blankSpace = (windowWidth - GridSystem.dp2Px(gridMargins) * 2);
        // 减去间隙
        int blankSpaceL = blankSpace - GridSystem.dp2Px(gridSpace) * (gridSum - 1);
        gridItemWidth = blankSpaceL / gridSum;

        VLogUtils.i("calculateGridItemWidth " + toString());
        return gridItemWidth;
    }

    /**
     * 根据窗口和栅格系统计算控件卡片宽度
     */
    public int calculateGridCardItemWidth(int pWidth) {
        // Same steps with cardMargins instead of gridMargins: at density 3 and cardMargins 20,
        // 1080 - 120 - 72 = 888, divided by 4 gives 222 px. Both calculate methods overwrite
        // windowWidth with the width passed in.
        windowWidth = pWidth;
        // 减去边距
        int blankSpace = windowWidth - GridSystem.dp2Px(cardMargins) * 2;
        // 减去间隙
        int blankSpaceL = blankSpace - GridSystem.dp2Px(gridSpace) * (gridSum - 1);
        gridCardItemWidth = blankSpaceL / gridSum;

        VLogUtils.i("calculateGridCardItemWidth " + toString());
        return gridCardItemWidth;
    }

    public GridLayout setCard(boolean isCard) {
        this.isCard = isCard;
        return this;
    }

    public int getGridItemWidth() {
        // 如果是卡片视图，支持卡片样式
        if (isCard) {
            return getGridCardItemWidth();
        }

        return gridItemWidth;
    }

    public int getGridCardItemWidth() {
        return gridCardItemWidth;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getMaxWindowWidth() {
        return maxWindowWidth;
    }

    public GridLayout setMaxWindowWidth(int maxWidth) {
        maxWindowWidth = maxWidth;
        return this;
    }


    public int getGridSum() {
        return gridSum;
    }

    /**
     * Call calculateGridItemWidth and calculateGridCardItemWidth afterwards; until then the stored
     * widths still reflect the old sum.
     */
    public GridLayout setGridSum(int sum) {
        gridSum = sum;
        return this;
    }

    public int getGridSpace() {
        return gridSpace;
    }

    public GridLayout setGridSpace(int space) {
        gridSpace = space;
        return this;
    }

    public int getGridMargins() {
        // 如果是卡片视图，支持卡片样式
        if (isCard) {
            return getCardMargins();
        }
        return gridMargins;
    }

    public GridLayout setGridMargins(int margins) {
        // 如果是卡片视图，支持卡片样式
        if (isCard) {
            return setCardMargins(margins);
        }
        gridMargins = margins;
        return this;
    }

    public int getCardMargins() {
        return cardMargins;
    }

    public GridLayout setCardMargins(int margins) {
        cardMargins = margins;
        return this;
    }

    public int getLayout() {
        return layout;
    }

    public GridLayout setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GridLayout{");
        sb.append("layout=").append(layout);
        sb.append(", width=").append(maxWindowWidth);
        sb.append(", sum=").append(gridSum);
        sb.append(", space=").append(gridSpace);
        sb.append(", margins=").append(gridMargins);
        sb.append(", cardMargins=").append(cardMargins);
        sb.append(", itemWidth=").append(gridItemWidth);
        sb.append(", cardItemWidth=").append(gridCardItemWidth);
        sb.append(", card=").append(isCard);
        sb.append('}');
        return sb.toString();
    }
}
