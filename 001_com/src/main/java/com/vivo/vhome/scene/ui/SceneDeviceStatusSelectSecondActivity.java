/*
 * Edits one FunctionData passed in the intent. Enum functions (valueType 0) get a selectable list,
 * and range functions (valueType 1) get a scroll number picker built from the min, max and step of
 * its value data. Every selection is written straight into functionData: curVal, or maxVal or
 * minVal when valueSymbol is -1 or 1. Confirm returns the function together with the filter
 * property names of the chosen enum value. If the needed view cannot be set up, the screen
 * finishes without a result.
 */
package com.vivo.vhome.scene.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.ui.adapter.SceneValueItemAdapter;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.ScrollNumberPicker;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;

public class SceneDeviceStatusSelectSecondActivity extends BaseActivity {
    private static final String TAG = "SceneDeviceStatusSelectSecondActivity";

    private Context context = null;
    private ListView listView = null;
    private ScrollNumberPicker scrollPicker = null;
    private FunctionData functionData = null;
    /**
     * Comma-separated filProName of the chosen enum value, returned as "scene_filProName_data"; it
     * stays null until a value matches curVal or is tapped.
     */
    private String selectedFilProName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_device_status_select_second);

        if (parseIntent()) {
            initTitle();
        } else {
            finish();
        }
    }

    private boolean parseIntent() {
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("scene_function_data");
            if (serializable instanceof FunctionData) {
                functionData = (FunctionData) serializable;
                return true;
            }
        }
        return false;
    }

    private void initTitle() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        setLeftIconType(2);
        setCenterText(functionData.getPropertyTitle());
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                finishWithResult();
            }

            @Override
            public void onCenterClick() {
                scrollToTop();
            }
        });
        mTitleView.setBackgroundColor(Color.TRANSPARENT);

        // Each setup returns true when its view does not apply to the value type, so only the one
        // in use can fail; a failure closes the screen.
        if (!setupListView() || !setupScrollPicker()) {
            finish();
            return;
        }

        updateRightButton();
    }

    // 设置列表
    private boolean setupListView() {
        // A range function skips the list entirely; listView stays null, so scrollToTop does
        // nothing.
        if (functionData.getValueType() == 1) {
            return true;
        }

        listView = (ListView) findViewById(R.id.listview);
        listView.setVisibility(View.VISIBLE);
        final SceneValueItemAdapter adapter = new SceneValueItemAdapter(context);
        listView.setAdapter(adapter);

        ArrayList<ValueInfo> valueInfos = prepareEnumValues();
        if (valueInfos == null || valueInfos.size() == 0) {
            VHomeLog.logInfo(TAG, "[setupListView] valueInfos null.");
            return false;
        }

        adapter.setItems(valueInfos);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the value data's enum list, the same list
                // prepareEnumValues handed to the adapter. The flags are then re-marked and the
                // adapter is reset to show the new check.
                ValueData valueData = functionData.getValueData();
                if (valueData == null) {
                    return;
                }
                ArrayList<ValueInfo> infos = valueData.getEnumValue();
                if (infos != null && infos.size() > 0 && position < infos.size()) {
                    ValueInfo valueInfo = infos.get(position);
                    if (valueInfo != null) {
                        functionData.setCurVal(valueInfo.getVal());
                        selectedFilProName = valueInfo.getFilProName();
                        adapter.setItems(prepareEnumValues());
                    }
                }
            }
        });

        // Seeds selectedFilProName from the current value, so confirming without tapping still
        // returns the filter list.
        for (ValueInfo valueInfo : valueInfos) {
            if (TextUtils.equals(functionData.getCurVal(), valueInfo.getVal())) {
                selectedFilProName = valueInfo.getFilProName();
                break;
            }
        }

        return true;
    }

    // 设置滚动条
    private boolean setupScrollPicker() {
        if (functionData.getValueType() == 0) {
            return true;
        }

        scrollPicker = (ScrollNumberPicker) findViewById(R.id.scroll_picker);
        scrollPicker.setVisibility(View.VISIBLE);
        final String[] rangs = getScrollRanges();
        if (rangs == null || rangs.length == 0) {
            VHomeLog.logInfo(TAG, "[setupScrollNumberPicker] rangs null.");
            return false;
        }
        String defaultVal = functionData.getCurVal();
        // valueSymbol -1 edits the upper bound, seeded from valueData's max when empty; 1 edits
        // the lower bound, seeded from its min. Any other symbol edits curVal, falling back to
        // defaultVal.
        if (functionData.getValueSymbol() == -1) {
            if (TextUtils.isEmpty(functionData.getMaxVal())) {
                functionData.setMaxVal(functionData.getValueData().getMaxValue().getVal());
            }
            defaultVal = functionData.getMaxVal();
        } else if (functionData.getValueSymbol() == 1) {
            if (TextUtils.isEmpty(functionData.getMinVal())) {
                functionData.setMinVal(functionData.getValueData().getMinValue().getVal());
            }
            defaultVal = functionData.getMinVal();
        } else {
            if (TextUtils.isEmpty(defaultVal)) {
                defaultVal = functionData.getDefaultVal();
            }
        }
        scrollPicker.setRanges(rangs, 5);
        scrollPicker.setScrollItemPositionByRange(defaultVal);
        scrollPicker.setOnSelectChangedListener(new ScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String oldVal, String newVal) {
                // Writes to the same field the initial position was taken from, so the picker and
                // functionData stay in step.
                if (functionData.getValueSymbol() == -1) {
                    functionData.setMaxVal(newVal);
                } else if (functionData.getValueSymbol() == 1) {
                    functionData.setMinVal(newVal);
                } else {
                    functionData.setCurVal(newVal);
                }
            }
        });

        ValueData valueData = functionData.getValueData();
        if (valueData != null) {
            scrollPicker.setPickText(valueData.getUnit());
        }

        return true;
    }

    // 更新标题栏按钮
    private void updateRightButton() {
        setRightText(getString(R.string.ok));
    }

    /**
     * Marks the enum value equal to curVal with flagMode 2 and all others with 1, changing the
     * ValueInfo objects in place. Returns null when there is no value data.
     */
    private ArrayList<ValueInfo> prepareEnumValues() {
        ValueData valueData = functionData.getValueData();
        if (valueData == null) {
            return null;
        }

        ArrayList<ValueInfo> infos = valueData.getEnumValue();
        if (infos != null && infos.size() > 0) {
            String curVal = functionData.getCurVal();
            for (ValueInfo valueInfo : infos) {
                if (TextUtils.equals(curVal, valueInfo.getVal())) {
                    valueInfo.setFlagMode(2);
                } else {
                    valueInfo.setFlagMode(1);
                }
            }
        }

        return infos;
    }

    /**
     * Builds picker labels from min to max in step increments, with max added as a last entry when
     * the span is not a multiple of step. Example: min 16, max 30, step 3 gives 14/3+1 = 5, plus 1
     * for the remainder 2, so 16,19,22,25,28,30 (31 clamped to max).
     */
    private String[] getScrollRanges() {
        String[] rangs = null;
        ValueData valueData = functionData.getValueData();
        if (valueData == null) {
            VHomeLog.logInfo(TAG, "[getScrollRangs] valueData null.");
            return null;
        }
        int step = valueData.getStep();
        if (step <= 0) {
            VHomeLog.logInfo(TAG, "[getScrollRangs] step < 0.");
            return null;
        }

        ValueInfo minValueInfo = valueData.getMinValue();
        ValueInfo maxValueInfo = valueData.getMaxValue();
        if (minValueInfo == null || maxValueInfo == null) {
            VHomeLog.logInfo(TAG, "[getScrollRangs] minValueInfo null:" + (minValueInfo == null));
            return null;
        }

        String minStr = minValueInfo.getVal();
        String maxStr = maxValueInfo.getVal();
        int min = 0;
        int max = 0;
        // If max fails to parse it stays 0, and min also stays 0 when minStr is the bad one; the
        // check below then rejects the range unless min parsed as negative.
        try {
            min = Integer.parseInt(minStr);
            max = Integer.parseInt(maxStr);
        } catch (NumberFormatException e) {
            // unparsable values stay 0
        }
        if (min >= max) {
            VHomeLog.logInfo(TAG, "[getScrollRangs] min >= max");
            return null;
        }
        int count = (max - min) / step + 1;
        if ((max - min) % step > 0) {
            count++;
        }
        rangs = new String[count];
        for (int i = 0; i < rangs.length; i++) {
            int value = i * step + min;
            if (value > max) {
                value = max;
            }
            rangs[i] = String.valueOf(value);
        }

        return rangs;
    }

    /**
     * The extra keys match what the first screen reads in onActivityResult.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("scene_function_data", functionData);
        intent.putExtra("scene_filProName_data", selectedFilProName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }
}
