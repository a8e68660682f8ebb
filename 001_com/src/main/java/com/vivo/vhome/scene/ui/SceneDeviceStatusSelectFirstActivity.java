/*
 * Lets the user choose a device state for a scene. It reads a DeviceInfo and SceneSupportData from
 * the launching intent, or looks the support data up by the device uid. The device's functions are
 * shown as an expandable list of values with sub-functions when the function level is 1, or as a
 * flat list when it is 2. Tapping a sub-function calls IntentUtils2.startSceneDeviceStatusSecond.
 * A result with request code 10005 is merged back into the function list and the filter map, and
 * both lists are rebuilt. The confirm button returns the edited support data and a summary text.
 */
package com.vivo.vhome.scene.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.ui.adapter.SceneFunctionItemAdapter;
import com.vivo.vhome.scene.ui.adapter.SceneValueExpandAdapter;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ListUtils;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneDeviceStatusSelectFirstActivity extends BaseActivity {
    private static final String TAG = "SceneDeviceStatusSelectFirstActivity";

    private Activity activity = null;
    private ExpandableListView expandableListView = null;
    private ListView listView = null;
    private SceneValueExpandAdapter expandAdapter = null;
    private SceneFunctionItemAdapter listAdapter = null;
    /**
     * Defaults to 4 when the intent has no "scene_type"; only the value 5 makes finishWithResult
     * also return the device.
     */
    private int sceneType = 4;
    private DeviceInfo deviceInfo = null;
    private SceneSupportData supportData = null;
    /**
     * Maps a function's parentVal to the property names that refreshExpandList must hide among the
     * children listed under that parent value.
     */
    private Map<String, List<String>> proNameMap = new HashMap<String, List<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_device_status_select_first);

        // initTitle dereferences deviceInfo and supportData, so it runs only after parseIntent has
        // filled both; any failure closes the screen.
        if (parseIntent()) {
            initTitle();
            DataReportHelper.reportSceneDeviceStatusSelectVisit(sceneType);
        } else {
            finish();
        }
    }

    /**
     * Returns false when there is no intent, no DeviceInfo extra, no support data from either
     * source, or an empty function list.
     */
    private boolean parseIntent() {
        activity = this;
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        sceneType = intent.getIntExtra("scene_type", 4);
        Serializable itemData = intent.getSerializableExtra("device_item");
        if (!(itemData instanceof DeviceInfo)) {
            return false;
        }

        deviceInfo = (DeviceInfo) itemData;
        // Support data passed in the intent wins; the SceneSupportManager lookup by device uid is
        // only a fallback.
        Serializable supportSerializable = intent.getSerializableExtra("scene_support_data");
        if (supportSerializable instanceof SceneSupportData) {
            supportData = (SceneSupportData) supportSerializable;
        } else {
            String deviceId = deviceInfo.getDeviceUid();
            supportData = SceneSupportManager.getInstance().getSupportData(deviceId);
        }

        if (supportData == null) {
            return false;
        }

        ArrayList<FunctionData> functions = getFunctions();
        fillProNameMap(functions);

        return !ListUtils.isEmpty(functions);
    }

    // 生成功能间过滤映射表
    private void fillProNameMap(ArrayList<FunctionData> functions) {
        if (functions == null) {
            return;
        }

        // For each function, the first enum value equal to curVal (or to defaultVal when curVal is
        // empty) supplies its filProName. Example: curVal "1" matches a value whose filProName is
        // "a,b", so the function's parentVal maps to ["a","b"].
        for (FunctionData function : functions) {
            List<String> filProName = new ArrayList<String>();
            String curVal = function.getCurVal();
            if (TextUtils.isEmpty(curVal)) {
                curVal = function.getDefaultVal();
            }
            ArrayList<ValueInfo> valueList = function.getValueData() == null ? null
                    : function.getValueData().getEnumValue();
            if (valueList != null) {
                for (ValueInfo valueInfo : valueList) {
                    if (TextUtils.equals(curVal, valueInfo.getVal())) {
                        String proName = valueInfo.getFilProName();
                        if (!TextUtils.isEmpty(proName)) {
                            filProName.addAll(Arrays.asList(proName.split(",")));
                        }
                        break;
                    }
                }
            }

            if (filProName.size() > 0) {
                // Only non-empty lists are stored, and a later function with the same parentVal
                // replaces the earlier entry.
                proNameMap.put(function.getParentVal(), filProName);
            }
        }
    }

    private void initTitle() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        setLeftIconType(2);
        setCenterText(deviceInfo.getName());
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                finishWithResult();
            }
        });
        mTitleView.setBackgroundColor(Color.TRANSPARENT);

        // updateRightButton reads the adapters, which stay null until a setup method creates them,
        // so it must run last. The two setups test opposite function levels, so at most one list
        // becomes visible.
        setupExpandList();
        setupListView();
        updateRightButton();
    }

    // 设置可扩展列表
    private void setupExpandList() {
        // The expandable list is used only for function level 1; otherwise expandableListView
        // stays null and refreshExpandList does nothing.
        if (supportData.getFunctionLevel() != 1) {
            return;
        }

        expandableListView = (ExpandableListView) findViewById(R.id.expand_listview);
        expandableListView.setVisibility(View.VISIBLE);
        expandAdapter = new SceneValueExpandAdapter();
        expandableListView.setAdapter(expandAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Only an unselected group (flagMode 1) sets curVal on the functions with the same
                // propertyName. The rebuild then marks that group 2 and expands it.
                Object groupData = expandAdapter.getGroup(groupPosition);
                if (groupData instanceof ValueInfo) {
                    ValueInfo valueInfo = (ValueInfo) groupData;
                    VHomeLog.logInfo(TAG, "[onGroupClick] valueInfo:" + valueInfo.toString());
                    ArrayList<FunctionData> functions = getFunctions();
                    for (FunctionData function : functions) {
                        if (TextUtils.equals(function.getPropertyName(), valueInfo.getPropertyName())
                                && valueInfo.getFlagMode() == 1) {
                            function.setCurVal(valueInfo.getVal());
                        }
                    }

                    refreshExpandList();
                    updateRightButton();
                }
                // Returning true consumes the click, so the default expand or collapse never
                // happens; expansion is driven by refreshExpandList instead.
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                Object childData = expandAdapter.getChild(groupPosition, childPosition);
                if (childData instanceof FunctionData) {
                    FunctionData functionData = (FunctionData) childData;
                    VHomeLog.logInfo(TAG, "[onChildClick] " + functionData.toString());
                    IntentUtils2.startSceneDeviceStatusSecond(activity, functionData);
                }
                return true;
            }
        });

        refreshExpandList();
    }

    // 设置列表
    private void setupListView() {
        // The flat list is used only for function level 2.
        if (supportData.getFunctionLevel() != 2) {
            return;
        }

        listView = (ListView) findViewById(R.id.listview);
        listView.setVisibility(View.VISIBLE);
        listAdapter = new SceneFunctionItemAdapter(activity);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes every adapter item is a FunctionData; a null item is ignored.
                FunctionData functionData = (FunctionData) listAdapter.getItem(position);
                if (functionData != null) {
                    VHomeLog.logInfo(TAG, "[onItemClick] " + functionData.toString());
                    IntentUtils2.startSceneDeviceStatusSecond(activity, functionData);
                }
            }
        });

        refreshListView();
    }

    // 更新标题栏按钮
    private void updateRightButton() {
        // Confirm is enabled at level 1 when any group is selected (flagMode 2), and at level 2
        // when any function hasCondition.
        boolean enable = false;
        if (supportData.getFunctionLevel() == 1 && expandAdapter != null) {
            for (ValueInfo valueInfo : expandAdapter.getValueInfos()) {
                if (valueInfo.getFlagMode() == 2) {
                    enable = true;
                    break;
                }
            }
        } else if (supportData.getFunctionLevel() == 2 && listAdapter != null) {
            ArrayList<FunctionData> functions = getFunctions();
            for (FunctionData function : functions) {
                if (function.hasCondition()) {
                    enable = true;
                    break;
                }
            }
        }

        setRightText(getString(R.string.ok));
        setRightEnable(enable);
    }

    /**
     * Rebuilds groups and children from scratch. Each enum value of a level-1 function becomes a
     * group. A level-1 range function with conditions becomes one synthetic group whose children
     * are clones, one per condition. Level-2 functions become children keyed by parentVal.
     */
    private void refreshExpandList() {
        if (supportData.getFunctionLevel() != 1 || expandableListView == null) {
            return;
        }

        ArrayList<ValueInfo> groupDatas = new ArrayList<ValueInfo>();
        ArrayMap<String, ArrayList<FunctionData>> childDatas = new ArrayMap<String, ArrayList<FunctionData>>();
        ArrayList<FunctionData> functions = getFunctions();
        ValueData valueData = null;
        for (FunctionData function : functions) {
            if (function.getFunctionNewLevel() == 1) {
                valueData = function.getValueData();
                if (valueData == null) {
                    continue;
                }
                ArrayList<ValueInfo> valueInfos = null;
                if (function.getValueType() == 0) {
                    valueInfos = valueData.getEnumValue();
                } else if (1 == function.getValueType()
                        && valueData.getCondition() != null
                        && valueData.getCondition().size() > 0) {
                    valueInfos = new ArrayList<ValueInfo>();
                    // curVal is overwritten with propertyName so the synthetic group's val matches
                    // it below. Example: propertyName "temp" gives val "temp", which gets flagMode
                    // 2 and is expanded.
                    function.setCurVal(function.getPropertyName());
                    ValueInfo valueInfo = new ValueInfo();
                    valueInfo.setVal(function.getCurVal());
                    valueInfo.setValView(function.getPropertyTitle());
                    valueInfo.hideCheckView(true);
                    valueInfos.add(valueInfo);
                    // If children already exist under this key, the function itself is appended
                    // instead of the per-condition clones.
                    if (childDatas.containsKey(function.getCurVal())) {
                        childDatas.get(function.getCurVal()).add(function);
                    } else {
                        ArrayList<FunctionData> children = new ArrayList<FunctionData>();
                        for (ValueData.Condition condition : valueData.getCondition()) {
                            FunctionData temp = function.clone();
                            temp.setPropertyTitle(condition.getValView());
                            temp.setValueSymbol(condition.getValue());
                            // A condition value of 1 gives a clone that edits the lower bound; any
                            // other value edits the upper bound. A null bound falls back to
                            // valueData's min or max and is written back onto the function, so
                            // later rebuilds keep it.
                            if (condition.getValue() == 1) {
                                temp.setMinVal(function.getMinVal() == null ?
                                        valueData.getMinValue().getVal() : function.getMinVal());
                                function.setMinVal(temp.getMinVal());
                            } else {
                                temp.setMaxVal(function.getMaxVal() == null ?
                                        valueData.getMaxValue().getVal() : function.getMaxVal());
                                function.setMaxVal(temp.getMaxVal());
                            }
                            children.add(temp);
                        }
                        childDatas.put(function.getCurVal(), children);
                    }
                }
                if (valueInfos != null && valueInfos.size() > 0) {
                    for (ValueInfo valueInfo : valueInfos) {
                        if (TextUtils.equals(function.getCurVal(), valueInfo.getVal())) {
                            valueInfo.setFlagMode(2);
                        } else {
                            valueInfo.setFlagMode(1);
                        }
                        // The owning propertyName is stored on each group so onGroupClick can find
                        // the function it belongs to.
                        valueInfo.setPropertyName(function.getPropertyName());
                        groupDatas.add(valueInfo);
                    }
                }
            } else if (function.getFunctionNewLevel() == 2) {
                String parentVal = function.getParentVal();
                List<String> filProName = proNameMap.get(parentVal);
                // Children named in the filter list for their parent value are skipped, so a
                // selected value can hide related sub-functions.
                if (filProName != null && filProName.contains(function.getPropertyName())) {
                    continue;
                }
                if (childDatas.containsKey(parentVal)) {
                    ArrayList<FunctionData> children = childDatas.get(parentVal);
                    children.add(function);
                } else {
                    ArrayList<FunctionData> children = new ArrayList<FunctionData>();
                    children.add(function);
                    childDatas.put(parentVal, children);
                }
            }
        }

        expandAdapter.setData(groupDatas, childDatas);
        // Groups are expanded or collapsed by their index in groupDatas: selected ones (flagMode
        // 2) open and the rest close.
        for (int i = 0; i < groupDatas.size(); i++) {
            if (groupDatas.get(i).getFlagMode() == 2) {
                expandableListView.expandGroup(i);
            } else {
                expandableListView.collapseGroup(i);
            }
        }
    }

    // 刷新列表
    private void refreshListView() {
        // Builds a flat list of level-2 functions only. A range function with conditions
        // contributes one clone per condition; any other function is listed as is.
        if (supportData.getFunctionLevel() != 2 || listView == null) {
            return;
        }

        ArrayList<FunctionData> dataList = new ArrayList<FunctionData>();
        ArrayList<FunctionData> functions = getFunctions();
        ValueData valueData = null;
        for (FunctionData function : functions) {
            if (function.getFunctionNewLevel() != 2) {
                continue;
            }
            valueData = function.getValueData();
            if (1 == function.getValueType()
                    && valueData != null
                    && valueData.getCondition() != null
                    && valueData.getCondition().size() > 0) {
                for (ValueData.Condition condition : valueData.getCondition()) {
                    FunctionData temp = function.clone();
                    temp.setPropertyTitle(condition.getValView());
                    temp.setValueSymbol(condition.getValue());
                    if (condition.getValue() == 1) {
                        temp.setMinVal(function.getMinVal());
                        function.setMinVal(temp.getMinVal());
                    } else {
                        temp.setMaxVal(function.getMaxVal());
                        function.setMaxVal(temp.getMaxVal());
                    }
                    dataList.add(temp);
                }
            } else {
                dataList.add(function);
                if (TextUtils.isEmpty(function.getCurVal())) {
                    // An empty curVal is filled with defaultVal on the shared function, so the
                    // returned support data carries it.
                    function.setCurVal(function.getDefaultVal());
                }
            }
        }

        listAdapter.setItems(dataList);
    }

    // 获取当前所有功能控制状态
    private String getControlState() {
        // At level 1 this is the valView of the first selected group, at level 2 the adapter's
        // summary text, otherwise an empty string.
        String controlState = "";
        if (supportData.getFunctionLevel() == 1 && expandAdapter != null) {
            ArrayList<ValueInfo> valueInfos = expandAdapter.getValueInfos();
            if (valueInfos != null) {
                for (ValueInfo valueInfo : valueInfos) {
                    if (valueInfo.getFlagMode() == 2) {
                        controlState = valueInfo.getValView();
                        break;
                    }
                }
            }
        } else if (supportData.getFunctionLevel() == 2 && listAdapter != null) {
            controlState = listAdapter.getSummaryText();
        }

        return controlState;
    }

    /**
     * Returns the whole support data with its edited functions; the device is added only for scene
     * type 5.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("scene_support_data", supportData);
        intent.putExtra("scene_control_state", getControlState());
        if (sceneType == 5) {
            intent.putExtra("device_item", deviceInfo);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Merges the FunctionData returned by the second screen into the function with the
            // same propertyName and replaces the filter list for its parentVal.
            case 10005:
                Serializable serializable = data.getSerializableExtra("scene_function_data");
                String filProName = data.getStringExtra("scene_filProName_data");
                if (!(serializable instanceof FunctionData)) {
                    return;
                }

                if (supportData == null) {
                    return;
                }

                FunctionData func = (FunctionData) serializable;
                ArrayList<FunctionData> functions = getFunctions();
                for (FunctionData function : functions) {
                    if (!TextUtils.equals(function.getPropertyName(), func.getPropertyName())) {
                        continue;
                    }

                    if (1 == func.getValueType()
                            && func.hasCondition()) {
                        // Clears min, max and current values on every function first, so only the
                        // newly returned bound stays set. valueSymbol -1 carries a maximum and any
                        // other value a minimum.
                        clearFunctionValues();
                        if (func.getValueSymbol() == -1) {
                            function.setMaxVal(func.getMaxVal());
                        } else {
                            function.setMinVal(func.getMinVal());
                        }
                    } else {
                        function.setCurVal(func.getCurVal());
                    }
                    break;
                }

                String parentVal = func.getParentVal();
                // The old filter entry is removed before the optional put, so an empty returned
                // filProName clears the filter.
                proNameMap.remove(parentVal);
                if (!TextUtils.isEmpty(filProName)) {
                    List<String> proList = Arrays.asList(filProName.split(","));
                    proNameMap.put(parentVal, proList);
                }

                // Both refreshes are called because each returns early unless its own function
                // level is active.
                refreshExpandList();
                refreshListView();
                // A returned range condition finishes this screen right away with the result.
                if (func.hasCondition()) {
                    finishWithResult();
                }
                break;
            default:
                break;
        }
    }

    private void clearFunctionValues() {
        ArrayList<FunctionData> functions = getFunctions();
        for (FunctionData function : functions) {
            // Values are reset to empty strings, not null.
            function.setMinVal("");
            function.setMaxVal("");
            function.setCurVal("");
        }
    }

    private ArrayList<FunctionData> getFunctions() {
        // Uses the regular function list when it is non-empty, otherwise the intelligent
        // functions.
        if (!ListUtils.isEmpty(supportData.getFunctions())) {
            return supportData.getFunctions();
        }
        return supportData.getIntelligentFunctions();
    }
}
