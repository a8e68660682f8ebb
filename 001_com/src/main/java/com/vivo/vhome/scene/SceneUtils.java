/*
 * Static helpers for building and checking scene data. They turn repeat-style codes into display
 * text and back using paired title and style string arrays, derive display values and scroll
 * ranges from device function data, and prepare device lists for pickers. They also validate a
 * SceneData, returning a ResultData whose message names the first check that failed. The methods
 * keep no state; getDisplayValue and validateScene read strings through the global application
 * context, while the others take a Context or need none.
 */
package com.vivo.vhome.scene;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SmartSceneSupportInfo;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.ResultData;
import com.vivo.vhome.scene.model.SceneAction;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 情景工具类
 */

public class SceneUtils {
    /**
     * format成 “每周四  06:18”
     *
     * @param style 样式
     * @param h 时
     * @param min 分
     * @return String
     */
    public static String formatRepeatTime(Context context, String[] style, int h, int min) {
        // A description equal to the first no-custom title is dropped, so that preset shows as the
        // bare time: a style matching entry 0 at 6:18 gives "06:18", and any other match gives its
        // title followed directly by "06:18".
        String repeatDes = getRepeatDescription(context, style);
        if (!TextUtils.isEmpty(repeatDes)) {
            String[] titleArr = context.getResources().getStringArray(R.array.time_repeat_title_nocustom_list);
            if (titleArr != null && titleArr.length> 0 && TextUtils.equals(repeatDes, titleArr[0])) {
                // 与第一项相同时清除描述
                repeatDes = "";
            }
        }
        // %02d pads hour and minute to two digits and nothing separates them from the description,
        // e.g. h=6, min=5 gives the description plus "06:05".
        return String.format("%s%02d:%02d", repeatDes, h, min);
    }

    /**
     * 获取重复样式的描述
     */
    public static String getRepeatDescription(Context context, String[] style) {
        // Null or empty style gives "".
        if (style == null || style.length <= 0) {
            return "";
        }
        // A single code is looked up by position in the no-custom arrays; a blank code, no match
        // or arrays of unequal length give "".
        if (style.length == 1) {
            String type = style[0];
            if (TextUtils.isEmpty(type)) {
                return "";
            }
            String[] titleArr = context.getResources().getStringArray(R.array.time_repeat_title_nocustom_list);
            String[] styleArr = context.getResources().getStringArray(R.array.time_repeat_style_nocustom_list);
            if (titleArr != null && styleArr != null && titleArr.length == styleArr.length) {
                for (int i = 0; i < titleArr.length; i++) {
                    if (TextUtils.equals(type, styleArr[i])) {
                        return titleArr[i];
                    }
                }
            }
            return "";
        } else {
            // Several codes are each looked up in the custom arrays and the matching titles are
            // joined with "/" in the order of style, e.g. codes matching titles T1 and T3 give
            // "T1/T3"; codes with no match add nothing.
            String[] titleArr = context.getResources().getStringArray(R.array.time_repeat_title_custom_list);
            String[] styleArr = context.getResources().getStringArray(R.array.time_repeat_style_custom_list);
            if (titleArr != null && styleArr != null && styleArr.length == titleArr.length) {
                StringBuilder repeatDes = new StringBuilder();
                for (int i = 0; i < style.length; i++) {
                    for (int j = 0; j < titleArr.length; j++) {
                        // The inner loop does not stop at a match, so a code found at several
                        // positions of styleArr appends each of those titles.
                        if (styleArr[j].equals(style[i])) {
                            if (repeatDes.length() > 0) {
                                repeatDes.append("/");
                            }
                            repeatDes.append(titleArr[j]);
                        }
                    }
                }
                return repeatDes.toString();
            }
        }

        // Reached only when the custom arrays differ in length.
        return "";
    }

    /**
     * 根据列表选项返回对应的value数组
     *
     * @param infoList 选项列表
     * @return String[]
     */
    public static String[] getRepeatValues(List<TimeRepeatInfo> infoList) {
        // 生成value list
        List<String> valueList = new ArrayList<>();
        // start and end become the indexes of the first and last checked entries; with nothing
        // checked both stay -1.
        int start = -1;
        int end = -1;

        for (int i = 0; i < infoList.size(); i++) {
            TimeRepeatInfo info = infoList.get(i);
            if (info.isChecked()) {
                if (start == -1) {
                    start = i;
                }
                valueList.add(info.getValue());
                end = i;
            }
        }

        String[] values = null;
        // 确认是否按顺序选择
        if (valueList.size() != 0 && start != -1 && end != -1) {
            // The checked entries form one unbroken run only when their count equals end - start +
            // 1, e.g. indexes 1,2,3 give 3 == 3, but 1 and 3 give 2 != 3.
            if (valueList.size() == (end - start + 1)) {
                // 如果长度正确，判断是否为工作日、周末、每天
                if (valueList.size() == 2 && start == 5) {
                    values = new String[]{"WEEKDAY"}; // 周末
                } else if (valueList.size() == 5 && start == 0) {
                    values = new String[]{"WORKDAY"}; //工作日
                } else if (valueList.size() == 7) {
                    values = new String[]{"EVERYDAY"}; //每天
                } else {
                    // 自定义：CUSTOM 加上选中的值
                    values = new String[valueList.size() + 1];
                    values[0] = "CUSTOM";
                    for (int i = 0; i < valueList.size(); i++) {
                        values[i + 1] = valueList.get(i);
                    }
                }
            } else {
                // 自定义：CUSTOM 加上选中的值
                values = new String[valueList.size() + 1];
                values[0] = "CUSTOM";
                for (int i = 0; i < valueList.size(); i++) {
                    values[i + 1] = valueList.get(i);
                }
            }
        } else {
            // 没有选择，默认为仅一次
            values = new String[]{"ONCE"};
        }

        return values;
    }

    /**
     * 构建AI联动Item的文案
     */
    public static String buildSupportSummary(SmartSceneSupportInfo supportInfo) {
        // Null input gives "".
        if (supportInfo == null) {
            return "";
        }
        StringBuilder msg = new StringBuilder();

        // With support data, each intelligent function adds text. For value type 1, the view text
        // of each condition whose mode resolves to a non-empty value through getValueByMode is
        // appended. For any other type, the enum label whose value equals curVal is appended,
        // first match only.
        if (supportInfo.getSupportData() != null) {
            for (FunctionData data : supportInfo.getSupportData().getIntelligentFunctions()) {
                if (1 == data.getValueType()) {
                    ArrayList<ValueData.Condition> conditions = data.getValueData().getCondition();
                    if (null != conditions) {
                        for (ValueData.Condition condition : conditions) {
                            String tempValue = getValueByMode(condition.getValue(), data);
                            if (!TextUtils.isEmpty(tempValue)) {
                                msg.append(condition.getValView());
                            }
                        }
                    }
                } else {
                    // 枚举值：显示与当前值对应的文案
                    String curVal = data.getCurVal();
                    List<ValueInfo> infos = data.getValueData().getEnumValue();
                    for (ValueInfo info : infos) {
                        if (TextUtils.equals(curVal, info.getVal())) {
                            msg.append(info.getValView());
                            break;
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(supportInfo.getDeviceInfoJson())) {
            // Any JSON error, such as a missing "name" or "room_name" key, is caught and ignored;
            // msg stays empty on this path.
            try {
                JSONObject jsonObject = new JSONObject(supportInfo.getDeviceInfoJson());
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setName(jsonObject.getString("name"));
                deviceInfo.setRoomName(jsonObject.getString("room_name"));
            } catch (Exception e) {
                // do nothing
            }
        }

        return msg.toString();
    }

    /**
     * Mode -1 selects the maximum, 1 selects the minimum, and every other mode, e.g. 0, selects
     * the current value.
     */
    public static String getValueByMode(int mode, FunctionData data) {
        String value = null;
        switch (mode) {
            case -1:
                value = data.getMaxVal();
                break;

            case 1:
                value = data.getMinVal();
                break;

            default:
                value = data.getCurVal();
                break;
        }
        return value;
    }

    /**
     * A null function or value data is invalid. Type 0 needs a non-empty enum list; every other
     * type needs both a minimum and a maximum value.
     */
    public static boolean isFunctionDataInvalid(FunctionData function) {
        if (function == null || function.getValueData() == null) {
            return true;
        }
        // 异常情况， 枚举为空
        if (function.getValueType() == 0) {
            if (CollectionUtils.isCollectionEmpty(function.getValueData().getEnumValue())) {
                return true;
            }
        } else {
            if (function.getValueData().getMinValue() == null
                    || function.getValueData().getMaxValue() == null) {
                return true;
            }
        }

        return false;
    }

    /**
     * 对功能筛选
     *
     * @param functionList 功能列表
     * @return 新的列表
     */
    public static ArrayList<FunctionData> filterByLevel(ArrayList<FunctionData> functionList, int level) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null. Otherwise the result is a new list, in the same order, of the functions whose
        // getFunctionNewLevel equals level, and it may be empty.
        if (CollectionUtils.isCollectionEmpty(functionList)) {
            return null;
        }
        ArrayList<FunctionData> newList = new ArrayList<>();
        FunctionData function;
        for (int i = 0; i < functionList.size(); i++) {
            function = functionList.get(i);
            if (function.getFunctionNewLevel() == level) {
                newList.add(function);
            }
        }
        return newList;
    }

    /**
     * 获取第一个数据
     */
    public static FunctionData getFirstFunction(ArrayList<FunctionData> functions) {
        // Null or empty gives null.
        if (CollectionUtils.isCollectionEmpty(functions)) {
            return null;
        }
        return functions.get(0);
    }

    /**
     * 根据数据类型找到对应的实际值
     *
     * @param function 功能
     * @return 显示在控制Item中的实际值
     */
    public static String getDisplayValue(FunctionData function) {
        // function must be non-null. Type 0 shows the enum label matching curVal. Other types take
        // the value chosen by getValueSymbol through getValueByMode and append the unit, e.g. "26"
        // with unit "%" gives "26%". An empty result falls back to the scene_property_unset
        // string.
        String resultString = "";
        int type = function.getValueType();
        String val;
        List<ValueInfo> list;

        ValueData valueData = function.getValueData();
        if (valueData != null) {
            if (type == 0) {
                String curVal = function.getCurVal();
                list = valueData.getEnumValue();
                if (list != null) {
                    for (ValueInfo info : list) {
                        if (TextUtils.equals(curVal, info.getVal())) {
                            resultString = info.getValView();
                            break;
                        }
                    }
                }
            } else {
                val = getValueByMode(function.getValueSymbol(), function);
                if (!TextUtils.isEmpty(val)) {
                    resultString = val + valueData.getUnit();
                }
            }
        }

        if (TextUtils.isEmpty(resultString)) {
            resultString = AppContextHolder.appContext.getString(R.string.scene_property_unset);
        }
        return resultString;
    }

    /**
     * 从数据中获取范围
     *
     * @param function 功能
     * @return 范围
     */
    public static String[] getScrollRange(FunctionData function) {
        // Returns null for missing function, value data, min or max info, a step of zero or less,
        // or min not below max.
        if (function == null) {
            return null;
        }
        ValueData valueData = function.getValueData();
        if (valueData == null) {
            VHomeLog.logVerbose("SceneUtils", "[getScrollRangs] valueData null.");
            return null;
        }
        int step = valueData.getStep();
        if (step <= 0) {
            VHomeLog.logVerbose("SceneUtils", "[getScrollRangs] step < 0.");
            return null;
        }
        ValueInfo minValueInfo = valueData.getMinValue();
        ValueInfo maxValueInfo = valueData.getMaxValue();
        if (minValueInfo == null || maxValueInfo == null) {
            VHomeLog.logVerbose("SceneUtils", "[getScrollRangs] minValueInfo null:" + (minValueInfo == null));
            return null;
        }

        int min = 0;
        int max = 0;
        int rangesNum;
        boolean leftStep;
        String minStr = minValueInfo.getVal();
        String maxStr = maxValueInfo.getVal();
        try {
            // A value that fails to parse stays 0. If min fails, max is never parsed, so both are
            // 0 and the min >= max check below returns null.
            min = Integer.parseInt(minStr);
            max = Integer.parseInt(maxStr);
        } catch (NumberFormatException e) {
        }
        if (min >= max) {
            VHomeLog.logVerbose("SceneUtils", "[getScrollRangs] min >= max");
            return null;
        }

        // The count is gap / step + 1, plus one more slot when step does not divide gap so that
        // max is still the last entry: min 16, max 30, step 4 gives gap 14, 14 / 4 + 1 = 4,
        // remainder 2, so 5 entries 16, 20, 24, 28, 30.
        int gap = max - min;
        // 计算个数，不能整除时末尾补上最大值
        rangesNum = gap / step + 1;
        leftStep = gap % step > 0;
        if (leftStep) {
            rangesNum += 1;
        }
        String[] scrollRanges = new String[rangesNum];
        int tempValue;
        // 递增填充
        for (int i = 0; i < rangesNum; i++) {
            tempValue = i * step + min;
            // Only the extra last slot can pass max, and it is clamped to max.
            if (tempValue > max) {
                tempValue = max;
            }
            scrollRanges[i] = String.valueOf(tempValue);
        }
        return scrollRanges;
    }

    /**
     * Each source DeviceInfo is changed in place, whether it is kept or not: it is made checkable,
     * common and unchecked, given item type 16, and given its status from DeviceStatusManager when
     * one is known. The result keeps, in source order, the devices whose uid matches no bound
     * deviceId. Null source or bound gives an empty list.
     */
    public static List<DeviceInfo> excludeBoundDevices(List<DeviceInfo> source, List<DevicesBean> bound) {
        List<DeviceInfo> result = new ArrayList<>();
        if (source != null && bound != null) {
            boolean exist;
            for (DeviceInfo info : source) {
                exist = false;

                // 初始化设备信息
                info.setCanCheck(false);
                info.setCommonDevice(true);
                info.setCanCheck(true);
                info.setChecked(false);
                info.setItemType(16);

                DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(info);
                if (statusInfo != null) {
                    info.setStatus(statusInfo.state);
                }

                for (DevicesBean b : bound) {
                    // getDeviceUid must be non-null for every source device.
                    if (info.getDeviceUid().equals(b.getDeviceId())) {
                        exist = true;
                    }
                }
                if (!exist) {
                    result.add(info);
                }
            }
        }

        return result;
    }

    /**
     * Copies uid, name, logo URL and room name into a new bean for each device, keeping order;
     * source must be non-null.
     */
    public static List<DevicesBean> toDevicesBeans(List<DeviceInfo> source) {
        List<DevicesBean> result = new ArrayList<>();
        DevicesBean bean;
        for (int i = 0; i < source.size(); i++) {
            bean = new DevicesBean();
            bean.setDeviceId(source.get(i).getDeviceUid());
            bean.setDeviceName(source.get(i).getName());
            bean.setProductImg(source.get(i).getLogoUrl());
            bean.setRoomName(source.get(i).getRoomName());

            result.add(bean);
        }

        return result;
    }

    public static ResultData validateScene(SceneData scene) {
        // validateOnly false, so the scene name is also required.
        return SceneUtils.validateScene(scene, false);
    }

    /**
     * 校验数据
     *
     * @return ResultData
     */
    public static ResultData validateScene(SceneData scene, boolean validateOnly) {
        // Checks run in order and stop at the first failure, which leaves result false and sets
        // msg; some messages are localized strings and others fixed English text. True is set only
        // by the push path or at the very end.
        boolean result = false;
        String errorMsg = "";

        ResultData resultData = new ResultData();
        resultData.setResult(result);

        if (scene == null) {
            errorMsg = "scene is null";
            resultData.setMsg(errorMsg);
            return resultData;
        }

        // validateOnly skips only the name check.
        if (!validateOnly && TextUtils.isEmpty(scene.getSceneName())) {
            errorMsg = AppContextHolder.appContext.getResources().getString(R.string.scene_name_is_null);
            resultData.setMsg(errorMsg);
            return resultData;
        }

        SceneCondition condition = scene.getCondition();
        // 类型4不要求condition
        if (scene.getSceneType() != 4 && condition == null) {
            errorMsg = "condition is null";
            resultData.setMsg(errorMsg);
            return resultData;
        }

        // Types 11, 12 and 13 all report "clock is invalid" on failure.
        switch (scene.getSceneType()) {
            case 0:
                if (!isLocationConditionValid(condition)) {
                    errorMsg = "location is invalid";
                    resultData.setMsg(errorMsg);
                    return resultData;
                }
                break;
            case 3:
                if (!isTimeConditionValid(condition)) {
                    errorMsg = "time is invalid";
                    resultData.setMsg(errorMsg);
                    return resultData;
                }
                break;
            case 5:
                if (CollectionUtils.isCollectionEmpty(condition.getDevices())) {
                    errorMsg = AppContextHolder.appContext.getResources().getString(R.string.fail_msg_condition_device);
                    resultData.setMsg(errorMsg);
                    return resultData;
                }
                if (isConditionDevicesInvalid(condition)) {
                    errorMsg = AppContextHolder.appContext.getResources().getString(R.string.fail_msg_condition_device_property);
                    resultData.setMsg(errorMsg);
                    return resultData;
                }
                break;
            case 13:
                if (!hasConditionProperties(condition)) {
                    errorMsg = "clock is invalid";
                    resultData.setMsg(errorMsg);
                    return resultData;
                }
                break;
            case 11:
                if (!isConditionClockValid(condition)) {
                    errorMsg = "clock is invalid";
                    resultData.setMsg(errorMsg);
                    return resultData;
                }
                break;
            case 12:
                if (!isConditionSleepValid(condition)) {
                    errorMsg = "clock is invalid";
                    resultData.setMsg(errorMsg);
                    return resultData;
                }
                break;
            default:
                // 其他类型不校验condition
        }

        SceneAction control = scene.getControl();
        if (control == null) {
            errorMsg = "control is null";
            resultData.setMsg(errorMsg);
            return resultData;
        }

        // With no control devices the scene passes only when push exists with enable equal to 1,
        // and it returns before isControlInvalid runs; otherwise the localized control-device
        // message is set.
        if (CollectionUtils.isCollectionEmpty(control.getDevices())) {
            // 没有执行设备时，开启了推送也可以通过
            if (control.getPush() != null && control.getPush().getEnable() == 1) {
                resultData.setResult(true);
                return resultData;
            } else {
                errorMsg = AppContextHolder.appContext.getResources().getString(R.string.fail_msg_control_device);
                resultData.setMsg(errorMsg);
                return resultData;
            }
        }

        // At this point devices are non-empty, so this fails only when some device has a null or
        // empty control property list.
        if (isControlInvalid(control)) {
            errorMsg = AppContextHolder.appContext.getResources().getString(R.string.fail_msg_control_device_property);
            resultData.setMsg(errorMsg);
            return resultData;
        }

        resultData.setResult(true);
        return resultData;
    }

    /**
     * Valid only when the condition and its location exist and the location reports
     * isLocationValid.
     */
    private static boolean isLocationConditionValid(SceneCondition condition) {
        if (condition == null) {
            return false;
        }
        SceneCondition.LocationBean locationBean = condition.getLocation();
        if (locationBean == null) {
            return false;
        }
        return locationBean.isLocationValid();
    }

    /**
     * Valid only when the condition and its time exist and the time reports isTimeValid.
     */
    private static boolean isTimeConditionValid(SceneCondition condition) {
        if (condition == null) {
            return false;
        }
        SceneCondition.TimeBean timeBean = condition.getTime();
        if (timeBean == null) {
            return false;
        }
        return timeBean.isTimeValid();
    }

    /**
     * Only the first device is inspected; it passes when that device has at least one condition
     * property.
     */
    private static boolean hasConditionProperties(SceneCondition condition) {
        if (condition == null) {
            return false;
        }

        List<DevicesBean> devicesBean = condition.getDevices();
        if (CollectionUtils.isCollectionEmpty(devicesBean)) {
            return false;
        }

        DevicesBean deviceBean = devicesBean.get(0);
        if (deviceBean == null) {
            return false;
        }

        return !CollectionUtils.isCollectionEmpty(deviceBean.getConditionProperties());
    }

    /**
     * 判断时钟设置是否存在
     */
    public static boolean isConditionClockValid(SceneCondition condition) {
        if (condition == null) {
            VHomeLog.logDebug("SceneUtils", "isConditionClockValid, sceneCondition is null");
            return false;
        }
        SceneCondition.ConditionValue conditionValue = condition.getConditionValue();
        if (conditionValue == null) {
            VHomeLog.logDebug("SceneUtils", "isConditionClockValid, conditionValue is null");
            return false;
        }
        SceneCondition.ConditionValue.ClockBean clockBean = conditionValue.getClock();
        if (clockBean == null) {
            VHomeLog.logDebug("SceneUtils", "isConditionClockValid, clockBean is null");
            return false;
        }

        // isClockValid only decides whether a debug line is logged; the result depends on the
        // condition, its value and its clock being present.
        if (!clockBean.isClockValid()) {
            VHomeLog.logDebug("SceneUtils", "isConditionClockValid, isClockValid is false");
        }
        return true;
    }

    /**
     * 判断睡眠设置是否存在
     */
    public static boolean isConditionSleepValid(SceneCondition condition) {
        if (condition == null) {
            VHomeLog.logDebug("SceneUtils", "isConditionSleepValid, sceneCondition is null");
            return false;
        }
        SceneCondition.ConditionValue conditionValue = condition.getConditionValue();
        if (conditionValue == null) {
            VHomeLog.logDebug("SceneUtils", "isConditionSleepValid, conditionValue is null");
            return false;
        }
        SceneCondition.ConditionValue.SleepBean sleepBean = conditionValue.getSleep();
        if (sleepBean == null) {
            VHomeLog.logDebug("SceneUtils", "isConditionSleepValid, sleepBean is null");
            return false;
        }

        // isSleepValid only decides whether a debug line is logged; the result depends on the
        // condition, its value and its sleep setting being present.
        if (!sleepBean.isSleepValid()) {
            VHomeLog.logDebug("SceneUtils", "isConditionSleepValid, isSleepValid is false");
        }
        return true;
    }

    /*
     * 检查条件设备是否有未完成的项目
     */
    public static boolean hasIncompleteDevices(List<DevicesBean> list) {
        // A null or empty list counts as incomplete. One device with no condition properties, or
        // one property with an empty value, makes the whole list incomplete, e.g. two devices
        // where the second has value "" gives true.
        if (CollectionUtils.isCollectionEmpty(list)) {
            return true;
        }

        for (DevicesBean bean : list) {
            // 每一项没有条件属性
            if (CollectionUtils.isCollectionEmpty(bean.getConditionProperties())) {
                return true;
            }
            // 每一项属性的值无效
            for (DevicesBean.ConditionPropertiesBean bean1 : bean.getConditionProperties()) {
                if (TextUtils.isEmpty(bean1.getPropertyValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查条件设备是否有未完成的项目
     */
    public static boolean isConditionDevicesInvalid(SceneCondition condition) {
        // A null condition counts as invalid; otherwise this is hasIncompleteDevices on its
        // devices.
        if (condition == null) {
            return true;
        }
        return hasIncompleteDevices(condition.getDevices());
    }

    /**
     * 检查执行设备设置是否有效
     */
    private static boolean isControlInvalid(SceneAction control) {
        // Null control or empty devices count as invalid; otherwise any device with a null or
        // empty control property list makes the whole control invalid.
        if (control == null) {
            return true;
        }

        if (CollectionUtils.isCollectionEmpty(control.getDevices())) {
            return true;
        }

        // 检查每一项设置
        for (DevicesBean bean : control.getDevices()) {
            if (bean.getControlProperties() == null
                    || bean.getControlProperties().isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 比较开始时间与结束时间
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return true:两者均不为空且结束时间不晚于开始时间 false：其他情况
     */
    public static boolean isEndAfterStart(SceneCondition.TimeBean startTime, SceneCondition.TimeBean endTime) {
        if (startTime == null || endTime == null) {
            return false;
        }
        // Both times are turned into minutes since midnight: 22:00 to 06:00 gives 360 - 1320 =
        // -960, so true; equal times give 0, also true; 08:00 to 09:30 gives 90, so false.
        int startBetween = startTime.getHour() * 60 + startTime.getMinute();
        int endBetween = endTime.getHour() * 60 + endTime.getMinute();
        int intervalBetween = endBetween - startBetween;

        return intervalBetween <= 0;
    }

    /**
     * 根据对应的生效条件，生成展示的生效条件
     * 例如 每周一15:30-18:20
     *
     * @param sceneData 情景数据
     * @return 生效时间描述
     */
    public static String formatEffectiveTime(SceneData sceneData, Context context) {
        // Without effective time data the result is "".
        String effectiveTime = "";
        if (sceneData.getEffectiveTimeData() != null) {
            String dateDes = getRepeatDescription(context, sceneData.getEffectiveTimeData().getDays());
            if (sceneData.getEffectiveTimeData().getTime() != null) {
                // The time range follows the day description directly as HH:mm-HH:mm, e.g.
                // "15:30-18:20"; start and end must both be non-null.
                effectiveTime = dateDes + String.format("%02d",
                        sceneData.getEffectiveTimeData().getTime().getStart().getHour()) + ":" + String.format("%02d",
                        sceneData.getEffectiveTimeData().getTime().getStart().getMinute()) + "-" + String.format("%02d",
                        sceneData.getEffectiveTimeData().getTime().getEnd().getHour()) + ":" + String.format("%02d",
                        sceneData.getEffectiveTimeData().getTime().getEnd().getMinute());
            } else {
                // With no time set, a space and the all_day string follow the day description.
                effectiveTime = dateDes + " " + context.getString(R.string.all_day);
            }
        }
        return effectiveTime;
    }
}
