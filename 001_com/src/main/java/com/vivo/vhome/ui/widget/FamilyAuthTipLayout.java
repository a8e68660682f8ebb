/*
 * Shows a tip naming up to three manufacturers from a list of AuthItemInfo and handles its two
 * buttons. showAuthTip must run first: it stores the activity and copies the list into authItems,
 * which onClick reads later. The dismiss button sets the "auth_no_tip" preference, passes each
 * item's manufacturerId to StringUtils.markAuthNoTip, hides the view and reports the click. The
 * open button either goes to the auth management screen when there are several items or starts
 * auth for the single item.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.utils.CollectionUtils2;
import com.vivo.vhome.utils.NavigationUtils;
import com.vivo.vhome.utils.PreferenceUtils;
import com.vivo.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyAuthTipLayout extends RelativeLayout implements View.OnClickListener {

    private Activity activity;
    private TextView authDescTv;
    private TextView noTipTv;
    private TextView openTv;
    /**
     * Holds a copy of the last non-empty list given to showAuthTip; an empty list leaves it
     * unchanged.
     */
    private List<AuthItemInfo> authItems = new ArrayList<>();

    public FamilyAuthTipLayout(Context context) {
        this(context, null);
    }

    public FamilyAuthTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.auth_layout, this);
        authDescTv = findViewById(R.id.auth_desc_tv);
        noTipTv = findViewById(R.id.auth_no_tip_textView);
        openTv = findViewById(R.id.auth_open_textView);
        noTipTv.setOnClickListener(this);
        openTv.setOnClickListener(this);
    }

    public void showAuthTip(Activity activity, List<AuthItemInfo> list) {
        this.activity = activity;
        // An empty or null list only hides the tip, returning before authItems or the text is
        // touched.
        if (CollectionUtils2.isEmpty(list)) {
            setVisibility(GONE);
            return;
        }
        authItems.clear();
        authItems.addAll(list);
        setVisibility(VISIBLE);
        StringBuilder builder = new StringBuilder();
        // Caps the names at three; for example, five items give "A、B、C" with auth_desc_more, while
        // two give "A、B" with auth_desc.
        int len = list.size() > 3 ? 3 : list.size();
        for (int i = 0; i < len; i++) {
            builder.append(list.get(i).manufacturerShortName);
            // Adds the separator only between names, never after the last one.
            if (i < len - 1) {
                builder.append("、");
            }
        }
        authDescTv.setText(getResources()
                .getString(list.size() > 3 ? R.string.auth_desc_more : R.string.auth_desc, builder.toString()));
    }

    @Override
    public void onClick(View v) {
        if (v == noTipTv) {
            PreferenceUtils.put("auth_no_tip", true);
            for (int i = 0; i < authItems.size(); i++) {
                StringUtils.markAuthNoTip(authItems.get(i).manufacturerId);
            }
            setVisibility(GONE);
            DataReportHelper.reportTipClick(2, 2, authItems);
        } else if (v == openTv) {
            // With several items, sets the preference, hides the view and navigates to auth
            // management; this branch sends no report.
            if (authItems.size() > 1) {
                PreferenceUtils.put("auth_no_tip", true);
                setVisibility(GONE);
                NavigationUtils.jumpToAuthManage(activity);
            } else {
                // With one item, starts auth for that item directly and leaves the tip visible.
                AuthItemInfo itemInfo = authItems.get(0);
                AuthManager.getInstance().doAuth(activity, itemInfo, false);
                DataReportHelper.reportTipClick(2, 3, authItems);
            }
        }
    }
}
