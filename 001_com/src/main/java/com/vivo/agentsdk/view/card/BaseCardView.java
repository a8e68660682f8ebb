/*
 * A LinearLayout base class for card views: subclasses override bindViews to cache their child
 * views after XML inflation, and bindData to fill those views from card data. The ViewGroup
 * constructor instead inflates a given layout and adds it to this view as its child.
 * setChildClickable can stop touches from reaching the children.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.agentsdk.model.carddata.BaseCardData;

public class BaseCardView extends LinearLayout implements CardBindable {

    protected int layoutId;
    protected Context context;
    protected View inflatedView;
    private boolean childClickable = true;

    public BaseCardView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public BaseCardView(Context context, ViewGroup viewGroup, int childLayoutId) {
        super(context);
        this.context = context;
        this.layoutId = childLayoutId;
        // Passing the parent with attachToRoot false gives the child the parent's layout params
        // while adding it to this card. onFinishInflate, and so bindViews, is not called on this
        // path.
        inflatedView = LayoutInflater.from(this.context).inflate(layoutId, viewGroup, false);
        this.addView(inflatedView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childClickable;
    }

    public void setChildClickable(boolean clickable) {
        childClickable = clickable;
    }

    @Override
    public void bindData(BaseCardData cardData) {
    }

    public void bindViews() {
    }
}
