/*
 * Binds to an album service, asks it whether the current item is "inner" and, when it is, fetches
 * the print data and sends the returned entries to the photo printer as URIs before closing the
 * host activity. Once the service connects, the first request goes out. Each reply comes back
 * through one callback, is moved to the UI thread, and is dispatched by its action string: the
 * inner reply decides whether to query print data or show the result dialog, and the print-data
 * reply leads to printing. Printing needs storage permission; when it is missing, the request goes
 * out and onPermissionResult resumes printing from the stored printDataResult. Every failure path
 * (non-zero code, empty params, unparsable JSON, no data) reports a failed run and either finishes
 * the activity or shows the result dialog.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.album.remote.AlbumResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.nfc.AlbumServiceManager;
import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.nfc.model.InAlbumPicResBean;
import com.vivo.vhome.nfc.model.IsInAlbumResBean;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.ui.NfcReadLabelActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

public class NfcReadPrintFragment extends NfcLabelBaseFragment {

    private static final String TAG = "NfcReadPrintFragment";
    private View rootView = null;

    private TextView m_TitleView;

    /**
     * Host activity, set only by fetchActivity when the host is an NfcReadLabelActivity. The
     * callbacks, dialogs and onDestroy dereference it without a check, so the fragment must be
     * hosted by that activity.
     */
    private NfcReadLabelActivity activity3;

    private NfcAction action;

    /**
     * True when the inner reply is 1 or 2 and false when it is 0. It picks the dialog variant and
     * the report value (2 when true, 1 when false).
     */
    private boolean inPic = false;

    private Dialog dialog;
    /**
     * Last parsed print-data reply. printPictures reads it both from the service callback and
     * later from onPermissionResult after the user grants storage access.
     */
    private InAlbumPicResBean printDataResult = null;
    private IsInAlbumResBean inAlbumResult = null;

    private Dialog permissionDialog = null;

    public static NfcReadPrintFragment newInstance() {
        return new NfcReadPrintFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo(TAG, "[onCreate] ");
        // Must run first, because the service callbacks and bindService below all use activity3.
        fetchActivity();
        // Registered before bindService so the first connection sends the inner query. The
        // connection callback may run off the main thread, so the request is posted to the UI
        // thread.
        AlbumServiceManager.getInstance().registerCallback(new AlbumServiceManager.AlbumServiceCallback() {
            @Override
            public void onServiceConnected() {
                VHomeLog.logInfo(TAG, "onServiceConnected");
                activity3.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlbumServiceManager.getInstance().sendAction("ACTION_ALBUMS_INNER", "");
                    }
                });
            }
        });
        // Every result for both actions arrives in this one callback. Each is reposted to the UI
        // thread, because it touches fragment state, dialogs and the activity.
        AlbumServiceManager.getInstance().bindService(activity3.getApplicationContext(), "com.vivo.gallery", "com.vivo.vhome.album.nfc.service", new AlbumResultCallback() {
            @Override
            public void onResult(final int code, final String action, final String params) throws RemoteException {
                activity3.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replies that arrive after the fragment is detached are dropped, because
                        // the steps below need resources and a live host.
                        if (!isAdded()) {
                            return;
                        }
                        VHomeLog.logInfo(TAG, "code=" + code + ";action\uff1a" + action + ";params\uff1a" + params + "\n");

                        // Any non-zero code counts as failure: the run is reported as unsuccessful
                        // and the activity closes, whatever the action.
                        if (code != 0) {
                            DataReportHelper.reportNfcLabelExecResult(12, 13, 0, false);
                            activity3.finish();
                            return;
                        }
                        if (TextUtils.isEmpty(params)) {
                            VHomeLog.logInfo(TAG, "ACTION_ALBUMS_INNER data is empty");
                            DataReportHelper.reportNfcLabelExecResult(12, 13, 0, false);
                            activity3.finish();
                            return;
                        }
                        switch (action) {
                            case "ACTION_ALBUMS_INNER": {
                                try {
                                    inAlbumResult = new Gson().fromJson(params, IsInAlbumResBean.class);
                                } catch (JsonSyntaxException e) {
                                    VHomeLog.logInfo(TAG, "JsonSyntaxException e:" + e);
                                    DataReportHelper.reportNfcLabelExecResult(12, 13, 0, false);
                                    activity3.finish();
                                    return;
                                }

                                int i = inAlbumResult.getData().getInner();
                                // Values 1 and 2 behave the same and lead to the print-data query.
                                // Value 0 shows the "not in album" dialog. Any other value does
                                // nothing, so the activity stays open without a dialog.
                                switch (i) {
                                    case 1: {
                                        inPic = true;
                                        queryPrintData();
                                        break;
                                    }
                                    case 2: {
                                        inPic = true;
                                        queryPrintData();
                                        break;
                                    }
                                    case 0: {
                                        inPic = false;
                                        DataReportHelper.reportNfcLabelExecResult(12, 13, 0, false);
                                        showResultDialog();
                                        break;
                                    }
                                }
                                break;
                            }
                            case "ACTION_ALBUMS_QUERY_PRINT_DATA": {
                                try {
                                    // A parse error is only logged. The field then keeps its
                                    // earlier value, which is null unless an earlier print-data
                                    // reply was parsed, and the null check below routes that case
                                    // to the result dialog.
                                    printDataResult = new Gson().fromJson(params, InAlbumPicResBean.class);
                                } catch (JsonSyntaxException e) {
                                    VHomeLog.logInfo(TAG, "JsonSyntaxException e:" + e);
                                }
                                if (printDataResult == null || printDataResult.getData() == null || printDataResult.getData().size() == 0) {
                                    VHomeLog.logInfo(TAG, "data is null");
                                    DataReportHelper.reportNfcLabelExecResult(12, 13, 0, false);
                                    showResultDialog();
                                } else {
                                    //判断存储权限
                                    if (!PermissionManager.hasStoragePermission(activity3)) {
                                        VHomeLog.logInfo(TAG, "storage not granted ");
                                        // Printing stops here and resumes in onPermissionResult if
                                        // the user grants access. The failure report carries the
                                        // item count, e.g. 3 items gives a count of 3.
                                        PermissionManager.requestStoragePermission(NfcReadPrintFragment.this, 0);
                                        DataReportHelper.reportNfcLabelExecResult(12, 13, printDataResult.getData().size(), false);
                                        return;
                                    }

                                    printPictures();
                                }
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Converts each data entry to a Uri through its toString form. Three entries give three URIs,
     * a success report with count 3, one printPhotos call, and then the activity closes.
     */
    private void printPictures() {
        ArrayList<Uri> pictureList = new ArrayList<>();
        for (int i = 0; i < printDataResult.getData().size(); i++) {
            pictureList.add(Uri.parse(printDataResult.getData().get(i).toString()));
        }
        DataReportHelper.reportNfcLabelExecResult(12, 13, pictureList.size(), true);
        NfcTagUtils.printPhotos(pictureList, activity3.getApplicationContext());
        activity3.finish();
    }

    /**
     * Called from onCreate and again whenever the fragment becomes visible, so activity3 follows
     * the current host.
     */
    private void fetchActivity() {
        if (getActivity() instanceof NfcReadLabelActivity) {
            activity3 = (NfcReadLabelActivity) getActivity();
            action = activity3.getNfcAction();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fetchActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater);
        setupListeners();
        return this.rootView;
    }


    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_read_print, null);
        m_TitleView = (TextView) rootView.findViewById(R.id.title);
    }

    private void setupListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels any earlier result dialog and builds a new one. Both buttons run the same steps:
     * log, report the choice, dismiss, finish. It is shown only while the fragment is attached,
     * and each showing reports an exposure of 2 for inPic or 1 otherwise.
     */
    private void showResultDialog() {
        activity3.runOnUiThread(() -> {
            dismissDialog();
            dialog = DialogHelper2.createPrintDialog(activity3, inPic, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VHomeLog.logInfo(TAG, " mInPic=" + inPic + "; index=" + which);
                    reportChoice(which);
                    NfcReadPrintFragment.this.dialog.dismiss();
                    activity3.finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VHomeLog.logInfo(TAG, " mInPic=" + inPic + "; index=" + which);
                    reportChoice(which);
                    NfcReadPrintFragment.this.dialog.dismiss();
                    activity3.finish();
                }
            });
            // The isAdded check skips showing the dialog when the fragment detached before this
            // runnable ran.
            if (isAdded() && !dialog.isShowing()) {
                dialog.show();
                DataReportHelper.reportNfcAlbumExposure(inPic ? 2 : 1);
            }
        });
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * 查询需要打印的数据
     */
    private void queryPrintData() {
        AlbumServiceManager.getInstance().sendAction("ACTION_ALBUMS_QUERY_PRINT_DATA", "");
    }

    /**
     * Dismisses any open result dialog and unbinds the album service that was bound in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        AlbumServiceManager.getInstance().unbindService(activity3.getApplicationContext());
    }

    @Override
    public void onPermissionResult(String permission, boolean grant, boolean never) {
        super.onPermissionResult(permission, grant, never);
        if (PermissionManager.isStoragePermission(permission)) {
            VHomeLog.logVerbose(TAG, "[onPermissionResult] storage granted " + grant);
            if (grant) {
                printPictures();
            } else {
                if (!never) {
                    showPermissionDialog(permission);
                }
            }
        }
    }

    /**
     * Replaces any showing permission dialog. The first listener reports 2, opens the app's
     * settings page and finishes; the second reports 1 and finishes.
     */
    private void showPermissionDialog(String permission) {
        cancelDialog(permissionDialog);
        permissionDialog = DialogHelper2.createPermissionDialog(activity3, permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog(permissionDialog);
                DataReportHelper.reportPermissionSettingClick(10, 2);
                IntentUtils2.gotoAppDetailSettings(activity3);
                activity3.finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog(permissionDialog);
                DataReportHelper.reportPermissionSettingClick(10, 1);
                activity3.finish();
            }
        });
    }

    private void cancelDialog(Dialog d) {
        if (d != null && d.isShowing()) {
            d.cancel();
        }
    }

    /**
     * Maps the dialog button index to a report value: 0 gives 4, 1 gives 2, and any other index
     * gives 0. For example, which=1 with inPic true reports (2, 2).
     */
    private void reportChoice(int index) {
        int choice = 0;
        switch (index) {
            case 0: {
                choice = 4;
                break;
            }
            case 1: {
                choice = 2;
                break;
            }
        }
        DataReportHelper.reportNfcAlbumClick(inPic ? 2 : 1, choice);
    }
}
