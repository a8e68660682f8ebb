/*
 * Lets the user pick a screen-casting receiver, run a test cast to it, and then write an NFC tag
 * that repeats that cast. onCreate binds a remote device service. Once it connects, the fragment
 * either starts a device search or first opens the server's own activity and resumes in
 * onActivityResult. Devices from an initial list and a registered list listener fill deviceBeans,
 * which the adapter shows, while one shared Timer ends the search after searchTimeoutMs or fails
 * the cast after castTimeoutMs. Tapping the test button stops the search and calls startCasting. A
 * successful cast leads to showWriteLabel after one second, and a discovered tag is written with
 * the selected device serialized into the NFC action.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.upnpserver.aidl.DeviceConnInfo;
import com.vivo.upnpserver.aidl.DeviceInfo;
import com.vivo.upnpserver.aidl.DeviceStatusController;
import com.vivo.upnpserver.aidl.JoviDeviceConnInfo;
import com.vivo.upnpserver.aidl.JoviDeviceInfo;
import com.vivo.upnpserver.aidl.JoviDeviceListListener;
import com.vivo.upnpserver.aidl.JoviDeviceStatusListener;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.nfc.adapter.NfcCastScreenAdapter;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcCastScreenBean;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NfcCastScreenFragment extends NfcLabelBaseFragment implements View.OnClickListener {

    private static final String TAG = "NfcCastScreenFragment";

    private View rootView = null;
    private RecyclerView recyclerView = null;
    private NfcCastScreenAdapter deviceAdapter = null;
    /**
     * Set by a list item click and read by startCasting, showWriteLabel and onTagDiscovered; it
     * stays null until the user picks a device, and onClick returns early while it is null.
     */
    private com.vivo.vhome.nfc.model.NfcCastScreenBean selectedBean;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; startSearch appends to it and the list listener swaps its whole
     * content.
     */
    private List<NfcCastScreenBean> deviceBeans = new ArrayList<>();
    private TextView deviceNameView;
    private VEditText editNameText;
    private VListHeading usedTitle;
    private VButton castTestButton;
    /**
     * Timer and task are shared by the search and cast timeouts; cancelSearchTimer cancels both
     * and nulls them, so the next scheduleTimeout builds fresh ones.
     */
    private Timer searchTimer;
    private TimerTask searchTimerTask;
    private VListHeading headingWhenTouch;
    /**
     * The two timeout lengths must stay different, because scheduleTimeout tells which timeout
     * fired only by comparing its delay with these fields.
     */
    private long searchTimeoutMs = 10 * 1000;
    private long castTimeoutMs = 15 * 1000;
    private NfcAction nfcAction;

    /**
     * Becomes true in showWriteLabel; after that the cast timeout and the status listener no
     * longer change the page.
     */
    private boolean castStarted = false;
    /**
     * Gates the device list listener: updates are dropped unless a search is running, and
     * onSearchTimeout clears it, including when casting starts.
     */
    private boolean searching =  false;
    private TextView autoCastText;
    private VivoProgress screenLoadingView;
    private VivoProgress loadingView;
    private RelativeLayout findLayout;
    private LinearLayout writeLayout;
    private LinearLayout loadingLayout;
    private LinearLayout failLayout;
    private RelativeLayout startScreenLayout;

    private ImageView failImageView;
    private TextView failTextView;
    private TextView failButtonView;
    private TextView goWriteView;

    /**
     * Null until onServiceConnected, and reset to null on disconnect or unbind; bindUpnpService
     * binds only while it is null.
     */
    private DeviceStatusController upnpService;

    public static NfcCastScreenFragment newInstance() {
        return new NfcCastScreenFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity runs before bindUpnpService because binding goes through the activity
        // field.
        initActivity();
        bindUpnpService();
    }

    private void initActivity() {
        // activity and nfcAction are set only when the host is the write-label activity.
        if (getActivity() instanceof NfcWriteLabelActivity) {
            activity = (NfcWriteLabelActivity) getActivity();
            nfcAction = activity.getNfcAction();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Picks up the activity and its current NFC action again each time the fragment becomes
        // visible.
        if (!hidden) {
            initActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView also hides the bottom bar, which showWriteLabel shows again once the test
        // cast succeeds.
        inflateView(inflater);
        initViews();
        bindClickListeners();
        setRegisterRxBus(true);
        // Without a bound service no search runs, so the page shows at once that none was found.
        if (!isAndroidOreoOrLater()) {
            onSearchTimeout();
        }
        return rootView;
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        BackgroundThemeUtils.setCardBackgroundDefault(deviceNameView);
        BackgroundThemeUtils.setCardBackgroundDefault(recyclerView);
    }


    private void inflateView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params come only from the fragment
        // container when it is attached.
        rootView = inflater.inflate(R.layout.fragment_nfc_write_cast_screen_device, null);
        activity.hideBottomBar();
    }

    private void initViews() {
        usedTitle = rootView.findViewById(R.id.used_title);
        // Both headings get 4 dp start and end margins converted to pixels.
        usedTitle.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        autoCastText = rootView.findViewById(R.id.nfc_auto_cast_tv);
        BackgroundThemeUtils.setCardBackgroundDefault(autoCastText);
        findLayout = rootView.findViewById(R.id.find_layout);
        writeLayout = rootView.findViewById(R.id.writ_layout);
        loadingView = rootView.findViewById(R.id.loading_view);
        screenLoadingView = rootView.findViewById(R.id.screen_loading_view);
        // Initial state: the search page with its loading layout is shown, and the write page
        // stays hidden until showWriteLabel.
        findLayout.setVisibility(View.VISIBLE);
        writeLayout.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        headingWhenTouch = rootView.findViewById(R.id.heading_when_touch);
        headingWhenTouch.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        deviceAdapter = new NfcCastScreenAdapter(getActivity(), deviceBeans, new NfcCastScreenAdapter.OnCastItemClickListener() {
            @Override
            public void onItemClick(View view, int position, NfcCastScreenBean nfcCastScreenBean) {
                selectedBean = nfcCastScreenBean;
                for (NfcCastScreenBean bean : deviceBeans) {
                    if (TextUtils.equals(bean.getDeviceId(), nfcCastScreenBean.getDeviceId())) {
                        // The test button starts at alpha 0.3 and becomes fully opaque once any
                        // device is picked.
                        castTestButton.setAlpha(1.0f);
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                deviceAdapter.setItems(deviceBeans);
            }
        });
        recyclerView.setAdapter(deviceAdapter);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        castTestButton = rootView.findViewById(R.id.cast_test_layout);
        failLayout = rootView.findViewById(R.id.fail_layout);
        failLayout.setVisibility(View.GONE);
        castTestButton.setAlpha(0.3f);
        startScreenLayout = rootView.findViewById(R.id.start_screen_layout);
        failImageView = rootView.findViewById(R.id.fail_image_view);
        failTextView = rootView.findViewById(R.id.fail_text_view);
        failButtonView = rootView.findViewById(R.id.fail_button_view);
        goWriteView = rootView.findViewById(R.id.go_write_view);
        deviceNameView = rootView.findViewById(R.id.device_name);
        editNameText = rootView.findViewById(R.id.edit_name_text);
        // Runs after deviceNameView and recyclerView are assigned, since it styles both.
        updateViewFillet();
        bindEditText(editNameText);
        List<TextView> viewList = new ArrayList<>();
        viewList.add(editNameText);
        FontSizeUtils.fixFontSize(getContext(), viewList, 6);
    }

    private void bindClickListeners() {
        // Both the test button and the retry button on the failure card go through onClick, which
        // handles them alike.
        castTestButton.setOnClickListener(this);
        failButtonView.setOnClickListener(this);
    }

    private void refreshDeviceList() {
        // The finishing check is repeated inside the runnable because the activity may finish
        // between posting and running.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (deviceAdapter == null) {
                        return;
                    }
                    // Reports whether any device was found on every refresh; an empty list hides
                    // the list view, and a non-empty one shows the list and the test button.
                    if (deviceBeans.size() == 0) {
                        DataReportHelper.reportCastDeviceSearched(false);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        DataReportHelper.reportCastDeviceSearched(true);
                        castTestButton.setVisibility(View.VISIBLE);
                        deviceAdapter.setItems(deviceBeans);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void startSearch() {
        // The flag is set before the guards, so the list listener may accept updates even when
        // this call returns early.
        searching = true;
        if (!isAdded()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            // The listener is registered first so that changes after the snapshot below still
            // reach deviceBeans; any remote failure is only logged, and the loading state and
            // timeout are still scheduled.
            upnpService.registerJoviDeviceListListener(deviceListListener);
            List<DeviceInfo> deviceInfos = upnpService.getDeviceList();
            VHomeLog.logErrorWithTag(TAG, " startSearch deviceInfos " + deviceInfos);
            if (deviceInfos != null) {
                // Snapshot devices are appended with their uid as the device id; a later listener
                // update clears and replaces them.
                for (DeviceInfo deviceInfo : deviceInfos) {
                    NfcCastScreenBean nfcCastScreenBean = new NfcCastScreenBean();
                    nfcCastScreenBean.setDeviceName(deviceInfo.getDeviceName());
                    nfcCastScreenBean.setDeviceId(deviceInfo.getUid());
                    deviceBeans.add(nfcCastScreenBean);
                }
                refreshDeviceList();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "  startSearch exception:", e);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // Scheduled on the UI thread; after searchTimeoutMs (10 000 ms) onSearchTimeout
                // hides the loading layout and decides between the list and the not-found card.
                scheduleTimeout(searchTimeoutMs);
            }
        });
    }

    private void onSearchTimeout() {
        // Cleared before the guards so later list updates are ignored even if the fragment is no
        // longer attached.
        searching = false;
        if (!isAdded()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                // Zero devices hides the list and test button and shows the not-found card;
                // otherwise the list and button stay visible.
                if (deviceBeans == null || deviceBeans.size() < 1) {
                    recyclerView.setVisibility(View.GONE);
                    castTestButton.setVisibility(View.GONE);
                    showCastNotFound();
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    castTestButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reuses the failure card with the not-found text and no retry or write buttons.
     */
    private void showCastNotFound() {
        if (!isAdded()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                failLayout.setVisibility(View.VISIBLE);
                failTextView.setText(getText(R.string.nfc_not_find_tv));
                failImageView.setImageResource(R.drawable.fail_screen);
                failButtonView.setVisibility(View.GONE);
                goWriteView.setVisibility(View.GONE);
            }
        });
    }

    private void showCastFailure() {
        // The failed result is reported before the attach checks, so it is counted even when the
        // page can no longer be updated.
        DataReportHelper.reportCastScreenResult(false);
        if (!isAdded()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                startScreenLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failTextView.setText(getText(R.string.casting_failure));
                failImageView.setImageResource(R.drawable.fail_screen);
                // Unlike the not-found card, this one shows the retry button, which routes back
                // through onClick to startCasting.
                failButtonView.setVisibility(View.VISIBLE);
                goWriteView.setVisibility(View.GONE);
            }
        });
    }

    private void startCasting() {

        VHomeLog.logDebug(TAG, "mIService:" + upnpService);
        if (upnpService != null) {
            VHomeLog.logDebug(TAG, "mIService.asBinder().isBinderAlive():" + upnpService.asBinder().isBinderAlive());
        }
        // A missing service or dead binder closes the whole activity instead of showing a failure
        // card.
        if (upnpService == null || !upnpService.asBinder().isBinderAlive()) {
            VHomeLog.logDebug(TAG, "startScreen fail finish");
            activity.finish();
        } else {
            // The search timer is cancelled before the cast timeout is scheduled, so only the 15
            // 000 ms cast timeout is pending afterwards.
            cancelSearchTimer();
            failLayout.setVisibility(View.GONE);
            usedTitle.setVisibility(View.GONE);
            startScreenLayout.setVisibility(View.VISIBLE);
            findLayout.setVisibility(View.GONE);
            VHomeLog.logDebug(TAG, "startScreen uuid= " + selectedBean.getDeviceId());
            scheduleTimeout(castTimeoutMs);

            try {
                DeviceConnInfo deviceConnInfo = upnpService.getConnInfo();
                // A status of 0 with the same device name as the selection counts as already
                // casting, so success is shown without waiting for a callback.
                if (deviceConnInfo != null && deviceConnInfo.getConnStatus() == 0 && TextUtils.equals(deviceConnInfo.getDeviceName(), selectedBean.getDeviceName())) {
                    VHomeLog.logDebug(TAG, "startScreen DeviceConnInfo name: " + deviceConnInfo.getDeviceName()
                        + " ConnStatus:" + deviceConnInfo.getConnStatus());
                    showCastSuccess();
                } else {
                    // Otherwise the outcome comes from connStatusListener; if no callback arrives
                    // within castTimeoutMs, the timer shows the cast failure.
                    upnpService.disconnectDevice(selectedBean.getDeviceId());
                    upnpService.registerJoviDeviceStatusListener(connStatusListener);
                }
            } catch (RemoteException e) {
                VHomeLog.logDebug(TAG, "[cast_test_layout] e = " + e);
            }
        }
    }

    private void showCastSuccess() {
        // Cancels any pending cast timeout so it cannot replace the success card with a failure.
        DataReportHelper.reportCastScreenResult(true);
        cancelSearchTimer();
        if (!isAdded()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                startScreenLayout.setVisibility(View.GONE);
                usedTitle.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
                failTextView.setText(getText(R.string.cast_screen_success));
                failImageView.setImageResource(R.drawable.screen_sucess);
                failButtonView.setVisibility(View.GONE);
                goWriteView.setVisibility(View.VISIBLE);
                // The Handler is created inside the UI runnable, so it posts to the main thread;
                // the success card stays for 1000 ms before the write page replaces it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showWriteLabel();
                    }
                }, 1000);
            }
        });
    }

    private void showWriteLabel() {
        // From here on, late status callbacks and the cast timeout are ignored.
        castStarted = true;
        startScreenLayout.setVisibility(View.GONE);
        writeLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        deviceNameView.setText(selectedBean.getDeviceName());
        // The default tag name is the auto-cast text followed by the device name; originalName
        // keeps it so onTagDiscovered can tell whether the user edited it.
        String autoCastName = activity.getString(R.string.nfc_auto_cast_tv) +
                selectedBean.getDeviceName();
        editNameText.setText(autoCastName);
        originalName = autoCastName;
        activity.showBottomBar();
    }

    private void scheduleTimeout(final long timeoutMs) {
        // Timer and task are created lazily; the task captures this call's timeoutMs, which is how
        // it later knows which timeout fired.
        if (searchTimer == null) {
            searchTimer = new Timer();
        }
        if (searchTimerTask == null) {
            searchTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer cancels itself first, so each scheduled timeout fires at most
                    // once.
                    cancelSearchTimer();
                    // The delay tells which timeout fired: device search or casting.
                    if (timeoutMs == searchTimeoutMs) {
                        onSearchTimeout();
                    } else if (timeoutMs == castTimeoutMs) {
                        if (!castStarted) {
                            showCastFailure();
                        }
                    }
                }
            };
        }
        // Timer threads run the task off the UI thread, so the handlers it calls post their view
        // changes with runOnUiThread.
        searchTimer.schedule(searchTimerTask, timeoutMs);
    }

    public void cancelSearchTimer() {
        // Safe to call repeatedly: each part is cancelled only if present and then nulled.
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        if (searchTimerTask != null) {
            searchTimerTask.cancel();
            searchTimerTask = null;
        }
    }

    /**
     * Binder entry point: once the service is reachable, it either searches directly or first
     * sends the user to the server's own activity.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            upnpService = DeviceStatusController.DeviceStatusControllerStub.asInterface(service);
            VHomeLog.logDebug(TAG, "onServiceConnected:");

            try {
                VHomeLog.logDebug(TAG, "[onServiceConnected] mIService.getNetworkAccess():" + upnpService.isConnected());
                // When the service reports it is not connected, the server's main activity is
                // opened with this package as source_package; onActivityResult re-checks and then
                // searches or finishes.
                if (!upnpService.isConnected()) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.vivo.upnpserver",
                            "com.vivo.upnpserver.activity.UpnpMainActivity"));
                    intent.putExtra("source_package", activity.getPackageName());
                    startActivityForResult(intent, 0);
                } else {
                    startSearch();
                }
            } catch (RemoteException e) {
                VHomeLog.logErrorWithThrowable(TAG, "[getNetworkAccess] e:", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VHomeLog.logDebug(TAG, "onServiceDisconnected ");
            try {
                if (upnpService != null) {
                    // The list listener is unregistered here only when the server package does not
                    // declare isSupportNewIot; the reference is always cleared in finally.
                    if (isNotSupportNewIot()) {
                        upnpService.unregisterJoviDeviceListListener(deviceListListener);
                    }
                }
            } catch (RemoteException e) {
                VHomeLog.logDebug(TAG, "onServiceDisconnected RemoteException:" + e);
            } finally {
                upnpService = null;
            }
        }
    };

    /**
     * Synchronized with unbindUpnpService so a bind and an unbind do not interleave on the shared
     * service reference.
     */
    public synchronized void bindUpnpService() {
        if (!isAndroidOreoOrLater()) {
            return;
        }
        VHomeLog.logDebug(TAG, "bindService mServiceConnection " + serviceConnection + "; mIService " + upnpService);
        // Skips binding once a service is held, so repeated calls do not bind twice.
        if (serviceConnection != null && upnpService == null) {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.upnpserver", "com.vivo.upnpserver.aidl.AIDLDeviceService");
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Callbacks arrive on a binder thread; beans are built there, and deviceBeans is changed only
     * on the UI thread.
     */
    private JoviDeviceListListener deviceListListener = new JoviDeviceListListener.JoviDeviceListListenerStub() {
        @Override
        public void onJoviDeviceListChanged(List<JoviDeviceInfo> list) throws RemoteException {
            VHomeLog.logDebug(TAG, " onDeviceListUpdate");
            // Updates that arrive after the search ends (timeout or casting) are dropped, which
            // keeps the list stable while the user casts.
            if (!searching) {
                return;
            }
            if (list == null) {
                return;
            }
            VHomeLog.logDebug(TAG, " onDeviceListUpdate deviceInfos size =" + list.size());
            final List<NfcCastScreenBean> newBeans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                NfcCastScreenBean bean = new NfcCastScreenBean();
                bean.setDeviceName(list.get(i).getDeviceName());
                bean.setDeviceId(list.get(i).getDeviceId());
                newBeans.add(bean);
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // searching is checked again on the UI thread because the search may end
                    // between posting and running.
                    if (!searching) {
                        return;
                    }
                    deviceBeans.clear();
                    deviceBeans.addAll(newBeans);
                    refreshDeviceList();
                }
            });
        }
    };

    /**
     * Decides the cast outcome after startCasting registers it: a null info, or an empty device
     * name or id, counts as failure, and anything else counts as success.
     */
    private JoviDeviceStatusListener connStatusListener = new JoviDeviceStatusListener.JoviDeviceStatusListenerStub() {
        @Override
        public void onJoviDeviceConnInfoChanged(JoviDeviceConnInfo deviceConnInfo) throws RemoteException {
            if (castStarted) {
                return;
            }
            // Cancels the cast timeout first, so the timer and this callback cannot both report a
            // result.
            cancelSearchTimer();
            if (deviceConnInfo == null) {
                showCastFailure();
                return;
            }
            VHomeLog.logInfo(TAG, "[onDeviceStatusChange], info = " + deviceConnInfo.getDeviceName() + " id:" + deviceConnInfo.getId());
            if (TextUtils.isEmpty(deviceConnInfo.getDeviceName()) || TextUtils.isEmpty(deviceConnInfo.getId())) {
                showCastFailure();
            } else {
                showCastSuccess();
            }
        }
    };

    public boolean isNotSupportNewIot() {
        return !isSupportNewIot();
    }

    public boolean isSupportNewIot() {
        try {
            // Reads an integer meta-data flag from the server package; a missing package throws
            // and is caught, and a missing key reads as 0, so both give false.
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo("com.vivo.upnpserver", PackageManager.GET_META_DATA);
            if (applicationInfo!= null && applicationInfo.metaData != null) {
                int supportCurrentHeart  = applicationInfo.metaData.getInt("isSupportNewIot");
                return supportCurrentHeart > 0 ? true : false;
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "supportCurrentHeart, e = ", e);
        }
        return false;
    }

    public boolean isAndroidOreoOrLater() {
        // True only for API levels strictly above O; below that, nothing is bound and onCreateView
        // shows not-found at once.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cast_test_layout:
            case R.id.fail_button_view:
                VHomeLog.logDebug(TAG, "[cast_test_layout] mSelectCastScreenBean: " + selectedBean);
                // Only the test button is reported as a click; the retry button skips the report
                // but runs the same path.
                if (v.getId() == R.id.cast_test_layout) {
                    DataReportHelper.reportCastTestClick(1);
                }
                if (selectedBean == null) {
                    return;
                }
                // Ends the search first so list updates stop and the loading layout hides before
                // the casting layout takes over.
                onSearchTimeout();
                startCasting();
            break;
            default:
            break;
        }
    }


    @Override
    public int getTitleRes() {
        return R.string.nfc_cast_screen_title;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        if (activity != null) {
            // The selected device is stored as JSON in the action parameters, so selectedBean must
            // be set by this point, as it is once the write page is shown.
            Gson gson = new Gson();
            String str = gson.toJson(selectedBean);
            nfcAction.setParams(str);
            NfcInfo nfcInfo = new NfcInfo();
            nfcInfo.setCmdDesc(activity.getString(R.string.nfc_auto_cast_tv));
            nfcInfo.setCmdName(editNameText.getText().toString());
            nfcInfo.setDateTime(System.currentTimeMillis());
            nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());
            NfcDataReport nfcDataReport = new NfcDataReport();
            // The report uses source value 4 and an empty info string.
            nfcDataReport.setFrom(4);
            nfcDataReport.setInfo("");
            // The flag is true when the entered name differs from the generated default kept in
            // originalName.
            nfcDataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
            nfcInfo.setDataReport(nfcDataReport);
            activity.writeNfcTag(nfcAction, nfcInfo);
        }
    }

    public synchronized void unbindUpnpService() {
        // Mirrors bindUpnpService: on levels where nothing was bound, nothing is unbound.
        if (!isAndroidOreoOrLater()) {
            return;
        }
        VHomeLog.logInfo(TAG, "unbindService");
        // Clears the shared manager's DLNA device list whenever the service is unbound.
        DeviceStatusManager.getInstance().clearDlnaDevices();
        if (serviceConnection != null) {
            // Listener removal and unbinding are in separate try blocks so a failed remote call
            // does not prevent unbindService.
            try {
                if (upnpService != null) {
                    unregisterDeviceListener();
                    upnpService.unregisterJoviDeviceStatusListener(connStatusListener);
                }
            } catch (Exception e) {
                VHomeLog.logDebug(TAG, "[unbindService] e = " + e);
            } finally {
                upnpService = null;
            }
            try {
                activity.unbindService(serviceConnection);
            } catch (Exception e) {
                VHomeLog.logDebug(TAG, "[unbindService] e = " + e);
            }
        }
    }

    private void unregisterDeviceListener() {
        // Returns quietly when no service is held, so it is safe after a disconnect.
        if (upnpService == null) {
            return;
        }
        try {
            upnpService.unregisterJoviDeviceListListener(deviceListListener);
            VHomeLog.logErrorWithTag(TAG, "[registerDeviceListener] unregisterJoviDeviceListListener");
        } catch (RemoteException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[unregisterDeviceListener], e = ", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeouts are cancelled before unbinding so none fires into a destroyed fragment.
        cancelSearchTimer();
        unbindUpnpService();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the service disconnected while the server activity was open, the result is ignored
        // and the page stays as it was.
        if (upnpService == null) {
            return;
        }
        try {
            VHomeLog.logDebug(TAG, "[onActivityResult] mIService.getNetworkAccess() :" + upnpService.isConnected());
            // Still not connected after the user returns, so the whole activity closes; otherwise
            // the normal search starts.
            if (!upnpService.isConnected()) {
                activity.finish();
            } else {
                startSearch();
            }
        } catch (RemoteException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[getNetworkAccess] e:", e);
        }
    }
}
