/*
 * A LinearLayout that acts as a full GridContainer by returning a GridDelegate from
 * getGridContainer, so every grid method reaches that delegate through the interface defaults. The
 * delegate is created last in construction from the same context, attributes and style arguments.
 * Each configuration change is handled by the layout and then passed to the delegate.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VGridLinearLayout extends LinearLayout implements DelegatingGridContainer {
    private GridDelegate gridDelegate;

    @Override // android.widget.LinearLayout, android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.gridDelegate.onConfigurationChanged(newConfig);
    }

    public VGridLinearLayout(Context context) {
        // Null attributes and zero style arguments flow down the chain to the four-argument
        // constructor.
        this(context, null);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Built after the LinearLayout itself, and the only object getGridContainer returns.
        this.gridDelegate = new GridDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer
    public GridContainer getGridContainer() {
        return this.gridDelegate;
    }
}
