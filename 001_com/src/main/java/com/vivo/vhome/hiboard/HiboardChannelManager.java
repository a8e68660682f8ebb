/*
 * Bridges the app and a desktop card over a channel, and replies to the card's JSON requests.
 * initChannel installs a handler that accepts only the expected card package with a known
 * signature hash. Each message it receives records the sending channel and passes its text to
 * replyResponse. replyResponse parses the text into mCardReceiveInfo and dispatches on its action:
 * data report, device list with tip, device power control, or login status. Every reply is
 * serialized with Gson and goes out through sendDataToHiboardCard, which locks on the singleton,
 * the same lock the handler uses when it sets or clears the channel.
 */
package com.vivo.vhome.hiboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.brivirel.features.channel.ChannelMessage;
import org.brivirel.features.channel.HapChannelManager;
import org.brivirel.features.channel.IHapChannel;
import org.brivirel.features.channel.appinfo.HapApplication;
import org.brivirel.features.channel.listener.EventCallBack;

/**
 * 与原子卡片之间的通信桥梁
 */
public class HiboardChannelManager {
    private static final String TAG = "HiboardChannelManager";
    /**
     * accept requires the card's reported package name to equal this value exactly.
     */
    private static final String CARD_VIRTUAL_PKG_NAME = "com.vivo.vhome.card_vivo_card_0001:/Card";
    private static final String CARD_PACKAGE = "com.vivo.vhome.card";
    /**
     * Lowercase hex SHA-256 of the card's Base64-decoded signature, compared with the output of
     * getSHA256FromString.
     */
    private static final String CARD_SIGNATURE_SHA256 = "b7afa0c312114ea72ff78bb36419b7a8351f8cf6179f38a8564433bc5a95da74";
    /**
     * Second accepted signature hash; a card passes with either this one or the release one.
     */
    private static final String CARD_DEBUG_SIGNATURE_SHA256 = "6d3e6a3dcbdadb0aa94f64e33a36b01254cb6ef7e14be282d885cd95aeb952e0";
    private static final String DEBUGGER_HOST_ID = "com.vivo.hybrid.sdkdemo";
    private static final String CARD_PATH = "/Card";
    /**
     * The digits are lowercase, so computed digests can be compared to the lowercase hash
     * constants with equals.
     */
    private static final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();
    private static final String HOST_ID = "0001";

    /**
     * Sent as the reply code for action 3 when the user instructions still have to be shown.
     */
    private static final int HIBOARD_CODE_NO_PERMISSION = -1;
    // 桌面卡片最多同时展示几个
    private static final int HIBOARD_CARD_SHOW_NUM = 2;

    /**
     * Set by initChannel and used by requestTipData for string resources, so the channel must be
     * initialized before any tip reply is built.
     */
    private Context mContext;
    /**
     * The most recent channel that sent a message; replies go there, and it is null after a close
     * or error.
     */
    private IHapChannel mHapChannel;

    /**
     * Replaced by each incoming message and set to null when a reply's send finishes, succeeds or
     * fails; the power control path checks it for null before continuing.
     */
    private HiboardCardReceiveInfo mCardReceiveInfo; // 接收原子卡片请求的数据类

    // 设备排序：状态不为0的设备在前，其次是有电源状态的设备在前
    private Comparator<HiboardCardDevice> mComparable = new Comparator<HiboardCardDevice>() {
        @Override
        public int compare(HiboardCardDevice device, HiboardCardDevice device1) {
            // Devices with non-zero status sort first; among two non-zero devices, one with a
            // non-empty power state comes first. For example, A (status 1, power "on"), B (status
            // 1, empty power) and C (status 0) sort as A, B, C.
            if (device1.getStatus() == 0) {
                if (device.getStatus() != 0) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                if (device.getStatus() == 0) {
                    return 1;
                } else {
                    if (!TextUtils.isEmpty(device1.getPowerState())) {
                        if (TextUtils.isEmpty(device.getPowerState())) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        if (!TextUtils.isEmpty(device.getPowerState())) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        }
    };

    /**
     * Set when a power command starts; the reports subtract it from the current time to give the
     * elapsed time.
     */
    private long mControlPowerTime; // 操作点击时间

    /**
     * Registers with RxBus so that normalEvent receives NormalEvent posts for the life of the
     * singleton.
     */
    private HiboardChannelManager() {
        RxBus.getInstance().register(this);
    }

    public static HiboardChannelManager getInstance() {
        // The holder class loads on first access, so the instance is created then. The same
        // instance also serves as the lock for channel state.
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static HiboardChannelManager instance = new HiboardChannelManager();
    }

    @RxBus.Subscribe
    public void normalEvent(final NormalEvent event) {
        if (event == null) {
            return;
        }

        if (event.getEventType() == 4152) {
            AuthManager.getInstance().syncIfLoggedIn(new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    if (code != 200) {
                        return;
                    }
                    requestIotDeviceList();
                }
            });
        }
    }

    /** 初始化HapChannel通道 **/
    public void initChannel(Context context) {
        // The context is kept for building tip strings in later replies.
        mContext = context;

        VHomeLog.logInfo(TAG, "[initChannel], CARD_VIRTUAL_PKG_NAME = " + CARD_VIRTUAL_PKG_NAME);

        HapChannelManager.ChannelHandler handler = new HapChannelManager.ChannelHandler() {
            @Override
            public boolean accept(HapApplication hapApp) {
                String pkgName = hapApp.mPkgName;
                String signature = hapApp.mSignature;
                String checkSignature = getSHA256FromString(signature);
                VHomeLog.logInfo(TAG, "[initChannel] Check hap card, pkgName:" + pkgName
                        + ", signature:" + checkSignature);
                // Both checks must pass: the exact package name and a signature hash equal to
                // either the release or the debug constant. An empty signature hashes to null and
                // is rejected.
                return CARD_VIRTUAL_PKG_NAME.equals(pkgName) && (CARD_SIGNATURE_SHA256.equals(checkSignature)
                        || CARD_DEBUG_SIGNATURE_SHA256.equals(checkSignature));
            }

            @Override
            public void onOpen(IHapChannel channel) {
                VHomeLog.logInfo(TAG, "[onOpen] New channel opened, from " + channel.getHapApplication().mPkgName);
            }

            @Override
            public void onReceiveMessage(IHapChannel channel, ChannelMessage message) {
                // Takes the singleton lock so that setting the channel and parsing the request do
                // not interleave with sendDataToHiboardCard or with the close and error handlers.
                synchronized (InstanceHolder.instance) {
                    String data;
                    Object msgData = message.getData();
                    // A byte payload becomes Base64 text with no line breaks; any other payload
                    // uses its String.valueOf form, including "null".
                    if (msgData instanceof byte[]) {
                        data = Base64.encodeToString((byte[]) msgData, Base64.NO_WRAP);
                    } else {
                        data = String.valueOf(msgData);
                    }

                    // Replies go to the channel of the latest message, so when several channels
                    // are open the last sender receives the answers.
                    mHapChannel = channel;
                    replyResponse(data);
                }
            }

            @Override
            public void onClose(IHapChannel channel, int code, String reason) {
                VHomeLog.logInfo(TAG, "[onClose] Channel opened by " + channel.getHapApplication().mPkgName
                        + " closed, code " + code + ", reason:" + reason);
                synchronized (InstanceHolder.instance) {
                    // Clearing the channel makes later sends log and return without sending.
                    mHapChannel = null;
                }
            }

            @Override
            public void onError(IHapChannel channel, int errorCode, String errorMessage) {
                VHomeLog.logInfo(TAG, "[onError] Channel opened by " + channel.getHapApplication().mPkgName
                        + " error, errorCode " + errorCode + ", errorMessage:" + errorMessage);
                synchronized (InstanceHolder.instance) {
                    mHapChannel = null;
                }
            }
        };

        HapChannelManager hapChannelManager = HapChannelManager.get();
        // The handler is installed before initialize, so it is in place when the channel manager
        // starts.
        hapChannelManager.setDefaultChannelHandler(handler);
        hapChannelManager.initialize(context);
    }

    private String getSHA256FromString(String signature) {
        // Returns null for a null or empty signature, and null never equals a hash constant.
        if (TextUtils.isEmpty(signature)) {
            return null;
        }
        // The signature is Base64 text; its decoded bytes are hashed, not the text.
        byte[] sigBlock = Base64.decode(signature, Base64.DEFAULT);
        return getSHA256FromBytes(sigBlock);
    }

    private String getSHA256FromBytes(byte[] signature) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(signature);
            return byte2HexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            VHomeLog.logErrorWithThrowable(TAG, "SHA256 algorithm NOT found.", e);
        }
        // Returns an empty string only when SHA-256 is not available, and that string matches no
        // hash constant.
        return "".toLowerCase();
    }

    private String byte2HexString(byte[] bytes) {
        // Two hex characters per byte, high nibble first: the byte 0xA7 gives v = 167, so 167 >>>
        // 4 = 10 gives 'a' and 167 & 0x0F = 7 gives '7'. A 32-byte digest becomes 64 characters.
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_ARRAY[v >>> 4];
            hexChars[i * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    private void replyResponse(String jsonData) {
        // The request is processed only when the channel reports status 2; otherwise it is dropped
        // before parsing.
        if (mHapChannel.getStatus() != 2) {
            VHomeLog.logErrorWithTag(TAG, "[replyResponse] message channel not open!");
            return;
        }

        try {
            // Malformed JSON leaves mCardReceiveInfo null, and the null check below then ends the
            // request without a reply.
            mCardReceiveInfo = new Gson().fromJson(jsonData, HiboardCardReceiveInfo.class);
        } catch (JsonSyntaxException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[replyResponse] jsonData = " + jsonData + ", e = ", e);
            mCardReceiveInfo = null;
        }

        if (mCardReceiveInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[replyResponse] mCardReceiveInfo null");
            return;
        }

        VHomeLog.logDebug(TAG, "[replyResponse], mCardReceiveInfo = " + mCardReceiveInfo);
        // Action -1 sends report data onward and gets no reply; 1 returns the device list and tip;
        // 2 controls a device; 3 returns login state; any other action is ignored.
        switch (mCardReceiveInfo.getAction()) {
            case -1:
                // 数据上报
                DataReportHelper.handleReport(mCardReceiveInfo.getReportData());
                break;
            case 1:
                // 请求设备列表以及tip展示数据
                AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                    @Override
                    public void onIsLogin(boolean isLogin) {
                        // The device list is requested whatever login state is reported, because
                        // requestIotDeviceList checks login again itself.
                        requestIotDeviceList();
                    }
                });
                break;
            case 2:
                // 控制设备
                controlDevice();
                break;
            case 3:
                // While the user instructions still have to be shown, the card gets login false
                // with the no-permission code, and no login check is made.
                if (VHomeUtils.isShowUserInstructions()) {
                    HiboardCardReplyInfo replyInfo = new HiboardCardReplyInfo();
                    replyInfo.setAction(3);
                    replyInfo.setLogin(false);
                    replyInfo.setCode(HIBOARD_CODE_NO_PERMISSION);
                    sendDataToHiboardCard(replyInfo);
                } else {
                    // 去登录
                    AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                        @Override
                        public void onIsLogin(boolean isLogin) {
                            requestLoginStatus();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void sendDataToHiboardCard(final HiboardCardReplyInfo replyInfo) {
        synchronized (InstanceHolder.instance) {
            // If no channel is open, the reply is discarded and mCardReceiveInfo stays set.
            if (mHapChannel == null) {
                VHomeLog.logDebug(TAG, "[sendDataToHiboardCard] mHapChannel null");
                return;
            }
            ChannelMessage message = new ChannelMessage();
            message.code = 0;
            String replyData = new Gson().toJson(replyInfo);
            VHomeLog.logDebug(TAG, "[sendDataToHiboardCard], replyData = " + replyData);
            message.setData(replyData);

            mHapChannel.send(message, new EventCallBack() {
                @Override
                public void onSuccess() {
                    VHomeLog.logInfo(TAG, "[sendDataToHiboardCard] onSuccess, action = " + replyInfo.getAction());
                    // mCardReceiveInfo is cleared on success and on failure alike, so a pending
                    // control callback that arrives later finds it null and stops.
                    mCardReceiveInfo = null;
                }

                @Override
                public void onFail() {
                    VHomeLog.logInfo(TAG, "[sendDataToHiboardCard] onFail, action = " + replyInfo.getAction());
                    mCardReceiveInfo = null;
                }
            });
        }
    }

    /** 获取iot设备列表，返回控制状态数据 **/
    private void requestIotDeviceList() {
        // A logged-out user gets action 1 with login false and no code, and no device request is
        // made.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            HiboardCardReplyInfo deviceReplyInfo = new HiboardCardReplyInfo();
            deviceReplyInfo.setAction(1);
            deviceReplyInfo.setLogin(false);
            sendDataToHiboardCard(deviceReplyInfo);
        } else {
            HiboardCardDevicePresenter.requestIotDeviceList(new RequestHelper.ResultCallback2<ArrayList<DeviceInfo>>() {
                @Override
                public void onResponse(ArrayList<DeviceInfo> iotDeviceList) {
                    HiboardCardReplyInfo deviceReplyInfo = new HiboardCardReplyInfo();
                    deviceReplyInfo.setLogin(AccountManager2.getInstance().isLoggedIn());
                    // Code 9999 when the fetch gave a null list and 200 otherwise; an empty list
                    // still gets 200 and no devices.
                    deviceReplyInfo.setCode(iotDeviceList == null ? 9999 : 200);
                    deviceReplyInfo.setAction(1);
                    if (!CollectionUtils.isCollectionEmpty(iotDeviceList)) {
                        // Only the first HIBOARD_CARD_SHOW_NUM devices are kept, and the
                        // comparator then orders just those. For example, 5 devices give
                        // subList(0, 2), and only those two are sorted.
                        int size = iotDeviceList.size() > HIBOARD_CARD_SHOW_NUM ? HIBOARD_CARD_SHOW_NUM : iotDeviceList.size();
                        List<DeviceInfo> contentList = iotDeviceList.subList(0, size);
                        List<HiboardCardDevice> devices = new ArrayList<>();
                        for (DeviceInfo info : contentList) {
                            devices.add(new HiboardCardDevice().clone(info));
                        }
                        Collections.sort(devices, mComparable);
                        deviceReplyInfo.setIotDeviceList(devices);
                    }
                    requestTipData(deviceReplyInfo);
                }
            });
        }
    }

    /** 决定下发权限列表或者场景列表中的哪一个 **/
    private void requestTipData(final HiboardCardReplyInfo deviceReplyInfo) {
        AuthManager.getInstance().syncIfLoggedIn(new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                // When the auth sync fails, the device reply is still sent, without a tip and with
                // the login flag it already had.
                if (code != 200) {
                    sendDataToHiboardCard(deviceReplyInfo);
                } else {
                    String content;
                    HiboardTipInfo tipInfo = null;
                    List<String> authVendorIds = new ArrayList<>();
                    List<String> authVendorNames = new ArrayList<>();
                    final List<AuthItemInfo> showAuthList = AuthManager.getInstance().getShowAuthList();
                    if (!CollectionUtils.isCollectionEmpty(showAuthList)) {
                        // 有权限
                        for (int i = 0; i < showAuthList.size(); i++) {
                            AuthItemInfo item = showAuthList.get(i);
                            authVendorIds.add(item.getAuthVendorId());
                            authVendorNames.add(item.manufacturerShortName);
                        }
                        // With more than one vendor the text shows the count; with exactly one it
                        // shows that vendor's short name.
                        if (showAuthList.size() > 1) {
                            content = mContext.getString(R.string.hiboard_auth_desc_more, showAuthList.size());
                        } else {
                            content = mContext.getString(R.string.hiboard_auth_desc, showAuthList.get(0).manufacturerShortName);
                        }
                        tipInfo = new HiboardTipInfo();
                        tipInfo.setTipType(HiboardTipInfo.TIP_TYPE_AUTH);
                        tipInfo.setContent(content);
                        tipInfo.setAuthVendorIds(authVendorIds);
                        tipInfo.setAuthVendorNames(authVendorNames);
                    } else {
                        // A scene tip is given only when there are no pending auth items and the
                        // reply already holds devices; otherwise the tip stays null.
                        if (!CollectionUtils.isCollectionEmpty(deviceReplyInfo.getIotDeviceList())) {
                            // 有设备
                            tipInfo = new HiboardTipInfo();
                            tipInfo.setTipType(HiboardTipInfo.TIP_TYPE_SCENE);
                            tipInfo.setContent(mContext.getString(R.string.hiboard_tip_scene));
                        }
                    }
                    deviceReplyInfo.setTipInfo(tipInfo);
                    // Login is forced to true because the sync returned 200.
                    deviceReplyInfo.setLogin(true);
                    sendDataToHiboardCard(deviceReplyInfo);
                }
            }
        });
    }

    /** 回传登录状态数据，以适应前端刷新页面 **/
    private void requestLoginStatus() {
        HiboardCardReplyInfo deviceReplyInfo = new HiboardCardReplyInfo();
        deviceReplyInfo.setAction(3);
        // Login state is read at send time, after checkLogin has called back.
        deviceReplyInfo.setLogin(AccountManager2.getInstance().isLoggedIn());
        deviceReplyInfo.setCode(200);
        sendDataToHiboardCard(deviceReplyInfo);
    }

    private void controlDevice() {
        String controlProperty = mCardReceiveInfo.getControlProperty();
        // Only the "power" property is handled; any other property gets no reply.
        if ("power".equals(controlProperty)) {
            handlePowerIotDevice();
        }
    }

    /** 处理控制设备 **/
    private void handlePowerIotDevice() {
        // Returns without a reply when the request has no device.
        if (mCardReceiveInfo == null || mCardReceiveInfo.getDevice() == null) {
            return;
        }
        mControlPowerTime = System.currentTimeMillis();

        // The stored device is looked up only for the click report sent when the command finishes.
        final DeviceInfo reportDeviceInfo = DbUtils
                .queryDeviceWithDeviceUid(mCardReceiveInfo.getDevice().getDeviceUid());
        final DeviceStatusManager.StatusInfo reportStatusInfo = new DeviceStatusManager.StatusInfo();
        // The report records the power state that came with the card's request; polling below
        // compares fresh states against it to see whether the device changed.
        reportStatusInfo.state = 1;
        reportStatusInfo.powerState = mCardReceiveInfo.getDevice().getPowerState();

        HiboardCardDevicePresenter.handlePowerIotDevice(mCardReceiveInfo.getDevice(), new RequestHelper.ResultCallback2<HiboardCardDevice>() {
            @Override
            public void onResponse(HiboardCardDevice data) {
                // If a reply has cleared mCardReceiveInfo in the meantime, no status polling or
                // reply follows this command.
                if (mCardReceiveInfo == null || mCardReceiveInfo.getDevice() == null) {
                    return;
                }
                // Polling starts at attempt 1.
                requestControlDeviceStatus(data, reportDeviceInfo, reportStatusInfo, 1);
            }
        });
    }

    private void requestControlDeviceStatus(final HiboardCardDevice hiboardCardDevice,
                                            final DeviceInfo reportDeviceInfo,
                                            final DeviceStatusManager.StatusInfo reportStatusInfo,
                                            final int requestTimes) {
        // A null result from the control request is reported to the card as a failure with code
        // 9999.
        if (hiboardCardDevice == null) {
            sendControlToHiboard(null, reportDeviceInfo, reportStatusInfo);
            return;
        }

        DeviceStatusManager.getInstance().fetchDeviceStatus(new DeviceStatusManager.DeviceStatusCallback() {
            @Override
            public void deviceStatusResult(ArrayList<DeviceInfo> deviceInfos) {
                // An empty status fetch ends polling with a failure reply.
                if (CollectionUtils.isCollectionEmpty(deviceInfos)) {
                    VHomeLog.logDebug(TAG, "[requestControlDeviceStatus] deviceStatusResult fail");
                    sendControlToHiboard(null, reportDeviceInfo, reportStatusInfo);
                    return;
                }

                // The fetched power state and status text are copied onto the card device whose
                // uid matches; if none matches, the device keeps its old state.
                for (DeviceInfo deviceInfo : deviceInfos) {
                    if (hiboardCardDevice.getDeviceUid().equals(deviceInfo.getDeviceUid())) {
                        hiboardCardDevice.setPowerState(deviceInfo.getPowerState());
                        hiboardCardDevice.setStatusText(hiboardCardDevice.getStatusText(deviceInfo));
                        break;
                    }
                }

                // An unchanged power state means the command has not shown up yet; a different one
                // ends polling with a success reply.
                if (TextUtils.equals(reportStatusInfo.powerState, hiboardCardDevice.getPowerState())) {
                    // On attempt 5 it stops and replies 200 with the unchanged state. So a state
                    // that stays the same leads to five fetches and four one-second waits, about
                    // four seconds plus fetch time.
                    if (requestTimes == 5) {
                        HiboardCardReplyInfo deviceReplyInfo = new HiboardCardReplyInfo();
                        deviceReplyInfo.setCode(200);
                        deviceReplyInfo.setAction(2);
                        deviceReplyInfo.setDeviceInfo(hiboardCardDevice);
                        sendDataToHiboardCard(deviceReplyInfo);
                        DataReportHelper.reportPowerClick(reportDeviceInfo, reportStatusInfo, true,
                                1, System.currentTimeMillis() - mControlPowerTime);
                    } else {
                        VHomeLog.logDebug(TAG, "[requestControlDeviceStatus] power state no changed，requestTimes = " + requestTimes);
                        try {
                            // The wait blocks the thread that runs the status callback; an
                            // interrupt only cuts the wait short and polling goes on.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            VHomeLog.logDebug(TAG, "[requestControlDeviceStatus] InterruptedException");
                        }
                        requestControlDeviceStatus(hiboardCardDevice, reportDeviceInfo, reportStatusInfo, requestTimes + 1);
                    }
                } else {
                    sendControlToHiboard(hiboardCardDevice, reportDeviceInfo, reportStatusInfo);
                }
            }
        });
    }

    private void sendControlToHiboard(HiboardCardDevice hiboardCardDevice,
                                      DeviceInfo reportDeviceInfo,
                                      DeviceStatusManager.StatusInfo reportStatusInfo) {
        HiboardCardReplyInfo deviceReplyInfo = new HiboardCardReplyInfo();
        // A null device gives code 9999 with no device, and the report marks the click as failed.
        deviceReplyInfo.setCode(hiboardCardDevice == null ? 9999 : 200);
        deviceReplyInfo.setAction(2);
        deviceReplyInfo.setDeviceInfo(hiboardCardDevice);
        sendDataToHiboardCard(deviceReplyInfo);
        // The elapsed time counts from handlePowerIotDevice's timestamp to this reply, polling
        // waits included.
        DataReportHelper.reportPowerClick(reportDeviceInfo, reportStatusInfo, hiboardCardDevice != null,
                1, System.currentTimeMillis() - mControlPowerTime);
    }
}
