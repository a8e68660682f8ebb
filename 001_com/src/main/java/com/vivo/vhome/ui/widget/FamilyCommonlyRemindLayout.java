/*
 * A reminder banner that inflates a layout with a description, a no-tip text, an open text and a
 * close icon, and handles clicks on all three itself. Each click is marked, then reported with
 * code 1, 2 or 3. No-tip and open both set the "banner_component_no_tip" preference to true.
 * No-tip and close post the same NormalEvent on RxBus, while open navigates instead.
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
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.utils.ClickUtils;
import com.vivo.vhome.utils.JumpUtils;
import com.vivo.vhome.utils.PrefsUtils;

public class FamilyCommonlyRemindLayout extends RelativeLayout implements View.OnClickListener{
    private TextView mDescText;
    private TextView mNoTipText;
    private TextView mOpenText;
    private ImageView mCloseImage;

    public FamilyCommonlyRemindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the inflated children here, so the findViewById calls
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.commonly_remind_layout, this);
        mDescText = findViewById(R.id.commonly_desc_tv);
        mNoTipText = findViewById(R.id.commonly_no_tip_textView);
        mOpenText = findViewById(R.id.commonly_open_textView);
        mCloseImage = findViewById(R.id.commonly_close);

        this.mNoTipText.setOnClickListener(this);
        this.mOpenText.setOnClickListener(this);
        this.mCloseImage.setOnClickListener(this);

        mDescText.setText(R.string.commonly_remind);
        mOpenText.setText(R.string.experience);
    }

    @Override
    public void onClick(View v) {
        // Runs before any branch, so every click routed here is marked, even one matching no view.
        ClickUtils.markClick(this);
        if (v == mNoTipText) {
            PrefsUtils.setBoolean("banner_component_no_tip",true);
            DataReportHelper.reportCommonlyRemindClick(1);
            // Event code 4168 asks listeners to remove the banner
            RxBus.getInstance().post(new NormalEvent(4168));
        } else if (v == mOpenText) {
            // Unlike the other two actions, open posts no bus event.
            JumpUtils.toExperience(getContext());
            PrefsUtils.setBoolean("banner_component_no_tip",true);
            DataReportHelper.reportCommonlyRemindClick(2);
        }else if (v == mCloseImage) {
            // Close leaves the preference unset.
            DataReportHelper.reportCommonlyRemindClick(3);
            RxBus.getInstance().post(new NormalEvent(4168));
        }
    }
}
