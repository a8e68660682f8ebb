/*
 * Hosts the screen where the user chooses which infrared remotes appear on a home-screen widget,
 * identified by a widget id read from a JSON intent extra. On creation it either shows the
 * add-device fragment under a privacy notice, or shows the management fragment and refreshes data.
 * A refresh syncs through the account when online, then merges the widget's saved remotes with all
 * locally stored remotes and picks the toolbar and fragment from the result. The title bar moves
 * between normal, manage and edit modes, with edit state kept in editMode and selectAll and pushed
 * down to the management fragment. On pause with the management fragment showing, the selection is
 * saved to the database and then sent to the widget service over a bound AIDL interface.
 */
package com.vivo.vhome.atomic;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.cp.ir.IrManager;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.bean.AtomicExtra;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.ui.AddDeviceFragment;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AtomicRes;
import com.vivo.vhome.server.response.IrWidgetDeviceInfo;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewAnimUtils;
import com.vivo.widget.aidl.WidgetAidlInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements WidgetUpdateListener so the management fragment can report selection counts, and
 * PrivacyCallback so agree or disagree on the instruction dialog can resume loading or close the
 * screen.
 */
public class AtomicManageActivity extends BasePermissionFragmentActivity implements WidgetUpdateListener,
        PrivacyDialogHelper.PrivacyCallback {
    private VHomeUserPrivacyView userPrivacyView;
    private FrameLayout fragmentContainer;
    private VivoTitleView titleView;
    private FragmentManager fragmentManager = null;
    /**
     * Tracked so showFragment can hide the previous fragment, and so onPause knows whether the
     * management list is the visible one.
     */
    private Fragment currentFragment = null;
    private AtomicManageFragment atomicFragment = null;
    private AddDeviceFragment irFragment = null;
    /**
     * Null until the service connects and again after it disconnects, so every use must check it
     * first.
     */
    private WidgetAidlInterface widgetAidl;
    private PrivacyDialogHelper instructionDialog;
    private String appFrom;
    /**
     * Stays 0 when the intent extra is missing or cannot be parsed.
     */
    private int appWidgetId;
    /**
     * editMode and selectAll mirror what the title bar shows; selectAll decides whether the left
     * button reads select all or unselect all.
     */
    private boolean editMode;
    private boolean selectAll;
    private Dialog loadingDialog;

    /**
     * True while the help toolbar is shown; the right button uses it to choose between the help
     * page and adding a remote.
     */
    private boolean normalMode = true;
    private ServiceConnection serviceConnection;

    public int getAppWidgetId() {
        return appWidgetId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the share extra the method returns before any layout, fragment, service binding
        // or event registration is set up.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_atomic_add_manage);
        initViews();
        // Must run before refreshData, because loading the remotes uses the widget id parsed here.
        parseIntentData();
        bindAidlService();
        VHomeLog.logInfo("AtomicManageActivity", "onCreate, needShowUserInstructions=" + VHomeUtils.isShowUserInstructions());
        // While the instructions are still pending, no data is loaded; the add-device fragment
        // sits under the privacy view until the agree event reaches normalEvent, which then
        // refreshes.
        if (VHomeUtils.isShowUserInstructions()) {
            userPrivacyView.applyIrDeviceContent();
            userPrivacyView.setVisibility(View.VISIBLE);
            markAtomicSource();
            showFragment(irFragment);
            showNormalToolbar();
        } else {
            showFragment(atomicFragment);
            refreshData();
        }
        updateLayoutWithTaskBar(fragmentContainer);
        // Events are delivered to normalEvent; the matching unregister happens in onDestroy.
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes this screen's widget id back into the shared static on every resume, in case it
        // was overwritten while the screen was in the background.
        AtomicManager.widgetCount = appWidgetId;
        VHomeLog.logVerbose("AtomicManageActivity", "onResume AtomicManager.sWidgetId=" + AtomicManager.widgetCount);
    }

    private void initViews() {
        userPrivacyView = findViewById(R.id.ir_userprivacy_view);
        fragmentContainer = findViewById(R.id.fragment);
        titleView = findViewById(R.id.vivo_title_view);
        titleView.setVToolbarBlureAlpha(0);
        // Pads the title bar by the status bar height so its content starts below the status bar.
        int statusHeight = ScreenUtils2.getStatusBarHeight();
        titleView.setPadding(titleView.getPaddingLeft(), statusHeight,
                titleView.getPaddingRight(), titleView.getPaddingBottom());
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // In edit mode the left button acts as a select-all toggle: passing the negation
                // of selectAll flips between selecting and clearing every item.
                if (editMode) {
                    setEditMode(true, !selectAll);
                } else {
                    finish();
                }
            }

            @Override
            public void onRight2Click() {
                // Until the instructions are accepted, both right-hand buttons only reopen the
                // privacy dialog; otherwise this button enters edit mode with nothing selected.
                if (VHomeUtils.isShowUserInstructions()) {
                    PrivacyDialogHelper helper = new PrivacyDialogHelper(AtomicManageActivity.this, true);
                    helper.show();
                } else {
                    setEditMode(true, false);
                }
            }

            @Override
            public void onRightClick() {
                if (VHomeUtils.isShowUserInstructions()) {
                    PrivacyDialogHelper helper = new PrivacyDialogHelper(AtomicManageActivity.this, true);
                    helper.show();
                } else if (editMode) {
                    setEditMode(false, false);
                } else {
                    // The help page and the add flow both need the network, so without it a toast
                    // is shown and nothing else happens.
                    if (!NetworkUtils2.isNetworkConnected()) {
                        ToastUtils.showToast(AtomicManageActivity.this, R.string.network_error_tips);
                        return;
                    }
                    if (normalMode) {
                        IntentUtils2.gotoFaqWithChannel(AtomicManageActivity.this, 1);
                        DataReportHelper.reportIrRemoteHomePageClick(1, 10, null);
                    } else {
                        // 添加设备
                        VHomeLog.logInfo("AtomicManageActivity", "add remote");
                        DataReportHelper.reportClickAddBtn();
                        IntentUtils2.gotoIrDeviceAdd(AtomicManageActivity.this, "atomic_manage", getAppWidgetId());
                    }
                }
            }

            @Override
            public void onTitleClick() {
                // Scrolling only applies in manage mode, where the management fragment is the one
                // on screen.
                if (!normalMode) {
                    atomicFragment.scrollToTop();
                }
            }
        });
        initManagers();
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first instead of closing the screen.
        if (editMode) {
            setEditMode(false, false);
        } else {
            super.onBackPressed();
        }
    }

    private void showManageToolbar() {
        // Clearing normalMode switches the right button to the add-remote action; the menu holds
        // the multi-select item first and the add item second.
        normalMode = false;
        titleView.clearMenu();
        titleView.setNavigationIcon(3859);
        titleView.setNavigationViewVisiable(View.VISIBLE);
        titleView.setTitle(getString(R.string.ir_manage_remote));
        titleView.setHeadingLevel(2);
        titleView.showDivider(false);
        MenuItemInfo multipleItem = new MenuItemInfo();
        multipleItem.setIconRes(3878);
        multipleItem.setTalkbackString(getString(R.string.mul_selected));
        multipleItem.setTalkbackDoubleClickString(getString(R.string.talkback_enter_manager_mode));
        MenuItemInfo addIr = new MenuItemInfo();
        addIr.setIconRes(3874);
        addIr.setTalkbackString(getString(R.string.talkback_add));
        addIr.setTalkbackDoubleClickString(getString(R.string.add_remotes));
        ArrayList<MenuItemInfo> items = new ArrayList<>();
        items.add(multipleItem);
        items.add(addIr);
        titleView.setMenuItems(items);
    }

    private void showNormalToolbar() {
        // Setting normalMode routes the right button to the help page; this toolbar hides the
        // navigation icon and carries only the help item.
        normalMode = true;
        titleView.clearMenu();
        titleView.setHeadingLevel(1);
        titleView.setNavigationViewVisiable(View.GONE);
        titleView.setTitle(getString(R.string.ir_remote));
        titleView.showDivider(false);
        MenuItemInfo helpItem = new MenuItemInfo();
        helpItem.setIconRes(3892);
        helpItem.setTalkbackString(getString(R.string.help_and_feedback));
        ArrayList<MenuItemInfo> items = new ArrayList<>();
        items.add(helpItem);
        titleView.setMenuItems(items);
    }

    private void initManagers() {
        fragmentManager = getSupportFragmentManager();
        // Both fragments are created once here and reused; showFragment only hides and shows them
        // and never replaces them.
        atomicFragment = AtomicManageFragment.newInstance();
        irFragment = AddDeviceFragment.newInstance();
    }

    public AddDeviceFragment getIrFragment() {
        return irFragment;
    }

    public void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        VHomeLog.logInfo("AtomicManageActivity", "[showFragment] fragment:"
                + fragment + ", isAdded: " + fragment.isAdded() + ", mCurrentFragment:" + currentFragment);
        try {
            FragmentTransaction fmt = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                fmt.hide(currentFragment);
            }
            // A fragment that is already added, or that has a tag from an earlier add, is shown
            // again rather than added a second time; new fragments are tagged with their class
            // name.
            if (fragment.isAdded() || !TextUtils.isEmpty(fragment.getTag())) {
                fmt.show(fragment);
            } else {
                fmt.add(R.id.fragment, fragment, fragment.getClass().getName());
            }
            // commit can throw IllegalStateException, for example after the state is saved; the
            // exception is logged and currentFragment keeps its old value.
            fmt.commit();
            currentFragment = fragment;
        } catch (IllegalStateException e) {
            VHomeLog.logErrorWithTag("AtomicManageActivity", "showFragment ex:" + e);
        }
    }

    public void markAtomicSource() {
        // Uses the same source tag that the add-device flow is opened with from the right button.
        AtomicManager.defaultText = "atomic_manage";
    }

    private void showInstructionDialog() {
        // Created once and reused; a call while the dialog is already showing does nothing.
        if (instructionDialog == null) {
            instructionDialog = new PrivacyDialogHelper(this, true);
            instructionDialog.setCallback(this);
        }
        if (!instructionDialog.isDialogShowing()) {
            instructionDialog.show();
        }
    }

    private void dismissInstructionDialog() {
        if (instructionDialog != null) {
            // Releasing, detaching the callback and nulling the field means the next
            // showInstructionDialog builds a fresh dialog.
            instructionDialog.release();
            instructionDialog.setCallback(null);
            instructionDialog = null;
        }
    }

    private void parseIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The "value" extra holds JSON mapped onto AtomicExtra; if parsing fails or gives null,
        // appWidgetId and appFrom keep their earlier values, 0 and null on the first call.
        String appWidgetIdJson = IntentUtils2.getStringExtraSafe(intent, "value");
        VHomeLog.logInfo("AtomicManageActivity", "Intent" + " appWidgetIdJson:" + appWidgetIdJson);
        AtomicExtra atomicExtra = null;
        try {
            atomicExtra = new Gson().fromJson(appWidgetIdJson, AtomicExtra.class);
        } catch (JsonSyntaxException e) {
            VHomeLog.logErrorWithTag("AtomicManageActivity", "JsonSyntaxException e :" + e.toString());
        }
        if (atomicExtra != null) {
            appWidgetId = atomicExtra.getAppWidgetId();
            appFrom = atomicExtra.getReason();
        }
        AtomicManager.defaultText = appFrom;
        // A null source is stored as an empty string, so readers of the shared field never see
        // null.
        if (AtomicManager.defaultText == null) {
            AtomicManager.defaultText = "";
        }
        // Publishes the widget id for other code that reads AtomicManager.widgetCount.
        AtomicManager.widgetCount = appWidgetId;
        VHomeLog.logVerbose("AtomicManageActivity", "initIntentData mAppFrom="
                + appFrom + ", AtomicManager.sWidgetId=" + AtomicManager.widgetCount);
    }

    private void bindAidlService() {
        VHomeLog.logVerbose("AtomicManageActivity", "initAtomicAidl");
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface turns the raw binder into the interface used by
                // submitSelectedRemotes.
                widgetAidl = WidgetAidlInterface.WidgetAidlStub.asInterface(service);
                VHomeLog.logVerbose("AtomicManageActivity", "initAtomicAidl bind service Connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                widgetAidl = null;
                VHomeLog.logVerbose("AtomicManageActivity", "initAtomicAidl bind service Disconnected");
            }
        };
        // Binding goes through AtomicManager with this connection, which onDestroy later unbinds.
        AtomicManager.getInstance().bindWidgetService(this, serviceConnection);
    }

    private void refreshData() {
        // Offline, login and sync are skipped and the remotes load straight from the local
        // database; online, the path is login check, then sync, then loadData.
        if (!NetworkUtils2.isNetworkConnected()) {
            loadData();
            return;
        }
        checkLoginAndSync();
    }

    private void loadData() {
        VHomeLog.logVerbose("AtomicManageActivity", "loadData");
        // Sync and login callbacks can arrive after the screen has closed, so loading stops here.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        requestAtomicData();
    }

    private void requestAtomicData() {
        // Initialises the IR SDK before the remotes are read.
        IrManager.initSeldeNoSdk(this, false);
        IrDataManager.getInstance().getWidgetRemotesFromDb(appWidgetId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int resultCode, Object data) {
                VHomeLog.logVerbose("AtomicManageActivity", "initAtomicData:" + resultCode);
                final List<IrWidgetDeviceInfo> listSelf = new ArrayList<>();
                // Only a 200 result carrying an AtomicRes fills listSelf, the remotes already on
                // this widget; any other result leaves it empty.
                if (resultCode == 200 && data instanceof AtomicRes) {
                    List<IrWidgetDeviceInfo> irWidgetDeviceInfoList = ((AtomicRes) data).getData().getAtomicDevice();
                    if (irWidgetDeviceInfoList != null && !irWidgetDeviceInfoList.isEmpty()) {
                        listSelf.addAll(irWidgetDeviceInfoList);
                    }
                }
                // irListAll collects every stored remote whose id is not in listSelf, with its
                // sort id taken from getOrder. For example, stored ids 1, 2 and 3 with id 2 on the
                // widget give irListAll of 1 and 3; an empty listSelf copies all three.
                final List<IrDeviceInfo> irListAllFromSql = IrDataManager.getInstance().queryIrDevicesFromDb();
                final List<IrWidgetDeviceInfo> irListAll = new ArrayList<>();
                if (irListAllFromSql != null) {
                    for (IrDeviceInfo irDeviceInfo : irListAllFromSql) {
                        if (listSelf.isEmpty()) {
                            IrWidgetDeviceInfo info = new IrWidgetDeviceInfo();
                            info.copyFromIrDeviceInfo(irDeviceInfo);
                            info.setSortId(irDeviceInfo.getOrder());
                            irListAll.add(info);
                            continue;
                        }
                        boolean isInSelf = false;
                        for (IrWidgetDeviceInfo self : listSelf) {
                            if (self.getId() == irDeviceInfo.getId()) {
                                isInSelf = true;
                                break;
                            }
                        }
                        if (!isInSelf) {
                            IrWidgetDeviceInfo info = new IrWidgetDeviceInfo();
                            info.copyFromIrDeviceInfo(irDeviceInfo);
                            info.setSortId(irDeviceInfo.getOrder());
                            irListAll.add(info);
                        }
                    }
                }
                // The lists are built off the UI thread, so fragment and toolbar changes are
                // posted back and skipped if the screen is closing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()|| isDestroyed()) {
                            return;
                        }
                        VHomeLog.logVerbose("AtomicManageActivity", "initAtomicData irListAll size=" + irListAll.size() + ", listSelf size=" + listSelf.size());
                        if (resultCode == 200) {
                            // With nothing on the widget and nothing stored, the add-device
                            // fragment and help toolbar are shown; otherwise the manage toolbar
                            // and both lists go to the management fragment. A non-200 result only
                            // shows a toast and keeps the current fragment.
                            if (irListAll.isEmpty() && listSelf.isEmpty()) {
                                markAtomicSource();
                                showNormalToolbar();
                                showFragment(irFragment);
                            } else {
                                showManageToolbar();
                                showFragment(atomicFragment);
                                atomicFragment.loadDevices(appFrom, appWidgetId, listSelf, irListAll);
                            }
                        } else {
                            ToastUtils.showToast(AtomicManageActivity.this, R.string.other_err);
                        }
                        dismissDialog(loadingDialog);
                    }
                });
            }
        });
    }


    /**
     * Copies the fragment's selection, has AtomicManager build the message for the widget
     * provider, saves the selection for this widget to the database, and only after a successful
     * save sends the message over AIDL.
     */
    public void submitSelectedRemotes() {
        VHomeLog.logInfo("AtomicManageActivity", "[goBackRemoteResult]");

        final ArrayList<IrDeviceInfo> selectedList = new ArrayList<>();
        selectedList.addAll(atomicFragment.getSelectedDevices());

        VHomeLog.logInfo("AtomicManageActivity", "goBackRemoteResult selectedAtomicList size = "
                + selectedList.size());
        AtomicManager.getInstance().buildWidgetInfo(appWidgetId, selectedList, new AtomicManager.ResultCallback() {
            @Override
            public void onResult(final String msgToProvider) {
                VHomeLog.logVerbose("AtomicManageActivity", "addRemote getAddRemoteData :" + msgToProvider);
                IrDataManager.getInstance().updateWidgetDeviceInfoToDb(appWidgetId, selectedList, new IrDataManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        VHomeLog.logVerbose("AtomicManageActivity", "upLoadAtomicData success:" + success);
                        if (success) {
                            try {
                                // If the service is not connected, the database is still updated
                                // but the widget is not told.
                                if (widgetAidl != null) {
                                    VHomeLog.logInfo("AtomicManageActivity", "IWidgetAidlInterface.setAddRemotesResult:" + msgToProvider);
                                    widgetAidl.addWidget(msgToProvider);
                                }
                            } catch (RemoteException e) {
                                VHomeLog.logVerbose("AtomicManageActivity", "addRemote RemoteException:" + e.toString());
                            }
                            if (isFinishing()) {
                                return;
                            }
                        } else {
                            // On a failed save, the loading dialog is dismissed and an error toast
                            // is shown on the UI thread unless the screen is finishing.
                            if (isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog(loadingDialog);
                                    ToastUtils.showToast(AtomicManageActivity.this, R.string.other_err);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    public void checkLoginAndSync() {
        // The login result is ignored: sync and then loading run whether or not the user is logged
        // in.
        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
            @Override
            public void onIsLogin(boolean isLogin) {
                syncIrData();
            }
        });
    }

    private void syncIrData() {
        IrDataManager.getInstance().startSyncIrData(new IrDataManager.SyncFinishCallback() {
            @Override
            public void onSyncFinish() {
                // Loading starts once sync reports finished, whatever the outcome of the sync.
                loadData();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VHomeLog.logInfo("AtomicManageActivity", "onNewIntent");
        // setIntent makes later getIntent calls return the new extras, and the reparse picks up a
        // possibly different widget id.
        setIntent(intent);
        parseIntentData();
        if (VHomeUtils.isShowUserInstructions()) {
            showInstructionDialog();
        } else {
            // No reload happens while editing, so the user's current selection is kept.
            if (!editMode) {
                refreshData();
            }
        }
    }

    public void dismissDialog(Dialog dialog) {
        // Null-safe, and cancels only a dialog that is currently showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onDisagree() {
        dismissInstructionDialog();
        // Declining the instructions closes the screen.
        finish();
    }

    @Override
    public void onAgree() {
        dismissInstructionDialog();
        // Agreeing continues into the same login, sync and load path that refreshData uses when
        // online.
        checkLoginAndSync();
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        if (normalEvent == null) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Per the existing comment, this event means the user has read and agreed: the privacy
        // overlay fades out and data loads. The other event only reapplies the current edit state
        // to the title bar, on the UI thread.
        if (normalEvent.getEventType() == 4133) {
            // 已读知悉并同意
            ViewAnimUtils.fadeOutAndHide(userPrivacyView);
            refreshData();
        } else if (normalEvent.getEventType() == 4224) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleView.setEditMode(editMode);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared source text so it does not outlive this screen.
        AtomicManager.defaultText = "";
        RxBus.getInstance().unregister(this);
        // serviceConnection is set only when onCreate got past the share-extra check, so this
        // guard skips unbinding when nothing was bound.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        dismissDialog(loadingDialog);
        dismissInstructionDialog();
    }


    public void setEditMode(boolean editMode, boolean selectAll) {
        // titleView is null when onCreate returned early, so the call does nothing then.
        if (titleView == null) {
            return;
        }
        this.editMode = editMode;
        this.selectAll = selectAll;
        titleView.setEditMode(editMode);
        VHomeLog.logInfo("AtomicManageActivity", "[setEditMode] isEdit: " + editMode);
        // Entering edit mode sets the left button to the select-all toggle and the right button to
        // cancel. Leaving clears every check, then picks the help or manage toolbar by whether the
        // fragment holds any devices.
        if (this.editMode) {
            VHomeLog.logInfo("AtomicManageActivity", "setEditMode show edit gui");
            titleView.setLeftButtonText(getString(selectAll ? R.string.unselect_all : R.string.select_all));
            titleView.setRightButtonText(getString(R.string.cancel));
        } else {
            atomicFragment.uncheckAll();
            if (atomicFragment.getAllDevices().isEmpty()) {
                showNormalToolbar();
            } else {
                showManageToolbar();
            }
        }
        // The fragment gets the new state last, after the title bar is updated.
        atomicFragment.setEditMode(this.editMode, this.selectAll);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whenever the screen pauses with the management list visible, including when it opens
        // another screen, the selection is reported and committed to the database and the widget.
        if (currentFragment != null && currentFragment == atomicFragment) {
            DataReportHelper.reportWidgetAddRemotesResult(atomicFragment.getSelectedDevices());
            submitSelectedRemotes();
        }
    }

    @Override
    public void onWidgetUpdate(int selectedCount, boolean update, int totalCount, int atomicCount) {
        VHomeLog.logDebug("AtomicManageActivity", "selectedNum = " + totalCount + ", totalNum = " + atomicCount);
        // Per the log line, totalCount is the selected number and atomicCount the total. For
        // example, 3 selected of 3 sets selectAll true and the left button reads unselect all,
        // while 2 of 3 reads select all; zero shows the generic select prompt.
        if (totalCount > 0) {
            titleView.setCenterTitleText(getString(R.string.selected_count, totalCount));
            selectAll = totalCount == atomicCount;
            String leftBtnText = getString(selectAll ? R.string.unselect_all : R.string.select_all);
            titleView.setLeftButtonText(leftBtnText);
        } else {
            titleView.setCenterTitleText(getString(R.string.select_item));
            titleView.setRightButtonText(getString(R.string.cancel));
            String leftBtnText = getString(R.string.select_all);
            titleView.setLeftButtonText(leftBtnText);
        }
    }

    @Override
    public void onSwitchChanged(boolean checked, int currentAtomicBind) {
        // With the switch on, the title shows the fragment's checked count; otherwise it shows the
        // generic select prompt.
        titleView.setCenterTitleText(checked ? getString(R.string.selected_count, atomicFragment.getCheckedDevices().size()) : getString(R.string.select_item));
    }

    public VivoTitleView getTitleView() {
        return titleView;
    }

}
