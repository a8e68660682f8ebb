/*
 * A dialog body built in code from a subtitle and a content string. It inflates its layout first
 * and then fills the two text views.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class UpgradeLayout extends RelativeLayout {

    private TextView mSubTitleTv = null;
    private TextView mContentTv = null;
    private Context mContext = null;

    public UpgradeLayout(Context context, String subTitle, String content) {
        super(context);
        mContext = context;
        setupViews();
        // The text can only be set after setupViews, because the text views stay null until the
        // layout has been inflated.
        mSubTitleTv.setText(subTitle);
        mContentTv.setText(content);
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.upgrade_layout, this);
        mSubTitleTv = findViewById(R.id.sub_title);
        mContentTv = findViewById(R.id.content);
    }
}
