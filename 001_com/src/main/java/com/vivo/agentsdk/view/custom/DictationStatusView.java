/*
 * A RelativeLayout that, once inflated, finds its pen image and works out a scale from the screen
 * width, keeping both in fields.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.DensityUtil;

public class DictationStatusView extends RelativeLayout {
    private ImageView penView;
    private final float designRatio = 2.0933335F;
    private float scale;

    public DictationStatusView(Context context) {
        super(context);
    }

    public DictationStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DictationStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DictationStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children have been inflated, so findViewById can reach the pen view from
        // the layout.
        initViews();
    }

    private void initViews() {
        penView = findViewById(R.id.dictation_pen);
        // Based on the screen width from the application context, not on this view's own measured
        // size.
        scale = DensityUtil.getScreenWidth(AppContext.getContext()) / 640;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
