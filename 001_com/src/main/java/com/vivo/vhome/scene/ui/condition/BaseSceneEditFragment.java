/*
 * Backs the scene-editing screens and adapts itself to the activity that hosts it. On create, and
 * each time the fragment is shown again, initData checks the host type. A SceneCreateActivity
 * supplies a cloned SceneData and a blur layout. A clock, sleep or weather activity supplies a
 * title view, which gets a custom background and status-bar padding. Only the field for the
 * matching host is set, and isCreateMode and updateTitleRight branch on it. checkSceneData
 * validates sceneData to switch the right title button on or off, saveSceneData pushes the edited
 * copy back to the create activity, and the empty hooks are left for subclasses.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.ResultData;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneIconInfo;
import com.vivo.vhome.scene.ui.SceneClockSelectActivity;
import com.vivo.vhome.scene.ui.SceneCreateActivity;
import com.vivo.vhome.scene.ui.SceneModifyWeatherConditionActivity;
import com.vivo.vhome.scene.ui.SceneSleepSelectActivity;
import com.vivo.vhome.scene.widget.SceneIconRelativeLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

public class BaseSceneEditFragment extends RxBusFragment {
    private static final String TAG = "h";

    /**
     * Assigned only in create mode, from a clone, so edits stay local until saveSceneData hands
     * them back.
     */
    protected SceneData sceneData;
    protected VBlurLinearLayout blurLayout;
    /**
     * initData sets the one field matching the host activity's type; the other host fields stay
     * null.
     */
    protected SceneCreateActivity createActivity;
    protected SceneClockSelectActivity clockActivity;
    protected SceneSleepSelectActivity sleepActivity;
    protected SceneModifyWeatherConditionActivity weatherActivity;
    protected VivoTitleView titleView;
    /**
     * Not assigned in this class; showIconPicker loads the chosen icon into it, so it must be set
     * before the picker is used.
     */
    protected ImageView iconView;
    protected Dialog iconDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo(TAG, "[onCreate] ");
        // initData must run first, because updateTitleRight dereferences the host fields it
        // assigns.
        initData();
        // 设置右侧的按钮的点击行为
        updateTitleRight(true);
    }

    private void initData() {
        VHomeLog.logInfo(TAG, "[initData]");
        FragmentActivity activity = getActivity();
        if (activity instanceof SceneCreateActivity) {
            createActivity = (SceneCreateActivity) activity;
            sceneData = createActivity.getSceneDataClone();
            blurLayout = createActivity.getBlurView(); // 获取模糊化布局
            // Raised above sibling views so the blur layer draws over the fragment content.
            blurLayout.bringToFront();
        } else {
            if (activity instanceof SceneClockSelectActivity) {
                titleView = ((SceneClockSelectActivity) getActivity()).getTitleView();
                clockActivity = (SceneClockSelectActivity) activity;
            } else if (activity instanceof SceneSleepSelectActivity) {
                titleView = ((SceneSleepSelectActivity) getActivity()).getTitleView();
                sleepActivity = (SceneSleepSelectActivity) activity;
            } else if (activity instanceof SceneModifyWeatherConditionActivity) {
                titleView = ((SceneModifyWeatherConditionActivity) getActivity()).getTitleView();
                weatherActivity = (SceneModifyWeatherConditionActivity) activity;
            }
            titleView.bringToFront();
            titleView.setVToolbarBlureAlpha(0f);
            titleView.setTitleDividerVisibility(true);
            //不使用VToolbar提供的背景
            titleView.setUseVToolbarOSBackground(false);
            //不使用VToolbar的高斯模糊背景
            titleView.setSuportCustomBackgroundBlur(true);
            //自定义背景
            titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView,
                    0f, null, 0, getResources().getColorStateList(R.color.vhome_fragment_bg, null)));
            //padding
            titleView.setPadding(titleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                    titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
    }

    /**
     * hide为false时重新初始化sceneData
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, create mode takes a fresh clone of the scene, so
        // edits not yet saved are discarded.
        if (!hidden) {
            initData();
        }
    }

    public boolean isCreateMode() {
        return null != createActivity;
    }

    public void onSceneReady() {

    }

    public void onStatusChanged(int status) {

    }

    /**
     * 场景保存
     */
    public boolean saveSceneData() {
        FragmentActivity activity = getActivity();
        // Only the create host receives the data; for the other hosts nothing is written, yet true
        // is still returned.
        if (activity instanceof SceneCreateActivity) {
            // 更新场景数据
            createActivity.updateSceneData(sceneData);
        }
        return true;
    }

    public void onSceneSaved() {
    }

    /**
     * Each host type exposes a differently named enabler, so the call is routed by type; any host
     * that is not one of the three selector activities falls to createActivity.
     */
    public void updateTitleRight(boolean enable) {
        // 设置右侧的按钮可点击
        FragmentActivity activity = getActivity();
        if (activity instanceof SceneModifyWeatherConditionActivity) {
            weatherActivity.setTitleEnabled(enable);
        } else if (activity instanceof SceneClockSelectActivity) {
            clockActivity.setRightButtonEnabled(enable);
        } else if (activity instanceof SceneSleepSelectActivity) {
            sleepActivity.setConfirmEnabled(enable);
        } else {
            createActivity.updateTitleRight(enable);
        }
    }

    /**
     * 检查场景的合法性
     */
    public void checkSceneData() {
        // A null or unsuccessful result disables the right button, and a successful one enables
        // it.
        ResultData resultData = SceneUtils.validateScene(sceneData);
        if (null == resultData || !resultData.isSuccess()) {
            updateTitleRight(false);
            VHomeLog.logInfo(TAG, "[checkSceneData] result false, msg " + resultData.getMsg());
        } else {
            updateTitleRight(true);
        }
    }

    public void onCancel() {

    }

    protected void showIconPicker() {
        // The picker is built on createActivity, so it is meant for create mode.
        SceneIconRelativeLayout relativeLayout = new SceneIconRelativeLayout(createActivity);
        relativeLayout.setOnSelectedCancelListener(new SceneIconRelativeLayout.OnIconSelectedListener() {
            @Override
            public void onIconSelected(SceneIconInfo icon) {
                // A null icon means nothing was chosen; the dialog is dismissed in either case.
                if (icon != null) {
                    sceneData.setIconUrl(icon.getIconUrl());
                    ImageLoadUtils.loadRoundOrRectImage(sceneData.getIconUrl(), iconView, true, null);
                }
                DialogHelper2.dismissDialog(iconDialog);
            }
        });
        // The dialog is kept in a field so the selection callback and the button listener can
        // dismiss the same instance.
        iconDialog = DialogHelper2.createCustomIconDialog(createActivity, relativeLayout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogHelper2.dismissDialog(iconDialog);
            }
        });
    }
}
