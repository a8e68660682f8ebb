/*
 * Lets the user choose which device supplies the temperature reading and which supplies the
 * humidity reading. On creation it reads the account's user id and token, asks the server for the
 * environment types, and flattens them into one list for the adapter: a header entry for each
 * type, followed by that type's devices, with the server's current source device marked selected.
 * A tap reported by the adapter moves the selection within that type's group, rebuilds the list,
 * stores the new id and uploads both ids together. The two id fields and deviceList are the state
 * shared by loading, selecting and uploading.
 */
package com.vivo.vhome.ui;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.controller.DeviceController;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.ServerApi;
import com.vivo.vhome.server.response.BaseResponse;
import com.vivo.vhome.server.response.Environment;
import com.vivo.vhome.server.response.EnvironmentDevice;
import com.vivo.vhome.server.response.EnvironmentRes;
import com.vivo.vhome.ui.adapter.environment.EnvironmentDeviceAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.NetworkUtils;
import com.vivo.vhome.utils.StatusBarUtils;
import com.vivo.vhome.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentDeviceSetActivity extends BaseActivity implements EnvironmentDeviceAdapter.OnDeviceSelectListener {

    private static final String TAG = "EnvironmentDeviceSetActivity";

    private RecyclerView recyclerView;
    private EnvironmentDeviceAdapter deviceAdapter;

    private AccountManager infoManager = AccountManager.getInstance();
    private String userId = "";
    private String authToken = "";

    /**
     * Source device id for each type. It is first taken from the server response and then replaced
     * on each selection. Both ids go out on every upload, so changing one type resends the other's
     * id unchanged.
     */
    private long temperatureDeviceId;
    private long humidityDeviceId;

    /**
     * Backing list handed to the adapter. onDeviceSelected treats the adapter position as an index
     * into it, so entries here must stay in on-screen order.
     */
    private List<EnvironmentDevice> deviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment_device_set);
        initTitle();
        initRecyclerView();
        // The adapter is created before the request starts because the response is delivered into
        // it.
        initAccountAndLoad();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.environment_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new EnvironmentDeviceAdapter(this);
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnDeviceSelectListener(this);
    }

    /**
     * 获取登录信息
     */
    private void initAccountAndLoad() {
        userId = infoManager.getUserId();
        authToken = infoManager.getToken();
        requestEnvironments();
    }

    private void initTitle() {
        StatusBarUtils.initStatusBar(getWindow());
        mTitleView.setBackgroundColor(Color.WHITE);
        setTitleClickListener(new VivoTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The back arrow only closes the screen; nothing is uploaded here, since each
                // selection is uploaded when it is made.
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onCenterClick() {

            }
        });
        initTitleStyle();
        initLeftIcon();
    }

    private void initTitleStyle() {
        mTitleView.setTitleStyle(2);
    }

    /**
     * 设置左上方icon
     */
    private void initLeftIcon() {
        setLeftIconType(2);
    }

    private void requestEnvironments() {
        ServerApi.requestEnvironments(userId, authToken, new ServerApi.ResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object object) {
                // Any other code, a null body or an empty data list leaves the current list
                // unchanged and shows no message.
                if (resultCode == 200) {
                    if (object == null) {
                        return;
                    }
                    EnvironmentRes res = (EnvironmentRes) object;
                    List<Environment> list = res.getData();
                    if (list == null || list.size() < 1) {
                        return;
                    }
                    List<EnvironmentDevice> selectedList = new ArrayList<>();
                    for (Environment environment : list) {
                        if (environment == null || TextUtils.isEmpty(environment.getName())) {
                            continue;
                        }
                        long deviceId = environment.getSourceDeviceId();
                        // Only these two names update the stored ids; a type with any other name
                        // still gets its header and devices but is never uploaded.
                        if (environment.getName().equals("temperature")) {
                            temperatureDeviceId = deviceId;
                        } else if (environment.getName().equals("humidity")) {
                            humidityDeviceId = deviceId;
                        }
                        List<EnvironmentDevice> environmentDevices = environment.getDevices();
                        //添加一个类型名称
                        EnvironmentDevice envierontment = new EnvironmentDevice();
                        envierontment.setEnvironmentName(environment.getName());
                        envierontment.setShowLevel(1);
                        selectedList.add(envierontment);
                        if (environmentDevices == null) {
                            continue;
                        }

                        for (EnvironmentDevice device : environmentDevices) {
                            if (device == null || TextUtils.isEmpty(environment.getName())) {
                                continue;
                            }
                            // Show level 2 marks a device row. The type name is copied onto it so
                            // that a later tap can find the group it belongs to.
                            device.setShowLevel(2);
                            device.setEnvironmentName(environment.getName());
                            // For example, a temperature type with source id 7 and devices 5 and 7
                            // yields a header, device 5 unselected, then device 7 selected.
                            if (deviceId == device.getDeviceId()) {
                                device.setSelected(true);
                            } else {
                                device.setSelected(false);
                            }
                            //获取设备是在线还是离线
                            DeviceInfo dev = DbUtils.loadDeviceList(userId, String.valueOf(device.getDeviceId()));
                            // Without a local record for this id, the status sent by the server is
                            // kept.
                            if (dev != null) {
                                device.setStatus(DeviceController.getInstance().getDeviceStatus(dev).status);
                            }
                            selectedList.add(device);
                        }
                    }
                    updateDeviceList(selectedList);
                }
            }
        });
    }

    /**
     * The list contents are replaced and the adapter is updated on the UI thread, since the caller
     * may be a network callback.
     */
    private void updateDeviceList(List<EnvironmentDevice> environmentDevices) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The argument is copied in after clearing, so it must be a separate list; passing
                // deviceList itself would leave it empty.
                deviceList.clear();
                deviceList.addAll(environmentDevices);
                if (deviceAdapter != null) {
                    deviceAdapter.setDeviceList(deviceList);
                }
            }
        });
    }

    /**
     * Selection is exclusive within one type: every entry carrying the tapped entry's type name is
     * cleared except the one at position, and other groups keep their marks. For example, tapping
     * index 3 in a humidity group spanning indexes 2 to 4 selects 3 and clears 2 and 4. Entries
     * without a type name are dropped from the rebuilt list.
     */
    @Override
    public void onDeviceSelected(EnvironmentDevice device, int position) {
        String environmentName = device.getEnvironmentName();
        if (TextUtils.isEmpty(environmentName)) {
            return;
        }
        List<EnvironmentDevice> selectedList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            EnvironmentDevice environmentDevice = deviceList.get(i);
            if (TextUtils.isEmpty(environmentDevice.getEnvironmentName())) {
                continue;
            }
            if (environmentDevice.getEnvironmentName().equals(device.getEnvironmentName())) {
                if (position == i) {
                    environmentDevice.setSelected(true);
                } else {
                    environmentDevice.setSelected(false);
                }
            }

            selectedList.add(environmentDevice);
        }
        // The list and stored id change before the network check, so when offline the screen shows
        // the new choice even though nothing is uploaded.
        updateDeviceList(selectedList);
        if (device.getEnvironmentName().equals("temperature")) {
            temperatureDeviceId = device.getDeviceId();
        } else if (device.getEnvironmentName().equals("humidity")) {
            humidityDeviceId = device.getDeviceId();
        }
        if (NetworkUtils.isNetworkConnected()) {
            uploadEnvironmentSetting();
            DataReportHelper.reportEnvironmentDeviceSet(device);
        } else {
            ToastUtils2.showToast(this, R.string.network_error_tips);
        }
    }

    private void uploadEnvironmentSetting() {
        ServerApi.uploadEnvironmentSetting(userId, authToken, temperatureDeviceId, humidityDeviceId, new ServerApi.ResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object object) {
                // A null body returns before the code is checked, so that failure is neither
                // logged nor shown.
                if (object == null) {
                    return;
                }
                BaseResponse res = (BaseResponse) object;
                if (res == null) {
                    return;
                }
                if (resultCode == 200) {
                    LogUtils2.debug(TAG, "upLoadEnvironmentSetting sucess");
                } else {
                    LogUtils2.debug(TAG, "upLoadEnvironmentSetting failure code:" + resultCode);
                    // On failure the server's message is shown; the choice already made on screen
                    // is not rolled back.
                    ToastUtils2.showToast(EnvironmentDeviceSetActivity.this, res.getMsg());
                }
            }
        });
    }
}
