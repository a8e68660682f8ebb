/*
 * Lists the apps (fabrics) that share a Matter device identified by a node id, and lets the user
 * remove one app or all of them. The first list comes from the launching intent. After the share
 * screen returns, the list is read again from the device's fabric descriptors, and entries of
 * vendor 5164 are dropped. Removal parses each app id back to a fabric index, connects to the
 * device and runs a FabricRemoveTask, then filters the removed ids out of mConnectedAppList and
 * redraws. List redraws go through showData, and the current list is returned as the activity
 * result when the user leaves by back or by the title's left button.
 */
package com.vivo.vhome.matter.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.adapter.ConnectedAppListAdapter;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.OperationalCredentialCluster;
import com.vivo.vhome.matter.listener.AttributeCallback;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;
import com.vivo.vhome.matter.quick.bean.ConnectedApp;
import com.vivo.vhome.matter.quick.bean.RemoveConnectedApp;
import com.vivo.vhome.matter.quick.helper.FabricRemoveTask;
import com.vivo.vhome.matter.quick.listener.QuickCallback;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses mTitleView and mContext from BaseActivity and overrides its blur hooks at the end of the
 * class.
 */
public class MatterConnectedAppActivity extends BaseActivity{

    private static final String TAG = "MatterConnectedAppActivity";

    private VBlankView mVBlankView;
    private RecyclerView mRecyclerView;
    private VButton mBtnRemoveAll;
    private TextView mTvTips;

    /**
     * Node id of the device; -1 marks a missing extra, which makes onCreate finish with
     * RESULT_CANCELED.
     */
    private long mNodeId;
    private DeviceInfo mDeviceInfo;
    /**
     * Created on the first non-empty showData and reused after that through updateData.
     */
    private ConnectedAppListAdapter mAdapter = null;
    /**
     * Current app list; each entry's id is a fabric index held as a decimal string, e.g. "3".
     * initData, the refetch and removal replace this field rather than changing it in place.
     */
    private List<ConnectedApp> mConnectedAppList = new ArrayList<>();
    /**
     * Holds whichever dialog is current, confirm or progress, so later callbacks and onDestroy can
     * cancel it.
     */
    private Dialog mDialog;
    /**
     * Tracks whether the add icon is on the title bar, so addMenuIcon sets or clears it only when
     * the state changes.
     */
    private boolean mAddedMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_connected_app);
        mNodeId = IntentUtils2.getLongExtraSafe(getIntent(), "nodeId", -1L);
        // Without a node id there is no device to query, so the screen closes before any view is
        // set up.
        if (mNodeId == -1L) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        initData();
        setupViews();
        setupBlurFeature();

        boolean network = NetworkUtils2.isNetworkConnected();
        // With no network, the blank view offers a refresh that retries showData with the list
        // from the intent. The menu icon stays off and the scroll content is hidden.
        if (!network) {
            BlankViewUtils.showNoNetworkView(mContext, mVBlankView, new BlankViewUtils.RefreshCallback() {
                @Override
                public void clickRefresh() {
                    showData(mConnectedAppList);
                }
            });
            addMenuIcon(false);
            mVBlankView.startAnimation();
            mNestedScrollLayout.setVisibility(View.GONE);
        } else {
            showData(mConnectedAppList);
        }
    }

    private void initData() {
        mDeviceInfo = (DeviceInfo) IntentUtils2.getSerializableExtraSafe(getIntent(), "device_item");
        // Only elements that are ConnectedApp are kept. A missing extra leaves an empty list,
        // which showData turns into the no-content view.
        ArrayList<? extends Parcelable> cApps = IntentUtils2.getParcelableArrayListExtraSafe(getIntent(), "connectedApp");
        mConnectedAppList = new ArrayList<>();
        if (cApps != null) {
            for (Parcelable cApp : cApps) {
                if (cApp instanceof ConnectedApp) {
                    mConnectedAppList.add((ConnectedApp) cApp);
                }
            }
        }
    }

    /**
     * Adds the right-hand add icon, which opens the share screen, or clears it. Because of the
     * flag, repeated calls with the same value do nothing.
     */
    private void addMenuIcon(boolean addMenu) {
        if (addMenu) {
            if (!mAddedMenu) {
                ArrayList<MenuItemInfo> menuItems = new ArrayList<>();
                MenuItemInfo menuItem = new MenuItemInfo();
                menuItem.setIconRes(R.drawable.ir_add_svg);
                menuItem.setTalkbackString(getString(com.vivo.vhome.matter.R.string.str_talk_back_goto_share));
                menuItems.add(menuItem);
                mTitleView.setRightMenuItemsWithIcons(menuItems);
            }
        } else {
            if (mAddedMenu) {
                mTitleView.clearRightMenuItems();
            }
        }
        mAddedMenu = addMenu;
    }

    private void setupViews() {
        // Left click returns the current list as the result. Right click opens the share screen
        // with request code 101; when that screen returns, onActivityResult reads the fabrics
        // again.
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                setResultWithData();
                finish();
            }

            @Override
            public void onRightClick() {
                IntentUtils2.gotoShareMatterDeviceForResult(MatterConnectedAppActivity.this, mDeviceInfo, mNodeId, 101);
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });

        mTvTips = findViewById(R.id.tv_connected_app_tips);

        mVBlankView = findViewById(R.id.blank_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mBtnRemoveAll = findViewById(R.id.btn_remove_all);
        mBtnRemoveAll.setFontWeight(800);

        // Remove-all checks the network first, then asks the user to confirm removal of the whole
        // mConnectedAppList.
        mBtnRemoveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean network = NetworkUtils2.isNetworkConnected();
                if (!network) {
                    ToastUtils.showToast(MatterConnectedAppActivity.this, R.string.toast_network_not_connected);
                    return;
                }
                showDeleteDialog(mConnectedAppList, true);
            }
        });
        FontSizeUtils.fixFontSize(this, mBtnRemoveAll.getButtonTextView(), 5);
    }

    private void setResultWithData() {
        Intent intent = new Intent();
        // Copies into a new ArrayList because putParcelableArrayListExtra takes an ArrayList. The
        // result is RESULT_OK even when nothing changed.
        ArrayList<ConnectedApp> connectedApps = new ArrayList(mConnectedAppList);
        intent.putParcelableArrayListExtra("connectedApp", connectedApps);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        setResultWithData();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from the share screen triggers a reread, since the set of fabrics on the
        // device may have changed.
        if (requestCode == 101) {
            fetchLinkServerData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void fetchLinkServerData() {
        // Requests cluster 62 on endpoint "0" of the node. The success path moves to the UI thread
        // and goes on only if the activity is still alive and the cluster is an
        // OperationalCredentialCluster. Errors are only logged, so the shown list stays as it was.
        MatterPathInterface.requestCluster(getApplicationContext(), mNodeId, String.valueOf(0),
                62L, new ClusterRequestCallback<MatterBaseCluster>() {
                    @Override
                    public void onSuccess(MatterBaseCluster cluster, long chipClustersPtr) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                if (cluster == null) {
                                    return;
                                }
                                if (cluster instanceof OperationalCredentialCluster) {
                                    OperationalCredentialCluster mOperationalCredentialCluster = (OperationalCredentialCluster) cluster;
                                    parseOperationalCredentialCluster(chipClustersPtr, mOperationalCredentialCluster);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        MatterLog.i(TAG, "BasicInformationCluster failure " + msg);
                    }
                });
    }

    private void parseOperationalCredentialCluster(long devicePtr, OperationalCredentialCluster operationalCredential) {
        // Rebuilds mConnectedAppList from the fabric descriptors read from the device, then
        // redraws through showData.
        operationalCredential.readFabricsWithFabricFilter(devicePtr, new AttributeCallback<List<ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct>>() {
            @Override
            public void onSuccess(List<ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct> fabricDescriptorStruct) {
                // The list is reset before the null check, so a null result leaves it empty and
                // returns without redrawing.
                mConnectedAppList = new ArrayList<>();
                if (fabricDescriptorStruct == null) {
                    MatterLog.d(TAG, "[readFabrics] empty");
                    return;
                }
                for (ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct fRemoveStruct : fabricDescriptorStruct) {
                    if (fRemoveStruct == null) {
                        continue;
                    }
                    // 过滤需要显示的应用
                    if (5164 != fRemoveStruct.vendorID.intValue()) {
                        // Each kept descriptor becomes an app whose id is its fabricIndex as a
                        // string; removeConnectedApp later parses that id back to an int.
                        ConnectedApp app = new ConnectedApp();
                        app.setId(String.valueOf(fRemoveStruct.fabricIndex));
                        // Without a label, the vendor id is shown in hex; for example, vendorID
                        // 65521 gives the name "fff1".
                        if (TextUtils.isEmpty(fRemoveStruct.label)) {
                            app.setAppName(Integer.toHexString(fRemoveStruct.vendorID) + "");
                        } else {
                            app.setAppName(fRemoveStruct.label);
                        }
                        mConnectedAppList.add(app);
                    }
                }
                MatterLog.d(TAG, "[readFabrics] = " + mConnectedAppList);
                showData(mConnectedAppList);
            }

            @Override
            public void onError(Exception e) {
                MatterLog.w(TAG, "[readFabrics] error " + e.getMessage());
            }
        });
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    private void showData(List<ConnectedApp> connectedAppList) {
        // Posting on the RecyclerView with a 100 ms delay makes the view changes run on the main
        // thread. An empty or null list hides the button and scroll content and shows the
        // no-content view. Otherwise the adapter is created once, or is given the new list.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isCollectionEmpty(connectedAppList)) {
                    addMenuIcon(false);
                    showNoContentView(true);
                    mBtnRemoveAll.setVisibility(View.GONE);
                    mNestedScrollLayout.setVisibility(View.GONE);
                    return;
                }

                if (mAdapter == null) {
                    mAdapter = new ConnectedAppListAdapter(MatterConnectedAppActivity.this, connectedAppList);
                    mAdapter.setItemClickCallback(new ConnectedAppListAdapter.IItemClick() {
                        @Override
                        public void onItemClick(View view, ConnectedApp connectedApp) {
                            MatterLog.d(TAG, "click " + connectedApp);

                            boolean network = NetworkUtils2.isNetworkConnected();
                            if (!network) {
                                ToastUtils.showToast(MatterConnectedAppActivity.this, R.string.toast_network_not_connected);
                                return;
                            }

                            // A single tapped app is wrapped in a one-element list, so single and
                            // bulk removal share showDeleteDialog and removeConnectedApp.
                            List<ConnectedApp> appList = new ArrayList<>();
                            appList.add(connectedApp);
                            showDeleteDialog(appList, false);
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.updateData(connectedAppList);
                }
                mBtnRemoveAll.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                addMenuIcon(true);
                showNoContentView(false);
                mNestedScrollLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void showDeleteDialog(final List<ConnectedApp> connectedAppList, boolean deleteAll) {
        // Nothing to confirm for an empty list. deleteAll selects the generic title; otherwise the
        // title carries the first app's name, and a null first entry aborts without a dialog.
        if (CollectionUtils.isCollectionEmpty(connectedAppList)) {
            MatterLog.e(TAG, "no data to remove,deleteAll=" + deleteAll);
            return;
        }
        final String title;
        if (deleteAll) {
            title = getString(com.vivo.vhome.matter.R.string.str_remove_all_pop_title);
        } else {
            ConnectedApp connectedApp = connectedAppList.get(0);
            if (connectedApp == null) {
                return;
            }
            title = getString(com.vivo.vhome.matter.R.string.str_remove_pop_title, connectedApp.getAppName());
        }
        mDialog = DialogHelper2.createSimpleConfirmDialog(MatterConnectedAppActivity.this, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirm closes this dialog before removeConnectedApp replaces mDialog with a
                // progress dialog.
                cancelDialog(mDialog);
                removeConnectedApp(connectedAppList);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cancelDialog(mDialog);
            }
        });
    }

    private void removeConnectedApp(List<ConnectedApp> connectedApps) {
        cancelDialog(mDialog);
        if (CollectionUtils.isCollectionEmpty(connectedApps)) {
            MatterLog.e(TAG, "[removeConnectedApp] no data to remove");
            return;
        }
        // Ids that fail to parse are logged and skipped; for example, ["1","x","4"] yields [1, 4].
        // If none parse, nothing is removed and no progress dialog appears.
        final List<Integer> removeFabricIndexList = new ArrayList<>();
        for (ConnectedApp app : connectedApps) {
            try {
                removeFabricIndexList.add(Integer.parseInt(app.getId()));
            } catch (Exception e) {
                MatterLog.e(TAG, "fabricIndex parse error " + e.getMessage());
            }
        }
        if (CollectionUtils.isCollectionEmpty(removeFabricIndexList)) {
            MatterLog.e(TAG, "[removeConnectedApp] no fabric to remove");
            return;
        }
        // The progress dialog is stored in mDialog so the callback below and onDestroy can close
        // it.
        mDialog = DialogHelper2.createProgressDialog(MatterConnectedAppActivity.this, getString(R.string.del_ing));
        // Both outcomes return early when the activity is finishing or destroyed; otherwise the
        // progress dialog is closed on the UI thread. A success with a null result or no removed
        // ids counts as failure and shows the same toast as onError.
        final QuickCallback deleteCallback = new QuickCallback<RemoveConnectedApp>() {
            @Override
            public void onSuccess(long devicePtr, RemoveConnectedApp remove) {
                if (isActivityClose()) {
                    // 此时可以认为界面已经完全关闭，无需处理;
                    return;
                }
                cancelDialogOnUI(mDialog);

                if (remove == null || CollectionUtils.isCollectionEmpty(remove.getIds())) {
                    ToastUtils.showToast(MatterConnectedAppActivity.this, R.string.failed_to_execute);
                    return;
                }
                updateViewAfterRemoved(remove);
            }

            @Override
            public void onError(int code, String msg) {
                MatterLog.i(TAG, "[handleMatterQuickDelete] onConnectionFailure " + code + " : " + msg);
                if (isActivityClose()) {
                    // 此时可以认为界面已经完全关闭，无需处理;
                    return;
                }
                cancelDialogOnUI(mDialog);
                ToastUtils.showToast(MatterConnectedAppActivity.this, R.string.failed_to_execute);
            }
        };

        ChipClient.getConnectedDevicePointer(getApplicationContext(), mNodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                // Builds the credentials cluster on endpoint 0 from the connected device pointer.
                // It is passed to FabricRemoveTask together with the parsed fabric indexes, and
                // the task's outcome reaches deleteCallback.
                ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster = new ChipClusters.OperationalCredentialsCluster(devicePointer, 0);
                // delete本身可能耗时，因此调用过程做异步处理
                FabricRemoveTask fabricRemoveTask = new FabricRemoveTask(getApplicationContext(),
                        mNodeId, operationalCredentialsCluster, removeFabricIndexList, deleteCallback);
                fabricRemoveTask.execute();
            }

            @Override
            public void onConnectionFailure(String msg) {
                // A failed connection goes through deleteCallback.onError with code 401. The
                // progress dialog is closed and the failure toast shown, just as for a failed
                // removal.
                deleteCallback.onError(401, "offline");
            }
        });
    }

    private void updateViewAfterRemoved(RemoveConnectedApp removeConnectedApp) {
        // Keeps every app whose id is not among the removed ids; for example, ids "1","2","3" with
        // removed ["2"] leave "1","3". The new list replaces the field and is redrawn, which shows
        // the no-content view if nothing is left.
        List<ConnectedApp> appList = new ArrayList<>();
        if (CollectionUtils.isCollectionEmpty(mConnectedAppList)) {
            MatterLog.e(TAG, "updateViewAfterRemoved mConnectedAppList is empty");
            return;
        }
        for (ConnectedApp app : mConnectedAppList) {
            boolean isInDeleteList = false;
            for (String id : removeConnectedApp.getIds()) {
                if (TextUtils.equals(app.getId(), id)) {
                    isInDeleteList = true;
                    break;
                }
            }
            if (!isInDeleteList) {
                appList.add(app);
            }
        }
        mConnectedAppList = appList;
        showData(mConnectedAppList);
    }

    private void showNoContentView(final boolean contentEmpty) {
        // Runs on the UI thread. The empty state shows an animated blank view whose action opens
        // the share screen with request code 101, like the title's add icon.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentEmpty) {
                    BlankViewUtils.showBlankViewWithAction(mVBlankView, R.drawable.icon_no_content,
                            getResources().getString(com.vivo.vhome.matter.R.string.str_no_connected_app),
                            getString(R.string.no_content_lotties_path),
                            getResources().getString(com.vivo.vhome.matter.R.string.str_goto_share), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    IntentUtils2.gotoShareMatterDeviceForResult(MatterConnectedAppActivity.this, mDeviceInfo, mNodeId, 101);
                                }
                            });
                    mVBlankView.startAnimation();
                    mNestedScrollLayout.setVisibility(View.GONE);
                } else {
                    mVBlankView.stopAnimation();
                    mNestedScrollLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void cancelDialog(Dialog dialog) {
        // Ignores null or already hidden dialogs, so it can be called repeatedly on the same
        // mDialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void cancelDialogOnUI(final Dialog dialog) {
        runOnUiThread(() -> cancelDialog(dialog));
    }

    private boolean isActivityClose() {
        // True once the activity is finishing or destroyed; the removal callbacks then skip all UI
        // work.
        return isFinishing() || isDestroyed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing so it does not outlive the activity.
        cancelDialog(mDialog);
    }

    /*模糊化特性*/
    private NestedScrollLayout mNestedScrollLayout;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mContentLayout;
    @Override
    protected void setupBlurFeature() {
        // Looks up the views that the blur getters below return, before the superclass call.
        // onCreate calls this after setupViews, and both showData and the no-network branch rely
        // on mNestedScrollLayout being set here.
        mNestedScrollLayout = findViewById(R.id.nsl_content);
        mNestedScrollLayout.setAllowedListenOutOfChild(true);
        mNestedScrollView = findViewById(R.id.nested_scroll_view);
        mContentLayout = findViewById(R.id.content_layout);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        // The inner NestedScrollView is both the blur calculation view and the extended view,
        // while the outer NestedScrollLayout is the observed view.
        return mNestedScrollView;
    }

    @Override
    public View getExtendedView() {
        return mNestedScrollView;
    }

    @Override
    public View getObservedView() {
        return mNestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }
}
