/*
 * Debug screen that stands in for a host app. It keeps a test quick-app package name, a vendor ID
 * and a version-lock flag in this class's own SharedPreferences. It lets the user pick a plugin
 * file and load it through PluginManager, install a file with the package manager, or send
 * startActivity requests over IotInterfaces. The package and vendor ID come first from the
 * manufacturer chosen in SoftwareConfigActivity and only then from the saved values. Results are
 * posted as strings to a static main-looper Handler that onCreate creates, so onCreate must run
 * before any load, picker or bridge action.
 */
package com.vivo.vhome.debug;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.iot.sdk.bridge.BridgeConnection;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.bridge.IotInterfaces;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.PluginParser;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.debug.ui.SoftwareConfigActivity;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HostSimulator extends Activity {

    /**
     * Process-wide guard so BridgeConnection.init runs once, on the first onCreate, and not again
     * when this activity is recreated; it is static and never reset.
     */
    private static boolean bridgeInitialized = false;

    private TextView hostView;

    /**
     * Static so the callbacks and worker threads below can post to it. Each onCreate replaces it,
     * so messages go to the newest screen's log.
     */
    private static Handler handler;

    private EditText rpkPackageInput;
    private EditText vendorIdInput;

    /**
     * All four keys live in one SharedPreferences file named after this class and opened with mode
     * 0 (private).
     */
    private static final String PREF_RECENT_PATH = "recentPlugin";
    private static final String TEST_HOST_RPK = "test_host_rpk";
    private static final String TEST_VENDOR_ID = "test_vendor_id";
    private static final String TEST_VERSIONLOCK = "test_version_lock";

    /**
     * Returns the last path whose load reported success, or null if none has been saved yet.
     */
    public static String getRecentPlugin() {
        return VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0)
                .getString(PREF_RECENT_PATH, null);
    }

    /**
     * commit() writes synchronously, so a getRecentPlugin call right after this sees the new path.
     */
    public static void saveRecentPlugin(String path) {
        SharedPreferences preferences = VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_RECENT_PATH, path);
        editor.commit();
    }

    /**
     * Stores the package trimmed of surrounding whitespace, so "  pkg " is saved as "pkg"; pkg
     * must not be null because trim() is called on it.
     */
    public static void saveRpkPackage(String pkg) {
        SharedPreferences preferences = VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TEST_HOST_RPK, pkg.trim());
        editor.commit();
    }

    /**
     * The selected manufacturer's package wins only when it is non-empty. For example, a
     * manufacturer whose package is "" falls through to the saved test value, which may be null.
     */
    public static String getRpkPackage2() {
        if (SoftwareConfigActivity.getSelectedManufacturer() != null
                && !TextUtils.isEmpty(SoftwareConfigActivity
                .getSelectedManufacturer().getRpkPackage())
                ) {
            return SoftwareConfigActivity.getSelectedManufacturer()
                    .getRpkPackage();
        }

        return VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0).getString(TEST_HOST_RPK, null);
    }

    /**
     * The checkbox listener in onCreate calls this on every toggle.
     */
    public static void setVersionLock(boolean lock) {
        SharedPreferences preferences = VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TEST_VERSIONLOCK, lock);
        editor.commit();
    }

    /**
     * Defaults to false when the flag was never written.
     */
    public static boolean isVersionLocked() {
        return VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0).getBoolean(TEST_VERSIONLOCK, false);
    }

    /**
     * Uses the application context, so it can be called without an activity at hand.
     */
    public static boolean isIotDebugAppInstalled() {
        return DebugUtils.iotDebugAppExist(VHomeApplication.getInstance().getApplicationContext(), false);
    }

    /**
     * Stored exactly as typed, with no trimming, unlike saveRpkPackage.
     */
    public static void saveVendorId(String id) {
        SharedPreferences preferences = VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TEST_VENDOR_ID, id);
        editor.commit();
    }

    /**
     * Unlike getRpkPackage2, any selected manufacturer wins here even if its ID is empty or null;
     * the saved value is read only when no manufacturer is selected.
     */
    public static String getVendorId() {

        if (SoftwareConfigActivity.getSelectedManufacturer() != null) {
            return SoftwareConfigActivity.getSelectedManufacturer()
                    .getManufacturerId();
        } else {
            return VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0).getString(TEST_VENDOR_ID, null);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!bridgeInitialized) {
            BridgeConnection.getInstance().init(
                    VHomeApplication.getInstance(),
                    this.getPackageName(),
                    "vivo.intent.action.IOT_QUICK_SERVER"
            );
            bridgeInitialized = true;
        }
        setContentView(R.layout.host_simulator);

        final CheckBox versionLock = (CheckBox) this.findViewById(R.id.debug_version_lock);
        // The listener is attached before setChecked, so restoring a saved true state fires it and
        // writes the same value back.
        versionLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setVersionLock(isChecked);
                VHomeLog.logDebug("HostSimulator", "lock version " + isChecked);
            }
        });
        versionLock.setChecked(isVersionLocked());
        hostView = (TextView) this.findViewById(R.id.host_show);

        rpkPackageInput = (EditText) findViewById(R.id.input_rpk_pkg);
        // Both fields are filled before the watcher is added, so showing a manufacturer's values
        // does not save them. Only a later edit saves both fields.
        rpkPackageInput.setText(HostSimulator.getRpkPackage2());
        rpkPackageInput.addTextChangedListener(inputWatcher);
        vendorIdInput = (EditText) findViewById(R.id.input_vendor_id);
        vendorIdInput.setText(HostSimulator.getVendorId());
        vendorIdInput.addTextChangedListener(inputWatcher);

        requestMissingPermissions();

        // Appends every posted message as a new line of the on-screen log
        HostSimulator.handler = new Handler(Looper.getMainLooper())
        {
            // Holds the whole log for this handler's lifetime and is never trimmed, so the
            // TextView always shows every line posted since onCreate.
            StringBuilder lOBuilder = new StringBuilder();
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj must be a String. The what code 1 used by every sender is not examined.
                lOBuilder.append((String)msg.obj).append("\n");

                hostView.setText(lOBuilder.toString());
            }
        };

    }

    /**
     * Shared by both input fields, so an edit to either one triggers the same save.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            SharedPreferences preferences = VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0);
            SharedPreferences.Editor editor = preferences.edit();
            // Both fields are saved whichever one changed, so the stored package and vendor ID
            // always match what is on screen.
            saveRpkPackage(rpkPackageInput.getText().toString());
            saveVendorId(vendorIdInput.getText().toString());
            editor.commit();
        }
    };

    /**
     * Opens the system chooser for any openable file; the pick comes back in onActivityResult
     * under requestCode.
     */
    private void openFileChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            Intent chooser = Intent.createChooser(intent,
                    "Select a plugin to load");
            startActivityForResult(chooser, requestCode);
        } catch (ActivityNotFoundException ex) {
            // With no app able to pick files, a hint goes to the on-screen log instead of the
            // activity crashing.
            handler.sendMessage(handler.obtainMessage(1, "Please install a File Manager."));
        }
    }

    private void loadPluginFromPath(String path) {

        // The package is checked before the path, so a missing package is reported even when path
        // is null, and the load stops there.
        if (TextUtils.isEmpty(HostSimulator.getRpkPackage2()))
        {
            handler.sendMessage(handler.obtainMessage(1, "请输入快应用包名"));
            return;
        }
        VHomeLog.logDebug("HostSimulator", "File Path: " + path);
        handler.sendMessage(handler.obtainMessage(1, "选择加载:" + path));
        // A null path arrives from loadRecentPlugin when nothing was saved yet, or from a URI that
        // resolved to no file path.
        if (path != null) {
            installPlugin(path);

        } else {
            handler.sendMessage(handler.obtainMessage(1, "选择了无效的path"));
        }
    }

    /**
     * Builds vendor info from the current package and vendor ID and reads the plugin's manifest
     * and file MD5 into a SdkPluginInfo. It then hands that to PluginManager; only a successful
     * load records apkPath as the recent plugin.
     */
    private void installPlugin(final String apkPath) {
        SdkVendorInfo vendorInfo = buildVendorInfo();
        SdkPluginInfo pluginInfo = new SdkPluginInfo(vendorInfo);

        if (TextUtils.isEmpty(getRpkPackage2())) {
            ToastUtils.showToast(this, "rpk is empty");
            return;
        } else {
            vendorInfo.setRpkPackageName(getRpkPackage2());
        }

        pluginInfo.setApkDownloadPath(apkPath);

        SdkPluginInfo info = new SdkPluginInfo(vendorInfo);
        info.setApkDownloadPath(apkPath);
        // parseManifest reads the file at apkPath into info, and the MD5 of that same file becomes
        // its verify key.
        PluginParser.parseManifest(apkPath, info);
        info.setmVerifyKey(Md5Utils.getMD5ByFile(new File(apkPath)));

        // Two package names get a fixed vendor ID in place of the one from getVendorId; any other
        // package keeps the typed or selected ID.
        if (TextUtils.equals(getRpkPackage2(), "com.midea.iot.application")) {
            vendorInfo.setVendorID("ID2018");
            vendorInfo.setRpkPackageName("com.midea.iot.application");
        }else if(TextUtils.equals(getRpkPackage2(), "com.sykj.iot.quickapp")){
            vendorInfo.setRpkPackageName("com.sykj.iot.quickapp");
            vendorInfo.setVendorID("leishi");
        }

        PluginManager.getInstance().loadPlugin(info,
                new IPluginLoadCallback() {

                    @Override
                    public void onSuccess() {
                        VHomeLog.logDebug("HostSimulator", "load plugin onSuccess");
                        handler.sendMessage(handler.obtainMessage(1, "load plugin onSuccess"));
                        // Saving here, and not before the load, means loadRecentPlugin only ever
                        // offers a path that loaded successfully.
                        HostSimulator.saveRecentPlugin(apkPath);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        String log = "load plugin error " + errorCode + ", [" + msg + "]";
                        VHomeLog.logDebug("HostSimulator", log);
                        handler.sendMessage(handler.obtainMessage(1, log));
                    }
                }, true, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // 1010 is the picker started by loadPlugin, whose file is loaded as a plugin; 1100
        // resolves the file and runs a package install on a worker thread.
        switch (requestCode) {
            case 1010: {
                if (resultCode == Activity.RESULT_OK) {
                    // data is read only on RESULT_OK; a cancelled pick just logs that nothing was
                    // chosen.
                    Uri uri = data.getData();
                    VHomeLog.logDebug("HostSimulator", "File Uri: " + uri.toString());
                    try {
                        String path = UriPathUtils.getPath(this, uri);
                        loadPluginFromPath(path);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(1, "选择了无效的path"));
                    }
                }
                else
                {
                       handler.sendMessage(handler.obtainMessage(1, "没有选择任何APK"));

                }
                break;
            }
            case 1100: {
                Uri uri = data.getData();
                VHomeLog.logDebug("HostSimulator", "isntall File Uri: " + uri.toString());

                // Resolving the URI and starting the install happen on a new thread, so neither
                // blocks the main thread; results come back through the main-looper handler.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        try {
                            String path = UriPathUtils.getPath(HostSimulator.this, uri);
                            VHomeLog.logDebug("HostSimulator", "isntall File Path: " + path);
                            handler.sendMessage(handler.obtainMessage(1, "选择安装:" + path));
                            if (path != null) {
                                try {
                                    // Runs the pm shell command with -r to replace an existing
                                    // install and -i to name the installer package. The array form
                                    // passes path as one argument even if it contains spaces.
                                    final Process process = Runtime.getRuntime().exec(
                                            new String[]{"pm", "install", "-r", "-i", "com.vivo.vhome", path});
                                    // Forwards the installer's output to the on-screen log
                                    new Thread() {

                                        public void run() {
                                            BufferedReader reader = null;
                                            try {
                                                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                                String text = null;
                                                // Each line of the command's standard output is
                                                // posted as its own message until readLine returns
                                                // null at end of stream.
                                                while ((text = reader.readLine()) != null) {
                                                    handler.sendMessage(handler.obtainMessage(1, text));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                handler.sendMessage(handler.obtainMessage(1, e.getMessage()));

                                            } finally {
                                                IoUtils.closeQuietly(reader);
                                            }

                                        }
                                    }.start();
                                } catch (IOException e) {
                                    // A failure to start the command is only printed as a stack
                                    // trace, so nothing appears in the on-screen log.
                                    e.printStackTrace();
                                }

                            } else {
                                handler.sendMessage(handler.obtainMessage(1, "选择了无效的path"));
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            handler.sendMessage(handler.obtainMessage(1, "选择了无效的path"));
                        }
                    }
                }.start();
                break;
            }
        }
        // super runs after either case, and for request codes this switch does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Vendor name and vendor ID both come from getVendorId, so a selected manufacturer's ID fills
     * both.
     */
    public SdkVendorInfo buildVendorInfo() {
        SdkVendorInfo info = new SdkVendorInfo();
        info.setVendorID(getVendorId());
        info.setRpkPackageName(getRpkPackage2());
        info.setVendorName(getVendorId());
        return info;
    }

    public void loadPlugin(View target) {
        VHomeLog.logDebug("HostSimulator", "button load plugin");
        handler.sendMessage(handler.obtainMessage(1, "click load button"));

        // Request code 1010 makes onActivityResult pass the picked file to loadPluginFromPath.
        openFileChooser(1010);
    }

    public void loadRecentPlugin(View target) {
        // With no saved path, null goes in and loadPluginFromPath reports it as invalid, after
        // first checking the package.
        loadPluginFromPath(HostSimulator.getRecentPlugin());
    }

    /**
     * Grant results are not acted on; permissions are requested once in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    //采用粗暴直接方法申请权限
    private void requestMissingPermissions() {
        String[] permissions = {
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.INTERNET",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",//文件写入
        };
        List<String> permissionList = new ArrayList<String>();
        for (String permission : permissions) {
            // On API levels below 23 nothing is collected, since permissions there are granted at
            // install time.
            if (Build.VERSION.SDK_INT >= 23 && getApplicationContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // params is sized to the list, so toArray fills it exactly; request code 123 is answered
        // by the empty onRequestPermissionsResult.
        String[] params = new String[permissionList.size()];
        if (!permissionList.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            //申请权限
            requestPermissions(permissionList.toArray(params), 123);
        }
    }

    /**
     * Builds {"action":"startActivity","data":...} where data holds the inner object as a string,
     * not a nested object. It sends this over the bridge to the current package and logs the
     * reply.
     */
    public void pluginConfig(View target) {
        try {
            JSONObject mainObj = new JSONObject();
            try {
                mainObj.put("action", "startActivity");
                JSONObject dataObj = new JSONObject();
                dataObj.put("activity_action", "action.iot.config");
                mainObj.put("data", dataObj.toString());
            } catch (JSONException e) {
                VHomeLog.logDebug("HostSimulator", e.getMessage());
            }
            // Final so the success callback can attach this same request to the intent it starts.
            final String payload = mainObj.toString();

            IOperationCallback callback = new IOperationCallback() {
                @Override
                public void onSccuess(int type, String s) {
                    VHomeLog.logDebug("HostSimulator", "onSccuess " + type + ", s = " + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        // Only a reply with install_debug true starts an activity. For example, s
                        // = {"install_debug":true,"pkg":"p"} starts action.iot.config in package p
                        // with the payload as extra; any other success is only logged.
                        if (object.optBoolean("install_debug", false)) {
                            Intent intent = new Intent("action.iot.config");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setPackage(object.optString("pkg", ""));
                            intent.putExtra("iot_activity_extra_data", payload);
                            startActivity(intent);
                            handler.sendMessage(handler.obtainMessage(1, "onSccuess " + type + ", s = " + s));
                        }
                    } catch (Exception e) {
                        VHomeLog.logDebug("HostSimulator", e.getMessage());
                    }
                }

                @Override
                public void onError(int type, String s) {
                    VHomeLog.logDebug("HostSimulator", "onError " + type + ", s = " + s);
                    handler.sendMessage(handler.obtainMessage(1, "onError " + type + ", s = " + s));
                }

                @Override
                public void onTimeout(int type, String s) {
                    VHomeLog.logDebug("HostSimulator", "onTimeout");
                    handler.sendMessage(handler.obtainMessage(1, "onTimeout"));

                }
            };
            // Any exception up to here, including one thrown by invoke, is only written to the
            // debug log, not shown on screen.
            IotInterfaces.invoke(payload, HostSimulator.getRpkPackage2(), callback);

        } catch (Exception e) {
            VHomeLog.logDebug("HostSimulator", e.getMessage());
        }

    }

    /**
     * Same flow as pluginConfig, but action.iot.control is used both in the payload and in the
     * intent started on success.
     */
    public void pluginControl(View target) {
        try {
            JSONObject mainObj = new JSONObject();
            try {
                mainObj.put("action", "startActivity");
                JSONObject dataObj = new JSONObject();
                dataObj.put("activity_action", "action.iot.control");

                mainObj.put("data", dataObj.toString());
            } catch (JSONException e) {
                VHomeLog.logDebug("HostSimulator", e.getMessage());
            }
            final String payload = mainObj.toString();

            IOperationCallback callback = new IOperationCallback() {
                @Override
                public void onSccuess(int type, String s) {
                    VHomeLog.logDebug("HostSimulator", "onSccuess " + type + ", s = " + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        // A reply without install_debug true, or one that is not valid JSON,
                        // starts nothing; parse errors go to the debug log only.
                        if (object.optBoolean("install_debug", false)) {
                            Intent intent = new Intent("action.iot.control");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setPackage(object.optString("pkg", ""));
                            intent.putExtra("iot_activity_extra_data", payload);
                            startActivity(intent);
                            handler.sendMessage(handler.obtainMessage(1, "onSccuess " + type + ", s = " + s));
                        }
                    } catch (Exception e) {
                        VHomeLog.logDebug("HostSimulator", e.getMessage());
                    }
                }

                @Override
                public void onError(int type, String s) {
                    VHomeLog.logDebug("HostSimulator", "onError " + type + ", s = " + s);
                    handler.sendMessage(handler.obtainMessage(1, "onError " + type + ", s = " + s));
                }

                @Override
                public void onTimeout(int type, String s) {
                    VHomeLog.logDebug("HostSimulator", "onTimeout");
                    handler.sendMessage(handler.obtainMessage(1, "onTimeout"));
                }
            };
            IotInterfaces.invoke(payload, HostSimulator.getRpkPackage2(), callback);

        } catch (Exception e) {
            VHomeLog.logDebug("HostSimulator", e.getMessage());
        }

    }

    public void gotoTest(View view) {
        Intent intent = new Intent(HostSimulator.this, TestSimulator.class);
        // The cast to Parcelable throws ClassCastException at runtime if SdkVendorInfo does not
        // implement it.
        intent.putExtra("SdkVendorInfo", (Parcelable) buildVendorInfo());
        startActivity(intent);
    }

}
