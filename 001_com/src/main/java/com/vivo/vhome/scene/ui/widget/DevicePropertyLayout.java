/*
 * Builds one device card for scene editing: a header row with icon, name, room and either a power
 * switch or a selection checkbox, above an expandable list of property rows. Binding a device
 * pulls its functions from SceneSupportManager, splits them into levels 1 to 3, links each child
 * to the parent whose current value matches it, and mirrors the chosen values into the device's
 * controlProperties map. Edits from the header switch, the enum dialog or the scroll picker change
 * a FunctionData value and then call onFunctionChanged, which relinks, rebuilds the map and rows,
 * and posts an RxBus event. Seek bar edits write into the map directly through saveProperty.
 * Display type 1 draws the card read-only and type 2 lets the user edit.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.FtBuild;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.EnumSelectDialog;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DataEnumBean;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.ui.widget.DeviceListItemLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备属性列表的item，包括图标、名称、房间、一个"更多"按钮和展开后的属性列表
 */
public class DevicePropertyLayout extends LinearLayout {

    private static final String TAG = "DevicePropertyLayout";

    /**
     * bindData compares the ROM version against this value to pick between the two yellow thumb
     * selectors; a version above it gets the newer one.
     */
    private static float romVersionThreshold = 12.0F;

    private Context context;
    private ShadowFrameLayout shadowFrame;
    private DeviceListItemLayout deviceItem;
    private LinearLayout container;
    /**
     * Header row whose click opens or closes the property list and swaps the arrow icon.
     */
    private ViewGroup moreSwitchItem;
    private ImageView expandIcon;
    /**
     * Holds the property row views; rows are added and removed only through addItemView and
     * clearItems, and the expand and collapse animations set its visibility when they end.
     */
    LinearLayout childContainer;
    private VCheckBox checkBox;
    /**
     * Shown only while the list is expanded, by expand, and hidden by collapse.
     */
    private VDivider moreDivider;

    /**
     * Value 1 is read-only: summary text instead of the switch, rows not clickable, seek bars
     * disabled. Value 2, the default, allows editing. setDisplayType accepts only these two
     * values, but setDeviceWithType stores whatever it is given.
     */
    private int displayType = 2;
    // 被筛选的属性名，对应属性项置灰且不可点击
    private ArrayList<String> mFilterProNames = new ArrayList<>();
    private Animation expandAnimation;
    private Animation collapseAnimation;
    /**
     * Guards expand and collapse so that neither runs twice in a row; updateMoreSwitch also forces
     * it to true whenever it draws rows, without playing the animation.
     */
    private boolean expanded;

    /**
     * Copied from device.isCanCheck in updateDeviceInfo. When true, the header acts as a selection
     * toggle and the power switch and summary stay hidden.
     */
    private boolean checkable;
    private DevicesBean device;
    private ArrayList<FunctionData> functions;

    /**
     * Taken from the device's control properties, or a new map attached to the device when it has
     * none. updateControlProperties rewrites it in full, and saveProperty adds single entries.
     */
    private Map<String, String> controlProperties;

    /**
     * First level-1 function, or null when the device has none. With null, the header switch is
     * hidden and the level-2 list is shown directly.
     */
    FunctionData powerFunction;
    /**
     * The three level lists are filled on each bind by filtering the full function list, and
     * linkChildFunctions wires them together.
     */
    ArrayList<FunctionData> primaryFunctions;
    ArrayList<FunctionData> secondaryFunctions;
    ArrayList<FunctionData> tertiaryFunctions;

    private ItemCheckListener itemCheckListener;

    /**
     * No-op base so the anonymous listeners in initViews need to override only onAnimationEnd.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public DevicePropertyLayout(Context context) {
        this(context, null);
    }

    /**
     * Keeps the context for inflating rows and loading strings and drawables; views are built
     * here, so every view field is set before any setter runs.
     */
    public DevicePropertyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates with this layout as root, so the card content becomes this LinearLayout's
        // child.
        LayoutInflater.from(context).inflate(R.layout.device_property_card_item, this);
        shadowFrame = findViewById(R.id.shadow_frame_layout);
        deviceItem = findViewById(R.id.device);
        container = findViewById(R.id.container);
        moreSwitchItem = findViewById(R.id.expand);
        expandIcon = findViewById(R.id.expand_icon);
        childContainer = findViewById(R.id.container2);
        checkBox = findViewById(R.id.checkbox);
        moreDivider = findViewById(R.id.more_layout_divider_line);
        // Each animation sets the list's final visibility when it ends; the click handler also
        // makes the list visible before expanding, so the expand animation can be seen.
        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
        expandAnimation.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                childContainer.setVisibility(VISIBLE);
            }
        });
        collapseAnimation.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                childContainer.setVisibility(GONE);
            }
        });

        // Tapping the header does nothing in read-only mode. In selection mode it forwards to this
        // layout's own click listener, which toggles the checkbox. Otherwise it flips the power
        // switch and records the new on or off state.
        deviceItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (displayType == 1) {
                    return;
                }
                if (checkable) {
                    performClick();
                } else {
                    // The returned state is written into powerFunction, and onFunctionChanged then
                    // relinks the children that belong to that state.
                    boolean isOn = deviceItem.toggleSwitch();
                    if (powerFunction != null) {
                        powerFunction.setPowerOn(isOn);
                        onFunctionChanged(powerFunction);
                    }
                }
            }
        });
        // Changes made on the switch itself also push the state into powerFunction, so both a row
        // tap and a direct switch change end in onFunctionChanged.
        deviceItem.getSwitchBtn().setComptCheckedChangedListener(new VLoadingMoveBoolButton.ComptCheckedChangedAdapter() {
            @Override
            public void onComptCheckedChanged(View view, boolean isChecked) {
                boolean on = deviceItem.getSwitchBtnStatus();
                if (powerFunction != null) {
                    powerFunction.setPowerOn(on);
                    onFunctionChanged(powerFunction);
                }
            }
        });

        // Acts only in selection mode. It flips the device's checked flag and the checkbox
        // together, then reports the device to the listener; a device must already be bound.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkable) {
                    return;
                }
                setChecked(!device.isChecked());
                if (itemCheckListener != null) {
                    itemCheckListener.onDeviceChecked(device);
                }
            }
        });

        moreSwitchItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow shows drop_up while the list is open and drop_down while it is closed.
                if (expanded) {
                    collapse(childContainer);
                    expandIcon.setBackgroundResource(R.drawable.drop_down);
                } else {
                    childContainer.setVisibility(VISIBLE);
                    expand(childContainer);
                    expandIcon.setBackgroundResource(R.drawable.drop_up);
                }
            }
        });
    }

    /**
     * Rejects any value other than 1 or 2 and requires a bound device, then redraws the header and
     * rebuilds the rows, since the rows read displayType when they bind.
     */
    public void setDisplayType(int type) {
        if (type != 1 && type != 2) {
            VHomeLog.logErrorWithTag(TAG, "[setDisplayType] type illegal, type " + type);
            return;
        }
        if (device == null) {
            VHomeLog.logErrorWithTag(TAG, "[setDisplayType] mDeviceInfo is null");
            return;
        }
        this.displayType = type;
        updateMoreSwitch();
    }

    /**
     * 是否选中
     */
    public void setChecked(boolean checked) {
        device.setChecked(checked);
        checkBox.setChecked(checked);
    }

    /**
     * 是否可选中
     */
    public boolean isCheckable() {
        return checkable;
    }

    /**
     * Sets the display type before binding, so the first render already uses it; a null bean is
     * ignored and the type is not range-checked.
     */
    public void setDeviceWithType(DevicesBean devicesBean, int type) {
        if (devicesBean == null) {
            return;
        }
        this.displayType = type;
        VHomeLog.logDebug(TAG, "[setDevice] devicesBean " + devicesBean + ", type " + type);
        bindDevice(devicesBean);
    }

    public void setDevice(DevicesBean deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        VHomeLog.logDebug(TAG, "[setDevice] devicesBean " + deviceInfo);
        bindDevice(deviceInfo);
    }

    /**
     * Returns before any view update when the manager has no data or no functions for this device.
     * Order matters: current values are filled before linking, because linkChildFunctions matches
     * children on their parent's current value, and powerFunction must be set before
     * updateCurValues reads it.
     */
    private void bindDevice(DevicesBean deviceInfo) {
        // 从manager中更新属性
        device = deviceInfo;
        SceneSupportData data = SceneSupportManager.getInstance().getSupportData(deviceInfo.getDeviceId());
        if (data == null) {
            return;
        }
        functions = data.getFunctions();
        if (CollectionUtils.isCollectionEmpty(functions)) {
            VHomeLog.logErrorWithTag(TAG, "[updateData] mFunctionDataList is empty");
            return;
        }
        controlProperties = device.getControlProperties();
        if (controlProperties == null) {
            controlProperties = new HashMap<>();
            device.setControlProperties(controlProperties);
        }
        primaryFunctions = SceneUtils.filterByLevel(functions, 1);
        secondaryFunctions = SceneUtils.filterByLevel(functions, 2);
        tertiaryFunctions = SceneUtils.filterByLevel(functions, 3);
        powerFunction = SceneUtils.getFirstFunction(primaryFunctions);

        updateCurValues(functions);
        // Runs the full relink, map rebuild and redraw once for the freshly bound data.
        onFunctionChanged(null);
        updateDeviceInfo();
        // Called again after updateDeviceInfo because the redraw inside onFunctionChanged ran
        // before checkable was refreshed from the new device.
        updateMoreSwitch();

        // The accessibility action label reflects the checkbox state at bind time: "cancel
        // selected" when checked and "selected" otherwise.
        if (checkable) {
            setClickable(true);
            AccessibilityUtils.setClickActionLabel(this,
                    context.getString(checkBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected));
        } else {
            setClickable(false);
            AccessibilityUtils.removeClickAction(this);
        }
    }

    /**
     * Saved values take priority. A property found in controlProperties takes that value;
     * otherwise an empty current value falls back to a non-empty default. Example: with
     * {brightness: 50} saved, brightness becomes 50 even if its default is 30, while an unsaved
     * property with an empty value and default 30 becomes 30.
     */
    private void updateCurValues(ArrayList<FunctionData> functionDataList) {
        if (CollectionUtils.isCollectionEmpty(functionDataList)) {
            return;
        }
        VHomeLog.logDebug(TAG, "[updateCurValue] properties " + controlProperties);
        boolean hasCurValue = controlProperties != null && !controlProperties.isEmpty();
        for (FunctionData functionDataBean : functionDataList) {
            if (hasCurValue && controlProperties.containsKey(functionDataBean.getPropertyName())) {
                functionDataBean.setCurVal(controlProperties.get(functionDataBean.getPropertyName()));
            } else if (TextUtils.isEmpty(functionDataBean.getCurVal()) && !TextUtils.isEmpty(functionDataBean.getDefaultVal())) {
                functionDataBean.setCurVal(functionDataBean.getDefaultVal());
            }
        }
        // A power function still without a value after this is switched off.
        if (powerFunction != null) {
            if (TextUtils.isEmpty(powerFunction.getCurVal())) {
                powerFunction.setPowerOn(false);
            }
        }
    }

    /**
     * The filter list is cleared first because linkChildFunctions only appends to it. Level 1 is
     * linked to level 2 before level 2 to level 3, so a name filtered under a level-1 parent is
     * already in the list when its level-2 children pass the filter down.
     */
    private void onFunctionChanged(FunctionData functionData) {
        // 清空待筛选属性
        mFilterProNames.clear();
        // 关联一级与二级属性
        linkChildFunctions(primaryFunctions, secondaryFunctions);
        // 关联二级与三级属性
        linkChildFunctions(secondaryFunctions, tertiaryFunctions);
        // 筛选二级联动属性之后才更新controlProperties
        updateControlProperties();
        updateMoreSwitch();
        // Notifies RxBus subscribers after every change, including the initial bind.
        RxBus.getInstance().post(new NormalEvent(4166, null));
    }

    /**
     * Writes one entry without relinking or redrawing; the seek bar uses it when a drag ends.
     */
    private void saveProperty(FunctionData functionData) {
        controlProperties.put(functionData.getPropertyName(), functionData.getCurVal());
    }

    /**
     * Rebuilds the map from the linked tree, so only reachable properties appear: the power value,
     * even when null, then each child with a non-null value and each of its linked children with a
     * non-null value. Without a power function, the whole level-2 list is the starting point.
     * Example: power on with children mode ("cool") and timer (null) gives {power, mode} plus
     * mode's linked children, and a branch whose parent value doesn't match is dropped.
     */
    private void updateControlProperties() {
        controlProperties.clear();
        ArrayList<FunctionData> functionDataList;
        if (powerFunction == null) {
            functionDataList = secondaryFunctions;
        } else {
            controlProperties.put(powerFunction.getPropertyName(), powerFunction.getCurVal());
            functionDataList = powerFunction.getChildrenFunctionData();
        }

        if (!CollectionUtils.isCollectionEmpty(functionDataList)) {
            for (FunctionData functionDataBean : functionDataList) {
                if (functionDataBean.getCurVal() != null) {
                    controlProperties.put(functionDataBean.getPropertyName(), functionDataBean.getCurVal());
                    VHomeLog.logDebug(TAG, "updateControlProperties parent put " + controlProperties);
                }
                ArrayList<FunctionData> data = functionDataBean.getChildrenFunctionData();
                if (CollectionUtils.isCollectionEmpty(data)) {
                    continue;
                }
                for (FunctionData functionDatabean2 : data) {
                    if (functionDatabean2.getCurVal() != null) {
                        controlProperties.put(functionDatabean2.getPropertyName(), functionDatabean2.getCurVal());
                        VHomeLog.logDebug(TAG, "updateControlProperties put " + controlProperties);
                    }
                }
            }
        }
        VHomeLog.logDebug(TAG, "updateControlProperties mProperties " + controlProperties);
    }

    /**
     * In selection mode the summary and switch are hidden and the checkbox mirrors the bean's
     * checked flag.
     */
    private void updateDeviceInfo() {
        if (device == null) {
            return;
        }
        deviceItem.loadIcon(device.getProductImg());
        deviceItem.setMainText(device.getDeviceName());
        deviceItem.setSubText(device.getRoomName());
        checkable = device.isCanCheck();
        if (checkable) {
            checkBox.setVisibility(VISIBLE);
            deviceItem.setSumarryVisible(GONE);
            deviceItem.setSwitchBtnVisible(GONE);
            checkBox.setChecked(device.isChecked());
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Without a power function, the level-2 list is drawn in full, and the container is hidden
     * only when that list is null. With a power function in normal mode, the header shows the
     * power value as summary text for type 1 or as a switch for type 2. The rows are then the
     * power function's linked children.
     */
    private void updateMoreSwitch() {
        if (powerFunction == null) {
            deviceItem.setSwitchBtnVisible(GONE);
            if (secondaryFunctions == null) {
                container.setVisibility(GONE);
            } else {
                expanded = true;
                container.setVisibility(VISIBLE);
                updateFunctionItems(secondaryFunctions);
            }
        } else {
            if (!checkable) {
                if (displayType == 1) {
                    deviceItem.setSumarryVisible(VISIBLE);
                    deviceItem.setSummaryText(SceneUtils.getDisplayValue(powerFunction));
                    deviceItem.setSwitchBtnVisible(GONE);
                } else {
                    deviceItem.setSumarryVisible(GONE);
                    deviceItem.setSwitchBtnVisible(VISIBLE);
                    deviceItem.setSwitchOn(powerFunction.isVivoPowerOn());
                }
            }
            if (CollectionUtils.isCollectionEmpty(powerFunction.getChildrenFunctionData())) {
                container.setVisibility(GONE);
            } else {
                expanded = true;
                updateFunctionItems(powerFunction.getChildrenFunctionData());
            }
        }
    }

    /**
     * 按父属性当前值关联子属性，并记录需置灰的属性名
     */
    private void linkChildFunctions(ArrayList<FunctionData> parentList, ArrayList<FunctionData> childList) {
        // A child joins a parent when its parentVal equals the parent's current value; level-3 and
        // deeper children must also name this parent in parentKey, while level-2 children match on
        // value alone. Each parent's child list is replaced, so links from earlier values
        // disappear. Example: parent mode is "auto"; a child with parentVal "auto" links and one
        // with "cool" does not.
        if (!CollectionUtils.isCollectionEmpty(parentList) || !CollectionUtils.isCollectionEmpty(childList)) {
            for (FunctionData parent : parentList) {
                boolean isFilter = mFilterProNames.contains(parent.getPropertyName());
                ArrayList<FunctionData> targets = new ArrayList<>();
                if (!CollectionUtils.isCollectionEmpty(childList)) {
                    for (FunctionData child : childList) {
                        if ((child.getFunctionNewLevel() >= 3 && !TextUtils.equals(parent.getPropertyName(),
                                child.getParentKey()))) {
                            continue;
                        }
                        if (!TextUtils.equals(parent.getCurVal(), child.getParentVal())) {
                            continue;
                        }
                        targets.add(child);
                        // A parent that is already filtered greys out every child matched to it.
                        if (isFilter) {
                            mFilterProNames.add(child.getPropertyName());
                        }
                    }
                }
                // The parent's filProName is added after its own children are scanned, so it can
                // grey out a later parent in the same list or, in the next linking pass, that
                // parent's children.
                String filterProName = parent.getFilProName();
                if (!TextUtils.isEmpty(filterProName)) {
                    mFilterProNames.add(filterProName);
                }
                parent.setChildrenFunctionData(targets);
            }
        }
    }

    /**
     * Rows are flattened: each function is followed by its linked children. lastItem hides the
     * divider on the last entry of each group. Example: [A with children a1 and a2, then B] yields
     * A, a1, a2 without a divider, and B without a divider.
     */
    private void updateFunctionItems(ArrayList<FunctionData> functionDataList) {
        clearItems();
        if (CollectionUtils.isCollectionEmpty(functionDataList)) {
            container.setVisibility(GONE);
        } else {
            container.setVisibility(VISIBLE);
            for (int i = 0; i < functionDataList.size(); i++) {
                FunctionData functionDataBean = functionDataList.get(i);
                addItemView(createItemView(functionDataBean, i == functionDataList.size() - 1));
                ArrayList<FunctionData> data = functionDataBean.getChildrenFunctionData();
                if (CollectionUtils.isCollectionEmpty(data)) {
                    continue;
                }
                for (int j = 0; j < data.size(); j++) {
                    addItemView(createItemView(data.get(j), j == data.size() - 1));
                }
            }
        }
    }

    /**
     * bindData must follow createView because it fills the views that createView looked up.
     */
    private View createItemView(FunctionData functionData, boolean lastItem) {
        PropertyItemHolder holder = new PropertyItemHolder();
        View view = holder.createView(context, lastItem);
        holder.bindData(functionData);
        if (functionData.getFunctionNewLevel() == 3) { // newLevel == 3 的作为2级联动属性，添加左内边距展示为逐层联动
            view.setPadding(ScreenUtils2.dpToPx(12), 0, 0, 0);
        }
        return view;
    }

    public DeviceListItemLayout getDeviceItem() {
        return deviceItem;
    }

    public ViewGroup getMoreSwitchItem() {
        return moreSwitchItem;
    }

    /**
     * Rows go into childContainer, the part that expands and collapses, not the outer container.
     */
    public void addItemView(View childView) {
        childContainer.addView(childView);
    }

    public void clearItems() {
        childContainer.removeAllViews();
    }

    /**
     * One property row. Style type 3 shows a switch and seek bar; other types show a title and
     * summary with a picker arrow. It writes user changes into its FunctionData.
     */
    class PropertyItemHolder {

        private View itemView;
        private Context context;
        private RelativeLayout parentLayout;
        private TextView primaryText;
        private TextView summaryText;
        private VivoMoveBoolButton switchButton;
        private ViewGroup seekBarContainer;
        private VProgressSeekbarCompat seekBar;
        private TextView seekBarValue;
        private VDivider divider;

        private FunctionData functionData;
        /**
         * The seek bar runs from 0 to maxValue minus minValue, and progress is offset by minValue.
         * Example: min 10 and max 40 give a bar maximum of 30, and progress 5 means value 15.
         */
        private int minValue;
        private int maxValue;

        /**
         * Listeners read functionData when they fire, so bindData must run before the row can be
         * used.
         */
        private View createView(Context context, boolean lastItem) {
            itemView = LayoutInflater.from(context).inflate(R.layout.property_list_item, null);
            this.context = context;
            divider = itemView.findViewById(R.id.divider);
            primaryText = itemView.findViewById(R.id.item_primary_tv);
            summaryText = itemView.findViewById(R.id.item_summary_tv);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            parentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupValuePicker(functionData);
                }
            });
            switchButton = itemView.findViewById(R.id.bt_switch);
            // Turning the switch shows the seek bar and takes a value, or hides it and clears the
            // value.
            switchButton.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
                @Override
                public void onCompatCheckedChanged(VLoadingMoveBoolButton switchView, boolean isChecked) {
                    updateSeekBar();
                }
            });
            seekBarContainer = itemView.findViewById(R.id.seek_bar_container);
            seekBarValue = itemView.findViewById(R.id.seek_bar_value);
            seekBar = itemView.findViewById(R.id.seek_bar);
            seekBar.createDefaultSeekbar(true);
            seekBar.setEnableBackgroundCorner(false);
            seekBar.setFollowSystemColor(true);
            seekBar.setOnSeekBarChangeListener(new VProgressSeekbarCompat.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(VProgressSeekbarCompat seekBar, int progress, boolean b) {
                    // Updates only the live label; the value is stored when the drag ends.
                    // Example: min 16 and progress 10 show the title followed by 26.
                    int curProgress = progress + minValue;
                    if (functionData.getValueData() != null && !TextUtils.isEmpty(functionData.getValueData().getUnit())) {
                        seekBarValue.setText(functionData.getPropertyTitle() + " " + curProgress + functionData.getValueData().getUnit());
                    } else {
                        seekBarValue.setText(functionData.getPropertyTitle() + " " + String.valueOf(curProgress));
                    }
                }

                @Override
                public void onStartTrackingTouch(VProgressSeekbarCompat seekBarView) {

                }

                @Override
                public void onStopTrackingTouch(VProgressSeekbarCompat seekBarView) {
                    // Stores the value and saves it into controlProperties without relinking the
                    // children.
                    functionData.setCurVal(String.valueOf(seekBarView.getProgress() + minValue));
                    saveProperty(functionData);
                }
            });
            divider.setVisibility(lastItem ? GONE : VISIBLE);
            return itemView;
        }

        private void bindData(final FunctionData functionData) {
            // An invalid function hides the row and leaves functionData unset.
            if (SceneUtils.isFunctionDataInvalid(functionData)) {
                itemView.setVisibility(GONE);
                return;
            }
            this.functionData = functionData;
            // For value type 1 the numeric range is parsed from the value data; Integer.parseInt
            // throws on any non-integer text.
            if (this.functionData.getValueType() == 1) {
                maxValue = Integer.parseInt(this.functionData.getValueData().getMaxValue().getVal());
                minValue = Integer.parseInt(this.functionData.getValueData().getMinValue().getVal());
            }
            int itemShowType = getItemShowType(functionData.getValueData());
            VHomeLog.logInfo(TAG, "updateView getItemShowType mDisplayType " + displayType + ", mFunctionData " + functionData.getPropertyName());
            // For a style type 3 row, the switch is on when a current value exists, and read-only
            // mode hides the switch.
            if (itemShowType == 3) {
                summaryText.setVisibility(GONE);
                if (displayType == 1) {
                    switchButton.setVisibility(GONE);
                } else {
                    switchButton.setVisibility(VISIBLE);
                    switchButton.setChecked(!TextUtils.isEmpty(functionData.getCurVal()));
                }
                // A "yellow" style swaps the progress drawable and picks a thumb selector by ROM
                // version.
                if (TextUtils.equals(functionData.getValueData().getStyle().getColor(), "yellow")) {
                    seekBar.getProgressBar().setProgressDrawable(context.getDrawable(R.drawable.seekbar_bg_yellow));
                    if (FtBuild.getRomVersion() > romVersionThreshold) { // ROM版本高于12
                        seekBar.setThumb(context.getDrawable(R.drawable.seekbar_thumb_yellow_selector));
                    } else {
                        seekBar.setThumb(context.getDrawable(R.drawable.seekbar_thumb_yellow_selector_lower));
                    }
                }
                // Runs after minValue and maxValue are set, since it computes the range from them.
                updateSeekBar();
                primaryText.setVisibility(GONE);
            } else {
                switchButton.setVisibility(GONE);
                seekBarValue.setVisibility(GONE);
                seekBarContainer.setVisibility(GONE);
                summaryText.setVisibility(VISIBLE);
                summaryText.setText(SceneUtils.getDisplayValue(functionData));
                primaryText.setText(functionData.getPropertyTitle());
                primaryText.setContentDescription(functionData.getPropertyTitle());
            }
            // Read-only rows are not clickable and lose the arrow; editable rows get a 10 by 16 dp
            // arrow at the end of the summary.
            if (displayType == 1) {
                parentLayout.setClickable(false);
                summaryText.setCompoundDrawables(null, null, null, null);
            } else {
                parentLayout.setClickable(true);
                Drawable drawable = context.getDrawable(R.drawable.ic_btn_arrow);
                drawable.setBounds(0, 0, ScreenUtils2.dpToPx(10), ScreenUtils2.dpToPx(16));
                summaryText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            }
            // Greying out is applied last so it overrides the clickable state set just above.
            if (mFilterProNames.contains(functionData.getPropertyName())) {
                setItemEnabled(false);
            }
        }

        /**
         * With the switch on, the bar maximum is max minus min and the progress comes from the
         * current value minus min; with no current value, the bar's present progress becomes the
         * value. With the switch off, the bar is hidden and the value set to null. Example: min
         * 16, max 30 and value "20" give maximum 14, progress 4 and label 20.
         */
        private void updateSeekBar() {
            if (switchButton.isChecked()) {
                seekBarContainer.setVisibility(View.VISIBLE);
                seekBar.getProgressBar().setMax(maxValue - minValue);
                if (!TextUtils.isEmpty(functionData.getCurVal())) {
                    seekBar.getProgressBar().setProgress(Integer.parseInt(functionData.getCurVal()) - minValue);
                } else {
                    functionData.setCurVal(String.valueOf(seekBar.getProgressBar().getProgress() + minValue));
                }
                updateSeekBarText(seekBar.getProgressBar().getProgress() + minValue);
            } else {
                seekBarContainer.setVisibility(GONE);
                functionData.setCurVal(null);
            }
            // Dragging is possible only in display type 2.
            if (displayType == 2) {
                seekBar.getProgressBar().setEnabled(true);
            } else {
                seekBar.getProgressBar().setEnabled(false);
            }
        }

        /**
         * The label is the title, a space, the number, and the unit when the value data has one.
         */
        private void updateSeekBarText(int progress) {
            if (functionData.getValueData() != null && !TextUtils.isEmpty(functionData.getValueData().getUnit())) {
                seekBarValue.setText(functionData.getPropertyTitle() + " " + progress + functionData.getValueData().getUnit());
            } else {
                seekBarValue.setText(functionData.getPropertyTitle() + " " + String.valueOf(progress));
            }
        }

        /**
         * A disabled row is not clickable and its texts drop to 30% opacity.
         */
        private void setItemEnabled(boolean enable) {
            parentLayout.setClickable(enable);
            if (enable) {
                primaryText.setAlpha(1.0f);
                summaryText.setAlpha(1.0f);
            } else {
                primaryText.setAlpha(0.3f);
                summaryText.setAlpha(0.3f);
            }
        }
    }

    /**
     * Returns the style type, or 0 when there is no value data or no style.
     */
    private int getItemShowType(ValueData valueData) {
        return valueData == null || valueData.getStyle() == null ? 0 : valueData.getStyle().getType();
    }

    /**
     * Returns the style type; when it is 0, returns 4 if enum values exist and 5 otherwise.
     * popupValuePicker uses 4 for the enum dialog and every other type for the scroll picker.
     */
    private int getItemType(ValueData valueData) {
        int type;
        if (valueData == null) {
            return 0;
        } else {
            type = valueData.getStyle() == null ? 0 : valueData.getStyle().getType();
            if (type == 0) {
                if (!CollectionUtils.isCollectionEmpty(valueData.getEnumValue())) {
                    type = 4;
                } else {
                    type = 5;
                }
            }
        }

        return type;
    }

    private void popupValuePicker(FunctionData functionData) {
        VHomeLog.logDebug(TAG, "[popupValuePicker] type = " + getItemType(functionData.getValueData()));
        if (getItemType(functionData.getValueData()) == 4) {
            // Builds one entry per enum value and checks the first entry whose value equals the
            // current one. A "not set" entry with an empty value is added last and checked when
            // nothing matched.
            ArrayList<DataEnumBean> dataList = new ArrayList<>();
            boolean isSet = false;
            DataEnumBean notSetItem = new DataEnumBean("", context.getString(R.string.scene_property_not_set));
            ArrayList<ValueInfo> valueInfos = functionData.getValueData().getEnumValue();
            for (ValueInfo valueInfo : valueInfos) {
                DataEnumBean dataEnumBean = new DataEnumBean(valueInfo.getVal(), valueInfo.getValView());
                if (!isSet) {
                    if (TextUtils.equals(valueInfo.getVal(), functionData.getCurVal())) {
                        dataEnumBean.setChecked(true);
                        isSet = true;
                    }
                }
                dataList.add(dataEnumBean);
            }
            if (!isSet) {
                notSetItem.setChecked(true);
            }
            dataList.add(notSetItem);
            new EnumSelectDialog(new EnumSelectDialog.EnumSelectListener() {
                @Override
                public void onItemToggled(DataEnumBean dataInfo) {
                    VHomeLog.logInfo(TAG, "onItemClick dataInfo " + dataInfo);
                    functionData.setCurVal(dataInfo.getValue());
                    onFunctionChanged(functionData);
                }

                @Override
                public void onConfirm() {
                }
            }).show(context, functionData.getPropertyTitle(), dataList);
        } else {
            // The range begins with "/" as the "not set" choice, and the preselection falls back
            // to "/" when there is no value. Example: a range of 1, 2, 3 becomes "/", 1, 2, 3, and
            // index 2 sets "2".
            final String[] ss = getRangeArray(functionData);
            if (ss == null || ss.length < 1) {
                return;
            }
            String selected = getPickerSelection(functionData);
            new ScrollDataPickerDialog.Factory().create(context)
                    .setDialogTitle(functionData.getPropertyTitle())
                    .setDataText(functionData.getValueData().getUnit())
                    .setDataItems(ss, selected)
                    .setListener(new ScrollDataPickerDialog.PickerListener() {
                        @Override
                        public void onConfirm(int gindex, int index) {
                            if (ss.length <= index) {
                                VHomeLog.logErrorWithTag(TAG, "[onConfirmClick] index out of length, index " + index);
                                return;
                            }
                            String val = ss[index];
                            // Choosing the leading "/" clears the value to an empty string.
                            if (index == 0 && TextUtils.equals(val, "/")) {
                                val = "";
                            }
                            functionData.setCurVal(val);
                            onFunctionChanged(functionData);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
        }
    }

    /**
     * Returns null when SceneUtils gives no range; otherwise copies the range one slot to the
     * right behind the "/" marker.
     */
    private String[] getRangeArray(FunctionData functionData) {
        String[] list = SceneUtils.getScrollRange(functionData);
        if (list == null || list.length == 0) {
            VHomeLog.logErrorWithTag(TAG, "[popupPicker] range null.");
            return null;
        }
        String[] result = new String[list.length + 1];
        result[0] = "/";
        System.arraycopy(list, 0, result, 1, list.length);
        return result;
    }

    private String getPickerSelection(FunctionData functionData) {
        String value = getPickerValue(functionData);
        if (TextUtils.isEmpty(value)) {
            value = "/";
        }
        return value;
    }

    /**
     * Value type 0 gives an empty value, so "/" is preselected. Symbol -1 reads maxVal and symbol
     * 1 reads minVal, each filled from the value data's bound the first time it is empty, so this
     * call can change the function data. Any other case reads the current value.
     */
    private String getPickerValue(FunctionData functionData) {
        String value;
        if (functionData.getValueType() == 0) {
            value = "";
        } else if (functionData.getValueSymbol() == -1) {
            if (TextUtils.isEmpty(functionData.getMaxVal())) {
                functionData.setMaxVal(functionData.getValueData().getMaxValue().getVal());
            }
            value = functionData.getMaxVal();
        } else if (functionData.getValueSymbol() == 1) {
            if (TextUtils.isEmpty(functionData.getMinVal())) {
                functionData.setMinVal(functionData.getValueData().getMinValue().getVal());
            }
            value = functionData.getMinVal();
        } else {
            value = functionData.getCurVal();
        }
        return value;
    }

    /**
     * Does nothing when already collapsed. The divider hides at once, while the list stays visible
     * until the collapse animation ends.
     */
    public void collapse(View contentElement) {
        if (expanded) {
            expanded = false;
            contentElement.clearAnimation();
            contentElement.startAnimation(collapseAnimation);
            moreDivider.setVisibility(GONE);
        }
    }

    /**
     * Does nothing when already expanded; the divider appears at once with the animation.
     */
    public void expand(View contentElement) {
        if (!expanded) {
            expanded = true;
            contentElement.clearAnimation();
            contentElement.startAnimation(expandAnimation);
            moreDivider.setVisibility(VISIBLE);
        }
    }

    public void setItemCheckChangeListener(ItemCheckListener listener) {
        this.itemCheckListener = listener;
    }

    /**
     * Called after the device's checked flag has already been flipped.
     */
    public interface ItemCheckListener {
        void onDeviceChecked(DevicesBean deviceInfo);
    }

    /**
     * Changes the shadow look through ShadowFrameLayout padding: removePadding here and
     * setLargePadding in hideShadow.
     */
    public void showShadow() {
        if (shadowFrame != null) {
            shadowFrame.removePadding();
        }
    }

    public void hideShadow() {
        if (shadowFrame != null) {
            shadowFrame.setLargePadding();
        }
    }

}
