/*
 * Caps a ListView's measured height at a pixel limit. Every constructor reads that limit from a
 * dimension resource, and the setter can change it. onMeasure then swaps the parent's height spec
 * for AT_MOST of that limit.
 */
package com.vivo.agentsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.vivo.agentsdk.R;

@SuppressWarnings("unused")
public class MaxHeightListView extends ListView {
    private int listViewHeight;

    public MaxHeightListView(Context context) {
        super(context);
        // getDimension returns the size in pixels as a float, and the cast truncates it.
        listViewHeight = (int) context.getResources().getDimension(
                R.dimen.float_select_card_max_height);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listViewHeight = (int) context.getResources().getDimension(
                R.dimen.float_select_card_max_height);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listViewHeight = (int) context.getResources().getDimension(
                R.dimen.float_select_card_max_height);
    }

    public int getListViewHeight() {
        return listViewHeight;
    }

    public void setListViewHeight(int height) {
        this.listViewHeight = height;
    }

    // 重写该方法，达到重置ListView高度的目的
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any negative limit turns the cap off and keeps the parent's spec, while 0 is still a
        // cap. With a limit of 400, a taller list measures at most 400 and a shorter one keeps its
        // content height.
        if (listViewHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
