/*
 * Shows and edits the trigger conditions of one smart device in a scene as a collapsible list.
 * bindDevice looks up the device's supported intelligent functions, reads or seeds the device's
 * condition list, and builds one row per condition. A relation chooser sits on top once there are
 * two or more conditions, and an add button sits at the bottom when a choice of functions exists.
 * The add button may first ask for a relation in a dialog, then opens an enum picker whose
 * selection appends a condition and its row in place. The relation field is used by new
 * conditions, the chooser and the dialog, and is written back into every condition when it
 * changes.
 */
package com.vivo.vhome.scene.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.SimpleColorFilter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.EnumSelectDialog;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.model.DataEnumBean;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceExpandView extends FrameLayout {

    private static final String TAG = "SmartDeviceExpandView";

    /**
     * 是否展开，用户可以自行处理收缩
     */
    private boolean expanded = false;

    private Animation expandAnimation, collapseAnimation;
    private Dialog relationDialog;

    /**
     * 场景模式
     */
    private int mode = -1;

    /**
     * 只读，不能修改
     */
    private boolean readOnly = false;

    /**
     * 依赖的设备
     */
    private DevicesBean deviceInfo;
    /**
     * 子属性关系
     */
    private List<DevicesBean.ConditionPropertiesBean> conditionProperties;
    /**
     * 设备支持的子属性
     */
    private ArrayList<FunctionData> functions;

    private LinearLayout conditionContainer;
    private EnumSelectDialog dataPicker;
    /**
     * Picker options, one per supported function, rebuilt by loadFunctions only when a chooser is
     * needed; both pickers show these same objects.
     */
    private ArrayList<DataEnumBean> enumBeans = new ArrayList<>();
    /**
     * Relation given to new conditions; it is read from saved conditions when two or more exist,
     * otherwise starts at 0, and is changed by the chooser or the dialog.
     */
    private int relation = 0;
    /**
     * Set once the relation dialog has been shown, so every later add click goes straight to the
     * picker for the life of this view.
     */
    private boolean dialogShown = false;

    private ImageView addImageView;
    private TextView addStatusTv;
    private boolean isDetailActivity = false;

    public void setIsDetailActivity(boolean isDetailActivity) {
        this.isDetailActivity = isDetailActivity;
    }

    public SmartDeviceExpandView(Context context) {
        this(context, null);
    }

    public SmartDeviceExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartDeviceExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Registration with RxBus follows attachment, so normalEvent only receives events while the
     * view is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.getInstance().unregister(this);
    }

    @RxBus.Subscribe
    public void normalEvent(NormalEvent rxEvent) {
        if (null == rxEvent) {
            return;
        }
        // Only event type 4224 is handled, by re-tinting the add button; other types are ignored.
        switch (rxEvent.getEventType()) {
            case 4224:
                refreshAddButtonColor();
                break;
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_device_expand, this, true);

        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        dataPicker = new EnumSelectDialog(new EnumSelectDialog.EnumSelectListener() {
            @Override
            public void onItemToggled(DataEnumBean item) {
                // Matches the chosen option's value against property names; the new condition
                // takes the function's default value and symbol plus the current relation, and is
                // appended before addConditionView, which relies on the new list size.
                for (int i = 0; i < functions.size(); i++) {
                    FunctionData fd = functions.get(i);
                    if (TextUtils.equals(fd.getPropertyName(), item.getValue())) {

                        DevicesBean.ConditionPropertiesBean bean = new DevicesBean.ConditionPropertiesBean();

                        bean.setPropertyValue(fd.getDefaultVal());
                        bean.setPropertyKey(fd.getPropertyName());
                        bean.setPropertyRelation(relation);
                        bean.setConditionVal(fd.getValueSymbol());
                        conditionProperties.add(bean);

                        // The new row hides its divider only when the matched function is the last
                        // entry in the function list.
                        if (i == functions.size() - 1) {
                            addConditionView(fd, bean, false);
                        } else {
                            addConditionView(fd, bean, true);
                        }
                        break;
                    }
                }
                // Event 4166 is posted after every toggle, even when no function matched.
                RxBus.getInstance().post(new NormalEvent(4166, null));
            }

            @Override
            public void onConfirm() {
            }
        });
        // Replaces the children inflated above with a fresh copy of the same layout, which becomes
        // conditionContainer for all later rows.
        initContainer();
    }

    /**
     * 绑定数据
     */
    public void bindDevice(DevicesBean dev, int mode, boolean readOnly) {
        this.deviceInfo = dev;
        this.mode = mode;
        this.readOnly = readOnly;

        // Each early return leaves the rows and the expanded flag as they were.
        if (deviceInfo == null) {
            VHomeLog.logInfo(TAG, "mDeviceInfo is null ");
            return;
        }

        SceneSupportData sceneSupportData = SceneSupportManager.getInstance().getSupportData(deviceInfo.getDeviceId());
        if (sceneSupportData == null) {
            VHomeLog.logInfo(TAG, "sceneSupportData is null ");
            return;
        }

        // Kept for the picker callback and findFunction. The three steps below must run in this
        // order: loadFunctions sets conditionProperties, syncRelation reads and may seed it, and
        // refreshConditionViews then renders it.
        functions = sceneSupportData.getIntelligentFunctions();
        if (functions == null) {
            VHomeLog.logInfo(TAG, "intelligent data is null ");
            return;
        }

        // 1.加载功能列表
        loadFunctions(functions);

        // 2.同步关系
        syncRelation();

        // 3.刷新设备状态
        refreshConditionViews();
        // expanded follows the actual visibility, so the next toggleExpand goes the right way.
        if (this.getVisibility() == View.VISIBLE) {
            expanded = true;
        } else {
            expanded = false;
        }
    }

    private void loadFunctions(ArrayList<FunctionData> data) {
        if (data == null) {
            return;
        }

        // enumBeans is rebuilt only when a chooser is needed; otherwise it keeps any earlier
        // contents.
        if (needsChooser(data)) {
            enumBeans.clear();
            // 有多个功能可以选择
            for (int i = 0; i < data.size(); i++) {
                FunctionData fd = data.get(i);
                enumBeans.add(new DataEnumBean(fd.getPropertyName(), fd.getPropertyTitle()));
            }
        }

        // When the device has no list, a new one is created and set on it, so conditionProperties
        // is never null after this.
        conditionProperties = deviceInfo.getConditionProperties();
        if (conditionProperties == null) {
            conditionProperties = new ArrayList<DevicesBean.ConditionPropertiesBean>();
            deviceInfo.setConditionProperties(conditionProperties);
        }
    }

    /**
     * 同步持久化的设备的状态
     */
    private void syncRelation() {
        // 如果没有设备属性，则先刷新
        if (conditionProperties.size() == 0) {
            VHomeLog.logInfo(TAG, "propertiesBeans is null");
            // No chooser means exactly one function, of value type 0, so this seeds a single
            // condition from its defaults.
            if (!needsChooser(functions)) {
                for (int i = 0; i < functions.size(); i++) {
                    FunctionData fd = functions.get(i);
                    DevicesBean.ConditionPropertiesBean bean = new DevicesBean.ConditionPropertiesBean();
                    bean.setPropertyValue(fd.getDefaultVal());
                    bean.setPropertyKey(fd.getPropertyName());
                    bean.setPropertyRelation(relation);
                    bean.setConditionVal(fd.getValueSymbol());
                    conditionProperties.add(bean);
                }
            }
        } else if (conditionProperties.size() >= 2) {// 有且只有1个关系
            // With two or more saved conditions the relation comes from the first; with exactly
            // one, relation keeps its current value.
            relation = conditionProperties.get(0).getPropertyRelation();
        }
    }

    private void refreshConditionViews() {
        conditionContainer.removeAllViews();
        for (int i = 0; i < conditionProperties.size(); i++) {
            SceneConditionItemLayout item = new SceneConditionItemLayout(getContext());
            item.bind(findFunction(conditionProperties.get(i)), conditionProperties.get(i), isEditable());
            // The last row shows a divider only in editable mode.
            if (i == conditionProperties.size() - 1) {
                if (isEditable()) {
                    item.setDividerLineVisible(true);
                } else {
                    item.setDividerLineVisible(false);
                }
            } else {
                item.setDividerLineVisible(true);
            }
            conditionContainer.addView(item);
        }

        // 有多于1个功能需要选择才显示添加按钮
        if (needsChooser(functions)) {
            // Called even with fewer than two conditions, in which case addRelationChooser adds
            // nothing; the add button always goes last.
            addRelationChooser();
            addAddButton();
        }
    }

    private FunctionData findFunction(DevicesBean.ConditionPropertiesBean bean) {
        // Returns the first function whose property name equals the condition's key, or null when
        // either input is null or nothing matches.
        if (functions == null) return null;
        if (bean == null) return null;
        for (FunctionData fd : functions) {
            if (TextUtils.equals(fd.getPropertyName(), bean.getPropertyKey())) {
                return fd;
            }
        }
        return null;
    }

    public void toggleExpand() {
        // clearAnimation stops any running animation so repeated toggles restart cleanly.
        // Expanding sets VISIBLE first so the animation can be seen, while collapsing hides the
        // view only when its animation ends.
        if (expanded) {
            expanded = false;
            clearAnimation();
            startAnimation(collapseAnimation);
        } else {
            expanded = true;
            clearAnimation();
            setVisibility(VISIBLE);
            startAnimation(expandAnimation);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void initContainer() {
        conditionContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_device_expand, null);
        removeAllViews();
        addView(conditionContainer);
    }

    public void addConditionView(FunctionData fd, DevicesBean.ConditionPropertiesBean conditionPropertiesBean, boolean isShowDividerLine) {
        SceneConditionItemLayout item = new SceneConditionItemLayout(getContext());
        item.bind(fd, conditionPropertiesBean, isEditable());
        item.setDividerLineVisible(isShowDividerLine);
        // conditionProperties already includes the new condition. With no chooser, size 1 inserts
        // at 0, before the add button. Size 2 inserts at 1 after the first row, and the chooser
        // then goes to index 0. Size 3 inserts at 3, past the chooser and two rows but still
        // before the add button.
        if (conditionProperties.size() <= 2) {
            conditionContainer.addView(item, conditionProperties.size() - 1);
        } else {
            conditionContainer.addView(item, conditionProperties.size());
        }

        // The chooser appears as soon as a second condition exists.
        if (conditionProperties.size() == 2) {
            addRelationChooser();
        }

        conditionContainer.invalidate();
    }

    private void addRelationChooser() {
        SceneConditionChooseLayout chooseLayout = new SceneConditionChooseLayout(getContext());
        chooseLayout.setIsDetailActivity(isDetailActivity);
        // Picking a relation rewrites it into every existing condition.
        chooseLayout.bind(relation, new SceneConditionChooseLayout.OnModeSelectListener() {
            @Override
            public void onModeSelected(int relation) {
                SmartDeviceExpandView.this.relation = relation;
                syncPropertyRelations();
            }
        });

        // The chooser is placed at the top only with at least two conditions; otherwise it is
        // built and not attached.
        if (conditionProperties != null && conditionProperties.size() > 1) {
            conditionContainer.addView(chooseLayout, 0);
        }

        chooseLayout.setClickable(isEditable());
    }

    private void addAddButton() {
        // No add button in mode 1.
        if (mode == 1) return;
        LinearLayout addContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.smart_device_item_add, null);
        addImageView = addContainer.findViewById(R.id.add_image_view);
        addStatusTv = addContainer.findViewById(R.id.add_status_tv);
        refreshAddButtonColor();
        addContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With exactly one condition, the first click asks for the relation before a
                // second function is picked; which 0 sets relation 1, any other choice sets 0, and
                // then the picker opens.
                if (conditionProperties.size() == 1 && !dialogShown) {
                    // The dialog is built once, with the relation current at that moment, and
                    // reused afterwards.
                    if (relationDialog == null) {
                        relationDialog = DialogHelper2.createConditionDialog(getContext(), relation, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissDialog();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    dismissDialog();
                                    relation = 1;
                                    syncPropertyRelations();
                                    notifyPicker();
                                } else {
                                    dismissDialog();
                                    relation = 0;
                                    syncPropertyRelations();
                                    notifyPicker();
                                }
                            }
                        });
                    }
                    if (!relationDialog.isShowing()) {
                        relationDialog.show();
                    }
                    dialogShown = true;
                } else {
                    // Clears the checked state of every option, then shows the picker titled with
                    // the device name.
                    ArrayList<DataEnumBean> deviceFunctionBeans = new ArrayList<>();
                    for (DataEnumBean e : enumBeans) {
                        e.setChecked(false);
                        deviceFunctionBeans.add(e);
                    }
                    dataPicker.show(getContext(), getResources().getString(R.string.scene_condition_choose_status, deviceInfo.getDeviceName()), enumBeans);
                }
            }
        });

        // Not clickable when the view isn't editable.
        addContainer.setClickable(isEditable());

        conditionContainer.addView(addContainer);
    }

    private void refreshAddButtonColor() {
        // 添加按钮可能尚未创建（如展示模式）
        if (addImageView == null || addStatusTv == null) {
            return;
        }
        // Tints the icon's background drawable and the label with the current theme color.
        Drawable drawable = addImageView.getBackground();
        int themeColor = BackgroundThemeUtils.getThemeColor();
        SimpleColorFilter colorFilter = new SimpleColorFilter(themeColor);
        drawable.setColorFilter(colorFilter);
        addImageView.setBackground(drawable);
        addStatusTv.setTextColor(themeColor);
    }

    private boolean isEditable() {
        // Editable unless mode is 1 or the view was bound read-only.
        return mode != 1 && !readOnly;
    }

    private boolean needsChooser(List<FunctionData> data) {
        // False only for a list of exactly one function whose value type is 0; a null or empty
        // list, two functions, or one function of another type all need a chooser.
        return data == null
                || data.size() == 0
                || data.size() != 1
                || data.get(0).getValueType() != 0;
    }

    private void notifyPicker() {
        // Unlike the add button's picker, this one is titled with the bare device name and
        // receives a new list holding the same unchecked options.
        ArrayList<DataEnumBean> deviceFunctionBeans = new ArrayList<>();
        for (DataEnumBean e : enumBeans) {
            e.setChecked(false);
            deviceFunctionBeans.add(e);
        }
        dataPicker.show(getContext(), deviceInfo.getDeviceName(), deviceFunctionBeans);
    }

    private void syncPropertyRelations() {
        // Writes the current relation into every condition, and does nothing on a null or empty
        // list.
        if (conditionProperties == null || conditionProperties.size() == 0) return;
        for (DevicesBean.ConditionPropertiesBean bean : conditionProperties) {
            if (bean.getPropertyRelation() != relation) {
                bean.setPropertyRelation(relation);
            }
        }
    }

    private void dismissDialog() {
        // Dismisses only when the dialog exists and is showing.
        if (relationDialog != null && relationDialog.isShowing()) {
            relationDialog.dismiss();
        }
    }
    
}
