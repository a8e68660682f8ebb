/*
 * Base screen for an infrared remote control. It reads the device passed in the intent and loads
 * that device's key codes from the local prefs cache or from the server. It stores them under the
 * device key and hands them to subclasses through onIrDataLoaded on the UI thread. Subclasses
 * attach their buttons to the click, long-click and touch listeners here. A click feeds a
 * rapid-click counter that can raise a retry tip, and a long press repeats keepSendIrCode on the
 * main-thread handler until the finger lifts. An IrStateManager is created only for data that
 * needs decoding or has type 2; it is resumed and paused with the page, and its state is written
 * to a content provider on pause.
 */
package com.vivo.vhome.ir.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.tipspopupwindow.TipsPopupWindow;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.IrSender;
import com.vivo.cp.ir.IrStateManager;
import com.vivo.cp.ir.model.KuKongIrDeviceInfo;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.FixedRemoteKeyInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.helper.IrPrefsHelper;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.IrControlPageShowCounter;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.widget.IrStatefulView;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.PopWindowUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 红外按键基础页面
 */
public abstract class IRControlBaseActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {
    /**
     * Countdown whose ticks do nothing and whose finish dismisses the retry tip popup. It is
     * non-static so it can reach mTipsPopup, and PositionGuideCountDownTimer extends it to drive
     * the guide dialog instead.
     */
    public class DismissCountDownTimer extends CountDownTimer {
        public DismissCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // mDismissTimer is only started right after mTipsPopup is assigned, but the check
            // keeps a finish without a tip harmless.
            if (mTipsPopup != null) {
                mTipsPopup.dismiss();
            }
        }
    }

    // 日志TAG
    private static final String TAG = "IRControlBaseActivity";
    /**
     * 上下文对象
     */
    protected Context mContext;
    /**
     * 脉冲信号
     */
    protected VivoIrData mIrData;
    // 连续按下的间隙
    private static final int FAST_CLICK_DELAY = 1000;

    /**
     * Preference flag set when the user taps a no-more-tips button on the retry popup. While it is
     * true, ifMultiClickWithinSec never builds the popup again.
     */
    private static final String KEY_IR_BUTTON_CLICK_NO_FEEDBACK_NOTICE = "key_ir_button_click_no_feedback_notice";

    /**
     * Preference counter of how many times the position guide dialog has been shown;
     * showPositionGuideDialogIfNeed stops once it reaches 3.
     */
    private static final String KEY_IR_BACK_POSITION_GUIDE_TIME = "ir_back_position_guide_time";

    /**
     * Request code used to open the key-fix screen. onActivityResult reloads cached keys only for
     * this code together with RESULT_OK.
     */
    public static final int CONTROL_REQUEST_CODE = 100;

    /**
     * 导航栏跳转等传递过来的红外设备信息
     */
    protected IrDeviceInfo mDeviceInfo;
    /**
     * Intent extra iot_app_from. It selects the entry report code, and for widget and shortcut
     * launches it makes back press also open the home screen.
     */
    protected String mAppFrom;
    /**
     * Intent extra page_from. It is only consulted for the entry report when mAppFrom matches none
     * of the known sources.
     */
    protected String mPageFrom;
    // 红外发码及空调状态管理
    protected IrStateManager mIrSession;
    // 当前遥控器数据使用的缓存key
    protected String mPrefsKey;
    /**
     * 是否存在本地缓存的信号
     */
    private boolean mHasLocalData;
    /**
     * Start time of the current burst of clicks. It is only reset when a click falls outside the
     * 1000 ms window, so the window is measured from the burst's first click, not from the
     * previous click.
     */
    private long mLastClickTime = 0;
    private View mLastClickedView;
    /**
     * Clicks counted for mLastClickedView within the window. The tip is shown when a click arrives
     * with the count already at 3, and then the count returns to 0.
     */
    private int mClickCount = 0;

    /**
     * Dismisses the retry tip 5500 ms after it is shown; it is cancelled and nulled in onDestroy.
     */
    private DismissCountDownTimer mDismissTimer;
    private TipsPopupWindow mTipsPopup;

    /**
     * Bound to the main looper. It carries the delayed guide check and the repeating long-press
     * send tasks, and both onTouch and onDestroy clear everything queued on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by subclasses with their buttons and copied into the key-fix list built from the
     * overflow menu.
     */
    protected ArrayList<IrButtonInfo> mButtonList = new ArrayList<IrButtonInfo>();
    // 定时和风速按键
    protected ArrayList<IrButtonInfo> mTimingButtons = new ArrayList<IrButtonInfo>();
    /**
     * When either list holds more than one button, the key-fix list replaces the single timing or
     * fan-speed entry of mButtonList with all of them.
     */
    protected ArrayList<IrButtonInfo> mFanSpeedButtons = new ArrayList<IrButtonInfo>();
    // 红外位置引导弹框
    protected Dialog mPositionGuideDialog = null;

    // 是否使用旧的缓存key(设备ID)
    private boolean mUseOldPrefsKey = true;

    /**
     * One step of a long press: it sends once through keepSendIrCode, then queues the next step
     * after the current transmit duration. Sending therefore repeats until onTouch clears the
     * handler on finger up or cancel.
     */
    class SendCodeTask implements Runnable {
        private View mView;

        SendCodeTask(View view) {
            this.mView = view;
        }

        @Override
        public void run() {
            keepSendIrCode(this.mView);
            scheduleSendIrCode(this.mView);
        }
    }

    /**
     * 按钮不可用时的透明度
     */
    protected float mDisabledAlpha = 0.4f;

    @Override
    protected int getBgColorResId() {
        // Class ids 1, 2, 3, 4, 6 and 7 use page_bg; any other id, such as 5, or a missing device
        // uses vhome_fragment_bg. onCreate calls this after mDeviceInfo is set.
        if (mDeviceInfo != null &&
                (mDeviceInfo.getClassId() == 2 || mDeviceInfo.getClassId() == 3 || mDeviceInfo.getClassId() == 6
                        || mDeviceInfo.getClassId() == 7 || mDeviceInfo.getClassId() == 4 || mDeviceInfo.getClassId() == 1)) {
            return R.color.page_bg;
        }
        return R.color.vhome_fragment_bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is this activity. The background state save, the popups and the menu navigation
        // all use it.
        mContext = this;
        Intent intent = getIntent();
        // Must be read before the background calls below, since getBgColorResId depends on it.
        // initTitleView3 dereferences it without a null check, so the page needs the
        // ir_device_info extra to open.
        mDeviceInfo = (IrDeviceInfo) IntentUtils2.getSerializableExtraSafe(intent, "ir_device_info");

        // The same color resource paints both the title bar and the window decor view, so they
        // match.
        Drawable drawable = DrawableUtils.createRoundedDrawable(mTitleView, 0, null,
                Color.TRANSPARENT, getResources().getColorStateList(getBgColorResId(), null));
        mTitleView.setCustomVToolBarBackground(drawable);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(getBgColorResId(), null));
        mAppFrom = IntentUtils2.getStringExtraSafe(intent, "iot_app_from");
        mPageFrom = IntentUtils2.getStringExtraSafe(intent, "page_from");

        initTitleView3();
        // 5500 ms total with 1000 ms ticks. onTick does nothing, so only the finish, which
        // dismisses the tip, has an effect.
        mDismissTimer = new DismissCountDownTimer(5500, 1000);
        VHomeLog.d(TAG, "appFrom = " + mAppFrom);

        // Each ACTION_REMOTE_CTRL_BTN_CLICK_REPORT local broadcast is reported as a control action
        // with its button name. The receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReportReceiver,
                new IntentFilter("ACTION_REMOTE_CTRL_BTN_CLICK_REPORT"));

        // Entry source codes: widget 1, shortcut 2, home activity 4, control center 6, manage menu
        // page 5, anything else 3. mAppFrom is tested first, so page_from only counts when the app
        // source is none of the four.
        if (TextUtils.equals(mAppFrom, "widget")) {
            DataReportHelper.reportEnterControlPage(1, mDeviceInfo);
        } else if (TextUtils.equals(mAppFrom, "shortcut")) {
            DataReportHelper.reportEnterControlPage(2, mDeviceInfo);
        } else if (TextUtils.equals(mAppFrom, "com.vivo.vhome.ui.VHomeActivity")) {
            DataReportHelper.reportEnterControlPage(4, mDeviceInfo);
        } else if (TextUtils.equals(mAppFrom, "iotserver_control_center")) {
            DataReportHelper.reportEnterControlPage(6, mDeviceInfo);
        } else if (TextUtils.equals(mPageFrom, "ir_manage_menu")) {
            DataReportHelper.reportEnterControlPage(5, mDeviceInfo);
        } else {
            DataReportHelper.reportEnterControlPage(3, mDeviceInfo);
        }

        // 开始进入遥控器控制页面 9
        if (mDeviceInfo != null) {
            RequestHelper.addOperationActivity(9, String.valueOf(this.mDeviceInfo.getId()), "", null);
        }
        // Runs 500 ms later on mHandler. A finger-up in onTouch or an onDestroy before then
        // removes it, and no guide dialog appears.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPositionGuideDialogIfNeed();
            }
        }, 500);
        // Posted on the title view, not on mHandler, so touch events do not cancel the 300 ms
        // taskbar layout update.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLayoutWithTaskBar();
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReportReceiver);
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
        }
        if (mTipsPopup != null && mTipsPopup.isShowing()) {
            mTipsPopup.dismiss();
        }
        mDismissTimer = null;
        if (mHandler != null) {
            // Drops any pending guide check and stops a running long-press send loop.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Wires the title bar. Left goes back, right opens the overflow menu, right2 only logs, and a
     * title tap logs the device, room, class and remote ids. Then it sets the title and a single
     * more icon as the right menu.
     */
    public void initTitleView3() {
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                VHomeLog.d(TAG, "onRightClick");
                showPopupWindow();
            }

            @Override
            public void onRight2Click() {
                VHomeLog.d(TAG, "onRight2Click");
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                if (mDeviceInfo != null) {
                    VHomeLog.i(TAG, "irDeviceId: " + mDeviceInfo.getDeviceId()
                            + ", roomId: " + mDeviceInfo.getRoomId()
                            + ", irDeviceType: " + mDeviceInfo.getClassId()
                            + ", rid: " + (mIrData == null ? "null" : mIrData.getRemoteId()));
                }
            }
        });
        // Dereferences mDeviceInfo directly, so a page opened without device info fails here.
        mTitleView.setTitle(mDeviceInfo.getDeviceName());
        ArrayList<MenuItemInfo> mRightMenuItemList = new ArrayList<MenuItemInfo>();
        MenuItemInfo menuItemInfo = new MenuItemInfo();
        menuItemInfo.setIconRes(R.drawable.ir_more_svg);
        menuItemInfo.setTalkbackString(getString(R.string.more));
        mRightMenuItemList.add(menuItemInfo);
        mTitleView.setRightMenuItemsWithIcons(mRightMenuItemList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        VHomeLog.d(TAG, "[onBackPressed] mAppFrom: " + mAppFrom);
        // For widget and shortcut launches the back press also opens the home main screen and
        // finishes this page.
        if (TextUtils.equals(mAppFrom, "widget") || TextUtils.equals(mAppFrom, "shortcut")) {
            IntentUtils2.gotoHomeMain(this);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session only exists after key data that needs it has loaded, so it may still be null
        // here.
        if (mIrSession != null) {
            mIrSession.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIrSession != null) {
            mIrSession.pause();
            // Runs only when a session exists, right after pausing it, so the state saved is the
            // one at the moment the page leaves the foreground.
            saveAcStateOnPause();
        }
    }

    @Override
    protected void onStop() {
        VHomeLog.d(TAG, "[onStop] cls:" + getClass().getSimpleName());
        super.onStop();
    }

    /**
     * 页面暂停时保存空调状态
     */
    private void saveAcStateOnPause() {
        if (mDeviceInfo == null) {
            VHomeLog.d(TAG, "[saveAcStateOnPause] mDeviceInfo==null");
            return;
        }
        VHomeLog.d(TAG, "[saveAcStateOnPause] type:" + mDeviceInfo.getClassId());
        if (mIrSession != null) {
            // The provider row is addressed by the same device key used for the prefs cache.
            final String deviceKey = IrPrefsHelper.getDeviceKey(mDeviceInfo);
            final String state = mIrSession.getAcStateString();
            // Only the log depends on the state being non-empty; an empty or null state is still
            // written below.
            if (!TextUtils.isEmpty(state)) {
                VHomeLog.d(TAG, "[saveAcStateOnPause] state.hashCode:" + state.hashCode() + ", state = " + state);
            }

            final ContentValues values = new ContentValues();
            values.put("ac_state", state);

            // The content-provider update runs on the shared background worker, off the UI thread.
            // Any exception is only logged, and that pause's state is not stored.
            HeavyWorkerThread.INSTANCE.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Uri uri = Uri.parse("content://www.vivo.com.vhome.ir/ac/"
                                        + deviceKey);

                                ContentResolver resolver = mContext.getContentResolver();
                                int count = resolver.update(uri, values, null, null);
                                VHomeLog.d(TAG, "[saveState] update count: " + count);
                            } catch (Exception e) {
                                VHomeLog.e(TAG, "[saveState] ex: " + e);
                            }
                        }
                    });
        }

    }

    /**
     * 更新控制页显示的次数
     */
    protected void updateControlPageShowCount() {
        VHomeLog.d(TAG, "[updateControlPageShowCount]");
        // Ids below 1 are not counted.
        if (mDeviceInfo == null || mDeviceInfo.getId() < 1) {
            return;
        }

        //是否选择了不再提示添加遥控器组件
        boolean isNoTip = SharedPreferencesUtils.getBoolean3("add_remote_app_widget_no_tip", false);
        if (isNoTip) {
            //点击了不再提示，不再统计
            return;
        }

        //是否已添加遥控器组件
        boolean hasRemoteWidget = IrDataManager.getInstance().isSyncPending();
        VHomeLog.d(TAG, "[updateControlPageShowCount] hasRemoteWidget:" + hasRemoteWidget);
        if (hasRemoteWidget) {
            return;
        }

        // Counters are keyed by the device's numeric id as a string. A first visit creates one
        // with count 1 and the current time, a later visit calls update, and the whole map is
        // written back.
        Map<String, IrControlPageShowCounter> info = IrPrefsHelper.loadIrControlPageShowCounter();
        String deviceId = String.valueOf(mDeviceInfo.getId());
        int deviceType = mDeviceInfo.getClassId();
        VHomeLog.d(TAG, "[updateControlPageShowCount] deviceId:" + deviceId + ", deviceType:" + deviceType);
        IrControlPageShowCounter counter = info.get(deviceId);
        if (counter == null) {
            VHomeLog.d(TAG, "[updateControlPageShowCount] counter == null");
            counter = new IrControlPageShowCounter(deviceId, deviceType, 1,
                    Calendar.getInstance().getTimeInMillis());
            info.put(deviceId, counter);
        } else {
            counter.update(deviceId);
            VHomeLog.d(TAG, "[updateControlPageShowCount] counter count:" + counter.getCount());
        }

        IrPrefsHelper.saveIrControlPageShowCounter(info);
    }

    /**
     * dismiss Dialog
     */
    protected void dismissDialog(Dialog dialog) {
        // Uses cancel rather than dismiss, so any cancel listener on the dialog runs too.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 按键数据加载完成后回调
     */
    protected void onIrDataLoaded(VivoIrData irData) {
    }

    /**
     * 加载数据，先加载本地数据，本地数据不存在或与当前设备不符时，再去加载服务端数据
     *
     * @param loadRemote 是否从服务端加载
     */
    protected void loadIrKeyData(final boolean loadRemote) {
        // Local path: the old key, the raw device id, is tried first, then the new key, which also
        // turns mUseOldPrefsKey off. Cached data whose remote id differs from the device's cp id
        // triggers a remote reload. The remote path never recurses, so one call makes at most one
        // server request.
        VHomeLog.d(TAG, "[loadIrKeyData] loadRemote:" + loadRemote);
        // prefsKeyNew is the key that refreshIrData saves under; the old key is deleted there once
        // data is stored.
        final String deviceKey = mDeviceInfo.getDeviceId();
        final String prefsKeyNew = IrPrefsHelper.getDeviceKey(mDeviceInfo);
        VHomeLog.d(TAG, "[loadIrKeyData] prefsKey:" + deviceKey + ", prefsKeyNew:" + prefsKeyNew);

        if (!loadRemote) {
            mIrData = IrPrefsHelper.loadIrKey(deviceKey);
            if (mIrData == null) {
                mIrData = IrPrefsHelper.loadIrKey(prefsKeyNew);
                mUseOldPrefsKey = false;
            }

            // 本地缓存的遥控器数据和当前设备对不上，需要重新从服务端加载
            if (mIrData != null && !TextUtils.equals(String.valueOf(mIrData.getRemoteId()), mDeviceInfo.getCpDeviceId())) {
                // Returns at once. The stale cache stays until the remote result overwrites it in
                // refreshIrData.
                loadIrKeyData(true);
                return;
            }

            VivoIrData irData = mIrData;
            // Data flagged for decoding keeps its raw IrData as JSON in extras. That JSON is
            // parsed to seed the state session under mPrefsKey. If state 1 is not set yet, the key
            // map is rebuilt from it and marked with state 1, which this check reads on later
            // loads.
            if (irData != null && irData.needDecode()) {
                if (mIrSession == null) {
                    mIrSession = new IrStateManager();
                }
                try {
                    Gson gson = GsonProvider.getSerializeNullsGson();
                    IrData codeData = gson.fromJson(mIrData.getExtras(), IrData.class);
                    mPrefsKey = !mUseOldPrefsKey ? prefsKeyNew : deviceKey;
                    VivoIrKeyHelper.sendAcState(mIrSession, codeData, mPrefsKey);
                    if (!mIrData.hasState(1)) { // 构造需要更新
                        mIrData = VivoIrKeyHelper.buildVivoIrData(mDeviceInfo, codeData);
                        if (mIrData != null) {
                            mIrData.addState(1);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    VHomeLog.e(TAG, "deserialization json from prefs fail");
                }
            }

            VHomeLog.d(TAG, "[loadIrKeyData] local onIrKeyLoaded");
            VHomeLog.d(TAG, "vivoIrData------" + mIrData);
            if (mIrData != null) {
                VHomeLog.d(TAG, "vivoIrData.getExtras------" + mIrData.getExtras());
            }
            // Set before refreshIrData stores mIrData. onFail later reads it to decide whether to
            // show the network toast.
            mHasLocalData = mIrData != null;
            // 保存并刷新数据
            refreshIrData();
            // 本地已有数据，无需请求服务端
            if (mHasLocalData) {
                VHomeLog.d(TAG, "added remote before! no need to update!");
                return;
            }
            // 需要重新发送请求到服务器
            loadIrKeyData(true);
        } else {
            VHomeLog.d(TAG, "load from remote");
            // Fetches by the device's cp id and class id. The success callback replaces mIrData
            // and finishes through loadFixedKeys or refreshIrData.
            IrManager.getIrData(mDeviceInfo.getCpDeviceId(), mDeviceInfo.getClassId(), new IRequestResult<IrData>() {
                @Override
                public void onSuccess(String s, IrData io) {
                    VHomeLog.d(TAG, "s: " + s);
                    VivoIrKeyHelper.logIrData(io);
                    mIrData = VivoIrKeyHelper.buildVivoIrData(mDeviceInfo, io);
                    VHomeLog.d(TAG, "vivoIrData=null: " + (mIrData == null));
                    // For type 2 data the session is created and seeded with the state. The whole
                    // IrData is then serialized into extras with state 1 set, which is what the
                    // local decode branch reads back on the next load.
                    if (io.type == 2) {
                        if (mIrSession == null) {
                            mIrSession = new IrStateManager();
                        }
                        // mUseOldPrefsKey is only cleared by a local load that missed the old key,
                        // so a first-time remote load uses the old-style key here. refreshIrData
                        // then replaces mPrefsKey with the new key.
                        mPrefsKey = mUseOldPrefsKey ? deviceKey : prefsKeyNew;
                        VivoIrKeyHelper.sendAcState(mIrSession, io, mPrefsKey);
                        Gson gson = GsonProvider.getSerializeNullsGson();
                        String extras = gson.toJson(io);
                        if (mIrData != null) {
                            mIrData.setExtras(extras);
                            mIrData.addState(1);
                        }
                    }
                    VHomeLog.d(TAG, "toString " + mIrData);
                    // Class 5 skips the fixed-key overlay and is saved directly.
                    if (mDeviceInfo.getClassId() != 5) {
                        loadFixedKeys();
                    } else {
                        refreshIrData();
                    }
                }

                @Override
                public void onFail(Integer integer, String s) {
                    VHomeLog.e(TAG, "loadIrKeyData error code: " + integer + ", msg: " + s);
                    // 不是第一次进入该遥控器,且云端获取失败时，不显示弹框提示
                    if (!mHasLocalData) {
                        ToastUtils.showToast(R.string.please_turn_on_network);
                    }
                }
            });
        }
    }

    /**
     * Overlays user-fixed key codes from the database onto the loaded key map before saving. Each
     * fixed entry whose key id exists in the map replaces that key's frequency and pulse; ids not
     * in the map are ignored. refreshIrData runs whether or not the query succeeds.
     */
    private void loadFixedKeys() {
        if (mDeviceInfo == null || mIrData == null || mIrData.getKeyMap() == null) {
            refreshIrData();
            return;
        }
        IrDataManager.getInstance().queryFixedKeyData(mDeviceInfo.getId(), new IrDataManager.ResultCallback() {
            @Override
            public void onResult(boolean result, Object object) {
                if (result && object != null) {
                    // Unchecked cast: on success, queryFixedKeyData is relied on to return a list
                    // of FixedRemoteKeyInfo.
                    List<FixedRemoteKeyInfo> infoList = (List<FixedRemoteKeyInfo>) object;
                    Map<Integer, VivoIrKey> keyMap = mIrData.getKeyMap();
                    for (FixedRemoteKeyInfo info : infoList) {
                        if (keyMap.containsKey(info.getKeyId())) {
                            VivoIrKey key = mIrData.getKeyMap().get(info.getKeyId());
                            if (key != null) {
                                key.setFrequency(info.getFrequency());
                                key.setPulse(info.getKeyInfo());
                            }
                        }
                    }
                }
                refreshIrData();
            }
        });
    }

    /**
     * Moves the cache from the old device-id key to the new device key. Any entry under the old
     * key is deleted, mIrData is written under the new key, and mPrefsKey follows it.
     * runOnUiThread runs the subclass callback at once on the UI thread, or posts it there from
     * any other thread.
     */
    private void refreshIrData() {
        // 保存到文件
        VivoIrData oldVivoIrData = IrPrefsHelper.loadIrKey(mDeviceInfo.getDeviceId());
        if (mDeviceInfo.getDeviceId() != null && oldVivoIrData != null) { // 兼容旧的key
            IrPrefsHelper.deleteIrKeys(new String[]{mDeviceInfo.getDeviceId()}); // 删除旧的ID
        }
        final String irkey = IrPrefsHelper.getDeviceKey(mDeviceInfo);
        IrPrefsHelper.saveIrKey(irkey, mIrData);
        mPrefsKey = irkey;
        // 在主线程回调
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onIrDataLoaded(mIrData);
            }
        });
    }

    /**
     * Starts false and flips after each sendAlternatingKey call.
     */
    private boolean mToggleKey;

    /**
     * 发送交错码，如果有
     */
    protected void sendAlternatingKey() {
        if (mIrData == null || mIrData.getKeyMap() == null) {
            return;
        }
        // With the flag false, key 38 is sent if present; with it true, key 39. A missing key
        // falls back to key 1. A map with 38 and 39 sends 38, 39, 38, while a map with only 38
        // sends 38, 1, 38.
        if (mToggleKey && mIrData.getKeyMap().containsKey(39)) {
            VivoIrKeyHelper.sendKey(39, mIrData);
        } else if (!mToggleKey && mIrData.getKeyMap().containsKey(38)) {
            VivoIrKeyHelper.sendKey(38, mIrData);
        } else {
            // 第一次调用，或者没有备用命令码
            VivoIrKeyHelper.sendKey(1, mIrData);
        }
        mToggleKey = !mToggleKey;
    }

    /**
     * 根据优先级顺序发送用户可能正在期望的命令码
     *
     * @param keyCodes 命令码列表，第一个命令码优先级最高
     */
    protected void sendFirstAvailableKey(Integer... keyCodes) {
        if (keyCodes == null || mIrData == null || mIrData.getKeyMap() == null) {
            return;
        }
        // Example: codes (12, 7) with only 7 in the map send 7; with neither in the map, nothing
        // is sent.
        for (int keyCode : keyCodes) {
            if (mIrData.getKeyMap().containsKey(keyCode)) {
                VivoIrKeyHelper.sendKey(keyCode, mIrData);
                break;
            }
        }
    }

    /**
     * 按钮可点击和不可点击状态的透明度显示
     *
     * @param view   需要设置的view
     * @param enable 是否可点击
     */
    protected void setViewEnabledAlpha(View view, boolean enable) {
        // Only alpha changes; the view's enabled state and listeners stay as they are.
        view.setAlpha(enable ? 1.0f : mDisabledAlpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VHomeLog.d(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Reloads from the new-style device key, the one refreshIrData writes, and hands the
        // result to the subclass.
        if (requestCode == CONTROL_REQUEST_CODE && resultCode == RESULT_OK) {
            mIrData = IrPrefsHelper.loadIrKey(IrPrefsHelper.getDeviceKey(mDeviceInfo));
            onIrDataLoaded(mIrData);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click gives haptic feedback and feeds the rapid-click counter.
        HapticFeedbackHelper.performHapticFeedback(view);
        ifMultiClickWithinSec(view);
    }

    /**
     * 快速多次点击按钮时提示用户重试
     *
     * @param view 被点击的按钮
     */
    public void ifMultiClickWithinSec(final View view) {
        // Views reporting a disabled state are ignored and leave the counter unchanged.
        if (view instanceof IrStatefulView && !((IrStatefulView) view).isStateEnabled()) {
            return;
        }

        long clickTime = System.currentTimeMillis();
        // 单击间隔小于设定值
        if (Math.abs(clickTime - mLastClickTime) <= FAST_CLICK_DELAY) {
            // 点击了其他按钮，重新计数
            if (mLastClickedView != null && mLastClickedView != view) {
                mClickCount = 1;
                mLastClickedView = view;
                VHomeLog.d(TAG, "reset with count: " + mClickCount);
                return;
            }
            mLastClickedView = view;
            VHomeLog.d(TAG, "hitCount = " + mClickCount);
            if (mClickCount < 3) {
                mClickCount = mClickCount + 1;
            } else {
                VHomeLog.d(TAG, "show float view");
                // Once the no-more-tips flag is set, the count still resets but no tip appears.
                boolean shown = SharedPreferencesUtils.getBoolean3(KEY_IR_BUTTON_CLICK_NO_FEEDBACK_NOTICE, false);
                if (!shown) {
                    // An open tip is left alone and the count is not reset, so the next fast click
                    // returns here too.
                    if (mTipsPopup != null && mTipsPopup.isShowing()) {
                        return;
                    }
                    String message = getResources().getString(R.string.user_retry_guide);
                    TipsPopupWindow.Builder builder = new TipsPopupWindow.Builder(mContext, message);
                    // 后置项目
                    if (IrManager.isBackInfrared()) {
                        // When isBackInfrared is true, the tip offers a help button that opens the
                        // FAQ plus a secondary no-more-tips button; otherwise it offers only the
                        // no-more-tips button.
                        builder.setMainButton(view.getContext().getResources().getString(R.string.looking_for_help), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils2.gotoFaqWithChannel(view.getContext(), 1);
                                mTipsPopup.dismiss();
                            }
                        });
                        builder.setSecondaryButton(view.getContext().getResources().getString(R.string.common_no_tips), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferencesUtils.putBoolean3(KEY_IR_BUTTON_CLICK_NO_FEEDBACK_NOTICE, true);
                                mTipsPopup.dismiss();
                            }
                        });
                    } else {
                        builder.setMainButton(view.getContext().getResources().getString(R.string.common_no_tips), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferencesUtils.putBoolean3(KEY_IR_BUTTON_CLICK_NO_FEEDBACK_NOTICE, true);
                                mTipsPopup.dismiss();
                            }
                        });
                    }
                    // Outside touches do not dismiss it; only its buttons or mDismissTimer close
                    // it.
                    mTipsPopup = builder.build();
                    mTipsPopup.setOutsideTouchable(false);
                    int[] loc = new int[]{0, 0};
                    view.getLocationOnScreen(loc);
                    int screenHeight = ScreenUtils2.getScreenHeight(view.getContext());
                    // The tip sits below or above depending on which half of the screen the view
                    // is in. On a 2400 px screen, a view at y 1500 gets BOTTOM gravity and one at
                    // y 900 gets TOP.
                    if (loc[1] > screenHeight / 2) {
                        mTipsPopup.setGravity(Gravity.BOTTOM);
                    } else {
                        mTipsPopup.setGravity(Gravity.TOP);
                    }
                    mTipsPopup.showPointTo(view, 0, 0);
                    // Starts the 5500 ms auto-dismiss; a later tip restarts the same timer.
                    mDismissTimer.start();
                }
                mClickCount = 0;
            }
        } else {
            mLastClickTime = clickTime;
            mLastClickedView = view;
            mClickCount = 1;
        }
    }

    /**
     * show popupWindow
     */
    private void showPopupWindow() {
        VHomeLog.d(TAG, "[showPopupWindow]");
        // Class 5 gets three items without key fix, so the positions in its listener differ from
        // the four-item menu.
        if (mDeviceInfo.getClassId() != 5) {
            final String[] menu = new String[]{getString(R.string.shared_ir_device), getString(R.string.bad_key_fixed), getString(R.string.ir_rematch_remote), getString(R.string.ir_faq)};
            PopWindowUtils.showListPopup(this, mTitleView.getRightMenuItemView(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) { // 分享设备
                        ArrayList<BaseInfo> list = new ArrayList<BaseInfo>();
                        list.add(mDeviceInfo);
                        IntentUtils2.gotoShareIrDevice(mContext, list, 1);
                        if (mDeviceInfo != null) {
                            DataReportHelper.reportControlAction("5", mDeviceInfo, getString(R.string.shared_ir_device));
                        }
                    } else if (position == 1) { // 按键修复
                        // Builds the key-fix list from a copy of mButtonList. With more than one
                        // timing button, the first entry named like the timing string is dropped
                        // and all timing buttons are appended; fan speed works the same way.
                        // Example: [power, timing, mode] with timing buttons [t1, t2] becomes
                        // [power, mode, t1, t2].
                        ArrayList<IrButtonInfo> buttonInfos = new ArrayList<IrButtonInfo>();
                        buttonInfos.addAll(mButtonList);
                        if (!CollectionUtils.isEmpty(mTimingButtons) && mTimingButtons.size() > 1) {
                            for (int i = 0; i < buttonInfos.size(); i++) {
                                if (TextUtils.equals(getResources().getString(R.string.timing), buttonInfos.get(i).getName())) {
                                    buttonInfos.remove(i);
                                    break;
                                }
                            }
                            buttonInfos.addAll(mTimingButtons);
                        }
                        if (!CollectionUtils.isEmpty(mFanSpeedButtons) && mFanSpeedButtons.size() > 1) {
                            for (int i = 0; i < buttonInfos.size(); i++) {
                                if (TextUtils.equals(getResources().getString(R.string.fan_speed), buttonInfos.get(i).getName())) {
                                    buttonInfos.remove(i);
                                    break;
                                }
                            }
                            buttonInfos.addAll(mFanSpeedButtons);
                        }
                        // Opened for result so onActivityResult can reload the saved keys when the
                        // fix screen returns OK.
                        IntentUtils2.gotoIrKeyFix(IRControlBaseActivity.this, mDeviceInfo, mIrData, buttonInfos, CONTROL_REQUEST_CODE);
                        if (mDeviceInfo != null) {
                            DataReportHelper.reportControlAction("1", mDeviceInfo, getString(R.string.bad_key_fixed));
                        }
                    } else if (position == 2) { // 换新遥控器
                        VHomeLog.d(TAG, "updateDeviceInfo = " + mDeviceInfo);
                        // A known brand, not -1, goes straight to the button test. Brand 0 with
                        // class 1 builds its info from the second entry of DEVICE_TYPE_IDS plus
                        // the area and sp ids, then returns without the report below. Other brands
                        // copy class, name and brand. Brand -1 goes to operator selection for
                        // class 1 and to brand selection otherwise.
                        if (mDeviceInfo.getBrandId() != -1) {
                            if (mDeviceInfo.getBrandId() == 0 && mDeviceInfo.getClassId() == 1) {
                                KuKongIrDeviceInfo irDeviceInfo = new KuKongIrDeviceInfo();
                                irDeviceInfo.setBrandId(0);
                                // The map lookup is dereferenced directly, so getRemoteTypeMap
                                // must hold an entry for that type.
                                irDeviceInfo.setDeviceName(IrDataManager.getInstance().getRemoteTypeMap().get(IrManager.DEVICE_TYPE_IDS[1]).getName());
                                irDeviceInfo.setDeviceType(IrManager.DEVICE_TYPE_IDS[1]);
                                irDeviceInfo.setTestSwitch(true);
                                irDeviceInfo.setAreaId(mDeviceInfo.getAreaId());
                                irDeviceInfo.setSpId(mDeviceInfo.getSpId());
                                irDeviceInfo.setBrandName(mDeviceInfo.getManufacturerName());
                                IntentUtils2.gotoIrButtonTestForUpdate(mContext, irDeviceInfo, mDeviceInfo, "ir_control_activity", true, 2);
                                return;
                            } else {
                                KuKongIrDeviceInfo irDeviceInfo = new KuKongIrDeviceInfo();
                                irDeviceInfo.setDeviceType(mDeviceInfo.getClassId());
                                irDeviceInfo.setDeviceName(mDeviceInfo.getDeviceName());
                                irDeviceInfo.setBrandId(mDeviceInfo.getBrandId());
                                irDeviceInfo.setBrandName(mDeviceInfo.getManufacturerName());
                                irDeviceInfo.setTestSwitch(true);
                                IntentUtils2.gotoIrButtonTestForUpdate(mContext, irDeviceInfo, mDeviceInfo, "ir_control_activity", true, 2);
                            }
                        } else {
                            if (mDeviceInfo.getClassId() == 1) {
                                IntentUtils2.gotoSelectOperatorForUpdate(mContext, mDeviceInfo, "ir_control_activity");
                            } else {
                                IntentUtils2.gotoSelectBrandForUpdate(mContext, 0, mDeviceInfo.getClassId(), mDeviceInfo, "ir_control_activity");
                            }
                        }

                        if (mDeviceInfo != null) {
                            DataReportHelper.reportControlAction("4", mDeviceInfo, getString(R.string.ir_rematch_remote));
                        }
                    } else { // 常见问题
                        IntentUtils2.gotoFaqWithChannel(IRControlBaseActivity.this, 1);
                        if (mDeviceInfo != null) {
                            DataReportHelper.reportControlAction("2", mDeviceInfo, getString(R.string.ir_faq));
                        }
                    }
                }
            }, menu);
        } else {
            final String[] menu = new String[]{getString(R.string.shared_ir_device), getString(R.string.ir_rematch_remote), getString(R.string.ir_faq)};
            PopWindowUtils.showListPopup(this, mTitleView.getRightMenuItemView(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) { // 分享设备
                        ArrayList<BaseInfo> list = new ArrayList<BaseInfo>();
                        list.add(mDeviceInfo);
                        IntentUtils2.gotoShareIrDevice(mContext, list, 1);
                        if (mDeviceInfo != null) {
                            DataReportHelper.reportControlAction("5", mDeviceInfo, getString(R.string.shared_ir_device));
                        }
                    } else if (position == 1) { // 换新遥控器
                        VHomeLog.d(TAG, "updateDeviceInfo = " + mDeviceInfo);
                        // Same as the four-item menu's rematch but without the brand 0, class 1
                        // case, since this menu is only built for class 5.
                        if (mDeviceInfo.getBrandId() != -1) {
                            KuKongIrDeviceInfo irDeviceInfo = new KuKongIrDeviceInfo();
                            irDeviceInfo.setDeviceType(mDeviceInfo.getClassId());
                            irDeviceInfo.setDeviceName(mDeviceInfo.getDeviceName());
                            irDeviceInfo.setBrandId(mDeviceInfo.getBrandId());
                            irDeviceInfo.setTestSwitch(true);
                            irDeviceInfo.setBrandName(mDeviceInfo.getManufacturerName());
                            IntentUtils2.gotoIrButtonTestForUpdate(mContext, irDeviceInfo, mDeviceInfo, "ir_control_activity", true, 2);
                        } else {
                            IntentUtils2.gotoSelectBrandForUpdate(mContext, 0, mDeviceInfo.getClassId(), mDeviceInfo, "ir_control_activity");
                        }
                        if (mDeviceInfo != null) {
                            DataReportHelper.reportControlAction("4", mDeviceInfo, getString(R.string.ir_rematch_remote));
                        }
                    } else if (position == 2) { // 常见问题
                        IntentUtils2.gotoFaqWithChannel(IRControlBaseActivity.this, 1);
                        if (mDeviceInfo != null) {
                            DataReportHelper.reportControlAction("2", mDeviceInfo, getString(R.string.ir_faq));
                        }
                    }
                }
            }, menu);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        VHomeLog.d(TAG, "onLongClick");
        // Starts the repeat loop after one transmit duration. Returning true consumes the long
        // press, so no click follows it.
        scheduleSendIrCode(view);
        return true;
    }

    private void scheduleSendIrCode(View view) {
        VHomeLog.d(TAG, "scheduleSendIrCode, sTransmitDuring:" + IrSender.getTransmitDurationMs());
        // The delay is read on every step, so the repeat interval follows the current transmit
        // duration, which onTouch resets on release.
        mHandler.postDelayed(new SendCodeTask(view), IrSender.getTransmitDurationMs());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            VHomeLog.d(TAG, "onTouch, action:" + action);
            // 停止发码
            mHandler.removeCallbacksAndMessages(null);
            IrSender.resetDuration();
            VHomeLog.d(TAG, "onTouch, removeCallbacksAndMessages");
        }
        // Returning false lets the view still handle the event, so click and long-click keep
        // working.
        return false;
    }

    /**
     * 长按连续发送命令示例, 需要重写
     *
     * @param view 长按的view
     */
    protected void keepSendIrCode(View view) {
        // The default only logs; it is called once per repeat step while a long press lasts.
        VHomeLog.d(TAG, "keepSendIrCode");
    }

    /**
     * Shown only where isBackInfrared is true, and at most three times in all, counted in prefs.
     * The first showing locks its positive button for the 2 s countdown and blocks outside taps;
     * later showings can be dismissed at once. The count is stored as soon as the dialog is
     * created.
     */
    private void showPositionGuideDialogIfNeed() {
        if (!IrManager.isBackInfrared()) {
            return;
        }
        int times = SharedPreferencesUtils.getInt3(KEY_IR_BACK_POSITION_GUIDE_TIME, 0);
        if (times >= 3) {
            return;
        }
        VHomeLog.d(TAG, "[showPositionGuideDialogIfNeed], times = " + times);
        // Tapping the dialog button cancels the countdown, stopping its tick and finish updates.
        mPositionGuideDialog = DialogHelper2.createIrPositionDialog(this, times, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPositionGuideTimer != null) {
                    mPositionGuideTimer.cancel();
                }
            }
        });
        // The cast relies on createIrPositionDialog returning a VDialog.
        VButton button = ((VDialog) mPositionGuideDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (times == 0) {
            mPositionGuideTimer.start();
            button.setClickable(false);
            button.setTextColor(getColor(R.color.diet_filter_bg_color));
            mPositionGuideDialog.setCanceledOnTouchOutside(false);
        } else {
            button.setTextColor(BackgroundThemeUtils.getThemeColor());
            mPositionGuideDialog.setCanceledOnTouchOutside(true);
        }
        SharedPreferencesUtils.putInt3(KEY_IR_BACK_POSITION_GUIDE_TIME, times + 1);
    }

    /**
     * Reports each click broadcast as action 3, with the button name carried in
     * PARAMS_CONTROL_BTN_NAME.
     */
    private BroadcastReceiver mReportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VHomeLog.v(TAG, "[onReceive]");
            String buttonName = IntentUtils2.getStringExtraSafe(intent, "PARAMS_CONTROL_BTN_NAME");
            DataReportHelper.reportControlAction("3", mDeviceInfo, buttonName);
        }
    };

    /**
     * 2000 ms with 1000 ms ticks. It is typed as DismissCountDownTimer, but its overrides drive
     * the guide dialog button, not the retry tip.
     */
    private DismissCountDownTimer mPositionGuideTimer = new PositionGuideCountDownTimer(this, 2000L, 1000L);
}
