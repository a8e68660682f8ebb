/*
 * List row for a collect list with a check mark, icon, main and sub text, and a divider. It is
 * built on the base list item, so it also draws the edit control. Its own public methods change
 * only the visibility of the check mark and the divider.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vhome.R;

public class CollectListItem extends BaseListItemLayout {
    private Context mContext = null;
    private ImageView mCheckView = null;
    private ImageView mIconView = null;
    private TextView mMainView = null;
    private TextView mSubView = null;
    private View mDividerView = null;

    /**
     * This is the only constructor, so the row is always built with an attribute set, as when
     * inflated from XML.
     */
    public CollectListItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        mContext = context;
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.collect_list_item, this);
        mCheckView = findViewById(R.id.check_iv);
        mIconView = findViewById(R.id.icon_iv);
        mMainView = findViewById(R.id.main_tv);
        mSubView = findViewById(R.id.sub_tv);
        mDividerView = findViewById(R.id.divider);
    }

    /**
     * Takes a View visibility constant; a view missing from the layout is skipped.
     */
    public void setCheckVisible(int visibility) {
        if (mCheckView != null) {
            mCheckView.setVisibility(visibility);
        }
    }

    public void setDividerVisible(int visibility) {
        if (mDividerView != null) {
            mDividerView.setVisibility(visibility);
        }
    }

}
