/*
 * Shows one category of messages for the signed-in account and lets the user open, refresh or
 * delete them. loadData reads the local database on a worker thread and hands the rows to
 * updateList. updateList posts back to the UI after 100 ms, keeps only messages whose body has
 * loaded and, once per pass, asks the server for missing bodies before showing a partial list.
 * Server sync runs from onResume, pull-to-refresh and bus events, and each successful response
 * reloads the database. Edit mode (mEdit, mSelectedCount and the checked flags on each MsgInfo)
 * blocks list reloads and drives the title and the bottom delete bar.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshLoadMoreListener;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.torviria.widget.vlinearmenu.MenuItem2;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnItemClickListener;
import com.vivo.vhome.callback.OnItemLongClickListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.MsgInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;
import com.vivo.vhome.ui.adapter3.MsgAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.MessageSyncUtils;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.RefreshTimer;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;

/**
 * 消息详细页
 *
 */
public class MsgSubActivity extends BaseActivity implements OnItemClickListener {
    private static final String TAG = "MsgSubActivity";
    private RecyclerView mRecyclerView = null;
    private VBlankView mVBlankView = null;
    private MsgAdapter mAdapter = null;
    /**
     * Backing list shared by the adapter callbacks, selection logic and deletion; it is cleared
     * and refilled only on the UI thread inside updateList.
     */
    private ArrayList<MsgInfo> mMsgList = new ArrayList<>();
    /**
     * Snapshot taken in loadData; onItemClick matches a device message's mDetailUrl against these
     * device ids.
     */
    private ArrayList<SharerDevice> mShareDevices = null;
    private int mType;
    /**
     * Number of checked items in edit mode; it is compared with mMsgList.size() to choose the
     * select-all or unselect-all label.
     */
    private int mSelectedCount = 0;
    private VLinearMenuView mMarkupView;
    private static final int DELETE_ORDER = 0;
    private boolean mEdit = false;
    private Dialog mDialog;
    private String mOpenId;
    private String mToken;
    /**
     * Set once a body or sync request has answered, so updateList shows the filtered list instead
     * of requesting bodies again; onResume and account changes reset it.
     */
    private boolean mHasPullMsgBody = false;
    /**
     * Starts true and is cleared in onPause; event 4121 triggers a sync only while it is true.
     */
    private boolean mIsResumed = true;
    /**
     * Lets a non-refresh sync failure show a toast only for the first response since creation.
     */
    private boolean mFirstPullMsg = true;
    /**
     * Uptime of the last accepted click for canClick; starting at 0 lets the first click through
     * once uptime reaches 1000 ms.
     */
    private long mClickLastestTime = 0;
    private RefreshLoadMoreListener mOnRefreshLoadMoreListener;
    private VSmartRefreshLayout mRefreshLayout;
    private ScrollBlurListener mOnScrollCalculatedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs first because setupTitleView needs mType for the title, and initListener runs
        // before setupBlurFeature so getOnRefreshLoadMoreListener returns a listener by then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_sub);
        init();
        setupTitleView();
        initListener();
        setupViews();
        setupBlurFeature();
    }

    private void initListener() {
        mOnRefreshLoadMoreListener = new RefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With no network the refresh ends at once as a failure with code 0, which still
                // finishes the spinner and shows the error tip for that code.
                if (!NetworkUtils2.isNetworkConnected()) {
                    notifyRefreshFinish(false, 0);
                    return;
                }

                RefreshTimer.recordRefreshTime();
                pullNewMsgsAndContent(true);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the bus stops delivering events to a destroyed
        // activity.
        RxBus.getInstance().unregister(this);
        cancelDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        // Cleared so that a list with missing bodies may trigger a fresh body request on this
        // visit.
        mHasPullMsgBody = false;
        loadData();
        pullNewMsgsAndContent(false);
        // Recomputes the displayed relative times, since they may have gone stale while the screen
        // was in the background.
        MsgInfo.updateTimeText(mMsgList);
        MessageSyncUtils.syncSoftDeletedMessages(mOpenId, mToken);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    private void setupTitleView() {
        mTitleView.setTitleDividerVisibility(true);
        updateTitleView();
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                leftBtnClick();
            }

            @Override
            public void onRightClick() {
                rightBtnClick();
            }

            @Override
            public void onTitleClick() {
                // Tapping the title scrolls the list back to the first message.
                scrollToTop();
            }
        });
    }

    private void setupViews() {
        mVBlankView = findViewById(R.id.blank_view);
        BlankViewUtils.showBlankViewSimple(mVBlankView, R.drawable.icon_no_content,
                getString(R.string.msg_nothing), getString(R.string.no_content_lotties_path));

        // 底部删除栏
        mMarkupView = findViewById(R.id.markup_view);
        mMarkupView.bringToFront();
        mMarkupView.clearMenus();
        mMarkupView.setShowPopItemIcon(true);
        Drawable deleteIcon = VResUtils.getDrawable(this, R.drawable.ic_edit_del);
        MenuItem2 deleteItem = new MenuItem2(deleteIcon, getString(R.string.delete), DELETE_ORDER);
        // The listener below is called with the tapped item's position, and DELETE_ORDER (0) is
        // the position that starts deletion.
        mMarkupView.addMenuItem(deleteItem).addMenuItem(deleteItem);
        mMarkupView.setMenuItemListener(new VLinearMenuView.MenuItemListener() {
            @Override
            public void onItemPosition(int i) {
                if (i == DELETE_ORDER) {
                    onDeleteClick();
                }
                // After any item is handled the bar's selected state is reset and it is made
                // clickable again, ready for the next tap.
                mMarkupView.setSeletedState(false);
                mMarkupView.setClickable(true);
            }
        });
        mMarkupView.setMode(3);
        mMarkupView.rebuildMenu();
        mMarkupView.setMaxItems(5);
        mMarkupView.setLinearMenuType(0);


        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new MsgAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, Object data) {
                // A long press outside edit mode checks the pressed row when the position is
                // within the list, then switches into edit mode.
                if (!mEdit) {
                    if (position < mMsgList.size()) {
                        MsgInfo msgInfo = mMsgList.get(position);
                        if (msgInfo != null) {
                            msgInfo.setChecked(true);
                        }
                    }
                    enterEditState();
                }
            }
        });

        // 滑动刷新布局
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.d(2);
        mRefreshLayout.b(false);
    }

    private void leftBtnClick() {
        if (mEdit) {
            // Toggles between all and none. Example: with 3 messages and 1 checked, 1 < 3, so all
            // become checked and the count becomes 3; a second press finds 3 == 3 and clears
            // everything to 0. On an empty list 0 is not below 0, so it takes the clear branch.
            if (mSelectedCount < mMsgList.size()) {
                for (MsgInfo msgInfo : mMsgList) {
                    msgInfo.setChecked(true);
                }
                mSelectedCount = mMsgList.size();
            } else {
                for (MsgInfo msgInfo : mMsgList) {
                    msgInfo.setChecked(false);
                }
                mSelectedCount = 0;
            }
            mAdapter.notifyDataSetChanged();
            updateTitleView();
            updateMarkupView();
        } else {
            // Outside edit mode the left button simply closes the screen.
            finish();
        }
    }

    private void rightBtnClick() {
        if (mEdit) {
            // Rejects a second tap within one second so one gesture cannot start the exit
            // animation twice.
            if (canClick()) {
                exitEditState();
            }
        }
    }

    private void enterEditState() {
        if (!mEdit) {
            mMarkupView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.funtouch_markupview_enter_anim);
            mMarkupView.startAnimation(animation);

            mEdit = true;
            // The count starts at 1 for the row the long press checked.
            mSelectedCount = 1;
            mAdapter.setSelectionMode(true);
            mAdapter.notifyDataSetChanged();

            updateTitleView();
            updateMarkupView();

            // Pull-to-refresh is turned off through c(false) while editing, and exitEditState
            // turns it back on with c(true).
            mRefreshLayout.d();
            mRefreshLayout.c(false);
        }
    }

    private void exitEditState() {
        if (mEdit) {
            // 使能正常请求更新
            mRefreshLayout.c(true);

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.funtouch_markupview_exit_anim);
            mMarkupView.startAnimation(animation);
            // The bar is set to GONE only when the exit animation ends; hiding it earlier would
            // cut the animation off.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mMarkupView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            mEdit = false;
            // Checkability is cleared along with the checked flag, so no selection carries over
            // into the next edit session.
            for (MsgInfo msgInfo : mMsgList) {
                msgInfo.setCanCheck(false);
                msgInfo.setChecked(false);
            }
            mSelectedCount = 0;
            mAdapter.setSelectionMode(false);
            mAdapter.notifyDataSetChanged();

            updateTitleView();
            updateMarkupView();
            mRefreshLayout.d();
        }
    }

    /**
     * In edit mode the title shows the select-all toggle, a cancel button and the selected count.
     * Otherwise it shows the category name.
     */
    private void updateTitleView() {
        mTitleView.setEditMode(mEdit);
        if (mEdit) {
            if (mSelectedCount < mMsgList.size()) {
                mTitleView.setLeftButtonText(getString(R.string.select_all));
            } else {
                mTitleView.setLeftButtonText(getString(R.string.unselect_all));
            }
            mTitleView.setRightButtonText(getString(R.string.cancel));
            mTitleView.setCenterTitleText(getString(R.string.selected_count, mSelectedCount));
            mTitleView.showEditViews(true);
        } else {
            mTitleView.showEditViews(false);
            setTitleText();
        }
    }

    private void setTitleText() {
        // The category comes from mType: 0 is system, 1 is device sharing and 2 is the mall.
        int titleId = 0;
        if (mType == 0) {
            titleId = R.string.msg_sys_type;
        } else if (mType == 1) {
            titleId = R.string.msg_device_share_type;
        } else if (mType == 2) {
            titleId = R.string.msg_mall_type;
        }

        mTitleView.setTitle(getString(titleId));
    }

    private void updateEmptyView() {
        if (CollectionUtils.isCollectionEmpty(mMsgList)) {
            mVBlankView.startAnimation();
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mVBlankView.stopAnimation();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // The intent's "type" extra picks the category and defaults to 0 when it is absent.
            mType = IntentUtils2.getIntExtraSafe(intent, "type", 0);
        }
        // Values outside 0..1 fall back to 0; for example, -1 or 5 both become 0.
        if (mType < 0 || mType >= 2) {
            mType = 0;
        }

        mOpenId = AccountManager2.getInstance().getOpenId();
        mToken = AccountManager2.getInstance().getAccessToken();
        RxBus.getInstance().register(this);
    }

    private void loadData() {
        // Reloading while editing would replace rows and lose the user's checked state, so it is
        // skipped.
        if (mEdit) {
            VHomeLog.logDebug(TAG, "not loadData() in edit mode");
        } else {
            // 在数据库中获取数据
            if (TextUtils.isEmpty(mOpenId)) {
                // With no account the list is cleared through the same updateList path, so the
                // empty view still appears.
                updateList(new ArrayList<>());
            } else {
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the worker thread; updateList then moves the result back to the
                        // UI thread through a posted runnable.
                        final ArrayList<MsgInfo> list = DbUtils.loadMsgList(mOpenId, mType);
                        updateList(list);
                    }
                });
            }
            mShareDevices = ShareDeviceManager.getInstance().getSharerDevices();
        }
    }

    private void markAsRead() {
        // Reads the current account id at call time instead of using mOpenId.
        final String openId = AccountManager2.getInstance().getOpenId();
        if (!TextUtils.isEmpty(openId)) {
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    DbUtils.markMsgRead(openId, mType);
                    // Posts event 4120 on the bus after the database marks this category's
                    // messages as read.
                    RxBus.getInstance().post(new NormalEvent(4120));
                }
            });
        }
    }

    private void updateList(ArrayList<MsgInfo> list) {
        // Checked here and again inside the runnable, because the activity may start finishing
        // during the 100 ms delay.
        if (isFinishing()) {
            return;
        }

        // Posting on a view runs the update on the UI thread, which is required because loadData
        // calls this from the worker thread.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if (mEdit) {
                    // 管理模式中，不更新列表
                    return;
                }

                mMsgList.clear();

                // 过滤掉远程消息体未拉取到的消息
                ArrayList<MsgInfo> filtedMsgs = filterBodyLoadedMsgs(list);
                mMsgList.addAll(filtedMsgs);

                // A size mismatch means some rows lack their body. Example: 5 rows with 2 unloaded
                // leaves 3; on the first pass the bodies are requested and the method returns
                // without updating the adapter, and the reload after the response shows the 3
                // rows.
                if (list.size() != mMsgList.size()) {
                    if (!mHasPullMsgBody) {
                        if (NetworkUtils2.isNetworkConnected()) {
                            pullMsgContent();
                            markAsRead();
                        } else {
                            // Offline, a dialog offers the network settings; closing it from the
                            // other button ends the screen if the device is still offline.
                            mDialog = DialogHelper2.createNetworkDisconnectDialog(MsgSubActivity.this,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            cancelDialog();
                                            IntentUtils2.gotoNetworkSettings(MsgSubActivity.this);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            cancelDialog();
                                            if (!NetworkUtils2.isNetworkConnected()) {
                                                finish();
                                            }
                                        }
                                    }
                            );
                        }
                        return;
                    }
                }

                // Reached when every body is present or a request has already answered, so a
                // partial list is shown instead of requesting forever.
                mAdapter.setMessages(mMsgList);
                updateTitleView();
                updateEmptyView();
                markAsRead();
            }
        }, 100);
    }

    /**
     * Keeps only messages whose mBodyLoadState is nonzero, preserving their order; an empty input
     * gives an empty list.
     */
    private ArrayList<MsgInfo> filterBodyLoadedMsgs(ArrayList<MsgInfo> list) {
        ArrayList<MsgInfo> filteredList = new ArrayList<>();
        for (MsgInfo msgInfo : list) {
            if (msgInfo.mBodyLoadState != 0) {
                filteredList.add(msgInfo);
            }
        }

        return filteredList;
    }

    private void pullNewMsgsAndContent(boolean isRefresh) {
        MessageSyncUtils.uploadAndSyncMessages(mOpenId, mToken, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int errorCode) {
                // Only code 200 counts as success; any other code goes into the refresh result and
                // the error tip.
                boolean success = errorCode == 200;

                if (success) {
                    // Setting the flag before reloading stops updateList from asking for bodies
                    // again if some are still missing.
                    mHasPullMsgBody = true;
                    loadData();
                }

                if (isRefresh) {
                    notifyRefreshFinish(success, errorCode);
                } else {
                    if (mFirstPullMsg && !success) {
                        ToastUtils.showToast(MsgSubActivity.this, NetworkUtils2.getNetworkErrorTip(errorCode));
                    }
                }

                // Cleared after any response, so later failed automatic syncs stay silent.
                mFirstPullMsg = false;
            }
        });
    }

    private void pullMsgContent() {
        MessageSyncUtils.querySyncMessages(mOpenId, mToken, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int errorCode) {
                // Set whatever the result code is, so the following reload displays whatever has
                // loaded instead of retrying.
                mHasPullMsgBody = true;
                loadData();
            }
        });
    }

    /**
     * 刷新结束
     *
     * @param networkErrorCode 错误码
     */
    private void notifyRefreshFinish(boolean success, int networkErrorCode) {
        if (isFinishing()) {
            return;
        }

        // Network callbacks may arrive off the UI thread, so the refresh layout and toast are
        // handled on it here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if (mRefreshLayout != null) {
                    RefreshTimer.finishRefreshWithDelay(mRefreshLayout);
                    DataReportHelper.reportRefreshResult("4", success);
                }

                if (!success) {
                    ToastUtils.showToast(MsgSubActivity.this, NetworkUtils2.getNetworkErrorTip(networkErrorCode));
                }
            }
        });
    }

    private void onDeleteClick() {
        cancelDialog();

        // The count is copied so the dialog text and both click reports use the value from when
        // the dialog opened.
        final int selectedCount = mSelectedCount;
        mDialog = DialogHelper2.createDeleteMessageDialog(this, selectedCount,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog();
                        deleteSelectedItem();
                        // Confirming reports code 2 and cancelling reports code 1, each with the
                        // category and count.
                        DataReportHelper.reportMsgDeleteDialogClick(mType, selectedCount, 2);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog();
                        DataReportHelper.reportMsgDeleteDialogClick(mType, selectedCount, 1);
                    }
                });
        DataReportHelper.reportMsgDeleteDialogShow(mType, selectedCount);

    }

    private void deleteSelectedItem() {
        if (mEdit) {
            if (!TextUtils.isEmpty(mOpenId)) {
                final ArrayList<Long> ids = new ArrayList<>();
                final ArrayList<Long> netIds = new ArrayList<>();
                // The ids are collected before exitEditState below, which clears every checked
                // flag.
                for (MsgInfo msgInfo : mMsgList) {
                    if (msgInfo.isChecked()) {
                        ids.add(msgInfo.mDatabaseId);
                        netIds.add(msgInfo.mNetId);
                    }
                }

                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Local and server ids are passed together, and the list is reloaded from
                        // the database on the same worker thread.
                        MessageSyncUtils.deleteMessagesByIds(mOpenId, mToken, ids, netIds);
                        loadData();
                    }
                });
            }

            exitEditState();
        }
    }

    private void updateMarkupView() {
        if (mEdit) {
            // Delete stays disabled while nothing is checked; the item is looked up at index
            // DELETE_ORDER in the bar's menu list.
            boolean enable = mSelectedCount > 0;
            MenuItem2 deleteItem = mMarkupView.getListMenu().get(DELETE_ORDER);
            deleteItem.setEnabled(enable);

            mMarkupView.setEnabled(enable);
        }
    }

    private void cancelDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        if (mEdit) {
            // Back leaves edit mode first; only a second press closes the screen.
            exitEditState();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        MsgInfo msgInfo = mMsgList.get(position);
        if (msgInfo == null) {
            return;
        }

        // 关键点：如果有dialog,则不允许
        if (mDialog != null && mDialog.isShowing()) {
            VHomeLog.logDebug(TAG, "onItemClick when dialog showing");
            return;
        }

        if (mEdit) {
            // The count follows the item's current checked flag, so it relies on that flag already
            // reflecting this tap.
            if (msgInfo.isChecked()) {
                mSelectedCount++;
            } else {
                mSelectedCount--;
            }
            updateTitleView();
            updateMarkupView();
        } else {
            // System messages open their detail URL in a web view only when it is a web URL.
            if (mType == 0) {
                if (VHomeUtils.isWebUrl(msgInfo.mDetailUrl)) {
                    IntentUtils2.gotoWebViewNoStore(this, msgInfo.mDetailUrl);
                }
            } else if (mType == 1 && !TextUtils.isEmpty(msgInfo.mDetailUrl)) {
                // Device-sharing messages carry a device id in mDetailUrl; a match opens that
                // device's share page and returns before the click report.
                if (mShareDevices != null && mShareDevices.size() > 0) {
                    for (SharerDevice device : mShareDevices) {
                        if (TextUtils.equals(device.getDeviceId(), msgInfo.mDetailUrl)) {
                            IntentUtils2.gotoShareManagerSub(this, device);
                            return;
                        }
                    }
                }

                // If no shared device matches, the toast names the message's subtext.
                ToastUtils.showToast(this, getString(R.string.share_msg_device_remove, msgInfo.mSubText));
            }
            DataReportHelper.reportMsgItemClick(mType, msgInfo.mMainText);
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        switch (event.getEventType()) {
            case 4097:
                String openId = AccountManager2.getInstance().getOpenId();
                String accessToken = AccountManager2.getInstance().getAccessToken();
                // If the account has changed, the new id and token are adopted and the list
                // reloads; for the same account, a missing id or token clears both so the list
                // empties.
                if (!TextUtils.equals(mOpenId, openId)) {
                    mOpenId = openId;
                    mToken = accessToken;
                    mHasPullMsgBody = false;
                    loadData();
                } else if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                    mOpenId = "";
                    mToken = "";
                    mHasPullMsgBody = false;
                    loadData();
                }
                break;
            case 4121:
                // Syncs again only when the screen is in front, not editing and online, and
                // dismisses any offline dialog first.
                if (mIsResumed && !mEdit) {
                    if (NetworkUtils2.isNetworkConnected()) {
                        cancelDialog();
                        pullNewMsgsAndContent(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 4217:
                updateViewFillet();
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // 适配暗黑圆角背景的刷新逻辑
        if (mAdapter != null) {
            // Rebinds every row so item backgrounds pick up the new corner and dark-mode styling.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    private boolean canClick() {
        // 当前系统开机到现在的毫秒数（手机睡眠的时候，不会计算系统睡眠时间）
        long timeMillis = SystemClock.uptimeMillis();
        // Example: a click at uptime 5000 is accepted; one at 5600 is rejected (600 < 1000); one
        // at 6100 is accepted.
        if (timeMillis - mClickLastestTime < 1000) {
            return false;
        }
        mClickLastestTime = timeMillis;
        return true;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    protected int getBlurTopInterval() {
        // The blur area starts below the title bar, and this returns 0 before the title has been
        // measured.
        return mTitleView.getMeasuredHeight();
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    public int applyScrollType() {
        return 4;
    }

    @Override
    public View getCalcBlurView() {
        // Blur is calculated over the refresh layout, while the RecyclerView is the view that is
        // extended and observed for scrolling.
        return mRefreshLayout;
    }

    @Override
    public View getExtendedView() {
        return mRecyclerView;
    }

    @Override
    public View getObservedView() {
        return mRecyclerView;
    }

    @Override
    public RefreshLoadMoreListener getOnRefreshLoadMoreListener() {
        // Created in initListener during onCreate; its refresh callback starts a server sync.
        return mOnRefreshLoadMoreListener;
    }
}
