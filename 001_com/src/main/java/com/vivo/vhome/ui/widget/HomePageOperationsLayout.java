/*
 * Frame that inflates the home-page operation layout into itself and keeps a reference to its
 * operation container, adding no behaviour of its own.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.vhome.R;

public class HomePageOperationsLayout extends FrameLayout {

    private LinearLayout operationContainer;

    public HomePageOperationsLayout(Context context) {
        // Calls super directly rather than chaining to the other constructor, so each constructor
        // runs setupViews exactly once.
        super(context, null);
        setupViews(context);
    }

    public HomePageOperationsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }


    private void setupViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.home_page_operation_layout, this);
        operationContainer = (LinearLayout) findViewById(R.id.operation_container);

    }
}
