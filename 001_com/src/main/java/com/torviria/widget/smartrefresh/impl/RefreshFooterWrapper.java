/*
 * Adapts any existing view into a refresh footer by handing it to SimpleComponent's wrapping
 * constructor; it adds no behavior of its own.
 */
package com.torviria.widget.smartrefresh.impl;

import android.annotation.SuppressLint;
import android.view.View;

import com.torviria.widget.smartrefresh.a.RefreshFooter;
import com.torviria.widget.smartrefresh.simple.SimpleComponent;

@SuppressLint("ViewConstructor")
public class RefreshFooterWrapper extends SimpleComponent implements RefreshFooter {
    
    public RefreshFooterWrapper(View wrapperView) {
        super(wrapperView);
    }
}
