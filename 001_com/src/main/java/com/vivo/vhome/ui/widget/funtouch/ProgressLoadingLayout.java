/*
 * Builds a loading row inflated from a layout into this RelativeLayout and exposes only its name
 * text: setText shows the caller's text, and showLoading shows the progress_loading string.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class ProgressLoadingLayout extends RelativeLayout {

    private Context context = null;
    private TextView nameView = null;

    public ProgressLoadingLayout(Context context) {
        this(context, null);
    }

    public ProgressLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initViews, which inflates with it.
        init(context);
        initViews();
    }

    private void init(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.funtouch_progress_loading_layout, this);

        nameView = findViewById(R.id.name_tv);
    }

    public void setText(String text) {
        // If the layout has no name_tv, both setters do nothing.
        if (nameView != null) {
            nameView.setText(text);
        }
    }

    public void showLoading() {
        if (nameView != null) {
            nameView.setText(context.getString(R.string.progress_loading));
        }
    }
}
