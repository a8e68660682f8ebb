/*
 * A debug settings screen that lists manufacturers in a spinner and opens the plugin, quick-app
 * and QAM debug screens through intent actions. The chosen manufacturer is kept in a static field,
 * so other code can read it through getSelectedManufacturer without a reference to this activity.
 */
package com.vivo.vhome.debug.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.debug.adapter.VendorListAdapter;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.Iterator;
import java.util.List;

public class SoftwareConfigActivity extends Activity {
    private Spinner manufacturerSpinner;
    /**
     * Static, so the last choice outlives this activity and is shared by every instance. It stays
     * null until filtering or a spinner selection sets it.
     */
    private static ManufacturerInfo selectedManufacturer;

    public static ManufacturerInfo getSelectedManufacturer() {
        return selectedManufacturer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_software);
        // 初始化制造商选择框
        manufacturerSpinner = findViewById(R.id.debug_device_list);
        setupManufacturerSpinner();
    }

    private void setupManufacturerSpinner() {
        if (manufacturerSpinner == null) {
            return;
        }
        List<ManufacturerInfo> manufacturers = DbUtils.queryManufacturers();
        boolean debug = DebugUtils.isInternalDebug();// 是否内部调试模式
        // Outside internal debug, the list is narrowed to manufacturers whose id equals
        // VHomeUtils.getDefaultString(). For example, ids [a, b, c] with default b leave [b] and
        // select b, and if several match the last one is selected. An empty default id empties the
        // list, so the spinner shows nothing. Internal debug keeps the full list and leaves the
        // selection to the spinner.
        if (!debug) {
            // 非内部调试时只保留与该制造商id匹配的项
            String manufacturerId = VHomeUtils.getDefaultString();
            if (!TextUtils.isEmpty(manufacturerId)) {
                // The iterator's remove is used so entries can be dropped while walking the list.
                Iterator<ManufacturerInfo> iterator = manufacturers.iterator();
                while (iterator.hasNext()) {
                    ManufacturerInfo vendor = iterator.next();
                    if (!TextUtils.equals(vendor.manufacturerId, manufacturerId)) {
                        iterator.remove();
                    } else {
                        selectedManufacturer = vendor;
                    }
                }
            } else {
                // 不显示
                manufacturers.clear();
            }
        }

        VendorListAdapter adapter = new VendorListAdapter(getApplicationContext());
        adapter.setItems(manufacturers);
        manufacturerSpinner.setAdapter(adapter);
        manufacturerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads the same filtered list the adapter holds, so the position
                // indexes it directly.
                selectedManufacturer = manufacturers.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Debug 插件调试
     */
    public void debugPlugin(View v) {
        Intent intent = new Intent("vivo.intent.action.MAINb_Plus");
        startActivity(intent);
    }

    /**
     * Debug 快应用调试
     */
    public void debugQuickApp(View v) {
        Intent intent = new Intent("vivo.intent.action.QUICKAPP_DEBUG");
        startActivity(intent);
    }

    /**
     * Debug 快应用调试: QAM
     */
    public void debugQuickAppModel(View v) {
        Intent intent = new Intent("vivo.intent.action.MAIN_DEBUG_QAM");
        startActivity(intent);
    }
}
