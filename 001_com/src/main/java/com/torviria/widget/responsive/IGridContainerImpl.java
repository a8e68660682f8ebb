/*
 * Lets a class implement IGridContainer by supplying one object. Every default method passes its
 * call and arguments unchanged to getGridContainer() and returns that object's result, so the
 * implementer keeps no grid state of its own. getGridContainer is called afresh on every forwarded
 * call, so changing what it returns redirects all later calls. A value set through one delegate is
 * only read back while that same delegate is still returned.
 */
package com.torviria.widget.responsive;

import android.view.View;

/**
 * 栅格窗口接口
 */
public interface IGridContainerImpl extends IGridContainer {

    /**
     * Must return a non-null object other than this. Null makes every default method throw
     * NullPointerException, and returning this without overriding the defaults makes each method
     * call itself until the stack overflows.
     */
    IGridContainer getGridContainer();

    @Override
    default boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    @Override
    default void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    @Override
    default boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    /**
     * 设置分屏状态
     */
    @Override
    default void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    /**
     * 设置左分屏
     */
    @Override
    default void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    default boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    /**
     * 自定义留白
     */
    @Override
    default int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    default void setCustomDefaultIndent(int customDefaultIndent) {
        getGridContainer().setCustomDefaultIndent(customDefaultIndent);
    }

    /**
     * 留白类型
     */
    @Override
    default int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    default void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    /**
     * 留白偏移量，支持split
     */
    @Override
    default int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    default void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    @Override
    default void setCardStyle(boolean cardStyle) {
        // 是否是卡片
        getGridContainer().setCardStyle(cardStyle);
    }

    @Override
    default boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    /**
     * 设置折叠情况下 页面边距
     *
     * @param pPageMargin 如果为常量为{@link #PAGE_MARGIN_20}等
     */
    @Override
    default void setFoldPageMargin(int pPageMargin) {
        getGridContainer().setFoldPageMargin(pPageMargin);
    }


    @Override
    default int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }


    @Override
    default int getGridIndent() {
        return getGridContainer().getGridIndent();
    }


    @Override
    default void setGridIndentListener(IGridChangeListener listener) {
        getGridContainer().setGridIndentListener(listener);
    }


    /**
     * The two refreshViewIndent overloads forward separately, so the delegate alone decides what
     * the form without a view refreshes.
     */
    @Override
    default void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }


    @Override
    default void refreshViewIndent() {
        getGridContainer().refreshViewIndent();
    }


    @Override
    default ResponsiveState2 getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    @Override
    default BaseStateManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override
    default void resetIndent() {
        getGridContainer().resetIndent();
    }

    @Override
    default boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

}
