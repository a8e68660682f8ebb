/*
 * A list row for XML layouts that reuses the shared device row layout. It hides that layout's icon
 * and shows its condition image in the icon's place. Setters fill the main, secondary and summary
 * texts, the right-hand image and the divider. Each setter is skipped when its view is absent from
 * the layout.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class SmartItemLayout extends RelativeLayout {
    private Context mContext = null;
    private ImageView mCheckIv = null;
    private ImageView mConditionIv = null;
    private TextView mMainTv = null;
    private TextView mSubTv = null;
    private TextView mSummaryTv = null;
    private View mDividerView = null;

    /**
     * This is the only constructor, so the row can be inflated from XML but cannot be created with
     * a context alone.
     */
    public SmartItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        setupViews();
    }

    private void initData(Context context) {
        mContext = context;
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.device_list_item, this);
        // The view ID is spelled conditon_iv in the layout, and this lookup must keep that
        // spelling to find the view.
        mConditionIv = findViewById(R.id.conditon_iv);
        mMainTv = findViewById(R.id.main_tv);
        mSubTv = findViewById(R.id.sub_tv);
        mSummaryTv = findViewById(R.id.summary_tv);
        mCheckIv = findViewById(R.id.check_iv);
        mDividerView = findViewById(R.id.divider);
        // The shared layout's own icon is looked up only to be hidden. It is not null-checked, so
        // the shared layout must contain icon_iv.
        View iconIv = findViewById(R.id.icon_iv);
        iconIv.setVisibility(GONE);
    }

    public void setSumarryVisible(int visible) {
        if (mSummaryTv != null) {
            mSummaryTv.setVisibility(visible);
        }
    }

    /**
     * Both this method and setRightIcon act on the same check view, so hiding it here also hides
     * any right icon that was set.
     */
    public void setCheckVisible(int visible) {
        if (mCheckIv != null) {
            mCheckIv.setVisibility(visible);
        }
    }

    public void setIcon(int resId) {
        if (mConditionIv != null) {
            mConditionIv.setImageResource(resId);
        }
    }

    public void setPrimaryText(String text) {
        if (mMainTv != null) {
            mMainTv.setText(text);
        }
    }

    public void setSecondaryText(String text) {
        if (mSubTv != null) {
            mSubTv.setText(text);
        }
    }

    /**
     * The right-hand image is the check view of the shared layout.
     */
    public void setRightIcon(int resId) {
        if (mCheckIv != null) {
            mCheckIv.setImageResource(resId);
        }
    }

    public void setDividerVisible(int visible) {
        if (mDividerView != null) {
            mDividerView.setVisibility(visible);
        }
    }
}
