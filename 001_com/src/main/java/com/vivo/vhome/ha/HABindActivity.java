/*
 * Drives binding a device from a bind code. It checks the network, confirms the account with
 * queryDLAuth, registers the code, then polls the bind result on a background HandlerThread every
 * two seconds until it succeeds, fails, or ninety seconds pass since registration. Each outcome
 * goes through updateConfigStatusView, which posts to the UI thread and redraws the status text,
 * description, buttons and icon from one status constant. On success the returned device fields
 * are kept in mHaDevice so the use button can open the device detail page. The handler thread is
 * created lazily and released in onDestroy, and callbacks check for a finishing activity before
 * scheduling polls so they do not restart it.
 */
package com.vivo.vhome.ha;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.torviria.widget.button.VButton;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound device added to the application
 */
public class HABindActivity extends BaseActivity {

    private static final String TAG = "HABindActivity";

    /**
     * Start the query message
     */
    private static final int START_QUERY_EVENT = 0x2000;
    /**
     * Query message
     */
    private static final int QUERY_SINGLE_EVENT = 0x2001;

    /**
     * Values of BindResult.getState() compared in queryResult; any other state, or a null result,
     * ends in STATUS_BIND_FAIL.
     */
    public static final String R_BIND_SUCCESS = "success";

    public static final String R_BIND_FAILED = "failed";

    public static final String R_BIND_PROCESSING = "processing";

    /**
     * Status codes passed to updateConfigStatusView; each one selects which text, buttons and icon
     * show, and a value outside this set changes only the views reset at the top of that method.
     */
    private static final int STATUS_BINDING = 1;
    private static final int STATUS_BIND_FAIL = 2;
    private static final int STATUS_SUCCESS = 3;
    private static final int STATUS_EXPIRED = 4;
    private static final int STATUS_BIND_CODE_NOT_EXIST = 5;
    private static final int STATUS_NET_NOT_AVAILABLE = 6;
    private static final int STATUS_BIND_FAIL_GOTO_RESCAN = 7;
    private static final int STATUS_BIND_CODE_EXISTED = 8;
    /**
     * The timeout time is 90 seconds
     */
    private static final int TIME_OUT = 90 * 1000;

    /**
     * Set by bindAction each time a code is registered, retries included, and read by the
     * QUERY_SINGLE_EVENT timeout check; it stays null until the first registration.
     */
    private Long mStartBindTimeStamp = null;

    /**
     * Created lazily by getQueryHandle on mHandlerThread's looper and cleared by releaseHandle;
     * each poll runs as a message on it.
     */
    private Handler mQueryHandler;

    private HandlerThread mHandlerThread;

    /**
     * Wait between polls while the state is processing; with TIME_OUT at 90 s this allows about 45
     * polls, fewer once request time is added.
     */
    private static final int TIME_RETRY_DELAY = 2 * 1000;
    private String haBindCode;
    private TextView mBindDescription, mBindStatusTv;
    private ImageView mLoadingIv;
    private VButton mRescanBtn, mRetryBtn;
    private View mBindView, mBindFailView, mDeviceUseBtn;

    private Animation mRotateAnimation;

    /**
     * Filled on the UI thread by onShowSuccess and read by generateDevice when the use button is
     * tapped.
     */
    private final HASimpleDevice mHaDevice = new HASimpleDevice();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ha_bind);
        // The bind code is required; without it the activity finishes before any view is looked
        // up.
        haBindCode = IntentUtils2.getStringExtraSafe(getIntent(), HAConstant.IntentExtra.EXTRA_BIND_CODE);
        if (TextUtils.isEmpty(haBindCode)) {
            VHomeLog.logErrorWithTag(TAG, "data param empty");
            finish();
            return;
        }
        mBindView = findViewById(R.id.bind_view);
        mBindStatusTv = findViewById(R.id.bind_status_tv);
        mBindDescription = findViewById(R.id.bind_description_tv);
        mBindFailView = findViewById(R.id.bind_fail_layout);
        mRetryBtn = findViewById(R.id.retry_btn);
        mRescanBtn = findViewById(R.id.rescan_btn);
        // Retry runs the whole sequence again from the network check, and bindAction then restarts
        // the timeout window.
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBind(haBindCode);
            }
        });
        // Rescan just closes this screen.
        mRescanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDeviceUseBtn = findViewById(R.id.to_use_btn);
        mDeviceUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page for the device built from mHaDevice, marked as owner bound
                // with the current time as config time, then closes this screen.
                HAUtils.gotoDeviceDetail(HABindActivity.this, generateDevice(), 1, "iot",
                    System.currentTimeMillis(), false, true);
                finish();
            }
        });

        mLoadingIv = findViewById(R.id.loading_iv);
        // The loading icon spins at constant speed while binding; unShowBindView stops it when a
        // result image is shown.
        mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_circle_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnimation.setInterpolator(lin);

        setupBlurFeature();

        //Start binding
        startBind(haBindCode);

        List<TextView> list = new ArrayList<>();
        list.add(mBindStatusTv);
        FontSizeUtils.fixFontSize(this, list, 4);
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    private NestedScrollLayout mScrollLayout;

    private NestedScrollView mScrollView;

    @Override
    protected void setupBlurFeature() {
        mScrollLayout = findViewById(R.id.nsl_content);
        mScrollView = findViewById(R.id.nested_scroll_view);
        // The two views are assigned before super.setupBlurFeature() runs, so the three getters
        // below already return them while it executes.
        super.setupBlurFeature();
    }

    @Override
    public View getExtendedView() {
        return mScrollView;
    }

    @Override
    public View getObservedView() {
        return mScrollLayout;
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    /**
     * send bind
     */
    private void startBind(String haBindCode) {
        // Shows the spinning loading icon and hides the fail layout first, so a retry starts from
        // the binding look.
        showBindingView();
        // With no network it stops here and shows the retry button; no request is sent.
        if (!NetworkUtils2.isNetworkConnected()) {
            updateConfigStatusView(STATUS_NET_NOT_AVAILABLE);
            return;
        }
        updateConfigStatusView(STATUS_BINDING);
        // The account check comes first: only a success code moves on to registering the bind
        // code, and anything else shows the retryable failure.
        RequestHelper.queryDLAuth(new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object msg) {
                if(RequestHelper.isSuccessCode(code)) {
                    bindAction(haBindCode);
                } else {
                    //Account invalidity
                    VHomeLog.logWarn(TAG, "[queryDLAuth] failure " + code + " ,the account is not invalid");
                    updateConfigStatusView(STATUS_BIND_FAIL);
                }
            }
        });
    }

    private void bindAction(String haBindCode) {
        // Taken before the registration request, so the 90 s window includes registration time.
        // Example: registered at t, a poll at t + 88 s still queries, while one at t + 90 s or
        // later shows the expired screen.
        mStartBindTimeStamp = System.currentTimeMillis();
        RequestHelper.registerHaBindCode(haBindCode, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object msg) {
                if (RequestHelper.isSuccessCode(code)) {
                    VHomeLog.logDebug(TAG, "[registerHaBindCode] success");
                    // A late response after the activity closes returns here, so getQueryHandle
                    // does not build a new thread after releaseHandle has run.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Polling starts on the background handler; codes 10004 to 10006 below each
                    // lead to their own rescan screen, and other failures lead to the retry
                    // screen.
                    getQueryHandle().sendEmptyMessage(START_QUERY_EVENT);
                } else if (code == 10004) {
                    //The binding code has expired
                    updateConfigStatusView(STATUS_EXPIRED);
                } else if (code == 10005) {
                    //The binding code does not exist
                    updateConfigStatusView(STATUS_BIND_CODE_NOT_EXIST);
                } else if (code == 10006) {
                    //The binding code has already been bound
                    updateConfigStatusView(STATUS_BIND_CODE_EXISTED);
                } else {
                    VHomeLog.logDebug(TAG, "[registerHaBindCode] failure " + code + " msg " + msg);
                    updateConfigStatusView(STATUS_BIND_FAIL);
                }
            }
        });
    }

    /**
     * Creates the thread and then a handler on its looper on first use; after releaseHandle both
     * are null and would be built again on the next call.
     */
    private Handler getQueryHandle() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("HA-Poll-Handler");
            mHandlerThread.start();
        }
        if (mQueryHandler == null) {
            mQueryHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    bindHandleMessage(msg);
                }
            };
        }
        return mQueryHandler;
    }

    private void bindHandleMessage(Message msg) {
        switch (msg.what) {
            case START_QUERY_EVENT:
            {
                // Dropping queued messages before the first poll keeps a poll scheduled by an
                // earlier attempt from running alongside the new chain.
                getQueryHandle().removeCallbacksAndMessages(null);
                getQueryHandle().sendEmptyMessage(QUERY_SINGLE_EVENT);
                break;
            }
            case QUERY_SINGLE_EVENT:
            {
                // Compared with the time set in bindAction; once 90 s have passed, no further
                // request is sent and the chain ends on the expired screen.
                if (System.currentTimeMillis() - mStartBindTimeStamp >= TIME_OUT) {
                    //Stop polling once the timeout has elapsed
                    updateConfigStatusView(STATUS_EXPIRED);
                    break;
                }
                // The next poll is scheduled only from the processing branch of the result
                // callback, so the chain continues only while the server answers processing.
                queryResult();
                break;
            }
            default:
                break;
        }
    }

    private void queryResult() {
        RequestHelper.queryBindResult(haBindCode, new RequestHelper.ResultCallback2<BindResult>() {
            @Override
            public void onResponse(BindResult bindResult) {
                // A null result counts as a plain failure with the retry button.
                if (bindResult == null) {
                    updateConfigStatusView(STATUS_BIND_FAIL);
                    return;
                }
                if (TextUtils.equals(R_BIND_SUCCESS, bindResult.getState())) {
                    //configuration is successful
                    onShowSuccess(bindResult.getDeviceUuid(), bindResult.getDeviceName(),
                        bindResult.getDeviceCategory(), bindResult.getDeviceSeries());
                    return;
                }
                if (TextUtils.equals(R_BIND_PROCESSING, bindResult.getState())) {
                    //not available
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Next poll in 2 s; the timeout is checked again when it runs.
                    getQueryHandle().sendEmptyMessageDelayed(QUERY_SINGLE_EVENT, TIME_RETRY_DELAY);
                    return;
                }
                if (TextUtils.equals(R_BIND_FAILED, bindResult.getState())) {
                    //failed
                    updateConfigStatusView(STATUS_BIND_FAIL_GOTO_RESCAN);
                    return;
                } else {
                    VHomeLog.logDebug(TAG, "[queryResult] " + bindResult);
                    // Any other state is logged and treated as a retryable failure.
                    updateConfigStatusView(STATUS_BIND_FAIL);
                }
            }
        });
    }

    private void onShowSuccess(String deviceUuid, String deviceName, String deviceCategory, String deviceSeries) {
        // The device fields are stored on the UI thread even while the activity is closing, but
        // the success view and the use button appear only while it is alive.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHaDevice.setDeviceName(deviceName);
                // The uuid becomes the cp device id and the category becomes the product id, which
                // generateDevice later maps to a class id.
                mHaDevice.setCpDeviceId(deviceUuid);
                mHaDevice.setProductId(deviceCategory);
                if (!isFinishing() && !isDestroyed()) {
                    updateConfigStatusView(STATUS_SUCCESS);
                    MatterLog.d(TAG, "[onShowSuccess] " + deviceName);
                    mDeviceUseBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Removing messages first drops pending delayed polls, and quit then ends the looper; both
     * fields are nulled, so getQueryHandle would rebuild them.
     */
    protected void releaseHandle() {
        if (null != mQueryHandler) {
            mQueryHandler.removeCallbacksAndMessages(null);
            mQueryHandler = null;
        }

        if (null != mHandlerThread) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * Update the UI interface information based on the binding status
     * @param resultType one of the STATUS_ constants
     */
    private void updateConfigStatusView(final int resultType) {
        // Posts to the UI thread, so callbacks on any thread can call it; it does nothing once the
        // activity is finishing or destroyed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Each call first makes the status text visible and hides the description, retry
                // and rescan, so each case turns on only what it needs; the bind view is not
                // touched here.
                mBindStatusTv.setVisibility(View.VISIBLE);
                mBindDescription.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.GONE);
                mRescanBtn.setVisibility(View.GONE);
                switch (resultType) {
                    case STATUS_BINDING:
                        // Binding keeps the spinning icon started by showBindingView.
                        mBindStatusTv.setText(getString(R.string.str_binding));
                        mBindFailView.setVisibility(View.GONE);
                        break;
                    case STATUS_BIND_FAIL:
                        // Retryable failure: retry button and retry hint, with the spinner
                        // replaced by the fail icon.
                        mBindFailView.setVisibility(View.VISIBLE);
                        mRetryBtn.setVisibility(View.VISIBLE);
                        mBindStatusTv.setText(getString(R.string.str_bind_fail));
                        mBindDescription.setText(getString(R.string.str_bind_fail_retry));
                        mBindDescription.setVisibility(View.VISIBLE);
                        unShowBindView();
                        mLoadingIv.setImageResource(R.drawable.matter_config_fail);
                        break;
                    case STATUS_SUCCESS:
                        // Success hides the fail layout; onShowSuccess shows the use button
                        // separately.
                        mBindFailView.setVisibility(View.GONE);
                        mBindStatusTv.setText(getString(R.string.config_success));
                        unShowBindView();
                        mLoadingIv.setImageResource(R.drawable.matter_config_success);
                        break;
                    case STATUS_EXPIRED:
                        //To GotoRescan
                        mRescanBtn.setVisibility(View.VISIBLE);
                        mBindFailView.setVisibility(View.VISIBLE);
                        mBindStatusTv.setText(getString(R.string.str_bind_fail));
                        mBindDescription.setText(getString(R.string.str_bind_expired));
                        mBindDescription.setVisibility(View.VISIBLE);
                        unShowBindView();
                        mLoadingIv.setImageResource(R.drawable.matter_config_fail);
                        break;
                    case STATUS_BIND_FAIL_GOTO_RESCAN:
                        //To GotoRescan
                        mRescanBtn.setVisibility(View.VISIBLE);
                        mBindFailView.setVisibility(View.VISIBLE);
                        mBindStatusTv.setText(getString(R.string.str_bind_fail));
                        unShowBindView();
                        mLoadingIv.setImageResource(R.drawable.matter_config_fail);
                        break;
                    case STATUS_BIND_CODE_EXISTED:
                        //To GotoRescan
                        mRescanBtn.setVisibility(View.VISIBLE);
                        mBindFailView.setVisibility(View.VISIBLE);
                        mBindStatusTv.setText(getString(R.string.str_bind_fail));
                        mBindDescription.setText(getString(R.string.str_bind_code_existed));
                        mBindDescription.setVisibility(View.VISIBLE);
                        unShowBindView();
                        mLoadingIv.setImageResource(R.drawable.matter_config_fail);
                        break;
                    case STATUS_BIND_CODE_NOT_EXIST:
                        //To GotoRescan
                        mRescanBtn.setVisibility(View.VISIBLE);
                        mBindFailView.setVisibility(View.VISIBLE);
                        mBindStatusTv.setText(getString(R.string.str_bind_fail));
                        mBindDescription.setText(getString(R.string.str_bind_code_not_exist));
                        mBindDescription.setVisibility(View.VISIBLE);
                        unShowBindView();
                        mLoadingIv.setImageResource(R.drawable.matter_config_fail);
                        break;
                    case STATUS_NET_NOT_AVAILABLE:
                        // No network is retryable like STATUS_BIND_FAIL, but shows the network
                        // tip.
                        mBindFailView.setVisibility(View.VISIBLE);
                        mRetryBtn.setVisibility(View.VISIBLE);
                        mBindStatusTv.setText(getString(R.string.str_bind_fail));
                        mBindDescription.setText(getString(R.string.matter_network_error_tips));
                        mBindDescription.setVisibility(View.VISIBLE);
                        unShowBindView();
                        mLoadingIv.setImageResource(R.drawable.matter_config_fail);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Display effect
     */
    private void showBindView() {
        mLoadingIv.setVisibility(View.VISIBLE);
        mLoadingIv.startAnimation(mRotateAnimation);
    }

    /**
     * Do not show the effect
     */
    private void unShowBindView() {
        // The icon stays visible and only stops spinning, so the result image set after this call
        // shows still.
        mLoadingIv.setVisibility(View.VISIBLE);
        mLoadingIv.clearAnimation();
    }

    /**
     * The shown is in binding
     */
    private void showBindingView() {
        // Posted to the UI thread and skipped if the activity is closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                showBindView();
                mLoadingIv.setImageResource(R.drawable.matter_config_loading);
                mBindView.setVisibility(View.VISIBLE);
                mBindFailView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Cancel the animation
        if (null != mLoadingIv && mLoadingIv.getAnimation() != null) {
            mLoadingIv.getAnimation().cancel();
            mLoadingIv.clearAnimation();
        }
        releaseHandle();
    }

    private DeviceInfo generateDevice() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setName(mHaDevice.getDeviceName());
        deviceInfo.setCpDeviceId(mHaDevice.getCpDeviceId());
        // The class id is 0x35 only when the product id equals the gateway id, and 0 otherwise.
        deviceInfo.setClassId(HAUtils.haDeviceClassId(mHaDevice.getProductId()));
        return deviceInfo;
    }
}
