/*
 * Implements ScrollbarIndentHelper by wrapping a GridDelegate built over the host with the
 * scrollbar indent style and registered as responsive at construction. Configuration, grid-indent
 * and card-style changes are passed to it unchanged.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.torviria.widget.responsive.GridDelegate;

public class FuntouchIndentHelper implements ScrollbarIndentHelper {

    private GridDelegate indentLayout;

    public FuntouchIndentHelper(View host, Context context) {
        indentLayout = new GridDelegate(host, context, null, 0,
                R.style.Torviria_VScrollbar_Indent);
        indentLayout.registerResponsive();
    }

    /**
     * Overrides the interface default, which would do nothing here because this class leaves
     * getIndentHelper returning null.
     */
    @Override
    public void onConfigurationChanged2(Configuration newConfig) {
        indentLayout.onConfigurationChanged(newConfig);
    }

    @Override
    public void setGridIndent(boolean isGridIndent) {
        indentLayout.setGridIndent(isGridIndent);
    }


    @Override
    public void setCardStyle(boolean cardStyle) {
        indentLayout.setCardStyle(cardStyle);
    }
}
