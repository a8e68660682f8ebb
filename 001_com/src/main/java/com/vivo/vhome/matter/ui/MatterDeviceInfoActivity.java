/*
 * Shows the vendor, product name and an identifier for one Matter device. onCreate takes a node id
 * and a serialized DeviceInfo from the intent, and finishes at once unless the device carries
 * parseable Matter extra info. updateView then asks MatterPathInterface for a basic information
 * cluster: for a bridged device the Bridged Device Basic Information cluster (0x39) on the
 * device's own endpoint, otherwise the Basic Information cluster (0x28) on endpoint 0. Results
 * arrive off the UI thread and are posted back before the text views are filled.
 */
package com.vivo.vhome.matter.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.cluster.BasicInformationCluster;
import com.vivo.vhome.matter.cluster.BridgedDeviceBasicInformationCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.IntentUtils2;

public class MatterDeviceInfoActivity extends BaseActivity {
    private static final String TAG = "MatterDeviceInfoActivity";
    /**
     * Boxed Long, passed to every cluster request; it is -1 when the intent has no nodeId.
     */
    private Long mNodeId;

    private TextView mTvVendorName;
    private TextView mTvProductInfo;
    private TextView mTvDeviceId;
    private TextView mTvDeviceIdLabel;
    private ScrollView mScrollView;
    private RelativeLayout mScrollContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_device_info);
        mNodeId = IntentUtils2.getLongExtraSafe(getIntent(), "nodeId", -1L);
        DeviceInfo deviceInfo = (DeviceInfo) IntentUtils2.getSerializableExtraSafe(getIntent(), "device_item");
        // Three checks in order: a missing DeviceInfo, an empty extra JSON string, or extra info
        // that MatterUtils cannot turn into a VivoMatterExtraInfo each finish the activity before
        // any view is touched.
        if (deviceInfo == null) {
            MatterLog.w(TAG, "no deviceInfo,param is invalid");
            finish();
            return;
        }
        String ext = deviceInfo.getExtraJson();
        if (TextUtils.isEmpty(ext)) {
            MatterLog.w(TAG, "no ext,param is invalid");
            finish();
            return;
        }
        VivoMatterExtraInfo extraInfo = MatterUtils.getMatterInfo(deviceInfo.getExtraJson());
        if (extraInfo == null) {
            MatterLog.w(TAG, "not matter device,param is invalid");
            finish();
            return;
        }
        ImageView ivProduct = findViewById(R.id.product_iv);
        mTvProductInfo = findViewById(R.id.product_tv);
        mTvVendorName = findViewById(R.id.vendor_name_tv);
        mTvDeviceId = findViewById(R.id.device_mac_tv);
        mTvDeviceIdLabel = findViewById(R.id.device_id_label_tv);
        // The views are bound before updateView runs, since its callbacks write into these fields.
        setupBlurFeature();
        DeviceIconLoader.loadDeviceLogo(deviceInfo, ivProduct);
        updateView(extraInfo);
    }


    private void updateView(VivoMatterExtraInfo matterInfo) {
        // A bridged device sits behind a bridge node, so its details are read from the endpoint
        // stored in its extra info rather than from the node's root endpoint.
        if (MatterUtils.isBridgeDevice(matterInfo)) {
            int deviceEndpointId = MatterUtils.parseEndpointId(matterInfo);
            MatterPathInterface.requestCluster(getApplicationContext(), mNodeId, String.valueOf(deviceEndpointId), 0x39L, new ClusterRequestCallback<MatterBaseCluster>() {
                @Override
                public void onSuccess(MatterBaseCluster o, long endpointId) {
                    // The cluster callback is not guaranteed to run on the main thread, so view
                    // updates are posted with runOnUiThread.
                    MatterDeviceInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The answer can arrive after the user has left the screen; writing to
                            // views of a finishing or destroyed activity is skipped.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            BridgedDeviceBasicInformationCluster basicInfoCluster = (BridgedDeviceBasicInformationCluster) o;
                            MatterLog.d(TAG, "basicInformationCluster = " + basicInfoCluster);
                            mTvVendorName.setText(basicInfoCluster.VendorName);
                            // For bridged devices the serial number is shown as the identifier;
                            // when it is empty, both the value and its label are hidden instead of
                            // showing a blank row.
                            String uniqueId = basicInfoCluster.SerialNumber;
                            if (TextUtils.isEmpty(uniqueId)) {
                                mTvDeviceId.setVisibility(View.GONE);
                                mTvDeviceIdLabel.setVisibility(View.GONE);
                            } else {
                                mTvDeviceId.setText(uniqueId);
                            }
                            mTvProductInfo.setText(basicInfoCluster.ProductName);
                        }
                    });

                }

                @Override
                public void onError(String path) {
                    MatterLog.i(TAG, "BasicInformationCluster failure " + path);
                }
            });
        } else {
            // Non-bridged devices expose Basic Information on endpoint 0, so the endpoint is fixed
            // rather than parsed from the extra info.
            MatterPathInterface.requestCluster(getApplicationContext(), mNodeId, String.valueOf(0), 0x28L, new ClusterRequestCallback<MatterBaseCluster>() {
                @Override
                public void onSuccess(MatterBaseCluster o, long endpointId) {
                    MatterDeviceInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            BasicInformationCluster basicInfoCluster = (BasicInformationCluster) o;
                            mTvVendorName.setText(basicInfoCluster.VendorName);
                            // Here UniqueID fills the same identifier row, with the same
                            // hide-when-empty rule as the bridged path.
                            String uniqueId = basicInfoCluster.UniqueID;
                            if (TextUtils.isEmpty(uniqueId)) {
                                mTvDeviceId.setVisibility(View.GONE);
                                mTvDeviceIdLabel.setVisibility(View.GONE);
                            } else {
                                mTvDeviceId.setText(uniqueId);
                            }
                            mTvProductInfo.setText(basicInfoCluster.ProductName);
                        }
                    });
                }

                @Override
                public void onError(String path) {

                }
            });
        }

    }

    /**
     * The views are looked up before super.setupBlurFeature() so the getters below already return
     * them if the base class queries them during that call.
     */
    @Override
    protected void setupBlurFeature() {
        mScrollView = findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(this, mScrollView, true);
        mScrollContentLayout = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    /**
     * The scroll view serves as both blur source and observed view, and the inner content layout
     * is the extended view.
     */
    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mScrollContentLayout;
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
