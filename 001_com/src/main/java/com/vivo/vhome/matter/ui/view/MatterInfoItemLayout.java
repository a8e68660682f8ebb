/*
 * Shows one smart-home device as a list card, with its name, room, icon, online status and a short
 * summary chosen by device type, plus an edit-mode checkbox and a power toggle. updateView binds a
 * DeviceInfo, parses its extra JSON, hides every summary widget and then redraws from the status
 * snapshot that MatterStatusManager holds. While the view is attached, matching status events on
 * the RxBus run that redraw again. Tapping the card either flips its checked state in edit mode or
 * opens device control. Tapping the toggle writes the inverted OnOff state: the first tap prepares
 * the chip client and reads the device first, and later taps reuse the cached cluster. Each
 * outcome is written back to the status cache and posted to the UI thread.
 */
package com.vivo.vhome.matter.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipPathId;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.controller.MatterStatusManager;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.OnOffCluster;
import com.vivo.vhome.matter.event.MatterStatusEvent;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.matter.listener.AttributeCallback;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;
import com.vivo.vhome.matter.listener.MatterPowerTurnCallback;
import com.vivo.vhome.matter.manager.ChipDeviceControllerManager;
import com.vivo.vhome.matter.model.summary.IntSummary;
import com.vivo.vhome.matter.model.summary.PropStateSummary;
import com.vivo.vhome.matter.model.summary.help.SummaryHelp;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.ui.widget.DevicePowerView;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.FontSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class MatterInfoItemLayout extends LinearLayout {
    private static final String TAG = "MatterInfoItemLayout";
    public Context mContext;
    /**
     * Hosting activity, cast from the constructor's context. It supplies strings, runs work on the
     * UI thread, and lets UI updates be dropped once it is finishing or destroyed.
     */
    private final Activity mActivity;
    private RelativeLayout mSummaryContainerView;
    private TextView mNameTv;
    private TextView mStatusTv;
    private TextView mRoomTv;
    private ImageView mDeviceIv;
    private RelativeLayout mDeviceItemRootView;
    private VCheckBox mCheckBox;
    /**
     * When true, a card tap toggles the device's checked flag instead of opening control, and the
     * summary area is swapped for the checkbox.
     */
    private boolean mIsEditing;
    /**
     * Device bound by the latest updateView; null until the first bind. Async callbacks read this
     * field when they fire, so they see whichever device is bound at that moment.
     */
    private DeviceInfo mInfo;
    /**
     * Parsed from the device's extra JSON. Its dt picks the summary layout, fid prepares the chip
     * client and nid addresses the device in requests.
     */
    private VivoMatterExtraInfo mVivoMatterInfo;
    /**
     * Cluster cached after the first successful read. While it is null, the next power tap must
     * prepare the client and read state first. updateView and the offline display clear it.
     */
    private OnOffCluster mOnOffCluster;
    private DevicePowerView mOnOffView;

    /**
     * Two "sign" rows pair a value with a unit sign, and two plain text lines hold labels.
     * summaryViewReset hides them all, and each summary method shows only the widgets it fills.
     */
    private LinearLayout mPrimary1Layout;
    private LinearLayout mPrimary2Layout;
    private TextView mSignPrimary1ValueTv;
    private TextView mSignPrimary1SignTv;
    private TextView mSignPrimary2ValueTv;
    private TextView mSignPrimary2SignTv;
    private TextView mNonSignPrimaryTv;
    private TextView mNonSignSecondaryTv;

    /**
     * Created lazily on the first plugin-based control tap and reused after that.
     */
    private SdkHelper mSdkHelper = null;

    public MatterInfoItemLayout(Context context) {
        this(context, null);
    }

    /**
     * The context must be an Activity, because the cast below throws ClassCastException for any
     * other context. The one-argument constructor comes here with null attributes.
     */
    public MatterInfoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mActivity = (Activity) mContext;
        init();
    }

    public void init() {
        // Inflating with this view as parent makes the layout's views its children, so every
        // findViewById below depends on this running first.
        LayoutInflater.from(mContext).inflate(R.layout.matter_info_item_layout, this);
        mSummaryContainerView = (RelativeLayout) findViewById(R.id.summary_view_layout);
        mDeviceItemRootView = (RelativeLayout) findViewById(R.id.device_item_root_view);
        mNameTv = (TextView) findViewById(R.id.device_name_tv);
        ScreenUtils2.setFontWeight(mNameTv, 600);

        mStatusTv = (TextView) findViewById(R.id.status_tv);
        mRoomTv = (TextView) findViewById(R.id.room_tv);
        mDeviceIv = (ImageView) findViewById(R.id.device_iv);
        mCheckBox = findViewById(com.vivo.vhome.matter.R.id.checkbox);

        mPrimary1Layout = findViewById(R.id.ll_primary1);
        mPrimary2Layout = findViewById(R.id.ll_primary2);

        mSignPrimary1ValueTv = findViewById(R.id.tv_sign_primary1_value);
        mSignPrimary1SignTv = findViewById(R.id.tv_sign_primary1);

        mSignPrimary2ValueTv = findViewById(R.id.tv_sign_primary2_value);
        mSignPrimary2SignTv = findViewById(R.id.tv_sign_primary2);

        mNonSignPrimaryTv = findViewById(R.id.tv_non_sign_primary);
        mNonSignSecondaryTv = findViewById(R.id.tv_non_sign_secondary);

        mOnOffView = findViewById(R.id.on_off_widget);

        // Every text view on the card goes through the same font-size fix, so all of them scale
        // alike.
        List<TextView> fontList = new ArrayList<>();
        fontList.add(mNameTv);
        fontList.add(mStatusTv);
        fontList.add(mRoomTv);
        fontList.add(mSignPrimary1ValueTv);
        fontList.add(mSignPrimary1SignTv);
        fontList.add(mSignPrimary2ValueTv);
        fontList.add(mSignPrimary2SignTv);
        fontList.add(mNonSignPrimaryTv);
        fontList.add(mNonSignSecondaryTv);

        FontSizeUtils.fixFontSize(mContext, fontList, 4);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the tap flips the checked flag, posts event 4104 for other bus
                // listeners and redraws the checkbox. It never opens control.
                if (mIsEditing) {
                    mInfo.setChecked(!mInfo.isChecked());
                    RxBus.getInstance().post(new NormalEvent(4104));
                    updateEditView();
                } else {
                    // Outside edit mode, control opens only over Wi-Fi or Ethernet. Otherwise a
                    // toast is shown and the tap ends there.
                    if (!NetworkUtils2.isWifiOrEthernetConnected()) {
                        ToastUtils.showToast(mActivity, R.string.network_error_tips);
                        return;
                    }
                    gotoControlActivity();
                }
            }
        });
        // The toggle makes the same network check. It starts its frame animation before the async
        // power request, whose outcome later redraws the toggle through updateMatterPowerOnUI.
        mOnOffView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils2.isWifiOrEthernetConnected()) {
                    ToastUtils.showToast(mContext, R.string.network_error_tips);
                    return;
                }
                mOnOffView.frameAnimStart();
                turnMatterPower();
            }
        });
    }

    /**
     * Does nothing before a device is bound. Devices flagged for plugin control load a plugin SDK
     * first, and all other devices go straight to the control activity.
     */
    private void gotoControlActivity() {
        if (mInfo == null) {
            return;
        }

        if (mInfo.controlUseRpk()) {
            // The helper is created once per view. setDeviceInfo runs on every click, so the
            // helper follows the device currently bound to this view.
            if (mSdkHelper == null) {
                mSdkHelper = new SdkHelper(mContext);
                mSdkHelper.init();
            }
            mSdkHelper.setDeviceInfo(mInfo);
            SdkHelper.LoadCallback loadSdkCallback = new SdkHelper.LoadCallback() {
                @Override
                public void onLoadSdkEnd(boolean isSuccess, PluginInfo pluginInfo) {
                    // post() moves the control start onto this view's UI thread whichever thread
                    // the callback uses. The activity check stops control from starting for a
                    // screen that is closing.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                                IOperationCallback callback = new IOperationCallback() {
                                    @Override
                                    public void onSccuess(int errCode, String extraInfo) {
                                        // After control starts successfully, the cloud timer
                                        // starts timing this device.
                                        CloudTimer.getInstance().startTiming(mInfo);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        VHomeLog.logVerbose(TAG, "[onLoadSdkEnd-onError] err:" + errMsg);
                                    }

                                    @Override
                                    public void onTimeout(int errCode, String errMsg) {
                                    }
                                };
                                IotController.getInstance().startControl(mInfo, pluginInfo, callback, "iot", false, 2);
                            }
                        }
                    });
                }

                @Override
                public void onLoadSdkFailed(int errCode) {
                }
            };
            mSdkHelper.startUpPluginSdk(loadSdkCallback, true);
        } else {
            // Non-plugin devices are handed to the shared helper with the activity and the bound
            // device.
            MatterUtils.gotoControlActivity(mActivity, mInfo);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.getInstance().unregister(this);
    }

    /**
     * Stores the mode, then redraws the checkbox and summary visibility at once.
     */
    public void updateEditMode(boolean editing) {
        mIsEditing = editing;
        updateEditView();
    }

    /**
     * Reads mInfo.isChecked in edit mode, so a device must be bound through updateView before
     * editing is switched on.
     */
    private void updateEditView() {
        if (mIsEditing) {
            mCheckBox.setVisibility(VISIBLE);
            mCheckBox.setChecked(mInfo.isChecked());
            mSummaryContainerView.setVisibility(GONE);
        } else {
            mCheckBox.setVisibility(GONE);
            mSummaryContainerView.setVisibility(VISIBLE);
        }
    }

    /**
     * The order matters. Clearing the cluster first keeps a reused card from toggling the previous
     * device. Parsing comes before the reset and redraw, and hiding every widget first stops the
     * previous device's summary from lingering.
     */
    public void updateView(DeviceInfo info) {
        this.mInfo = info;
        resetCluster();
        mVivoMatterInfo = MatterUtils.getMatterInfo(info.getExtraJson());
        summaryViewReset();

        updateSummaryView();

        mNameTv.setText(mInfo.getName());
        mRoomTv.setText(mInfo.getRoomName());

        DeviceIconLoader.loadDeviceLogo(mInfo, mDeviceIv);
        BackgroundThemeUtils.setLargeCardBackgroundColor(mDeviceItemRootView, mContext.getColor(R.color.family_device_item_select_color));
    }

    private void summaryViewReset() {
        mOnOffView.setVisibility(GONE);

        mPrimary1Layout.setVisibility(GONE);
        mPrimary2Layout.setVisibility(GONE);

        mSignPrimary1ValueTv.setVisibility(GONE);
        mSignPrimary1SignTv.setVisibility(GONE);
        mSignPrimary2ValueTv.setVisibility(GONE);
        mSignPrimary2SignTv.setVisibility(GONE);

        mNonSignPrimaryTv.setVisibility(GONE);
        mNonSignSecondaryTv.setVisibility(GONE);
    }

    /**
     * Status colour and drawables are reset on every redraw. A missing bind, missing extra info,
     * dt of 0 or missing snapshot shows "loading" and leaves the summary widgets hidden.
     */
    private void updateSummaryView() {
        mStatusTv.setTextColor(getResources().getColor(R.color.vhome_ir_card_item_summary_color, null));
        mStatusTv.setCompoundDrawables(null, null, null, null);
        if (mInfo == null || mVivoMatterInfo == null) {
            mStatusTv.setText(AppContextHolder.appContext.getString(R.string.device_status_loading));
            return;
        }
        if (mVivoMatterInfo.dt == 0) {
            MatterLog.w(TAG, mInfo.getName() + " deviceType is invalid");
            mStatusTv.setText(AppContextHolder.appContext.getString(R.string.device_status_loading));
            return;
        }
        // The snapshot is looked up by the device's own id together with its parent id, so a
        // bridge sub-device resolves to its own entry.
        MatterStatusManager.MatterStatusUI statusInfo = MatterStatusManager.getInstance().getStatusSnapshot(mInfo.getCpDeviceId(), mInfo.getParentDeviceId());
        if (statusInfo == null) {
            MatterLog.d(TAG, mInfo.getName() + " updateSummaryView statusInfo is null");
            mStatusTv.setText(AppContextHolder.appContext.getString(R.string.device_status_loading));
            return;
        }

        // state 0 means offline
        if (statusInfo.state == 0) {
            // Offline hides the summary again, shows the offline text, dims the card and drops the
            // cached cluster, so the next power tap reads the device afresh.
            summaryViewReset();
            showOnline(false);
            MatterLog.i(TAG, mInfo.getName() + " offline " + statusInfo.status);
            return;
        }
        mStatusTv.setText(statusInfo.status);
        // Restores full opacity, since an earlier offline redraw of this card may have dimmed it.
        updateViewAlpha(false);

        // Dispatch goes by summary class, then by device type. For example, a socket with a
        // PropStateSummary goes to updateOnOffSummary, while a bridge with an IntSummary shows its
        // count. Any other pairing is only logged and leaves the widgets hidden.
        if (statusInfo.summary instanceof PropStateSummary) {
            if (FeatureProfile.isLight(mVivoMatterInfo.dt) || FeatureProfile.isSocket(mVivoMatterInfo.dt)) {
                updateOnOffSummary(((PropStateSummary) statusInfo.summary).getValue());
            } else if (FeatureProfile.isWindowCovering(mVivoMatterInfo.dt)) {
                updateWindowCoverSummary(((PropStateSummary) statusInfo.summary).getValue());
            } else if (FeatureProfile.isTempHumiditySensor(mVivoMatterInfo.dt)) {
                updateTHSensorSummary(((PropStateSummary) statusInfo.summary).getValue());
            } else if (FeatureProfile.isContactSensor(mVivoMatterInfo.dt)) {
                updateContactSensorSummary(((PropStateSummary) statusInfo.summary).getValue());
            } else if (FeatureProfile.isOccupancySensor(mVivoMatterInfo.dt)) {
                updateOccupancySensorSummary(((PropStateSummary) statusInfo.summary).getValue());
            } else {
                MatterLog.i(TAG, mInfo.getName() + "not support device type " + mVivoMatterInfo.dt);
            }
            MatterLog.d(TAG, mInfo.getName() + ":" + statusInfo);
        } else if (statusInfo.summary instanceof IntSummary) {
            if (FeatureProfile.isBridge(mVivoMatterInfo.dt)) {
                updateGateWaySummary(((IntSummary) statusInfo.summary).getValue());
            } else {
                MatterLog.i(TAG, mInfo.getName() + "not support summary type " + statusInfo.summary);
            }
        } else if (statusInfo.summary != null) {
            MatterLog.i(TAG, mInfo.getName() + " not support summary class " + statusInfo.summary.getClass().getName());
        } else {
            MatterLog.d(TAG, mInfo.getName() + " summary is null:" + statusInfo);
        }
    }

    /**
     * Worked values: offline sets the texts, icon and summary to 0.8 and the whole card root to
     * 0.6. Online sets all of them to 1.
     */
    private void updateViewAlpha(boolean showOffline) {
        float alpha = showOffline ? 0.8f : 1f;
        mNameTv.setAlpha(alpha);
        mRoomTv.setAlpha(alpha);
        mStatusTv.setAlpha(alpha);
        mDeviceIv.setAlpha(alpha);

        if (mSummaryContainerView != null) {
            mSummaryContainerView.setAlpha(alpha);
        }
        mDeviceItemRootView.setAlpha(showOffline ? 0.6f : 1f);
    }

    /**
     * For use from request callbacks. The finishing check runs when the task executes on the UI
     * thread, not when it is queued.
     */
    private void showOnlineRunOnUI(boolean isOnline) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        showOnline(isOnline);
                    }
                }
            });
        }
    }

    /**
     * Going offline also clears the cached cluster, which is the same rule that updateSummaryView
     * relies on.
     */
    private void showOnline(boolean isOnline) {
        if (isOnline) {
            mStatusTv.setText(mActivity.getString(R.string.dev_online));
            updateViewAlpha(false);
        } else {
            mStatusTv.setText(mActivity.getString(R.string.dev_offline));
            updateViewAlpha(true);
            resetCluster();
        }
    }

    /**
     * Returns quietly, with only a log, if no device or extra info is bound. Without a cached
     * cluster it takes the prepare-and-read path. With one, it inverts the cached state directly.
     */
    private void turnMatterPower() {
        if (mVivoMatterInfo == null) {
            MatterLog.i(TAG, "turnMatterPower but matterExtraInfo is null");
            return;
        }
        if (mInfo == null) {
            MatterLog.i(TAG, "turnMatterPower but mInfo is null");
            return;
        }
        if (mOnOffCluster == null) {
            // The client is prepared with the device's fid. Once ready, the device is read and
            // then toggled. If it is unavailable, the device is cached and shown as offline with
            // the toggle off and a failure toast.
            ChipDeviceControllerManager.getInstance().initChipClient(VHomeApplication.getInstance(), mVivoMatterInfo.fid, new ChipClient.CertPreparedCallback() {
                @Override
                public void onPrepared() {
                    requestPowerStateThenAction(mVivoMatterInfo);
                }

                @Override
                public void onUnavailable(String err) {
                    MatterLog.w(TAG, "[turnMatterPower] initChipClient onUnavailable " + err);
                    int endPointId = MatterUtils.parseEndpointId(mVivoMatterInfo);
                    updateOnOffCache(endPointId, false, false, mInfo);
                    toastOnUI(AppContextHolder.appContext.getString(R.string.failed_to_execute));
                    updateMatterPowerOnUI(false);
                    showOnlineRunOnUI(false);
                }
            });
            return;
        }
        // currentOn is captured before the request so both callbacks know the prior state.
        // Example: cached on sends off. Success marks the cluster off, caches off and alive, and
        // shows online. Failure puts the toggle back to on.
        int endPointId = MatterUtils.parseEndpointId(mVivoMatterInfo);
        boolean currentOn = mOnOffCluster.isOn();
        ChipClient.turnOnOff(mActivity, !currentOn, mVivoMatterInfo.nid, mOnOffCluster.getEndpointId(), new MatterPowerTurnCallback() {
            @Override
            public void onSuccess() {
                // The cluster may have been cleared by a rebind or an offline redraw while the
                // request was in flight. In that case only a log is written, and neither the cache
                // nor the UI changes.
                if (mOnOffCluster == null) {
                    MatterLog.e(TAG, "[turnOnOff] mOnOffCluster is null");
                } else {
                    boolean newOnState = !currentOn;
                    mOnOffCluster.setOn(newOnState);
                    MatterLog.i(TAG, "turnMatterPower to " + newOnState);
                    updateOnOffCache(endPointId, newOnState, true, mInfo);
                    showOnlineRunOnUI(true);
                    updateMatterPowerOnUI(newOnState);
                }
            }

            // The cache and status text keep their previous values. The toggle view is restored
            // to its previous state and a failure toast is shown.
            @Override
            public void onError(String err) {
                MatterLog.w(TAG, "turnOnOff onError " + err);
                toastOnUI(AppContextHolder.appContext.getString(R.string.failed_to_execute));
                updateMatterPowerOnUI(currentOn);
            }
        });
    }

    /**
     * Reads one attribute at the device's endpoint and then writes its inverse. Every failure
     * branch marks the device offline in both the cache and the UI.
     */
    private void requestPowerStateThenAction(VivoMatterExtraInfo matterExtraInfo) {
        int endPointId = MatterUtils.parseEndpointId(matterExtraInfo);
        List<ChipAttributePath> list = new ArrayList<>();
        // OnOff cluster (6), OnOff attribute (0)
        list.add(ChipAttributePath.newInstance(ChipPathId.forId(endPointId), ChipPathId.forId(6L), ChipPathId.forId(0L)));
        MatterPathInterface.requestClusters(mContext, matterExtraInfo.nid, endPointId, list, new ClusterRequestCallback<List<MatterBaseCluster>>() {
            @Override
            public void onSuccess(List<MatterBaseCluster> response, long currentTimestamp) {
                // An empty read result is treated as an offline device: the toggle is off, the
                // status is offline and an offline toast is shown.
                if (CollectionUtils.isCollectionEmpty(response)) {
                    updateOnOffCache(endPointId, false, false, mInfo);
                    toastOnUI(mContext.getString(R.string.dev_offline));
                    updateMatterPowerOnUI(false);
                    showOnlineRunOnUI(false);
                } else {
                    MatterLog.i(TAG, "[requestPowerStateThenAction-requestClusters] onSuccess " + matterExtraInfo.nid + ": " + mInfo.getName());
                    // If the response holds several OnOff clusters, the last one wins and becomes
                    // the cached cluster.
                    for (MatterBaseCluster matterBaseCluster : response) {
                        if (matterBaseCluster instanceof OnOffCluster) {
                            mOnOffCluster = (OnOffCluster) matterBaseCluster;
                        }
                    }
                    if (mOnOffCluster == null) {
                        MatterLog.i(TAG, "[requestPowerStateThenAction-requestClusters] mOnOffCluster is null");
                        updateOnOffCache(endPointId, false, false, mInfo);
                        showOnlineRunOnUI(false);
                        updateMatterPowerOnUI(false);
                        toastOnUI(mContext.getString(R.string.dev_offline));
                    } else {
                        // The UI first shows the state just read, then handleOnOff writes the
                        // inverse. The local copy keeps the callbacks on this instance even if the
                        // field is cleared meanwhile.
                        boolean isOn = mOnOffCluster.isOn();
                        OnOffCluster onOffCluster = mOnOffCluster;
                        showOnlineRunOnUI(true);
                        updateMatterPowerOnUI(isOn);
                        onOffCluster.handleOnOff(currentTimestamp, !isOn, new AttributeCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean response) {
                                // The cache and toggle take the state the cluster reports after
                                // the write, not the requested value.
                                updateOnOffCache(endPointId, onOffCluster.isOn(), true, mInfo);
                                showOnlineRunOnUI(true);
                                updateMatterPowerOnUI(onOffCluster.isOn());
                            }

                            @Override
                            public void onError(Exception exception) {
                                // A failed write keeps the state that was read. The device still
                                // counts as alive because the read succeeded.
                                updateOnOffCache(endPointId, isOn, true, mInfo);
                                toastOnUI(AppContextHolder.appContext.getString(R.string.failed_to_execute));
                                showOnlineRunOnUI(true);
                                updateMatterPowerOnUI(isOn);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String error) {
                MatterLog.i(TAG, "[requestClusters] onError " + error);
                updateOnOffCache(endPointId, false, false, mInfo);
                toastOnUI(AppContextHolder.appContext.getString(R.string.failed_to_execute));
                updateMatterPowerOnUI(false);
                showOnlineRunOnUI(false);
            }
        });
    }

    /**
     * Bridge sub-devices go into their parent's sub-device cache, and standalone devices go into
     * the top-level cache. Both ids come from the currently bound device. Example: isOn true with
     * isAlive false stores an on summary with state 0 and the offline text.
     */
    private void updateOnOffCache(int endPointId, boolean isOn, boolean isAlive, DeviceInfo deviceInfo) {
        if (MatterUtils.isBridgeDevice(deviceInfo)) {
            MatterStatusManager.MatterStatusInfo.SubDeviceStatusInfo subDeviceStatusInfo = new MatterStatusManager.MatterStatusInfo.SubDeviceStatusInfo();
            subDeviceStatusInfo.summary = SummaryHelp.toOnOffSummary(isOn, endPointId);
            if (isAlive) {
                subDeviceStatusInfo.state = 1;
                subDeviceStatusInfo.status = AppContextHolder.appContext.getString(R.string.dev_online);
            } else {
                subDeviceStatusInfo.state = 0;
                subDeviceStatusInfo.status = AppContextHolder.appContext.getString(R.string.dev_offline);
            }
            subDeviceStatusInfo.cpDeviceId = mInfo.getCpDeviceId();
            MatterStatusManager.getInstance().updateSubDeviceCache(mInfo.getParentDeviceId(), mInfo.getCpDeviceId(), subDeviceStatusInfo);
        } else {
            MatterStatusManager.MatterStatusInfo currentStatus = new MatterStatusManager.MatterStatusInfo();
            currentStatus.summary = SummaryHelp.toOnOffSummary(isOn, endPointId);
            if (isAlive) {
                currentStatus.state = 1;
                currentStatus.status = AppContextHolder.appContext.getString(R.string.dev_online);
            } else {
                currentStatus.state = 0;
                currentStatus.status = AppContextHolder.appContext.getString(R.string.dev_offline);
            }
            currentStatus.cpDeviceId = mInfo.getCpDeviceId();
            MatterStatusManager.getInstance().cacheStatus(mInfo.getCpDeviceId(), currentStatus);
        }
    }

    /**
     * The activity check runs when the call is made. post() then shows the toast on the UI thread,
     * since callers are request callbacks.
     */
    private void toastOnUI(String toastMsg) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same guard and UI-thread hop as toastOnUI, applied to redrawing the power toggle.
     */
    private void updateMatterPowerOnUI(boolean isOn) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateMatterPower(isOn);
                }
            });
        }
    }

    /**
     * Makes the toggle visible even when the summary reset or an unsupported device type had
     * hidden it.
     */
    private void updateMatterPower(boolean isOn) {
        mOnOffView.setVisibility(VISIBLE);
        mOnOffView.updateView(isOn);
    }

    private void resetCluster() {
        mOnOffCluster = null;
    }

    @RxBus.Subscribe
    public void matterStatusEvent(MatterStatusEvent event) {
        if (event == null) {
            return;
        }
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            if (mInfo == null) {
                MatterLog.w(TAG, "info is null but receive " + MatterUtils.convertEvent(event.getEventType()));
                return;
            }
            if (event.getEventType() == 4228
                    && TextUtils.equals(mInfo.getCpDeviceId(), event.getEventKeyId())) {
                MatterLog.d(TAG, mInfo.getName() + " receive:" + MatterUtils.convertEvent(event.getEventType()));
                mActivity.runOnUiThread(() -> updateSummaryView());
            }
        }
    }

    /**
     * Example: 3 sub-devices shows "3" with the sub-device unit sign in the first row and the
     * sub-device label below it.
     */
    private void updateGateWaySummary(int subDeviceCount) {
        mPrimary1Layout.setVisibility(VISIBLE);
        mSignPrimary1ValueTv.setVisibility(VISIBLE);
        mSignPrimary1ValueTv.setText(String.valueOf(subDeviceCount));
        mSignPrimary1SignTv.setVisibility(VISIBLE);
        mSignPrimary1SignTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_sub_device_unit_sign));
        mNonSignSecondaryTv.setVisibility(VISIBLE);
        mNonSignSecondaryTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_summary_sub_device));
    }

    /**
     * Only the first entry counts, and it must carry the window-covering key prefix and format 0,
     * read as an int. Example: 100 or more shows all-opened, 0 shows all-closed, and 45 shows "45"
     * with a percent sign and the opened label.
     */
    private void updateWindowCoverSummary(List<PropertyState> propertyStateList) {
        if (CollectionUtils.isCollectionEmpty(propertyStateList)) {
            return;
        }
        PropertyState propertyState = propertyStateList.get(0);
        if (propertyState == null || TextUtils.isEmpty(propertyState.getKey())) {
            return;
        }
        if (!propertyState.getKey().startsWith("vivo_std_window_covering")) {
            return;
        }
        if (propertyState.getFormat() != 0) {
            return;
        }
        int value = (int) propertyState.getValue();
        if (value >= 100) {
            mPrimary1Layout.setVisibility(GONE);
            mNonSignSecondaryTv.setVisibility(GONE);
            mNonSignPrimaryTv.setVisibility(VISIBLE);
            mNonSignPrimaryTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_window_cover_all_opened));
        } else if (value == 0) {
            mPrimary1Layout.setVisibility(GONE);
            mNonSignSecondaryTv.setVisibility(GONE);
            mNonSignPrimaryTv.setVisibility(VISIBLE);
            mNonSignPrimaryTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_window_cover_all_closed));
        } else {
            mNonSignPrimaryTv.setVisibility(GONE);
            mPrimary1Layout.setVisibility(VISIBLE);
            mSignPrimary1ValueTv.setVisibility(VISIBLE);
            mSignPrimary1ValueTv.setText(String.valueOf(value));
            mSignPrimary1SignTv.setVisibility(VISIBLE);
            mSignPrimary1SignTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_percent_unit_sign));

            mNonSignSecondaryTv.setVisibility(VISIBLE);
            mNonSignSecondaryTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_window_cover_opened));
        }
    }

    /**
     * Walks every entry. Temperature must be format 2, read as a float for the first row, and
     * humidity must be format 0, read as an int for the second row. A matching key with another
     * format returns at once, so entries after it are not drawn.
     */
    private void updateTHSensorSummary(List<PropertyState> propertyStateList) {
        if (CollectionUtils.isCollectionEmpty(propertyStateList)) {
            return;
        }
        for (PropertyState propertyState : propertyStateList) {
            if (propertyState == null || TextUtils.isEmpty(propertyState.getKey())) {
                continue;
            }
            if (propertyState.getKey().startsWith("vivo_std_temperature")) {
                if (propertyState.getFormat() != 2) {
                    return;
                }
                float value = (float) propertyState.getValue();
                mPrimary1Layout.setVisibility(VISIBLE);
                mSignPrimary1ValueTv.setVisibility(VISIBLE);
                mSignPrimary1ValueTv.setText(String.valueOf(value));
                mSignPrimary1SignTv.setVisibility(VISIBLE);
                mSignPrimary1SignTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_temperature_unit_sign));
            } else if (propertyState.getKey().startsWith("vivo_std_humidity")) {
                if (propertyState.getFormat() != 0) {
                    return;
                }
                int value = (int) propertyState.getValue();
                mPrimary2Layout.setVisibility(VISIBLE);
                mSignPrimary2ValueTv.setVisibility(VISIBLE);
                mSignPrimary2ValueTv.setText(String.valueOf(value));
                mSignPrimary2SignTv.setVisibility(VISIBLE);
                mSignPrimary2SignTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_percent_unit_sign));
            }
        }
    }

    /**
     * Only the first entry counts: an on-off key in format 1, read as a String. "on" shows the
     * opened text, and any other value, null included, shows closed.
     */
    private void updateContactSensorSummary(List<PropertyState> propertyStateList) {
        if (CollectionUtils.isCollectionEmpty(propertyStateList)) {
            return;
        }
        PropertyState propertyState = propertyStateList.get(0);
        if (propertyState == null) {
            return;
        }
        if (TextUtils.isEmpty(propertyState.getKey())) {
            return;
        }
        if (!propertyState.getKey().startsWith("vivo_std_onoff")) {
            return;
        }
        if (propertyState.getFormat() != 1) {
            return;
        }
        String value = (String) propertyState.getValue();
        mNonSignPrimaryTv.setVisibility(VISIBLE);
        if ("on".equals(value)) {
            mNonSignPrimaryTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_matter_opened));
        } else {
            mNonSignPrimaryTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_matter_closed));
        }
    }

    /**
     * Same first-entry rule with a motion key in format 1. Only the string "true" shows the
     * detected text, and every other value shows not detected.
     */
    private void updateOccupancySensorSummary(List<PropertyState> propertyStateList) {
        if (CollectionUtils.isCollectionEmpty(propertyStateList)) {
            return;
        }
        PropertyState propertyState = propertyStateList.get(0);
        if (propertyState == null) {
            return;
        }
        if (TextUtils.isEmpty(propertyState.getKey())) {
            return;
        }
        if (!propertyState.getKey().startsWith("vivo_std_person_move")) {
            return;
        }
        if (propertyState.getFormat() != 1) {
            return;
        }
        String value = (String) propertyState.getValue();
        mNonSignPrimaryTv.setVisibility(VISIBLE);
        if ("true".equals(value)) {
            mNonSignPrimaryTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_detected_move_person));
        } else {
            mNonSignPrimaryTv.setText(mActivity.getString(com.vivo.vhome.matter.R.string.str_undetected_move_person));
        }
    }

    /**
     * Scans every entry with the power key prefix, and the first of those not in format 1 stops
     * the scan. Each match redraws the toggle, so the last valid entry decides it, and "on" means
     * on.
     */
    private void updateOnOffSummary(List<PropertyState> propertyStateList) {
        if (CollectionUtils.isCollectionEmpty(propertyStateList)) {
            return;
        }
        for (PropertyState propertyState : propertyStateList) {
            if (propertyState == null || TextUtils.isEmpty(propertyState.getKey())) {
                continue;
            }
            if (!propertyState.getKey().startsWith("vivo_std_power")) {
                continue;
            }
            if (propertyState.getFormat() != 1) {
                return;
            }
            mOnOffView.setVisibility(VISIBLE);
            String value = (String) propertyState.getValue();
            mOnOffView.updateView("on".equals(value));
        }
    }
}
