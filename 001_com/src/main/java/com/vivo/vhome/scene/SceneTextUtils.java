/*
 * Turns scene repeat rules, time triggers and smart-device conditions into display text. It also
 * converts between week-selection lists and repeat-style codes, and writes saved condition values
 * back onto device function data. Labels come from paired string arrays in resources, where a
 * title and a style at the same index belong together. restoreFunctionValues must run on a scene
 * before getSmartSceneDesc can describe its conditions, because the description reads the support
 * data and function values that the restore sets.
 */
package com.vivo.vhome.scene;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.db.ConditionDevicesData;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.db.SmartSceneSupportInfo;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SceneTextUtils {

    public static String formatRepeatTime(@Nullable Context context, String[] repeatStyle, int hour, int minute) {
        // The repeat label is placed directly in front of the time with no separator, so any
        // spacing has to be part of the resource titles.
        String str = getRepeatText(context, repeatStyle);
        String[] array;
        // When the label equals the first title of the non-custom list, it is dropped and only the
        // time is shown. For example, that label with hour 7 and minute 5 gives "07:05".
        if (!TextUtils.isEmpty(str) && (array = context.getResources().getStringArray(R.array.time_repeat_title_nocustom_list)) != null && array.length > 0 && TextUtils.equals(str, array[0])) {
            str = "";
        }
        return String.format("%s%02d:%02d", str, hour, minute);
    }

    public static String getRepeatText(@Nullable Context context, String[] repeatStyle) {
        String repeatText = "";
        if (repeatStyle != null && repeatStyle.length > 0) {
            // A single style is looked up in the non-custom arrays. Several styles are looked up
            // in the custom arrays instead.
            if (repeatStyle.length == 1) {
                String style = repeatStyle[0];
                if (TextUtils.isEmpty(style)) {
                    repeatText = "";
                } else {
                    String[] titles = context.getResources().getStringArray(R.array.time_repeat_title_nocustom_list);
                    String[] styles = context.getResources().getStringArray(R.array.time_repeat_style_nocustom_list);
                    // Titles and styles are matched by index, so arrays of different lengths give
                    // an empty label rather than a risk of reading past the shorter one. A style
                    // with no match also leaves the label empty.
                    if (titles != null && styles != null && titles.length == styles.length) {
                        for (int i = 0; i < titles.length; i++) {
                            if (TextUtils.equals(style, styles[i])) {
                                repeatText = titles[i];
                                break;
                            }
                        }
                    } else {
                        repeatText = "";
                    }
                }
            } else {
                String[] titles = context.getResources().getStringArray(R.array.time_repeat_title_custom_list);
                String[] styles = context.getResources().getStringArray(R.array.time_repeat_style_custom_list);
                if (titles == null || styles == null || styles.length != titles.length) {
                    repeatText = "";
                } else {
                    StringBuilder builder = new StringBuilder();
                    // The output follows the order of repeatStyle, not the order of the resource
                    // arrays. Entries with no matching style add nothing, and matched titles are
                    // joined with "/".
                    for (int i = 0; i < repeatStyle.length; i++) {
                        for (int j = 0; j < titles.length; j++) {
                            if (styles[j].equals(repeatStyle[i])) {
                                if (builder.length() > 0) {
                                    builder.append("/");
                                }
                                builder.append(titles[j]);
                            }
                        }
                    }
                    repeatText = builder.toString();
                }
            }
        }

        return repeatText;
    }

    public static String[] toRepeatStyles(@Nullable List<TimeRepeatInfo> weeks) {
        List<String> styles = new ArrayList<>();
        // min and max hold the indexes of the first and last selected entries, and -1 means
        // nothing has been selected yet.
        int min = -1;
        int max = -1;
        for (int i = 0; i < weeks.size(); i++) {
            TimeRepeatInfo week = weeks.get(i);
            if (week.isSelected()) {
                if (min == -1) {
                    min = i;
                }
                styles.add(week.getStyle());
                max = i;
            }
        }
        // With no selected entry, the result is the single style "ONCE".
        if (styles.size() == 0 || min == -1 || max == -1) {
            return new String[]{"ONCE"};
        }
        int count = styles.size();
        // The count equals the span only when the selection has no gaps. For example, indexes 0 to
        // 4 give count 5 and span 5, which returns "WORKDAY". Indexes 0 and 2 give count 2 and
        // span 3, which falls through to the custom form.
        if (count == max - min + 1) {
            // Only a gap-free selection of the entries at indexes 5 and 6 reaches this case.
            if (count == 2 && min == 5) {
                // 周末
                return new String[]{"WEEKDAY"};
            }
            if (count == 5 && min == 0) {
                return new String[]{"WORKDAY"};
            }
            if (count == 7) {
                return new String[]{"EVERYDAY"};
            }
        }
        // The custom form is "CUSTOM" followed by each selected style in list order. For example,
        // selections at indexes 0 and 2 give {"CUSTOM", style0, style2}.
        String[] stys = new String[styles.size() + 1];
        stys[0] = "CUSTOM";
        int offset = 1;
        for (int i = 0; i < styles.size(); i++) {
            stys[offset++] = styles.get(i);
        }
        return stys;
    }

    /**
     * 获取智能情景描述文本
     */
    public static String getSmartSceneDesc(SmartSceneSupportInfo info) {
        if (info == null) {
            return "";
        }
        StringBuilder summary = new StringBuilder();
        if (info.getSupportData() != null) {
            // Each intelligent function adds its own fragment to the summary, and the fragments
            // are concatenated with no separator.
            ArrayList<FunctionData> funcDatas = info.getSupportData().getIntelligentFunctions();
            for (FunctionData funcData : funcDatas) {
                // For value type 1, each condition adds its view text only when the function value
                // it selects (max, min or current) is non-empty.
                if (1 == funcData.getValueType()) {
                    ArrayList<ValueData.Condition> conditionList = funcData.getValueData().getCondition();
                    if (conditionList != null) {
                        for (ValueData.Condition condition : conditionList) {
                            String targetValue = getFunctionValue(condition.getValue(), funcData);
                            if (!TextUtils.isEmpty(targetValue)) {
                                summary.append(condition.getValView());
                            }
                        }
                    }
                } else {
                    String val = funcData.getCurVal();
                    // For other value types, only the first enum entry whose value equals the
                    // current value adds its view text. If nothing matches, the function adds
                    // nothing.
                    for (ValueInfo valueInfo : funcData.getValueData().getEnumValue()) {
                        if (TextUtils.equals(val, valueInfo.getVal())) {
                            summary.append(valueInfo.getValView());
                            break;
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(info.getDeviceInfoJson())) {
                try {
                    JSONObject jsonObject = new JSONObject(info.getDeviceInfoJson());
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setName(jsonObject.getString("name"));
                    deviceInfo.setRoomName(jsonObject.getString("room_name"));
                } catch (Exception e) {

                }
            }
        }
        return summary.toString();
    }

    /**
     * A type of -1 selects the maximum and 1 selects the minimum, and any other type selects the
     * current value. This is the same mapping restoreFunctionValues uses when it writes these
     * fields.
     */
    public static String getFunctionValue(int type, FunctionData data) {
        if (-1 == type) {
            return data.getMaxVal();
        } else if (1 == type) {
            return data.getMinVal();
        } else {
            return data.getCurVal();
        }
    }

    /**
     * Restores the function values of the scenes that hold a condition (a scene synced from the
     * server has none stored).
     */
    public static void updateTexts(ArrayList<SceneInfo> sceneList) {
        ArrayList<SceneInfo> withCondition = new ArrayList<>();
        // The filtering is required because restoreFunctionValues reads each scene's condition
        // info without checking it for null.
        for (SceneInfo sceneInfo : sceneList) {
            if (sceneInfo.getConditionInfo() != null) {
                withCondition.add(sceneInfo);
            }
        }
        restoreFunctionValues(withCondition);
    }

    /**
     * 恢复功能值
     */
    public static void restoreFunctionValues(ArrayList<SceneInfo> sceneList) {
        if (ListUtils.isEmpty(sceneList)) {
            return;
        }
        for (int i = 0; i < sceneList.size(); i++) {
            SceneInfo sceneInfo = sceneList.get(i);
            SceneConditionInfo conditionInfo = sceneInfo.getConditionInfo();
            if (!ListUtils.isEmpty(conditionInfo.getSmartSupportList())) {
                List<SmartSceneSupportInfo> smartInfos = conditionInfo.getSmartSupportList();
                for (SmartSceneSupportInfo smartInfo : smartInfos) {
                    // Support data is fetched again by device uid and replaces whatever the info
                    // held. The condition loop below then writes onto this freshly set data.
                    smartInfo.setSupportData(SceneSupportManager.getInstance().getSupportData(smartInfo.getDeviceUid()));
                    List<ConditionDevicesData> deviceDataList = smartInfo.getConditions();
                    for (ConditionDevicesData deviceData : deviceDataList) {
                        try {
                            // The stored condition properties are a JSON object keyed by function
                            // property name. Only functions whose name appears as a key are
                            // updated.
                            JSONObject jsonObject = new JSONObject(deviceData.getConditionProperties());
                            ArrayList<FunctionData> functionDatas = smartInfo.getSupportData().getIntelligentFunctions();
                            for (FunctionData functionData : functionDatas) {
                                if (jsonObject.has(functionData.getPropertyName())) {
                                    // Condition type -1 fills the maximum, 1 fills the minimum,
                                    // and anything else fills the current value.
                                    if (deviceData.getConditionType() == -1) {
                                        functionData.setMaxVal(jsonObject.getString(functionData.getPropertyName()));
                                    } else if (deviceData.getConditionType() == 1) {
                                        functionData.setMinVal(jsonObject.getString(functionData.getPropertyName()));
                                    } else {
                                        functionData.setCurVal(jsonObject.getString(functionData.getPropertyName()));
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }
}
