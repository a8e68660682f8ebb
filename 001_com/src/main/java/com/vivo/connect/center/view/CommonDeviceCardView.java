/*
 * Abstract device card that turns DeviceInfo updates into a DeviceCardInfo model and draws one of
 * two panels: a connected panel with a passive capability grid and active function buttons, or a
 * state panel with loading, not-connected text and state buttons. Data goes through
 * updateCardWithDevice, which may defer the update while an animation is running, caches the
 * device as JSON, builds the model, sorts functions by panel type, merges functions from the
 * parameters' JSON for not-added devices and then calls updateViewCardInfo on the main thread.
 * Clicks on active buttons either launch a link intent or dispatch the action through the
 * UIHandleProxy. The latest and pending DeviceInfo are volatile fields because updates can arrive
 * from any thread. onExpandDetailsLayoutInflated must run before any render, because the render
 * paths dereference the views and adapters it sets up.
 */
package com.vivo.connect.center.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.connect.center.DeviceDataManager;
import com.vivo.connect.center.adapter.ActiveFunctionAdapter;
import com.vivo.connect.center.adapter.PassiveFunctionAdapter;
import com.vivo.connect.center.base.BaseRecyclerViewAdapter;
import com.vivo.connect.center.helper.DataReportHelper;
import com.vivo.connect.center.helper.DialogHelper;
import com.vivo.connect.center.plugins.IResult;
import com.vivo.connect.center.plugins.model.DeviceParameters;
import com.vivo.connect.center.utils.AnimatorHelper;
import com.vivo.connect.center.utils.FontSizeLimitUtils;
import com.vivo.connect.center.utils.IntentUtils;
import com.vivo.connect.center.utils.ThemeIconManagerUtils;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.UIHandleProxy;
import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.bean.FunctionBean;
import com.vivo.connectcenter.card.R;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.connectcenter.common.bean.ActiveFunction;
import com.vivo.connectcenter.common.bean.CommonFunction;
import com.vivo.connectcenter.common.bean.PassiveFunction;
import com.vivo.connectcenter.common.model.DeviceCardInfo;
import com.vivo.connectcenter.common.utils.CollectionUtil;
import com.vivo.connectcenter.common.utils.CommonSystemUtils;
import com.vivo.connectcenter.common.utils.DeviceUtils;
import com.vivo.connectcenter.common.utils.HeavyWorkerThread;
import com.vivo.connectcenter.common.utils.TalkbackUtils;
import com.vivo.connectcenter.common.utils.VLog;
import com.vivo.connectcenter.utils.CardStateUtils;
import com.vivo.connectcenter.utils.ParcelableUtils;
import com.vivo.connectcenter.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CommonDeviceCardView extends BaseDeviceCardView implements
        ActiveFunctionAdapter.RemoveAnimListener {

    /**
     * Fixed prefix for the log tag; updateViewCardInfo rebuilds TAG from it each time it renders a
     * model.
     */
    private static final String TAG_PRE = "CommonView";

    /**
     * Not final: getLogTag replaces it with the prefix plus up to 10 characters of the device
     * name, so a device named "LivingRoomSpeaker" logs as "CommonView-LivingRoom".
     */
    private String TAG = TAG_PRE;

    /**
     * Fetched lazily by getUIHandle or injected by setUiHandle; while it is null,
     * sendActiveClickEventToService dispatches nothing.
     */
    UIHandleProxy mUIHandle;

    /**
     * Its tag holds a Boolean that records whether loading was shown at the last render; the
     * default branch of updateViewCardInfo reads it to decide whether to play the loading exit
     * animation.
     */
    private FrameLayout mLoadingBox;

    private LinearLayout mLoadingLayout;

    private FrameLayout mCustomLoadingLayout;

    private VProgressBar mLoading;

    private TextView mLoadingText;

    private TextView mConnectState;

    private TextView mConnectTips;

    protected ViewGroup mDeviceStatePanel;

    protected ViewGroup mDeviceContentPanel;

    protected RecyclerView mPassiveCapacities;

    private PassiveFunctionAdapter mPassiveFunctionAdapter;

    private RecyclerView mStateExpandButtons;

    protected RecyclerView mActiveExpandButtons;

    private FrameLayout mConnectDynaLayout;

    private FrameLayout mNotConnectLayout;

    protected View mContentBottomDivider;
    protected View mStateBottomDivider;

    private View mConnectLayout;

    private View mContentMidBg;

    private View mStateMidBg;

    private View mContentBottomLayer;

    private View mStateBottomLayer;

    private OnChildClickListener mOnChildClickListener;

    /**
     * Backing lists handed to the adapters; they are cleared and refilled in place so each adapter
     * keeps the same list reference.
     */
    private List<PassiveFunction> mPassiveFunctions = new ArrayList<>();
    protected List<ActiveFunction> mContentActiveFunctions = new ArrayList<>();
    protected List<ActiveFunction> mStateActiveFunctions = new ArrayList<>();

    protected ActiveFunctionAdapter mContentActiveFunctionAdapter;
    protected ActiveFunctionAdapter mStateActiveFunctionAdapter;

    private Dialog mDiagnoseDialog;
    private Dialog mDialog;

    /**
     * Only cleared in this class, by either timeout runnable; updateViewCardInfo logs it.
     */
    protected boolean mIsLoading = false;

    /**
     * When it runs, it clears the loading flag and hands the rest of the work to the overridable
     * doOnScanTimeout.
     */
    protected final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            VLog.d(TAG, "scanTimeoutRunnable ");
            mIsLoading = false;
            doOnScanTimeout();
        }
    };
    protected final Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            VLog.d(TAG, "connectTimeoutRunnable ");
            mIsLoading = false;
            // Acts only if the card is still in state 4 when the timer fires; any other state
            // means the connection already moved on, so nothing is redrawn.
            if (mDeviceCardInfo != null
                    && mDeviceCardInfo.getConnectState() == 4) {
                // connection timed out
                mDeviceCardInfo.setConnectState(5);
                // Set before re-rendering, the same way doOnScanTimeout does it.
                mDontMeasure = true;
                updateViewCardInfo(mDeviceCardInfo);
            }
        }
    };

    /**
     * Newest valid DeviceInfo, written before any deferral so that updateDeviceParameters
     * re-renders with the latest data even while an update is pending.
     */
    private volatile DeviceInfo mCurDeviceInfo;
    /**
     * DeviceInfo waiting for the animation to finish; read when mUpdatePendingRunnable runs, so
     * several updates that arrive during one animation collapse into the last one.
     */
    private volatile DeviceInfo mPendingDeviceInfo;


    /**
     * The UI handle is fetched before the background task is queued so that
     * preInitUiHandlerConnection finds it; the control-center loading type applies the expanded
     * layout right away.
     */
    public CommonDeviceCardView(Context context, DeviceParameters cardDeviceParams) {
        super(context, cardDeviceParams);
        getUIHandle(context);
        updateFillet();
        if (TextUtils.equals(cardDeviceParams.getLoadingType(), "LOADING_FROM_CONTROL_CENTER")) {
            updateExpandFromControlCenter();
        }
        // initConnection runs on HeavyWorkerThread so the constructor does not block the main
        // thread.
        HeavyWorkerThread.INSTANCE.runThread(() -> preInitUiHandlerConnection(context));
    }

    /**
     * Lazy getter: the SDK is asked only on the first call, and later calls return the cached
     * proxy.
     */
    public UIHandleProxy getUIHandle(Context context) {
        if (mUIHandle == null) {
            mUIHandle = ConnCenterCardSdk.getUIHandle(context);
        }
        return mUIHandle;
    }

    public void setUiHandle(UIHandleProxy uiHandle) {
        mUIHandle = uiHandle;
    }

    public void preInitUiHandlerConnection(Context context) {
        // The field is read once into a local so that a concurrent setUiHandle cannot change it
        // between the null check and the call.
        UIHandleProxy uiHandle = mUIHandle;
        if (uiHandle != null) {
            uiHandle.initConnection();
        }
    }

    public CommonDeviceCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDeviceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * This path never calls getUIHandle, so unless setUiHandle runs before the worker task,
     * preInitUiHandlerConnection finds null and skips the connection.
     */
    public CommonDeviceCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        updateFillet();
        HeavyWorkerThread.INSTANCE.runThread(() -> preInitUiHandlerConnection(context));
    }

    @Override
    protected int getStateExpandLayoutId() {
        return R.layout.layout_device_state;
    }

    @Override
    protected int getContentExpandLayoutId() {
        return R.layout.layout_device_connected_content;
    }

    @Override
    @SuppressLint({"SecDev_Intent_01", "ClickableViewAccessibility"})
    protected void onExpandDetailsLayoutInflated(View expandView) {
        VLog.i(TAG, "onExpandDetailsLayoutInflated");

        // Some views are looked up on this card and others on expandView; both lookups land in the
        // inflated expand layout.
        mDeviceStatePanel = findViewById(R.id.device_state_panel);

        mLoadingBox = expandView.findViewById(R.id.loading_box);
        mLoadingLayout = expandView.findViewById(R.id.loading_layout);
        mCustomLoadingLayout = expandView.findViewById(R.id.custom_loading_layout);
        mLoading = findViewById(R.id.loading);
        // The loading spinner ignores the system accent color and uses the no-night style, so it
        // looks the same in dark mode.
        mLoading.setFollowSystemColor(false);
        mLoading.openRepeat(mContext, R.style.VProgressBar_no_night);
        mLoadingText = expandView.findViewById(R.id.loading_text);
        mConnectState = expandView.findViewById(R.id.connect_state);
        mConnectTips = expandView.findViewById(R.id.connect_tips);

        mStateBottomDivider = expandView.findViewById(R.id.state_bottom_divider);
        mStateBottomLayer = expandView.findViewById(R.id.state_bottom_layer);

        mStateExpandButtons = findViewById(R.id.state_expand_buttons);

        mDeviceContentPanel = findViewById(R.id.device_content_panel);
        mPassiveCapacities = expandView.findViewById(R.id.passive_capacities);
        mContentBottomDivider = expandView.findViewById(R.id.content_bottom_divider);
        mActiveExpandButtons = findViewById(R.id.active_expand_buttons);
        mContentBottomLayer = findViewById(R.id.content_bottom_layer);

        mConnectDynaLayout = findViewById(R.id.dyna_layout);
        mConnectLayout = findViewById(R.id.connect_layout);

        mStateMidBg = findViewById(R.id.state_mid_bg);
        mContentMidBg = findViewById(R.id.content_mid_bg);

        mNotConnectLayout = findViewById(R.id.unconnect_dyna_layout);
        onConnectLayoutInflated(mConnectDynaLayout);
        onNotConnectLayoutInflated(mNotConnectLayout);
        onLoadingLayoutInflated(mCustomLoadingLayout);

        // The connect tips scroll inside the card, and FontSizeLimitUtils caps their font scaling
        // so long explanations stay readable.
        mConnectTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        FontSizeLimitUtils.resetFontsizeIfneeded(mContext, mConnectTips, 4);
        // ACTION_DOWN claims the gesture from the parent, ACTION_MOVE keeps that claim only while
        // the text overflows, and ACTION_UP releases it; returning false lets the TextView still
        // run its own scrolling.
        mConnectTips.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(isDisallowIntercept(mConnectTips));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        // The state panel button list exists only in the state layout; its adapter gets null as
        // the third argument, where the content adapter gets this view as its RemoveAnimListener.
        if (mStateExpandButtons != null) {
            mStateExpandButtons.setLayoutManager(new LinearLayoutManager(mContext));

            NoLastDivider noLastDividerState = getNoLastDivider();
            mStateExpandButtons.addItemDecoration(noLastDividerState);

            mStateActiveFunctionAdapter = new ActiveFunctionAdapter(mStateActiveFunctions, isDeviceUsing(), null);
            mStateExpandButtons.setAdapter(mStateActiveFunctionAdapter);
            mStateActiveFunctionAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ActiveFunction>() {
                @Override
                public void onItemClick(View v, int position, ActiveFunction activeFunction) {
                    VLog.d(TAG, "onActionFunctionClick, position:" + position + ", id:" + activeFunction.getId());
                    // canClickNow throttles repeated taps; a tap that comes too soon is logged and
                    // dropped.
                    if (!canClickNow()) {
                        VLog.w(TAG, "click too fast");
                        return;
                    }
                    String actionType = activeFunction.getActionType();
                    // Only "link" and "invoke" do anything; any other action type is ignored.
                    switch (actionType) {
                        case "link":
                            doActionLink(activeFunction);
                            break;
                        case "invoke":
                            sendActiveClickEventToService(activeFunction.getId(), activeFunction.getActionData(), null);
                            break;
                    }
                }
            });
        }
        // Built after the state list and before the content list; refreshView builds it again
        // later.
        initPassiveAdapter();
        if (mActiveExpandButtons != null) {
            mActiveExpandButtons.setLayoutManager(new LinearLayoutManager(mContext));
            NoLastDivider noLastDivider = getNoLastDivider();
            mActiveExpandButtons.addItemDecoration(noLastDivider);

            // This view is passed as the listener, so a finished remove animation calls back into
            // onRemoveAnimEnd.
            mContentActiveFunctionAdapter = new ActiveFunctionAdapter(mContentActiveFunctions, isDeviceUsing(), this);
            mActiveExpandButtons.setAdapter(mContentActiveFunctionAdapter);
            mContentActiveFunctionAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ActiveFunction>() {
                @Override
                public void onItemClick(View v, int position, ActiveFunction activeFunction) {
                    VLog.d(TAG, "onActiveFunctionClick, position:" + position + ", activeFunction:" + activeFunction);
                    if (!canClickNow()) {
                        VLog.w(TAG, "click too fast");
                        return;
                    }
                    // Reported before the add-device check, so add-device taps are counted too.
                    reportServiceClick(activeFunction, 1);
                    // The add-device entry does not use its action type: it broadcasts the start
                    // of the add flow and calls the onStartAddDevice hook instead.
                    if (TextUtils.equals(activeFunction.getId(), "id_add_device")) {
                        // notify devices add start
                        notifyAddDeviceState(true, false);
                        onStartAddDevice();
                        return;
                    }
                    String actionType = activeFunction.getActionType();
                    switch (actionType) {
                        case "link":
                            doActionLink(activeFunction);
                            break;
                        case "invoke":
                            sendActiveClickEventToService(activeFunction.getId(), activeFunction.getActionData(), null);
                            break;
                    }
                }
            });
        }
    }

    @SuppressLint("SecDev_Intent_01")
    private void doActionLink(final ActiveFunction activeFunction) {
        // Runs the link in one of three ways: it starts the intent directly when loaded locally,
        // hands it to the connect center when the screen is locked, and otherwise closes the
        // plugin view first.
        if (activeFunction == null) {
            VLog.w(TAG, "doActionLink activeFunction is null");
            return;
        }
        final Intent intent = new Intent();
        // The intent carries only the URI parsed from the action data, with no component, so the
        // system resolves the target activity.
        intent.setData(Uri.parse(activeFunction.getActionData()));
        if (isLoadByLocal()) {
            IntentUtils.startActivitySafely(mContext, intent);
            // Devices of type 12, the type getDeviceTypeString labels with add_panel_print, also
            // get the action dispatched to the service after the activity starts.
            if (mDeviceCardInfo != null
                    && mDeviceCardInfo.getDeviceType() == 12) {
                sendActiveClickEventToService(activeFunction.getId(), activeFunction.getActionData(), null);
            }
        } else {
            // On the lock screen the intent is not started here; it is wrapped under the "intent"
            // key and passed to the connect center with code 4.
            if (CommonSystemUtils.isLock(mContext)) {
                VLog.w(TAG, "doActionLink isLock");
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent", intent);
                ConnCenterCardSdk.toConnectCenter(4, bundle);
            } else {
                ConnCenterCardSdk.closePluginView(new IResult() {
                    @Override
                    @SuppressLint("SecDev_Intent_01")
                    public void onResult(int code, Bundle resultBundle) {
                        // The intent starts only if closing the plugin view reports code 0; any
                        // other result drops the click.
                        if (code != 0) return;
                        IntentUtils.startActivitySafely(mContext, intent);
                        if (mDeviceCardInfo != null
                                && mDeviceCardInfo.getDeviceType() == 12) {
                            sendActiveClickEventToService(activeFunction.getId(), activeFunction.getActionData(), null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends a package-restricted broadcast that only receivers holding the ADD_DEVICE permission
     * get; mDeviceCardInfo must be non-null because its id is read without a check.
     */
    private void notifyAddDeviceState(boolean isStartAdd, boolean result) {
        VLog.i(TAG, "notifyAddDeviceState, isStartAdd:" + isStartAdd + ", success:" + result);
        Intent intent = new Intent("ACTION_ADD_DEVICE");
        intent.setPackage("com.vivo.connbase.connectcenter");
        intent.putExtra("device_id", mDeviceCardInfo.getId());
        intent.putExtra("service_id", "id_add_device");
        intent.putExtra("is_start_add", isStartAdd);
        intent.putExtra("add_device_result", result);
        intent.putExtra("from", mLoadType);
        mContext.sendBroadcast(intent, "com.vivo.connbase.connectcenter.ADD_DEVICE");
    }

    private NoLastDivider getNoLastDivider() {
        // Vertical divider whose thickness comes from divider_height_cc; both button lists use it.
        NoLastDivider noLastDivider = new NoLastDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.item_button_list_decoration_bg);
        noLastDivider.setSize(getResources().getDimensionPixelSize(R.dimen.divider_height_cc));
        return noLastDivider;
    }

    @Override
    public void onRemoveAnimEnd(ActiveFunction activeFunction) {
        mDeviceCardInfo.removedActiveFunction(activeFunction);
        VLog.i(TAG, "onRemoveAnimEnd, activeFunctions size: " + CollectionUtil.size(mDeviceCardInfo.getActiveFunctions()));
        updateActiveFunctions(mDeviceCardInfo);

        if (mCardDeviceParams != null) {
            try {
                List<ActiveFunction> functions = parseActiveFunctions(mCardDeviceParams.getFunctionsJson());
                if (functions != null) {
                    // The parsed list holds new instances, so this removal finds the entry only
                    // through ActiveFunction.equals.
                    functions.remove(activeFunction);
                    String json = new Gson().toJson(functions);
                    VLog.i(TAG, "onRemoveAnimEnd, json:" + json);
                    mCardDeviceParams.setFunctionsJson(json);
                }
            } catch (Error e) {
                VLog.e(TAG, "error = " + e);
            }
        }
    }

    @Override
    protected View[] onGetMidBgViews() {
        return new View[]{mStateMidBg, mContentMidBg};
    }

    @Override
    protected View[] onGetFooterBgViews() {
        return new View[]{mStateBottomLayer, mContentBottomLayer};
    }

    /**
     * For subclasses that add panels: the state and content backgrounds come first, then the
     * extras in the given order, so one extra view gives three entries; a null varargs array adds
     * nothing.
     */
    protected View[] makeMidBgViews(View... newBgViews) {
        List<View> bgViewList = new ArrayList<>(4);
        bgViewList.add(mStateMidBg);
        bgViewList.add(mContentMidBg);

        if (newBgViews != null) {
            bgViewList.addAll(Arrays.asList(newBgViews));
        }
        View[] result = new View[bgViewList.size()];
        return bgViewList.toArray(result);
    }

    /**
     * Same rule as makeMidBgViews but for the bottom layers: the two base layers come first, then
     * any extras.
     */
    protected View[] makeFootBgViews(View... newBgViews) {
        List<View> bgViewList = new ArrayList<>(4);
        bgViewList.add(mStateBottomLayer);
        bgViewList.add(mContentBottomLayer);

        if (newBgViews != null) {
            bgViewList.addAll(Arrays.asList(newBgViews));
        }
        View[] result = new View[bgViewList.size()];
        return bgViewList.toArray(result);
    }

    /**
     * Despite its name, the second parameter carries the function's action data; both dispatch
     * calls get the same callback, and nothing is sent while the UI handle or the device
     * parameters are null.
     */
    protected void sendActiveClickEventToService(String id, String activeFunction, ICallbackResult callbackResult) {
        VLog.d(TAG, "activeFunctionClick in sendActiveClickEventToService CommonDeviceCardView");
        if (mUIHandle != null && getDeviceParameters() != null) {
            mUIHandle.onServiceDispatch(id, activeFunction, callbackResult);
            mUIHandle.onDispatchAction(id, mLoadType, activeFunction, callbackResult);
        }
    }

    /**
     * Called again on every refreshView, so the grid gets a new adapter bound to the current
     * mDeviceCardInfo; nothing happens when the layout has no passive list.
     */
    private void initPassiveAdapter() {
        if (mPassiveCapacities == null) {
            return;
        }
        mPassiveCapacities.setLayoutManager(new GridLayoutManager(mContext, getSpanCount()));

        mPassiveFunctionAdapter = new PassiveFunctionAdapter(mDeviceCardInfo, mPassiveFunctions);
        mPassiveCapacities.setAdapter(mPassiveFunctionAdapter);
        mPassiveFunctionAdapter.setOnItemClickListener(newItemClickListener());
    }

    private BaseRecyclerViewAdapter.OnItemClickListener<PassiveFunction> newItemClickListener() {
        return new BaseRecyclerViewAdapter.OnItemClickListener<PassiveFunction>() {

            @Override
            public void onItemClick(View v, int position, final PassiveFunction passiveFunction) {
                VLog.i(TAG, "onPassiveFunctionClick, position:" + position + ", id:" + passiveFunction.getId());
                if (!canClickNow()) {
                    VLog.w(TAG, "click too fast");
                    return;
                }
                if (mOnChildClickListener != null) {
                    // 子功能
                    mOnChildClickListener.onPassiveFunctionClick(v, position, passiveFunction);
                }
            }
        };
    }

    /**
     * Two grid columns on tablets and one on phones.
     */
    private int getSpanCount() {
        return DeviceUtils.isTabletDevice() ? 2 : 1;
    }

    private void showSubPassiveFunctionDialog(PassiveFunction item, List<PassiveFunction> subPassiveFunctions,
                                              BaseRecyclerViewAdapter.OnItemClickListener<PassiveFunction> listener) {
        // Cancels any dialog already open before showing the new one, so at most one sub-function
        // dialog is tracked; a missing name shows as "<unknown>".
        VLog.i(TAG, "list size = " + subPassiveFunctions.size());
        String rootId = item.getId();
        String name = item.getName();
        if (TextUtils.isEmpty(name)) {
            name = "<unknown>";
        }
        cancelDialog();
        mDialog = DialogHelper.showSubPassiveFunctionDialog(mContext, name, mDeviceCardInfo, rootId,
                subPassiveFunctions, listener);
        if (mDialog != null) {
            // Clearing the reference on cancel stops refreshView from trying to update a closed
            // dialog.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mDialog = null;
                }
            });
        }
    }

    private void updatePassiveFunctionDialog(boolean manualRefresh) {
        // manualRefresh is true when called from refreshView and false when a new model arrives in
        // updateViewCardInfo.
        DialogHelper.updatePassiveFunctionDialog(mContext, mDeviceCardInfo, manualRefresh, newItemClickListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the dialog references and removes any deferred update posted by
        // updateCardWithDevice, so that it cannot render after the view is detached.
        VLog.d(TAG, "onDetachedFromWindow");
        mDialog = null;
        mDiagnoseDialog = null;
        mHandler.removeCallbacks(mUpdatePendingRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        VLog.w(TAG, "onWindowFocusChanged = " + hasWindowFocus);
        // Losing focus clears the loading tag, so the next render shows the state layout without
        // the loading exit animation.
        if (!hasWindowFocus) {
            mLoadingBox.setTag(false);
        }
    }

    @Override
    protected void refreshView() {
        // Rebuilds the passive grid adapter and refreshes the sub-function dialog only if one is
        // currently tracked.
        super.refreshView();
        VLog.i(TAG, "refreshView");
        initPassiveAdapter();
        if (mDialog != null) {
            updatePassiveFunctionDialog(true);
        }
    }

    private void cancelDialog() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    /**
     * Releases scan resources first in every case, then moves the card from state 1 to state 2
     * without animation; if the state already changed, only a log line is written.
     */
    protected void doOnScanTimeout() {
        VLog.i(TAG, "doOnScanTimeout");
        releaseScanResource();
        if (mDeviceCardInfo != null && mDeviceCardInfo.getConnectState() == 1) {
            // 扫描超时，超时后设置状态显示
            mDeviceCardInfo.setConnectState(2);
            mDeviceCardInfo.setShouldAnim(false);
            mDontMeasure = true;
            updateViewCardInfo(mDeviceCardInfo);
        } else {
            VLog.d(TAG, "scanTimeoutRunnable return!");
        }
    }

    /**
     * Empty hook; subclasses that scan release their resources here.
     */
    protected void releaseScanResource() {
    }

    /**
     * Empty hook called after the add-device start broadcast.
     */
    protected void onStartAddDevice() {
    }

    /**
     * Any non-empty name is cut to its first 10 characters; a null model or an empty name leaves
     * the prefix as it is.
     */
    private String getLogTag(String tag) {
        if (mDeviceCardInfo == null) {
            return tag;
        }
        String simpleName = mDeviceCardInfo.getName();
        if (!TextUtils.isEmpty(simpleName) && simpleName.length() > 0) {
            simpleName = simpleName.substring(0, Math.min(simpleName.length(), 10));
            return tag + "-" + simpleName;
        }
        return tag;
    }

    public void updateDeviceParameters(DeviceParameters parameters) {
        // A null parameter object is ignored; otherwise the card re-renders from the last valid
        // DeviceInfo, and if none has arrived yet, updateCardWithDevice logs and returns.
        VLog.i(TAG, "updateDeviceParameters, " + parameters + ", @@@@@@ " + this);
        if (parameters == null) return;
        setCardDeviceParams(parameters);
        updateCardWithDevice(mCurDeviceInfo);
    }

    /**
     * Re-enters updateCardWithDevice with whatever is pending at run time, and that call checks
     * the animation rest time again, so it may defer once more; if an immediate update has already
     * cleared the pending value, the run logs and returns.
     */
    private Runnable mUpdatePendingRunnable = new Runnable() {
        @Override
        public void run() {
            updateCardWithDevice(mPendingDeviceInfo);
        }
    };

    public void updateCardWithDevice(DeviceInfo deviceInfo) {
        // Updates with no id or type are dropped before any state changes.
        if (deviceInfo == null || deviceInfo.getDeviceId() == null || deviceInfo.getDeviceType() == null) {
            VLog.e(TAG, "device info is null. " + deviceInfo + ", " + this);
            return;
        }
        mCurDeviceInfo = deviceInfo;

        // Delay the update while an animation is still running.
        long restTime = AnimatorHelper.getInstance().getAnimRestTime();
        // For example, a rest time of 300 ms posts the update 300 ms later; another call inside
        // that window removes the posted runnable and schedules a new one with its own rest time.
        if (restTime > 0) {
            mPendingDeviceInfo = mCurDeviceInfo;
            mHandler.removeCallbacks(mUpdatePendingRunnable);
            mHandler.postDelayed(mUpdatePendingRunnable, restTime);
        } else {
            mPendingDeviceInfo = null;
            // Cached in the DEVICE_INFO_CACHE preferences under the device id, so
            // getDeviceInfoCacheById can restore it later.
            saveDeviceInfoToCache(deviceInfo);

            VLog.d(TAG, "updateCardWithDevice info is " + deviceInfo + ", loadType:" + mLoadType
                    + ", \nmCardDeviceParams:" + mCardDeviceParams + ", " + this);
            final DeviceCardInfo deviceCardInfo = new DeviceCardInfo();
            deviceCardInfo.setDeviceType(DeviceUtils.convertStrType(deviceInfo.getDeviceType()));
            deviceCardInfo.setName(deviceInfo.getDeviceName());
            deviceCardInfo.setId(deviceInfo.getDeviceId());

            // The previous connect state comes from the model currently shown; on the first
            // update, when there is none yet, it comes from the device's own last using state.
            deviceCardInfo.setLastConnectState(mDeviceCardInfo == null ? deviceInfo.getLastUsingState()
                            : mDeviceCardInfo.getConnectState());
            deviceCardInfo.setConnectState(deviceInfo.getUsingState());
            deviceCardInfo.setManufacturer(deviceInfo.getManufacturer());
            deviceCardInfo.setModel(deviceInfo.getModel());
            try {
                if (mCardDeviceParams != null) {
                    deviceCardInfo.setState(mCardDeviceParams.getState());
                }
                // The add state from the parameters wins over the device's; Error from these
                // getters is logged, and building the model continues.
                deviceCardInfo.setAddState(mCardDeviceParams != null ? mCardDeviceParams.getAddState() : deviceInfo.getAddState());
            } catch (Error e) {
                VLog.e(TAG, "error = " + e);
            }

            deviceCardInfo.setShouldAnim(deviceInfo.isShouldAnim());
            deviceCardInfo.setConnectStateString(deviceInfo.getConnectStateString());
            deviceCardInfo.setConnectStateExplain(deviceInfo.getConnectStateExplain());
            deviceCardInfo.setShowCustomLoadingLayout(deviceInfo.isShowCustomLoadingLayout());
            deviceCardInfo.setShowInnerNotConnectedLayout(deviceInfo.isShowInnerNotConnectedLayout());

            // Must run after the add state is set, because handleNotAddedDevice reads it to decide
            // whether to merge the parameters' functions.
            convertActiveFunctions(deviceInfo.getFunctionBeanList(), deviceCardInfo);
            // update card data on ui thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // on ui thread
                updateViewCardInfo(deviceCardInfo);
                // Runs after the data is applied, so that a pending expand animation replays with
                // the new content; off the main thread both steps are posted together to keep this
                // order.
                resetExecExpandAnim(deviceCardInfo);
            } else {
                // not on ui thread
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateViewCardInfo(deviceCardInfo);
                        resetExecExpandAnim(deviceCardInfo);
                    }
                });
            }
        }
    }

    private void resetExecExpandAnim(DeviceCardInfo deviceCardInfo) {
        // Acts only when the expand view has been shown and the card is attached; clearing
        // mExpandShow makes the replay happen once.
        if (deviceCardInfo == null) {
            return;
        }
        if (mExpandShow && mAttached) {
            // set data after show expand view, reset show expand anim state when update card with device
            VLog.i(TAG, "resetExecExpandAnim");
            doAnimFromControlCenter(mCardDeviceParams, true);
            mExpandShow = false;
        }
    }

    private void saveDeviceInfoToCache(DeviceInfo device) {
        // Skipped when there is no device or no host context to open the preferences with.
        if (device == null || CommonConstant.HOST_CONTEXT == null) {
            VLog.d(TAG, "saveDeviceInfoToCache return, because of null device. ");
            return;
        }
        VLog.d(TAG, "saveDeviceInfoToCache : " + device);
        String deviceId = device.getDeviceId();
        String deviceInfoJson = ParcelableUtils.DeviceInfoToJson(device);
        PrefsUtils.putString(CommonConstant.HOST_CONTEXT, deviceId, deviceInfoJson, "DEVICE_INFO_CACHE");
        VLog.d(TAG, "saveDeviceInfoToCache : " + deviceId);
    }

    protected DeviceInfo getDeviceInfoCacheById(String deviceId) {
        // An absent or empty entry returns null; otherwise the stored JSON is turned back into a
        // DeviceInfo.
        String deviceInfoJson = PrefsUtils.getString(CommonConstant.HOST_CONTEXT, deviceId, "", "DEVICE_INFO_CACHE");
        if (TextUtils.isEmpty(deviceInfoJson)) {
            VLog.d(TAG, "restoreCacheOfCardIfHas [" + deviceId + "] return !!, " +
                    "device in sp is null .");
            return null;
        }
        return ParcelableUtils.getDeviceInfoFromJson(deviceInfoJson);
    }

    private void convertActiveFunctions(List<FunctionBean> originalFunctionList, DeviceCardInfo deviceCardInfo) {
        // An empty list leaves both function lists unset and only applies the not-added merge; for
        // example, beans with panel types PANEL_CONNECT, PANEL_NOT_CONNECT and an empty one give
        // one active function, one state function and one skipped entry.
        if (CollectionUtil.isEmpty(originalFunctionList)) {
            handleNotAddedDevice(deviceCardInfo);
            return;
        }
        List<ActiveFunction> activeFunctions = new ArrayList<>();
        List<ActiveFunction> stateFunctions = new ArrayList<>();
        for (FunctionBean functionBean : originalFunctionList) {
            if (functionBean == null) {
                VLog.w(TAG, "functionBean is null!");
                continue;
            }
            ActiveFunction activeFunction = new ActiveFunction();
            activeFunction.setId(functionBean.getServiceId());
            activeFunction.setActive(functionBean.isActiveFunction());
            activeFunction.setEnable(functionBean.isFunctionEnable());
            activeFunction.setName(functionBean.getName());
            activeFunction.setActionData(functionBean.getActionData());
            activeFunction.setActionType(functionBean.getActionType());
            activeFunction.setNameResId(functionBean.getNameResId());
            if (mCardDeviceParams != null) {
                activeFunction.setTransPkgName(mCardDeviceParams.getPackageName());
            }
            // Fills in the report name that reportServiceClick later needs; a function without it
            // is not reported.
            DeviceDataManager.getInstance().setReportDataFunctionNameZH(activeFunction);
            String panelType = functionBean.getPanelType();
            if (TextUtils.isEmpty(panelType)) {
                VLog.w(TAG, "panelType is empty!");
                continue;
            }
            // Panel types other than these two are dropped without a log line.
            switch (panelType) {
                case "PANEL_CONNECT":
                    activeFunctions.add(activeFunction);
                    break;
                case "PANEL_NOT_CONNECT":
                    stateFunctions.add(activeFunction);
                    break;
            }
        }
        deviceCardInfo.setActiveFunctions(activeFunctions);
        deviceCardInfo.setStateFunctions(stateFunctions);
        handleNotAddedDevice(deviceCardInfo);
    }

    private void handleNotAddedDevice(DeviceCardInfo deviceCardInfo) {
        // For add states 0 and 2, functions from the parameters' JSON are appended after the
        // converted ones, so two converted plus one from JSON gives three; shouldAnim is turned on
        // whenever that JSON is non-empty, even if it fails to parse.
        if (deviceCardInfo.getAddState() == 0 || deviceCardInfo.getAddState() == 2) {
            if (mCardDeviceParams == null) return;
            String functionsJson = "";
            try {
                functionsJson = mCardDeviceParams.getFunctionsJson();
            } catch (Error e) {
                VLog.e(TAG, "error = " + e);
            }
            if (!TextUtils.isEmpty(functionsJson)) {
                List<ActiveFunction> functions = parseActiveFunctions(functionsJson);
                if (!CollectionUtil.isEmpty(functions)) {
                    List<ActiveFunction> temp = deviceCardInfo.getActiveFunctions();
                    // With no active list yet, a new list is created; otherwise the model's own
                    // list is extended in place.
                    if (temp == null) {
                        temp = new ArrayList<>(functions);
                        deviceCardInfo.setActiveFunctions(temp);
                    } else {
                        temp.addAll(functions);
                    }
                    VLog.i(TAG, "handleNotAddedDevice, activeFunctions: " + CollectionUtil.size(temp) + ", " + temp);

                }
                deviceCardInfo.setShouldAnim(true);
            }
        }
    }

    private List<ActiveFunction> parseActiveFunctions(String functionsJson) {
        // Returns null for empty text or JSON that Gson cannot parse, so callers must check for
        // null.
        if (!TextUtils.isEmpty(functionsJson)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(functionsJson, new TypeToken<List<ActiveFunction>>() {
                }.getType());
            } catch (Exception e) {
                VLog.e(TAG, "deserialize fail", e);
            }
        }
        return null;
    }

    private void updateViewCardInfo(DeviceCardInfo deviceCardInfo) {
        // Base setData and the fillet check run before the null return; the fillet is redrawn only
        // when the system fillet level has changed since the last render.
        super.setData(deviceCardInfo);

        int filletLevel = ThemeIconManagerUtils.getSystemFilletLevel();
        if (mCurSystemFilletLevel != filletLevel) {
            updateFillet();
            mCurSystemFilletLevel = filletLevel;
        }

        if (deviceCardInfo == null) {
            return;
        }
        // The log tag is rebuilt on every render, so a renamed device shows up in later log lines.
        TAG = getLogTag(TAG_PRE);
        int connectState = deviceCardInfo.getConnectState();
        VLog.i(TAG, "mIsLoading " + mIsLoading + " setData connect connectState: "
                + DeviceCardInfo.getConnectStr(connectState) + ", deviceInfo = " + deviceCardInfo);
        // Connected panel: the passive grid is shown only when there are root passive functions;
        // the state button list is cleared because that panel is not shown.
        if (shouldShowConnectPanel()) {
            List<PassiveFunction> passiveFunctionList = deviceCardInfo.getRootPassiveFunctionList(true);
            VLog.i(TAG, "passiveFunctionList size: " + CollectionUtil.size(passiveFunctionList));
            if (!CollectionUtil.isEmpty(passiveFunctionList)) {
                mPassiveFunctions.clear();
                mPassiveFunctions.addAll(passiveFunctionList);
                if (mPassiveFunctionAdapter != null) {
                    mPassiveFunctionAdapter.update(mDeviceCardInfo, mPassiveFunctions);
                    updatePassiveFunctionDialog(false);
                }
                if (mPassiveCapacities != null) {
                    mPassiveCapacities.setVisibility(View.VISIBLE);
                }
            } else if (mPassiveCapacities != null) {
                mPassiveCapacities.setVisibility(View.GONE);
            }
            updateActiveFunctions(mDeviceCardInfo);
            mStateActiveFunctions.clear();
        } else {
            VLog.i(TAG, "shouldShowExpandContentPanel(), connectState = " + connectState);
            // State panel: the state texts are hidden first, and the switch then turns on the
            // loading box or the not-connected views.
            resetContainerChildrenViewVisibility();
            boolean loadingTag = false;
            switch (connectState) {
                // States 1 and 4 show loading; the custom layout replaces the default spinner, and
                // the vector animation starts in a post so that it begins after layout.
                case 1:
                case 4:
                    // show the loading layout in the card
                    mLoadingBox.setVisibility(View.VISIBLE);
                    mLoadingBox.setTag(true);
                    if (mDeviceCardInfo.isShowCustomLoadingLayout()) {
                        mLoadingLayout.setVisibility(View.GONE);
                        mCustomLoadingLayout.setVisibility(View.VISIBLE);
                    } else if (mLoading.getDrawable() instanceof AnimatedVectorDrawable) {
                        mLoadingLayout.setVisibility(View.VISIBLE);
                        mCustomLoadingLayout.setVisibility(View.GONE);
                        mLoading.post(new Runnable() {
                            @Override
                            public void run() {
                                ((AnimatedVectorDrawable) mLoading.getDrawable()).start();
                            }
                        });
                    }
                    mNotConnectLayout.setVisibility(View.GONE);
                    break;
                default:
                    // Before hiding the box, the old tag is read to learn whether loading was
                    // visible at the last render.
                    if (mLoadingBox.getTag() instanceof Boolean) {
                        loadingTag = (boolean) mLoadingBox.getTag();
                    }
                    mLoadingBox.setVisibility(View.GONE);
                    mLoadingBox.setTag(false);
                    // The inner state texts and the external not-connected layout never show
                    // together.
                    if (mDeviceCardInfo.isShowInnerNotConnectedLayout()) {
                        mConnectState.setVisibility(View.VISIBLE);
                        mConnectTips.setVisibility(View.VISIBLE);
                        mNotConnectLayout.setVisibility(View.GONE);
                    } else {
                        mNotConnectLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            VLog.d(TAG, "loadingTag = " + loadingTag);
            // Example: a move from state 1 to state 2 finds the tag true from the loading render,
            // so the loading box fades out while the connect layout animates in; if the window
            // lost focus in between, the tag is false and the change has no animation.
            if (loadingTag) {
                showLoadingExitAnim();
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.card_loading_enter_anim);
                mConnectLayout.startAnimation(anim);
                mLoadingBox.setTag(false);
            } else {
                // Stops any exit animation still running from an earlier render.
                mLoadingBox.clearAnimation();
            }
            updateStateText(deviceCardInfo);
            updateStateFunctions(deviceCardInfo);
        }
    }

    private void updateActiveFunctions(DeviceCardInfo deviceCardInfo) {
        // A null list keeps the previous buttons instead of clearing them.
        List<ActiveFunction> activeFunctions = deviceCardInfo.getActiveFunctions();
        VLog.i(TAG, "activeFunctions size: " + CollectionUtil.size(activeFunctions));
        if (activeFunctions != null) {
            mContentActiveFunctions.clear();
            mContentActiveFunctions.addAll(activeFunctions);
            if (mContentActiveFunctionAdapter != null) {
                mContentActiveFunctionAdapter.update(mContentActiveFunctions, isDeviceUsing());
            }
        }
    }

    private void showLoadingExitAnim() {
        VLog.d(TAG, "showLoadingExitAnim");
        // The box is shown again for the fade-out and hidden once the exit animation ends, with
        // its tag reset.
        mLoadingBox.setVisibility(View.VISIBLE);
        Animation exitLoadingAnim = AnimationUtils.loadAnimation(mContext, R.anim.card_loading_exit_anim);
        mLoadingBox.startAnimation(exitLoadingAnim);
        exitLoadingAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                VLog.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VLog.d(TAG, "onAnimationEnd");
                mLoadingBox.setVisibility(View.GONE);
                mLoadingBox.setTag(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void updateStateText(final DeviceCardInfo deviceCardInfo) {
        if (deviceCardInfo == null) {
            return;
        }
        // A virtual device hides the state line even when its text is set.
        if (deviceCardInfo.isShowInnerNotConnectedLayout()) {
            String stateStr = deviceCardInfo.getConnectStateString();
            mConnectState.setText(stateStr);
            if (deviceCardInfo.isVirtual()) {
                mConnectState.setVisibility(View.GONE);
            } else {
                mConnectState.setVisibility(View.VISIBLE);
            }
        }

        if (deviceCardInfo.isShowInnerNotConnectedLayout()) {
            String connectTipStr = deviceCardInfo.getConnectStateExplain();
            mConnectTips.setText(connectTipStr);
            // Posted so that the scroll resets after the new text is laid out; the tips are not
            // clickable, so TalkBack's double-tap and long-press hints are removed.
            mConnectTips.post(() -> {
                mConnectTips.scrollTo(0, 0);
                mConnectTips.setVisibility(View.VISIBLE);
                mConnectTips.setClickable(false);
                mConnectTips.setLongClickable(false);
                TalkbackUtils.removeDoubleClickReport(mConnectTips);
                TalkbackUtils.removeDoubleLongClickReport(mConnectTips);
            });
        }

        // Loading text applies only to the default loading layout, and only when it is non-empty.
        if (!deviceCardInfo.isShowCustomLoadingLayout()
                && !TextUtils.isEmpty(getLoadingText())) {
            mLoadingText.setText(getLoadingText());
        }

        // TalkBack's double-tap hint is restored on the state background that the card uses.
        if (mStateMidBg != null) {
            TalkbackUtils.recoverDoubleClickReport(mStateMidBg);
        }
    }

    private void updateStateFunctions(DeviceCardInfo deviceCardInfo) {
        // Requires the state button adapter from onExpandDetailsLayoutInflated; the old and new
        // sizes are used only for logging.
        int oldSize = mStateActiveFunctions.size();
        mStateActiveFunctions.clear();
        int count = 0;
        if (deviceCardInfo.getStateFunctions() != null && deviceCardInfo.getStateFunctions().size() > 0) {
            mStateActiveFunctions.addAll(deviceCardInfo.getStateFunctions());
            count = mStateActiveFunctions.size();
        }
        VLog.d(TAG, "updateStateFunctions " + mStateActiveFunctions.size() + ", oldSize:" + oldSize + ", newSize:" + count);

        mStateActiveFunctionAdapter.update(mStateActiveFunctions);
    }

    private void resetContainerChildrenViewVisibility() {
        // Both state texts are hidden here; updateViewCardInfo and updateStateText show them again
        // when needed.
        mConnectState.setVisibility(View.GONE);
        mConnectTips.setVisibility(View.GONE);
    }

    private boolean isDisallowIntercept(TextView view) {
        // True when the text layout is taller than the visible content area; for example, a 300 px
        // layout in a 200 px view with 10 px top and bottom padding gives 300 - 180 = 120 > 0, so
        // the parent is kept from intercepting.
        return view.getLayout().getHeight() - (view.getHeight() - view.getCompoundPaddingTop() - view
                .getCompoundPaddingBottom()) > 0;
    }

    @Deprecated
    public void setOnChildClickListener(
            OnChildClickListener onChildClickListener) {
        // Receives passive function taps; with no listener set, those taps only log.
        mOnChildClickListener = onChildClickListener;
    }

    private void removeConnectTimeout() {
        // Removes a pending connect timeout; a null handler is skipped.
        if (mHandler != null) {
            mHandler.removeCallbacks(connectTimeoutRunnable);
        }
    }

    @Override
    protected int getDeviceIconResId() {
        return R.drawable.device_phone_actived_img;
    }

    @Override
    protected String getDeviceTypeString() {
        // Types 10, 11 and 12 map to their add-panel labels, and any other type gives an empty
        // string.
        int type = mDeviceCardInfo.getDeviceType();
        VLog.d(TAG, "getDeviceTypeString, deviceType=" + type);
        if (type == 10) {
            return mContext.getString(R.string.add_panel_smart_device);
        } else if (type == 11) {
            return mContext.getString(R.string.add_panel_car_key);
        } else if (type == 12) {
            return mContext.getString(R.string.add_panel_print);
        }
        return "";
    }

    @Override
    protected String getDeviceStateString() {
        int connectState = getDeviceConnectState();
        // CardStateUtils turns the connect state into a highlight state: 0 and 1 give the disabled
        // and enabled labels, and any other value falls back to the subtitle.
        int cardState = CardStateUtils.judgeHighLightState(connectState);
        VLog.d(TAG, "getDeviceStateString, connectState=" + connectState + ", cardState=" + cardState);
        if (cardState == 0) {
            return mContext.getString(R.string.disabled);
        } else if (cardState == 1) {
            return mContext.getString(R.string.enabled);
        } else {
            return getSubTitleString();
        }
    }

    protected String getLoadingText() {
        // Needs a non-null mDeviceCardInfo; subclasses may override it to supply their own text.
        return mDeviceCardInfo.getLoadingText();
    }

    public void updateExpandFromControlCenter() {
        // Removes the tap listeners and shows the expanded content at full alpha at once;
        // mConnectDynaLayout must already be set by onExpandDetailsLayoutInflated when the
        // constructor calls this.
        mTopLayer.setOnClickListener(null);
        mRootLayout.setOnClickListener(null);

        setExpandViewVisibility(VISIBLE);
        mConnectDynaLayout.setVisibility(VISIBLE);
        setViewMarginTop(mGuideline, expandHeaderHeight);
        setExpandViewAlpha(1.f);
        mIndicatorImg.setImageResource(R.drawable.icon_conncenter_home);
        mIndicatorImg.setContentDescription(mContext.getString(R.string.app_name2));
        mIndicatorImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator becomes a home button that closes the plugin view and then opens
                // the connect center main page for this device, whatever result code comes back.
                ConnCenterCardSdk.closePluginView(new IResult() {
                    @Override
                    public void onResult(int code, Bundle bundle) {
                        ConnCenterCardSdk.toConnectCenter(1, null);
                        IntentUtils.gotoMain(mContext, mDeviceCardInfo.getId());
                    }
                });
            }
        });
    }

    @Override
    protected void setExpandViewAlpha(float alpha) {
        super.setExpandViewAlpha(alpha);
        // The two panel dividers fade together with the expand view.
        setAlphaIfNotNull(alpha, mContentBottomDivider, mStateBottomDivider);
    }

    /**
     * Empty hook for subclasses to prepare before connecting.
     */
    protected void doOnPreConnect(DeviceCardInfo deviceCardInfo) {
    }

    protected void reportClick(String serviceName, int loadType) {
        // Local loads report a home-page click together with the expand state; other loads report
        // a second-page click.
        if (isLoadByLocal()) {
            DataReportHelper.reportHomeDeviceClick(isExpand(), serviceName, loadType, mDeviceCardInfo, mCardDeviceParams);
        } else {
            DataReportHelper.reportSecondPageClick(serviceName, loadType, mDeviceCardInfo, mCardDeviceParams);
        }
    }

    protected void reportServiceClick(CommonFunction activeFunction, int loadType) {
        // Functions without a report name are logged and not reported.
        String serviceNameCh = activeFunction.getReportDataNameZH();
        if (TextUtils.isEmpty(serviceNameCh)) {
            VLog.e(TAG, "reportServiceClick, serviceName is empty");
            return;
        }
        reportClick(serviceNameCh, loadType);
    }

    protected long getPreConnectTimeout() {
        // Default timeouts in milliseconds, 5 s and 10 s, which subclasses may override.
        return 5000L;
    }

    protected long getConnectTimeout() {
        return 10000L;
    }

    /**
     * Empty hook that receives the custom loading container once the expand layout is inflated.
     */
    protected void onLoadingLayoutInflated(FrameLayout loadingBox) {
    }

    /**
     * This view calls onPassiveFunctionClick and ignores the boolean it returns.
     */
    public interface OnChildClickListener {

        boolean onPassiveFunctionClick(View v, int position, PassiveFunction passiveFunction);

        boolean onActiveFunctionClick(View v, int position, ActiveFunction function);
    }
}
