/*
 * A list-item view for one scene. bindScene chooses the icon, name, "new" marker and end control
 * (run button, second check box, on/off switch, or select-mode check box) from the SceneData. Taps
 * depend on mode: in select mode they toggle the scene's checked flag and post an event; otherwise
 * they open a details screen chosen by scene type. The switch flips the scene's enable flag at
 * once and flips it back if the SceneManager call fails. The run button executes the scene and
 * shows a RunResultDialog with one row per controlled device, refreshed when the response arrives.
 * Results are applied to the views through the Activity's UI thread.
 */
package com.vivo.vhome.scene.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.button.VAnimRelativeLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.vgearseekbar.VSeekbarUtil;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.scene.RunResultDialog;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneExecuteResult;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Must be built with an Activity context, and onClick ignores taps until bindScene has supplied a
 * non-null scene.
 */
public class SceneItemNewLayout extends VAnimRelativeLayout implements View.OnClickListener {

    /**
     * Set from the constructor's context and used for inflation, toasts, navigation and
     * runOnUiThread.
     */
    private Activity activity = null;
    private ImageView iconView;

    private RelativeLayout endLayout;
    private RelativeLayout btnLayout = null;
    private VivoMoveBoolButton moveBoolButton = null;
    private TextView sceneNameView;
    private VButton runButton;
    private VCheckBox checkBox = null;
    /**
     * Set by bindScene; decides whether onClick toggles selection or opens the details screen.
     */
    private boolean selectMode;
    private VCheckBox secondCheckBox;
    /**
     * Listeners and response callbacks read this field when they fire, so they see whatever scene
     * was bound most recently.
     */
    private SceneData sceneData = null;
    private RelativeLayout contentLayout;
    /**
     * Shared between triggerScene, the execute callback and the dialog: cleared and refilled on
     * each run, then filled in from the response before the dialog is refreshed.
     */
    private ArrayList<SceneExecuteResult> executeResults = new ArrayList<>();
    private RunResultDialog sceneExecuteDialog;
    private ShadowFrameLayout shadowFrameLayout;
    /**
     * Read only by updateTextColor.
     */
    private int viewType;

    public SceneItemNewLayout(Context context) {
        this(context, null);
    }

    public SceneItemNewLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setAnimEnable(true);
        setAnimType(1);
        // bindContext must come before initViews because inflation uses the activity field.
        bindContext(context);
        initViews();
        // A single dialog instance is kept and reused for every run of this item.
        sceneExecuteDialog = new RunResultDialog(new RunResultDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
    }

    private void bindContext(Context context) {
        // The cast throws ClassCastException for any context that is not an Activity.
        this.activity = (Activity) context;
    }

    public void setViewType(int type) {
        // The colour takes effect only after initShadowFrame has set the shadow frame; before that
        // updateTextColor does nothing, and initShadowFrame applies it later.
        this.viewType = type;
        updateTextColor();
    }

    private void updateTextColor() {
        if (shadowFrameLayout != null) {
            // viewType 8 gets the emphasized title colour; every other value gets black.
            if (viewType == 8) {
                sceneNameView.setTextColor(getResources().getColor(R.color.title_or_emphasize_text_color));
            } else {
                sceneNameView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    private void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.vh_item_scene_new, this);

        iconView = (ImageView) findViewById(R.id.icon);
        endLayout = findViewById(R.id.end_layout);

        sceneNameView = (TextView) findViewById(R.id.scene_name);
        runButton = (VButton) findViewById(R.id.manu_run_btn);
        checkBox = (VCheckBox) findViewById(R.id.checkbox);
        moveBoolButton = (VivoMoveBoolButton) findViewById(R.id.moveboolbutton);
        contentLayout = findViewById(R.id.content);
        moveBoolButton.setFocusable(true);
        moveBoolButton.setClickable(true);
        // Returning false leaves the touch to the switch's own handling; this listener only adds
        // haptic feedback on finger lift.
        moveBoolButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (MotionEvent.ACTION_UP == action) {
                    HapticFeedbackHelper.performHapticFeedback(v);
                }
                return false;
            }
        });

        moveBoolButton.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
            @Override
            public void onCompatCheckedChanged(VLoadingMoveBoolButton vLoadingMoveBoolButton, boolean isChecked) {
                boolean isNetworkConnected = NetworkUtils2.isNetworkConnected();
                // When offline the switch is set back to its previous state and no request is
                // sent.
                if (!isNetworkConnected) {
                    ToastUtils.showToast(activity, R.string.network_error_tips);
                    moveBoolButton.setChecked(!moveBoolButton.isChecked());
                } else {
                    // Optimistically flips the local flag before the request: 1 becomes |1-1| = 0
                    // and 0 becomes |0-1| = 1, so the model matches the switch while the call is
                    // in flight.
                    sceneData.setEnable(Math.abs(sceneData.getEnable() - 1));
                    SceneManager.getInstance().enableScene(sceneData, isChecked, new SceneManager.ResultCallback() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            VHomeLog.logInfo("SceneItemNewLayout", "enableScene success=" + success + " ; msg=" + message);
                            // Reports the resulting state: the switch's current state on success,
                            // and its opposite on failure, because onEnableResult flips the switch
                            // back only after this line.
                            DataReportHelper.reportSceneItemAutoRun(success ? moveBoolButton.isChecked() : !moveBoolButton.isChecked(), sceneData, AccountManager2.getInstance().getOpenId());
                            if (!success) {
                                // The same flip again, which undoes the optimistic change made
                                // before the request.
                                sceneData.setEnable(Math.abs(sceneData.getEnable() - 1));
                            }
                            onEnableResult(success);
                        }
                    });
                }
            }
        });
        btnLayout = (RelativeLayout) findViewById(R.id.btn_layout);
        // On Android, setting even a null click listener makes the view clickable, so taps on the
        // switch area are consumed here and do not reach the item's onClick.
        btnLayout.setOnClickListener(null);
        setOnClickListener(SceneItemNewLayout.this);

        secondCheckBox = (VCheckBox) findViewById(R.id.checkbox1);
        // The run button text and the scene name get a capped font size; the cap level passed is 5
        // for a China locale and 4 otherwise.
        List<TextView> list = new ArrayList<>();
        list.add(runButton.getButtonTextView());
        list.add(sceneNameView);
        VHomeLog.logInfo("SceneItemNewLayout", "FontSizeLimitUtils.isChineseLanguage() = " + FontSizeUtils.isChinaLocale());
        if (FontSizeUtils.isChinaLocale()) {
            FontSizeUtils.fixFontSize(getContext(), list, 5);
        } else {
            FontSizeUtils.fixFontSize(getContext(), list, 4);
        }
        AccessibilityUtils.setClickActionLabel(runButton, getContext().getString(R.string.nfc_exec_scene_des));
    }

    /**
     * Rebinds every view from the scene and resets visibility each time, so state from an earlier
     * bind does not carry over; with a null scene only the accessibility labels are refreshed.
     */
    public void bindScene(SceneData sceneData, boolean selectMode) {
        this.selectMode = selectMode;
        this.sceneData = sceneData;
        if (this.sceneData != null) {
            VHomeLog.logDebug("SceneItemNewLayout", "url=" + sceneData.getIconUrl() + ", name=" + sceneData.getSceneName());
            // Only icon URLs starting with "http" are loaded remotely. An empty or other value
            // falls back to a bundled icon chosen by scene type, and any unlisted type gets the
            // position icon.
            if (TextUtils.isEmpty(sceneData.getIconUrl()) || !sceneData.getIconUrl().startsWith("http")) {
                int sceneType = this.sceneData.getSceneType();
                int resId;
                if (sceneType == 4) {
                    resId = R.drawable.ic_scene_manu;
                } else if (sceneType == 6) {
                    resId = R.drawable.ic_scene_weather_sunrise;
                } else if (sceneType == 7) {
                    resId = R.drawable.ic_scene_weather_sunset;
                } else if (sceneType == 8) {
                    resId = R.drawable.ic_scene_weather_temperature;
                } else if (sceneType == 9) {
                    resId = R.drawable.ic_scene_weather_humidness;
                } else if (sceneType == 10) {
                    resId = R.drawable.ic_scene_weather_pm25;
                } else if (sceneType == 11) {
                    resId = R.drawable.ic_scene_clock;
                } else if (sceneType == 12) {
                    resId = R.drawable.ic_scene_sleep;
                } else if (sceneType == 3) {
                    resId = R.drawable.ic_scene_timing_big;
                } else {
                    resId = R.drawable.ic_scene_position_big;
                }
                iconView.setImageResource(resId);
            } else {
                ImageLoadUtils.loadDefaultImage(sceneData.getIconUrl(), iconView, null);
            }
            // Type 4 takes the run-button branch below; every other type takes the enable-switch
            // branch.
            boolean isManual = sceneData.getSceneType() == 4;

            // By default the end controls show. Select mode swaps in the check box, except for
            // item type 21.
            checkBox.setVisibility(GONE);
            endLayout.setVisibility(VISIBLE);

            // The checked state comes from the model, so it is restored on every rebind.
            checkBox.setChecked(this.sceneData.isChecked());
            if (selectMode && sceneData.getItemType() != 21) {
                checkBox.setVisibility(VISIBLE);
                endLayout.setVisibility(GONE);
            }
            if (this.sceneData != null) {
                sceneNameView.setText(this.sceneData.getSceneName());
            }
            // The theme-tinted marker is placed after the name when the scene is new, or when it
            // is type 4 and its first-trigger flag is anything other than 1.
            if (sceneData.isNew() || (sceneData.getSceneType() == 4 && sceneData.getFirstTriggerFlag() != 1)) {
                Drawable drawable = VSeekbarUtil.setVecFillColor(getContext(), R.drawable.ic_new,
                        "background", BackgroundThemeUtils.getThemeColor());
                sceneNameView.setCompoundDrawablePadding(ScreenUtils2.dpToPx(6));
                sceneNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            } else {
                sceneNameView.setCompoundDrawablePadding(0);
                sceneNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            if (isManual) {
                btnLayout.setVisibility(GONE);
                runButton.setVisibility(selectMode ? GONE : VISIBLE);
                // Runs the sceneData field at tap time. The last report argument is "2" here and
                // "1" in onClick.
                runButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HapticFeedbackHelper.performHapticFeedback(v);
                        triggerScene(SceneItemNewLayout.this.sceneData);
                        DataReportHelper.reportSceneCardClick(SceneItemNewLayout.this.sceneData.getSceneType() == 4 ? 2 : 3, SceneItemNewLayout.this.sceneData, AccountManager2.getInstance().getOpenId(), "2");
                    }
                });
                secondCheckBox.setChecked(sceneData.isChecked());
                // Final visibility for this branch: item type 21 shows the second check box
                // instead of the run button; any other item type shows the run button.
                if (sceneData.getItemType() == 21) {
                    runButton.setVisibility(GONE);
                    secondCheckBox.setVisibility(VISIBLE);
                } else {
                    runButton.setVisibility(VISIBLE);
                    secondCheckBox.setVisibility(GONE);
                }
            } else {
                // The switch is hidden in select mode, and it shows as checked only when the
                // enable value is exactly 1.
                btnLayout.setVisibility(selectMode ? GONE : VISIBLE);
                runButton.setVisibility(GONE);
                if (moveBoolButton != null) {
                    moveBoolButton.setChecked(this.sceneData.getEnable() == 1);
                    setMoveButtonTalkbackProperties(moveBoolButton.isChecked());
                }
            }
        }
        // Runs even when the scene is null, so the item's labels are still refreshed.
        updateContentDescription();
        updateNameDescription();
    }

    /**
     * Must be called before releaseShadow, which uses the frame without a null check; it also
     * applies the text colour chosen by setViewType.
     */
    public void initShadowFrame() {
        shadowFrameLayout = findViewById(R.id.shadow_frame_layout);
        shadowFrameLayout.setShadowParams(18, 4);
        shadowFrameLayout.applyShadow();
        updateTextColor();
    }

    public void releaseShadow() {
        shadowFrameLayout.releaseShadow();
    }

    /**
     * 执行场景接口
     */
    private void triggerScene(SceneData scene) {
        // Both the offline check and the missing-account check return before any dialog is shown;
        // only the offline case shows the user a toast.
        boolean isNetworkConnected = NetworkUtils2.isNetworkConnected();
        if (!isNetworkConnected) {
            ToastUtils.showToast(activity, R.string.network_error_tips);
            return;
        }

        final String openId = AccountManager2.getInstance().getOpenId();
        final String accessToken = AccountManager2.getInstance().getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose("SceneItemNewLayout", "[triggerScene] account null, openId:" + openId);
            return;
        }
        // Rows come from the bound sceneData's device list, which must be non-null. Each row
        // starts with status 0 and the expected action text built by getRunResult.
        executeResults.clear();
        List<DevicesBean> list = sceneData.getControlDeviceBean();
        for (DevicesBean devicesBean : list) {
            VHomeLog.logInfo("SceneItemNewLayout", "devicesBean " + devicesBean);
            SceneExecuteResult result = new SceneExecuteResult();
            result.setDeviceId(devicesBean.getDeviceId());
            result.setDeviceName(devicesBean.getDeviceName());
            result.setStatus(0);
            result.setResult(getRunResult(devicesBean));
            executeResults.add(result);
        }
        // The dialog opens with the prefilled rows and is updated with true. After the response,
        // refreshExecuteDialog updates the same list with false.
        sceneExecuteDialog.show(getContext(), scene.getSceneName(), executeResults);
        sceneExecuteDialog.updateResults(executeResults, true);
        SceneManager.getInstance().executeScene(scene.getSceneId(), new SceneManager.ResultCallback() {
            @Override
            public void onResponse(boolean success, String message) {
                DataReportHelper.reportSceneEvent(success, sceneData);
                // The response message goes to JsonParser2 with the same list object the dialog
                // holds, and event 4162 is posted on RxBus before the refresh.
                JsonParser2.parseRunResultInfo(executeResults, message);
                RxBus.getInstance().post(new NormalEvent(4162));
                refreshExecuteDialog();
            }
        });
    }

    /**
     * Builds a comma-joined summary of the properties a scene sets on one device, using that
     * device's function definitions from SceneSupportManager. Null properties, missing support
     * data or an empty function list each give "".
     */
    private String getRunResult(DevicesBean devicesBean) {
        Map<String, String> properties = devicesBean.getControlProperties();
        String displayValue = "";
        if (properties == null) {
            VHomeLog.logInfo("SceneItemNewLayout", "properties is null ");
            return "";
        }
        SceneSupportData sceneSupportData = SceneSupportManager.getInstance().getSupportData(devicesBean.getDeviceId());

        if (sceneSupportData == null) {
            VHomeLog.logInfo("SceneItemNewLayout", "sceneSupportData is null ");
            return "";
        }
        ArrayList<FunctionData> allData = sceneSupportData.getFunctions();
        if (CollectionUtils.isCollectionEmpty(allData)) {
            VHomeLog.logErrorWithTag("SceneItemNewLayout", "[getRunResult] mFunctionDataList is empty");
            return "";
        }
        ArrayList<FunctionData> level1Data = SceneUtils.filterByLevel(allData, 1);
        ArrayList<FunctionData> level2Data = SceneUtils.filterByLevel(allData, 2);
        ArrayList<FunctionData> level3Data = SceneUtils.filterByLevel(allData, 3);

        // The first level-1 function is emitted ahead of the others and is skipped in the level-1
        // loop below, so it appears only once.
        FunctionData level0FunctionData = SceneUtils.getFirstFunction(level1Data);
        if (level0FunctionData != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                if (TextUtils.equals(entry.getKey(), level0FunctionData.getPropertyName())) {
                    level0FunctionData.setCurVal(entry.getValue());
                    displayValue += SceneUtils.getDisplayValue(level0FunctionData) + ",";
                }
            }
        }

        // For example, with properties {power, mode} where power is the first level-1 function and
        // mode is another level-1 function: the block above adds power's text, and this loop skips
        // power and adds mode's.
        if (level1Data != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                for (FunctionData functionData : level1Data) {
                    if ((level0FunctionData != null && TextUtils.equals(level0FunctionData.getPropertyName(), functionData.getPropertyName()))
                            || !TextUtils.equals(entry.getKey(), functionData.getPropertyName())) {
                        continue;
                    }
                    functionData.setCurVal(entry.getValue());
                    displayValue += SceneUtils.getDisplayValue(functionData) + ",";
                }
            }
        }

        if (level2Data != null) {
            // In each level the outer loop walks the properties, so entries within a level appear
            // in the map's iteration order.
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                for (FunctionData functionData : level2Data) {
                    if (TextUtils.equals(entry.getKey(), functionData.getPropertyName())) {
                        functionData.setCurVal(entry.getValue());
                        displayValue += SceneUtils.getDisplayValue(functionData) + ",";
                    }
                }
            }
        }

        if (level3Data != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                for (FunctionData functionData : level3Data) {
                    if (TextUtils.equals(entry.getKey(), functionData.getPropertyName())) {
                        functionData.setCurVal(entry.getValue());
                        displayValue += SceneUtils.getDisplayValue(functionData) + ",";
                    }
                }
            }
        }
        // Drops the trailing separator, so "A,B," becomes "A,B"; an empty result stays "".
        return displayValue.endsWith(",") ? displayValue.substring(0, displayValue.length() - 1) : displayValue;
    }

    private void refreshExecuteDialog() {
        // The dialog update is posted to the Activity's UI thread and skipped once the Activity is
        // finishing.
        if (activity instanceof Activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    sceneExecuteDialog.updateResults(executeResults, false);
                }
            });
        }
    }

    /**
     * On failure it shows a toast and flips the switch back. In either case the accessibility
     * labels are refreshed to the switch's final state.
     */
    private void onEnableResult(boolean success) {
        if (activity instanceof Activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (!success) {
                        ToastUtils.showToast(activity, R.string.open_fail);
                        moveBoolButton.setChecked(!moveBoolButton.isChecked());
                    }
                    setMoveButtonTalkbackProperties(moveBoolButton.isChecked());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (sceneData == null) {
            return;
        }
        // Toggles the model and the check box together, then posts event 4104. The click label
        // then offers the opposite action.
        if (selectMode) {
            boolean ischeck = !checkBox.isChecked();
            sceneData.setChecked(ischeck);
            checkBox.setChecked(ischeck);
            RxBus.getInstance().post(new NormalEvent(4104));
            AccessibilityUtils.setClickActionLabel(this, getContext().getString(checkBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected));
            updateNameDescription();
        } else {
            // Navigation needs a network connection; when offline only a toast is shown.
            boolean isNetworkConnected = NetworkUtils2.isNetworkConnected();
            if (isNetworkConnected) {
                // Type 0 and types 6 to 13 share the location details screen. A type with no case,
                // such as 1 or 2, opens nothing, but the click is still reported.
                switch (sceneData.getSceneType()) {
                    case 3:
                        IntentUtils2.gotoSceneTimeDetails(activity, sceneData.getSceneId());
                        break;
                    case 4:
                        IntentUtils2.gotoSceneManualDetails(activity, sceneData.getSceneId());
                        break;
                    case 5:
                        IntentUtils2.gotoSceneSmartDetails(activity, sceneData.getSceneId());
                        break;
                    case 0:
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                    case 6:
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                    case 7:
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                    case 8:
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                    case 9:
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                    case 10:
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                    case 11:
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                    case 12:
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                    case 13:
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                }
                DataReportHelper.reportSceneCardClick(sceneData.getSceneType() == 4 ? 2 : 3, sceneData, AccountManager2.getInstance().getOpenId(), "1");
            } else {
                ToastUtils.showToast(activity, R.string.network_error_tips);
            }
        }
    }

    /**
     * Sets the switch's description, role text and click-action label, and announces the new
     * state. An on switch offers the turn-off action and an off switch offers the turn-on action.
     */
    private void setMoveButtonTalkbackProperties(boolean isChecked) {
        moveBoolButton.getMoveBoolButton().setContentDescription(getContext().getString(R.string.talkback_switch));
        if (isChecked) {
            AccessibilityUtils.setRoleDescription(moveBoolButton.getMoveBoolButton(), getContext().getString(R.string.talkback_switch_has_turn_open));
            AccessibilityUtils.setClickActionLabel(moveBoolButton.getMoveBoolButton(), getContext().getString(R.string.talkback_switch_turn_off));
            moveBoolButton.announceForAccessibility(getContext().getString(R.string.talkback_switch_has_turn_open));
        } else {
            AccessibilityUtils.setRoleDescription(moveBoolButton.getMoveBoolButton(), getContext().getString(R.string.talkback_switch_has_turn_off));
            AccessibilityUtils.setClickActionLabel(moveBoolButton.getMoveBoolButton(), getContext().getString(R.string.talkback_switch_turn_open));
            moveBoolButton.announceForAccessibility(getContext().getString(R.string.talkback_switch_has_turn_off));
        }
    }

    /**
     * The item's click-action label depends on mode: select or deselect in select mode, and view
     * scene otherwise.
     */
    private void updateContentDescription() {
        if (selectMode) {
            AccessibilityUtils.setClickActionLabel(this, getContext().getString(checkBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected));
        } else {
            AccessibilityUtils.setClickActionLabel(this, getContext().getString(R.string.talkback_view_scene));
        }
    }

    /**
     * When the check box is checked the selected label is prefixed, so the name "Home" becomes
     * "<selected label>,Home".
     */
    private void updateNameDescription() {
        if (sceneData != null) {
            String name = sceneData.getSceneName();
            if (checkBox.isChecked()) {
                name = getContext().getString(R.string.talkback_has_selected) + "," + name;
            }
            sceneNameView.setContentDescription(name);
        }
    }
}
