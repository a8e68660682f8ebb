/*
 * Shows expired reminder tasks in the same two-tab layout, using expired-task fragments that are
 * swapped in one container and tracked in currentFragment. The starting tab comes from the
 * intent's int extra "tab_select", and the title reads task_expire. The right button toggles edit
 * mode directly instead of opening a dialog. In edit mode the left button toggles select all and
 * deselect all by comparing its own text, and in normal mode it acts as back. Every list action is
 * forwarded to currentFragment. showRightButton and hideRightButton let the edit button be shown
 * or hidden.
 */
package com.vivo.agentsdk.view.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.DeviceFeatureUtils;
import com.vivo.agentsdk.view.BaseActivity;

public class TimeSceneTaskExpiredActivity extends BaseActivity {
    private TimeTaskExpiredFragment timeTaskFragment;
    private SceneTaskExpiredFragment sceneTaskFragment;
    private TimeSceneFragment currentFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private boolean editMode;

    private Button timeTaskButton;
    private Button sceneTaskButton;
    private Button rightButton;
    private Button leftButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A non-positive id means the named drawable is absent, so the default window background
        // stays.
        final int id = DeviceFeatureUtils.getDrawableId("vigour_window_settting_background_light");
        if (id > 0) {
            window.setBackgroundDrawableResource(id);
        }
        setContentView(R.layout.activity_time_scene_task);
        // Views are looked up first because initFragments sets the selected state of the tab
        // buttons.
        initViews();
        initFragments();
    }

    private void initFragments() {
        fragmentManager = getFragmentManager();
        timeTaskFragment = new TimeTaskExpiredFragment();
        sceneTaskFragment = new SceneTaskExpiredFragment();
        // The transaction is begun before the extra is read but committed only in the two matched
        // branches. With the default 0 the time tab shows, and 1 shows the scene tab. Any other
        // value commits nothing and leaves currentFragment unset.
        transaction = fragmentManager.beginTransaction();
        int select_type = getIntent().getIntExtra("tab_select", 0);
        if (select_type == 0) {
            timeTaskButton.setSelected(true);
            sceneTaskButton.setSelected(false);
            transaction.replace(R.id.fragment_content, timeTaskFragment);
            transaction.show(timeTaskFragment);
            transaction.commit();
            currentFragment = timeTaskFragment;
        } else if (select_type == 1) {
            timeTaskButton.setSelected(false);
            sceneTaskButton.setSelected(true);
            transaction.replace(R.id.fragment_content, sceneTaskFragment);
            transaction.show(sceneTaskFragment);
            transaction.commit();
            currentFragment = sceneTaskFragment;
        }
    }

    private void initViews(){
        if (getBbkTitleView() != null) {
            getBbkTitleView().setVisibility(View.VISIBLE);
        }

        // The centre title view is fetched before the buttons so its text can be set to
        // task_expire below.
        titleView = getTitleCenterView();
        showTitleLeftButton();
        showTitleRightButton();
        leftButton = getTitleLeftButton();
        rightButton = getTitleRightButton();
        timeTaskButton = (Button) findViewById(R.id.time_task);
        sceneTaskButton = (Button) findViewById(R.id.scene_task);
        // The right button is labelled task_edit in normal mode, and exitEditMode restores the
        // same label.
        String task_manager = getResources().getString(R.string.task_edit);
        rightButton.setText(task_manager);
        String title = getResources().getString(R.string.task_expire);
        titleView.setText(title);
        ColorStateList colors = getResources().getColorStateList(R.color.select_press_color);
        rightButton.setTextColor(colors);
        rightButton.setOnClickListener(rightButtonClickListener);
        leftButton.setBackgroundResource(R.drawable.vigour_btn_title_back);
        // Empty left text is the normal-mode marker that sends a left tap to the back branch.
        leftButton.setText("");
        leftButton.setTextColor(colors);

        leftButton.setOnClickListener(leftButtonClickListener);
        // This selection is only the initial look. initFragments overrides it when tab_select is
        // 1.
        timeTaskButton.setSelected(true);
        sceneTaskButton.setSelected(false);
        timeTaskButton.setOnClickListener(timeTaskClickListener);
        sceneTaskButton.setOnClickListener(sceneTaskClickListener);
    }

    /**
     * Leaving edit mode before switching resets the title buttons and the old fragment's mode
     * before it is replaced.
     */
    private View.OnClickListener timeTaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitEditMode();
            showTimeTask();
        }
    };

    private void showTimeTask() {
        timeTaskButton.setSelected(true);
        sceneTaskButton.setSelected(false);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, timeTaskFragment);
        transaction.show(timeTaskFragment);
        transaction.commit();
        currentFragment = timeTaskFragment;
    }

    private View.OnClickListener sceneTaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitEditMode();
            showSceneTask();
        }
    };

    private void showSceneTask() {
        timeTaskButton.setSelected(false);
        sceneTaskButton.setSelected(true);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, sceneTaskFragment);
        transaction.show(sceneTaskFragment);
        transaction.commit();
        currentFragment = sceneTaskFragment;
    }

    public void showSelectAllCancel() {
        String str = getResources().getString(R.string.select_all_cancel);
        leftButton.setText(str);
    }

    public void showSelectAll() {
        String str = getResources().getString(R.string.select_all);
        leftButton.setText(str);
    }

    /**
     * Toggles edit mode. Leaving it this way deselects everything first, so no selection carries
     * over.
     */
    private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (editMode) {
                deselectAll();
                exitEditMode();
            } else {
                enterEditMode();
            }
        }
    };

    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
        // These fields are evaluated once, when the activity object is built, from the application
        // context. onClick still re-reads the "select all" text from the activity's resources on
        // every tap.
        Context context = AppContext.getContext();
        String str_all = context.getResources().getString(R.string.select_all);
        String str_cancel = context.getResources().getString(R.string.select_all_cancel);

        @Override
        public void onClick(View v) {
            String str_all1 = getResources().getString(R.string.select_all);
            // "select all" selects everything and relabels to select_all_cancel. That label
            // deselects and relabels back. Any other text, the empty normal-mode label, leaves
            // edit mode and finishes the activity.
            if(TextUtils.equals(str_all1,leftButton.getText())){
                selectAll();
                leftButton.setText(str_cancel);
            } else if (TextUtils.equals(str_cancel,leftButton.getText())) {
                leftButton.setText(str_all1);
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

    @Override
    public void onBackPressed() {
        // Back in edit mode leaves edit mode but keeps the current selection.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unlike the other task screen, the left listener is not attached again here. The one set in
     * initViews stays in place.
     */
    public void enterEditMode() {
        editMode = true;
        leftButton.setBackground(null);
        String str_all = getResources().getString(R.string.select_all);
        String str_cancel = getResources().getString(R.string.cancel);
        leftButton.setText(str_all);
        rightButton.setText(str_cancel);
        // The fragment switches last, after both labels are set for edit mode.
        currentFragment.switchEditMode();
    }

    public void exitEditMode() {
        editMode = false;
        leftButton.setBackgroundResource(R.drawable.vigour_btn_title_back);
        leftButton.setText("");
        String task_manager = getResources().getString(R.string.task_edit);
        rightButton.setText(task_manager);

        // Normal mode is restored in the fragment after the title buttons are reset.
        currentFragment.switchNormalMode();
    }

    private void selectAll() {
        currentFragment.selectAll();
    }

    private void deselectAll() {
        currentFragment.cancelAll();
    }

    public void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    public void hideRightButton() {
        // GONE removes the button from the title layout, so it also takes no space, unlike
        // INVISIBLE.
        rightButton.setVisibility(View.GONE);
    }
}
