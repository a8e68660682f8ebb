/*
 * List row with a primary line and an optional summary line that can carry a start or end icon,
 * built on the base list item. It is made non-focusable and non-clickable before its layout is
 * inflated. It overrides getPrimaryView to return its primary text view.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vivo.vhome.R;

public class CastSceenLayout extends BaseListItemLayout {
    private Context mContext = null;
    private TextView mPrimaryView = null;
    private TextView mSummaryView = null;

    public CastSceenLayout(Context context) {
        this(context, null);
    }

    public CastSceenLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        mContext = context;
        // The row itself takes neither focus nor clicks.
        setFocusable(false);
        setClickable(false);
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.cast_screen_item, this);
        mPrimaryView = findViewById(R.id.item_primary_tv);
        mSummaryView = findViewById(R.id.item_summary_tv);
    }

    @Override
    public TextView getPrimaryView() {
        return mPrimaryView;
    }

    public void setPrimary(String text) {
        if (mPrimaryView != null) {
            mPrimaryView.setText(text);
        }
    }

    public void setSummary(String text) {
        if (mSummaryView != null) {
            mSummaryView.setText(text);
            // Setting text also makes the summary visible; setSummaryVisible can hide it again.
            mSummaryView.setVisibility(VISIBLE);
        }
    }

    public void setSummaryDrawable(Drawable drawable) {
        if (mSummaryView != null) {
            // Each call sets all four drawable slots, so a start icon here clears any end icon set
            // earlier, and the reverse.
            mSummaryView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null,null);
        }
    }

    public void setSummaryDrawableEnd(Drawable drawable) {
        if (mSummaryView != null) {
            mSummaryView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setSummaryVisible(int visible) {
        if (mSummaryView != null) {
            mSummaryView.setVisibility(visible);
        }
    }

}
