/*
 * Debug screen for loading, installing and launching quick-app packages, and for starting a
 * debugging session for them. onCreate wires the views, registers with RxBus, initializes
 * DebugCoreManager, sets a DebugLauncher install callback and starts a DeviceScanner, so a found
 * serial number leads straight into startDebugging. A package arrives in one of two ways. The file
 * picker records the path as the last rpk, parses it for the package name and installs from the
 * Uri. The QR scanner stores a server address that DebugLauncher then updates from.
 * DebugPreferences holds the debug package, server and serial number shared by the install
 * callback, onStart and startDebugging, while the deeplink field and last rpk path go into
 * SharedPreferences named after this class.
 */
package com.vivo.vhome.debug;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.vivo.hybrid.HybridDriver;
import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.debug.scanner.DeviceScanner;
import com.vivo.vhome.debug.config.DebugAppInfo;
import com.vivo.vhome.debug.config.RpkInfoParser;
import com.vivo.vhome.debug.core.DebugCoreManager;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.debug.core.PackageUtils2;
import com.vivo.vhome.debug.core.ServerInfoStore;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.ref.WeakReference;

public class QuickAppSimulator extends BasePermissionFragmentActivity {
    private static final String TAG = "QuickAppSimulator";

    /**
     * Request codes that route onActivityResult: 1011 for the file chooser and 20001 for the
     * scanner; any other code only reaches super.
     */
    private static final int REQUEST_CODE_PICK_PLUGIN = 1011;

    private static final int REQUEST_CODE_SCAN = 20001;

    /**
     * Shows the whole accumulated log text that LogHandler rewrites on each message.
     */
    private TextView hostShow;

    private TextView helpText;

    private LogHandler logHandler;

    /**
     * Base link used only when the first spinner entry is selected; an env query parameter is
     * always appended to it.
     */
    private String defaultDeeplink =  "https://brivirel.org/app/com.vivoVirtual.iot.quickapp/addDevice";

    private String deeplinkBase = "";

    private TextView deviceNameText;

    private EditText deeplinkEdit;

    private SwitchCompat helpSwitch;

    private LinearLayout contentLayout;

    private Spinner spinner ;

    /**
     * Created in startDeviceScan and stopped in onDestroy; the null check there covers a destroy
     * that comes before the scanner was built.
     */
    private DeviceScanner deviceScanner;

    /**
     * Reads "last_rpk" from the SharedPreferences file named after this class's fully qualified
     * name, through the application context, so no instance is needed; it returns null until
     * setLastRpk has run.
     */
    public static String getLastRpk() {
        SharedPreferences s = VHomeApplication.getInstance().getSharedPreferences(QuickAppSimulator.class.getName(), Context.MODE_PRIVATE);
        return s.getString("last_rpk", null);
    }

    /**
     * apply() writes to disk in the background, but the in-memory value is visible to getLastRpk
     * at once.
     */
    public static void setLastRpk(String rpk) {
        SharedPreferences s = VHomeApplication.getInstance().getSharedPreferences(QuickAppSimulator.class.getName(), Context.MODE_PRIVATE);
        Editor editor = s.edit();
        editor.putString("last_rpk", rpk);
        editor.apply();
    }

    /**
     * Persists the field under "test_deeplink" after every change, including the programmatic
     * setText from the spinner listener, so the stored value always matches the latest field text.
     */
    private TextWatcher deeplinkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            SharedPreferences s1 = VHomeApplication.getInstance().getSharedPreferences(QuickAppSimulator.class.getName(), Context.MODE_PRIVATE);
            Editor editor = s1.edit();
            editor.putString("test_deeplink", deeplinkEdit.getText().toString());
            editor.apply();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickapp_simulator);

        hostShow = findViewById(R.id.host_show);
        helpText = findViewById(R.id.help_text);
        deviceNameText = findViewById(R.id.txtDebuggablePackage);
        deeplinkEdit = findViewById(R.id.deeplink_edit);
        deeplinkEdit.addTextChangedListener(deeplinkWatcher);
        helpSwitch = findViewById(R.id.help_switch);
        contentLayout = findViewById(R.id.content_layout);
        spinner = findViewById(R.id.spinner);
        // Captured by the listener below so it can compare the selected text with the first entry.
        String[] deeplinkKeyArray = getResources().getStringArray(R.array.deeplink_array_key);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.deeplink_array_key, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // deeplinkBase is reset on every selection. Example: the first entry on a non-test
                // build gives defaultDeeplink + "?env=pro". Any other entry gives just "?env=pro"
                // or "?env=test".
                deeplinkBase = "";
                String item = parent.getItemAtPosition(position).toString();
                if(TextUtils.equals(item, deeplinkKeyArray[0])) {
                    deeplinkBase =  defaultDeeplink;
                }
                if(!GlobalConfig.isTestDev()) {
                    deeplinkBase = deeplinkBase + "?env=pro";
                } else {
                    deeplinkBase = deeplinkBase + "?env=test";
                }
                // This check runs after the env suffix is added, so the entry "无" clears the field
                // completely rather than leaving a bare query string.
                if(TextUtils.equals(item, "无")) {
                    deeplinkBase = "";
                }
                // setText fires deeplinkWatcher, so the new link is also saved.
                deeplinkEdit.setText(deeplinkBase);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        helpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                helpText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Paired with unregister in onDestroy; the two must stay matched.
        RxBus.getInstance().register(this);

        DebugCoreManager.getInstance().init(this);
        // Built before any file pick can post to it; pickPluginFile and onActivityResult use it
        // without a null check on their normal paths.
        logHandler = new LogHandler(this);
        setupInstallListener();
        startDeviceScan();
        updateLayoutWithTaskBar(contentLayout);
    }

    /**
     * Click handler that only opens the file chooser; the rpk it picks is handled in
     * onActivityResult under REQUEST_CODE_PICK_PLUGIN.
     */
    public void testQuickInterface(View view) {
        pickPluginFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        if (deviceScanner != null) {
            deviceScanner.stop();
        }
    }

    /**
     * Reinstalls the path saved by the last file pick through HybridDriver.localInstall.
     * TextUtils.isEmpty also treats the null from a never-set preference as empty and shows a
     * toast instead.
     */
    public void lastRPK(View view) {
        if(TextUtils.isEmpty(getLastRpk())) {
            ToastUtils.showToast(this, "rpk path is empty");
            return;
        }
        HybridDriver.getInstance().localInstall(getLastRpk());
    }

    /**
     * setPackage limits resolution to this app's own activities, so the link opens only if this
     * app handles it. An empty field stops early with a toast, and an unmatched Uri is caught as
     * ActivityNotFoundException.
     */
    public void jumpDeeplink(View view) {
        Intent intent = new Intent();
        intent.setPackage(VHomeApplication.getInstance().getPackageName());
        String deepLink = deeplinkEdit.getText().toString();
        if(TextUtils.isEmpty(deepLink)) {
            Toast.makeText(this, "deep link is null", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(deepLink);
        VHomeLog.logInfo(TAG, "uri:" + uri);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "no activity for deep link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs each time the screen becomes visible, so a package stored by an install while away is
     * shown; an empty preference leaves the current label untouched.
     */
    @Override
    protected void onStart() {
        super.onStart();

        String pkg = DebugPreferences.getDebugPackage(this);
        if (!TextUtils.isEmpty(pkg)) {
            deviceNameText.setText(pkg);
        }
    }

    /**
     * Each found device overwrites the stored serial number and then triggers startDebugging on
     * the UI thread, because that method shows Toasts and uses this activity.
     */
    protected void startDeviceScan() {
        deviceScanner = new DeviceScanner();
        deviceScanner.setCallback(new DeviceScanner.ScanCallback2() {
            @Override
            public void onDeviceFound(String serialNum) {
                DebugPreferences.setSerialNumber(QuickAppSimulator.this, serialNum);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startDebugging();
                    }
                });
            }
        });
        deviceScanner.start();
    }

    /**
     * Stores this app's package as the platform package, then sets the callback on the shared
     * DebugLauncher instance; only onInstallResult acts.
     */
    private void setupInstallListener() {
        DebugPreferences.setPlatformPackage(this, VHomeApplication.getInstance().getPackageName());

        DebugLauncher.getInstance(this).setCallback(new DebugLauncher.LauncherCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onServerReady(boolean ready) {

            }

            @Override
            public void onDownloadState(boolean ready) {

            }

            @Override
            public void onInstallResult(String packageName, boolean result, int stateCode) {
                // On success the installed package becomes the debug package that startDebugging
                // and onStart read.
                if (result) {
                    Toast.makeText(QuickAppSimulator.this, "安装成功！", Toast.LENGTH_SHORT).show();

                    DebugPreferences.setDebugPackage(QuickAppSimulator.this, packageName);
                    DebugLauncher.getInstance(QuickAppSimulator.this)
                            .markInstalled(packageName);
                } else {
                    // A failure with stateCode 100 shows no toast; any other failing code does.
                    if (stateCode != 100) {
                        Toast.makeText(QuickAppSimulator.this, " 安装失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDebugStateChanged(boolean monitorState) {

            }
        });
    }


    public void scanToInstall(View view) {
        scanToInstallQr();
    }

    /**
     * Re-fetches from the stored server URL; an empty URL shows a toast and sends nothing.
     */
    public void onUpdateOnline(View view) {
        VHomeLog.logInfo(TAG, "updateOnlineClick");

        String url = ServerInfoStore.getServerUrl(this);
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "没有服务器信息", Toast.LENGTH_SHORT).show();
            return;
        }

        DebugLauncher.getInstance(this).updateFromServer(url);
    }

    public void onStartDebugging(View view) {
        startDebugging();
    }

    /**
     * Resolves the scan action within this app first, because startActivityForResult would throw
     * if no activity matched; the result returns under REQUEST_CODE_SCAN.
     */
    private void scanToInstallQr() {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("org.brivirel.action.SCAN");
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            Toast.makeText(this, "找不到扫码器", Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    /**
     * Needs a debug package, then a server; either missing stops with a toast. In adb mode the
     * server is a fixed local loopback address. If no serial number is known, DebugLauncher is
     * asked for one instead of starting. Example: adb on with an empty serial leads to
     * requestSerialNumber; adb off starts debugging whatever the serial is.
     */
    private void startDebugging() {
        String pkg = DebugPreferences.getDebugPackage(this);
        if (TextUtils.isEmpty(pkg)) {
            Toast.makeText(this, "没有可调试的应用", Toast.LENGTH_SHORT).show();
            return;
        }

        String server;
        if (DebugPreferences.isUseAdb(this)) {
            server = "http://127.0.0.1:12306";
        } else {
            server = DebugPreferences.getServer(this);
        }
        if (TextUtils.isEmpty(server)) {
            Toast.makeText(this, "no_server", Toast.LENGTH_SHORT).show();
            return;
        }

        String serialNum = PackageUtils2.getSerialNumber();

        if (DebugPreferences.isUseAdb(this) && TextUtils.isEmpty(serialNum)) {
            VHomeLog.logInfo(TAG, "startDebugging: no serial number found, ask to npm server");

            DebugLauncher.getInstance(this).requestSerialNumber();
        } else {
            DebugLauncher.getInstance(this).startDebugging(pkg, server);
        }
    }

    /**
     * Accepts any MIME type; CATEGORY_OPENABLE restricts results to Uris that can be opened as
     * streams. A missing file manager is reported in the on-screen log.
     */
    private void pickPluginFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a plugin to load"),
                    REQUEST_CODE_PICK_PLUGIN);

        } catch (ActivityNotFoundException ex) {
            logHandler.sendMessage(logHandler.obtainMessage(1, "Please install a File Manager."));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                // The scanned text is stored as the server before the URL is read back and passed
                // to updateFromServer; a null or empty result shows a toast and stores nothing.
                String scanText = data.getStringExtra("SCAN_RESULT");

                if (scanText == null || scanText.isEmpty()) {
                    VHomeLog.logErrorWithTag(TAG, "Scan result is empty");

                    Toast.makeText(this, "扫码失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                DebugPreferences.setServer(this, scanText);

                String url = ServerInfoStore.getServerUrl(this);
                DebugLauncher.getInstance(this).updateFromServer(url);
            }

        } else if (requestCode == REQUEST_CODE_PICK_PLUGIN) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                VHomeLog.logDebug(TAG, "File Uri: " + uri.toString());

                // Get the File path from the Uri
                String path = null;
                try {
                    // The Uri is resolved to a file path because setLastRpk and RpkInfoParser need
                    // a path, while the install itself uses the original Uri.
                    path = UriPathUtils.getPath(this, uri);

                    VHomeLog.logDebug(TAG, "File Path: " + path);
                    logHandler.sendMessage(logHandler.obtainMessage(1, "test " + path));

                    if (null == path) {
                        logHandler.sendMessage(logHandler.obtainMessage(1, "test " + path));
                        return;
                    }
                    // Saved before parsing, so lastRPK can reinstall this file even if parsing
                    // yields no app info.
                    setLastRpk(path);
                    DebugAppInfo appInfo = RpkInfoParser.parse(path);
                    // When parsing yields app info, its package name is shown and stored as the
                    // debug package before the install starts.
                    if (null != appInfo) {
                        String pkg = appInfo.getPackageName();
                        deviceNameText.setText(pkg);
                        DebugPreferences.setDebugPackage(this, pkg);
                    }
                    DebugLauncher.getInstance(this).installFromUri(uri);

                } catch (Exception e) {
                    // Any exception from resolving, parsing or installing is caught here and
                    // reported with the Uri in the on-screen log.
                    e.printStackTrace();
                    if (null != logHandler) {
                        logHandler.sendMessage(logHandler.obtainMessage(1, "test " + uri));
                    }
                }
            } else {
                logHandler.sendMessage(logHandler.obtainMessage(1, "test "));
            }
        }
        // super runs for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity alive.
     * Built in onCreate with the no-arg Handler constructor, so it runs on the main thread. Each
     * message's text plus a newline is appended to log and the full log is written to hostShow.
     * Once the activity is gone, messages are neither shown nor kept.
     */
    static class LogHandler extends Handler {
        WeakReference<QuickAppSimulator> activityRef;
        StringBuilder  log = new StringBuilder();

        public LogHandler(QuickAppSimulator handlerActivity) {
            activityRef = new WeakReference<>(handlerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuickAppSimulator  activity = activityRef.get();
            if (activity != null) {
                log.append((String) msg.obj).append("\n");
                activity.hostShow.setText(log.toString());
            }
        }
    }

}
