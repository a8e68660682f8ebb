/*
 * Handles a lottery task opened through a VIEW deep link. onCreate parses the task from the link's
 * jparams JSON and asks the server whether the task is already done. The reply arrives on a
 * callback thread and reaches messageHandler as message 1 (done), 2 (not done) or 3 (request
 * failed). Only message 2 continues into handleTask, which dispatches on the task's fromType,
 * usually opening another screen and finishing. deepLinkUrl, taskBean, userId and userToken are
 * filled in initData and read by every later step. The loading dialog is closed either through
 * dismissLoading, which any thread may call, or by onDestroy.
 */
package com.vivo.vhome.lottery;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ObjectEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.TaskIsCompleteRes;
import com.vivo.vhome.server.response.UserAccountBindRecordData;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class LotteryTaskActivity extends BasePermissionActivity {

    public static final String TAG = "LotteryTaskActivity";

    private RelativeLayout detailsLayout;
    private TextView completeText;
    private TextView taskText;
    private TextView chanceText;
    private ImageView dollImage;
    private Dialog loadingDialog;
    /**
     * Null unless the intent is ACTION_VIEW with non-empty data; onCreate starts the completion
     * query only when this and taskBean are both set.
     */
    private String deepLinkUrl = null;
    protected Dialog authDialog = null;
    /**
     * Stays null if the link does not start with "vhome", has no jparams value, or Gson throws
     * while parsing.
     */
    private LotteryTaskBean taskBean;
    /**
     * Open id and access token read once in initData; handleDeviceTask sends both to the device
     * query, and handleSceneTask does nothing but finish when the id is empty.
     */
    private String userId = "";
    private String userToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ope_details);

        initViews();
        initTitle();
        setupBlurFeature();
        initData();
        if (!TextUtils.isEmpty(deepLinkUrl) && taskBean != null) {
            showLoading();
            // The query reads the task id from the parsed bean; handleTask stores it in LotteryState
            // only after this query reports the task as not completed.
            queryTaskComplete();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it binds to
     * the main looper and the view updates below run on the UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Task already completed: show the doll and completion texts instead of running
                // the task again.
                case 1:
                    dismissLoading();
                    dollImage.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.VISIBLE);
                    completeText.setText(R.string.task_complete);
                    chanceText.setText(R.string.task_chance);
                    completeText.setVisibility(View.VISIBLE);
                    chanceText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // 查询结果为未完成，则执行任务
                    handleTask(deepLinkUrl);
                    break;
                // Query failed: taskText is reused for the failure message and the two completion
                // texts are hidden.
                case 3:
                    dismissLoading();
                    dollImage.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.VISIBLE);
                    taskText.setText(R.string.ope_ope_get_task_details_failure);
                    completeText.setVisibility(View.INVISIBLE);
                    chanceText.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    public void initViews() {
        detailsLayout = findViewById(R.id.details_relativeLalyout);
        completeText = findViewById(R.id.details_textView_complete);
        taskText = findViewById(R.id.details_textView_task);
        chanceText = findViewById(R.id.details_textView_chance);
        dollImage = findViewById(R.id.vivo_doll_imageView);
        // The details stay hidden until messageHandler receives a completed or failed result.
        detailsLayout.setVisibility(View.GONE);
        dollImage.setVisibility(View.GONE);
    }

    private void initTitle() {
        mTitleView = findViewById(R.id.titleview);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackClick();
            }
        });
        mTitleView.setTitle(getString(R.string.ope_ope_details));
    }

    /**
     * Parsing runs only for "vhome" links. Any other link still sets deepLinkUrl but leaves
     * taskBean null, so onCreate starts no query. An exception is logged and leaves taskBean as it
     * was.
     */
    private void initData() {
        userId = AccountManager2.getInstance().getOpenId();
        userToken = AccountManager2.getInstance().getAccessToken();
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            String url = intent.getDataString();
            VHomeLog.logVerbose(TAG, "[initData] url :" + url);
            if (!TextUtils.isEmpty(url)) {
                // 更新数据，用于处理任务
                deepLinkUrl = url;
                try {
                    if (url.startsWith("vhome")) {
                        Uri uri = Uri.parse(url);
                        String params = uri.getQueryParameter("jparams");
                        VHomeLog.logVerbose(TAG, "悟空传过来的值:" + params);

                        Gson gson = new Gson();
                        LotteryTaskBean taskBean = gson.fromJson(params, LotteryTaskBean.class);
                        if (taskBean != null) {
                            this.taskBean = taskBean;
                        } else {
                            VHomeLog.logVerbose(TAG, "抽奖任务值为空");
                        }
                    }
                } catch (Exception e) {
                    VHomeLog.logVerboseWithThrowable(TAG, "[initData] e :", e);
                    e.printStackTrace();
                }
            }
        }
    }

    private void onBackClick() {
        finish();
    }

    /**
     * Stores the second '_'-separated part of the event name as the task id, so "lottery_42_x"
     * gives "42", then dispatches on fromType. Types 4, 5, 7 and 9 need more data and keep the
     * loading dialog until their own callback. Types 3, 6, 8 and 10 dismiss it, open a screen and
     * finish. An unknown type just finishes.
     */
    private void handleTask(String mDeepLinkUrl) {
        if (TextUtils.isEmpty(mDeepLinkUrl)) {
            dismissLoading();
            return;
        }
        if (taskBean != null) {
            String taskEventName = taskBean.getTaskEventName();
            String[] taskInfos = taskEventName.split("_");
            if (taskInfos != null && taskInfos.length >= 2) {
                LotteryState.setTaskId(taskInfos[1]);
            }
            int fromType = taskBean.getFromType();
            switch (fromType) {
                case 3:
                    dismissLoading();
                    IntentUtils2.gotoDeviceAddWithLottery(LotteryTaskActivity.this, 6, taskBean);
                    finish();
                    break;
                case 4:
                    handleManufacturerAuth();
                    break;
                case 5:
                    // 判断用户有没有设备能绑定适配
                    handleDeviceTask();
                    break;
                case 6:
                    dismissLoading();
                    IntentUtils2.gotoPlayIntelligenceWithLottery(LotteryTaskActivity.this, taskBean, false);
                    finish();
                    break;
                case 7:
                    handleSceneTask();
                    break;
                case 8:
                    dismissLoading();
                    IntentUtils2.gotoMainTabWithLottery(LotteryTaskActivity.this, 1, "from_lottery");
                    finish();
                    break;
                case 9:
                    // 判断用户是否有遥控器去使用
                    handleIrTask();
                    break;
                case 10:
                    dismissLoading();
                    IntentUtils2.gotoIrDeviceManage(LotteryTaskActivity.this, "from_home");
                    finishOnUi();
                    break;
                default:
                    dismissLoading();
                    finish();
                    break;
            }
        } else {
            dismissLoading();
            VHomeLog.logVerbose(TAG, "LotteryTask mDeepLinkJparams is null");
        }
    }

    /**
     * Asks the server for the account's bind record with the task's manufacturer. Only when
     * checkBindResponse passes does it sync auth data and offer that manufacturer's authorization
     * dialog. A task without a manufacturer stops here after dismissing the dialog.
     */
    private void handleManufacturerAuth() {
        if (TextUtils.isEmpty(taskBean.getManufacturer())) {
            dismissLoading();
            VHomeLog.logVerbose(TAG, "LotteryTask manufacturer in jparams is null");
            return;
        }
        List<String> manufactures = new ArrayList<>();
        manufactures.add(taskBean.getManufacturer());
        RequestHelper.queryRelationRecord(manufactures, new RequestHelper.ListCallback<UserAccountBindRecordData>() {
            @Override
            public void onListResponse(BaseListResponse<UserAccountBindRecordData> response) {
                if (checkBindResponse(response)) {
                    // The sync runs before getAuthItem reads AuthManager, so the lookup sees
                    // refreshed items. With no item for the manufacturer, a toast is shown and the
                    // activity finishes.
                    AuthManager.getInstance().syncIfLoggedIn(new RequestHelper.CodeCallback() {
                        @Override
                        public void onResponse(int code) {
                            dismissLoading();
                            AuthItemInfo info = AuthManager.getInstance().getAuthItem(taskBean.getManufacturer());
                            if (info != null) {
                                showAuthDialog(info);
                            } else {
                                ToastUtils.showToast(LotteryTaskActivity.this, R.string.auth_error_tip);
                                finishOnUi();
                            }
                        }
                    });
                } else {
                    dismissLoading();
                    finishOnUi();
                }
            }
        });
    }

    /**
     * Passes only when the request succeeded, at least one record came back, the first record's
     * manufacturer id equals the task's, and that record's relation value is not 1. A relation of
     * 1 shows lottery_auth_tip, and every other failed check shows auth_error_tip. Only the first
     * record is examined, matching the single manufacturer sent in the query.
     */
    private boolean checkBindResponse(BaseListResponse<UserAccountBindRecordData> response) {
        if (!response.isSuccess()) {
            ToastUtils.showToast(LotteryTaskActivity.this, R.string.auth_error_tip);
            return false;
        }
        List<UserAccountBindRecordData> responseData = response.getData();
        if (responseData.isEmpty()) {
            ToastUtils.showToast(LotteryTaskActivity.this, R.string.auth_error_tip);
            return false;
        }
        if (!taskBean.getManufacturer().equals(responseData.get(0).getManufacturerId())) {
            ToastUtils.showToast(LotteryTaskActivity.this, R.string.auth_error_tip);
            return false;
        }
        if (responseData.get(0).getRelationRecord() == 1) {
            ToastUtils.showToast(LotteryTaskActivity.this, R.string.lottery_auth_tip);
            return false;
        }
        return true;
    }

    /**
     * Reached from a network callback, so the dialog is built on the UI thread. isFinishing is
     * checked both before posting and inside the runnable, because the activity can finish in
     * between. Confirm goes to onAuthConfirmed; cancel reports click value 1 and finishes.
     */
    private void showAuthDialog(AuthItemInfo info) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                authDialog = DialogHelper2.createAuthItemDialog(LotteryTaskActivity.this, info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAuthDialog();
                        onAuthConfirmed(info);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAuthDialog();
                        DataReportHelper.reportDeclareDialogClick(info, 1);
                        finishOnUi();
                    }
                });
            }
        });
    }

    /**
     * Reports click value 2, then hands the chosen auth item to RxBus subscribers as event 4195
     * before closing this screen.
     */
    private void onAuthConfirmed(AuthItemInfo info) {
        DataReportHelper.reportDeclareDialogClick(info, 2);
        ObjectEvent event = new ObjectEvent(4195);
        event.setObj(info);
        RxBus.getInstance().post(event);
        finish();
    }

    /**
     * devices is handed to the request to be filled and is read in the callback. On code 200 the
     * list is synced to the local database. A matching device leads to main tab 0; no match shows
     * a toast and opens device add with target 9. Any other code shows a network toast and
     * finishes.
     */
    private void handleDeviceTask() {
        final ArrayList<DeviceInfo> devices = new ArrayList<>();
        RequestHelper.queryDevices(userId, userToken, 0, devices, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                dismissLoading();
                if (code == 200) {
                    DbUtils.syncAddedDevice(userId, devices);
                    if (isDeviceMatched(taskBean, devices)) {
                        // 跳转到首页
                        navigateToDevices();
                    } else {
                        ToastUtils.showToast(LotteryTaskActivity.this, R.string.lottery_use_tip);
                        navigateAndFinish(9);
                    }
                } else {
                    ToastUtils.showToast(LotteryTaskActivity.this, R.string.network_error_tips);
                    finishOnUi();
                }
            }
        });
    }

    /**
     * True as soon as one device satisfies LotteryTaskBean.matchesDevice; false when
     * CollectionUtils reports the list empty.
     */
    private boolean isDeviceMatched(LotteryTaskBean task, ArrayList<DeviceInfo> devices) {
        if (CollectionUtils.isCollectionEmpty(devices)) {
            return false;
        }
        for (DeviceInfo info : devices) {
            if (task.matchesDevice(info)) {
                return true;
            }
        }
        return false;
    }

    private void navigateToDevices() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntentUtils2.gotoMainTab(LotteryTaskActivity.this, 0);
                finish();
            }
        });
    }

    /**
     * Runs on the UI thread because callers sit on callback or worker threads. If taskBean is null
     * it only dismisses the dialog.
     */
    private void navigateAndFinish(int target) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (taskBean != null) {
                    IntentUtils2.gotoDeviceAddWithLottery(LotteryTaskActivity.this, target, taskBean);
                    finish();
                }
            }
        });
    }

    /**
     * Without a network, shows a toast and finishes at once. Otherwise the checks run on
     * HeavyWorkerThread. With 50 or more existing scenes, the max-length toast ends the task. An
     * account without a scene-capable device goes to device add with target 10. Any other account
     * opens the scene-add screen with 5.
     */
    private void handleSceneTask() {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(LotteryTaskActivity.this, R.string.network_error_tips);
            finish();
            return;
        }

        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logVerbose(TAG, "[loadSceneInfo] " + userId);
                if (!TextUtils.isEmpty(userId)) {
                    List<SceneData> scenes = SceneManager.getInstance().getMyScenes();
                    if (scenes != null && scenes.size() >= 50) {
                        ToastUtils.showToast(LotteryTaskActivity.this, R.string.scene_add_max_length_toast);
                        finishOnUi();
                        return;
                    }
                    if (!SceneSupportManager.getInstance().hasSceneSupportedDevice()) {
                        // 用户没有支持场景的设备
                        ToastUtils.showToast(LotteryTaskActivity.this, R.string.lottery_scene_tip);
                        navigateAndFinish(10);
                    } else {
                        // 正常跳转到添加场景页面
                        IntentUtils2.gotoSceneAdd(getApplicationContext(), 5);
                        finishOnUi();
                    }
                } else {
                    dismissLoading();
                    finishOnUi();
                }
            }
        });
    }

    /**
     * Lets callback and worker threads end the activity by posting finish to the UI thread.
     */
    private void finishOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Takes the task id from the second '_' part of taskEventName. If the name is empty or has no
     * '_', it falls back to the id LotteryState still holds from an earlier task. The callback
     * runs off the main thread, so results go through messageHandler. A 200 reply whose result is
     * not a TaskIsCompleteRes sends no message.
     */
    private void queryTaskComplete() {
        String taskEventName = taskBean.getTaskEventName();
        String[] taskInfos = TextUtils.isEmpty(taskEventName) ? new String[0] : taskEventName.split("_");
        String taskId = taskInfos.length >= 2 ? taskInfos[1] : LotteryState.getTaskId();
        RequestHelper.getTaskIsCompleted(taskId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int resultCode, Object result) {
                if (resultCode != 200) { // 接口请求失败
                    messageHandler.sendEmptyMessage(3);
                } else {
                    if (result instanceof TaskIsCompleteRes) {
                        boolean isComplete = ((TaskIsCompleteRes) result).isData();
                        if (isComplete) { // 已完成
                            messageHandler.sendEmptyMessage(1);
                        } else { // 未完成
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        });
    }

    /**
     * On the UI thread, runOnUiThread runs the cancel immediately, so any earlier dialog is closed
     * before the field points to the new one.
     */
    public void showLoading() {
        dismissLoading();
        loadingDialog = DialogHelper2.createProgressDialog(this, getString(R.string.ope_ope_get_task_details));
    }

    /**
     * Callable from any thread. Does nothing once the activity is destroyed.
     */
    public void dismissLoading() {
        if (isDestroyed()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity can be destroyed between posting and running
                // this runnable.
                if (isDestroyed()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });
    }

    /**
     * Callable more than once, from a button handler and from onDestroy alike; a null or hidden
     * dialog is left alone.
     */
    protected void dismissAuthDialog() {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // isDestroyed() is already true here, so the dialog is cancelled directly, not through
        // dismissLoading.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        dismissAuthDialog();
        super.onDestroy();
    }

    /**
     * Syncs remote-control data, then opens IR device management on the UI thread whether or not
     * any IR device exists; an empty list only adds the no-device toast. Lifecycle checks on both
     * sides of the thread switch drop the result once the activity is finishing or destroyed.
     */
    private void handleIrTask() {
        IrDataManager.getInstance().startSyncIrData(new IrDataManager.SyncFinishCallback() {
            @Override
            public void onSyncFinish() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissLoading();
                        if (CollectionUtils.isCollectionEmpty(IrDataManager.getInstance().getDeviceList())) {
                            // 用户无遥控器设备
                            ToastUtils.showToast(LotteryTaskActivity.this, R.string.lottery_no_ir_device_tip);
                            IntentUtils2.gotoIrDeviceManage(LotteryTaskActivity.this, "from_home");
                            finishOnUi();
                        } else {
                            // 用户有遥控器设备，跳转到遥控器tab
                            IntentUtils2.gotoIrDeviceManage(LotteryTaskActivity.this, "from_home");
                            finishOnUi();
                        }
                    }
                });
            }
        });
    }

    private RelativeLayout contentLayout;
    private ScrollView scrollView;

    /**
     * The views are assigned before super.setupBlurFeature(), so the getter overrides below return
     * them rather than null if the superclass calls them during setup.
     */
    @Override
    protected void setupBlurFeature() {
        scrollView = findViewById(R.id.scroll_view);

        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(this, scrollView, true);
        contentLayout = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
