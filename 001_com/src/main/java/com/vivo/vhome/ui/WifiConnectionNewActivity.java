/*
 * Lists nearby Wi-Fi networks, shows the phone's current network on its own, lets the user connect
 * to another one, and hands the current network's password on to the next setup step. onCreate
 * builds the presenter and connector and binds a remote service. When that service connects, it
 * reports a saved-network count and triggers refreshRouterList, which scans with the SSID string
 * the service returns. Tapping a row starts a connection through WifiConnector. Its callbacks
 * (onConfigured, onSsidChanged) and the WifiStateReceiver broadcasts then share the connecting,
 * selectedItem, selectedPosition and routerList fields to mark the row, retry on a bad password,
 * or rescan once connected.
 */
package com.vivo.vhome.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshListener;
import com.vivo.vhome.R;
import com.vivo.vhome.VhomeAidlInterface;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.RouterItem;
import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.ui.adapter.SavedWifiAdapter;
import com.vivo.vhome.ui.widget.SmallTitleLayout;
import com.vivo.vhome.ui.widget.WifiListItemNewLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.FormatUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.wifi.WifiConnectionPresenter;
import com.vivo.vhome.wifi.WifiConnector;

import java.util.List;

/**
 * Acts both as the WifiConnector listener that receives password and SSID callbacks, and as the
 * presenter's view.
 */
public class WifiConnectionNewActivity extends BasePermissionActivity implements View.OnClickListener, WifiConnector.WifiConfigListener, WifiConnectionPresenter.WifiView {

    private static final String TAG = "WifiConnectionNewActivity";

    private TextView nextButton;
    private ListView listView;

    private VSmartRefreshLayout refreshLayout;
    private View noRouterView;
    private View routerLayout;

    private WifiListItemNewLayout routerInfoLayout;
    private SmallTitleLayout connectedWifiTitle;

    private SavedWifiAdapter adapter;
    /**
     * The last scan result with the current network removed; the adapter is always fed this same
     * list.
     */
    private List<RouterItem> routerList;
    /**
     * The row the user last tapped; later steps look it up again by SSID rather than by reference.
     */
    private RouterItem selectedItem;
    /**
     * Set by refreshRouterList only when the first scan entry is the current network, otherwise
     * null; updateConnectedRouter enables the next button only while this is non-null.
     */
    private RouterItem currentConnectedItem;
    /**
     * -1 means no row is marked; setItemConnecting does nothing in that state.
     */
    private int selectedPosition = -1;
    /**
     * True from startConnectWifi until a CONNECTED broadcast or cancelPendingConnect;
     * WifiStateReceiver ignores every broadcast while it is false.
     */
    private boolean connecting;

    private WifiConnector wifiConnector;
    private ServiceConnection serviceConnection;
    private VhomeAidlInterface vhomeService;
    private BroadcastReceiver wifiStateReceiver;
    private WifiConnectionPresenter wifiHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle saved by a different process id means the app was restarted, so it jumps to the
        // main screen and returns before any field is built; that early return is why onResume,
        // onDestroy and the other callbacks null-check wifiHelper.
        if (savedInstanceState != null) {
            int oldProcId = savedInstanceState.getInt("process");
            int newProcId = android.os.Process.myPid();
            VHomeLog.i(TAG, "[onCreate] oldProcessId:" + oldProcId + ", newProcessId:" + newProcId);
            if (oldProcId != newProcId) {
                IntentUtils2.jumpToMain(this, "", true);
                return;
            }
        }

        wifiHelper = new WifiConnectionPresenter(this, 5);
        wifiConnector = new WifiConnector(this);
        // If the presenter cannot register its config receiver, the activity closes without
        // inflating views or binding the service.
        if (wifiHelper.registerConfigReceiver()) {
            initViews();
            bindVHomeService();
            // Scans right away only when Wi-Fi is on; onServiceConnected also calls
            // refreshRouterList(true) once the service binds.
            if (NfcTagUtils.isWifiEnabled2(this)) {
                refreshRouterList(true);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wifiHelper != null) {
            wifiHelper.onResume();
        }
        // Paired with onStop. Unregistering nulls the field, so an onResume after onStop registers
        // a fresh receiver, while one after only onPause keeps the receiver already registered.
        registerWifiReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterWifiReceiver();
    }

    @Override
    protected void onDestroy() {
        // Each release is guarded because onCreate may have returned before these objects were
        // created.
        if (wifiHelper != null) {
            wifiHelper.onDestroy();
        }
        if (wifiConnector != null) {
            wifiConnector.release();
        }
        unbindVHomeService();
        super.onDestroy();
    }

    @Override
    public void onPermissionResult(String fullPermission, boolean isGranted, boolean neverAsk) {
        if (wifiHelper != null) {
            wifiHelper.onPermissionChecked(fullPermission, isGranted, neverAsk);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate to detect a restore into a new process.
        outState.putInt("process", android.os.Process.myPid());
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        setContentView(R.layout.activity_wifi_connection_new);
        setCenterText(getString(R.string.wifi_connection));
        setRightIcon(R.drawable.icon_help);
        setLeftIconType(2);
        mTitleView.setBackgroundColor(-1);
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
            }

            @Override
            public void onRightClick() {
                showRouterExplain();
            }
        });

        nextButton = (TextView) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        // Runs gotoDeviceDetail 350 ms after the views are set up, checking wifiHelper again in
        // case it was cleared.
        nextButton.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (wifiHelper != null) {
                    wifiHelper.gotoDeviceDetail();
                }
            }
        }, 350);

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cancels any earlier attempt and clears its row mark before the new tap becomes
                // the selection, so only one row shows as connecting.
                cancelPendingConnect();
                setItemConnecting(false);
                selectedItem = (RouterItem) parent.getItemAtPosition(position);
                selectedPosition = position;
                connectToRouter(selectedItem);
                DataReportHelper.reportWifiItemClick(selectedItem.connected);
            }
        });

        refreshLayout = (VSmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.a(new RefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshRouterList(true);
            }
        });
        noRouterView = findViewById(R.id.no_router_view);
        routerLayout = findViewById(R.id.router_layout);
        routerInfoLayout = (WifiListItemNewLayout) findViewById(R.id.router_info_layout);
        connectedWifiTitle = (SmallTitleLayout) findViewById(R.id.connected_wifi_title);
    }

    private void connectToRouter(RouterItem item) {
        // Connected entries, and entries whose securityType is 0 (the value that also hides the
        // password icon), connect directly. Any other entry asks the connector for a password with
        // an empty message, and the answer comes back through onConfigured.
        if (item.connected || item.securityType == 0) {
            startConnectWifi(item.ssid, item.password, item.securityType);
        } else {
            wifiConnector.connectWithPassword(item.ssid, "");
        }
    }

    private void startConnectWifi(String ssid, String password, int securityType) {
        // The flag is set before the connect call so WifiStateReceiver handles broadcasts the
        // connect may trigger.
        connecting = true;
        setItemConnecting(true);
        VHomeLog.d(TAG, "[startConnectWifi] ssid: " + ssid);
        wifiConnector.connectNetwork(ssid, password, securityType);
    }

    private void setItemConnecting(boolean connect) {
        // The selected entry is looked up in routerList by SSID, because the list may have been
        // rebuilt since the click. The adapter is built from that same list.
        if (selectedPosition != -1) {
            int index = findSelectedIndex();
            if (index == -1) {
                return;
            }
            RouterItem item = routerList.get(index);
            item.connecting = connect;
            adapter.setItems(routerList);
        }
    }

    /**
     * Linear search by SSID that returns the first match, so duplicate SSIDs resolve to the
     * earliest one. For example, with routerList [A, B, C] and B selected it returns 1, and after
     * a rescan to [C, B] it returns 1 again.
     */
    private int findSelectedIndex() {
        if (routerList == null || selectedItem == null) {
            return -1;
        }
        for (int i = 0; i < routerList.size(); i++) {
            if (TextUtils.equals(routerList.get(i).ssid, selectedItem.ssid)) {
                return i;
            }
        }
        return -1;
    }

    private void showRouterExplain() {
        Intent intent = new Intent(this, RouterExplainActivity.class);
        startActivity(intent);
        DataReportHelper.reportRouterExplainClick(1);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton && wifiHelper != null) {
            cancelPendingConnect();
            // Stops a connection still in progress, then passes the current network's password
            // through FormatUtils.encode to the presenter.
            wifiHelper.onConfigNext(false, FormatUtils.encode(currentConnectedItem.password));
        }
    }

    @Override
    public void onSsidChanged(final String ssid, boolean hasPass, boolean saved) {
        // The arguments are ignored; any SSID change just triggers a full rescan.
        refreshRouterList(true);
    }

    @Override
    public void onConfigured(final String ssid, final String password) {
        // Passwords that are empty or shorter than 8 characters go to the wrong-password path.
        // "1234567" (7 chars) is rejected and "12345678" is accepted. The connection uses
        // selectedItem's SSID and security type, not the ssid argument.
        if (TextUtils.isEmpty(password) || password.length() < 8) {
            onPasswordWrong();
            return;
        }
        startConnectWifi(selectedItem.ssid, password, selectedItem.securityType);
    }

    @Override
    public void onConfigReady(final String ssid, final String password) {
    }

    private void onPasswordWrong() {
        // Clears the row mark, asks again for a password with the wrong-password message, and
        // forgets the network so the bad password is not kept.
        setItemConnecting(false);
        wifiConnector.connectWithPassword(selectedItem.ssid, getString(R.string.wlan_pwd_wrong));
        wifiConnector.forgetNetwork(selectedItem.ssid);
    }

    private void setRouterViewVisible(boolean empty) {
        if (empty) {
            routerLayout.setVisibility(View.GONE);
            noRouterView.setVisibility(View.VISIBLE);
        } else {
            noRouterView.setVisibility(View.GONE);
            routerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新可选路由器列表
     */
    public void refreshRouterList(boolean force) {
        // force only shows the refresh indicator via refreshLayout.f(true). Before the service is
        // bound, getCurrentSsid returns "" and requests a bind, so the scan runs with an empty
        // SSID. An empty or null result shows the no-router view and returns, leaving the adapter
        // and currentConnectedItem as they were.
        if (force) {
            refreshLayout.f(true);
        }
        String currSsid = getCurrentSsid();
        routerList = wifiConnector.scanWifiEntries(currSsid);
        if (routerList == null || routerList.size() == 0) {
            setRouterViewVisible(true);
            return;
        }
        setRouterViewVisible(false);

        // Only index 0 is checked for the current network. For example, a scan of [Home(current),
        // Cafe, Office] gives currentConnectedItem Home and a list of [Cafe, Office].
        if (routerList.get(0).current) {
            currentConnectedItem = routerList.get(0);
            routerList.remove(0);
            VHomeLog.d(TAG, "[updateRouterData] mCurrentConnectedItem " + currentConnectedItem.ssid);
        } else {
            currentConnectedItem = null;
        }
        updateConnectedRouter(currentConnectedItem);
        wifiHelper.bindWifiEntry(currentConnectedItem);

        int size = routerList.size();
        // If nothing is left besides the current entry, an existing adapter is emptied and no new
        // one is made.
        if (size < 1) {
            if (adapter != null) {
                adapter.setItems(routerList);
            }
            return;
        }

        if (adapter == null) {
            adapter = new SavedWifiAdapter(getApplicationContext(), routerList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(routerList);
        }
    }

    private void updateConnectedRouter(RouterItem item) {
        if (routerInfoLayout == null) {
            return;
        }
        if (item != null) {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Maps the raw signal value into 5 buckets, 0 to 4, for the signal icon.
            int level = WifiManager.calculateSignalLevel(item.signalLevel, 5);
            routerInfoLayout.setWifiSignalLevel(level);
            routerInfoLayout.setSavedTvVisible(item.saved ? View.VISIBLE : View.INVISIBLE);
            routerInfoLayout.setPwdViewVisible(item.securityType == 0 ? View.INVISIBLE : View.VISIBLE);
            routerInfoLayout.setSsid(item.ssid);
            routerInfoLayout.setConnectedViewVisible(View.VISIBLE);
            routerInfoLayout.setVisibility(View.VISIBLE);
            connectedWifiTitle.setVisibility(View.VISIBLE);
            // The next button is enabled only when a current network exists, and it is disabled in
            // the else branch.
            nextButton.setEnabled(true);
        } else {
            routerInfoLayout.setVisibility(View.GONE);
            connectedWifiTitle.setVisibility(View.GONE);
            nextButton.setEnabled(false);
        }
    }

    public void bindVHomeService() {
        Intent intent = new Intent();
        // Binds to an explicit component in another package. The ServiceConnection is created once
        // and reused if bind is called again.
        intent.setComponent(new ComponentName("com.vivo.daemonService", "com.vivo.vhome.VHomeService"));
        if (serviceConnection == null) {
            serviceConnection = new WifiServiceConnection();
        }
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindVHomeService() {
        if (serviceConnection != null) {
            // Nulling the field turns a second unbind into a no-op.
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    private class WifiServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            VHomeLog.d(TAG, "[onServiceConnected]");
            // The count report and the refresh both call getCurrentSsid, which now reaches the
            // bound service instead of returning "".
            vhomeService = VhomeAidlInterface.Stub.asInterface(service);
            updateRouterCount();
            refreshRouterList(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            VHomeLog.d(TAG, "[onServiceDisconnected]");
        }
    }

    public String getCurrentSsid() {
        // When unbound, it requests a bind and returns "" at once. The SSID text is whatever the
        // service's getVersion call returns, and a RemoteException also yields "".
        if (vhomeService == null) {
            bindVHomeService();
            return "";
        }
        try {
            return vhomeService.getVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void updateRouterCount() {
        String ssid = getCurrentSsid();
        // A null result counts as 0 saved networks.
        List<RouterItem> list = wifiConnector.parseSavedNetworks(ssid);
        int count = list == null ? 0 : list.size();
        wifiHelper.reportConnectState(count, true);
    }

    private void cancelPendingConnect() {
        // Acts only during an active attempt: it forgets the selected network, clears its row
        // mark, and resets the flag and position so a later setItemConnecting call is a no-op.
        if (connecting && selectedItem != null) {
            wifiConnector.forgetNetwork(selectedItem.ssid);
            setItemConnecting(false);
            connecting = false;
            selectedPosition = -1;
        }
    }

    private void registerWifiReceiver() {
        // Guard that keeps onResume from registering a second receiver while one is still active.
        if (wifiStateReceiver != null) {
            return;
        }
        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, filter);
    }

    private void unregisterWifiReceiver() {
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
    }

    class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive with no attempt in progress are dropped, so changes started
            // elsewhere do not touch the list.
            if (!connecting) {
                return;
            }
            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                // The extra defaults to -1 when absent, which never equals ERROR_AUTHENTICATING,
                // so only a real authentication failure goes to the retry path.
                if (error == WifiManager.ERROR_AUTHENTICATING) {
                    VHomeLog.d(TAG, "[onReceive] password error, ssid: " + wifiConnector.getConnectedSsid());
                    onPasswordWrong();
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra != null) {
                    NetworkInfo info = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = info.getState();
                    // Any CONNECTED state ends the attempt, but the list is rescanned only if the
                    // network joined is the selected SSID.
                    if (state == NetworkInfo.State.CONNECTED) {
                        VHomeLog.d(TAG, "[onReceive] wifi is Connected ");
                        connecting = false;
                        setItemConnecting(false);
                        if (wifiConnector.isConnectedTo(selectedItem.ssid)) {
                            refreshRouterList(true);
                        }
                    }
                }
            }
        }
    }

    // The list scrolls under the title, but this page sets up no blur tracking.
    @Override
    public View getObservedView() {
        return listView;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 1;
    }

    @Override
    public View getCalcBlurView() {
        return listView;
    }
}
