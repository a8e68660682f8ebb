/*
 * Adapts any existing view into a refresh header through SimpleComponent's wrapping constructor,
 * so a plain view can fill the header role unchanged.
 */
package com.torviria.widget.smartrefresh.impl;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.a.RefreshHeader;
import com.torviria.widget.smartrefresh.simple.SimpleComponent;

@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends SimpleComponent implements RefreshHeader {


    public RefreshHeaderWrapper(@NonNull View wrapperView) {
        super(wrapperView);
    }
}
