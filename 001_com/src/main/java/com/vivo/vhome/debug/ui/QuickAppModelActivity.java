/*
 * A debug screen that scans a QR code, downloads the quick-app package the code points to, and
 * launches it for debugging against a chosen device. loadPluginQrcode checks camera and storage
 * permissions and starts the scanner with request code 100. onActivityResult takes the scanned
 * URL, starts the download, schedules a delayed progress dialog and records the expected .rpk path
 * in filePath. Download events arrive through RxBus at normalEvent, which on the matching event
 * parses the package, stores its name in DebugPreferences and hands it to DebugLauncher. The
 * spinner writes the selected device's id to DebugPreferences.
 */
package com.vivo.vhome.debug.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DownloadEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.debug.DebugLauncher;
import com.vivo.vhome.debug.adapter.DeviceListAdapter;
import com.vivo.vhome.debug.config.DebugAppInfo;
import com.vivo.vhome.debug.config.RpkInfoParser;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.download.DownloadManager2;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

public class QuickAppModelActivity extends BasePermissionFragmentActivity {
    private Spinner deviceSpinner;
    /**
     * Local path of the package being downloaded. It is set in onActivityResult and read when the
     * matching download event arrives, and stays empty until a scan succeeds.
     */
    public String filePath = "";
    private Handler handler;
    private ProgressDialog progressDialog;
    /**
     * Keeps the same finished download from being handled twice: it is reset to false before each
     * new download and set true on the first type 4096, status 8 event.
     */
    public boolean rpkHandled = false;
    private LinearLayout contentLayout;
    /**
     * Permission results are only acted on while this is 1, its starting value.
     */
    private int permissionStep = 1;
    private Dialog storagePermissionDialog = null;
    private Dialog otherPermissionDialog = null;

    /**
     * An earlier dialog of this kind is cancelled before a new one is created, so the field holds
     * at most one. The first listener cancels, reports (5, 2) and opens the app's detail settings;
     * the second only cancels and reports (5, 1).
     */
    private void showStoragePermissionDialog(String permission) {
        cancelDialog(storagePermissionDialog);
        storagePermissionDialog = DialogHelper2.createPermissionDialog(getApplicationContext(), permission,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelDialog(storagePermissionDialog);
                    DataReportHelper.reportPermissionSettingClick(5, 2);
                    IntentUtils2.gotoAppDetailSettings(getApplicationContext());
                }
            },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelDialog(storagePermissionDialog);
                    DataReportHelper.reportPermissionSettingClick(5, 1);
                }
            });
    }

    /**
     * Same pattern as the storage dialog, but reports with 4 as the first argument instead of 5.
     */
    private void showOtherPermissionDialog(String permission) {
        cancelDialog(otherPermissionDialog);
        otherPermissionDialog = DialogHelper2.createPermissionDialog(getApplicationContext(), permission,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelDialog(otherPermissionDialog);
                    DataReportHelper.reportPermissionSettingClick(4, 2);
                    IntentUtils2.gotoAppDetailSettings(getApplicationContext());
                }
            },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelDialog(otherPermissionDialog);
                    DataReportHelper.reportPermissionSettingClick(4, 1);
                }
            });
    }

    /**
     * Accepts null and only cancels a dialog that is currently showing.
     */
    private void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Posted with a 500 ms delay by showDownloadProgress; if the download ends first,
     * dismissProgress removes it and the dialog never appears.
     */
    private Runnable showProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    };

    /**
     * The pending runnable is removed first; otherwise a delayed post could still show the dialog
     * after it was meant to be gone, including after onDestroy.
     */
    private void dismissProgress() {
        handler.removeCallbacks(showProgressRunnable);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; normalEvent receives download events only between
        // the two calls.
        RxBus.getInstance().register(this);

        setContentView(R.layout.debug_quickapp_model);

        deviceSpinner = (Spinner) findViewById(R.id.device_list);
        contentLayout = findViewById(R.id.content_layout);
        // Bound to the main looper, so the delayed progress runnable and any queued messages run
        // on the UI thread.
        handler = new Handler(getMainLooper());

        setupDeviceSpinner();

        updateLayoutWithTaskBar(contentLayout);
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstance().unregister(this);
        dismissProgress();

        super.onDestroy();
    }

    /**
     * Camera is checked before storage, so when both are missing only camera is requested. For
     * example, camera granted and storage denied leads to requestStoragePermission.
     */
    public void loadPluginQrcode(View view) {
        boolean isCamera = PermissionManager.hasCameraPermission(getApplicationContext());
        boolean isStorage = PermissionManager.hasStoragePermission(getApplicationContext());
        if (isCamera && isStorage) {
            IntentUtils2.gotoQrScan(this, 100);
        } else if (!isCamera) {
            PermissionManager.requestCameraPermission(this, 0);
        } else {
            PermissionManager.requestStoragePermission(this, 0);
        }
    }

    public void setupDeviceSpinner() {
        // Devices are loaded for the current account's open id. The same list is captured by the
        // listener, so a spinner position indexes it directly.
        final ArrayList<DeviceInfo> devices = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId());
        DeviceListAdapter adapter = new DeviceListAdapter(getApplicationContext());
        adapter.setItems(devices);
        deviceSpinner.setAdapter(adapter);
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceInfo device = devices.get(position);
                String deviceUid = device.getDeviceUid();
                // An empty uid leaves the stored device id unchanged. A non-empty uid must be a
                // decimal integer, because Integer.valueOf throws otherwise; for example, "42"
                // stores 42.
                if (!TextUtils.isEmpty(deviceUid)) {
                    DebugPreferences.setDeviceId(getApplicationContext(), Integer.valueOf(deviceUid));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @RxBus.Subscribe
    public void normalEvent(final DownloadEvent event) {
        if (event == null) {
            return;
        }
        VHomeLog.logDebug("QuickAppModelActivity", "type=" + event.getEventType() + " status=" + event.getStatus());
        // Events that arrive after the activity starts finishing are dropped.
        if (isFinishing()) {
            VHomeLog.logVerbose("QuickAppModelActivity", "[normalEvent] invalid");
            return;
        }

        final int type = event.getEventType();
        final int status = event.getStatus();
        // Status 8 and status 16 both end the wait, so the dialog or its pending show is removed
        // in either case; only status 8 goes on to the launch path.
        if (event.getStatus() == 8 || event.getStatus() == 16) {
            dismissProgress();
        }

        // Only the first type 4096, status 8 event after a scan is handled. rpkHandled is set
        // before the runnable is posted, so a second event that arrives before it runs is still
        // ignored.
        if (!rpkHandled) {
            if (type == 4096) {
                if (status == 8) {
                    rpkHandled = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity may start finishing between
                            // posting and running.
                            if (isFinishing()) {
                                return;
                            }
                            try {
                                VHomeLog.logDebug("QuickAppModelActivity", "File Path: " + filePath);
                                handler.sendMessage(handler.obtainMessage(1, "test " + filePath));
                                if (filePath == null) {
                                    handler.sendMessage(handler.obtainMessage(1, "test " + filePath));
                                    return;
                                }
                                // The package name read from the .rpk is saved for launchDebug. If
                                // parsing yields null, the previously saved package stays and is
                                // the one launched.
                                DebugAppInfo debugAppInfo = RpkInfoParser.parse(filePath);
                                if (debugAppInfo != null) {
                                    String packageName = debugAppInfo.getPackageName();
                                    DebugPreferences.setDebugPackage(
                                            getApplicationContext(), packageName);
                                }

                                // The file URI goes to DebugLauncher first, then launchDebug
                                // launches by package name and server.
                                DebugLauncher.getInstance(getApplicationContext()).launch(
                                        Uri.parse("file://" + filePath));
                                launchDebug();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                if (handler != null) {
                                    handler.sendMessage(handler.obtainMessage(1, "test " + filePath));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean allowed, boolean isPermissionForbidden) {
        super.onPermissionResult(permission, allowed, isPermissionForbidden);
        // A camera denial that is not permanently forbidden shows the dialog from
        // showStoragePermissionDialog, and a storage denial shows the one from
        // showOtherPermissionDialog. A granted camera result goes straight to the scanner; a
        // granted storage result triggers nothing further here.
        if (permissionStep == 1) {
            if (PermissionManager.isCameraPermission(permission)) {
                if (allowed) {
                    IntentUtils2.gotoQrScan(this, 100);
                } else {
                    if (!isPermissionForbidden) {
                        showStoragePermissionDialog(permission);
                    }
                }
            } else if (PermissionManager.isStoragePermission(permission)) {
                if (!allowed && !isPermissionForbidden) {
                    showOtherPermissionDialog(permission);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 100, the code both scanner launches use, is
        // handled.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String qrcodeUrl = data.getStringExtra("qrcode_response");
            if (VHomeLog.debugBuild) {
                VHomeLog.logDebug("qrcode=", qrcodeUrl);
            }
            if (qrcodeUrl != null) {
                // Resetting the guard lets normalEvent react to this new download.
                rpkHandled = false;
                showDownloadProgress();
                DownloadManager2.getInstance().downloadConfigFiles(qrcodeUrl);
                VHomeLog.logDebug("下载完成=", qrcodeUrl);
                // The path is the configs directory, plus Md5Utils.encode32 of the URL, plus .rpk,
                // so the same URL always maps to the same file name; normalEvent later parses and
                // launches this file.
                filePath = StorageManagerUtils.getConfigsPath() + Md5Utils.encode32(qrcodeUrl) + ".rpk";
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void launchDebug() {
        String packageName = DebugPreferences.getDebugPackage(this);
        if (TextUtils.isEmpty(packageName)) {
            // 没有可调试的应用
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
            // 没配server
            Toast.makeText(this, "no_server", Toast.LENGTH_SHORT).show();
            return;
        }
        DebugLauncher.getInstance(this).launch(packageName, server);
    }

    public void showDownloadProgress() {
        // A new dialog is built on each call, and it is only shown if the runnable posted below
        // still runs after 500 ms.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在下载RPK");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        handler.postDelayed(showProgressRunnable, 500);
    }
}
