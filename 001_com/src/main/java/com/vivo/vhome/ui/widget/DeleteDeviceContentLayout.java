/*
 * Builds the body of a delete-device confirmation from one layout: a main message, an optional sub
 * message and a warning icon. Callers set the texts after construction. The sub message also
 * drives the warning icon: an empty sub message hides the icon and a non-empty one shows it.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils2;

public class DeleteDeviceContentLayout extends RelativeLayout {

    private TextView mainMsgTv;

    private TextView subMsgTv;

    private ImageView warningIcon;

    private Context context;

    public DeleteDeviceContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews(context);
    }

    /**
     * Inflates into this view itself and caches the three children, which the setters below rely
     * on.
     */
    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.delete_device_content_layout, this);
        mainMsgTv = (TextView) findViewById(R.id.msg_tv);
        subMsgTv = (TextView) findViewById(R.id.msg_tv2);
        warningIcon = (ImageView) findViewById(R.id.warning);
    }

    public void setMainMsg(String msg) {
        if (mainMsgTv != null) {
            // Empty or null text only hides the main message; nothing here sets it back to
            // VISIBLE.
            if (TextUtils.isEmpty(msg)) {
                mainMsgTv.setVisibility(View.GONE);
            } else {
                mainMsgTv.setText(msg);
            }
        }
    }

    public void setSubMsg(String msg) {
        if (subMsgTv != null) {
            if (TextUtils.isEmpty(msg)) {
                subMsgTv.setVisibility(View.GONE);
                // With the sub message gone, the main message gets a bottom margin of dpToPx(28)
                // to keep spacing below it.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) mainMsgTv.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtils2.dpToPx(28);
                mainMsgTv.setLayoutParams(layoutParams);
            } else {
                subMsgTv.setText(msg);
            }
        }
        // Runs even when the sub view is missing: a non-empty message shows the warning icon and
        // an empty one hides it.
        setWarning(!TextUtils.isEmpty(msg));
    }

    public void setWarning(boolean show) {
        if (warningIcon != null) {
            warningIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

}
