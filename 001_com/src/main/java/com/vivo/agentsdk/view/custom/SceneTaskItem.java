package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.animation.CheckableRelativeLayout;
import com.vivo.agentsdk.R;

/**
 * List row for a scene task: its trigger (icon and title), the app action and its details, and
 * the expired and repeat markers. Child views are bound in onFinishInflate.
 */
public class SceneTaskItem extends CheckableRelativeLayout {
    private RelativeLayout listItemLayout;
    private ImageView sceneImageView;
    private TextView sceneTitleView;
    private TextView appActionView;
    private TextView appMsgView;
    private ImageView appImageView;
    private ImageView expiredImageView;
    private TextView frequencyView;

    public SceneTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listItemLayout = (RelativeLayout) findViewById(R.id.scene_task_list_item);
        sceneImageView = (ImageView) findViewById(R.id.scene_task_image);
        sceneTitleView = (TextView) findViewById(R.id.scene_task_title);
        appActionView = (TextView) findViewById(R.id.scene_task_action);
        appMsgView = (TextView) findViewById(R.id.scene_task_msg);
        appImageView = (ImageView) findViewById(R.id.scene_task_app_image);
        expiredImageView = (ImageView) findViewById(R.id.scene_task_expired);
        frequencyView = (TextView) findViewById(R.id.scene_task_frequency);
    }

    public void setSceneImage(int resId) {
        sceneImageView.setImageResource(resId);
    }

    public void setSceneTitle(String title) {
        sceneTitleView.setText(title);
    }

    public void setAppSceneAction(String action) {
        appActionView.setText(action);
    }

    public void setAppSceneMsg(String msg) {
        appMsgView.setText(msg);
    }

    public ImageView getSceneAppImage() {
        return appImageView;
    }

    public void setExpiredImageVisiable(boolean visible) {
        expiredImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFrequencyVisible(boolean visible) {
        frequencyView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The inner list-item layout, which moves aside in edit mode. */
    public View getLayoutView() {
        return listItemLayout;
    }
}
