/*
 * A Wi-Fi selection screen: the user picks the network a router should join, and the chosen SSID
 * and password are handed to WifiConnectionPresenter. onCreate closes the screen when the location
 * service check fails; otherwise it builds the views, asks for location permission and, when a
 * network is connected, loads the configured Wi-Fi list. Callbacks from the presenters
 * (onWifiUpdate, onWifiConfigured, onPasswordInput) and the picker result in onActivityResult all
 * write the shared mSelectSSID and mPassWord. The Next button sends mPassWord to goNext.
 * onWifiUpdate uses the views that setupViews2 assigns, so it relies on setupViews2 having run
 * first.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.controller.RouterDataManager;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.presenter.WifiConnectPresenter;
import com.vivo.vhome.presenter.WifiConnectionPresenter;
import com.vivo.vhome.ui.widget.ListItemLayout;
import com.vivo.vhome.ui.widget.RouterItemLayout;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.List;

public class WifiConnectionActivity extends BasePermissionActivity implements View.OnClickListener, WifiConnectPresenter.PasswordCallback, WifiConnectionPresenter.WifiConnectionView {

    private static final String TAG = "WifiConnection";

    /**
     * Starts as an empty string, so goNext gets "" rather than null if Next is pressed before any
     * network has been chosen.
     */
    private String mPassWord = "";

    private WifiConnectionPresenter mRouterPresenter;

    private WifiConnectPresenter mWifiListPresenter;


    private RouterItemLayout mRouterInfoLayout;
    private ListItemLayout mConnectRouterLayout;

    private TextView mNameTitleView;
    private VButton mNextButton;
    private View mDividerView;
    private String mSelectSSID;

    private ScrollView mScrollView;
    private RelativeLayout mScrollContentView;

    /**
     * Set by onPasswordInput and read by the next onResume, which refreshes the router once and
     * then clears the flag.
     */
    private boolean mNeedRefreshRouter = false;
    private List<WifiBean> mWifiBeans;

    /**
     * Read from the "is_from_point_market" intent extra in onCreate and passed to the router
     * presenter's constructor.
     */
    private boolean fromPointMarket = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state whose saved pid differs from the current one means the activity is
        // being recreated in a new process.
        if (savedInstanceState != null) {
            int oldProcessId = savedInstanceState.getInt("process");
            int newProcessId = Process.myPid();
            VHomeLog.info(TAG, "[onCreate] oldProcessId:" + oldProcessId + ", newProcessId:" + newProcessId);
            if (oldProcessId != newProcessId) {
                //结束父Activity
                IntentUtils2.gotoMainWithCallingPkg(this, "", true);
                VHomeLog.warn(TAG, "WifiConnectionActivity set EXTRA_FINISH value = true, and will finish vHomeActivity");
                return;
            }
        }

        fromPointMarket = IntentUtils2.getBooleanExtra(getIntent(), "is_from_point_market", false);

        mRouterPresenter = new WifiConnectionPresenter(this, 5, fromPointMarket);
        mWifiListPresenter = new WifiConnectPresenter(this);

        // If the location check fails, the screen finishes without views, and the presenters stay
        // constructed only so onDestroy can release them.
        boolean isLocationOpen = mRouterPresenter.checkLocationService();
        if (isLocationOpen) {
            setupViews2();
            setupBlurFeature();
            mRouterPresenter.requestLocationPermission();
            // The configured list is loaded only when a network is connected at creation;
            // otherwise mWifiBeans stays null.
            if (NetworkUtils2.isNetworkConnected()) {
                loadSavedWifiList();
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRouterPresenter != null) {
            mRouterPresenter.onResume();
        }
        // The flag is cleared even when the presenter is null, so a pending refresh never carries
        // over to a later resume.
        if (mNeedRefreshRouter) {
            if (mRouterPresenter != null) {
                mRouterPresenter.refreshRouter();
            }
            mNeedRefreshRouter = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mRouterPresenter != null) {
            mRouterPresenter.onDestroy();
        }

        if (mWifiListPresenter != null) {
            mWifiListPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean goToSetting) {
        super.onPermissionResult(permission, granted, goToSetting);
        if (mRouterPresenter != null) {
            mRouterPresenter.onPermissionResult(permission, granted, goToSetting);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        //保存现在进程id
        int procId = Process.myPid();
        // Stores this process's id so onCreate can tell whether a restore happens in the same
        // process.
        savedInstanceState.putInt("process", procId);
        super.onSaveInstanceState(savedInstanceState);
    }

    private void setupViews2() {
        setContentView(R.layout.activity_wifi_connection);


        mTitleView.setTitle(getString(R.string.connect_router));

        mNextButton = findViewById(R.id.next_btn);
        mNextButton.setOnClickListener(this);
        // initWifiState runs 350 ms after the layout is set, by which time the view fields below
        // have been assigned.
        mNextButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRouterPresenter != null) {
                    mRouterPresenter.initWifiState();
                }
            }
        }, 350);

        mRouterInfoLayout = (RouterItemLayout) findViewById(R.id.router_info_layout);
        mConnectRouterLayout = (ListItemLayout) findViewById(R.id.connet_router_layout);
        mDividerView = findViewById(R.id.divider_view);

        mConnectRouterLayout.setOnClickListener(this);
        mConnectRouterLayout.setDividerVisible(View.GONE);
        mConnectRouterLayout.setPrimary(getString(R.string.wifi_connection));
        mNameTitleView = (TextView) findViewById(R.id.name_title_layout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                if (mRouterPresenter != null) {
                    mRouterPresenter.goNext(false, mPassWord, false);
                }
                break;
            case R.id.connet_router_layout:
                // Launches the picker with request code 1; its result comes back through
                // onActivityResult.
                mRouterPresenter.selectWifi(1, mSelectSSID);
                // Reports type 3 when a network row is already shown and 2 when none is.
                int connectType = mRouterInfoLayout.getVisibility() == View.VISIBLE ? 3 : 2;
                DataReportHelper.reportWifiConnectClick(connectType, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 1 is handled, and only when it returns data; the picker's
        // ssid and password replace the current selection and the password is saved under that
        // ssid.
        if (requestCode == 1) {
            if (data != null) {
                mPassWord = data.getStringExtra("password");
                mSelectSSID = data.getStringExtra("ssid");
                VHomeLog.debug(TAG, "onActivityResult, password is empty = " + TextUtils.isEmpty(mPassWord) + ", mSelectSSID = " + mSelectSSID);
                RouterDataManager.getInstance().savePassword(mSelectSSID, mPassWord);
                // A non-empty password is passed as the secure hint; onWifiUpdate overrides that
                // hint with the scan result's capabilities whenever a scan result for the ssid is
                // found.
                this.onWifiUpdate(mSelectSSID, !TextUtils.isEmpty(mPassWord), true);
                mRouterPresenter.updateSelectedWifi(mSelectSSID, mRouterPresenter.findScanResult(mSelectSSID));
            }
        }
    }

    @Override
    public void onWifiUpdate(String wifiSSID, boolean isWifiSecure, boolean isWifiEnabled) {
        String ssid = wifiSSID;
        VHomeLog.debug(TAG, "updateSSID, ssid = " + ssid + ", isWifiSecure = " + isWifiSecure + ", isWifiEnabled = " + isWifiEnabled);
        // With Wi-Fi disabled, the network row and its title are hidden and Next is disabled,
        // whatever ssid was passed.
        if (!isWifiEnabled) {
            mNameTitleView.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
            mRouterInfoLayout.setVisibility(View.GONE);
            mNextButton.setEnabled(false);
            return;
        }
        if (!TextUtils.isEmpty(ssid) && mRouterPresenter.isSsidValid(ssid)) {
            String password = getSavedPassword(ssid);
            ScanResult scanResultByName = mRouterPresenter.findScanResult(ssid);
            if (scanResultByName != null) {
                // The scan result's capabilities take priority over the caller's hint, e.g. an
                // open network is treated as not secure even when a password was typed.
                isWifiSecure = mRouterPresenter.isSecure(scanResultByName.capabilities);
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                // Buckets the RSSI into 5 levels, so the row shows a value from 0 to 4.
                int frequency = WifiManager.calculateSignalLevel(scanResultByName.level, 5);
                mRouterInfoLayout.setWifiSignal(frequency);
            }
            VHomeLog.debug(TAG, "ssid = " + ssid + " isWifiSecure =" + isWifiSecure + " pwd is empty " + TextUtils.isEmpty(password));
            // A secure network with no saved password cannot be used yet, so the row is hidden and
            // Next stays disabled until a password arrives.
            if (isWifiSecure && TextUtils.isEmpty(password)) {
                mDividerView.setVisibility(View.GONE);
                mRouterInfoLayout.setVisibility(View.GONE);
                mNameTitleView.setVisibility(View.GONE);
                mNextButton.setEnabled(false);
                return;
            } else {
                mSelectSSID = ssid;
                // Open networks always carry an empty password forward, even if one was saved for
                // that ssid.
                mPassWord = isWifiSecure ? password : "";
                mDividerView.setVisibility(View.VISIBLE);
                mRouterInfoLayout.setVisibility(View.VISIBLE);

                mRouterInfoLayout.setRouterInfo(ssid);
                mNameTitleView.setVisibility(View.VISIBLE);
                mNextButton.setEnabled(true);
                return;
            }
        } else {
            mDividerView.setVisibility(View.GONE);
            mRouterInfoLayout.setVisibility(View.GONE);
            mNameTitleView.setVisibility(View.GONE);
            mNextButton.setEnabled(false);
        }
    }

    @Override
    public void onWifiConfigured(String wifiSSID, String mPassWord) {
        mSelectSSID = wifiSSID;
        this.mPassWord = mPassWord;
        VHomeLog.debug(TAG, "onRouterSuccess, password is empty = " + TextUtils.isEmpty(this.mPassWord));
        // Next is enabled early for a non-empty password; onWifiUpdate may still disable it, e.g.
        // for an ssid the presenter rejects.
        if (!TextUtils.isEmpty(this.mPassWord)) {
            mNextButton.setEnabled(true);
        }
        this.onWifiUpdate(wifiSSID, !TextUtils.isEmpty(mPassWord), true);
        mRouterPresenter.updateSelectedWifi(mSelectSSID, mRouterPresenter.findScanResult(mSelectSSID));
        // Proceeds straight to the next step with the configured credentials, so no Next press is
        // needed here.
        mRouterPresenter.goNext(true, this.mPassWord, true);
    }

    @Override
    public void onPasswordInput(String wifiSSID, String mPassWord) {
        // The router is refreshed on the next onResume instead of now, after the password entry
        // screen has returned.
        mNeedRefreshRouter = true;
        mSelectSSID = wifiSSID;
        this.mPassWord = mPassWord;
    }

    public void loadSavedWifiList() {
        mWifiBeans = mWifiListPresenter.getConfiguredWifiList();
    }

    private String getSavedPassword(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return "";
        } else {
            // Besides looking up the password, this sets the title text for any non-empty ssid, so
            // the title is updated even when the lookup returns nothing.
            mNameTitleView.setText(getText(R.string.wifi_connect_selected));
            return RouterDataManager.getInstance().getPassword(ssid);
        }
    }


    @Override
    protected void setupBlurFeature() {
        // Assigned before the superclass call, so getCalcBlurView, getExtendedView and
        // getObservedView already return these views by then.
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mScrollContentView = (RelativeLayout) findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mScrollContentView;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
