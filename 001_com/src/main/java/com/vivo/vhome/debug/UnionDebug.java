/*
 * Reads a hand-written XML file from the iot_debug folder on external storage into a
 * DebugPluginInfo and a matching DeviceInfo, keeps both in static fields, and uses them to drive
 * plugin control pages, network configuration, quick-app installs, deeplinks and raw IoT interface
 * calls. onCreate parses the file, publishes the two objects, runs the one action chosen by the
 * "iot_debug" intent extra and then finishes. The static helpers read the same shared state later
 * from anywhere in the process. The state lasts until finishDebug clears it or the process ends,
 * and every enabled or debug-mode query only checks that a config is loaded.
 */
package com.vivo.vhome.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.hybrid.HybridDriver;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.bridge.IotInterfaces;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.PluginParser;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.utils.FeatureSupportEnum;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class UnionDebug extends Activity implements View.OnClickListener {
    /**
     * Evaluated once when the class loads, so DEBUG_DIR is fixed for the life of the process;
     * DEBUG_DIR ends in a slash so file names can be appended directly, as with iot-debug-load.xml
     * below.
     */
    private static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().getPath();
    public static final String DEBUG_DIR = STORAGE_ROOT + "/iot_debug/";
    static final String TAG = "UnionDebug";
    Button loadButton;
    TextView loadResultView;
    /**
     * Static so the parsed config outlives this short-lived activity and can be read by the static
     * helpers; it is assigned only by onCreate after a successful parse and by finishDebug.
     */
    private static DebugPluginInfo debugConfig = null;
    /**
     * Built from the config by fillDeviceInfo during the same load; the click handlers change its
     * feature code in place, so the change is seen by every later getDeviceInfo caller.
     */
    private static DeviceInfo deviceInfo = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_union);
        loadButton = findViewById(R.id.union_load);
        loadButton.setOnClickListener(this);
        findViewById(R.id.union_debug_start_control).setOnClickListener(this);
        findViewById(R.id.union_deeplink_jump).setOnClickListener(this);
        findViewById(R.id.union_deeplink_jump2).setOnClickListener(this);
        findViewById(R.id.union_debug_iot).setOnClickListener(this);
        findViewById(R.id.union_debug_start_control_act).setOnClickListener(this);
        findViewById(R.id.union_debug_start_config_act).setOnClickListener(this);

        loadResultView = findViewById(R.id.union_dubug_load_result);

        // Declared outside the try so the finally block can close the stream whether parsing
        // succeeds or throws.
        FileInputStream fis = null;
        try {
            //获取XmlPullParser的实例
            XmlPullParser parser = Xml.newPullParser();
            //获取xml文件的输入流
            fis = new FileInputStream(new File(DEBUG_DIR + "iot-debug-load.xml"));
            //设置输入流,并指明字符编码
            parser.setInput(fis,"utf-8");

            // The loop visits every pull event but acts only on start tags; for a recognised tag
            // parseElement itself advances onto the tag's text, so such a tag consumes one extra
            // event.
            int eventType = parser.getEventType();
            DebugPluginInfo debugInfo = new DebugPluginInfo();

            while(eventType != XmlPullParser.END_DOCUMENT) {
                if ( eventType == XmlPullParser.START_TAG){
                    this.parseElement(parser, debugInfo);
                }
                eventType = parser.next();
            }
            // Any exception from opening, parsing or preparePlugin jumps to the catch before
            // debugConfig and deviceInfo are replaced, so a failed load leaves whatever an earlier
            // load published, or null on the first run.
            debugInfo.preparePlugin();
            debugConfig = debugInfo;
            fillDeviceInfo(debugInfo);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("解析XML配置文件错误");
        } finally {
            IoUtils.closeQuietly(fis);
        }

        // The extra picks one automatic action: 2 opens the control page, 1 opens the network
        // configuration page, 3 installs the quick app at the config's install path, and 0 or any
        // other value does nothing; in every case the activity finishes at the end of onCreate.
        switch (getIntent().getIntExtra("iot_debug", 0)) {
            case 2:
                // With no loaded config this branch does nothing and the activity simply finishes.
                DebugPluginInfo pluginDebugInfo = getDebugConfig();
                if (pluginDebugInfo == null) {
                    break;
                }
                // The PluginInfo is copied field by field from the SdkPluginInfo held by the
                // config: the verify key becomes the sign digest and the integer version code is
                // turned into a string, so 12 becomes "12".
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.setRpkPackageName(pluginDebugInfo.getRpkPackageName());
                pluginInfo.setSignDigest(pluginDebugInfo.getPluginInfo().getmVerifyKey());
                pluginInfo.setSignature(pluginDebugInfo.getPluginInfo().getSignature());
                pluginInfo.setVersionCode(String.valueOf(pluginDebugInfo.getPluginInfo().getVersionCode()));
                pluginInfo.setSdkPackageName(pluginDebugInfo.getPluginInfo().getPkgName());

                DeviceInfo device = getDeviceInfo();
                // A null callback is passed, so the outcome of starting the control page is not
                // observed here; the toast is shown without waiting for it.
                IotController.getInstance().startControl(device, pluginInfo, null, "iot");
                ToastUtils.show("即将进入控制页");
                break;
            case 1:
                DeviceInfo device1 = getDeviceInfo();
                // Started from the application context, which stays valid after this activity
                // finishes.
                IntentUtils2.gotoWifiConnection(VHomeApplication.getInstance(), device1, 1, "", false);
                ToastUtils.show("即将进入配网页");
                break;
            case 3:
                if (debugConfig != null) {
                    HybridDriver.getInstance().localInstall(debugConfig.getInstallPath());
                }
                break;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both button paths build the same PluginInfo from the config; they differ only in the
            // connect-page feature (RPK here, plugin in the configuration path) and in calling
            // startControl versus startConfig.
            case R.id.union_debug_start_control_act:
                //准备device
                DebugPluginInfo pluginDebugInfo = getDebugConfig();
                DeviceInfo device = getDeviceInfo();
                ArrayList<FeatureSupportEnum> featureSupportEnums = new ArrayList<>();
                featureSupportEnums.add(FeatureSupportEnum.PLUGIN_SUPPORT);
                featureSupportEnums.add(FeatureSupportEnum.CLOUD_SUPPORT);
                featureSupportEnums.add(FeatureSupportEnum.CONNECT_PAGE_USE_RPK);
                featureSupportEnums.add(FeatureSupportEnum.CONTRL_PAGE_USE_PLUGIN);
                // The feature code is written into the shared static deviceInfo, replacing the
                // value loaded from the featureSupport tag for every later caller of
                // getDeviceInfo.
                device.setFeatureSupport(FeatureSupportEnum.buildFeatureCode(featureSupportEnums));

                //准备plugin
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.setRpkPackageName(pluginDebugInfo.getRpkPackageName());
                pluginInfo.setSignDigest(pluginDebugInfo.getPluginInfo().getmVerifyKey());
                pluginInfo.setSignature(pluginDebugInfo.getPluginInfo().getSignature());
                pluginInfo.setVersionCode(String.valueOf(pluginDebugInfo.getPluginInfo().getVersionCode()));
                pluginInfo.setSdkPackageName(pluginDebugInfo.getPluginInfo().getPkgName());

                // Only errors are logged; success and timeout are ignored.
                IOperationCallback callback1 = new IOperationCallback() {
                    @Override
                    public void onSccuess(int action, String data) {
                    }

                    @Override
                    public void onError(int action, String data) {
                        VHomeLog.logInfo(TAG, "[onClick-onError] startControllPage err:" + data);
                    }

                    @Override
                    public void onTimeout(int action, String data) {
                    }
                };
                IotController.getInstance().startControl(device, pluginInfo, callback1, "iot");
                break;
            case R.id.union_debug_start_config_act:
                //准备device
                DebugPluginInfo pluginDebugInfo1 = getDebugConfig();
                DeviceInfo device1 = getDeviceInfo();

                ArrayList<FeatureSupportEnum> featureSupportEnums1 = new ArrayList<>();
                featureSupportEnums1.add(FeatureSupportEnum.PLUGIN_SUPPORT);
                featureSupportEnums1.add(FeatureSupportEnum.CLOUD_SUPPORT);
                featureSupportEnums1.add(FeatureSupportEnum.CONNECT_PAGE_USE_PLUGIN);
                featureSupportEnums1.add(FeatureSupportEnum.CONTRL_PAGE_USE_PLUGIN);
                // Same in-place replacement of the shared device's feature code as in the control
                // path, but with the connect page served by the plugin.
                device1.setFeatureSupport(com.vivo.vhome.utils.FeatureSupportEnum.buildFeatureCode(featureSupportEnums1));

                //准备plugin
                PluginInfo pluginInfo1 = new PluginInfo();
                pluginInfo1.setRpkPackageName(pluginDebugInfo1.getRpkPackageName());
                pluginInfo1.setSignDigest(pluginDebugInfo1.getPluginInfo().getmVerifyKey());
                pluginInfo1.setSignature(pluginDebugInfo1.getPluginInfo().getSignature());
                pluginInfo1.setVersionCode(String.valueOf(pluginDebugInfo1.getPluginInfo().getVersionCode()));
                pluginInfo1.setSdkPackageName(pluginDebugInfo1.getPluginInfo().getPkgName());

                IOperationCallback callback2 = new IOperationCallback() {
                    @Override
                    public void onSccuess(int action, String data) {
                    }

                    @Override
                    public void onError(int action, String data) {
                        VHomeLog.logInfo(TAG, "[onClick-onError] startConfigDevice err:" + data);
                    }

                    @Override
                    public void onTimeout(int action, String data) {
                    }
                };
                IotController.getInstance().startConfig(this, device1, pluginInfo1, callback2, "iot");
                break;
            case R.id.union_debug_iot:
                invokeIotAction();
                break;
        }
    }

    /**
     * Loads the config's plugin first and only on success reads the Iot_Action_Test text as JSON
     * and passes its action and data to IotInterfaces.invoke under the config's RPK package name.
     */
    private void invokeIotAction() {
        SdkPluginInfo pluginInfo = getDebugConfig().getPluginInfo();
        PluginManager.getInstance().loadPlugin(pluginInfo, new IPluginLoadCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "*load plugin success");
                String action = null;
                try {
                    // The token is the raw text of the Iot_Action_Test tag, so it still holds the
                    // file's line breaks and indentation.
                    String path = debugConfig.getToken();
                    // trim only clears the ends, so the replace calls also remove newlines,
                    // carriage returns and tabs inside the JSON, including any inside string
                    // values; for example {\n\t"action":"a"} becomes {"action":"a"}.
                    path = path.trim().replace("\n", "");
                    path = path.replace("\r", "");
                    path = path.replace("\t", "");

                    Log.d(TAG, "content = " + path);
                    JSONObject object = new JSONObject(path);

                    // getString throws JSONException when action or data is missing, which lands
                    // in the catch below with a toast.
                    action = object.getString("action");

                    // If data holds a nested object, getString returns its JSON text, so the
                    // rebuilt request carries data as a quoted string, for example
                    // {"action":"a","data":"{\"k\":1}"}.
                    String data = object.getString("data");

                    JSONObject o = new JSONObject();

                    try {
                        o.put("action", action);
                        o.put("data", data);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String perform = o.toString();

                    // action is initialised to null and then reassigned, so it is not effectively
                    // final; this copy lets the anonymous callback capture it.
                    String finalAction = action;
                    IOperationCallback callback = new IOperationCallback() {
                        @Override
                        public void onSccuess(int action1, String message) {
                            String msg = finalAction + "执行IOT接口成功： " + action1 + ", s = " + message;
                            Log.d(TAG, msg);
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onError(int action1, String message) {
                            Log.d(TAG, finalAction + " onError " + action1 + ", s = " + message);
                        }

                        @Override
                        public void onTimeout(int action1, String message) {
                            Log.d(TAG, finalAction + " onTimeout");
                        }
                    };
                    // Only the success callback shows a toast; errors and timeouts go to the log
                    // only.
                    IotInterfaces.invoke(perform, debugConfig.getRpkPackageName(), callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("json格式错误");
                }

            }

            @Override
            public void onError(int failTag, String error) {
                // A plugin load failure stops the whole action, so the token is never parsed.
                ToastUtils.show("加载插件SDK失败");
            }
        }, true, 0);
    }

    /**
     * Creates a new DeviceInfo on each load, so feature codes set earlier by the click handlers
     * are dropped. Fields follow the setters the tags call: the DeviceId tag (setRpkName) supplies
     * both serial number and device id, OpenID (setVersionName) the open id, DeviceSSID
     * (setPluginId) the SSID, DeviceCategory the device type, DeviceSeries the series, DeviceName
     * the name, featureSupport the feature code. Item type and room are fixed at 0, the call
     * source at "MANUAL_SELECT".
     */
    private static void fillDeviceInfo(DebugPluginInfo debugInfo) {
        deviceInfo = new DeviceInfo();
        deviceInfo.setItemType(0);
        deviceInfo.setManufacturerId(debugInfo.getVendorId());
        deviceInfo.setDeviceSSID(debugInfo.getPluginId());
        deviceInfo.setDeviceSn(debugInfo.getRpkName());
        deviceInfo.setCpDeviceType(debugInfo.getPluginType());
        deviceInfo.setCpDeviceId(debugInfo.getRpkName());
        deviceInfo.setCallFrom("MANUAL_SELECT");
        deviceInfo.setName(debugInfo.getDeviceType());
        deviceInfo.setCpOpenId(debugInfo.getVersionName());
        deviceInfo.setSeries(debugInfo.getHash());
        deviceInfo.setFeatureSupport(debugInfo.getStatus());
        deviceInfo.setRoomId(0);
    }

    /**
     * Each branch moves one event forward to the tag's text and stores it with the matching
     * setter; tags not listed are ignored and a repeated tag overwrites the earlier value. An
     * empty element yields null because the next event is its end tag, and text is kept as
     * written, so surrounding whitespace reaches the stored value. Each branch catches its own
     * exception, so one bad tag does not stop the rest of the file.
     */
    private void parseElement(XmlPullParser parser,DebugPluginInfo pluginDebugInfo){
        String parserName = parser.getName();//当前的标签名
        String contentData = null;//标签中的文本内容

        if ("RPK".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setRpkPackageName(contentData);
                Logger2.e(TAG, "RPK : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("RPK-FILE".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setPluginDir(contentData);
                Logger2.e(TAG, "RPK-FILE : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("APK-FILE".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setApkFileName(contentData);
                // TextUtils.isEmpty treats both null and "" as empty, so an empty APK-FILE tag
                // stores null and turns auto-start off, while any text, even a single space, turns
                // it on.
                pluginDebugInfo.setAutoStart(!TextUtils.isEmpty(contentData));
                Logger2.e(TAG, "APK-FILE : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("DeviceId".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setRpkName(contentData);
                Logger2.e(TAG, "DeviceId : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("OpenID".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setVersionName(contentData);
                Logger2.e(TAG, "OpenID : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("DeviceSSID".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setPluginId(contentData);
                Logger2.e(TAG, "DeviceSSID : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("ManufacturerId".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setVendorId(contentData);
                Logger2.e(TAG, "ManufacturerId : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("DeviceCategory".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setPluginType(contentData);
                Logger2.e(TAG, "DeviceCategory : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("DeviceSeries".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setHash(contentData);
                Logger2.e(TAG, "DeviceSeries : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("DeviceName".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setDeviceType(contentData);
                Logger2.e(TAG, "DeviceName : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("Deeplink".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setDebugPath(contentData);
                Logger2.e(TAG, "Deeplink : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("Deeplink2".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setDebugUrl(contentData);
                Logger2.e(TAG, "Deeplink2 : " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("Iot_Action_Test".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setToken(contentData);
                Logger2.e(TAG, "Iot_Action_Test ==> \n " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("featureSupport".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                // Integer.valueOf rejects null, surrounding whitespace and non-digits with
                // NumberFormatException, which the catch swallows so setStatus is not called; "5"
                // stores 5, while " 5" is rejected.
                pluginDebugInfo.setStatus(Integer.valueOf(contentData));
                Logger2.e(TAG, "featureSupport ==>  " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("RpkVersionCode".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setRpkVersionCode(contentData);
                Logger2.e(TAG, "RpkVersionCode ==>  " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("DeviceIP".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setPluginName(contentData);
                Logger2.e(TAG, "DeviceIP ==>  " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("QRcode".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setAppId(contentData);
                Logger2.e(TAG, "QRcode ==>  " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("DeviceConfigType".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                // Parsed the same way as featureSupport, so the DeviceConfigType text must be a
                // bare decimal integer or setVersionCode is skipped.
                pluginDebugInfo.setVersionCode(Integer.valueOf(contentData));
                Logger2.e(TAG, "DeviceConfigType ==>  " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("IotCallFrom".equals(parserName)) {
            try {
                parser.next();
                contentData = parser.getText();
                pluginDebugInfo.setDownloadUrl(contentData);
                Logger2.e(TAG, "IotCallFrom ==>  " + contentData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static DebugPluginInfo getDebugConfig() {
        return debugConfig;
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static void saveConfigToPrefs() {
        Context context = VHomeApplication.getInstance();
        SharedPreferences prefs = context
                .getSharedPreferences(UnionDebug.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored under the key "json" in a private preferences file named after this class,
        // "UnionDebug"; apply queues the disk write and returns at once.
        editor.putString("json", debugConfig.toJson());
        editor.apply();
    }

    /**
     * Ends the debug session once its device is configured or bound: the loaded config and its
     * device are dropped, so the app runs normally again.
     */
    public static void finishDebug() {
        debugConfig = null;
        deviceInfo = null;
    }

    /**
     * The single test behind all the enabled and debug-mode queries below: a config is present
     * exactly when onCreate has parsed the XML file since the last finishDebug.
     */
    public static boolean hasDebugConfig() {
        return debugConfig != null;
    }

    /**
     * Debugging is on once a debug config has been loaded; the callers ask it under these names.
     */
    public static boolean isEnabled() {
        return hasDebugConfig();
    }

    public static boolean isDebugEnabled() {
        return hasDebugConfig();
    }

    public static boolean isDebugMode() {
        return hasDebugConfig();
    }

    public static boolean isDebugging() {
        return hasDebugConfig();
    }

    /**
     * The loaded debug config, which also answers for the plugin under debug.
     */
    public static DebugPluginInfo getInstance() {
        return debugConfig;
    }

    /**
     * Further aliases of getDebugConfig; like it, they return null when no config is loaded.
     */
    public static DebugPluginInfo getDebugPluginInfo() {
        return debugConfig;
    }

    public static DebugPluginInfo getDebugInfo() {
        return debugConfig;
    }

    /**
     * Aliases of getDeviceInfo for the device built during the same load.
     */
    public static DeviceInfo getDebugDevice() {
        return deviceInfo;
    }

    public static DeviceInfo getDebugDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The deeplink is opened only after the debug plugin has loaded successfully.
     */
    public static void jumpDeeplink(final String deeplink) {
        Log.d(TAG, "jump deeplink " + deeplink);
        try {
            // With no config loaded this line throws, and the catch below logs it; nothing is
            // opened.
            SdkPluginInfo pluginInfo = getDebugConfig().getPluginInfo();
            PluginManager.getInstance().loadPlugin(pluginInfo, new IPluginLoadCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "*load plugin success");
                    Uri uri = Uri.parse(deeplink);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    // The activity is started from the application context rather than an
                    // Activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Restricting the intent to this app's package keeps the deeplink from
                    // resolving to another app's activity.
                    intent.setPackage(VHomeApplication.getInstance().getPackageName());
                    VHomeApplication.getInstance().startActivity(intent);
                }

                @Override
                public void onError(int failTag, String error) {
                    // A load failure is only logged, with no toast, unlike the IoT action path.
                    Log.d(TAG, "*load plugin error " + failTag + ", s " + error);
                }
            }, true, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the given SdkPluginInfo at the first .apk file found in DEBUG_DIR: it records the
     * file path, sets the verify key to the file's MD5, lets PluginParser read the package into
     * the same object, then copies the package name into the vendor info's RPK package name.
     * listFiles gives no guaranteed order, so with several APKs the file chosen is not defined;
     * with none the object is left unchanged.
     */
    public static void redirectApkPlugin(SdkPluginInfo pluginInfo) {
        File file = new File(UnionDebug.DEBUG_DIR);
        if (!file.exists() || !file.isDirectory()) {
            ToastUtils.show(UnionDebug.DEBUG_DIR + " not exist");
            return;
        }

        File[] files = file.listFiles();
        // listFiles returns null on an I/O error even when the directory exists, so this returns
        // silently without a toast.
        if (files == null) {
            return;
        }
        for (File file1 : files) {
            Log.d(TAG, "-> " + file1.getName());
            // The suffix test is case-sensitive, so a file named X.APK is skipped.
            if (file1.getName().endsWith(".apk")) {
                pluginInfo.setApkDownloadPath(file1.getAbsolutePath());
                pluginInfo.setmVerifyKey(Md5Utils.getMD5ByFile(new File(pluginInfo.getApkDownloadPath())));
                PluginParser.parseApkPackage(pluginInfo.getApkDownloadPath(), pluginInfo);
                // Runs after parseApkPackage, so the package name copied here is the one present
                // once the APK has been parsed.
                pluginInfo.getSdkVendorInfo().setRpkPackageName(pluginInfo.getPkgName());
                Log.d(TAG, "redirect plugin path to " + pluginInfo.getApkDownloadPath());
                break;
            }
        }
    }

    /**
     * Same scan as redirectApkPlugin, but the first .rpk file is handed to HybridDriver's local
     * install; the same ordering and case rules apply.
     */
    public static void installRpkFromDebugDir() {
        File file = new File(UnionDebug.DEBUG_DIR);
        if (!file.exists() || !file.isDirectory()) {
            ToastUtils.show(UnionDebug.DEBUG_DIR + " not exist");
            return;
        }

        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File file1 : files) {
            Log.d(TAG, "-> " + file1.getName());
            if (file1.getName().endsWith(".rpk")) {
                HybridDriver.getInstance().localInstall(file1.getAbsolutePath());
                Log.d(TAG, "redirect QuickApp path to " + file1.getAbsolutePath());
                break;
            }
        }
    }
}
