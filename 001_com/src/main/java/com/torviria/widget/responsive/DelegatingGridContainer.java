/*
 * Gives every GridContainer method a default body that passes the call unchanged to
 * getGridContainer(). A view class then only has to return its delegate to act as a full
 * GridContainer. The VGrid layouts rely on these defaults, while VRecyclerView overrides each one
 * with the same forwarding.
 */
package com.torviria.widget.responsive;

public interface DelegatingGridContainer extends GridContainer {
    /**
     * Setters keep no copy in the implementing view and getters read straight from the delegate,
     * so the delegate holds all grid state.
     */
    @Override
    default void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    @Override
    default void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    @Override
    default void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    default int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    default void setCustomDefaultIndent(int customDefaultIndent) {
        getGridContainer().setCustomDefaultIndent(customDefaultIndent);
    }

    @Override
    default int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    default void setIndentType(int type) {
        getGridContainer().setIndentType(type);
    }

    @Override
    default int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    default void setOffset(int indentOffset) {
        getGridContainer().setOffset(indentOffset);
    }

    @Override
    default void setCardStyle(boolean isCard) {
        getGridContainer().setCardStyle(isCard);
    }

    @Override
    default void setFoldPageMargin(int pageMargin) {
        getGridContainer().setFoldPageMargin(pageMargin);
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
    default void setGridIndentListener(GridIndentListener listener) {
        getGridContainer().setGridIndentListener(listener);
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
    default boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override
    default void setCustomResponsiveState(ResponsiveState2 responsiveState) {
        getGridContainer().setCustomResponsiveState(responsiveState);
    }

    /**
     * Must return a non-null object other than the implementing view itself; returning this would
     * make each default method call itself again until the stack overflows.
     */
    GridContainer getGridContainer();
}
