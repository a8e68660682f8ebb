/*
 * A LinearLayout that turns clicks on its reach and leave views into onReach and onLeave calls on
 * a SceneLabelListener. Clicks on any other view id are ignored.
 */
package com.vivo.vhome.scene.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.vhome.R;

/**
 * 地理围栏布局
 *
 */
public class SceneLocationLayout extends LinearLayout implements View.OnClickListener {

    private SceneLabelListener listener;

    public interface SceneLabelListener {
        void onReach();
        void onLeave();
    }

    protected SceneLocationLayout() {
        super(null);
    }

    public SceneLocationLayout(Context context) {
        super(context);
    }

    public SceneLocationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSceneLabelListener(SceneLabelListener l) {
        listener = l;
    }

    @Override
    public void onClick(View view) {
        // The listener is called without a null check, so setOnSceneLabelListener must be called
        // before a reach or leave click arrives.
        int id = view.getId();
        switch (id) {
            case R.id.tv_reach:
                listener.onReach();
                break;

            case R.id.tv_leave:
                listener.onLeave();
                break;

            default:
                break;
        }
    }
}
