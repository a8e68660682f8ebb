/*
 * Binds one row of a timed-task list inflated from XML. It finds its child views once after
 * inflation, then offers setters for the time text, action title, action detail, and expiry and
 * repeat markers. Callers set the app icon and reach the row layout through getters.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.animation.CheckableRelativeLayout;
import com.vivo.agentsdk.R;

public class TimeTaskItem extends CheckableRelativeLayout {
    private TextView timeMsgView; //时间描述
    private TextView actionTitleView; //动作简述
    private TextView actionMsgView; //动作详情
    private ImageView appImageView; //app图标
    private ImageView expiredImageView; //过期图片
    private TextView frequencyView; //重复
    private RelativeLayout listItemLayout; //vlist

    /**
     * Only the XML inflation constructor exists, so the row must come from a layout.
     */
    public TimeTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children are looked up only after inflation finishes. Until then, any setter or getter
        // hits a null field.
        super.onFinishInflate();
        listItemLayout = (RelativeLayout) findViewById(R.id.time_task_list_item);
        timeMsgView = (TextView) findViewById(R.id.time_msg);
        actionTitleView = (TextView) findViewById(R.id.time_action_title);
        appImageView = (ImageView) findViewById(R.id.time_app_image);
        actionMsgView = (TextView) findViewById(R.id.time_action_msg);
        expiredImageView = (ImageView) findViewById(R.id.time_expierd);
        frequencyView = (TextView) findViewById(R.id.time_frequency);
    }

    public void setTimeMsg(String msg) {
        timeMsgView.setText(msg);
    }

    public void setAppActionTitle(String msg) {
        actionTitleView.setText(msg);
    }

    public void setTimeContentMsg(String msg) {
        actionMsgView.setText(msg);
    }

    /**
     * GONE removes the marker from layout instead of leaving an empty gap.
     */
    public void setExpierdImageVisible(boolean flag) {
        if (flag) {
            expiredImageView.setVisibility(VISIBLE);
        } else {
            expiredImageView.setVisibility(GONE);
        }

    }

    public void setTimeFraquenceVisible(boolean flag) {
        if (flag) {
            frequencyView.setVisibility(VISIBLE);
        } else {
            frequencyView.setVisibility(GONE);
        }
    }

    /**
     * Returns the inner layout found by id, not this view itself.
     */
    public View getLayoutView() {
        return listItemLayout;
    }

    /**
     * Hands out the icon view so the caller supplies the image.
     */
    public ImageView getTimeAppImage () {
        return appImageView;
    }
}
