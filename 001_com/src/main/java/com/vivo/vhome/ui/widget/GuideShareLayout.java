/*
 * Final guide page that offers only an exit. The inflated layout's exit view reports the shared
 * GuideView.guideEnabled flag with code 1, as GuideAiLayout does, and then finishes the activity
 * passed to the constructor.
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
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.ui.GuideView;

public class GuideShareLayout extends RelativeLayout implements View.OnClickListener {

    private TextView exitView;

    private Activity activity;

    /**
     * Views are inflated with the application context, and the activity is stored only so the exit
     * click can finish it.
     */
    public GuideShareLayout(Activity activity) {
        this(activity.getApplicationContext(), null);
        this.activity = activity;
    }

    public GuideShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.guide_share_layout, this);
        exitView = findViewById(R.id.guide_exit_view);
        exitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_exit_view:
                DataReportHelper.reportGuideBtnClick(GuideView.guideEnabled, 1);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
