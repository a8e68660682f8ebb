/*
 * Shows one device property as a scene trigger condition and lets the user edit it in place. bind
 * stores the property description and the condition bean and fills the row's title and summary. A
 * click opens one of two pickers. When the value type is 0 it opens a single-choice enum dialog.
 * For any other value type it opens a two-column scroll picker with a condition column and a value
 * column. Each confirmed choice is written back into the shared condition bean, the summary is
 * refreshed, and RxBus event 4166 is posted. toConditionValue and toUiIndex translate between
 * stored condition values and picker rows.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.EnumSelectDialog;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DataEnumBean;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

public class SceneConditionItemLayout extends RelativeLayout {

    private static final String TAG = "SceneConditionItemLayout";
    private Context context = null;
    private VListContent contentView;
    private FunctionData functionData;
    private DevicesBean.ConditionPropertiesBean conditionProperties;
    /**
     * Loaded from R.array.condition before any bind. It is indexed by picker rows 0 to 3, so the
     * array needs at least four entries.
     */
    private String[] conditionLabels;
    /**
     * Value column entries from SceneUtils.getScrollRange. They are filled only for value types
     * other than 0 and stay null until bind.
     */
    private String[] valueOptions;
    /**
     * Rebuilt on every bind for enum properties. Each item's checked flag mirrors the bean's
     * current property value.
     */
    private ArrayList<DataEnumBean> enumItems = new ArrayList<>();
    private EnumSelectDialog enumPicker;

    /**
     * Delegates to the two-argument constructor, so both paths load the labels and inflate the
     * view.
     */
    public SceneConditionItemLayout(Context context) {
        this(context, null);
    }

    private void setContext(Context ctx) {
        context = ctx;
        // Runs before initView, so the click handler never sees a null label array.
        conditionLabels = getResources().getStringArray(R.array.condition);
    }

    public SceneConditionItemLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setContext(ctx);
        initView();
    }

    /**
     * 是否显示分割线
     *
     * @param show true-显示 false-不显示
     */
    public void setDividerLineVisible(boolean show) {
        contentView.setDividerVisible(show, true);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.smart_device_item_data, this);
        contentView = findViewById(R.id.list_content);
        contentView.setMarginStartAndEnd(ScreenUtils2.dpToPx(14));
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VHomeLog.logInfo(TAG, "condition_value onClick");
                // A click before a successful bind does nothing.
                if (functionData == null) {
                    return;
                }
                if (functionData.getValueType() == 0) {
                    enumPicker = new EnumSelectDialog(new EnumSelectDialog.EnumSelectListener() {
                        @Override
                        public void onItemToggled(DataEnumBean item) {
                            VHomeLog.logInfo(TAG, "onItemClick" + item);
                            // Keeps the list single-choice: only items whose value equals the
                            // tapped one stay checked. The summary and the bean take the tapped
                            // value.
                            for (DataEnumBean enumItem : enumItems) {
                                if (TextUtils.equals(enumItem.getValue(), item.getValue())) {
                                    enumItem.setChecked(true);
                                    contentView.setSummary(item.getDisplayText());
                                    conditionProperties.setPropertyValue(enumItem.getValue());
                                } else {
                                    enumItem.setChecked(false);
                                }
                            }
                            // Posted after every toggle, even when the tapped item was already the
                            // selected one.
                            RxBus.getInstance().post(new NormalEvent(4166, null));
                        }

                        @Override
                        public void onConfirm() {
                            VHomeLog.logInfo(TAG, "onCancel");
                        }
                    });
                    enumPicker.show(getContext(), functionData.getPropertyTitle(), enumItems);
                } else {
                    int pickerSelectIndex;
                    // The condition row is chosen from the stored value, not the stored condition.
                    // An empty property value opens on row 0 whatever the condition holds.
                    // Otherwise, for example, conditionVal -1 opens on row 3.
                    if (TextUtils.isEmpty(conditionProperties.getPropertyValue())) {
                        pickerSelectIndex = 0;
                    } else {
                        pickerSelectIndex = toUiIndex(conditionProperties.getConditionVal());
                    }
                    String value;
                    if (!TextUtils.isEmpty(conditionProperties.getPropertyValue())) {
                        value = conditionProperties.getPropertyValue();
                    } else {
                        // With no stored value the picker starts mid-range. For example, 5 options
                        // give valueOptions[2].
                        value = valueOptions[valueOptions.length / 2];
                    }
                    new ScrollDataPickerDialog.Factory()
                            .create(context)
                            .setDialogTitle(functionData.getPropertyTitle())
                            .setDataText(functionData.getValueData().getUnit())
                            .setItems(conditionLabels, conditionLabels[pickerSelectIndex], valueOptions, value)
                            .setListener(new ScrollDataPickerDialog.PickerListener() {
                                @Override
                                public void onConfirm(int conditionIndex, int valueIndex) {
                                    VHomeLog.logInfo(TAG, "condition=" + conditionIndex + ";value = " + valueIndex);
                                    if (conditionIndex == 0) {
                                        contentView.setSummary(context.getString(R.string.scene_condition_property_unset));
                                        conditionProperties.setPropertyValue("");
                                    } else {
                                        conditionProperties.setPropertyValue(valueOptions[valueIndex]);
                                        // The summary is the condition label, then the value, then
                                        // the unit, for example label[2] + "25" + unit.
                                        contentView.setSummary(conditionLabels[conditionIndex] + valueOptions[valueIndex] + functionData.getValueData().getUnit());
                                    }
                                    // Runs for both branches, so the bean's condition always
                                    // matches the confirmed row.
                                    conditionProperties.setConditionVal(toConditionValue(conditionIndex));
                                    RxBus.getInstance().post(new NormalEvent(4166, null));
                                }

                                @Override
                                public void onCancel() {
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Bind.
     *
     * @param data                data
     * @param propertiesBean      condition property
     * @param isPositionCondition true-可点击 false-不可点击
     */
    public void bind(FunctionData data, DevicesBean.ConditionPropertiesBean propertiesBean, boolean isPositionCondition) {
        // A null argument leaves the previous binding and display unchanged.
        if (data == null || propertiesBean == null) {
            return;
        }
        // Must run before updateView, because the click handler reads the fields it sets.
        applyData(data, propertiesBean);
        updateView(data, propertiesBean, isPositionCondition);
    }

    private void updateView(FunctionData data, DevicesBean.ConditionPropertiesBean propertiesBean, boolean isPositionCondition) {
        contentView.setTitle(data.getPropertyTitle());
        String summary = buildSummary(data, propertiesBean);
        contentView.setSummary(summary);
        // A stored condition below -1 (for example -2 after choosing row 0) forces the unset text
        // over any computed summary.
        if (propertiesBean.getConditionVal() < -1) {
            contentView.setSummary(context.getString(R.string.scene_condition_property_unset));
        }
        // Only rows bound with isPositionCondition true react to clicks. The widget type follows
        // the same flag, 2 when true and 1 when false.
        contentView.setClickable(isPositionCondition);
        if (isPositionCondition) {
            contentView.setWidgetType(2);
        } else {
            contentView.setWidgetType(1);
        }
    }

    private void applyData(FunctionData data, DevicesBean.ConditionPropertiesBean cond) {
        functionData = data;
        conditionProperties = cond;
        if (data.getValueType() == 0) {
            enumItems.clear();
            ArrayList<ValueInfo> enumlist = data.getValueData().getEnumValue();
            if (enumlist != null) {
                for (ValueInfo value : enumlist) {
                    // Each enum entry keeps its raw value for comparison and its display text for
                    // the summary.
                    DataEnumBean enumBean = new DataEnumBean(value.getVal(), value.getValView());
                    enumItems.add(enumBean);
                    if (TextUtils.equals(cond.getPropertyValue(), value.getVal())) {
                        enumBean.setChecked(true);
                    }
                }
            }
        } else {
            // Non-enum properties get their selectable values here. buildSummary recomputes the
            // same range.
            valueOptions = SceneUtils.getScrollRange(data);
        }
    }

    private String buildSummary(FunctionData data, DevicesBean.ConditionPropertiesBean cond) {
        String summary = "";
        if (data.getValueType() == 0) {
            ArrayList<ValueInfo> enumList = data.getValueData().getEnumValue();
            if (enumList != null) {
                // If several entries share the stored value, the last match supplies the summary.
                for (ValueInfo valueInfo : enumList) {
                    if (TextUtils.equals(cond.getPropertyValue(), valueInfo.getVal())) {
                        summary = valueInfo.getValView();
                    }
                }
            }
        } else {
            valueOptions = SceneUtils.getScrollRange(data);
            if (!TextUtils.isEmpty(cond.getPropertyValue())) {
                // A stored conditionVal of 0 maps to label row 2, so the summary is
                // conditionLabels[2] + value + unit.
                summary = conditionLabels[toUiIndex(cond.getConditionVal())] + cond.getPropertyValue()
                        + data.getValueData().getUnit();
            }
        }
        // An empty summary falls back to the unset text. This covers no matching enum entry and an
        // empty numeric value.
        if (TextUtils.isEmpty(summary)) {
            summary = context.getString(R.string.scene_condition_property_unset);
        }
        return summary;
    }

    // Maps a picker condition index to the stored condition value.
    private int toConditionValue(int conditionIndex) {
        // Inverse of toUiIndex for rows 1 to 3 (1→1, 2→0, 3→-1). Row 0 and any other row give -2,
        // which updateView shows as unset.
        switch (conditionIndex) {
            case 1:
                return 1;
            case 2:
                return 0;
            case 3:
                return -1;
            default:
                return -2;
        }
    }

    // Maps a stored condition value to the picker condition index.
    private int toUiIndex(int conditionValue) {
        // Inverse of toConditionValue for 1, 0 and -1. Anything else, including -2, lands on row
        // 0.
        switch (conditionValue) {
            case 1:
                return 1;
            case 0:
                return 2;
            case -1:
                return 3;
            default:
                return 0;
        }
    }

}
