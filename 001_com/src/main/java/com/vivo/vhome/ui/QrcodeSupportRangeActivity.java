/*
 * Shows the device kinds that QR-code adding supports, built inside the callback of
 * RequestHelper.queryManufacturers. The callback ignores the response code and assembles
 * SupportDeviceItem rows in a fixed order: a default section with three fixed entries, an optional
 * HAUtils section, then one row per distinct manufacturer found through the scan rules. The
 * finished list goes to a new SupportDeviceAdapter on the UI thread. That adapter's info icon
 * opens the dialog kept in the dialog field, and onDestroy dismisses that dialog and clears the
 * adapter. The blur overrides point the base activity at the recycler view and the nested scroll
 * layout.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.devicescan.ScanConfigManager;
import com.vivo.vhome.ha.HAUtils;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.qrcode.QrcodeScanRule;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter.SupportDeviceAdapter;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码添加——扫码支持范围
 */
public class QrcodeSupportRangeActivity extends BasePermissionActivity {
    /**
     * Found in onCreate before setupBlurFeature runs, because getCalcBlurView and getExtendedView
     * both return it.
     */
    private VRecyclerView initRecyclerView;
    /**
     * Null until the manufacturer query answers, which is why onDestroy checks it before clearing.
     */
    private SupportDeviceAdapter adapter;
    /**
     * Holds the most recent description dialog opened from an info icon; both its button and
     * onDestroy dismiss it through this field.
     */
    private Dialog dialog;
    private NestedScrollLayout nestedScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_center_support_range);

        initRecyclerView = findViewById(R.id.recyclerview);
        initRecyclerView.setGridIndent(true);
        initRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Blur setup comes after the recycler view is assigned and before loading, so the views it
        // returns are already set.
        setupBlurFeature();
        loadSupportDevices();
    }

    private void loadSupportDevices() {
        // Nothing is shown until this query answers, because the list is built only inside the
        // callback; the code it passes is never read, so a failed query still produces the list.
        RequestHelper.queryManufacturers(AccountManager2.getInstance().getOpenId(),
                AccountManager2.getInstance().getAccessToken(), new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int code) {

                        // The answer can arrive after the page was closed, and in that case no
                        // rows are built or shown.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // view types: 1 = title, 2 = item, 3 = divider line
                        List<SupportDeviceAdapter.SupportDeviceItem> items = new ArrayList<>();
                        // The default section always comes first: one title row and three fixed
                        // entries, each with an empty subtitle and an icon from a drawable
                        // resource.
                        SupportDeviceAdapter.SupportDeviceItem item = new SupportDeviceAdapter.SupportDeviceItem();
                        item.viewType = 1;
                        item.title = getString(R.string.str_default_device_name);
                        items.add(item);

                        SupportDeviceAdapter.SupportDeviceItem matterSocketItem = new SupportDeviceAdapter.SupportDeviceItem();
                        matterSocketItem.viewType = 2;
                        matterSocketItem.iconRes = R.drawable.matter_socket;
                        matterSocketItem.title = getString(R.string.socket);
                        matterSocketItem.subtitle = "";
                        items.add(matterSocketItem);

                        SupportDeviceAdapter.SupportDeviceItem matterLightItem = new SupportDeviceAdapter.SupportDeviceItem();
                        matterLightItem.viewType = 2;
                        matterLightItem.title = getString(R.string.light);
                        matterLightItem.iconRes = R.drawable.matter_light;
                        matterLightItem.subtitle = "";
                        items.add(matterLightItem);

                        SupportDeviceAdapter.SupportDeviceItem matterBridgeItem = new SupportDeviceAdapter.SupportDeviceItem();
                        matterBridgeItem.viewType = 2;
                        matterBridgeItem.title = getString(R.string.matter_bridge);
                        matterBridgeItem.iconRes = R.drawable.matter_bridge;
                        matterBridgeItem.subtitle = "";
                        items.add(matterBridgeItem);

                        // When HAUtils.isHASupport() is true, a divider, a title and six fixed
                        // rows are appended, giving 12 rows before the manufacturer section;
                        // otherwise there are 4.
                        if (HAUtils.isHASupport()) {

                            SupportDeviceAdapter.SupportDeviceItem line = new SupportDeviceAdapter.SupportDeviceItem();
                            line.viewType = 3;
                            items.add(line);

                            SupportDeviceAdapter.SupportDeviceItem itemTitleHA = new SupportDeviceAdapter.SupportDeviceItem();
                            itemTitleHA.viewType = 1;
                            itemTitleHA.title = getString(R.string.str_title_ha);
                            items.add(itemTitleHA);

                            SupportDeviceAdapter.SupportDeviceItem socketHAItem = new SupportDeviceAdapter.SupportDeviceItem();
                            socketHAItem.viewType = 2;
                            socketHAItem.title = getString(R.string.socket);
                            socketHAItem.iconRes = R.drawable.ic_new_socket;
                            socketHAItem.subtitle = "";
                            items.add(socketHAItem);

                            SupportDeviceAdapter.SupportDeviceItem lightHAItem = new SupportDeviceAdapter.SupportDeviceItem();
                            lightHAItem.viewType = 2;
                            lightHAItem.title = getString(R.string.light);
                            lightHAItem.iconRes = R.drawable.ic_new_light;
                            lightHAItem.subtitle = "";
                            items.add(lightHAItem);

                            SupportDeviceAdapter.SupportDeviceItem coverHAItem = new SupportDeviceAdapter.SupportDeviceItem();
                            coverHAItem.viewType = 2;
                            coverHAItem.title = getString(R.string.str_device_window_cover);
                            coverHAItem.iconRes = R.drawable.ic_window_cover;
                            coverHAItem.subtitle = "";
                            items.add(coverHAItem);

                            SupportDeviceAdapter.SupportDeviceItem sensorHAItem = new SupportDeviceAdapter.SupportDeviceItem();
                            sensorHAItem.viewType = 2;
                            sensorHAItem.title = getString(R.string.str_device_sensor);
                            sensorHAItem.iconRes = R.drawable.ic_sensor;
                            sensorHAItem.subtitle = "";
                            items.add(sensorHAItem);

                            SupportDeviceAdapter.SupportDeviceItem climateHAItem = new SupportDeviceAdapter.SupportDeviceItem();
                            climateHAItem.viewType = 2;
                            climateHAItem.title = getString(R.string.str_device_climate);
                            climateHAItem.iconRes = R.drawable.ic_climate;
                            climateHAItem.subtitle = "";
                            items.add(climateHAItem);

                            SupportDeviceAdapter.SupportDeviceItem fanHAItem = new SupportDeviceAdapter.SupportDeviceItem();
                            fanHAItem.viewType = 2;
                            fanHAItem.title = getString(R.string.str_device_fan);
                            fanHAItem.iconRes = R.drawable.ic_fan;
                            fanHAItem.subtitle = "";
                            items.add(fanHAItem);
                        }

                        // When no rule yields a manufacturer row, no divider or title is kept, so the page
                        // never shows an "other devices" header with nothing under it.
                        List<QrcodeScanRule> rules = ScanConfigManager.getInstance().getQrcodeScanRules();
                        // A null or empty rule list adds nothing here, so the page ends with the
                        // last fixed section.
                        if (!CollectionUtils.isCollectionEmpty(rules)) {
                            // Manufacturer codes already turned into rows, so each manufacturer
                            // gets one row even when several rules share a code. For example,
                            // rules with codes A, A and B give two rows if both codes are in the
                            // database.
                            List<String> manufacturerCodeList = new ArrayList<>();
                            // Remembers where the divider will go, so that a section which ends up
                            // empty can be cut back out. With 4 rows already present, the divider
                            // lands at 4 and the title at 5, and subList(4, 6) removes both.
                            int sectionStart = items.size();
                            SupportDeviceAdapter.SupportDeviceItem line = new SupportDeviceAdapter.SupportDeviceItem();
                            line.viewType = 3;
                            items.add(line);

                            SupportDeviceAdapter.SupportDeviceItem itemTitle = new SupportDeviceAdapter.SupportDeviceItem();
                            itemTitle.viewType = 1;
                            itemTitle.title = getString(R.string.other_iot_device);
                            items.add(itemTitle);

                            for (QrcodeScanRule rule : rules) {
                                // A rule whose manufacturer code has no database entry is skipped
                                // without a row.
                                ManufacturerInfo model = DbUtils.queryManufacturerWithCode(rule.getManufacturerCode());
                                if (model != null && !manufacturerCodeList.contains(model.getManufacturerCode())) {
                                    // Manufacturer rows differ from the fixed ones: they carry the
                                    // manufacturer id in tag and the logo in text instead of an
                                    // icon resource, plus a shared subtitle string.
                                    SupportDeviceAdapter.SupportDeviceItem item2 = new SupportDeviceAdapter.SupportDeviceItem();
                                    item2.viewType = 2;
                                    item2.tag = model.getManufacturerId();
                                    item2.title = model.getManufacturerShortName();
                                    item2.text = model.getLogo();
                                    item2.subtitle = getString(R.string.str_support_some_device_desc);
                                    items.add(item2);
                                    manufacturerCodeList.add(model.getManufacturerCode());
                                }
                            }
                            if (manufacturerCodeList.isEmpty()) {
                                items.subList(sectionStart, items.size()).clear();
                            }
                            manufacturerCodeList.clear();
                        }

                        // The adapter is created and attached through runOnUiThread, so it lands
                        // on the main thread whatever thread the callback used.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the posted task runs later, and the
                                // activity may have finished in between.
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                // A new adapter is made for every answer. Its info-icon callback
                                // builds a fresh description dialog on each click and stores it in
                                // dialog, replacing any earlier reference.
                                adapter = new SupportDeviceAdapter(getApplicationContext(), items, new SupportDeviceAdapter.OnInfoIconClickListener() {
                                    @Override
                                    public void onInfoIconClick() {
                                        dialog = DialogHelper2.createConnectDescDialog(mContext,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        // Dismisses through the field, which holds the
                                                        // dialog stored by the latest info-icon click.
                                                        DialogHelper2.dismissDialog(QrcodeSupportRangeActivity.this.dialog);
                                                    }
                                                });
                                    }
                                });
                                initRecyclerView.setAdapter(adapter);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (adapter != null) {
            adapter.clear();
        }
    }
    
    @Override
    protected void setupBlurFeature() {
        // Looked up before the base setup, so getObservedView, which returns this field, gives a
        // set view from then on.
        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return initRecyclerView;
    }

    @Override
    public View getExtendedView() {
        return initRecyclerView;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }
}
