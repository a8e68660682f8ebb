/*
 * Edits one scene held in memory. Its actions appear as a device list and its trigger as a
 * condition list, and both are rebuilt from the scene object after every change. Long-pressing a
 * row enters an edit mode where rows carry flag mode 1 or 2, counted as unselected or selected.
 * Deleting removes flagged devices, their actions and flagged conditions. Child screens return
 * results through onActivityResult, which updates the scene in place. Saving sends the scene to
 * the server and writes it to the local database on code 200; code 6010 first runs a name-conflict
 * path, and the outcome is always shown on the UI thread.
 */
package com.vivo.vhome.scene.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneActionInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.db.SmartSceneSupportInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.SceneTextUtils;
import com.vivo.vhome.ui.adapter.DeviceListAdapter;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.SceneConditioChooseActivity;
import com.vivo.vhome.ui.adapter.SceneConditionAdapter;
import com.vivo.vhome.ui.widget.ConditionChooseLayout;
import com.vivo.vhome.ui.widget.DeviceListItemLayout;
import com.vivo.vhome.ui.widget.SmallTitleLayout;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.ui.widget.funtouch.VivoMarkupView;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ListUtils;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SceneNewActivity extends BaseActivity {
    /**
     * Tag passed to every VHomeLog call in this activity.
     */
    private static final String logTag = "SceneNewActivity";

    /**
     * Holds the one dialog currently shown; each new dialog overwrites the field, and
     * dismissDialog cancels whichever one it holds.
     */
    private BottomDialog dialog;
    /**
     * Devices resolved from the scene's actions by loadDevices. These are the rows of the device
     * list and the targets of flag-mode changes. The list is replaced as a whole when a load
     * finishes, never appended to.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    private ListView deviceListView;
    private DeviceListAdapter deviceAdapter;
    /**
     * Working copy that every edit mutates and that is sent to the server on save.
     */
    private SceneInfo scene;
    /**
     * Second scene from the intent. It is compared with the working copy to decide whether leaving
     * needs the abandon dialog, and it supplies the old name for rename reporting.
     */
    private SceneInfo originalScene;
    /**
     * Account credentials read once in parseIntent and passed to every server request.
     */
    private String userId = "", authToken = "";
    private TextView completeButton;
    private VivoMarkupView markupView;
    /**
     * True when the incoming scene has no uid. It chooses the naming dialog on save, insert versus
     * update in the database, and the title and toast texts.
     */
    private boolean isNewScene = false;
    private SmallTitleLayout conditionTitleLayout;
    private SceneConditionAdapter conditionAdapter;
    private ListView conditionListView;
    /**
     * Row of the last device tap; onActivityResult uses it to find which action a returned status
     * belongs to.
     */
    private int selectedDeviceIndex = 0;
    private View addDeviceLayout;
    private TextView addConditionView;
    /**
     * While true, taps toggle flag modes instead of opening child screens, and the bottom bar
     * shows the delete button instead of the complete button.
     */
    private boolean editMode = false;
    /**
     * Names longer than this are cut before they are offered in the naming dialog.
     */
    private static final int MAX_SCENE_NAME_LENGTH = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_new);

        // Setup runs only when the intent carries both scenes and the user is signed in; otherwise
        // the activity closes at once.
        if (parseIntent()) {
            initViews();
        } else {
            finish();
        }
    }

    /**
     * Returns false, which closes the activity, when there is no intent, the account lacks an open
     * id or token, or either scene extra is missing or not a SceneInfo.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        userId = AccountFacade.getInstance().getOpenId();
        authToken = AccountFacade.getInstance().getAccessToken();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(authToken)) {
            return false;
        }

        Serializable s1 = intent.getSerializableExtra("scene_item");
        Serializable s2 = intent.getSerializableExtra("scene_clone_item");
        if (!(s1 instanceof SceneInfo) || !(s2 instanceof SceneInfo)) {
            return false;
        }

        this.scene = (SceneInfo) s1;
        this.originalScene = (SceneInfo) s2;
        // An empty scene uid marks a scene that has never been saved.
        isNewScene = TextUtils.isEmpty(this.scene.getSceneUid());
        if (isNewScene) {
            DataReportHelper.reportSceneNewVisit();
        }
        return true;
    }

    /**
     * The order matters: the condition adapter must exist before refreshConditionList runs, and
     * device loading comes last so that its refresh finds the device adapter already built.
     */
    private void initViews() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        if (!isNewScene) {
            setCenterText(scene.getSceneName());
        }
        updateLeftTitle();
        updateRightTitle();
        setTitleClickListener(new VivoTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                handleTitleLeftClick();
            }

            @Override
            public void onRightClick() {
                handleTitleRightClick();
            }

            @Override
            public void onCenterClick() {
                scrollToTop();
            }
        });
        mTitleView.setBackgroundColor(Color.TRANSPARENT);
        initBottomBar();
        initDeviceList();
        initConditionList();
        refreshConditionList();
        // Passing true lets the finished load report an edit visit for saved scenes; loads
        // triggered by returned results pass false.
        loadDevices(true);
    }

    private void initBottomBar() {
        completeButton = findViewById(R.id.complete_btn);
        markupView = findViewById(R.id.markup_view);

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New scenes go through the naming dialog first; saved scenes keep their name and
                // save at once.
                if (isNewScene) {
                    showSaveDialog();
                } else {
                    saveScene();
                }
            }
        });

        // The markup view holds the single delete button used in edit mode; updateBottomButtons
        // shows or hides it.
        markupView.showOneButton();
        markupView.setBackgroundColor(Color.TRANSPARENT);
        TextView deleteBtn = markupView.getLeftButton();
        if (deleteBtn != null) {
            deleteBtn.setText(R.string.delete);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelected();
                }
            });
        }
    }

    private void initDeviceList() {
        SmallTitleLayout runResultTitle = findViewById(R.id.run_result_layout);
        runResultTitle.setTitle(getString(R.string.start_run));
        addDeviceLayout = findViewById(R.id.result_add_layout);
        addDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is refused once the list already holds 50 devices.
                if (deviceAdapter.getCount() >= 50) {
                    ToastUtils.showResId(R.string.max_run_add);
                    return;
                }
                IntentUtils2.startSceneDeviceSelectWithDevices(SceneNewActivity.this, scene, devices);
            }
        });

        deviceListView = findViewById(R.id.listview);
        // onFlagStateChanged keeps the title and the delete button in step with flag changes made
        // inside the adapter.
        deviceAdapter = new DeviceListAdapter(getApplicationContext(), false, new DeviceListAdapter.OnItemActionListener() {
            @Override
            public void onFlagStateChanged() {
                updateLeftTitle();
                updateCenterTitle();
                updateBottomButtons();
            }

            @Override
            public void onBindItem(DeviceListItemLayout layout, DeviceInfo device, int position) {
                layout.setIcon(device);
                // The summary comes from the action at the same index as the device row, so the
                // two lists are matched by position.
                ArrayList<SceneActionInfo> actionInfoList = scene.getActionInfos();
                if (actionInfoList == null) {
                    return;
                }
                // Positions outside the action list leave the summary untouched.
                if (position >= 0 && position < actionInfoList.size()) {
                    layout.setSumarryVisible(View.VISIBLE);
                    SceneActionInfo actionInfo = actionInfoList.get(position);
                    layout.setSummaryText(actionInfo.getControlState());
                }
            }
        });
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press enters edit mode with every row flagged 1 and the pressed device
                // flagged 2, so it starts out selected. If edit mode is already on, the press is
                // only consumed.
                DeviceInfo device = devices.get(position);
                if (device == null) {
                    return true;
                }
                if (!editMode) {
                    if (view instanceof DeviceListItemLayout) {
                        setFlagModeAll(1);
                        device.setFlagMode(2);
                    }
                    setEditMode(true);
                }
                // Returning true consumes the press so the item click listener does not also fire.
                return true;
            }
        });
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || devices == null || position >= devices.size()) {
                    return;
                }
                selectedDeviceIndex = position;
                DeviceInfo device = devices.get(position);
                // Outside edit mode, a tap opens the status screen seeded with the action's
                // current values; the returned status is later matched through
                // selectedDeviceIndex.
                if (!editMode) {
                    SceneActionInfo actionInfo = getActionInfo(position);
                    if (actionInfo == null) {
                        return;
                    }

                    int sceneType = scene.getSceneType();
                    SceneSupportData data = SceneSupportManager.getInstance().getSupportDataWithValues(actionInfo);
                    IntentUtils2.startSceneDeviceStatusFirst(SceneNewActivity.this, device, data, sceneType);
                } else {
                    // In edit mode a tap toggles the flag: 1 becomes 2, and any other value,
                    // including 0 and 2, becomes 1.
                    if (device.getFlagMode() == 1) {
                        device.setFlagMode(2);
                    } else {
                        device.setFlagMode(1);
                    }
                    updateCenterTitle();
                    updateLeftTitle();
                    updateRightTitle();
                    updateBottomButtons();
                    refreshDeviceList();
                }
            }
        });
    }

    private void initConditionList() {
        conditionTitleLayout = findViewById(R.id.when_condition_layout);
        conditionTitleLayout.setTitle(getString(R.string.when));
        addConditionView = findViewById(R.id.condition_add_layout);
        addConditionView.setText(R.string.add_condition);
        addConditionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCondition();
            }
        });
        conditionListView = findViewById(R.id.condition_listview);
        // onSupportClick refreshes the title counts and the delete button after the adapter
        // changes a condition's selection.
        conditionAdapter = new SceneConditionAdapter(SceneNewActivity.this, scene, isNewScene, new SceneConditionAdapter.OnSceneConditionListener() {
            @Override
            public void onSupportClick(SmartSceneSupportInfo info) {
                updateLeftTitle();
                updateCenterTitle();
                updateBottomButtons();
            }

            @Override
            public void onBindDevice(DeviceListItemLayout layout, DeviceInfo device, int position) {
            }
        });
        conditionListView.setAdapter(conditionAdapter);
        conditionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode) {
                    int type = scene.getSceneType();
                    // Tapping a condition of type 4 does nothing. Type 5 opens the status screen
                    // for that smart condition's device. Any other type opens the condition
                    // picker, with the type forced to 0 unless it is 3.
                    if (type == 4) {
                        return;
                    }
                    if (type == 5) {
                        SmartSceneSupportInfo supportInfo = scene.getConditionInfo().getSmartSupportInfo(position);
                        if (supportInfo == null) {
                            return;
                        }
                        DeviceInfo device = DbUtils.queryDeviceWithDeviceUid(supportInfo.getDeviceUid());
                        SceneSupportData data = supportInfo.getSupportData();
                        IntentUtils2.startSceneDeviceStatusFirstForResult(SceneNewActivity.this, device, data, type);
                    } else {
                        if (type != 3) {
                            type = 0;
                        }
                        IntentUtils2.startSceneConditionSelect(SceneNewActivity.this, scene.getConditionInfo(), type);
                    }
                } else {
                    // In edit mode only type 5 conditions toggle one by one here; other types keep
                    // their flag.
                    if (scene.getType() == 5) {
                        SmartSceneSupportInfo supportInfo = scene.getConditionInfo().getSmartSupportInfo(position);
                        if (supportInfo.getFlagMode() == 1) {
                            supportInfo.setFlagMode(2);
                        } else {
                            supportInfo.setFlagMode(1);
                        }
                    }
                    updateCenterTitle();
                    updateLeftTitle();
                    updateRightTitle();
                    updateBottomButtons();
                    refreshDeviceList();
                    refreshConditionList();
                }
            }
        });
        conditionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode) {
                    // After flagging every row 1, this marks either the pressed smart condition
                    // (type 5) or the condition info as a whole with flag 2 via applyFlagMode,
                    // then enters edit mode.
                    setFlagModeAll(1);
                    if (scene.getType() == 5) {
                        SmartSceneSupportInfo info = scene.getConditionInfo().getSmartSupportInfo(position);
                        scene.getConditionInfo().applyFlagMode(2, info);
                    } else {
                        scene.getConditionInfo().applyFlagMode(2, null);
                    }
                    setEditMode(true);
                }
                return true;
            }
        });

    }


    /**
     * This is the single switch for edit mode. It refreshes the titles, the bottom bar, both lists
     * and the add buttons so every view matches the new mode.
     */
    private void setEditMode(boolean edit) {
        editMode = edit;
        updateCenterTitle();
        updateLeftTitle();
        updateRightTitle();
        updateBottomButtons();
        refreshConditionList();
        refreshDeviceList();
        refreshConditionList();
        updateAddButtons();
    }

    private void updateLeftTitle() {
        if (mTitleView == null) {
            return;
        }
        if (editMode) {
            // The left button reads unselect-all only when every row is selected. For example, 3
            // devices and 1 condition, all flagged 2, give 4 of 4.
            if (getSelectedCount() == getTotalCount()) {
                mTitleView.setLeftText(getString(R.string.unselect_all));
            } else {
                mTitleView.setLeftText(getString(R.string.select_all));
            }
        } else {
            setLeftIconType(2);
        }
    }

    private void updateRightTitle() {
        if (mTitleView == null) {
            return;
        }
        if (editMode) {
            mTitleView.setRightText(getString(R.string.cancel));
        } else {
            // Only saved scenes get the settings icon, matching handleTitleRightClick, which opens
            // settings only for them.
            if (!isNewScene) {
                setRightIcon(R.drawable.more_scene_setting);
            } else {
                mTitleView.setRightText("");
            }
        }
    }

    private void updateCenterTitle() {
        if (mTitleView == null) {
            return;
        }
        if (editMode) {
            // The center title shows the selected count, for example 2 when two rows are flagged
            // 2.
            mTitleView.setCenterText(getString(R.string.selected_count, getSelectedCount()));
            mTitleView.setTitleStyle(1);
        } else {
            if (isNewScene) {
                mTitleView.setCenterText(String.valueOf(getTitle()));
            } else {
                mTitleView.setCenterText(scene.getSceneName());
            }
            mTitleView.setTitleStyle(2);
            mTitleView.setSecondaryTitleStyle();
        }
    }

    private void updateBottomButtons() {
        if (editMode) {
            markupView.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.GONE);
            TextView deleteView = markupView.getLeftButton();
            if (deleteView != null) {
                deleteView.setEnabled(getSelectedCount() > 0);
            }
        } else {
            markupView.setVisibility(View.GONE);
            completeButton.setVisibility(View.VISIBLE);
            // This counts resolved devices rather than raw actions, so actions whose device lookup
            // failed do not enable saving.
            boolean enabled = devices.size() > 0;
            // A scene needs at least one action and a valid trigger
            if (scene.getType() == 5) {
                enabled &= !ListUtils.isEmpty(scene.getConditionInfo().getSmartSupportList());
            } else {
                // -1 is the type removeSelectedConditions assigns once the trigger has been
                // deleted.
                enabled &= (scene.getType() != -1);
            }
            completeButton.setEnabled(enabled);
        }
    }

    private void updateAddButtons() {
        // Both add entries are disabled while edit mode is on.
        addConditionView.setEnabled(!editMode);
        addDeviceLayout.setEnabled(!editMode);
    }

    private void refreshDeviceList() {
        deviceAdapter.setDevices(devices);
        // The device list grows to at most three rows of height; the condition list grows to two.
        setListViewHeight(deviceListView, 3);
    }

    private void refreshConditionList() {
        conditionAdapter.setScene(scene);

        setListViewHeight(conditionListView, 2);
        // The title follows the condition type: 0, 1 and 2 pick the when, both-satisfy and
        // either-satisfy strings, and any other value keeps the previous title.
        if (scene.getConditionInfo().getConditionType() == 0) {
            conditionTitleLayout.setTitle(getString(R.string.when));
        } else if (scene.getConditionInfo().getConditionType() == 1) {
            conditionTitleLayout.setTitle(getString(R.string.both_satisfy));
        } else if (scene.getConditionInfo().getConditionType() == 2) {
            conditionTitleLayout.setTitle(getString(R.string.either_satisfy));
        }
    }

    // Sizes the list so that at most max rows are measured into its height
    private void setListViewHeight(ListView lv, int max) {
        if (lv == null || lv.getAdapter() == null) {
            return;
        }
        int totalHeight = 0;
        // Example: five rows of 60 px, a 2 px divider and max 3 give 3 measured rows, so the
        // height is 180 + 2*2 = 184.
        int size = Math.min(lv.getAdapter().getCount(), max);

        for (int i = 0; i < size; i++) {
            View child = lv.getAdapter().getView(i, null, lv);
            if (child == null)
                continue;
            // measure(0, 0) passes unspecified specs, so each row reports its natural height.
            child.measure(0, 0);
            totalHeight += child.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = totalHeight + (lv.getDividerHeight() * (size - 1));
        lv.setLayoutParams(params);
    }

    /**
     * Returns null for a null scene, a negative index, a missing action list or an index past its
     * end.
     */
    private SceneActionInfo getActionInfo(int position) {
        if (scene == null || position < 0) {
            return null;
        }
        ArrayList<SceneActionInfo> actionInfoList = scene.getActionInfos();
        if (actionInfoList == null || position >= actionInfoList.size()) {
            return null;
        }

        return actionInfoList.get(position);
    }

    /**
     * Selected means flag mode 2, counted across both devices and conditions.
     */
    private int getSelectedCount() {
        int count = 0;
        for (DeviceInfo device : devices) {
            if (device.getFlagMode() == 2) {
                count++;
            }
        }
        count += scene.countConditionFlagMode(2);
        return count;
    }

    /**
     * Total selectable rows are all devices plus conditions flagged 1 or 2, so conditions left at
     * flag 0 are not counted.
     */
    private int getTotalCount() {
        return devices.size() + scene.countConditionFlagMode(1) + scene.countConditionFlagMode(2);
    }

    /**
     * The redraw is posted to the UI thread. Finishing is checked again inside because the
     * activity may finish before the post runs.
     */
    private void postRefresh() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The view check skips the redraw if it runs before initDeviceList has built the
                // list.
                if (deviceListView != null) {
                    refreshDeviceList();
                    updateBottomButtons();
                }
            }
        });
    }

    private void removeSelectedDevices() {

        // Iterator.remove lets flagged devices leave the list during the walk without a
        // ConcurrentModificationException.
        Iterator<DeviceInfo> iterator = devices.iterator();
        while (iterator.hasNext()) {
            DeviceInfo deviceInfo = iterator.next();
            if (deviceInfo.getFlagMode() == 2) {
                iterator.remove();
                ArrayList<SceneActionInfo> actionInfoList = scene.getActionInfos();
                if (actionInfoList == null) {
                    continue;
                }
                // Only the first action with a matching device id is removed; the break ends the
                // for-each before its iterator touches the changed list.
                for (SceneActionInfo actionInfo : actionInfoList) {
                    if (TextUtils.equals(deviceInfo.getDeviceUid(), actionInfo.getDeviceId())) {
                        actionInfoList.remove(actionInfo);
                        break;
                    }
                }
            }
        }
    }

    private void removeSelectedConditions() {
        // Non-smart scenes have one trigger. When it is flagged, it is reset and the type becomes
        // -1, which disables saving until a new trigger is picked.
        if (scene.getType() != 5) {
            if (scene.getConditionInfo().getFlagMode() == 2) {
                scene.getConditionInfo().reset();
                scene.setType(-1);
                scene.getConditionInfo().setSceneType(-1);
            }
        } else {
            List<SmartSceneSupportInfo> list = scene.getConditionInfo().getSmartSupportList();
            if (ListUtils.isEmpty(list)) {
                return;
            }
            Iterator<SmartSceneSupportInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                SmartSceneSupportInfo info = iterator.next();
                if (info.getFlagMode() == 2) {
                    iterator.remove();
                }
            }
            // Emptying the smart list also falls back to type -1.
            if (ListUtils.isEmpty(list)) {
                scene.setType(-1);
                scene.getConditionInfo().setSceneType(-1);
            }
        }
    }

    /**
     * Rows are removed while their flags still mark the selection; only afterwards are the flags
     * cleared and edit mode left.
     */
    private void deleteSelected() {

        removeSelectedDevices();
        removeSelectedConditions();
        setFlagModeAll(0);
        setEditMode(false);
        // With zero or one smart condition left, the combination type returns to 0, so the title
        // goes back to the plain when string.
        if (ListUtils.isEmpty(scene.getConditionInfo().getSmartSupportList()) || scene.getConditionInfo().getSmartSupportList().size() == 1) {
            scene.getConditionInfo().setConditionType(0);
        }
        refreshConditionList();
    }

    private void loadDevices(final boolean load) {

        final ArrayList<SceneActionInfo> actions = scene.getActionInfos();
        // A scene without actions clears the list and redraws on the UI thread without touching
        // the worker thread.
        if (actions == null || actions.size() <= 0) {
            devices.clear();
            postRefresh();
            return;
        }
        // Database lookups run on the worker thread; only the finished list is handed to the UI
        // thread.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                int size = actions.size();
                final ArrayList<DeviceInfo> loaded = new ArrayList<>();
                if (size > 0) {
                    for (SceneActionInfo actionInfo : actions) {
                        // Each found device gets its live status from DeviceStatusManager before
                        // it is kept; actions whose device is not found add nothing to the list.
                        DeviceInfo device = DbUtils.queryDeviceWithDeviceUid(actionInfo.getDeviceId());
                        DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(device);
                        if (statusInfo != null) {
                            device.setStatus(statusInfo.state);
                        }
                        if (device != null) {
                            loaded.add(device);
                        }
                    }
                }

                if (load && !isNewScene) {
                    DataReportHelper.reportSceneEditVisit(scene, loaded);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // The new list is swapped in on the UI thread, so the list views never see
                        // a half-built list.
                        devices = loaded;
                        refreshDeviceList();
                        updateBottomButtons();
                    }
                });
            }
        });
    }

    /**
     * The dialog offers the current name, or a generated summary for new scenes, cut to 40
     * characters. For example, a 55-character summary keeps only its first 40.
     */
    private void showSaveDialog() {
        String oldName;
        if (!isNewScene) {
            oldName = scene.getSceneName();
        } else {
            oldName = buildSceneSummary();
        }
        if (oldName != null && oldName.length() > MAX_SCENE_NAME_LENGTH) {
            oldName = oldName.substring(0, MAX_SCENE_NAME_LENGTH);
        }
        dialog = DialogHelper.showDeviceNameDialog(this, oldName, new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int which) {
                dismissDialog();
                // On tag 1 the name is taken from getText() and the save starts; any other tag
                // only closes the dialog.
                if (which == 1) {
                    scene.setSceneName(getText());
                    prepareSave();
                }
            }
        });
    }

    private void showRetryDialog() {
        dialog = DialogHelper.showTimeConflictDialog(this, new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int which) {
                dismissDialog();
            }
        });
    }

    /**
     * Builds a trigger-action text. For example, type 3 at hour 7, minute 5, with first action
     * device name Lamp and state On, gives "07:05-LampOn". Types 1 and 2 put the position into a
     * string resource, type 5 uses the first smart condition's room and description, and other
     * types add no prefix. Returns an empty string when the condition or the first action is
     * missing.
     */
    private String buildSceneSummary() {
        SceneConditionInfo conditionInfo = scene.getConditionInfo();
        SceneActionInfo actionInfo = scene.getFirstActionInfo();

        if (conditionInfo == null || actionInfo == null) {
            return "";
        }

        int type = scene.getType();
        StringBuilder builder = new StringBuilder();
        switch (type) {
            case 1:
                builder.append(getString(R.string.scene_new_position_leave_summary, conditionInfo.getPosition()));
                builder.append("-");
                break;
            case 2:
                builder.append(getString(R.string.scene_new_position_reach_summary, conditionInfo.getPosition()));
                builder.append("-");
                break;
            case 3:
                int hour = conditionInfo.getHour();
                int min = conditionInfo.getMinute();
                builder.append(String.format(Locale.CHINESE, "%02d:%02d-", hour, min));
                break;
            case 5:
                if (ListUtils.isEmpty(scene.getConditionInfo().getSmartSupportList())) {
                    break;
                }
                SmartSceneSupportInfo supportInfo = scene.getConditionInfo().getSmartSupportList().get(0);
                DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(supportInfo.getDeviceUid());
                if (deviceInfo != null) {
                    builder.append(deviceInfo.getRoomName());
                }
                builder.append(SceneTextUtils.getSmartSceneDesc(supportInfo));
                builder.append("-");
                break;
        }
        builder.append(actionInfo.getDeviceName());
        builder.append(actionInfo.getControlState());
        return builder.toString();
    }

    private void handleTitleLeftClick() {
        if (!editMode) {
            // A saved scene whose working copy still equals the original goes home without asking.
            if (!isNewScene && scene.equals(originalScene)) {
                IntentUtils2.startHome(this);
                return;
            }
            // Otherwise the abandon dialog appears; tag 1 goes home and closes this screen.
            dialog = DialogHelper.showAbandonEditDialog(this, new DialogHelper.TagClickListener() {
                @Override
                protected void onTagClick(int which) {
                    dismissDialog();
                    if (which == 1) {
                        IntentUtils2.startHome(SceneNewActivity.this);
                        finish();
                    }
                }
            });
        } else {
            if (mTitleView == null) {
                return;
            }
            TextView view = mTitleView.getLeftBtn();
            if (view != null) {
                // In edit mode the left button toggles everything. When it reads select-all, every
                // row gets 2; otherwise every row gets 1, which deselects all while staying in
                // edit mode.
                int flagMode = 2;
                if (!TextUtils.equals(getString(R.string.select_all), view.getText())) {
                    flagMode = 1;
                }
                setFlagModeAll(flagMode);
            }
            updateLeftTitle();
            updateCenterTitle();
            refreshDeviceList();
            refreshConditionList();
            updateBottomButtons();
        }
    }

    /**
     * The flag goes on every device, and on either each smart condition (type 5) or the single
     * condition info. Leaving edit mode passes 0.
     */
    private void setFlagModeAll(int flag) {
        if (devices != null) {
            for (DeviceInfo deviceInfo : devices) {
                deviceInfo.setFlagMode(flag);
            }
        }
        if (scene.getType() == 5) {
            if (!ListUtils.isEmpty(scene.getConditionInfo().getSmartSupportList())) {
                for (SmartSceneSupportInfo info : scene.getConditionInfo().getSmartSupportList()) {
                    info.setFlagMode(flag);
                }
            }
        } else {
            scene.getConditionInfo().setFlagMode(flag);
        }
    }

    /**
     * In edit mode the right button acts as cancel: flags are cleared and edit mode ends. Outside
     * edit mode it opens settings, for saved scenes only.
     */
    private void handleTitleRightClick() {
        if (editMode) {
            setFlagModeAll(0);
            setEditMode(false);
        } else {
            if (!isNewScene) {
                IntentUtils2.startSceneSetting(SceneNewActivity.this, scene);
            }
        }
    }

    /**
     * The save is aborted when the condition or the action list is null; the setters write back
     * the same objects read just above.
     */
    private void prepareSave() {
        SceneConditionInfo conditionInfo = scene.getConditionInfo();
        ArrayList<SceneActionInfo> actionInfos = scene.getActionInfos();

        if (conditionInfo == null || actionInfos == null) {
            return;
        }

        scene.setConditionInfo(conditionInfo);
        scene.setActionInfos(actionInfos);

        saveScene();
    }

    private void saveScene() {
        // When offline, only a toast is shown, and any open dialog stays as it is.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showResId(R.string.toast_network_not_connected);
            return;
        }
        // The naming dialog is closed and replaced by a progress dialog, which onSaveResult later
        // dismisses.
        dismissDialog();
        dialog = DialogHelper.showProgressDialog(this, getString(R.string.save_ing));
        RequestHelper.managerScene(userId, authToken, scene, new RequestHelper.CodeCallback() {
                    @Override
                    public void onCode(int code) {
                        if (isFinishing()) {
                            return;
                        }
                        boolean result = false;
                        // Only code 200 writes locally: an insert for new scenes, where success
                        // means a positive return, or an update for saved ones. Reports are sent
                        // only after a successful write, plus a rename report when the name
                        // differs from the original.
                        if (code == 200) {
                            if (isNewScene) {
                                result = DbUtils.addScene(scene) > 0;
                                if (result) {
                                    DataReportHelper.reportSceneNewSave(devices, scene);
                                }
                            } else {
                                result = DbUtils.updateScene(scene);
                                if (result) {
                                    DataReportHelper.reportSceneEditComplete(scene, devices);
                                }

                                String newName = scene.getSceneName();
                                String oldName = originalScene.getSceneName();
                                if (newName != null && !newName.equals(oldName)) {
                                    DataReportHelper.reportRenameSceneClick(oldName, newName);
                                }
                            }

                        }
                        // For code 6010 the name conflict is checked before anything is reported;
                        // every other code goes straight to onSaveResult.
                        if (code == 6010) {
                            checkSceneExists(code, result);
                        } else {
                            final int errorCode = code;
                            final boolean saveResult = result;
                            onSaveResult(errorCode, saveResult);
                        }
                    }
                });
    }

    /**
     * Maps the result codes. 6010 shows the name-repeat toast, 6012 the max toast and 6013 the
     * retry dialog. Any other code shows success or failure from saveResult, so other non-200
     * codes show the failure toast. On success it posts event 4131 for new scenes or 4101 for
     * edited ones on RxBus, then goes home.
     */
    private void onSaveResult(final int errorCode, final boolean saveResult) {
        if (isFinishing()) {
            return;
        }

        // The work is posted to the UI thread so toasts and dialogs run there whichever thread
        // delivered the code; finishing is checked again because the post may run later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                dismissDialog();
                if (errorCode == 6010) {
                    ToastUtils.showResId(R.string.scene_name_repeat_toast);
                } else if (errorCode == 6012) {
                    ToastUtils.showResId(R.string.scene_max_toast);
                } else if (errorCode == 6013) {
                    showRetryDialog();
                } else {
                    int successResId = isNewScene ? R.string.create_scene_success : R.string.save_success;
                    int failResId = isNewScene ? R.string.create_scene_failed : R.string.save_fail;

                    boolean result = saveResult;
                    ToastUtils.showResId(result ? successResId : failResId);
                    if (result) {
                        if (isNewScene) {
                            RxBus.getInstance().post(new NormalEvent(4131));
                        } else {
                            RxBus.getInstance().post(new NormalEvent(4101));
                        }

                        IntentUtils2.startHome(SceneNewActivity.this);
                    }
                }
            }
        });
    }

    /**
     * The dialog is cancelled only while it is showing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog so it does not outlive the activity.
        dismissDialog();
        if (conditionAdapter != null) {
            conditionAdapter.clearStates();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode the same way the cancel button does; otherwise it behaves like the
        // title's left button.
        if (editMode) {
            setFlagModeAll(0);
            setEditMode(false);
        } else {
            handleTitleLeftClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, or results that arrive while the activity is closing, are ignored.
        if (data == null || isFinishing() || isDestroyed()) {
            return;
        }
        // 10001 adopts the returned condition info and takes its scene type.
        if (requestCode == 10001) {
            Serializable serializable = data.getSerializableExtra("scene_condition_info");
            if (serializable instanceof SceneConditionInfo) {
                SceneConditionInfo info = (SceneConditionInfo) serializable;
                scene.setType(info.getSceneType());
                scene.setConditionInfo(info);
                refreshConditionList();
            }
        } else if (requestCode == 10003) {
            // For 10003, result code 0 (RESULT_CANCELED) closes this screen; any other code copies
            // the icon and name from the returned scene.
            if (resultCode == 0) {
                finish();
            } else {
                Serializable serializable = data.getSerializableExtra("scene_info");
                if (serializable instanceof SceneInfo) {
                    SceneInfo sceneInfo = (SceneInfo) serializable;
                    scene.setIcon(sceneInfo.getIcon());
                    scene.setSceneName(sceneInfo.getSceneName());
                    updateCenterTitle();
                    refreshConditionList();
                }
            }
        } else if (requestCode == 10005) {
            // 10005 applies the returned status to the action at selectedDeviceIndex. It returns
            // early when the properties are unchanged, so no modify report is sent.
            if (resultCode == RESULT_OK) {
                Serializable serializable = data.getSerializableExtra("scene_support_data");
                if (serializable instanceof SceneSupportData) {
                    SceneSupportData supportData = (SceneSupportData) serializable;
                    VHomeLog.logInfo(logTag, "[onActivityResult] REQUESTCODE_DEVICE_STATUS_SELECT:" + supportData.toString());
                    SceneActionInfo actionInfo = getActionInfo(selectedDeviceIndex);
                    if (actionInfo == null || TextUtils.equals(actionInfo.getProperties(), supportData.getProperties())) {
                        return;
                    }
                    String name = scene.getSceneName();
                    // The report falls back to the generated summary when the scene has no name
                    // yet.
                    name = TextUtils.isEmpty(name) ? buildSceneSummary() : name;
                    actionInfo.setState(supportData.getEnable());
                    actionInfo.setProperties(supportData.getProperties());
                    actionInfo.setControlState(data.getStringExtra("scene_control_state"));
                    DataReportHelper.reportSceneDeviceStatusModify(name, actionInfo, userId);
                    refreshDeviceList();
                }
            }
        } else if (requestCode == 10006) {
            if (resultCode == RESULT_OK) {
                // 10006 appends the returned action, then reloads devices with false so the edit
                // visit is not reported again.
                Serializable serializable = data.getSerializableExtra("scene_action_info");
                if (serializable instanceof SceneActionInfo) {
                    SceneActionInfo actionInfo = (SceneActionInfo) serializable;
                    ArrayList<SceneActionInfo> list = scene.getActionInfos();
                    if (list != null) {
                        list.add(actionInfo);
                    }
                    loadDevices(false);
                }
            }
        } else if (requestCode == 10007) {
            // 10007 hands the returned data to the condition info to update its smart condition.
            Serializable serializable = data.getSerializableExtra("scene_support_data");
            if (serializable instanceof SceneSupportData) {
                SceneSupportData supportData = (SceneSupportData) serializable;
                VHomeLog.logDebug(logTag, "REQUESTCODE_SMART_DEVICE_SELECT = " + supportData);
                scene.getConditionInfo().updateSmartSupportData(supportData);
                refreshConditionList();
            }
        } else if (requestCode == 10008) {
            // 10008 replaces the whole working scene with the returned one, then writes into it
            // the combination type recorded before the chooser was launched.
            Serializable serializable = data.getSerializableExtra("scene_info");
            if (serializable != null && serializable instanceof SceneInfo) {
                scene = (SceneInfo) serializable;
                VHomeLog.logDebug(logTag, "REQUESTCODE_ADD_SMART_DEVICE_CONDITION = " + scene);
                scene.getConditionInfo().setConditionType(pendingConditionType);
                refreshConditionList();
                updateBottomButtons();
            }
        }
    }


    @Override
    public void scrollToTop() {
        if (deviceListView != null) {
            deviceListView.smoothScrollToPosition(0);
        }
    }

    private void addCondition() {
        int sceneType = scene.getSceneType();
        // Scene types 4, 3, 2 and 1 only show a toast; other types go on to add a smart condition.
        if (sceneType == 4) {
            Toast.makeText(getApplicationContext(), getString(R.string.manu_add_condition), Toast.LENGTH_SHORT).show();
        } else if (sceneType == 3) {
            Toast.makeText(getApplicationContext(), getString(R.string.time_add_condition), Toast.LENGTH_SHORT).show();
        } else if (sceneType == 2 || sceneType == 1) {
            Toast.makeText(getApplicationContext(), getString(R.string.location_add_condition), Toast.LENGTH_SHORT).show();
        } else {
            // With exactly one smart condition the user first picks how conditions combine
            if (scene.getConditionInfo().getSmartSupportList() != null &&
                    scene.getConditionInfo().getSmartSupportList().size() == 1 && scene.getConditionInfo().getConditionType() == 0) {
                dialog = DialogHelper.showConditionAddDialog(this, new ConditionChooseLayout(getApplicationContext(), conditionChooseListener));
            } else {
                // Otherwise the current combination type is kept and written back when the chooser
                // returns.
                pendingConditionType = scene.getConditionInfo().getConditionType();
                Intent intent = new Intent(SceneNewActivity.this, SceneConditioChooseActivity.class);
                intent.putExtra("scene_item", scene);
                startActivityForResult(intent, 10008);
            }
        }
    }

    /**
     * Both choices record combination type 1 or 2 before launching the chooser with request 10008.
     */
    private ConditionChooseLayout.OnConditionChooseListener conditionChooseListener = new ConditionChooseLayout.OnConditionChooseListener() {
        @Override
        public void onBothClick() {
            dismissDialog();
            pendingConditionType = 1;
            Intent intent = new Intent(SceneNewActivity.this, SceneConditioChooseActivity.class);
            intent.putExtra("scene_item", scene);
            startActivityForResult(intent, 10008);
        }

        @Override
        public void onEitherClick() {
            dismissDialog();
            pendingConditionType = 2;
            Intent intent = new Intent(SceneNewActivity.this, SceneConditioChooseActivity.class);
            intent.putExtra("scene_item", scene);
            startActivityForResult(intent, 10008);
        }
    };

    /**
     * Combination type recorded before each chooser launch and read back by the 10008 result.
     */
    private int pendingConditionType;

    /**
     * Handles code 6010. If the local list already holds a scene with the same name, 6010 is
     * reported. Otherwise scenes are queried from the server and the local list is searched again,
     * and syncAndSave runs only when there is still no match. A non-200 from the query is reported
     * as that code.
     */
    private void checkSceneExists(final int errorCode, final boolean saveResult) {
        // 是否有同名场景
        ArrayList<SceneInfo> localSceneList = DbUtils.loadSceneList(userId);
        if (!ListUtils.isEmpty(localSceneList)) {
            for (SceneInfo sceneInfo : localSceneList) {
                if (TextUtils.equals(scene.getSceneName(), sceneInfo.getSceneName())) {
                    VHomeLog.logDebug(logTag, "handleSceneExistError exist local scene");
                    onSaveResult(errorCode, saveResult);
                    return;
                }
            }
        }
        RequestHelper.queryScenes(userId, authToken, new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                if (isFinishing()) {
                    return;
                }
                if (code != 200) {
                    onSaveResult(code, saveResult);
                } else {
                    // After a 200 from queryScenes, the local list is read again and searched by
                    // name.
                    ArrayList<SceneInfo> sceneList = DbUtils.loadSceneList(userId);
                    if (!ListUtils.isEmpty(sceneList)) {
                        for (SceneInfo sceneInfo : sceneList) {
                            if (TextUtils.equals(scene.getSceneName(), sceneInfo.getSceneName())) {
                                VHomeLog.logDebug(logTag, "handleSceneExistError synced, exist local scene");
                                onSaveResult(errorCode, saveResult);
                                return;
                            }
                        }
                    }
                    syncAndSave(saveResult);
                }
            }
        });
    }

    /**
     * Deletes the same-named scene on the server, then locally, then sends the scene again. A
     * non-200 from either request is reported as that code. The final write matches saveScene, but
     * every code goes directly to onSaveResult, so a second 6010 ends the flow here.
     */
    private void syncAndSave(final boolean saveResult) {
        RequestHelper.deleteSceneByName(userId, authToken, scene.getSceneName(), new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                if (isFinishing()) {
                    return;
                }
                if (code != 200) {
                    onSaveResult(code, saveResult);
                } else {
                    ArrayList<SceneInfo> list = new ArrayList<>();
                    list.add(scene);
                    // deleteScenes receives a one-element list holding the working scene.
                    DbUtils.deleteScenes(list);
                    RequestHelper.managerScene(userId, authToken, scene, new RequestHelper.CodeCallback() {
                        @Override
                        public void onCode(int code) {
                            if (isFinishing()) {
                                return;
                            }
                            boolean result = false;
                            if (code == 200) {
                                if (isNewScene) {
                                    result = DbUtils.addScene(scene) > 0;
                                    if (result) {
                                        DataReportHelper.reportSceneNewSave(devices, scene);
                                    }
                                } else {
                                    result = DbUtils.updateScene(scene);
                                    if (result) {
                                        DataReportHelper.reportSceneEditComplete(scene, devices);
                                    }

                                    String newName = scene.getSceneName();
                                    String oldName = originalScene.getSceneName();
                                    if (newName != null && !newName.equals(oldName)) {
                                        DataReportHelper.reportRenameSceneClick(oldName, newName);
                                    }
                                }

                            }
                            onSaveResult(code, result);
                        }
                    });
                }
            }
        });
    }
}
