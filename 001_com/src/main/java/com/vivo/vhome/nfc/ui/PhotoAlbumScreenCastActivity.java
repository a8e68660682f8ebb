/*
 * Drives one screen-cast session started from an NFC tag: it asks a bound album service what the
 * user is doing, finds cast receivers through a push SDK, connects to the chosen one and sends the
 * selected pictures and video, then shows a result dialog and finishes. The album service and SDK
 * report on their own threads, so their callbacks only store results in fields and post numbered
 * messages to a weak-referenced handler. The handler's dispatch method then drives the flow on the
 * main thread. The order is fixed: album service bound, album state queried, selection fetched (or
 * preview mode chosen), SDK bound, devices browsed, device selected, connection result, push loop,
 * success or failure dialog. Most state lives in activity fields shared by the callbacks and the
 * handler.
 */
package com.vivo.vhome.nfc.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.album.IAlbumCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.vivo.push.PushSdkHelper;
import com.vivo.upnp.listener.ConnectionListener;
import com.vivo.upnp.listener.DeviceListListener;
import com.vivo.upnp.listener.PlayerListener;
import com.vivo.upnp.listener.StateListener;
import com.vivo.upnpserver.sdk.ConnInfo;
import com.vivo.upnpserver.sdk.PositionInfo;
import com.vivo.upnpserver.sdk.UpnpDeviceInfo;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.nfc.AlbumServiceManager;
import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.nfc.model.AlbumPicBean;
import com.vivo.vhome.nfc.model.AlbumResBean;
import com.vivo.vhome.nfc.model.AlbumVideoBean;
import com.vivo.vhome.nfc.model.IsInAlbumResBean;
import com.vivo.vhome.nfc.model.NfcCastScreenBean;
import com.vivo.vhome.nfc.model.PicVideoData;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.adapter.ScreenCastAdapter;
import com.vivo.vhome.ui.widget.dialogwidget.AlertAlbumScreenCastingLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertAlbumScreenChooseSuccessLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogReadNfcAlbumLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogSearchScreenDeviceLayout;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Single screen whose visible content is a series of dialogs; every exit path goes through
 * exitActivity, and onDestroy releases the SDK, the album service, timers and queued messages.
 */
public class PhotoAlbumScreenCastActivity extends BaseActivity {
    /**
     * Message pump for all cross-thread events; it holds the activity weakly so queued messages do
     * not keep a finished activity alive.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private static final  String TAG = "PhotoAlbumScreenCastActivity";
    /**
     * Set when the SDK bind listener starts and cleared when it stops or when preview mode
     * unbinds; it decides whether startCasting binds again, whether retry reconnects and whether
     * onDestroy unbinds.
     */
    private boolean connected = false;
    /**
     * Receivers shown in the search dialog, appended from SDK callbacks while the UI iterates it;
     * the copy-on-write list lets iteration proceed during those adds.
     */
    private List<NfcCastScreenBean> devices = new CopyOnWriteArrayList<>();
    /**
     * Device search window in milliseconds: 1000 * 25 = 25000, after which the search dialog
     * switches from loading to results or the empty state.
     */
    private int scanTimeout = 1000*25;

    private Timer scanTimer;
    private TimerTask scanTask;
    private AlertDialogReadNfcAlbumLayout readAlbumLayout;
    private Dialog readAlbumDialog;

    private Dialog searchDialog;
    private AlertDialogSearchScreenDeviceLayout searchLayout;

    private Dialog castingDialog;
    private AlertAlbumScreenCastingLayout castingLayout;

    private Dialog knowDialog;
    private Dialog successDialog;
    private AlertAlbumScreenChooseSuccessLayout successLayout;
    private Dialog failDialog;
    /**
     * Position in the picture list for the push loop; once it reaches the picture count,
     * pushNextResource moves on to the video step.
     */
    private int pushIndex = 0;

    /**
     * Marks that the single video has been sent, so the next loop step ends the cast instead of
     * pushing it again.
     */
    private boolean videoPushed = false;
    /**
     * Receiver the user picked, or the one preselected from the saved id; required before casting
     * and stored as the saved id on success.
     */
    private NfcCastScreenBean selectedBean = null;
    private StateListener bindCallback;
    private DeviceListListener deviceCallback;
    private ConnectionListener connectCallback;
    private PlayerListener pushCallback;
    private AlbumResBean albumRes;
    /**
     * Device id to bean index used to skip receivers that are already listed, so repeated SDK
     * reports of the same id add it only once.
     */
    private Map<String, NfcCastScreenBean> deviceMap = new ConcurrentHashMap<>();
    /**
     * Keep-alive period: 10 * 60 * 1000 = 600000 ms, so the note is repeated every ten minutes
     * while the activity lives.
     */
    private int keepAliveInterval = 10 * 60 * 1000;
    private Handler keepAliveHandler = new Handler();
    /**
     * Id of the receiver that last cast successfully, read at start so a matching receiver is
     * selected without user input.
     */
    private String savedDeviceId = null;
    private boolean serviceBound = false;
    private PicVideoData picVideoData = null;
    private IsInAlbumResBean inAlbumRes = null;
    /**
     * True when the album reported that it is previewing; the connection then only notifies the
     * album instead of pushing files.
     */
    private boolean previewCast = false;
    /**
     * Suppresses the disconnect toast when the SDK unbinds after the cast has already succeeded.
     */
    private boolean screenSucceeded = false;

    /**
     * Number of pictures plus videos selected, sent with the success or failure report.
     */
    private int totalCount = 0;
    private int successCount = 0;
    private int failCount = 0;
    /**
     * Time of the last accepted connection callback, used to drop repeats that arrive within one
     * second.
     */
    private long lastConnectTime = 0;
    /**
     * Result of the push that arrives after all pictures have been counted; shown separately from
     * the success and failure counts.
     */
    private boolean lastPushResult = false;

    /**
     * Checks platform support before any binding: without the newer push SDK or album support it
     * shows a toast and finishes, otherwise it binds the album service, whose connection starts
     * the whole flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_ablum_screen_cast_layout);

        setupBlurFeature();

        mTitleView.setVisibility(View.GONE);

        // Same key that is written when a cast succeeds, so the last successful receiver is
        // remembered across launches; an empty default matches no device.
        savedDeviceId = SharedPreferencesUtils.getString4("album_screen_device_id", "");

        if (!PushSdkHelper.getInstance().isNewSdkSupported(this)) {
            ToastUtils.showToast(R.string.screen_not_support);
            exitActivity();
        } else {
            if (NfcTagUtils.isAlbumSupported()) {
                bindAlbumService();
            } else {
                // 提示相册不支持
                ToastUtils.showToast(R.string.album_not_support);
                exitActivity();
            }
        }
    }

    /**
     * When the activity returns to the foreground while the casting dialog is still up, the
     * casting animation is restarted.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (castingDialog != null && castingDialog.isShowing()) {
            castingLayout.startAnimation();
        }
    }

    /**
     * Main-thread dispatcher for every numbered message posted by the album service, SDK listeners
     * and timers; each case moves the session to its next step.
     */
    private void handleUiMessage(Message msg) {
        // Messages can still be queued when finish has been called; ignoring them keeps dialogs
        // from opening on a closing activity.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1001:
                // selected pictures and videos received
                checkSelectedResources();
                break;
            case 1002:
                // album state received
                if (inAlbumRes == null || inAlbumRes.getData() == null) {
                    exitActivity();
                    return;
                }
                VHomeLog.d(TAG, "MmIsInAlbumResBean.getData().getInner():" + inAlbumRes.getData().getInner());
                // 判断是否已经进入相册,0:未进入相册 1:已进入 2:预览中
                if (inAlbumRes.getData().getInner() == 0) {
                    // 提示打开风格相册
                    showNotInAlbumDialog(true);
                } else if (inAlbumRes.getData().getInner() == 1) {
                    // 根据动作查询已选图片和视频
                    AlbumServiceManager.getInstance().sendAction("ACTION_ALBUMS_QUERY_SCREEN_DATA", "");
                } else if (inAlbumRes.getData().getInner() == 2) {
                    // Preview mode skips the selected-resource query and goes straight to binding
                    // the SDK; the connection result later only tells the album which receiver to
                    // use.
                    VHomeLog.d(TAG, "Screen casting process in Preview");
                    previewCast = true;
                    startCasting();
                }
                break;
            // Posted by the scan timer from its background thread once the search window ends.
            case 10013:
                // device search timed out
                if (searchDialog != null) {
                    searchLayout.getLoadingLayout().setVisibility(View.GONE);
                    searchLayout.showDevices(devices);
                    // With no receivers the right button becomes retry at full opacity and the
                    // same-network hint shows; otherwise it becomes the cast button, dimmed until
                    // a receiver is selected.
                    if (devices == null || devices.size() < 1) {
                        searchLayout.getRecyclerView().setVisibility(View.GONE);
                        searchLayout.getNoTvLayout().setVisibility(View.VISIBLE);
                        getRightButton().setText(getString(R.string.retry));
                        getRightButton().setAlpha(1.0f);
                        searchLayout.getSameWifiDesView().setVisibility(View.VISIBLE);
                        DataReportHelper.reportAlbumCastDialogShow(5);
                    } else {
                        searchLayout.getRecyclerView().setVisibility(View.VISIBLE);
                        searchLayout.getNoTvLayout().setVisibility(View.GONE);
                        getRightButton().setText(getString(R.string.screen_cast));
                        searchLayout.getSameWifiDesView().setVisibility(View.GONE);
                        if(selectedBean != null){
                            getRightButton().setAlpha(1.0f);
                        }else {
                            getRightButton().setAlpha(0.3f);
                        }
                    }

                }
                break;
            // Posted by the SDK bind listener after the first device query, so the search dialog
            // is built on the main thread.
            case 10015:
                showSearchDialog();
                break;
            // Posted three seconds after each push result, so every picture stays on screen for
            // that long before the next one is sent.
            case 10014:
                // previous push finished, push the next one
                pushIndex++;
                pushNextResource();
                break;
            // Reached when the push loop ends or when the album confirms the preview was sent; the
            // chosen receiver is saved before the success dialog is shown.
            case 10016:
                if(selectedBean!=null) {
                    SharedPreferencesUtils.putString3("album_screen_device_id", selectedBean.getDeviceId());
                }
                onScreenSuccess();
                break;
            // Posted for connection statuses 0 and 2; a missing selection here means there is
            // nothing to cast to, so the activity closes.
            case 10018:
                VHomeLog.d(TAG, "MSG_CONNECT_SCREEN_SUCCESS mIsPreviewScreenCast："+previewCast);
                if (selectedBean == null) {
                    exitActivity();
                    return;
                }
                // In preview mode the SDK connection is released first and the receiver's UUID is
                // handed to the album; the album's reply with the same action brings the success
                // message.
                if (previewCast) {
                    connected = false;
                    PushSdkHelper.getInstance().unbindSdk2();
                    // 通知相册预览已完成
                    AlbumServiceManager.getInstance().sendAction("ACTION_ALBUMS_SEND_SCREEN",
                            selectedBean.getUpnpDeviceInfo().getDeviceUuid());
                } else {
                    // Counters and loop state are reset so a reconnect after retry starts the push
                    // sequence from the first picture.
                    successCount = 0;
                    failCount = 0;
                    VHomeLog.d(TAG, "MSG_CONNECT_SCREEN_SUCCESS data："+picVideoData.toString());
                    pushIndex = 0;
                    videoPushed = false;
                    pushNextResource();
                }
                break;
            // Connection failures and album service errors both end in the fail dialog.
            case 10019:
                onScreenFail();
                break;
            case 10017:
                VHomeLog.d(TAG, "MSG_SCREEN_FAIL");
                onScreenFail();
                break;
            default:
                break;
        }
    }

    /**
     * Registers a connection callback that asks for the album state, then binds the album service
     * with a result callback that parses each reply and forwards it to the handler.
     */
    private void bindAlbumService() {
        AlbumServiceManager.getInstance().setServiceCallback(new AlbumServiceManager.AlbumServiceCallback() {
            @Override
            public void onServiceConnected() {
                VHomeLog.d(TAG, "bindAlbumServer onServiceConnected");
                serviceBound = true;
                // 先判断相册是否在投屏或在预览中
                AlbumServiceManager.getInstance().sendAction("ACTION_ALBUMS_INNER", "");
            }
        });
        // Result callback runs on a binder thread, so it only parses JSON into fields and posts
        // messages; the UI work happens in handleUiMessage.
        AlbumServiceManager.getInstance().bindService(this, "com.vivo.gallery",
                "com.vivo.vhome.album.nfc.service", new IAlbumCallback.Stub() {
            @Override
            public void onResult(int code, String action, String data) throws RemoteException {
                VHomeLog.d(TAG, "code=" + code + ";" + "action：" + action + ";" + "data：" + data + "\n");
                // Any non-zero code is treated as a failed cast for every action, ending in the
                // fail dialog.
                if (code != 0) {
                    if (handler != null) {
                        handler.sendEmptyMessage(10017);
                    }
                    return;
                }
                switch (action) {
                    case "ACTION_ALBUMS_QUERY_SCREEN_DATA":
                        // 查询被选中的图片或视频
                        if (TextUtils.isEmpty(data)) {
                            VHomeLog.d(TAG, "ACTION_ALBUMS_QUERY_SCREEN_DATA data is empty");
                            exitActivity();
                            return;
                        }
                        // Malformed JSON closes the activity instead of continuing with a null
                        // selection.
                        try {
                            picVideoData  = new Gson().fromJson(data, PicVideoData.class);
                        } catch (JsonSyntaxException e) {
                            VHomeLog.d(TAG, "JsonSyntaxException e:" + e);
                            exitActivity();
                            return;
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(1001);
                        }
                        break;
                    case "ACTION_ALBUMS_INNER":
                        // 查询是否在相册中
                        if (TextUtils.isEmpty(data)) {
                            VHomeLog.d(TAG, "ACTION_ALBUMS_INNER data is empty");
                            exitActivity();
                            return;
                        }
                        try {
                            inAlbumRes  = new Gson().fromJson(data, IsInAlbumResBean.class);
                        } catch (JsonSyntaxException e) {
                            VHomeLog.d(TAG, "JsonSyntaxException e:" + e);
                            exitActivity();
                            return;
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(1002);
                        }
                        break;
                    // Album reply to the preview hand-off; it is treated as the cast succeeding.
                    case "ACTION_ALBUMS_SEND_SCREEN":
                        if (handler != null) {
                            handler.sendEmptyMessage(10016);
                        }
                    default :
                        break;
                }
            }
        });
    }

    /**
     * Decides between casting and the guide dialog from the parsed selection: no data means the
     * album is not open, an empty selection shows the guide with the other flag, and at least one
     * picture or video starts casting.
     */
    private void checkSelectedResources() {
        if (picVideoData == null) {
            VHomeLog.d(TAG, "Not in album, no resource selected");
            showNotInAlbumDialog(true);
            return;
        }
        albumRes = picVideoData.getData();
        if (albumRes != null) {
            List<AlbumPicBean> pics = albumRes.getPicture();
            List<AlbumVideoBean> videos = albumRes.getVideo();
            if ((pics != null && pics.size() >= 1) || (videos != null && videos.size() >= 1)) {
                VHomeLog.d(TAG, "Screen casting process");
                previewCast = false;
                // Counts add up from whichever lists exist; for example 3 pictures and 1 video
                // give totalCount = 3 + 1 = 4.
                if(pics != null){
                    totalCount = pics.size();
                }

                if(videos != null){
                    totalCount = totalCount + videos.size();
                }
                startCasting();
            } else {
                VHomeLog.d(TAG, "No resource selected");
                DataReportHelper.reportAlbumGuideDialogShow(2);
                showNotInAlbumDialog(false);
            }
        } else {
            VHomeLog.d(TAG, "Not in album, no resource selected");
            showNotInAlbumDialog(true);
        }
    }

    /**
     * Records success, reports it, closes the casting dialog and shows either the preview notice
     * or the counts dialog, each closed by a two-second countdown that finishes the activity.
     */
    private void onScreenSuccess() {
        VHomeLog.d(TAG, "screenSuccess");

        screenSucceeded = true;
        DataReportHelper.reportAlbumCastResult(11, 12, totalCount, true);
        dismissDialog(castingDialog);
        if (previewCast) {
            // 投屏预览的提示
            if (knowDialog == null) {
                knowDialog = DialogHelper2.createAlbumPreDialog(this, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataReportHelper.reportAlbumCastDialogClick(3,2);
                        dismissDialog(knowDialog);
                        exitActivity();
                    }
                });
            }
            knowTimer.start();
        } else {
            if (successDialog == null) {
                successLayout = new AlertAlbumScreenChooseSuccessLayout(this);
                successDialog = DialogHelper2.createKeyBackViewDialog(this, successLayout, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataReportHelper.reportAlbumCastDialogClick(3,2);
                        dismissDialog(knowDialog);
                        exitActivity();
                    }
                });
            }
            // Shows how many pictures succeeded and failed plus the separately kept final result.
            successLayout.showResult(successCount,failCount,lastPushResult,picVideoData);
            successDialog.show();
            successTimer.start();
        }
        DataReportHelper.reportAlbumCastDialogShow(3);
    }

    /**
     * Two-second countdown ticking each second; its label shows the remaining whole seconds and
     * its finish closes the preview notice and the activity.
     */
    CountDownTimer knowTimer = new CountDownTimer(1000 * 2, 1000) {
        // Label value is millisUntilFinished / 1000 + 1, so a tick with 1500 ms left gives 1 + 1 =
        // 2 and reads "(2s)".
        @Override
        public void onTick(long millisUntilFinished) {
            if (knowDialog == null) {
                return;
            }
            ((VDialog) knowDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setText(getString(R.string.know_it) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        @Override
        public void onFinish() {
            // 提示框消失，退出应用
            dismissDialog(knowDialog);
            exitActivity();
        }
    };

    /**
     * Same two-second countdown for the counts dialog; it closes that dialog and finishes.
     */
    CountDownTimer successTimer = new CountDownTimer(1000 * 2, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (successDialog == null) {
                return;
            }
            ((VDialog) successDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setText(getString(R.string.know_it) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        @Override
        public void onFinish() {
            // 提示框消失，退出应用
            dismissDialog(successDialog);
            exitActivity();
        }
    };

    /**
     * Reports failure, hides the casting dialog and shows the fail dialog, which is built once and
     * shown again on later failures.
     */
    private void onScreenFail() {
        // 投屏失败，等待重试
        DataReportHelper.reportAlbumCastResult(11, 12, totalCount, false);
        dismissDialog(castingDialog);
        if (failDialog == null) {
            failDialog = DialogHelper2.createAlbumFailDialog(this, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry connects to the selected device again; the new connection restarts the cast.
                    // With no device chosen or the SDK no longer bound, it closes as before.
                    if (connected && selectedBean != null) {
                        showCastingDialog();
                    } else {
                        exitActivity();
                    }
                    DataReportHelper.reportAlbumCastDialogClick(4,3);
                }
            }, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataReportHelper.reportAlbumCastDialogClick(4,4);
                    exitActivity();
                }
            });
        } else {
            failDialog.show();
        }
        DataReportHelper.reportAlbumCastDialogShow(4);
    }

    /**
     * Guide dialog for when casting cannot start; the flag is true when the album is not open or
     * sent no data and false when nothing was selected, and it only changes which reports are
     * sent.
     */
    private void showNotInAlbumDialog(boolean isNoOpenAlbum) {
        // Any earlier instance is closed first; the dialog is built only once, so its button
        // listeners keep the flag from the first call while the help listener is replaced on every
        // call.
        dismissDialog(readAlbumDialog);
        if (readAlbumDialog == null) {
            readAlbumLayout = new AlertDialogReadNfcAlbumLayout(this);
            // 教程提示
            readAlbumDialog = DialogHelper2.createKnowConfirmDialog(this, readAlbumLayout, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialog(readAlbumDialog);
                    if (isNoOpenAlbum) {
                        DataReportHelper.reportAlbumGuideDialogClick(1, 4);
                    } else {
                        DataReportHelper.reportAlbumGuideDialogClick(2, 4);
                    }
                    exitActivity();
                }
            }, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataReportHelper.reportAlbumGuideDialogClick(1, 2);
                    dismissDialog(readAlbumDialog);
                    exitActivity();
                }
            });
        } else {
            readAlbumDialog.show();
        }
        // Help link opens a web page and closes this activity.
        readAlbumLayout.setHelpListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                final String url = "https://help.example/h5/108/?type=2";
                IntentUtils2.gotoWebViewNoStore(mContext, url);
                exitActivity();
                if (isNoOpenAlbum) {
                    DataReportHelper.reportAlbumGuideDialogClick(1, 3);
                } else {
                    DataReportHelper.reportAlbumGuideDialogClick(2, 5);
                }
            }
        });
        readAlbumLayout.setDes(getString(R.string.open_not_in_album_screen));
        if (isNoOpenAlbum) {
            DataReportHelper.reportAlbumGuideDialogShow(1);
        }
    }

    /**
     * Installs fresh SDK listeners on every call, but binds the SDK only when not yet connected;
     * binding is what triggers device discovery.
     */
    private void startCasting() {
        initCallbacks();
        PushSdkHelper.getInstance().setDeviceListListener(deviceCallback);
        PushSdkHelper.getInstance().setPlaybackListener(pushCallback);
        PushSdkHelper.getInstance().setConnectionListener(connectCallback);
        if (!connected) {
            PushSdkHelper.getInstance().setBindListener(bindCallback);
            PushSdkHelper.getInstance().bindSdk2(this, 1, 4);
        }
    }

    /**
     * Runs at once and then re-posts itself every keepAliveInterval, asking the SDK not to kill
     * this package while casting; onDestroy removes it.
     */
    private void startKeepAlive() {
        keepAliveHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VHomeLog.d(TAG, "saveScreenService");
                PushSdkHelper.getInstance().noteNoKill(true, "com.vivo.vhome");
                keepAliveHandler.postDelayed(this, keepAliveInterval);
            }
        }, 0);
    }

    /**
     * Builds the four SDK listeners, all of which share the activity's device list, selection and
     * counters; they must exist before startCasting registers them.
     */
    private void initCallbacks() {
        // 设备绑定回调
        bindCallback = new StateListener() {

            // Bind success: marks the SDK connected, fills the device list from an immediate
            // query, refreshes the search UI, asks the handler to open the search dialog and
            // starts the keep-alive loop.
            @Override
            public void onStart() {
                VHomeLog.d(TAG, "BindCallback onSuccess");
                connected = true;
                // An immediate query picks up receivers already known to the SDK; later ones
                // arrive through the device list listener.
                List<UpnpDeviceInfo> list = PushSdkHelper.getInstance().queryDevices2(1);
                VHomeLog.d(TAG, "UpnpDeviceInfo  list:" + (list == null ? 0 : list.size()));
                devices.clear();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Only device types 0 and 1 are listed, and ids already in the map are
                        // skipped.
                        if ((list.get(i).getDeviceType() == 0 || list.get(i).getDeviceType() == 1)
                                && !deviceMap.containsKey(list.get(i).getDeviceId())) {
                            VHomeLog.d(TAG, "queryDevices :" + list.get(i).getDeviceName() + " type:" + list.get(i).getDeviceType());
                            NfcCastScreenBean bean = new NfcCastScreenBean();
                            bean.setDeviceName(list.get(i).getDeviceName());
                            bean.setDeviceId(list.get(i).getDeviceId());
                            bean.setUpnpDeviceInfo(list.get(i));
                            // First receiver whose id matches the saved id becomes the selection,
                            // unless the user already picked one.
                            if(selectedBean==null && list.get(i).getDeviceId().equals(savedDeviceId)){
                                bean.setSelected(true);
                                selectedBean = bean;
                            }
                            deviceMap.put(list.get(i).getDeviceId(), bean);
                            devices.add(bean);
                        }
                    }
                }

                refreshSearchUi();
                VHomeLog.d(TAG, "getNetworkAccess b:" + PushSdkHelper.getInstance().getNetworkAccess());
                if (handler != null) {
                    handler.sendEmptyMessage(10015);
                }
                startKeepAlive();
            }

            // SDK disconnected: outside preview mode this closes the activity, with a toast only
            // if no cast has succeeded yet; in preview mode the unbind is expected after the
            // hand-off, so nothing happens.
            @Override
            public void onStop() {
                VHomeLog.d(TAG, "BindCallback onFail");
                connected = false;
                if (!previewCast) {
                    if (!screenSucceeded) {
                        ToastUtils.showToast(R.string.screen_server_disconnect);
                    }
                    exitActivity();
                }
            }
        };

        // 设备列表回调
        deviceCallback = new DeviceListListener() {
            // Adds newly reported receivers with the same type, duplicate and saved-id rules as
            // the bind listener.
            @Override
            public void onDeviceListUpdated(List<UpnpDeviceInfo> list) {
                VHomeLog.d(TAG, "DeviceListCallback onDeviceListUpdate list:" + (list == null ? 0 : list.size()));
                // Size before the loop lets the UI refresh only when at least one receiver was
                // added.
                int length = devices.size();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if ((list.get(i).getDeviceType() == 0 || list.get(i).getDeviceType() == 1)
                                && !deviceMap.containsKey(list.get(i).getDeviceId())) {
                            VHomeLog.d(TAG, "device TV :" + list.get(i).getDeviceName() + " type:" + list.get(i).getDeviceType());
                            NfcCastScreenBean bean = new NfcCastScreenBean();
                            bean.setDeviceName(list.get(i).getDeviceName());
                            bean.setDeviceId(list.get(i).getDeviceId());
                            bean.setUpnpDeviceInfo(list.get(i));
                            if(selectedBean==null && list.get(i).getDeviceId().equals(savedDeviceId)){
                                bean.setSelected(true);
                                selectedBean = bean;
                            }
                            deviceMap.put(list.get(i).getDeviceId(), bean);
                            devices.add(bean);
                        }
                    }
                    if (devices.size() > length) {
                        refreshSearchUi();
                    }
                }
            }
        };

        // 投屏连接回调
        connectCallback = new ConnectionListener() {


            // Maps connection statuses to messages: 0 and 2 continue casting, 1, 3 and 4 fail, and
            // any other value is ignored.
            @Override
            public void onConnected(ConnInfo connInfo) {
                VHomeLog.d(TAG, "ConnectResultCallback onConnectResult:" + connInfo.getConnStatus());
                // 短时间内只接受一次回调
                long nowTime = Calendar.getInstance().getTimeInMillis();
                // Callbacks within one second of the last accepted one are dropped; for example
                // callbacks at 5000 and 5600 ms keep only the first, while one at 6100 ms is
                // accepted.
                if (nowTime - lastConnectTime < 1000) {
                    VHomeLog.d(TAG, "ConnectResultCallback onConnectResult time return");
                    return;
                }
                lastConnectTime = nowTime;
                switch (connInfo.getConnStatus()) {
                    case 0:
                    case 2:
                        if (handler != null) {
                            handler.sendEmptyMessage(10018);
                        }
                        break;
                    case 1:
                    case 3:
                    case 4:
                        if (handler != null) {
                            handler.sendEmptyMessage(10019);
                        }
                        break;
                    default:
                        break;
                }
            }

            // A dropped connection is handled like a failed connect and shows the fail dialog.
            @Override
            public void onDisconnected() {
                VHomeLog.d(TAG, "ConnectResultCallback onConnectCancel");
                if (handler != null) {
                    handler.sendEmptyMessage(10019);
                }
            }
        };

        // Only onMuteChanged drives the push loop; its boolean is taken as the result of the last
        // push.
        pushCallback = new PlayerListener() {

            // Counts push results until the counted total equals the picture count; the next
            // result goes to lastPushResult instead. With 2 pictures and a video, the first two
            // results are counted and the third is kept separately.
            @Override
            public void onMuteChanged(boolean b) {
                VHomeLog.d(TAG, "onPushResult b:" + b);
                if (successCount + failCount == (albumRes.getPicture() == null ? 0 : albumRes.getPicture().size())) {
                    // 最后一张的结果，不进行统计
                    lastPushResult = b;
                } else {
                    if (b) {
                        successCount ++;
                    } else {
                        failCount ++;
                    }
                }
                // Delay keeps each item showing for three seconds before message 10014 advances
                // the index.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(10014, 1000 * 3);
                }
            }

            // Remaining playback callbacks only log and do not affect the push loop.
            @Override
            public void onPositionChanged(PositionInfo positionInfo) {
                VHomeLog.d(TAG, "updatePositionInfo");
            }

            @Override
            public void onLoopChanged(boolean b) {
                VHomeLog.d(TAG, "onPlayStateChange");
            }

            @Override
            public void onPlay() {
                VHomeLog.d(TAG, "onPre");
            }

            @Override
            public void onPause() {
                VHomeLog.d(TAG, "onNext");
            }

            @Override
            public void onStop() {
                VHomeLog.d(TAG, "showPlaylist");
            }

            @Override
            public void onNext() {
                VHomeLog.d(TAG, "onStopPush");
            }

            @Override
            public void onPrevious() {
                VHomeLog.d(TAG, "onComplete");
            }

            @Override
            public void onBuffering() {
                VHomeLog.d(TAG, "onPptPlay");
            }

            @Override
            public void onEnded() {
                VHomeLog.d(TAG, "onPptStop");
            }

            @Override
            public void onShuffleChanged(boolean b) {
                VHomeLog.d(TAG, "onSeekResult");

            }

            @Override
            public void onUriChanged(String s) {
                VHomeLog.d(TAG, "onCommand");
            }

            @Override
            public void onFailure() {
                VHomeLog.d(TAG, "onVideoPreviewPlay");
            }
        };
    }

    /**
     * Starts browsing and rebuilds the search dialog from scratch on each call, so retry gets a
     * new layout and a restarted scan timer.
     */
    private void showSearchDialog() {
        PushSdkHelper.getInstance().startBrowser2(1);
        dismissDialog(searchDialog);
        searchDialog = null;
        // Tapping a receiver makes it the only selected bean in the list and brightens the cast
        // button.
        searchLayout= new AlertDialogSearchScreenDeviceLayout(this, new ScreenCastAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, NfcCastScreenBean nfcCastScreenBean) {
                selectedBean = nfcCastScreenBean;
                for(NfcCastScreenBean b:devices){
                    if(TextUtils.equals(b.getDeviceId(),nfcCastScreenBean.getDeviceId())){
                        getRightButton().setAlpha(1.0f);
                        b.setSelected(true);
                    }else {
                        b.setSelected(false);
                    }
                }
                searchLayout.showDevices(devices);
            }
        });
        // Right button behaviour depends on its current label: the cast label starts the
        // connection if a receiver is chosen, the retry label rebuilds the dialog; the other
        // button closes the activity.
        searchDialog = DialogHelper2.createScreenCastDialog(this, searchLayout,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String rightText = getRightButton().getButtonTextView().getText().toString();
                VHomeLog.d(TAG, "searchDlnaTv rightText :" + rightText);
                if (TextUtils.equals(rightText, getString(R.string.screen_cast))) {
                    successCount = 0;
                    failCount = 0;
                    // Without a selection the dimmed cast button keeps the dialog open and does
                    // nothing beyond the report.
                    if(selectedBean!=null){
                        dismissDialog(searchDialog);
                        cancelScanTimer();
                        showCastingDialog();
                    }
                    DataReportHelper.reportAlbumCastDialogClick(1, 1);
                } else if (TextUtils.equals(rightText, getString(R.string.retry))) {
                    showSearchDialog();
                    DataReportHelper.reportAlbumCastDialogClick(5, 5);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(searchDialog);
                DataReportHelper.reportAlbumCastDialogClick(5, 6);
                exitActivity();
            }
        });
        // Button opacity shows whether a receiver is already selected, for example when the saved
        // id matched during the bind query.
        if(selectedBean != null){
            getRightButton().setAlpha(1.0f);
        }else {
            getRightButton().setAlpha(0.3f);
        }
        // Scan timer is restarted with the dialog, so each retry gets a full 25-second window.
        startScanTimer();
        DataReportHelper.reportAlbumCastDialogShow(1);
    }

    /**
     * Valid only after searchDialog has been created by showSearchDialog; callers check
     * searchDialog first.
     */
    private VButton getRightButton() {
        return ((VDialog) searchDialog).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Device callbacks may run off the main thread, so the list update is posted with
     * runOnUiThread and skipped once the activity is finishing.
     */
    private void refreshSearchUi() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                        if (searchDialog != null) {
                            searchLayout.showDevices(devices);
                            VHomeLog.d(TAG, "updateSearchUI mSelectBean:" + selectedBean);
                            if (selectedBean != null) {
                                getRightButton().setAlpha(1.0f);
                            } else {
                                getRightButton().setAlpha(0.3f);
                            }

                        }
            }
        });
    }

    /**
     * Shows the casting progress dialog and asks the SDK to connect to the selected receiver; the
     * outcome arrives through the connection listener.
     */
    private void showCastingDialog() {
        if(selectedBean==null){
            return;
        }
        // Dialog is built once and reused when retry comes back here after a failure.
        if (castingDialog == null) {
            castingLayout = new AlertAlbumScreenCastingLayout(this);
            castingDialog = DialogHelper2.createViewOnlyDialog(this, castingLayout);
        }
        castingDialog.show();
        PushSdkHelper.getInstance().selectDevice2(selectedBean.getDeviceId(), 1);
        DataReportHelper.reportAlbumCastDialogShow(2);
    }

    /**
     * One step of the push sequence, driven by message 10014: pictures are sent in order by
     * pushIndex, then the first video once, and the next step after that reports success.
     */
    private void pushNextResource() {
        VHomeLog.i(TAG, "pushRes mPushImageIndex:" + pushIndex);
        if (albumRes == null) {
            // 退出投屏
            exitActivity();
            return;
        }
        // Nothing selected means nothing to cast, so the activity closes.
        if ((albumRes.getPicture() == null || albumRes.getPicture().size() < 1)
                && (albumRes.getVideo() == null || albumRes.getVideo().size() < 1)) {
            // 没有图片和视频，退出
            exitActivity();
            return;
        }
        // Example with 2 pictures and 1 video: indexes 0 and 1 push pictures, index 2 pushes the
        // video, and index 3 finds videoPushed set and posts success.
        if (albumRes.getPicture() != null && pushIndex < albumRes.getPicture().size()) {
            // push picture
            VHomeLog.i(TAG, "pushRes pushImageNew path:" + albumRes.getPicture().get(pushIndex).getPath());
            PushSdkHelper.getInstance().pushImage(albumRes.getPicture().get(pushIndex).getPath(), 4);
        } else if (albumRes.getVideo() != null && albumRes.getVideo().size() >= 1) {
            // Stops the loop here; without this flag each later step would send the video again.
            if (videoPushed) {
                // 最后一个视频
                if (handler != null) {
                    handler.sendEmptyMessage(10016);
                }
                return;
            }
            // Playback listener is registered again before the video push so the video's result
            // reaches the same counting logic.
            PushSdkHelper.getInstance().setPlaybackListener(pushCallback);
            // push video
            VHomeLog.i(TAG, "pushRes pushVideo path:" + albumRes.getVideo().get(0).getPath());
            PushSdkHelper.getInstance().pushVideo(albumRes.getVideo().get(0).getPath());
            videoPushed = true;
        } else {
            // No video and all pictures sent, so the cast is complete.
            if (handler != null) {
                handler.sendEmptyMessage(10016);
            }
        }
    }

    /**
     * One-shot timer on a background thread; it only posts message 10013, leaving the UI update to
     * the handler.
     */
    private void startScanTimer() {
        // Any earlier timer is cancelled first, so only one scan window is active at a time.
        cancelScanTimer();
        scanTimer = new Timer();
        scanTask = new TimerTask() {
            @Override
            public void run() {
                // Task clears its own timer fields once it has run.
                cancelScanTimer();
                VHomeLog.i(TAG, "screen case startTime timeout");
                if (handler != null) {
                    handler.sendEmptyMessage(10013);
                }
            }
        };
        scanTimer.schedule(scanTask, scanTimeout);
    }

    /**
     * Cancels both the timer and its task and clears the fields; safe to call when nothing is
     * scheduled.
     */
    public void cancelScanTimer() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        if (scanTask != null) {
            scanTask.cancel();
            scanTask = null;
        }
    }

    /**
     * Cancels only a dialog that exists and is visible.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Guards against calling finish more than once, since several paths may try to close the
     * activity.
     */
    public void exitActivity() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Releases everything this activity started, in any state it reached: SDK and album service
     * only if bound, timers, dialogs, device lists, countdowns and both handlers' queued work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VHomeLog.i(TAG, "onDestroy : " + connected);
        // Browsing and the SDK binding exist only after a successful bind, so they are released
        // only while connected.
        if (connected) {
            PushSdkHelper.getInstance().stopBrowser();
            PushSdkHelper.getInstance().unbindSdk2();
        }
        if (serviceBound) {
            AlbumServiceManager.getInstance().unbindService(this);
        }

        cancelScanTimer();
        dismissDialog(searchDialog);
        dismissDialog(readAlbumDialog);
        dismissDialog(castingDialog);
        dismissDialog(knowDialog);
        dismissDialog(successDialog);
        dismissDialog(failDialog);

        if (devices != null) {
            devices.clear();
        }
        if (deviceMap != null) {
            deviceMap.clear();
        }
        if (knowTimer != null) {
            knowTimer.cancel();
        }
        if (successTimer != null) {
            successTimer.cancel();
        }

        // Clearing queued messages and the keep-alive runnable keeps delayed pushes and the
        // ten-minute loop from running after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (keepAliveHandler != null) {
            keepAliveHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Base-class hooks for the blur feature; this screen supplies scroll type 0 and no views.
     */
    @Override
    public int applyScrollType() {
        return 0;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    /**
     * Static so it holds no implicit reference to the activity; the weak reference can be cleared
     * once the activity is collected.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<PhotoAlbumScreenCastActivity> activityRef;

        public ActivityHandler(PhotoAlbumScreenCastActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PhotoAlbumScreenCastActivity activity = activityRef.get();
            // Messages arriving after the activity is gone or finishing are dropped.
            if (activity != null && !activity.isFinishing()) {
                activity.handleUiMessage(msg);
            }
        }
    }

}
