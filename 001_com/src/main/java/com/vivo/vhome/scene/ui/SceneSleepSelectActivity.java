/*
 * Hosts a SleepConditionFragment on a cancel/OK page for the sleep condition of a scene. On OK it
 * returns the fragment's getSleepBean() value under "sceneSleepBean" with RESULT_OK. Cancel just
 * closes the page.
 */
package com.vivo.vhome.scene.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.scene.ui.condition.SleepConditionFragment;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;

/**
 * 情景中的睡眠信息设置页面
 */
public class SceneSleepSelectActivity extends BasePermissionFragmentActivity {
    private VivoTitleView titleView;
    private FragmentManager fragmentManager;
    private SleepConditionFragment sleepFragment;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_select);
        initViews();
        // Runs after initViews, because that is where contentLayout is assigned.
        updateLayoutWithTaskBar(contentLayout);
    }

    private void initViews() {
        titleView = (VivoTitleView) findViewById(R.id.title_view);
        titleView.setBackgroundColor(getColor(R.color.vhome_fragment_bg));
        titleView.setEditMode(true);
        titleView.setLeftButtonText(getString(R.string.cancel));
        titleView.setRightButtonText(getString(R.string.ok));
        titleView.setCenterTitleText(getString(R.string.scene_sleep));
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        fragmentManager = getSupportFragmentManager();
        // After a recreation the system restores the fragment already in the container. Reusing it
        // avoids adding a second one on top.
        if (fragmentManager.findFragmentById(R.id.fragment) instanceof SleepConditionFragment) {
            sleepFragment = (SleepConditionFragment) fragmentManager.findFragmentById(R.id.fragment);
        } else {
            sleepFragment = SleepConditionFragment.initData();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment, sleepFragment);
            transaction.commit();
        }
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent();
                // The extra is read from the fragment at confirm time, so it carries whatever
                // state the fragment holds at that moment.
                intent.putExtra("sceneSleepBean", sleepFragment.getSleepBean());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Enables or disables the title's OK button. Nothing in this class calls it, so its state
     * changes only through this method.
     */
    public void setConfirmEnabled(boolean enable) {
        titleView.getRightButton().setEnabled(enable);
    }

    public VivoTitleView getTitleView() {
        return titleView;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
