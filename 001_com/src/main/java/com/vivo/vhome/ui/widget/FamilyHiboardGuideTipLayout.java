package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.hiboard.HiboardCardUtils;
import com.vivo.vhome.utils.PrefsUtils;

import java.util.List;

/**
 * Guide banner that reuses the authorization tip layout with its own text.
 */
public class FamilyHiboardGuideTipLayout extends RelativeLayout implements View.OnClickListener {

    private TextView descTv;
    private TextView noTipTv;
    private TextView openTv;

    public FamilyHiboardGuideTipLayout(Context context) {
        this(context, null);
    }

    public FamilyHiboardGuideTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.auth_layout, this);
        descTv = findViewById(R.id.auth_desc_tv);
        noTipTv = findViewById(R.id.auth_no_tip_textView);
        openTv = findViewById(R.id.auth_open_textView);
        noTipTv.setOnClickListener(this);
        openTv.setOnClickListener(this);
        descTv.setText(R.string.hiboard_guide_tip_content);
        openTv.setText(R.string.experience);
    }

    @Override
    public void onClick(View v) {
        if (v == noTipTv) {
            setVisibility(GONE);
            PrefsUtils.setBoolean("hiboard_guide_no_tip", true);
            DataReportHelper.reportTipClick(1, 2, (List) null);
        } else if (v == openTv) {
            HiboardCardUtils.jumpToCardDetail(getContext());
            // A stored time of 0 means no earlier open. The first open only records the time, and
            // the second open suppresses the tip for good.
            long lastTime = PrefsUtils.getLong("hiboard_guide_open_time", 0L);
            if (lastTime > 0) {
                PrefsUtils.setBoolean("hiboard_guide_no_tip", true);
            } else {
                PrefsUtils.setLong("hiboard_guide_open_time", System.currentTimeMillis());
            }
            setVisibility(GONE);
            DataReportHelper.reportTipClick(1, 1, (List) null);
        }
    }
}
