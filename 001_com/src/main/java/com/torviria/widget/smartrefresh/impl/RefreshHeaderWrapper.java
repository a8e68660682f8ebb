package com.torviria.widget.smartrefresh.impl;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.a.g_2;
import com.torviria.widget.smartrefresh.simple.SimpleComponent;

@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends SimpleComponent implements g_2 {


    /**
     * Adapts an arbitrary view so it can be used wherever a RefreshHeader is expected.
     */
    public RefreshHeaderWrapper(@NonNull View wrapperView) {
        super(wrapperView);
    }
}
