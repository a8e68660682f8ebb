/*
 * Lets the user pick a Wi-Fi network and returns the chosen SSID and its password to the caller.
 * The SSID comes from the launching intent, with its saved password from RouterDataManager. Each
 * refresh asks WifiConnectPresenter for a scanned list, shows the first entry in a separate header
 * when it is flagged as connect-checked, and feeds the rest to a WifiListAdapter. Supported items
 * are connected through the presenter, which reports credentials back through onPasswordInput;
 * that refreshes and closes after 500 ms. The arrow on an item opens RouterEditActivity with
 * request code 2, and its result may update or clear the held credentials.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshListener;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.controller.RouterDataManager;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.presenter.WifiConnectPresenter;
import com.vivo.vhome.ui.adapter2.WifiListAdapter;
import com.vivo.vhome.ui.widget.WifiListItemNewLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.RefreshTimer;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class WifiListActivity extends BasePermissionActivity implements WifiConnectPresenter.PasswordCallback, WifiListAdapter.OnWifiArrowClickListener {
    private RecyclerView recyclerView;
    private WifiListAdapter adapter;
    /**
     * Starts empty and is replaced by the saved password for the intent's SSID, by onPasswordInput
     * or by an edit result; it is returned in closeWithResult.
     */
    private String password = "";
    /**
     * Also passed to the presenter's scan, and compared with the SSID an edit result returns.
     */
    private String ssid;
    private WifiConnectPresenter presenter;

    private View noRouterView;
    private View routerLayout;
    private WifiListItemNewLayout routerInfoLayout;

    private WifiManager wifiManager;
    private VSmartRefreshLayout refreshLayout;
    /**
     * The only dialog held here is the Wi-Fi disconnect dialog.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        initViews();
        setupBlurFeature();
        // Created before any refresh, since refreshWifiList uses the presenter without a null
        // check.
        presenter = new WifiConnectPresenter(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            ssid = getIntent().getExtras().getString("ssid");
            if (!TextUtils.isEmpty(ssid)) {
                // Looked up only for a non-empty SSID; otherwise password keeps its empty value.
                password = RouterDataManager.getInstance().getPassword(ssid);
            }
        }
        refreshLayout.d();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the disconnect dialog if it is still showing, then lets the presenter tear
        // itself down.
        dismissDialog();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 7;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    private void initViews() {
        // The back arrow, like onBackPressed, closes with no delay and returns the current
        // credentials.
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                closeWithResult(0);
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });
        noRouterView = findViewById(R.id.no_router_view);
        routerLayout = findViewById(R.id.router_layout);
        routerInfoLayout = findViewById(R.id.router_info_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.a(new RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // With Wi-Fi disabled no scan is made; the disconnect dialog is shown instead.
                if (!wifiManager.isWifiEnabled()) {
                    showDisconnectDialog();
                    refreshLayout.f(false);
                } else {
                    // The refresh time is recorded first, then the list is refreshed with delay
                    // set so RefreshTimer can finish the pull-to-refresh.
                    RefreshTimer.recordRefreshTime();
                    refreshWifiList(true, false);
                }
            }
        });
    }

    @Override
    public void onPasswordInput(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        VHomeLog.logDebug("WifiListActivity", "onSuccess,  =   SSID = " + ssid);
        refreshWifiList(false, true);
    }

    private void showNoRouterView(boolean no) {
        if (no) {
            noRouterView.setVisibility(View.VISIBLE);
            routerLayout.setVisibility(View.GONE);
        } else {
            noRouterView.setVisibility(View.GONE);
            routerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * delay marks a pull-to-refresh and is passed to the scan; finish closes the screen after this
     * update.
     */
    public void refreshWifiList(boolean delay, boolean finish) {
        if (delay) {
            RefreshTimer.finishRefreshWithDelay(refreshLayout);
        }
        // A null or empty scan shows the no-router view and returns before finish is checked, so
        // the adapter keeps its previous list and the screen stays open.
        List<WifiBean> wifiList = presenter.scanWifiList(delay, ssid);
        if (CollectionUtils.isCollectionEmpty(wifiList)) {
            showNoRouterView(true);
            return;
        }
        showNoRouterView(false);
        // Only the first entry is checked for the connect flag; it goes to the header instead of
        // the list.
        WifiBean selectedWifiBean = wifiList.get(0);
        boolean needLabel = selectedWifiBean.isConnectChecked();
        if (needLabel) {
            routerInfoLayout.setVisibility(View.VISIBLE);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Five levels map the entry's signal into the range 0 to 4 for the header icon.
            int wifiLevel = WifiManager.calculateSignalLevel(selectedWifiBean.level, 5);
            routerInfoLayout.setWifiSignalLevel(wifiLevel);
            routerInfoLayout.setItemTitle(R.string.wifi_connect_selected);
            routerInfoLayout.setItemTitleVisible(true);
            routerInfoLayout.setSsid(selectedWifiBean.SSID);
            routerInfoLayout.updateSignalIcon(selectedWifiBean.isSelected, selectedWifiBean.isSupport,
                    selectedWifiBean.security == 0);
            routerInfoLayout.setVisibility(View.VISIBLE);
            routerInfoLayout.updateWidgetType(selectedWifiBean.isSelected, selectedWifiBean.isSupport,
                    selectedWifiBean.security == 0);
            routerInfoLayout.setWifiBean(selectedWifiBean);
            routerInfoLayout.setItemArrowViewClick(this);
            //移除掉label的item
            if (wifiList.size() > 1) {
                WifiBean nextwifi = wifiList.get(1);
                nextwifi.isLabel = wifiList.get(0).isLabel;
            }
            wifiList.remove(0);
        } else {
            routerInfoLayout.setVisibility(View.GONE);
        }
        // The adapter gets its own copy of the remaining entries.
        ArrayList<WifiBean> list = new ArrayList<>(wifiList);
        // Created on the first non-empty refresh only; later refreshes just swap its list.
        if (adapter == null) {
            adapter = new WifiListAdapter(getApplicationContext(), list);
            recyclerView.setAdapter(adapter);
            adapter.setArrowClickListener(this);
            adapter.setItemClickListener(new WifiListAdapter.OnWifiItemClickListener() {
                @Override
                public void onItemClick(View view, WifiBean wifiBean, int position) {
                    if (wifiBean != null) {
                        VHomeLog.logInfo("WifiListActivity", "view = " + view.getId() + wifiBean.isSupport);
                        // Unsupported entries are not connected, but the click is still reported.
                        if (wifiBean.isSupport) {
                            presenter.connectWifi(wifiBean);
                        }
                        DataReportHelper.reportWlanListItemClick(false);
                    }
                }
            });
        } else {
            adapter.setWifiList(list);
        }
        if (finish) {
            closeWithResult(500);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the request code used by onArrowClick for RouterEditActivity.
        if (requestCode == 2) {
            if (data != null) {
                String type = data.getStringExtra("type");
                String currentSsid = data.getStringExtra("ssid");
                String currentPwd = data.getStringExtra("password");

                // Acts only when the edited router is the one held here: "update" takes the new
                // password, and any other type clears both SSID and password. The list refreshes
                // even when data is null.
                if (TextUtils.equals(ssid, currentSsid)) {
                    if ("update".equals(type)) {
                        password = currentPwd;
                    } else {
                        ssid = "";
                        password = "";
                    }
                }
            }
            refreshWifiList(false, false);
        }
    }

    private void closeWithResult(int delay) {
        // Runs on the title view after the given delay. The result code is RESULT_CANCELED on
        // every path; ssid and password travel in the extras.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("password", password);
                intent.putExtra("ssid", ssid);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }, delay);

    }

    @Override
    public void onArrowClick(View view, WifiBean wifiBean, int position) {
        Intent intent = new Intent(this, RouterEditActivity.class);
        intent.putExtra("ssid", wifiBean.SSID);
        startActivityForResult(intent, 2);
        DataReportHelper.reportSaveRouterItemClick();
    }

    @Override
    public void onBackPressed() {
        closeWithResult(0);
    }

    private void showDisconnectDialog() {
        // Any earlier dialog is cancelled first, so only one disconnect dialog is held.
        dismissDialog();
        dialog = DialogHelper2.createNetworkMessageDialog(this, getString(R.string.dialog_network_disconnect_title),
                getString(R.string.dialog_device_add_conenet),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button also opens the system Wi-Fi settings; the negative
                        // one only closes.
                        dismissDialog();
                        IntentUtils2.gotoWifiSettings((Context) WifiListActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                    }
                });
    }

    private void dismissDialog() {
        // Cancels only a showing dialog; the field keeps its reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected int getDialogType() {
        return 5;
    }

}
