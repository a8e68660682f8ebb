/*
 * Contract for a view's grid settings. It covers card style, whether indenting is on, with its
 * type, offset and custom default, the fold page margin, the split-screen flags and an indent
 * listener. It also gives read access to the responsive state and its BaseStateManager.
 */
package com.torviria.widget.responsive;

public interface GridContainer {
    BaseStateManager getBaseStateManager();

    int getCustomDefaultIndent();

    int getFoldPageMargin();

    int getGridIndent();

    int getIndentType();

    int getOffset();

    ResponsiveState2 getResponsiveState();

    boolean isSplitScreen();

    void setCardStyle(boolean isCard);

    void setCustomDefaultIndent(int customDefaultIndent);

    void setCustomResponsiveState(ResponsiveState2 responsiveState);

    void setFoldPageMargin(int foldPageMargin);

    void setGridIndent(boolean gridIndent);

    void setGridIndentListener(GridIndentListener listener);

    void setIndentType(int indentType);

    void setLeftSplitScreen(boolean leftSplitScreen);

    void setOffset(int offset);

    void setSplitScreen(boolean splitScreen);
}
