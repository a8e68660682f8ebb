/*
 * Shows a saved scene's name and the device controls it will apply, and runs the scene on demand.
 * onCreate wires the title, views, blur, run button and adapter, then loadSceneData reads the
 * scene named by the "scene_id" extra into the sceneData field, which the run and edit actions
 * share. Pressing run builds one pending result per controlled device, using the readable summary
 * from buildRunResult, shows them in a RunResultDialog and asks SceneManager to execute the scene.
 * Its callback parses the server result into the same executeResults list, and refreshRunState
 * redraws the dialog on the UI thread.
 */
package com.vivo.vhome.scene.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.scene.RunResultDialog;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneExecuteResult;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 场景手动执行
 */
public class SceneManualDetailsActivity extends BaseActivity {
    private static final String TAG = "SceneManualDetailsActivity";

    private RecyclerView recyclerView;
    private VButton runButton;
    private TextView nameTextView;
    private RelativeLayout sceneNameLayout;

    private DevicePropertyAdapter adapter;

    /**
     * Scene shown and run by this page. It stays null when the intent has no positive scene_id or
     * no scene matches, and then run and edit both do nothing.
     */
    private SceneData sceneData;
    /**
     * Created in loadSceneData whether or not a scene was found, so runScene can always show and
     * update it.
     */
    private RunResultDialog sceneResultDialog;
    /**
     * Holds one entry per controlled device and is rebuilt on every run. The execute callback
     * fills in server results in place before the dialog is refreshed.
     */
    private ArrayList<SceneExecuteResult> executeResults = new ArrayList<>();

    /**
     * These views are looked up in setupBlurFeature and handed out by the blur getters below.
     */
    private NestedScrollLayout rootLayout;
    private View firstContentView;
    private View lastContentView;
    private VListHeading tipView;
    private VFastNestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VHomeLog.logVerbose(TAG, "onCreate");

        setContentView(R.layout.activity_scene_details);
        initTitle();
        initViews();
        // Runs after initViews so that nestedScrollView, which getCalcBlurView returns, is already
        // set.
        setupBlurFeature();

        initRunButton();
        initAdapter();

        // Must come after initAdapter, because it hands the scene's devices to the adapter.
        loadSceneData();
    }

    private void initTitle() {
        ArrayList<MenuItemInfo> menuItemInfoList = new ArrayList<>();
        MenuItemInfo editTitleInfo = new MenuItemInfo();
        editTitleInfo.setButtonName(getString(R.string.edit));
        menuItemInfoList.add(editTitleInfo);
        // A single right menu item labelled with the edit string; its click opens the scene
        // editor.
        mTitleView.setRightMenuItems(menuItemInfoList);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                exitPage();
            }

            @Override
            public void onRightClick() {
                openEditPage();
            }

            @Override
            public void onViewClick() {
                // Tapping the title scrolls the content back to the top.
                nestedScrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    private void initViews() {
        nestedScrollView = findViewById(R.id.nested_scroll_layout);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);

        recyclerView = findViewById(R.id.manual_details_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        runButton = findViewById(R.id.manu_run_btn);

        sceneNameLayout = findViewById(R.id.scene_name_layout);
        BackgroundThemeUtils.setCardBackgroundDefault(sceneNameLayout);

        nameTextView = findViewById(R.id.scene_name_textview);
        tipView = findViewById(R.id.manual_tip_tv);
        tipView.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
    }

    private void initRunButton() {
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HapticFeedbackHelper.performHapticFeedback(v);
                // Passes the field, so a tap when no scene was loaded returns early in runScene.
                runScene(sceneData);
            }
        });
    }

    private void loadSceneData() {
        if (getIntent() != null) {
            // A missing or non-positive ID, including the 0 default, skips the lookup.
            long scenceId = IntentUtils2.getLongExtraSafe(getIntent(), "scene_id", 0L);
            if (scenceId > 0) {
                sceneData = SceneManager.getInstance().getSceneById(scenceId);
            }
        }

        if (sceneData != null) {
            mTitleView.setTitle(sceneData.getSceneName());
            nameTextView.setText(sceneData.getSceneName());
            adapter.setDevices(sceneData.getControlDeviceBean());
        }

        sceneResultDialog = new RunResultDialog(new RunResultDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
    }

    private void initAdapter() {
        adapter = new DevicePropertyAdapter(this, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean beans) {
            }
        }, 1);
        recyclerView.setAdapter(adapter);
    }

    private void exitPage() {
        finish();
    }

    private void openEditPage() {
        if (sceneData == null) {
            return;
        }
        IntentUtils2.gotoSceneCreateById(this, sceneData.getSceneId());
        // Finishing here means that returning from the editor does not land back on this page.
        finish();
    }

    /**
     * Returns without running unless the scene is non-null, the network is connected, and both
     * openId and accessToken are non-empty. When offline it shows a toast, and when account data
     * is missing it only writes a log line.
     */
    private void runScene(SceneData sceneData) {
        if (sceneData == null) {
            return;
        }
        // 判断是否有网络
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(this, R.string.network_error_tips);
            return;
        }

        String openId = AccountManager2.getInstance().getOpenId();
        String accessToken = AccountManager2.getInstance().getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose(TAG, "[triggerScene] account null, openId:" + openId);
            return;
        }

        // Cleared first so results from an earlier run do not mix with this one. The loop reads
        // its devices from the sceneData field.
        executeResults.clear();
        for (DevicesBean devicesBean : this.sceneData.getControlDeviceBean()) {
            VHomeLog.logInfo(TAG, "devicesBean " + devicesBean);
            SceneExecuteResult runResultInfo = new SceneExecuteResult();
            runResultInfo.setDeviceId(devicesBean.getDeviceId());
            runResultInfo.setDeviceName(devicesBean.getDeviceName());
            // Until the server answers, each device carries status 0 and the summary of the values
            // it will be set to.
            runResultInfo.setStatus(0);
            runResultInfo.setResult(buildRunResult(devicesBean));
            executeResults.add(runResultInfo);
        }

        // The dialog is shown and filled with the pending list before the request is sent. The
        // true flag is used here before the response, and false is used after it in
        // refreshRunState.
        sceneResultDialog.show(this, sceneData.getSceneName(), executeResults);
        sceneResultDialog.updateResults(executeResults, true);

        SceneManager.getInstance().executeScene(sceneData.getSceneId(), new SceneManager.ResultCallback() {
            @Override
            public void onResponse(boolean success, String result) {
                // The callback reports the event, then parses result into executeResults in place,
                // which is why the dialog needs a refresh afterwards.
                DataReportHelper.reportSceneEvent(success, SceneManualDetailsActivity.this.sceneData);
                JsonParser2.parseRunResultInfo(executeResults, result);
                refreshRunState();
            }
        });
    }

    private void refreshRunState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread keeps the dialog update on the main thread whatever thread the
                // callback arrives on. The update is dropped once the activity is finishing.
                if (!isFinishing()) {
                    sceneResultDialog.updateResults(executeResults, false);
                }
            }
        });
    }

    /**
     * Builds a comma-separated summary of the values a device will be set to, ordered by function
     * level: first the first level-1 function, then the other level-1 functions, then levels 2 and
     * 3. It returns an empty string when the device has no control properties, no support data or
     * no functions. Example: properties {power=on, mode=cool}, with power as the first level-1
     * function and mode at level 2, give power's display value, a comma, then mode's display
     * value.
     */
    private String buildRunResult(DevicesBean devicesBean) {
        String runResult = "";
        Map<String, String> properties = devicesBean.getControlProperties();
        if (properties == null) {
            VHomeLog.logInfo(TAG, "properties is null ");
            return runResult;
        }
        SceneSupportData sceneSupport = SceneSupportManager.getInstance().getSupportData(devicesBean.getDeviceId());
        if (sceneSupport == null) {
            VHomeLog.logInfo(TAG, "sceneSupportData is null ");
            return runResult;
        }

        ArrayList<FunctionData> functionList = sceneSupport.getFunctions();
        if (CollectionUtils.isCollectionEmpty(functionList)) {
            VHomeLog.logError(TAG, "[getRunResult] mFunctionDataList is empty");
            return runResult;
        }

        ArrayList<FunctionData> firstLevelList = SceneUtils.filterByLevel(functionList, 1);

        ArrayList<FunctionData> secondLevelList = SceneUtils.filterByLevel(functionList, 2);
        ArrayList<FunctionData> thirdLevelList = SceneUtils.filterByLevel(functionList, 3);

        FunctionData currentDeviceFunction = SceneUtils.getFirstFunction(firstLevelList);
        if (currentDeviceFunction != null) {
            // Each match stores the property value on the FunctionData so that getDisplayValue
            // formats it. It also appends a comma, and the trailing one is trimmed at the end.
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                if (TextUtils.equals(entry.getKey(), currentDeviceFunction.getPropertyName())) {
                    currentDeviceFunction.setCurVal(entry.getValue());
                    runResult = runResult + SceneUtils.getDisplayValue(currentDeviceFunction) + ",";
                }
            }
        }

        if (firstLevelList != null) {
            // The outer loop runs over properties and the inner one over functions, so within a
            // level the output follows the map's iteration order.
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                for (FunctionData data : firstLevelList) {
                    // Skips the function already emitted above so it is not listed twice.
                    if (currentDeviceFunction != null
                            && TextUtils.equals(currentDeviceFunction.getPropertyName(), data.getPropertyName())) {
                        continue;
                    }
                    if (TextUtils.equals(entry.getKey(), data.getPropertyName())) {
                        data.setCurVal(entry.getValue());
                        runResult = runResult + SceneUtils.getDisplayValue(data) + ",";
                    }
                }
            }
        }

        if (secondLevelList != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                for (FunctionData data : secondLevelList) {
                    if (TextUtils.equals(entry.getKey(), data.getPropertyName())) {
                        data.setCurVal(entry.getValue());
                        runResult = runResult + SceneUtils.getDisplayValue(data) + ",";
                    }
                }
            }
        }

        if (thirdLevelList != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                for (FunctionData data : thirdLevelList) {
                    if (TextUtils.equals(entry.getKey(), data.getPropertyName())) {
                        data.setCurVal(entry.getValue());
                        runResult = runResult + SceneUtils.getDisplayValue(data) + ",";
                    }
                }
            }
        }

        // Drops the single trailing separator; an empty result is returned unchanged.
        if (runResult.endsWith(",")) {
            runResult = runResult.substring(0, runResult.length() - 1);
        }
        return runResult;
    }

    @Override
    protected void setupBlurFeature() {
        // These are found before super.setupBlurFeature() so the getters and
        // setupExtraExtendedInterval return them if the base setup calls them.
        rootLayout = findViewById(R.id.root_nsl);
        firstContentView = findViewById(R.id.scroll_content_first_view);
        lastContentView = findViewById(R.id.scroll_content_last_view);
        super.setupBlurFeature();
        mTitleView.setVToolbarBlureAlpha(0f);
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    protected void setupExtraExtendedInterval() {
        // Pushes the first content view down by the blur top interval and the last content view up
        // by the bottom interval, so the scrolling content starts and ends clear of those spaces.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) firstContentView.getLayoutParams();
        marginLayoutParams.topMargin = getBlurTopInterval();
        firstContentView.setLayoutParams(marginLayoutParams);

        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) lastContentView.getLayoutParams();
        marginLayoutParams2.bottomMargin = getBlurBottomInterval();
        lastContentView.setLayoutParams(marginLayoutParams2);
    }

    @Override
    public View getObservedView() {
        return rootLayout;
    }
    @Override
    public View getExtendedView() {
        return null;
    }


    @Override
    public View getCalcBlurView() {
        return nestedScrollView;
    }


    @Override
    public int applyScrollType() {
        return 5;
    }
}
