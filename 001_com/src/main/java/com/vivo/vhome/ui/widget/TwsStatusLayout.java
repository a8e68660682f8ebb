/*
 * A header block that stacks three headset status views (left, right and case) in a vertical
 * content area. It takes them from the TwsManager singleton rather than inflating them. Setup adds
 * the three views, gives them their icons and spaces them apart. The three setters then forward
 * progress values to the matching view.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.tws.TwsManager;

public class TwsStatusLayout extends LinearLayout {
    private HeadsetLayout leftHeadset;
    private HeadsetLayout rightHeadset;
    private HeadsetLayout boxHeadset;
    private LinearLayout contentLayout;
    private FrameLayout topLayout;
    private Context context;

    public TwsStatusLayout(Context context) {
        // This constructor calls super directly instead of chaining to the two-argument one, so
        // both constructors have to repeat the context and setup steps.
        super(context, null);
        this.context = context;
        this.setupViews(this.context);
    }

    public TwsStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setupViews(this.context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_top_layout, this);
        topLayout = (FrameLayout) findViewById(R.id.home_top_layout);
        // These views come from TwsManager, not from this layout's XML. The calls below assume
        // each getter returns a non-null view.
        leftHeadset = TwsManager.getInstance().getHeadsetLayout();
        rightHeadset = TwsManager.getInstance().getHeadsetLayoutRight();
        boxHeadset = TwsManager.getInstance().getHeadsetLayoutCase();
        leftHeadset.setDeviceIcon(getResources().getDrawable(R.drawable.ic_tws_left));
        rightHeadset.setDeviceIcon(getResources().getDrawable(R.drawable.ic_tws_right));
        boxHeadset.setDeviceIcon(getResources().getDrawable(R.drawable.ic_tws_box));
        contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
        // The content area is emptied first, so after setup it holds exactly the three headset
        // views, in left, right, case order.
        contentLayout.removeAllViews();
        contentLayout.addView(leftHeadset);
        contentLayout.addView(rightHeadset);
        contentLayout.addView(boxHeadset);
        // The cast happens after addView, so the layout params are the ones the LinearLayout
        // content area holds for the child. Only the second and third views get the 8dp top
        // margin, which leaves the first view flush with the top.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightHeadset.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8_dp);
        rightHeadset.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) boxHeadset.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8_dp);
        boxHeadset.setLayoutParams(params);
    }

    public void setLeftProgress(int left) {
        // The value is passed straight through. This class does no range check or clamping.
        leftHeadset.setProgress(left);
    }

    public void setRightProgress(int right) {
        rightHeadset.setProgress(right);
    }

    public void setBoxProgress(int box) {
        boxHeadset.setProgress(box);
    }
}
