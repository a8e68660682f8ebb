/*
 * Shows and controls one Matter device: onResume loads state, and the user switches it on or off
 * from a list. onResume calls initData, which prepares the chip client and gets a connected-device
 * pointer. Loading then hands off to a background HandlerThread. fetchData reads the device's
 * clusters, caches each usable endpoint's clusters in mDeviceClusterStateMap keyed by list
 * position, and queues messages that build the power list and the light or socket layouts on the
 * UI thread. A tap on a list row queues EVENT_ON_OFF_ACTION, which sends the OnOff command and
 * then updates that row and the control layout's enabled state. For non-bridge devices, a Wi-Fi
 * broadcast receiver compares the current SSID with the one read from the device's
 * NetworkCommissioning cluster and shows the offline view when they differ.
 */
package com.vivo.vhome.matter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.ClusterIDMapping;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.torviria.widget.responsive.VGridRelativeLayout;
import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.adapter.PowerAdapter;
import com.vivo.vhome.matter.bean.PowerBean;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.bean.state.MatterClusterStateList;
import com.vivo.vhome.matter.cluster.BridgedDeviceBasicInformationCluster;
import com.vivo.vhome.matter.cluster.ColorControlCluster;
import com.vivo.vhome.matter.cluster.LevelControlCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.OnOffCluster;
import com.vivo.vhome.matter.cluster.OperationalCredentialCluster;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.matter.listener.AttributeCallback;
import com.vivo.vhome.matter.listener.ConnectedDeviceEndpointCallback;
import com.vivo.vhome.matter.listener.INodeStateCallback;
import com.vivo.vhome.matter.manager.ChipDeviceControllerManager;
import com.vivo.vhome.matter.quick.bean.ConnectedApp;
import com.vivo.vhome.matter.ui.view.MatterControlLightLayout;
import com.vivo.vhome.matter.ui.view.MatterControlSocketLayout;
import com.vivo.vhome.matter.utils.MatterClusterUtils;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.CommonLoadingLayout;
import com.vivo.vhome.ui.widget.decoration.DefaultColorDecoration;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.WifiUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.IntentUtils2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matter设备控制界面
 */
public class MatterControlActivity extends BaseActivity {

    private static final String TAG = "MatterControlActivity";
    /**
     * Node id from the "nodeId" extra; -1 means the extra was missing, and onCreate then finishes
     * at once.
     */
    private long mNodeId;

    private VGridRelativeLayout mContentLayout;

    ///////////////////////////////////ui//////////////////
    private CommonLoadingLayout mLoadLayout;
    /**
     * Holds the main content; initData hides it while loading and closeLoadingView shows it again
     * together with hiding mLoadLayout.
     */
    private RelativeLayout mPositiveLayout;
    private View mOnlineView;
    private View mOfflineView;
    private ImageView mWifiIv;
    private ImageView mDeviceTypeIv;
    private FrameLayout mDeviceTypeInfoLayout;

    // 按列表位置缓存的集群状态
    private final ConcurrentHashMap<Integer, MatterClusterStateList> mDeviceClusterStateMap = new ConcurrentHashMap<>();

    // 设备主类型
    private int mMainDeviceType;
    private DeviceInfo mDeviceInfo;
    private VivoMatterExtraInfo mVivoMatterInfo;
    /**
     * True when MatterUtils classes mVivoMatterInfo as a bridge. Bridge devices skip the network
     * read, get cluster 57 instead of 62 in fetchData, and have their endpoints filtered by type,
     * endpoint id and reachability.
     */
    private boolean mIsBridgeDevice;
    /**
     * Adapter for the on/off rows; its item positions are the same integers used as keys in
     * mDeviceClusterStateMap, which is how a tap finds its clusters.
     */
    private PowerAdapter mPowerAdapter;

    // 灯和插座的控制布局
    private MatterControlLightLayout mLightLayout;
    /**
     * Both layouts are created at most once, on the first VIEW_CREATE_ENDPOINT_UI_EVENT whose
     * endpoint has the matching type, and are added to mDeviceTypeInfoLayout; later loads only
     * change their enabled state.
     */
    private MatterControlSocketLayout mSocketLayout;

    /**
     * 设备配网所用的WiFi名称
     */
    private String mSsid;

    /**
     * WiFi状态广播接收器
     */
    private BroadcastReceiver mReceiver;

    private WifiManager mWifiManager;
    /**
     * Top and bottom spacer views whose margins setupExtraExtendedInterval sets from the blur
     * intervals.
     */
    private View mFirstItemView;
    private View mLastItemView;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_control);
        Intent intent = getIntent();
        // Four extras are required: a nodeId other than -1, a non-empty uuid, a device_item, and
        // matter info with a non-zero dt. If any of them fails, the activity finishes before any
        // view is set up, the receiver is registered or the handler thread is started.
        mNodeId = IntentUtils2.getLongExtraSafe(intent,"nodeId", -1L);
        if (mNodeId == -1L) {
            finish();
            return;
        }

        String uuid = IntentUtils2.getStringExtraSafe(intent,"uuid");
        if (TextUtils.isEmpty(uuid)) {
            MatterLog.e(TAG, "matter uuid is null");
            finish();
            return;
        }
        // Application context is used for the Wi-Fi service so the manager does not hold on to
        // this activity.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String deviceName = IntentUtils2.getStringExtraSafe(intent,"deviceName");
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = getString(com.vivo.vhome.matter.R.string.str_matter_default_device_name);
        }
        // Main device type selects both the clusters read in fetchData and, for bridges, which
        // endpoints are kept; -1 is the default when the extra is absent.
        mMainDeviceType = IntentUtils2.getIntExtraSafe(intent,"deviceType", -1);
        mDeviceInfo = (DeviceInfo) IntentUtils2.getSerializableExtraSafe(intent,"device_item");
        if (mDeviceInfo == null) {
            MatterLog.e(TAG, "device is null");
            finish();
            return;
        }
        // dt == 0 is treated the same as unparseable extra JSON; initData repeats this check on
        // each reload.
        mVivoMatterInfo = MatterUtils.getMatterInfo(mDeviceInfo.getExtraJson());
        if (mVivoMatterInfo == null || mVivoMatterInfo.dt == 0) {
            MatterLog.e(TAG, "matter info is null");
            finish();
            return;
        }

        mIsBridgeDevice = MatterUtils.isBridgeDevice(mVivoMatterInfo);
        // initView must run before setupBlurFeature and initEvent because both use views and
        // mTitleView set up by setContentView and initView.
        initView(deviceName);

        setupBlurFeature();

        initEvent();
        // Registered once here and removed in onDestroy; loading itself starts in onResume, so it
        // runs again every time the screen returns to the foreground.
        registerReceiver();
    }

    /**
     * 注册netstatus状态接收器
     */
    private void registerReceiver() {
        // Guard keeps a second call from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Broadcasts are ignored until mSsid is known. Only the non-bridge branch of
                    // fetchData sets it, so for bridge devices this receiver never reacts.
                    if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                        if (TextUtils.isEmpty(mSsid)) {
                            return;
                        }
                        // A broadcast without network info is treated as offline right away,
                        // without going through the handler.
                        Parcelable parcelableExtra = IntentUtils2.getParcelableExtraSafe(intent, WifiManager.EXTRA_NETWORK_INFO);
                        if (parcelableExtra == null) {
                            MatterLog.d(TAG, "[onReceive] no wifi info " + action);
                            closeLoadingView();
                            initOnlineView(false);
                            return;
                        }
                        // Dropping any queued state change first means only the newest network
                        // state from a burst of broadcasts is handled.
                        getHandler().removeMessages(EVENT_NETWORK_STATE_CHANGED);
                        Message message = getHandler().obtainMessage();
                        message.what = EVENT_NETWORK_STATE_CHANGED;
                        message.obj = (NetworkInfo) parcelableExtra;
                        getHandler().sendMessage(message);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // Registered on the activity context, so it must be unregistered in onDestroy (see
            // unRegisterReceiver).
            registerReceiver(mReceiver, intentFilter);
        }
    }
    /**
     * Clearing the field after unregistering lets registerReceiver create and register a fresh
     * receiver later and prevents a double unregister.
     */
    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Both are created lazily by getHandler and dropped by release; every message below is handled
     * on this background thread, not the UI thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;


    /**
     * Message codes handled by uiHandleMessage. Loading goes through DATA_FETCH_EVENT,
     * VIEW_HIDDEN_LOADING_EVENT and VIEW_CREATE_ENDPOINT_UI_EVENT, taps through
     * EVENT_ON_OFF_ACTION and VIEW_CONTROL_ACTIVE_STATE, and Wi-Fi checks through
     * EVENT_NETWORK_STATE_CHANGED and EVENT_FETCH_WIFI_SSID.
     */
    private static final int DATA_FETCH_EVENT = 0x1005;
    private static final int VIEW_CREATE_ENDPOINT_UI_EVENT = 0x1006;
    private static final int VIEW_HIDDEN_LOADING_EVENT = 0x1007;
    private static final int EVENT_ON_OFF_ACTION = 0x1008;
    private static final int VIEW_CONTROL_ACTIVE_STATE = 0x1009;
    private static final int EVENT_NETWORK_STATE_CHANGED = 0x1010;
    private static final int EVENT_FETCH_WIFI_SSID = 0x1011;
    private static final int VIEW_HIDDEN_LOADING_OFFLINE = 0x1012;

    /**
     * 获取后台线程的消息Handler
     */
    private Handler getHandler() {
        // Starting the thread before creating the Handler is required, since getLooper needs a
        // started HandlerThread. After release, the next call builds a new thread.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("MatterControlHandler");
            mHandlerThread.start();
        }
        if (mHandler == null) {
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Forwards every message to uiHandleMessage, which runs here on the background
                    // looper; any view change inside it must go through runOnUiThread.
                    uiHandleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    /**
     * Dispatches the background messages. closeLoadingView and initOnlineView post to the UI
     * thread themselves, so they can be called directly; every other view change is wrapped in
     * runOnUiThread with a finishing/destroyed check.
     */
    private void uiHandleMessage(final Message message) {
        switch (message.what) {
            // Sent from fetchData when the device disconnects or returns no endpoint data.
            case VIEW_HIDDEN_LOADING_OFFLINE:
                closeLoadingView();
                initOnlineView(false);
                break;
            case EVENT_FETCH_WIFI_SSID:
                // Runs 2 s after a connect broadcast. Example: connected SSID "Home" while mSsid
                // is "Office" shows offline; "Home" against "Home" falls through and changes
                // nothing on screen.
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    MatterLog.i(TAG, "wifi info is null");
                    closeLoadingView();
                    initOnlineView(false);
                    return;
                }
                String ssid = WifiUtils.stripQuotes(wifiInfo.getSSID());
                // An empty or unknown SSID is left alone and not treated as offline, since the
                // connection may not have reported its name yet.
                if (TextUtils.isEmpty(ssid) || TextUtils.equals(WifiManager.UNKNOWN_SSID, ssid)) {
                    MatterLog.d(TAG, "ssid can not get");
                    return;
                }
                if (!TextUtils.equals(mSsid, ssid)) {
                    MatterLog.d(TAG, "ssid is not suitable " + ssid);
                    closeLoadingView();
                    initOnlineView(false);
                    return;
                }
                // A matching SSID keeps whatever view is shown; this branch never switches the
                // screen back to online.
                break;
            case EVENT_NETWORK_STATE_CHANGED:
                NetworkInfo networkInfo = (NetworkInfo) message.obj;
                // On connect, the SSID check is delayed 2000 ms and any earlier pending check is
                // cancelled, so only one check runs per burst; on disconnect, offline is shown at
                // once.
                if (networkInfo.isConnected()) {
                    getHandler().removeMessages(EVENT_FETCH_WIFI_SSID);
                    Message ssidMessage = getHandler().obtainMessage();
                    MatterLog.d(TAG, "wifi connect");
                    ssidMessage.what = EVENT_FETCH_WIFI_SSID;
                    getHandler().sendMessageDelayed(ssidMessage, 2000);
                } else {
                    MatterLog.d(TAG, "wifi not connect");
                    closeLoadingView();
                    initOnlineView(false);
                }
                break;
            case DATA_FETCH_EVENT:
                // Unboxes the Long pointer put in obj by initData's onDeviceConnected.
                long connectedDevicePointer = (long) message.obj;
                fetchData(connectedDevicePointer);
                break;
            /// STEP-2 创建并展示UI
            case VIEW_CREATE_ENDPOINT_UI_EVENT:
                MatterLog.d(TAG, "VIEW_CREATE_ENDPOINT_UI_EVENT ");
                // Builds the list on the UI thread from every cached position. Each OnOff cluster
                // adds one PowerBean named after the endpoint's device type, so the adapter is
                // rebuilt from scratch on each load.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // An empty cache leaves the list and layouts as they are; the loading view
                        // has already been handled elsewhere.
                        if (mDeviceClusterStateMap.size() == 0) {
                            return;
                        }

                        Iterator<Map.Entry<Integer, MatterClusterStateList>> iterator = mDeviceClusterStateMap.entrySet().iterator();
                        // Clears the old rows before the new list is built, so rows from a
                        // previous load do not stay behind.
                        mPowerAdapter.clear();
                        List<PowerBean> powerBeanList = new ArrayList<>();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, MatterClusterStateList> mapEntry = iterator.next();
                            Integer endpointId = mapEntry.getKey();
                            MatterClusterStateList matterClusterStateList = mapEntry.getValue();
                            if (matterClusterStateList == null) {
                                MatterLog.d(TAG, "VIEW_CREATE_ENDPOINT_UI_EVENT data is null");
                                continue;
                            }
                            MatterLog.d(TAG, "VIEW_CREATE_ENDPOINT_UI_EVENT " + matterClusterStateList);
                            List<MatterBaseCluster> clusters = matterClusterStateList.getClusters();
                            // 构建UI视图，根据不同设备类型
                            OnOffCluster onOffCluster = null;
                            ColorControlCluster colorControlCluster = null;
                            LevelControlCluster levelControlCluster = null;
                            Iterator<MatterBaseCluster> iterator1 = clusters.iterator();
                            // The row label depends on the endpoint's device type, not on the
                            // user-facing device name shown in the title.
                            String deviceSimpleName = MatterUtils.getDeviceSimpleName(getApplicationContext(), matterClusterStateList.getDeviceType());
                            while (iterator1.hasNext()) {
                                MatterBaseCluster matterBaseCluster = iterator1.next();
                                if (matterBaseCluster instanceof OnOffCluster) {
                                    onOffCluster = ((OnOffCluster) matterBaseCluster);
                                    PowerBean powerBean = new PowerBean(deviceSimpleName, onOffCluster.isOn());
                                    // Socket rows are marked with type 2; other rows keep
                                    // PowerBean's default type.
                                    if (FeatureProfile.isSocket(matterClusterStateList.getDeviceType())) {
                                        powerBean.setType(2);
                                    }
                                    powerBeanList.add(powerBean);
                                }
                                if (matterBaseCluster instanceof ColorControlCluster) {
                                    colorControlCluster = (ColorControlCluster) matterBaseCluster;
                                }
                                if (matterBaseCluster instanceof LevelControlCluster) {
                                    levelControlCluster = (LevelControlCluster) matterBaseCluster;
                                }
                            }

                            // 根据设备类型构建不同的视图
                            if (FeatureProfile.isLight(matterClusterStateList.getDeviceType())){
                                // The light layout is built with the color and level clusters of
                                // the first light endpoint seen; either may be null if that
                                // endpoint lacks the cluster.
                                if (mLightLayout == null) {
                                    mLightLayout = new MatterControlLightLayout(MatterControlActivity.this, mNodeId, colorControlCluster, levelControlCluster);
                                    mDeviceTypeInfoLayout.addView(mLightLayout);
                                }

                                // 根据开关状态设置控制区是否可用
                                if (onOffCluster != null) {
                                    // The light controls start enabled only when the endpoint
                                    // reports on; when off they are dimmed to 0.5 alpha and not
                                    // clickable. Without an OnOff cluster they keep their current
                                    // state.
                                    if (onOffCluster.isOn()) {
                                        mLightLayout.setEnabled(true);
                                        mLightLayout.setClickable(true);
                                        mLightLayout.setAlpha(1);
                                        mLightLayout.mIsEnable = true;
                                    } else {
                                        mLightLayout.setEnabled(false);
                                        mLightLayout.setClickable(false);
                                        mLightLayout.setAlpha(0.5f);
                                        mLightLayout.mIsEnable = false;
                                    }
                                }
                            }
                            // 插座
                            if (FeatureProfile.isSocket(matterClusterStateList.getDeviceType())) {
                                if (mSocketLayout == null) {
                                    mSocketLayout = new MatterControlSocketLayout(MatterControlActivity.this, mNodeId, levelControlCluster);
                                    mDeviceTypeInfoLayout.addView(mSocketLayout);
                                }
                            }
                        }
                        // Rows are handed to the adapter in map iteration order, after all
                        // endpoints are processed.
                        mPowerAdapter.updateList(powerBeanList);
                    }
                });
               break;
            case VIEW_HIDDEN_LOADING_EVENT:
                // Sent once per load, for the first endpoint that passes the filters, so the
                // online view appears before the list is built.
                closeLoadingView();
                // 更新正常显示界面
                initOnlineView(true);

                // The logo is loaded on the UI thread into mDeviceTypeIv from the DeviceInfo
                // passed in the intent.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // 初始化logo
                        DeviceIconLoader.loadDeviceLogo(mDeviceInfo, mDeviceTypeIv);
                    }
                });
                break;
            /// STEP-3 触发开关动作
            case EVENT_ON_OFF_ACTION:
                // 按照列表顺序执行控制指令
                int position = (int) message.obj;
                // message.obj is the adapter position from the tap, and that position is also the
                // key under which fetchData cached the endpoint's clusters.
                MatterClusterStateList cluster = mDeviceClusterStateMap.get(position);
                if (cluster == null) {
                    return;
                }
                List<MatterBaseCluster> clusters = cluster.getClusters();
                // No OnOff cluster, or no cached entry for the position, makes the tap do nothing.
                OnOffCluster onOffCluster = MatterClusterUtils.getPowerOnOffCluster(clusters);
                if (onOffCluster == null) {
                    return;
                }
                // The result is applied on the UI thread and only when the callback reports true.
                // It reads isOn from the same cluster object after the action, updates that row,
                // and queues an enable/disable of the matching control layout. Errors are only
                // logged.
                MatterClusterUtils.doAction(VHomeApplication.getInstance(), mNodeId, onOffCluster, new AttributeCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                MatterLog.d(TAG, "[EVENT_ON_OFF_ACTION] " + onOffCluster.isOn());
                                if (response) {
                                    mPowerAdapter.update(position, onOffCluster.isOn());
                                    updateControlActive(position, onOffCluster.isOn());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception error) {
                        MatterLog.e(TAG, "[EVENT_ON_OFF_ACTION]" + error.getMessage());
                    }
                });
                break;
            case VIEW_CONTROL_ACTIVE_STATE:
                MatterLog.d(TAG, "VIEW_CONTROL_ACTIVE " + message.obj);
                // obj carries the list position and arg1 the state (1 = on, 0 = off) packed by
                // updateControlActive.
                int pos = (int) message.obj;
                int active = message.arg1;
                MatterClusterStateList matterClusterStateList = mDeviceClusterStateMap.get(pos);
                if (matterClusterStateList == null) {
                    MatterLog.d(TAG, "VIEW_CONTROL_ACTIVE data is null");
                    return;
                }
                MatterLog.d(TAG, "VIEW_CONTROL_ACTIVE " + matterClusterStateList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // 根据设备类型构建不同的视图
                        if (FeatureProfile.isLight(matterClusterStateList.getDeviceType())){
                            if (mLightLayout == null) {
                                return;
                            }

                            // Same enable/dim rule as the initial build: active 1 gives full alpha
                            // and clickable, anything else gives 0.5 alpha and not clickable; a
                            // layout that was never created is skipped.
                            if (active == 1) {
                                mLightLayout.setEnabled(true);
                                mLightLayout.setClickable(true);
                                mLightLayout.setAlpha(1);
                                mLightLayout.mIsEnable = true;
                            } else {
                                mLightLayout.setEnabled(false);
                                mLightLayout.setClickable(false);
                                mLightLayout.setAlpha(0.5f);
                                mLightLayout.mIsEnable = false;
                            }
                        }
                        // 插座
                        if (FeatureProfile.isSocket(matterClusterStateList.getDeviceType())) {
                            if (mSocketLayout == null) {
                                return;
                            }

                            if (active == 1) {
                                mSocketLayout.setEnabled(true);
                                mSocketLayout.setClickable(true);
                                mSocketLayout.setAlpha(1);
                                mSocketLayout.mIsEnable = true;
                            } else {
                                mSocketLayout.setEnabled(false);
                                mSocketLayout.setClickable(false);
                                mSocketLayout.setAlpha(0.5f);
                                mSocketLayout.mIsEnable = false;
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * 获取设备信息
     * @param connectedDevicePointer 设备连接指针
     */
    private void fetchData(long connectedDevicePointer) {
        // 如果不是网桥设备，读取配网信息，用于获取ssid
        if (!mIsBridgeDevice) {
            // read networks (cluster 49: NetworkCommissioning)
            MatterPathInterface.readAttributePath(VHomeApplication.getInstance(), connectedDevicePointer,
                    mNodeId, 0L, 49L, ClusterIDMapping.NetworkCommissioning.Attribute.Networks.getID(),
                    new ConnectedDeviceEndpointCallback() {
                        @Override
                        public void onGetNodeState(long nodeId, NodeState nodeState) {
                            // Reads only the Networks attribute of cluster 49 on endpoint 0,
                            // through the already connected pointer, to learn the SSID the device
                            // was set up on.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }

                            // Without data, mSsid stays empty, which keeps the Wi-Fi receiver
                            // inactive.
                            if (nodeState == null) {
                                MatterLog.e(TAG, "no network commission");
                                return;
                            }
                            Map<Integer, EndpointState> endpointStates = nodeState.getEndpointStates();
                            Iterator<Map.Entry<Integer, EndpointState>> iterator = endpointStates.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<Integer, EndpointState> next = iterator.next();
                                EndpointState endpointState = next.getValue();
                                if (endpointState == null) {
                                    continue;
                                }
                                Map<Long, ClusterState> clusterStates = endpointState.getClusterStates();
                                if (clusterStates == null) {
                                    continue;
                                }
                                Iterator<Map.Entry<Long, ClusterState>> clusterIterator = clusterStates.entrySet().iterator();
                                while (clusterIterator.hasNext()) {
                                    Map.Entry<Long, ClusterState> cluster = clusterIterator.next();
                                    ClusterState value = cluster.getValue();
                                    if (value == null) {
                                        continue;
                                    }
                                    Map<Long, AttributeState> attributeStates = value.getAttributeStates();
                                    Iterator<Map.Entry<Long, AttributeState>> attributeIterator = attributeStates.entrySet().iterator();
                                    while (attributeIterator.hasNext()) {
                                        Map.Entry<Long, AttributeState> attribute = attributeIterator.next();
                                        AttributeState value1 = attribute.getValue();
                                        // Each attribute's JSON is expected to carry an array
                                        // under "1:ARRAY-STRUCT" whose first element has a Base64
                                        // "0:BYTES" field; a missing key throws JSONException and
                                        // is only logged.
                                        JSONObject json = value1.getJson();
                                        try {
                                            JSONArray jsonArray = json.getJSONArray("1:ARRAY-STRUCT");
                                            if (jsonArray.length() > 0) {
                                                JSONObject object = (JSONObject) jsonArray.get(0);
                                                String ssidBase64 = object.getString("0:BYTES");
                                                byte[] decode = Base64.getDecoder().decode(ssidBase64);
                                                // The decoded bytes are read as UTF-8 to form the
                                                // SSID compared against WifiInfo in
                                                // EVENT_FETCH_WIFI_SSID.
                                                mSsid = new String(decode, StandardCharsets.UTF_8);
                                                break;
                                            }
                                        } catch (JSONException e) {
                                            MatterLog.e(TAG, "network commission parse error " + json);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
        // Copies the profile's cluster list so adding the extra cluster id does not modify the
        // list returned by FeatureProfile.
        List<Long> supportClusters = FeatureProfile.getInstance().getSupportClusters(mMainDeviceType);
        List<Long> matterBaseClusterList = new ArrayList<>(supportClusters);
        if (mIsBridgeDevice) {
            // cluster 57: BridgedDeviceBasicInformation
            matterBaseClusterList.add(57L);
        } else {
            // cluster 62: OperationalCredentials
            matterBaseClusterList.add(62L);
        }

        // 通过指令读取设备属性
        MatterPathInterface.readAttributePath(getApplicationContext(), mNodeId,
                matterBaseClusterList,
                new INodeStateCallback() {
                    @Override
                    public void onConnected(long nodeId) {

                    }

                    @Override
                    public void onDisconnected() {
                        // A lost connection shows the offline view through the handler, unless the
                        // activity is already going away.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // 离线UI回调
                        Message message = getHandler().obtainMessage();
                        message.what = VIEW_HIDDEN_LOADING_OFFLINE;
                        getHandler().sendMessage(message);
                    }

                    @Override
                    public void onGetNodeState(long nodeId, NodeState nodeState) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // Missing node data or endpoint map is shown as offline, in the same way
                        // as a disconnect.
                        if (nodeState == null || nodeState.getEndpointStates() == null) {
                            MatterLog.w(TAG, "nodeState content is empty");
                            Message message = getHandler().obtainMessage();
                            message.what = VIEW_HIDDEN_LOADING_OFFLINE;
                            getHandler().sendMessage(message);
                            return;
                        }

                        Map<Integer, EndpointState> endpointStates = nodeState.getEndpointStates();
                        Iterator<Map.Entry<Integer, EndpointState>> iterator = endpointStates.entrySet().iterator();

                        // index counts accepted endpoints and becomes the list position;
                        // currentStable makes sure the hide-loading message is sent only once.
                        // Example: endpoint keys 0, 1, 2, 3 where 2 has no clusters give positions
                        // 0 for endpoint 1 and 1 for endpoint 3, while endpoint 0 is handled as
                        // the root.
                        AtomicInteger index = new AtomicInteger(0);
                        AtomicBoolean currentStable = new AtomicBoolean(false);
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, EndpointState> integerEndpointStateEntry = iterator.next();
                            Integer key = integerEndpointStateEntry.getKey();
                            EndpointState endpointState = integerEndpointStateEntry.getValue();
                            // Null keys or states are skipped without using up a position.
                            if (endpointState == null || key == null) {
                                MatterLog.w(TAG, "endpointState is null");
                                continue;
                            }

                            // endpoint 0 为ROOT节点
                            if (key == 0 ){
                                // 读取ROOT节点数据
                                // 转换为MatterClusterStateList，包含一系列的集群
                                MatterClusterStateList matterClusterStateList = MatterClusterUtils.covert(endpointState, 0);

                                // The root endpoint never becomes a list row; it is only searched
                                // for the operational-credential cluster that fills
                                // mConnectedAppList.
                                parseRootEndpointCluster(connectedDevicePointer, matterClusterStateList);

                                continue;
                            }
                            // 转换为MatterClusterStateList，包含一系列的集群
                            MatterClusterStateList matterClusterStateList = MatterClusterUtils.covert(endpointState, key);
                            // An endpoint whose converted state has no clusters is skipped and
                            // does not take a position.
                            if (CollectionUtils.isCollectionEmpty(matterClusterStateList.getClusters())){
                                // 没有集群内容，过滤
                                continue;
                            }

                            // 该节点属于网桥设备
                            if (mIsBridgeDevice) {
                                // 只处理绑定的真实设备类型
                                if (mMainDeviceType != matterClusterStateList.getDeviceType()) {
                                    // 类型不一致
                                    continue;
                                }

                                // 灯类设备只保留绑定的endpointId
                                if (FeatureProfile.isLight(matterClusterStateList.getDeviceType()) && key.intValue() != MatterUtils.parseEndpointId(mVivoMatterInfo)) {
                                    // A bridge can expose several light endpoints; only the one
                                    // whose id matches MatterUtils.parseEndpointId on the stored
                                    // matter info is kept.
                                    continue;
                                }

                                // 读取可用属性，如果不可用，则直接显示不可用界面
                                if (!isDeviceAvailable(matterClusterStateList.getClusters())) {
                                    // 更新为offline
                                    closeLoadingView();
                                    // An unreachable bridged endpoint ends the whole pass as
                                    // offline. Because it returns here,
                                    // VIEW_CREATE_ENDPOINT_UI_EVENT is not sent for this load.
                                    initOnlineView(false);
                                    return;
                                }
                            }

                            // Position is taken after incrementing, so the first accepted endpoint
                            // gets 0, matching the adapter's first row.
                            index.incrementAndGet();
                            int position = index.get() - 1;

                            // 发送UI指令
                            if (!currentStable.getAndSet(true)) {
                                // The loading view closes on the first accepted endpoint, before
                                // the list is built.
                                Message message = getHandler().obtainMessage();
                                message.what = VIEW_HIDDEN_LOADING_EVENT;
                                getHandler().sendMessage(message);
                            }

                            // 将各自的cluster进行缓存
                            mDeviceClusterStateMap.put(position, matterClusterStateList);
                        }

                        // Sent even when no endpoint was accepted; the UI step then returns early
                        // because the map is empty.
                        Message message = getHandler().obtainMessage();
                        message.what = VIEW_CREATE_ENDPOINT_UI_EVENT;
                        getHandler().sendMessage(message);
                    }
                });
    }

    /**
     * Only the first OperationalCredentialCluster in the root endpoint's clusters is read; with
     * none present, mConnectedAppList keeps its previous value.
     */
    private void parseRootEndpointCluster(long connectedDevicePointer, MatterClusterStateList cluster) {
        List<MatterBaseCluster> clusters = cluster.getClusters();
        if (CollectionUtils.isCollectionEmpty(clusters)) {
            return;
        }
        for (MatterBaseCluster matterBaseCluster : clusters) {
            // Stops at the first match, so at most one fabric read is started per load.
            if (matterBaseCluster instanceof OperationalCredentialCluster) {
                parseOperationalCredentialCluster(connectedDevicePointer, (OperationalCredentialCluster) matterBaseCluster);
                break;
            }
        }
    }

    /**
     * Apps connected to the device, built from the fabric list and passed to MatterMoreActivity
     * when the title's right menu is tapped. It is replaced as a whole rather than changed in
     * place.
     */
    private List<ConnectedApp> mConnectedAppList = new ArrayList<>();
    private void parseOperationalCredentialCluster(long connectedDevicePointer, OperationalCredentialCluster matterBaseCluster) {
        // Reads the fabrics through the connected pointer; the callback may finish after the list
        // has already been shown, so the More screen sees whatever list is current when it is
        // opened.
        matterBaseCluster.readFabricsWithFabricFilter(connectedDevicePointer, new AttributeCallback<List<ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct>>() {
            @Override
            public void onSuccess(List<ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct> response) {
                // A fresh list on each success means a null response leaves an empty list rather
                // than the previous result.
                mConnectedAppList = new ArrayList<>();
                if (response == null) {
                    MatterLog.d(TAG, "[readFabrics] empty");
                } else {
                    for (ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct operationalCredentialsClusterFabricDescriptorStruct : response) {
                        // Null entries and entries whose vendorID is 5164 are left out of the
                        // connected-app list.
                        if (operationalCredentialsClusterFabricDescriptorStruct == null || 5164 == operationalCredentialsClusterFabricDescriptorStruct.vendorID) {
                            // 跳过厂商ID为0x140C(5164)的fabric
                            continue;
                        }
                        ConnectedApp connectedApp = new ConnectedApp();
                        // The fabric index is used as the app id, stored as a decimal string.
                        connectedApp.setId(String.valueOf(operationalCredentialsClusterFabricDescriptorStruct.fabricIndex));
                        if (TextUtils.isEmpty(operationalCredentialsClusterFabricDescriptorStruct.label)) {
                            // Without a label, the vendor id in hex is used as the name. Example:
                            // vendorID 255 gives "ff".
                            connectedApp.setAppName(Integer.toHexString(operationalCredentialsClusterFabricDescriptorStruct.vendorID));
                        } else {
                            connectedApp.setAppName(operationalCredentialsClusterFabricDescriptorStruct.label);
                        }
                        mConnectedAppList.add(connectedApp);
                    }
                    MatterLog.d(TAG, "[readFabrics] = " + mConnectedAppList);
                }
            }

            @Override
            public void onError(Exception error) {
                MatterLog.w(TAG, "[readFabrics] error " + error.getMessage());
                // On error the list is reset to empty, so the More screen shows no connected apps.
                mConnectedAppList = new ArrayList<>();
            }
        });
    }

    /**
     * 判断是否可用
     */
    private boolean isDeviceAvailable(List<MatterBaseCluster> clusters) {
        // Returns false as soon as a bridged-device information cluster reports Reachable false; a
        // list with no such cluster counts as available.
        for (MatterBaseCluster matterBaseCluster : clusters) {
            // 如果网桥设备是离线，那么直接返回false
            if (matterBaseCluster instanceof BridgedDeviceBasicInformationCluster && !((BridgedDeviceBasicInformationCluster)matterBaseCluster).Reachable) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes every pending message and callback, then stops the looper. Both fields are cleared
     * so a later getHandler call would start a new thread instead of using a quit one.
     */
    protected void release(){
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    private void initEvent() {
        // Right click opens the More screen with the node id, device and a copy of the current
        // connected-app list; left click closes this screen.
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(MatterControlActivity.this, MatterMoreActivity.class);
                intent.putExtra("nodeId", mNodeId);
                intent.putExtra("device_item", mDeviceInfo);
                // The right menu item stays disabled until initOnlineView(true), so in practice
                // this runs only after a successful load.
                intent.putParcelableArrayListExtra("connectedApp", new ArrayList<>(mConnectedAppList));
                IntentUtils2.startActivitySafely(MatterControlActivity.this,intent);
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Registered here and unregistered in onDestroy.
        RxBus.getInstance().register(this);
    }

    private void initView(String deviceName){
        // Each row tap only posts EVENT_ON_OFF_ACTION with the tapped position; the command itself
        // runs on the background handler.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.power_recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        DefaultColorDecoration defaultColorDecoration = new DefaultColorDecoration();
        recyclerView.addItemDecoration(defaultColorDecoration);

        mPowerAdapter = new PowerAdapter(this, new PowerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PowerBean dataBean, int position) {
                Message message = getHandler().obtainMessage();
                message.what = EVENT_ON_OFF_ACTION;
                message.obj = position;
                getHandler().sendMessage(message);
            }
        });
        recyclerView.setAdapter(mPowerAdapter);

        mWifiIv = (ImageView) findViewById(R.id.wifi_iv);
        mDeviceTypeIv = (ImageView) findViewById(R.id.device_type_iv);
        mDeviceTypeInfoLayout = (FrameLayout) findViewById(R.id.device_type_info_layout);

        mTitleView.setTitle(deviceName);
        mTitleView.clearRightMenuItems();
        ArrayList<MenuItemInfo> rightMenuItemsInfo = new ArrayList<MenuItemInfo>();
        MenuItemInfo rightMenuItem = new MenuItemInfo();
        rightMenuItem.setIconRes(R.drawable.ir_more_svg);
        rightMenuItemsInfo.add(rightMenuItem);
        mTitleView.setRightMenuItemsWithIcons(rightMenuItemsInfo);
        // The More menu item starts disabled and half transparent; initOnlineView turns it on or
        // off with the online state.
        mTitleView.getFirstRightMenuItemView().setEnabled(false);
        mTitleView.getFirstRightMenuItemView().setAlpha(0.5f);

        mLoadLayout = (CommonLoadingLayout) findViewById(R.id.loading_layout);
        mContentLayout = (VGridRelativeLayout) findViewById(R.id.content_layout);
        mOnlineView = findViewById(R.id.online_layout);
        mOfflineView = findViewById(R.id.offline_layout);
        View offlineRefreshView = findViewById(R.id.offline_refresh_view);
        mPositiveLayout = (RelativeLayout) findViewById(R.id.positive_layout);
        // Retry from the offline view runs the same load path as onResume.
        offlineRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(mNodeId, mVivoMatterInfo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume, so returning from MatterMoreActivity reconnects and
        // rebuilds the list.
        initData(mNodeId, mVivoMatterInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver and RxBus registration are removed before release stops the handler thread,
        // so no new broadcast can queue work on a stopped looper.
        unRegisterReceiver();
        RxBus.getInstance().unregister(this);
        release();
    }

    /**
     * 控制按钮Active状态.
     */
    private void updateControlActive(int endpoint, boolean active) {
        // The state is packed into a message so that VIEW_CONTROL_ACTIVE_STATE can look up the
        // cached clusters on the handler thread. The parameter is a list position, not a Matter
        // endpoint id; true becomes arg1 = 1.
        Message message = getHandler().obtainMessage();
        message.what = VIEW_CONTROL_ACTIVE_STATE;
        message.obj = endpoint;
        message.arg1 = active ? 1 : 0;
        getHandler().sendMessage(message);
    }

    private void initOnlineView(boolean isOnline) {
        // Does nothing once the activity is finishing, since callbacks from the chip client and
        // the receiver may still arrive late.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // Online shows the Wi-Fi icon, the online layout and an enabled More item at full alpha;
        // offline hides the icon, shows the offline layout and dims the More item to 0.5.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWifiIv.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                mTitleView.getFirstRightMenuItemView().setEnabled(isOnline);
                mTitleView.getFirstRightMenuItemView().setAlpha(isOnline ? 1f : 0.5f);
                mOnlineView.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                mOfflineView.setVisibility(isOnline ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 初始化加载数据
     */
    private void initData(long matterNodeId, VivoMatterExtraInfo extraInfo) {
        // Resets the screen to the loading state before each attempt; closeLoadingView later shows
        // the content again whatever the outcome.
        mLoadLayout.setVisibility(View.VISIBLE);
        mPositiveLayout.setVisibility(View.GONE);
        mOfflineView.setVisibility(View.GONE);
        // Without usable matter info, offline is shown without trying to connect.
        if (extraInfo == null || extraInfo.dt == 0) {
            closeLoadingView();
            initOnlineView(false);
            return;
        }
        // 1. 直接连接
        ChipDeviceControllerManager.getInstance().initChipClient(VHomeApplication.getInstance(), extraInfo.fid, new ChipClient.CertPreparedCallback() {
            @Override
            public void onPrepared() {
                // The chip client is set up for extraInfo.fid first; only after it reports
                // prepared is the device pointer requested.
                MatterLog.d(TAG, "initData mMainDeviceType " + mMainDeviceType + " matterNodeId " + matterNodeId);
                // Start time used to log how long getting the connected pointer took.
                long l = System.currentTimeMillis();
                ChipClient.getConnectedDevicePointer(getApplicationContext(), matterNodeId, new ChipClient.ConnectedDeviceCallback() {
                    @Override
                    public void onDeviceConnected(long connectedDevicePointer) {
                        long l1 = System.currentTimeMillis();
                        long l2 = l1 - l;
                        MatterLog.d(TAG, "get connected cost " + l2);
                        // Late connections after the activity has closed are dropped before any
                        // handler work is queued.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // The pointer is handed to the background thread, where fetchData performs
                        // both attribute reads.
                        Message message = getHandler().obtainMessage();
                        message.what = DATA_FETCH_EVENT;
                        message.obj = connectedDevicePointer;
                        getHandler().sendMessage(message);
                    }

                    @Override
                    public void onConnectionFailure(String failureReason) {
                        // Connection failure and an unavailable chip client both end in the
                        // offline view.
                        closeLoadingView();
                        initOnlineView(false);
                    }
                });
            }

            @Override
            public void onUnavailable(String message) {
                closeLoadingView();
                initOnlineView(false);
            }
        });
    }

    private void closeLoadingView() {
        // Safe to call from any thread, since the view change is posted to the UI thread; the
        // visibility checks avoid setting a value that is already set.
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadLayout.getVisibility() != View.GONE) {
                        mLoadLayout.setVisibility(View.GONE);
                    }
                    if (mPositiveLayout.getVisibility() != View.VISIBLE) {
                        mPositiveLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    protected void setupBlurFeature() {
        // The spacer views are found before the base call because setupExtraExtendedInterval reads
        // them and needs them to be set.
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(this, mScrollView, true);
        mFirstItemView = findViewById(R.id.scroll_content_first_view);
        mLastItemView = findViewById(R.id.scroll_content_last_view);
        super.setupBlurFeature();
    }

    @Override
    protected void setupExtraExtendedInterval() {
        // The top spacer gets the blur top interval as its margin and the bottom spacer the bottom
        // interval, which this class sets to 0.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFirstItemView.getLayoutParams();
        lp.topMargin = getBlurTopInterval();
        mFirstItemView.setLayoutParams(lp);
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) mLastItemView.getLayoutParams();
        lp2.bottomMargin = getBlurBottomInterval();
        mLastItemView.setLayoutParams(lp2);
    }

    @Override
    public View getCalcBlurView() {
        // The same scroll view serves as the blur measurement view and as the observed view, while
        // the content layout is the extended view.
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mContentLayout;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        // Fixed scroll type passed to the base activity.
        return 3;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.gradient_start_page_bg;
    }

    @Override
    protected int getBlurBottomInterval() {
        // No extra bottom spacing, so the last spacer's bottom margin is set to 0.
        return 0;
    }
}
