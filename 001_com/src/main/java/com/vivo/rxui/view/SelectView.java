/*
 * One selectable entry made of a title and an icon, inflated from its own layout. Every
 * constructor inflates at once, so setTitle and setIcon work right after construction. Selection
 * is copied onto both children so their selected-state styling follows the entry.
 */
package com.vivo.rxui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils2;

public class SelectView extends LinearLayout {

    public TextView titleView;
    public ImageView iconView;

    public SelectView(Context context) {
        super(context);
        initViews(context);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.select_view_layout, this, true);
        titleView = (TextView) findViewById(R.id.select_title);
        iconView = (ImageView) findViewById(R.id.select_icon);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Logs the new state with this instance's hash code to tell entries apart; it is visible
        // only when debug logging is on.
        LogUtils2.debugLog("SelectView", selected + "============" + this.hashCode());
        // Setting each child explicitly keeps the title and icon in step with the entry itself.
        titleView.setSelected(selected);
        iconView.setSelected(selected);
    }
}
