/*
 * Inflates a permission explanation layout and sets it up once, at construction. It shows one of
 * two alternative sections depending on whether OsUtils2 reports support for permission reasons,
 * and it picks the location privacy message from a device check. Nothing changes after the
 * constructor returns.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.OsUtils2;

/**
 * @Description:权限使用说明的布局
 */

public class PermissionUseLayout extends RelativeLayout {

    private View newOsLayout;

    private View oldOsLayout;

    private TextView privacyMsgView = null;

    private Context context = null;

    public PermissionUseLayout(Context context) {
        this(context, null);
    }

    public PermissionUseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.alert_permission_use_layout, this);
        newOsLayout = findViewById(R.id.os_new_layout);
        oldOsLayout = findViewById(R.id.os_old_layout);
        privacyMsgView = (TextView) findViewById(R.id.user_privacy_msg_view);
        // After this branch exactly one of the two sections is visible; the other is GONE, so it
        // takes no space.
        if (OsUtils2.isSupportPermissionReason(context)) {
            newOsLayout.setVisibility(View.VISIBLE);
            oldOsLayout.setVisibility(View.GONE);

        } else {
            newOsLayout.setVisibility(View.GONE);
            oldOsLayout.setVisibility(View.VISIBLE);
        }

        // When the device check returns true, user_privacy_location_msg is shown; otherwise
        // user_privacy_location_third_msg is shown.
        if (OsUtils2.isVivoDevice()){
            privacyMsgView.setText(R.string.user_privacy_location_msg);
        }else{
            privacyMsgView.setText(R.string.user_privacy_location_third_msg);
        }

    }

}
