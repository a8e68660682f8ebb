/*
 * Row of five SelectViews taken from its own layout and kept in a list whose index matches the id
 * suffix 0 to 4. setSelectPosition selects one entry and clears the rest.
 */
package com.vivo.rxui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vivo.libresponsive.R;

import java.util.ArrayList;

public class SelectViewBar extends LinearLayout {

    public ArrayList<SelectView> views = new ArrayList<>();

    public SelectViewBar(Context context) {
        super(context);
        initViews(context);
    }

    public SelectViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SelectViewBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SelectViewBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.select_bar_layout, this, true);
        // Insertion order fixes each view's position, which setSelectPosition compares against.
        views.add((SelectView) findViewById(R.id.select_view_0));
        views.add((SelectView) findViewById(R.id.select_view_1));
        views.add((SelectView) findViewById(R.id.select_view_2));
        views.add((SelectView) findViewById(R.id.select_view_3));
        views.add((SelectView) findViewById(R.id.select_view_4));
    }

    public void setSelectPosition(int position) {
        for (int i = 0; i < views.size(); i++) {
            // Every entry is set on each call, so a position outside 0 to 4, such as -1, clears
            // the whole bar.
            views.get(i).setSelected(i == position);
        }
    }

}
