/*
 * Shows an AI scan entry icon with a tip and a close button. The tip and close button are hidden
 * unless VHomeUtils reports the tip as shown for the first time. The tip is marked shown right
 * after that check. Closing the tip hides both views and reports the close.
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
import com.vivo.vhome.utils.VHomeUtils;

public class AiScanWidget extends RelativeLayout implements View.OnClickListener {

    private Context mContext = null;
    private TextView mTipsView = null;
    private ImageView mCloseView = null;
    private ImageView mAiScanIcon = null;

    public AiScanWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        mContext = context;
    }

    private void initViews() {
       LayoutInflater.from(mContext).inflate(R.layout.ai_scan_widget, this);
       mTipsView = findViewById(R.id.tips_tv);
       mCloseView = findViewById(R.id.tips_close);
       mAiScanIcon = findViewById(R.id.ai_scan_iv);
       mCloseView.setOnClickListener(this);
       // The widget registers itself as well, but onClick acts only on the close button id, so
       // taps elsewhere on it do nothing here.
       setOnClickListener(this);

       if(!VHomeUtils.isFirstTimeShowAiScanTips()) {
           mTipsView.setVisibility(GONE);
           mCloseView.setVisibility(GONE);
       }
       // Marking runs on every construction, right after the check, not when the tip is closed.
       VHomeUtils.markAiScanTipsShown();
    }

    /**
     * Returns the icon view itself, so callers work with the live view.
     */
    public View getAiScanIcon() {
        return mAiScanIcon;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tips_close) {
            mTipsView.setVisibility(GONE);
            mCloseView.setVisibility(GONE);
            DataReportHelper.reportAiScanTipsClose();
        }
    }
}
