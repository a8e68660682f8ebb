/*
 * Lets the user choose whether a scene triggers on leaving or on reaching a place, gated on
 * location permission. A click on either item records the choice in leaveSelected. It then applies
 * the choice at once if permission is held, or requests permission and lets onPermissionResult
 * read the same flag later. Applying stamps condition type 1 (leave) or 2 (reach) on the
 * SceneConditionInfo, creating one if none was set, and opens position selection with it. A denial
 * without rationale shows a tip dialog, which closes on resume once permission exists and when the
 * view is destroyed.
 */
package com.vivo.vhome.scene.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.permission.BasePermissionFragment;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.widget.ListItemLayout;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper;
import com.vivo.vhome.utils.IntentUtils2;

public class SceneConditionSelectPositionFragment extends BasePermissionFragment {

    private static final String TAG = "SceneConditionSelectPositionFragment";

    /**
     * Captured in onCreateView and used by the click handlers, intents and dialog; it stays null
     * if the fragment is not attached at that point.
     */
    private Activity activity = null;

    private View rootView = null;
    private VivoTitleView titleView = null;

    private ListItemLayout leaveItem = null;
    private ListItemLayout reachItem = null;

    // Remembers which item was clicked while the permission request is pending
    private boolean leaveSelected = true;

    /**
     * Kept so the permission dialog can be cancelled from onResume, onDestroyView or a new denial.
     */
    private BottomDialog tipDialog = null;

    /**
     * Set by the manager through setSceneConditionInfo; it may still be null when an item is
     * applied, in which case a new info is created.
     */
    private SceneConditionInfo sceneConditionInfo = null;

    /**
     * The arguments bundle is empty; the condition arrives later through setSceneConditionInfo.
     */
    public static SceneConditionSelectPositionFragment newInstance() {
        SceneConditionSelectPositionFragment fragment = new SceneConditionSelectPositionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bindActivity();
        initView(inflater);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On return to the fragment, a tip dialog that is still open becomes pointless once
        // permission has been granted meanwhile, so it is closed; a finishing activity is left
        // alone.
        if (tipDialog != null && tipDialog.isShowing() && activity != null && !activity.isFinishing()) {
            if (PermissionManager.hasLocationPermission(activity)) {
                dismissTipDialog();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is cancelled so it does not outlive this fragment's view.
        dismissTipDialog();
    }

    private void bindActivity() {
        activity = getActivity();
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_position, null);
        initTitleView();

        leaveItem = (ListItemLayout) rootView.findViewById(R.id.leave_item);
        reachItem = (ListItemLayout) rootView.findViewById(R.id.reach_item);
        leaveItem.setPrimary(getString(R.string.scene_condition_select_position_leave));
        reachItem.setPrimary(getString(R.string.scene_condition_select_position_reach));
        leaveItem.setDividerVisible(View.GONE);
        reachItem.setDividerVisible(View.GONE);
        leaveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the permission check so that an asynchronous permission
                // result applies the item tapped last.
                leaveSelected = true;
                if (PermissionManager.hasLocationPermission(activity)) {
                    applyLeaveCondition();
                } else {
                    // Both items use request code 0, so only leaveSelected tells the result
                    // handler which condition to apply.
                    PermissionManager.requestLocationPermission(SceneConditionSelectPositionFragment.this, 0);
                }
            }
        });
        reachItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveSelected = false;
                if (PermissionManager.hasLocationPermission(activity)) {
                    applyReachCondition();
                } else {
                    PermissionManager.requestLocationPermission(SceneConditionSelectPositionFragment.this, 0);
                }
            }
        });
    }

    private void initTitleView() {
        titleView = (VivoTitleView) rootView.findViewById(R.id.title_view);
        titleView.setDefaultLeftIcon();
        titleView.setSecondaryTitleStyle();
        titleView.setCenterText(getString(R.string.scene_condition_select_position_title));
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // The back icon finishes the whole host activity, not just this fragment.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onRightClick() {

            }
        });
        titleView.setBackgroundColor(Color.WHITE);
    }

    // Condition type 1: leaving a position
    private void applyLeaveCondition() {
        if (sceneConditionInfo == null) {
            this.sceneConditionInfo = new SceneConditionInfo();
        }
        // The type is written onto the same object that is then passed to
        // startScenePositionSelect, replacing any type it had.
        sceneConditionInfo.setConditionType(1);
        IntentUtils2.startScenePositionSelect(activity, sceneConditionInfo);
        DataReportHelper.reportSceneAddPositionLeaveClick();
    }

    // Condition type 2: reaching a position
    private void applyReachCondition() {
        if (sceneConditionInfo == null) {
            this.sceneConditionInfo = new SceneConditionInfo();
        }
        sceneConditionInfo.setConditionType(2);
        IntentUtils2.startScenePositionSelect(activity, sceneConditionInfo);
        DataReportHelper.reportSceneAddPositionReachClick();
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.cancel();
        }
    }

    /**
     * Only the reference is stored; the manager calls this on every show, possibly before the view
     * exists.
     */
    public void setSceneConditionInfo(SceneConditionInfo sceneConditionInfo) {
        this.sceneConditionInfo = sceneConditionInfo;
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean rationale) {
        super.onPermissionResult(permission, granted, rationale);
        // A grant replays the choice saved in leaveSelected, so the user does not have to tap
        // again.
        if (granted) {
            if (leaveSelected) {
                applyLeaveCondition();
            } else {
                applyReachCondition();
            }
        } else {
            // When rationale is true nothing more happens here beyond the super call; otherwise
            // any earlier dialog is cancelled first so tipDialog only ever tracks one.
            if (!rationale) {
                dismissTipDialog();
                tipDialog = DialogHelper.showPermissionDialog(activity,
                        permission,
                        new DialogHelper.TagClickListener() {
                            @Override
                            protected void onTagClick(int type) {
                                // Tapping the dialog closes it and opens the app details screen;
                                // onResume handles the return.
                                dismissTipDialog();
                                IntentUtils2.gotoAppDetails(activity);
                            }
                        });
            }
        }
    }
}
