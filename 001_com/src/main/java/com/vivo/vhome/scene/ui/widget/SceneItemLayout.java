/*
 * Renders one scene card in a list and handles what the user does with it. bindData fills in the
 * icon, the name, a row of up to four device images, a subtitle chosen by scene type, a "new"
 * flag, and either a run button (type 4) or an enable switch. Flipping the switch goes through
 * enableScene to SceneManager, and onEnableResult undoes the flip on failure. The run button goes
 * through triggerScene, which builds one SceneExecuteResult per device, shows RunResultDialog,
 * executes the scene and then refreshes the dialog. bindData must run before any click, because
 * the listeners read the sceneData field.
 */
package com.vivo.vhome.scene.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.selection.VCheckBox;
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
import com.vivo.vhome.scene.model.SceneAction;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneExecuteResult;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 场景主页列表项（开关、运行按钮、选择框、图标区等多种模式共存）
 */
public class SceneItemLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Set by casting the constructor's Context, so creating this view with a non-Activity context
     * throws ClassCastException.
     */
    private Activity activity = null;

    // 右侧按钮区（开关)
    private RelativeLayout buttonLayout = null;
    // 开关按钮
    private VivoMoveBoolButton switchButton = null;
    // 选中框
    private VCheckBox checkBox = null;
    // 场景数据
    private SceneData sceneData = null;

    /**
     * The second check box (checkbox1), which is shown only on manual-scene cards of item type 21
     * and replaces the run button there. checkBox handles select mode for the other cards.
     */
    private VCheckBox selectCheckBox;
    private VButton runButton;
    /**
     * Copied in bindData. onClick reads it to choose between toggling selection and opening the
     * scene details.
     */
    private boolean selectMode;

    private int viewType;
    // 图标
    private ImageView iconView;
    // 名称
    private TextView sceneNameView;
    /**
     * 布局最外层
     */
    private LinearLayout contentLayout;
    /**
     * 副标题
     */
    private TextView subTitleView;
    /**
     * 图标下方 设备icon列表
     */
    private LinearLayout devicesLayout;
    /**
     * 新标记
     */
    private TextView newFlagView;

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public SceneItemLayout(Context context) {
        this(context, null);
    }

    public SceneItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before initViews, because initViews inflates the layout and creates tiles with
        // this activity.
        bindActivity(context);
        initViews();

        // 初始化运行结果对话框
        resultView = new RunResultDialog(new RunResultDialog.ConfirmListener() {
            // The confirm callback does nothing. The one dialog created here is reused by each
            // triggerScene call on this card.
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * 绑定Activity，本类所有界面操作都在Activity内
     *
     * @param context
     */
    private void bindActivity(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * 设置布局样式
     *
     * @param viewType
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 初始化整体布局
     */
    private void initViews() {
        // Passing this as the root attaches the inflated children straight to this RelativeLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.vh_item_scene, this);
        iconView = (ImageView) findViewById(R.id.icon);
        sceneNameView = (TextView) findViewById(R.id.scene_name);
        // 【运行】按钮
        runButton = (VButton) findViewById(R.id.manu_run_btn);

        // 右侧选中框
        checkBox = (VCheckBox) findViewById(R.id.checkbox);
        // 右侧开关区
        switchButton = (VivoMoveBoolButton) findViewById(R.id.moveboolbutton);
        // 副标题
        subTitleView = (TextView) findViewById(R.id.scene_sub_title);
        // 新标记
        newFlagView = findViewById(R.id.flag_new);
        // 最外层布局
        contentLayout = findViewById(R.id.content_layout);


        switchButton.setFocusable(true);
        switchButton.setClickable(true);
        // Returning false lets the switch still handle the touch itself. This listener only adds
        // haptic feedback when the finger lifts.
        switchButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View buttonView, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    HapticFeedbackHelper.performHapticFeedback(buttonView);
                }
                return false;
            }
        });
        // Runs after the switch has changed state. When offline it flips the switch back. When
        // online it toggles the model's enable value and asks the server for the new state.
        switchButton.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
            @Override
            public void onCompatCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(activity, R.string.network_error_tips);
                    switchButton.setChecked(!switchButton.isChecked());
                } else {
                    // Math.abs(enable - 1) swaps 1 and 0: enable 1 gives |0| = 0, and enable 0
                    // gives |-1| = 1.
                    sceneData.setEnable(Math.abs(sceneData.getEnable() - 1));
                    enableScene(sceneData, isChecked);
                }
            }
        });
        buttonLayout = findViewById(R.id.btn_layout);
        devicesLayout = findViewById(R.id.devices_layout); //icon列表

        // Android's setOnClickListener marks the view clickable even when the listener is null, so
        // taps on the switch area are absorbed instead of opening the scene.
        buttonLayout.setOnClickListener(null);
        // 整个列表项的点击统一在此处处理
        setOnClickListener(this);

        selectCheckBox = (VCheckBox) findViewById(R.id.checkbox1);

        // Gathers the card's texts, including the run button's inner label, so FontSizeUtils
        // adjusts them together.
        List<TextView> textViews = new ArrayList<>();
        textViews.add(runButton.getButtonTextView());// 运行按钮的text
        textViews.add(sceneNameView);
        textViews.add(subTitleView);
        textViews.add(newFlagView);
        FontSizeUtils.fixFontSize(getContext(), textViews, 5);
    }

    /**
     * 绑定数据，刷新 UI
     *
     * @param data
     * @param selectModel
     */
    public void bindData(SceneData data, boolean selectModel) {
        // Both fields are stored before the null check. Binding null leaves the old views in
        // place, but onClick then ignores taps.
        selectMode = selectModel;
        sceneData = data;

        if (null == sceneData) {
            return;
        }

        // 卡片背景色统一更换
        BackgroundThemeUtils.setCardBackgroundDefault(contentLayout);

        // Only URLs starting with "http" (https included) go to the image loader. Empty or other
        // values show the manual-scene drawable.
        if (!TextUtils.isEmpty(data.getIconUrl()) && data.getIconUrl().startsWith("http")) {
            // 加载左侧图标
            ImageLoadUtils.loadDefaultImage(data.getIconUrl(), iconView, null);
        } else {// 默认手动场景
            iconView.setImageResource(R.drawable.ic_scene_manu);
        }

        /**
         * Scene run flag.
         */
        boolean showRunButton = (data.getSceneType() == 4);

        // 右侧选中框
        checkBox.setVisibility(GONE);
        // The box is hidden first and shown only in select mode for items whose type is not 21, so
        // each bind sets its visibility from scratch.
        checkBox.setChecked(sceneData.isChecked());
        if (selectModel && data.getItemType() != 21) {
            checkBox.setVisibility(VISIBLE);
        }

        // 场景信息
        // UI表现：图标名称
        // ┌────┐
        // │ IMG │名称
        // └────┘
        // icon Devices list
        devicesLayout.removeAllViews();

        // The labelled block lets the "no list" and "no devices" cases skip the device row and the
        // subtitle while still reaching the flag and button code after the block.
        sceneInfo:
        if (null != sceneData) {
            //设置场景名称
            sceneNameView.setText(sceneData.getSceneName());

            List<DevicesBean> devicesBeanList = new ArrayList<>();
            if (sceneData.getConditionAndControlList() == null) {
                VHomeLog.logInfo("SceneItemLayout", "ConditionAndControls is null");
                // Leaving the block here clears the subtitle. The new flag and the run button or
                // switch are still set below.
                subTitleView.setText("");
                break sceneInfo;
            }

            List<SceneData.ConditionAndControlListBean> conditionAndControls = sceneData.getConditionAndControlList();
            if (null == conditionAndControls) {
                VHomeLog.logInfo("SceneItemLayout", "ConditionAndControls is null");
                return;
            }

            // Gathers the devices from each entry's condition and then its control, in list order.
            // Duplicate devices are kept.
            int count = conditionAndControls.size();
            for(int i = 0; i < count; i++){
                SceneCondition condition = conditionAndControls.get(i).getCondition();
                SceneAction action = conditionAndControls.get(i).getControl();

                if (condition != null && condition.getDevices() != null){
                    devicesBeanList.addAll(condition.getDevices());
                }

                if (action != null && action.getDevices() != null){
                    devicesBeanList.addAll(action.getDevices());
                }
            }
            // With no devices the block is left the same way: the subtitle is cleared, and the
            // flag and buttons are still refreshed.
            if (devicesBeanList.size() == 0) {
                VHomeLog.logInfo("SceneItemLayout", "devicesBeanList is null");
                subTitleView.setText("");
                break sceneInfo;
            }

            //先通过房间名去重add
            List<String> roomList = new ArrayList<>();
            // At most four tiles are drawn. The weight sum is 2 for one or two devices and 4 for
            // three or four. For example, 3 devices give weightSum 4 and three quarter-width
            // tiles, with the last quarter left empty.
            final int maxNum = devicesBeanList.size() > 4 ? 4 : devicesBeanList.size();
            int weightSum = maxNum > 2 ? 4 : 2;
            devicesLayout.setWeightSum(weightSum);
            for (int i = 0; i < maxNum; i++) {
                // Collects distinct, non-empty room names in first-seen order, looking only at the
                // devices that get a tile.
                if (!TextUtils.isEmpty(devicesBeanList.get(i).getRoomName()) && !roomList.contains(devicesBeanList.get(i).getRoomName())) {
                    roomList.add(devicesBeanList.get(i).getRoomName());
                }

                final ImageView imageView = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A width of 0 with weight 1 makes the LinearLayout split the row's width by
                // weight.
                params.width = 0;
                params.height = ScreenUtils2.dpToPx(50);
                params.weight = 1;
                // Every tile except the last gets an 8dp end margin, so there is no trailing gap.
                if (i != maxNum - 1) {
                    params.setMarginEnd(ScreenUtils2.dpToPx(8));
                }
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.drawable.scene_device_item_bg);
                // The default icon stays until the loader replaces it.
                imageView.setImageResource(R.drawable.device_default_icon);

                devicesLayout.addView(imageView);
                final String productImg = devicesBeanList.get(i).getProductImg();
                // Only a completed load with a bitmap has an effect, which is to make the tile
                // visible. The other callbacks do nothing.
                ImageLoadUtils.loadDefaultImage(productImg, imageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (null != loadedImage && null != imageView) {
                            imageView.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }

            //副标题 设置描述信息
            String desc = "";// 副标题信息
            // For types 5 and 4, each room name is added with two leading spaces, for example
            // rooms A and B give "  A  B", trimmed at the end to "A  B". Types not listed here
            // leave the subtitle empty.
            switch (sceneData.getSceneType()) {
                case 5:
                    for (int i = 0; i < roomList.size(); i++) {
                        desc += "  " + roomList.get(i);
                    }
                    break;
                case 4:
                    for (int i = 0; i < roomList.size(); i++) {
                        desc += "  " + roomList.get(i);
                    }
                    break;
                case 0:
                    // Location scenes read only the first entry's condition.
                    SceneCondition.LocationBean location = conditionAndControls.get(0).getCondition().getLocation();
                    if (location != null && location.getLocationData() != null) {
                        String locationName = "";
                        if (location.getLocationData() != null) {
                            locationName = location.getLocationData().getPosition();
                        }

                        // Location type 1 uses the "leave" text and any other type uses "reach".
                        // The place name is passed with one leading space.
                        if (location.getType() == 1) {// 离开
                            desc = getContext().getString(R.string.scene_new_position_leave_summary, " " + locationName);
                        } else {// 到达
                            desc = getContext().getString(R.string.scene_new_position_reach_summary, " " + locationName);
                        }
                    }

                    break;
                case 3:// 在图标右侧，按顺序平铺
                    // Each time condition is formatted in list order and joined with spaces.
                    for (int i = 0; i < conditionAndControls.size(); i++) {
                        SceneCondition.TimeBean scheduleBean = conditionAndControls.get(i).getCondition().getTime();
                        if (scheduleBean != null) {
                            String timeShow = scheduleBean.format();
                            // Entries after the first are compared with the first entry's time.
                            // When compare gives 0 or less, the formatSecond text is used instead
                            // of format.
                            if (i > 0) { // 第二个需要进行对比，看能不能简化
                                if (scheduleBean.compare(conditionAndControls.get(0).getCondition().getTime()) <= 0)
                                    timeShow = scheduleBean.formatSecond(getContext());
                            }
                            desc += timeShow + " ";
                        }
                    }
                    break;
            }
            // trim removes the leading spaces of the room list and the trailing space of the time
            // list.
            subTitleView.setText(desc.trim());
        }

        // 新标记显示
        if (data.getSceneType() == 4) {
            // Manual scenes show the flag until their first-trigger flag equals 1. Other scenes
            // follow isNew.
            newFlagView.setVisibility(data.getFirstTriggerFlag() == 1 ? View.GONE : View.VISIBLE);
        } else {
            newFlagView.setVisibility(data.isNew() ? View.VISIBLE : View.GONE);
        }

        if (showRunButton) {// 手动场景
            // Manual scenes hide the switch area and use the run button instead.
            buttonLayout.setVisibility(GONE);
            // 显示运行Button
            runButton.setVisibility(selectModel ? GONE : VISIBLE);
            // A new listener is set on each bind. It reads the sceneData field when clicked, not
            // the data argument.
            runButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HapticFeedbackHelper.performHapticFeedback(v);
                    triggerScene(sceneData);//手动场景
                    // The report passes source 2 for type 4 and 3 otherwise, with tag "2". A card
                    // click uses tag "1".
                    DataReportHelper.reportSceneCardClick(sceneData.getSceneType() == 4 ? 2 : 3, sceneData, AccountManager2.getInstance().getOpenId(), "2");
                }
            });

            selectCheckBox.setChecked(data.isChecked());
            // Item type 21 always shows selectCheckBox instead of the run button, whatever select
            // mode is, and this overrides the visibility set just above.
            if (data.getItemType() == 21) {
                runButton.setVisibility(GONE);
                selectCheckBox.setVisibility(VISIBLE);
            } else {
                runButton.setVisibility(selectModel ? GONE : VISIBLE);
                selectCheckBox.setVisibility(GONE);
            }
        } else {// 自动场景
            // 显示右侧开关
            buttonLayout.setVisibility(selectModel ? GONE : VISIBLE);
            runButton.setVisibility(GONE);// 隐藏运行Button

            // 显示OFF/ON
            if (switchButton != null) {
                // The switch shows on only for enable == 1. Any other value shows off.
                switchButton.setChecked(sceneData.getEnable() == 1);
            }
        }
    }


    /**
     * Created once in the constructor. Each manual run shows it again with fresh results.
     */
    private RunResultDialog resultView;
    /**
     * Shared by each run. triggerScene clears and refills it, the dialog is given it, and the
     * execute response is parsed into it before refreshResultView redraws the dialog.
     */
    private ArrayList<SceneExecuteResult> executeResults = new ArrayList<SceneExecuteResult>();

    /**
     * 场景开关
     *
     * @param data
     * @param enable
     */
    private void enableScene(final SceneData data, final boolean enable) {
        // Any UI change that follows this callback goes through onEnableResult, which posts to the
        // UI thread.
        SceneManager.getInstance().enableScene(data, enable, new SceneManager.ResultCallback() {
            @Override
            public void onResponse(boolean isSuccess, String msg) {
                VHomeLog.logInfo("SceneItemLayout", "enableScene success=" + isSuccess + " ; msg=" + msg);

                // On success this reports the switch's current state. On failure it reports the
                // opposite, which is the state onEnableResult flips the switch back to.
                boolean reportChecked = isSuccess ? switchButton.isChecked() : !switchButton.isChecked();
                if (!isSuccess) {
                    // Undoes the toggle made in the switch listener. For example, a failed request
                    // to enable sets enable back to 0.
                    data.setEnable(enable ? 0 : 1);
                }

                DataReportHelper.reportSceneItemAutoRun(reportChecked, sceneData, AccountManager2.getInstance().getOpenId());
                onEnableResult(isSuccess);
            }
        });
    }

    /**
     * The scene name and id come from the data argument, but the device list comes from the
     * sceneData field.
     */
    private void triggerScene(SceneData data) {// 手动场景

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(activity, R.string.network_error_tips);
            return;
        }

        String openId = AccountManager2.getInstance().getOpenId();
        String accessToken = AccountManager2.getInstance().getAccessToken();
        // With no openId or access token it only logs, so no dialog is shown and no request is
        // sent.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            VHomeLog.logVerbose("SceneItemLayout", "[triggerScene] account null, openId:" + openId);
        } else {
            executeResults.clear();

            // Each control device gets one result with status 0 and text from getRunResult, so the
            // dialog can list every device before the server replies.
            for (DevicesBean devicesBean : sceneData.getControlDeviceBean()) {
                VHomeLog.logInfo("SceneItemLayout", "devicesBean " + devicesBean);
                SceneExecuteResult executeResult = new SceneExecuteResult();
                executeResult.setDeviceId(devicesBean.getDeviceId());
                executeResult.setDeviceName(devicesBean.getDeviceName());
                executeResult.setStatus(0);

                executeResult.setResult(getRunResult(devicesBean));
                executeResults.add(executeResult);
            }

            // 显示手动场景触发（主页【运行】按钮）后的运行结果对话框
            resultView.show(getContext(), data.getSceneName(), executeResults);
            // Shown first with flag true. After the response, refreshResultView updates the same
            // list with flag false.
            resultView.updateResults(executeResults, true);

            SceneManager.getInstance().executeScene(data.getSceneId(), new SceneManager.ResultCallback() {
                @Override
                public void onResponse(boolean isSuccess, String msg) {
                    DataReportHelper.reportSceneEvent(isSuccess, sceneData);
                    // The response text is parsed into the executeResults list that the dialog
                    // already holds.
                    JsonParser2.parseRunResultInfo((List) executeResults, msg);

                    // Event 4162 is posted after every response, whether or not it succeeded.
                    RxBus.getInstance().post(new NormalEvent(4162));

                    refreshResultView();
                }
            });
        }
    }

    /**
     * Builds a comma-separated description of a device's control properties, ordered as power
     * first, then the other level-1 functions, then level 2, then level 3. It returns "" when the
     * properties, the support data or the function list is missing.
     */
    private String getRunResult(DevicesBean devicesBean) {
        String msg = "";
        Map<String, String> properties = devicesBean.getControlProperties();

        if (properties == null) {
            VHomeLog.logInfo("SceneItemLayout", "properties is null ");
            return "";
        }

        SceneSupportData sceneSupportData = SceneSupportManager.getInstance().getSupportData(devicesBean.getDeviceId());
        if (sceneSupportData == null) {
            VHomeLog.logInfo("SceneItemLayout", "sceneSupportData is null ");
            return "";
        }

        final ArrayList<FunctionData> mFunctionDataList = sceneSupportData.getFunctions();
        if (CollectionUtils.isCollectionEmpty(mFunctionDataList)) {
            VHomeLog.logErrorWithTag("SceneItemLayout", "[getRunResult] mFunctionDataList is empty");
            return "";
        }

        /**
         * 对控制面板数据进行分级存储
         */
        ArrayList<FunctionData> mPowerStatusFunctionList = SceneUtils.filterByLevel(mFunctionDataList, 1);
        // 控制区域的所有模块需要分级显示: 1.power 2.关键属性体 3. 普通属性
        ArrayList<FunctionData> mKeyPropertyFunctionList = SceneUtils.filterByLevel(mFunctionDataList, 2);
        ArrayList<FunctionData> mOtherPropertyFunctionList = SceneUtils.filterByLevel(mFunctionDataList, 3);

        // 解析得到开关数据对象
        FunctionData powerFuncData = SceneUtils.getFirstFunction(mPowerStatusFunctionList);

        if (powerFuncData != null) {
            for (String key : properties.keySet()) {
                if (TextUtils.equals(key, powerFuncData.getPropertyName())) { //直接用key替换

                    // The value is set on the FunctionData before getDisplayValue is called, so
                    // the text shows this device's target value.
                    String curVal = properties.get(key);
                    powerFuncData.setCurVal(curVal);
                    msg += SceneUtils.getDisplayValue(powerFuncData) + ",";
                }

            }

        }

        if (mPowerStatusFunctionList != null) {
            for (String key : properties.keySet()) {
                for (FunctionData data : mPowerStatusFunctionList) {
                    // Skips the power function because it was already added above.
                    if (powerFuncData != null && TextUtils.equals(powerFuncData.getPropertyName(), data.getPropertyName())) {// 去掉power
                        continue;
                    }

                    if (TextUtils.equals(key, data.getPropertyName())) {

                        String curVal = properties.get(key);
                        data.setCurVal(curVal);
                        msg += SceneUtils.getDisplayValue(data) + ",";
                    }

                }
            }

        }

        //处理关键属性
        if (mKeyPropertyFunctionList != null) {
            // Keys are matched by property name. A key that matches no function at any level adds
            // nothing.
            for (String key : properties.keySet()) {
                for (FunctionData data : mKeyPropertyFunctionList) {

                    if (TextUtils.equals(key, data.getPropertyName())) {
                        String curVal = properties.get(key);
                        data.setCurVal(curVal);
                        msg += SceneUtils.getDisplayValue(data) + ",";
                    }
                }
            }
        }

        if (mOtherPropertyFunctionList != null) {
            for (String key : properties.keySet()) {
                for (FunctionData data : mOtherPropertyFunctionList) {
                    if (TextUtils.equals(key, data.getPropertyName())) {
                        String curVal = properties.get(key);
                        data.setCurVal(curVal);
                        msg += SceneUtils.getDisplayValue(data) + ",";
                    }
                }
            }
        }

        // Drops the trailing comma, for example "A,B," becomes "A,B". An empty msg stays empty.
        if (msg.endsWith(",")) {
            msg = msg.substring(0, msg.length() - 1);
        }

        return msg;
    }

    private void refreshResultView() {
        // The field is declared as Activity, so this check only fails when it is null.
        if (activity instanceof Activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the update when the activity is finishing.
                    if (!activity.isFinishing()) {
                        resultView.updateResults(executeResults, false);
                    }
                }
            });
        }
    }

    /**
     * The parameter is the success flag of the enable request, not the new switch state.
     */
    private void onEnableResult(final boolean enable) {
        if (activity instanceof Activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        if (!enable) {
                            ToastUtils.showToast(activity, R.string.open_fail);
                            // On failure the switch is flipped back to the state it had before the
                            // tap.
                            switchButton.setChecked(!switchButton.isChecked());
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Taps before bindData, or after binding null, do nothing.
        if (v == null) {
            return;
        }

        if (sceneData == null) {
            return;
        }
        // In select mode a tap toggles both the check box and the model's checked flag, then posts
        // event 4104.
        if (selectMode) {// 是否为多选模式
            boolean check = !checkBox.isChecked();
            checkBox.setChecked(check);
            sceneData.setChecked(check);
            RxBus.getInstance().post(new NormalEvent(4104));
        } else {// 处理item跳转
            // When offline, only a toast is shown. Scene types not listed below do not navigate
            // but are still reported.
            if (NetworkUtils2.isNetworkConnected()) {
                // 不同场景的跳转
                switch (sceneData.getSceneType()) {
                    case 5: //智能推荐
                        IntentUtils2.gotoSceneSmartDetails(activity, sceneData.getSceneId());
                        break;
                    case 4: //手动场景
                        IntentUtils2.gotoSceneManualDetails(activity, sceneData.getSceneId());
                        break;
                    case 3: // 时间场景
                        IntentUtils2.gotoSceneTimeDetails(activity, sceneData.getSceneId());
                        break;
                    case 0: // 去位置详情界面
                        IntentUtils2.gotoSceneLocationDetails(activity, sceneData.getSceneId());
                        break;
                    default:
                        break;
                }
                // Uses the same source mapping as the run button: 2 for manual scenes and 3 for
                // the rest.
                int soureType = sceneData.getSceneType() == 4 ? 2 : 3;
                DataReportHelper.reportSceneCardClick(soureType, sceneData, AccountManager2.getInstance().getOpenId(), "1");
            } else {
                ToastUtils.showToast(activity, R.string.network_error_tips);
            }
        }
    }
}
