/*
 * Builds the "more" screen for one device, taking the node id and DeviceInfo from the launching
 * intent and finishing at once if the DeviceInfo is missing. For a non-bridge device it also takes
 * a connected-app list from the intent, keeps it in mConnectedAppList and shows its count; for a
 * bridge device the share and linked-service rows are hidden and that list is never built. The
 * firmware label is filled asynchronously by a cluster request whose callback re-posts to the UI
 * thread and checks the activity is still alive before touching views. After the share screen
 * returns, the device's fabric list is read again, filtered, turned into ConnectedApp entries that
 * replace mConnectedAppList, and the count label is refreshed.
 */
package com.vivo.vhome.matter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import chip.devicecontroller.ChipStructs;

import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.cluster.BasicInformationCluster;
import com.vivo.vhome.matter.cluster.BridgedDeviceBasicInformationCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.OperationalCredentialCluster;
import com.vivo.vhome.matter.listener.AttributeCallback;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;
import com.vivo.vhome.matter.quick.bean.ConnectedApp;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;
import java.util.List;

public class MatterMoreActivity extends BaseActivity {

    private static final String TAG = "MatterMoreActivity";

    /**
     * Read from the intent with -1 as the default when the extra is absent, and passed unchanged
     * to child screens and to every cluster request.
     */
    private Long mNodeId;
    private DeviceInfo mDeviceInfo;
    /**
     * Built only for non-bridge devices and null otherwise; every path that reads it
     * (showLinkServerItem, the linked-service click, onActivityResult) is reached only when
     * mIsBridgeDevice is false.
     */
    private List<ConnectedApp> mConnectedAppList;
    /**
     * Set once in onCreate from the DeviceInfo and never changed, so it fixes which rows, result
     * branches and firmware request path apply.
     */
    private boolean mIsBridgeDevice = false;

    private TextView mConnectedAppTv;

    private TextView mFireVersionTv;

    private ScrollView mScrollView;
    private LinearLayout mScrollContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_more);

        // A missing extra leaves the node id at -1, which later requests still receive.
        mNodeId = IntentUtils2.getLongExtraSafe(getIntent(), "nodeId", -1L);
        mDeviceInfo = (DeviceInfo) IntentUtils2.getSerializableExtraSafe(getIntent(), "device_item");

        // Leaving here skips all listener and data setup, so nothing below may assume it ran for a
        // finishing activity.
        if (mDeviceInfo == null) {
            MatterLog.w(TAG, "no deviceInfo,param is invalid");
            finish();
            return;
        }

        mIsBridgeDevice = MatterUtils.isBridgeDevice(mDeviceInfo);
        if(!mIsBridgeDevice) {
            // Only entries that really are ConnectedApp are kept and other parcelables are
            // dropped; a missing extra gives an empty list, so the count label still has a list to
            // size.
            ArrayList<Parcelable> connectedAppList = IntentUtils2.getParcelableArrayListExtraSafe(getIntent(),"connectedApp");
            mConnectedAppList = new ArrayList<>();
            if (connectedAppList != null) {
                for (Parcelable appParcelable : connectedAppList) {
                    if (appParcelable instanceof ConnectedApp) {
                        mConnectedAppList.add((ConnectedApp) appParcelable);
                    }
                }
            }

        }

        //设备信息
        RelativeLayout deviceInfoLayout = (RelativeLayout) findViewById(R.id.device_info_layout);
        deviceInfoLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatterMoreActivity.this, MatterDeviceInfoActivity.class);
                intent.putExtra("nodeId", mNodeId);
                intent.putExtra("device_item", mDeviceInfo);
                IntentUtils2.startActivitySafely(mContext, intent);
            }
        });

        //分享设备
        View shareLayout = findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 101 routes the return to the branch in onActivityResult that
                // re-reads the device's fabrics.
                IntentUtils2.gotoShareMatterDeviceForResult(MatterMoreActivity.this, mDeviceInfo, mNodeId, 101);
            }
        });

        //固件版本
        mFireVersionTv = (TextView) findViewById(R.id.firmware_value_tv);
        //关联服务
        mConnectedAppTv = (TextView) findViewById(R.id.linked_service_value_tv);
        View linkedServiceLayout = findViewById(R.id.linked_service_layout);
        linkedServiceLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatterMoreActivity.this, MatterConnectedAppActivity.class);
                intent.putExtra("nodeId", mNodeId);
                // The list is copied into a new ArrayList so the child screen gets its own
                // instance; request code 100 brings its edited list back.
                intent.putParcelableArrayListExtra("connectedApp", new ArrayList<>(mConnectedAppList));
                intent.putExtra("device_item", mDeviceInfo);
                IntentUtils2.startActivityForResultSafely(MatterMoreActivity.this, intent, 100);
            }
        });
        // Bridge devices lose both rows, which keeps the null mConnectedAppList from ever being
        // read.
        if(mIsBridgeDevice) {
            shareLayout.setVisibility(View.GONE);
            linkedServiceLayout.setVisibility(View.GONE);
        } else {
            showLinkServerItem();
        }

        // Blur setup runs before updateData so the scroll view fields are set before any async
        // result lands.
        setupBlurFeature();
        updateData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Bridge devices launch neither child screen for a result, so both branches are skipped
        // for them.
        if(mIsBridgeDevice) {
            return;
        }
        switch (requestCode) {
            // Only RESULT_OK replaces the list; a cancelled return keeps the previous list and
            // label.
            case 100: //从关联服务界面回传结果
                if (resultCode == RESULT_OK) {
                    ArrayList<Parcelable> connectedAppList = IntentUtils2.getParcelableArrayListExtraSafe(data,"connectedApp");
                    mConnectedAppList = new ArrayList<>();
                    if (connectedAppList != null) {
                        for (Parcelable appParcelable : connectedAppList) {
                            if (appParcelable instanceof ConnectedApp) {
                                mConnectedAppList.add((ConnectedApp) appParcelable);
                            }
                        }
                    }
                    MatterLog.d(TAG, "[onActivityResult] " + mConnectedAppList);
                    showLinkServerItem();
                }
                break;
            case 101: //从分享界面回传结果
                // The device is queried again whatever the result code, since sharing can change
                // its fabric list.
                fetchLinkServerData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the fabric read callback refresh the label without relying on the thread it runs on;
     * the lifecycle check avoids posting work to an activity that is going away.
     */
    private void showLinkServerItemOnUI() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLinkServerItem();
            }
        });
    }

    private void showLinkServerItem() {
        int appSize = mConnectedAppList.size();
        // resId is the quantity passed to getQuantityString, not a resource id: 2 when more than
        // one app, else 1, while the real count fills the format argument. Example: 0 apps gives
        // quantity 1 with "0", 3 apps gives quantity 2 with "3".
        int resId = appSize > 1 ? 2 : 1;
        String catString = mContext.getResources().getQuantityString(
                com.vivo.vhome.matter.R.plurals.str_linked_service_number, resId, appSize);
        mConnectedAppTv.setText(catString);
    }

    //查询关联服务的服务器
    private void fetchLinkServerData() {
        // Asks endpoint "0" of the node for cluster 62; only a result that is an
        // OperationalCredentialCluster is parsed, anything else is ignored.
        MatterPathInterface.requestCluster(getApplicationContext(), mNodeId, String.valueOf(0), 62L,
                new ClusterRequestCallback<MatterBaseCluster>() {
                    @Override
                    public void onSuccess(MatterBaseCluster cluster, long devicePointer) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                // 此处返回的cluster为空，放弃处理
                                if (cluster == null) {
                                    return;
                                }

                                if (cluster instanceof OperationalCredentialCluster) {
                                    OperationalCredentialCluster temp = (OperationalCredentialCluster) cluster;
                                    parseOperationalCredentialCluster(devicePointer, temp);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // Failures are only logged, so the label keeps its previous count.
                        MatterLog.i(TAG, "BasicInformationCluster failure " + error);
                    }
                });
    }

    /**
     * Uses the devicePointer delivered by requestCluster to read the fabric list; each kept fabric
     * becomes one ConnectedApp whose id is its fabric index.
     */
    private void parseOperationalCredentialCluster(long devicePointer, OperationalCredentialCluster temp) {
        temp.readFabricsWithFabricFilter(devicePointer, new AttributeCallback<List<ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct>>() {
            @Override
            public void onSuccess(List<ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct> fabricStruct) {
                // A fresh list is built, so an empty read also replaces the earlier list.
                List<ConnectedApp> appList = new ArrayList<>();
                // A null read empties the list and returns early.
                if (fabricStruct == null) {
                    mConnectedAppList = appList;
                    MatterLog.d(TAG, "[readFabrics] empty");
                    return;
                }
                for (ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct fabric : fabricStruct) {
                    if (fabric == null) {
                        continue;
                    }

                    // Fabrics carrying this vendor id are left out of the list and the count.
                    if (5164 == fabric.vendorID) {
                        continue;
                    }

                    ConnectedApp connectedApp = new ConnectedApp();
                    connectedApp.setId(String.valueOf(fabric.fabricIndex));
                    if (TextUtils.isEmpty(fabric.label)) {
                        // With no label the vendor id is shown in lower-case hex, for example
                        // vendor id 255 becomes "ff".
                        connectedApp.setAppName(Integer.toHexString(fabric.vendorID));
                    } else {
                        connectedApp.setAppName(fabric.label);
                    }
                    appList.add(connectedApp);
                }

                // The list is replaced on the callback's thread and the label update is handed to
                // showLinkServerItemOnUI.
                mConnectedAppList = appList;
                MatterLog.d(TAG, "[readFabrics] = " + appList);
                showLinkServerItemOnUI();
            }

            @Override
            public void onError(Exception error) {
                // Read failures leave mConnectedAppList and the label unchanged.
                MatterLog.w(TAG, "[readFabrics] error " + error.getMessage());
            }
        });
    }

    //更新设备固件信息
    private void updateData() {
        // A bridged device's firmware comes from its own endpoint, which is parsed from the
        // device's extra JSON; empty JSON or an unparsable info object leaves the firmware label
        // untouched.
        if(mIsBridgeDevice) {
            //子设备的固件版本通过桥接协议获取
            String bridgeExtraJson = mDeviceInfo.getExtraJson();
            if(TextUtils.isEmpty(bridgeExtraJson)) {
                return;
            }
            VivoMatterExtraInfo vivoMatterExtraInfo = MatterUtils.getMatterInfo(bridgeExtraJson);
            if(vivoMatterExtraInfo == null) {
                return;
            }
            // The endpoint parsed from the extra info is the one queried for cluster 57 on the
            // same node id.
            int endPointId = MatterUtils.parseEndpointId(vivoMatterExtraInfo);
            MatterPathInterface.requestCluster(getApplicationContext(), mNodeId, String.valueOf(endPointId), 57L,
                    new ClusterRequestCallback<MatterBaseCluster>() {
                        @Override
                        public void onSuccess(MatterBaseCluster cluster, long devicePointer) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    // The cast comes before the null check; casting null succeeds,
                                    // so a null result simply returns.
                                    BridgedDeviceBasicInformationCluster basicInformationCluster = (BridgedDeviceBasicInformationCluster) cluster;
                                    if (basicInformationCluster == null) {
                                        return;
                                    }
                                    MatterLog.d(TAG, "basicInformationCluster = " + basicInformationCluster);
                                    // SoftwareVersionString from the cluster is shown as the
                                    // firmware value.
                                    mFireVersionTv.setText(basicInformationCluster.SoftwareVersionString);
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            MatterLog.i(TAG, "BasicInformationCluster failure " + error);
                        }
                    });
        } else {
            // Non-bridge devices are queried on endpoint "0" for cluster 40, and the result is
            // cast to BasicInformationCluster.
            MatterPathInterface.requestCluster(getApplicationContext(), mNodeId, String.valueOf(0), 40L,
                    new ClusterRequestCallback<MatterBaseCluster>() {
                        @Override
                        public void onSuccess(MatterBaseCluster cluster, long devicePointer) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    BasicInformationCluster basicInformationCluster = (BasicInformationCluster) cluster;
                                    if (basicInformationCluster == null) {
                                        return;
                                    }
                                    MatterLog.d(TAG, "basicInformationCluster = " + basicInformationCluster);
                                    mFireVersionTv.setText(basicInformationCluster.SoftwareVersionString);
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            // On error the firmware label keeps whatever the layout gave it.
                            MatterLog.i(TAG, "BasicInformationCluster failure " + error);
                        }
                    });
        }

    }


    @Override
    protected void setupBlurFeature() {
        // The scroll view and content layout are assigned before super.setupBlurFeature() so the
        // overridden getters already return views if the base class reads them there.
        mScrollView = findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(this, mScrollView, true);
        mScrollContentLayout = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        // The same scroll view serves as both the blur calculation view and the observed view.
        return mScrollView;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        // Scroll type 3 is handed to BaseActivity unchanged.
        return 3;
    }

    @Override
    public View getExtendedView() {
        // The scroll content layout is reported as the extended view.
        return mScrollContentLayout;
    }
}
