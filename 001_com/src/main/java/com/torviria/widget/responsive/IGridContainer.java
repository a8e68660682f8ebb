/*
 * Declares the contract of a container that indents its content to the responsive grid. It has
 * getter and setter pairs for split-screen state and side, card style, indent type, custom indent,
 * offset and fold page margin, plus a listener for indent changes, refresh and reset calls, and
 * access to the ResponsiveState2 and BaseStateManager behind it.
 */
package com.torviria.widget.responsive;

import android.view.View;

/**
 * 栅格窗口接口
 */
public interface IGridContainer {
    /**
     * These indent-type constants share the values 0 and 1 with PAGE_MARGIN_20 and PAGE_MARGIN_24,
     * so a bare int does not show which set it belongs to.
     */
    int PADDING_INDENT = 0;

    int MARGIN_INDENT = 1;
    /**
     * 折叠样式切边距 20dp
     */
    int PAGE_MARGIN_20 = 0;
    /**
     * 折叠样式切边距 24dp
     */
    int PAGE_MARGIN_24 = 1;

    boolean isGridIndent();

    void setGridIndent(boolean gridIndent);

    boolean isSplitScreen();

    /**
     * 设置分屏状态
     */
    void setSplitScreen(boolean splitScreen);

    /**
     * 设置左分屏
     */
    void setLeftSplitScreen(boolean leftSplitScreen);

    boolean isLeftSplitScreen();

    /**
     * 自定义留白
     */
    int getCustomDefaultIndent();

    void setCustomDefaultIndent(int customDefaultIndent);

    /**
     * 留白类型
     */
    int getIndentType();

    void setIndentType(int pIndentType);

    /**
     * 留白偏移量，支持split
     */
    int getOffset();

    void setOffset(int offset);

    void setCardStyle(boolean cardStyle);

    boolean isCardStyle();

    /**
     * 设置折叠情况下 页面边距
     *
     * @param pPageMargin 如果为常量为{@link #PAGE_MARGIN_20}等
     */
    void setFoldPageMargin(int pPageMargin);


    int getFoldPageMargin();


    int getGridIndent();


    void setGridIndentListener(IGridChangeListener listener);


    void refreshViewIndent(View view);


    void refreshViewIndent();


    ResponsiveState2 getResponsiveState();

    BaseStateManager getBaseStateManager();

    void resetIndent();

    boolean isSystemIndentSupport();
}
