/*
 * Container that inflates its own layout and keeps references to two SelectViewBar children, one
 * on the left and one at the bottom, found by id after inflation.
 */
package com.vivo.rxui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.vivo.libresponsive.R;

import java.util.ArrayList;

public class SelectContentView extends RelativeLayout {

    public FragmentManager fragmentManager;
    public ArrayList<Object> items = new ArrayList<>();
    public SelectViewBar leftViewBar;
    public SelectViewBar bottomViewBar;

    public SelectContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SelectContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        // attachToRoot is true, so the inflated tree becomes this view's children and the
        // findViewById calls below can reach them; a missing id leaves the field null.
        LayoutInflater.from(context).inflate(R.layout.select_content_layout, this, true);
        leftViewBar = (SelectViewBar) findViewById(R.id.left_view_bar);
        bottomViewBar = (SelectViewBar) findViewById(R.id.bottom_view_bar);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

}
