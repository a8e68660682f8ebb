package com.vivo.vhome.debug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.bridge.IotInterfaces;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public  class TestSimulator extends Activity {
    /**
     * Static and replaced in every onCreate, so callbacks from any instance post to the Handler of
     * the most recently created screen.
     */
    private static Handler mHandler ;
    private TextView hostShow;
    /**
     * Read once in onCreate from the "SdkVendorInfo" parcelable extra; optStartConfig copies its
     * ID and name into the payload.
     */
    private SdkVendorInfo vendorInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the main thread in onCreate, so handleMessage runs there and may touch
        // hostShow. Only msg.obj is used; the what value 1 sent by callers is ignored.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hostShow.append(msg.obj.toString());
                hostShow.append("\n");
            }
        };
        // hostShow is assigned only after the Handler exists; handleMessage reads it when a
        // message arrives, which in this class only follows a button click.
        vendorInfo = (SdkVendorInfo) IntentUtils2.getParcelableExtraSafe(getIntent(), "SdkVendorInfo");

        setContentView(R.layout.test_simulator);
        hostShow = findViewById(R.id.host_show);

    }



    public SdkVendorInfo getVendorInfo() {
        return vendorInfo;
    }

    /**
     * Explicit intent to AuthCodeSimulator.
     */
    public void getAuthCode(View view) {
        Intent intent = new Intent(this, AuthCodeSimulator.class);
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    /**
     * The deviceId is URL-encoded as UTF-8, so each colon becomes %3A; for example "F9:A2" becomes
     * "F9%3AA2". If encoding throws, the method returns without launching.
     */
    public void dataReportPage(View view) {
        try {
            Intent intent = new Intent();
            Uri uri = null;
            try {
                uri = Uri.parse("hap://app/com.medica.quickapp/dataReport?category=pillow&deviceSeries=HP100-1&deviceId=" + URLEncoder.encode("F9:A2:8B:C8:4F:D9", "UTF-8") + "&type=0");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            intent.setData(uri);
            intent.putExtra("rpkVersionCode", 1);
            // Limited to this app's package and started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is added. The outer catch absorbs launch failures such as
            // ActivityNotFoundException.
            intent.setPackage(VHomeApplication.getInstance().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VHomeApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"action":"operation","data":"..."}, where data is the operation serialized as a
     * string rather than a nested object, so the receiver must parse it twice.
     */
    public void optStartScan(View view) {
        getVendorInfo();
        JSONObject msg = new JSONObject();
        try {
            JSONObject operation = new JSONObject();
            operation.put("cmd", "scanDevice");
            JSONObject cmdData = new JSONObject();
            // cmdData is attached before it is filled; JSONObject.put keeps the reference, so the
            // keys added afterwards still appear in the output.
            operation.put("cmdData", cmdData);
            cmdData.put("configType", 2);
            cmdData.put("deviceName", "test-name");
            cmdData.put("deviceCategory", "test-deviceCategory");

            msg.put("action", "operation");
            msg.put("data", operation.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = msg.toString();
        // Success and error report the code and returned string; timeout reports only its label.
        // Each outcome goes to the debug log and to mHandler, which shows it on the main thread.
        IOperationCallback callback = new IOperationCallback() {
            @Override
            public void onSccuess(int code, String str) {
                String msgStr = "operation" + " onSccuess " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onError(int code, String str) {
                String msgStr = "operation" + " onError " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onTimeout(int code, String str) {
                String msgStr = "operation" + " onTimeout";
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }
        };
        // Sends the payload to the package returned by HostSimulator.getRpkPackage2() and returns;
        // results arrive later through the callback.
        IotInterfaces.invoke(str, HostSimulator.getRpkPackage2(), callback);
    }

    /**
     * Uses the same envelope as optStartScan, but cmdData carries connectData with placeholder
     * Wi-Fi values and configType 2, plus deviceInfo. A JSONException stops the building, and str
     * is whatever msg held at that point.
     */
    public void optStartConfig(View view) {
        SdkVendorInfo vendorInfo = getVendorInfo();
        JSONObject msg = new JSONObject();
        try {
            JSONObject operation = new JSONObject();
            operation.put("cmd", "startConfig");
            JSONObject cmdData = new JSONObject();
            operation.put("cmdData", cmdData);

            JSONObject connectData = new JSONObject();
            connectData.put("deviceSsid", "deviceSsid-value");
            connectData.put("ssid", "ssid-value");
            connectData.put("wifiPassword", "wifiPassword-value");
            connectData.put("secretType", "secretType-value");
            connectData.put("configType", 2);
            cmdData.put("connectData", connectData);

            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("deviceName", "LS Band 5");
            deviceInfo.put("deviceUuid", "aabbcc112233");
            deviceInfo.put("address", "E2:B7:09:CA:94:7D");
            deviceInfo.put("deviceSeries", "test-deviceSeries");
            deviceInfo.put("deviceCategory", "test-deviceCategory");
            deviceInfo.put("type", 33);
            deviceInfo.put("configType", 2);

            // vendorInfo nests the target rpk package with the vendor ID and name taken from the
            // launching intent's SdkVendorInfo.
            JSONObject deviceVendorInfo = new JSONObject();
            deviceVendorInfo.put("rpkPackageName", HostSimulator.getRpkPackage2());
            deviceVendorInfo.put("vendorID", vendorInfo.getVendorID());
            deviceVendorInfo.put("vendorName", vendorInfo.getVendorName());
            deviceInfo.put("vendorInfo", deviceVendorInfo);
            cmdData.put("deviceInfo", deviceInfo);

            msg.put("action", "operation");
            msg.put("data", operation.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = msg.toString();
        IOperationCallback callback = new IOperationCallback() {
            @Override
            public void onSccuess(int code, String str) {
                String msgStr = "operation" + " onSccuess " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onError(int code, String str) {
                String msgStr = "operation" + " onError " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onTimeout(int code, String str) {
                String msgStr = "operation" + " onTimeout";
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }
        };
        IotInterfaces.invoke(str, HostSimulator.getRpkPackage2(), callback);
    }

    /**
     * The payload is an empty JSON object, "{}"; the operation name appears only in the callback
     * log labels.
     */
    public void connectLifeSense(View view) {
        getVendorInfo();
        JSONObject msg = new JSONObject();
        String str = msg.toString();
        IOperationCallback callback = new IOperationCallback() {
            @Override
            public void onSccuess(int code, String str) {
                String msgStr = "RingDeviceHandler.connectDevice" + " onSccuess " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onError(int code, String str) {
                String msgStr = "RingDeviceHandler.connectDevice" + " onError " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onTimeout(int code, String str) {
                String msgStr = "RingDeviceHandler.connectDevice" + " onTimeout";
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }
        };
        IotInterfaces.invoke(str, HostSimulator.getRpkPackage2(), callback);
    }

    /**
     * Sends "{}" just like connectLifeSense; only the log labels differ.
     */
    public void disConnectLifeSense(View view) {
        getVendorInfo();
        JSONObject msg = new JSONObject();
        String str = msg.toString();
        IOperationCallback callback = new IOperationCallback() {
            @Override
            public void onSccuess(int code, String str) {
                String msgStr = "RingDeviceHandler.disConnectDevice" + " onSccuess " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onError(int code, String str) {
                String msgStr = "RingDeviceHandler.disConnectDevice" + " onError " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onTimeout(int code, String str) {
                String msgStr = "RingDeviceHandler.disConnectDevice" + " onTimeout";
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }
        };
        IotInterfaces.invoke(str, HostSimulator.getRpkPackage2(), callback);
    }

    /**
     * Sends "{}" as well; results are labelled as the device data query.
     */
    public void getLifeSense(View view) {
        getVendorInfo();
        JSONObject msg = new JSONObject();
        String str = msg.toString();
        IOperationCallback callback = new IOperationCallback() {
            @Override
            public void onSccuess(int code, String str) {
                String msgStr = "RingDeviceHandler.queryDeviceData" + " onSccuess " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onError(int code, String str) {
                String msgStr = "RingDeviceHandler.queryDeviceData" + " onError " + code + ", s = " + str;
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }

            @Override
            public void onTimeout(int code, String str) {
                String msgStr = "RingDeviceHandler.queryDeviceData" + " onTimeout";
                VHomeLog.logDebug("HostSimulator", msgStr);
                mHandler.sendMessage(mHandler.obtainMessage(1, msgStr));
            }
        };
        IotInterfaces.invoke(str, HostSimulator.getRpkPackage2(), callback);
    }

    public void testIot(View view) {
        getVendorInfo();

    }



}
