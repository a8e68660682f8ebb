/*
 * Shows reminder tasks in two tabs, time and scene, by swapping fragments in one container and
 * keeping the shown one in currentFragment. The title bar's left and right buttons change role
 * with editMode. In normal mode the left is a back arrow and the right opens an options dialog. In
 * edit mode the left toggles select all and deselect all, and the right cancels. All list actions
 * are forwarded to currentFragment, so a tab must be committed before any edit-mode call. onInit
 * also trims stored completed tasks to a cap of 200.
 */
package com.vivo.agentsdk.view.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;
import com.vivo.agentsdk.util.DeviceFeatureUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.BaseActivity;

import java.util.ArrayList;

public class TimeSceneTaskActivity extends BaseActivity {
    private final String logTag = "TimeSceneTaskActivity";
    private TimeTaskFragment timeTaskFragment;
    private SceneTaskFragment sceneTaskFragment;
    /**
     * Holds whichever of the two fragments was last committed. The options dialog compares it by
     * identity with timeTaskFragment to pick both its items and what each index does.
     */
    private TimeSceneFragment currentFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * True from enterEditMode until exitEditMode. It decides what the right button and Back do.
     */
    private boolean editMode;

    private Button timeTaskButton;
    private Button sceneTaskButton;
    private Button rightButton;
    private Button leftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The drawable is looked up by name at run time. A non-positive id means no such resource,
        // so the window keeps its default background.
        final int id = DeviceFeatureUtils.getDrawableId("vigour_window_settting_background_light");
        if (id > 0) {
            window.setBackgroundDrawableResource(id);
        }
        setContentView(R.layout.activity_time_scene_task);
        // initViews must run first, because showTimeTask, called from initFragments, sets the
        // selected state of the tab buttons it looks up.
        initViews();
        initFragments();
    }

    private void initFragments() {
        fragmentManager = getFragmentManager();
        timeTaskFragment = new TimeTaskFragment();
        sceneTaskFragment = new SceneTaskFragment();
        // The time tab is always committed first. When the launching intent carries condition
        // "scene", a second transaction replaces it, so the scene fragment is the one left showing
        // and current.
        showTimeTask();
        Intent intent = getIntent();
        if (intent != null) {
            String condition = intent.getStringExtra("condition");
            if ("scene".equals(condition)) {
                showSceneTask();
            }
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        //在初始化的时候做清理
        ModelManager.getInstance().queryCompletedTasks(new ModelManager.LoadCallback(){
            @Override
            public <T> void onDataLoaded(T data) {
                if(data != null){
                    ArrayList<ReminderTaskBean> timeScene = (ArrayList<ReminderTaskBean>) data;
                    int lengthCount = timeScene.size();
                    LogUtils2.logInfo(logTag, "the count is " + lengthCount);
                    if(lengthCount >= 200){
                        int deleteLength = lengthCount - 200;
                        for(int i = 0; i < deleteLength; i++){
                            ReminderTaskBean timesceneBean = timeScene.get(i);
                            LogUtils2.logInfo(logTag, "delete " + i + " timesceneBean:"+ timesceneBean);
                            ModelManager.getInstance().deleteTask(timesceneBean, new ModelManager.DeleteCallback(){

                                @Override
                                public <T> void onDataDeleted(T data) {

                                }

                                @Override
                                public void onDataDeleteFail() {

                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onDataLoadFail() {

            }
        });
    }

    /**
     * replace removes whatever fragment sits in fragment_content. commit only schedules the
     * transaction, but currentFragment is updated at once, so later calls reach the new fragment.
     */
    private void showTimeTask() {
        timeTaskButton.setSelected(true);
        sceneTaskButton.setSelected(false);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, timeTaskFragment);
        transaction.show(timeTaskFragment);
        transaction.commit();
        currentFragment = timeTaskFragment;
    }

    /**
     * Mirror of showTimeTask for the scene tab.
     */
    private void showSceneTask() {
        timeTaskButton.setSelected(false);
        sceneTaskButton.setSelected(true);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, sceneTaskFragment);
        transaction.show(sceneTaskFragment);
        transaction.commit();
        currentFragment = sceneTaskFragment;
    }

    //初始化成员变量，设置文字，图片，事件响应等
    private void initViews(){
        if (getBbkTitleView() != null) {
            getBbkTitleView().setVisibility(View.VISIBLE);
        }
        showTitleLeftButton();
        showTitleRightButton();
        leftButton = getTitleLeftButton();
        rightButton = getTitleRightButton();
        // The back-arrow drawable marks normal mode. enterEditMode clears it so the text label
        // shows, and exitEditMode restores it.
        leftButton.setBackgroundResource(R.drawable.vigour_btn_title_back);
        timeTaskButton = (Button) findViewById(R.id.time_task);
        sceneTaskButton = (Button) findViewById(R.id.scene_task);
        rightButton.setText(getResources().getString(R.string.task_manager));
        ColorStateList colors = getResources().getColorStateList(R.color.select_press_color);
        // One color state list serves both title buttons, so their text follows the same pressed
        // and selected colors.
        rightButton.setTextColor(colors);

        rightButton.setOnClickListener(rightButtonClickListener);
        leftButton.setTextColor(colors);

        leftButton.setOnClickListener(leftButtonClickListener);
        timeTaskButton.setSelected(true);
        sceneTaskButton.setSelected(false);
        timeTaskButton.setOnClickListener(timeTaskClickListener);
        sceneTaskButton.setOnClickListener(sceneTaskClickListener);
    }

    /**
     * Sets the left label only. leftButtonClickListener branches on this text, so changing it also
     * changes what the next tap does.
     */
    public void showSelectAllCancel() {
        String str = getResources().getString(R.string.select_all_cancel);
        leftButton.setText(str);
    }

    public void showSelectAll() {
        String str = getResources().getString(R.string.select_all);
        leftButton.setText(str);
    }

    private View.OnClickListener timeTaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitEditMode();
            showTimeTask();
        }
    };

    private View.OnClickListener sceneTaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitEditMode();
            showSceneTask();
        }
    };

    /**
     * In edit mode this button is labelled cancel: it deselects everything, then leaves edit mode.
     * Otherwise it opens the options dialog.
     */
    private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (editMode) {
                deselectAll();
                exitEditMode();
            } else {
                showOptionsDialog();
            }
        }
    };

    /**
     * Chooses its action from the left button's current label. "select all" selects everything and
     * relabels to select_all_cancel. That label deselects and relabels back. Any other label, such
     * as the empty text of normal mode, acts as back: it leaves edit mode and finishes. The labels
     * are read from the application context's resources.
     */
    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Context context = AppContext.getContext();
            String str_all = context.getResources().getString(R.string.select_all);
            String str_cancel = context.getResources().getString(R.string.select_all_cancel);
            if(TextUtils.equals(str_all,leftButton.getText())){
                selectAll();
                leftButton.setText(str_cancel);
            } else if (TextUtils.equals(str_cancel,leftButton.getText())) {
                leftButton.setText(str_all);
                deselectAll();
            } else {
                exitEditMode();
                finish();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Back in edit mode only leaves edit mode and keeps the selection, unlike the right button,
     * which deselects first.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    private void showOptionsDialog() {
        final String str_edit = getResources().getString(R.string.task_edit);
        final String str_expire = getResources().getString(R.string.task_expire);
        final String str_setting = getResources().getString(R.string.commute_setting);
        final String[] commuteArrays = {str_edit, str_expire, str_setting};
        final String[] reminderArrays = {str_expire, str_setting};
        // The time tab gets two items (expire, setting). The scene tab gets three (edit, expire,
        // setting). The same index therefore means different things per tab.
        String[] items = (currentFragment == timeTaskFragment ? reminderArrays : commuteArrays);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index trace. On the time tab, 0 is expire and calls editTask, and 1 is setting
                // and opens WorkActivity. On the scene tab, 0 is edit and enters edit mode, 1 is
                // expire and calls editTask, and 2 is setting.
                switch (which) {
                    case 0:
                        if (currentFragment == timeTaskFragment) {
                            editTask();
                        } else {
                            enterEditMode();
                        }
                        break;
                    case 1:
                        if (currentFragment == timeTaskFragment) {
                            openWorkActivity();
                        } else {
                            editTask();
                        }
                        break;
                    case 2:
                        openWorkActivity();
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Tapping outside dismisses the dialog without choosing, and nothing changes.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Clears the back arrow so the left button shows "select all", and sets the right label to
     * cancel. The left listener is attached again before the fragment switches into its edit view.
     */
    public void enterEditMode() {
        editMode = true;
        leftButton.setBackground(null);
        leftButton.setOnClickListener(leftButtonClickListener);
        String str_all = getResources().getString(R.string.select_all);
        String str_cancel = getResources().getString(R.string.cancel);
        leftButton.setText(str_all);
        rightButton.setText(str_cancel);
        currentFragment.switchEditMode();
    }

    private void editTask() {
        // Forwards to the shown fragment's checkExpiredTask; this is the action behind the expire
        // item.
        currentFragment.checkExpiredTask();
    }

    private void openWorkActivity() {
        Intent intent = new Intent();
        // Starts an activity by explicit package and class name in another application, not one in
        // this package.
        intent.setClassName("com.vivo.assistant",
                "com.vivo.assistant.ui.WorkActivity");
        startActivity(intent);
    }

    /**
     * Clearing the left text sends the next left tap to its back branch. Restoring the
     * task_manager label makes the right button open the dialog again.
     */
    public void exitEditMode() {
        editMode = false;
        leftButton.setBackgroundResource(R.drawable.vigour_btn_title_back);
        leftButton.setText("");
        String task_manager = getResources().getString(R.string.task_manager);
        rightButton.setText(task_manager);

        currentFragment.switchNormalMode();
    }

    private void selectAll() {
        currentFragment.selectAll();
    }

    private void deselectAll() {
        // Deselecting maps to the fragment's cancelAll.
        currentFragment.cancelAll();
    }
}
