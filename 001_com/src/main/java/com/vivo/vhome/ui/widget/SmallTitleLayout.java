/*
 * A non-interactive section heading that inflates a title and divider layout into itself. It fills
 * the title from a layout attribute when one is given, and callers can later change the text or
 * hide the divider.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

/**
 * 自定义二级标题布局类
 *
 */

public class SmallTitleLayout extends RelativeLayout {
    private Context context = null;
    private TextView titleView = null;
    private String title;
    private View dividerView = null;

    public SmallTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read first because initViews hands the title to setTitle.
        readAttributes(context, attrs);
        setContext(context);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SmallTitleLayout);
        // Entry 0 of the SmallTitleLayout styleable gives the title; it is null when the attribute
        // is absent.
        title = a.getString(0);
        a.recycle();
    }

    private void setContext(Context context) {
        this.context = context;
        // A heading is not a control, so it is made neither focusable nor clickable.
        setFocusable(false);
        setClickable(false);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.small_title_layout, this);
        titleView = (TextView) findViewById(R.id.title_tv);

        // An absent or empty attribute leaves the text from the inflated layout unchanged.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        dividerView = findViewById(R.id.divider);
    }

    public void setTitle(String titleStr) {
        if (titleView != null) {
            titleView.setText(titleStr);
        }
    }

    public void setDividerVisible(int visibility) {
        if (dividerView != null) {
            dividerView.setVisibility(visibility);
        }
    }

}
