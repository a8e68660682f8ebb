/*
 * Shows one manufacturer row in the authorization list: short name, logo, and a summary that
 * depends on bind status. setItemInfo binds the data and keeps the item. The tap handler from
 * setItemClick reads that stored item. The row extends the base list item, so it also carries the
 * edit control.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.dividerline.VDivider;
import com.vivo.vhome.R;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.ui.adapter2.AuthManagerAdapter;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 厂商授权列表item
 */

public class AuthManagerItemLayout extends BaseListItemLayout {

    private TextView mNameView;
    private TextView mSummaryView;
    private ImageView mIconView;
    private Context mContext;
    private VDivider mDivider;
    /**
     * Last bound item; until setItemInfo runs it is null and taps do nothing.
     */
    private AuthItemInfo mAuthItemInfo;

    public AuthManagerItemLayout(Context context) {
        this(context, null);
    }

    public AuthManagerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.auth_manager_list_item, this);
        mNameView = (TextView) findViewById(R.id.name_tv);
        mSummaryView = (TextView) findViewById(R.id.summary_tv);
        mIconView = (ImageView) findViewById(R.id.icon);
        mDivider = (VDivider) findViewById(R.id.divider_view);
    }

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public void setItemClick(final AuthManagerAdapter.OnAuthItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAuthItemInfo == null)  return;
                //设置名字Tag
                mNameView.setTag(mNameView.getText().toString());
                // The listener gets the name view, now tagged with its current text, together with
                // the stored item.
                listener.onItemClick(mNameView, mAuthItemInfo);
            }
        });
    }

    public void setItemInfo(AuthItemInfo itemInfo) {
        // Each bind restores clickable, enabled and full opacity, so the row starts interactive
        // whatever its earlier state.
        setClickable(true);
        setEnabled(true);
        setAlpha(1.0f);
        // itemInfo is read directly, so a null item throws here.
        mNameView.setText(itemInfo.manufacturerShortName);
        // The logo comes from the manufacturer table, looked up by id; if no row matches, the icon
        // keeps what it showed before.
        ManufacturerInfo manufacturerInfo = DbUtils.queryManufacturerWithId(itemInfo.manufacturerId);
        if (null != manufacturerInfo) {
            ImageLoadUtils.loadRoundOrRectImage(manufacturerInfo.getLogo(), mIconView, true, null);
        }
        // 设置授权item状态布局
        mAuthItemInfo = itemInfo;
        // Unbound shows the go-to-authorize prompt, bound hides the summary, and expired shows the
        // expired prompt. Any other status leaves the summary as it was.
        switch (itemInfo.bindStatus) {
            case AuthItemInfo.USER_STATUS_UNBIND:
                VHomeLog.log("AuthManagerItemLayout", "authItemInfo.bindStatus = AuthItemInfo.USER_STATUS_UNBIND");
                mSummaryView.setVisibility(VISIBLE);
                mSummaryView.setText(getResources().getString(R.string.goto_auth));
                break;
            case AuthItemInfo.USER_STATUS_BIND:
                VHomeLog.log("AuthManagerItemLayout", "authItemInfo.bindStatus = AuthItemInfo.USER_STATUS_BIND");
                mSummaryView.setVisibility(GONE);
                break;
            case AuthItemInfo.USER_STATUS_EXPIRED:
                VHomeLog.log("AuthManagerItemLayout", "authItemInfo.bindStatus = AuthItemInfo.USER_STATUS_EXPIRED");
                mSummaryView.setVisibility(VISIBLE);
                mSummaryView.setText(getResources().getString(R.string.auth_expired));
            default:
                break;
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setDividerVisible(int visibility) {
        if (null != mDivider) {
            mDivider.setVisibility(visibility);
        }
    }

}
