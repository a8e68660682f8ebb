/*
 * A ConstraintLayout that acts as a full GridContainer by returning a GridDelegate from
 * getGridContainer, so every grid method reaches that delegate through the interface defaults. The
 * delegate is built at the end of construction from the same context, attributes and style
 * arguments. Each configuration change goes to the layout first and then to the delegate.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class VGridConstraintLayout extends ConstraintLayout implements DelegatingGridContainer {
    /**
     * Assigned once in the four-argument constructor and returned by getGridContainer.
     */
    private GridDelegate gridDelegate;

    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.gridDelegate.onConfigurationChanged(newConfig);
    }

    public VGridConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors pass 0 for any style argument they do not take.
     */
    public VGridConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.gridDelegate = new GridDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer
    public GridContainer getGridContainer() {
        return this.gridDelegate;
    }
}
