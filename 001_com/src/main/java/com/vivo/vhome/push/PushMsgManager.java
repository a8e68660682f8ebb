/*
 * Keeps one app-wide IM channel manager. Once the user is logged in and the IM manager reports
 * ready, it logs the account in and installs a message listener. Each incoming message is JSON
 * whose msgType chooses the handling: an event report triggers a broadcast that carries only its
 * type. A status report is mapped from cpDeviceId to local device uids through the database and
 * broadcast; then the properties of the matching quick device are forwarded to IotDevPluginProxy.
 * Both broadcasts use the "im_push_message_action" action and put the message type under
 * "Push_Type".
 */
package com.vivo.vhome.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.channel.data.MessageHeader;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.iot.dev.IotDevPluginProxy;
import com.vivo.vhome.push.PushBean.DeviceStateData;
import com.vivo.vhome.push.PushBean.DeviceStatePushMessageReceive;
import com.vivo.vhome.push.PushBean.PushDevicesState;
import com.vivo.vhome.push.PushBean.QuickData;
import com.vivo.vhome.push.PushBean.QuickDeviceState;
import com.vivo.vhome.push.PushBean.QuickResult;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.ImeiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * IM推送消息通道管理类
 */
public class PushMsgManager {

    private static final String TAG = "PushMsgManager";

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private volatile static PushMsgManager instance;
    /**
     * The context from the first getInstance call is kept for the life of the singleton and used
     * for every broadcast; contexts passed to later calls are ignored.
     */
    private Context context;

    /**
     * 单例
     */
    public static PushMsgManager getInstance(Context context) {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PushMsgManager.class) {
                if (instance == null) {
                    instance = new PushMsgManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造/初始化化
     */
    private PushMsgManager(Context context) {
        this.context = context;
    }

    /**
     * 检查登录状态，已登录且IM已初始化时发送消息并注册消息监听
     */
    public void listenLoginState() {
        // Sending and listener registration both need a login and a true isReady(); otherwise neither
        // happens. The message is sent before the listener is registered.
        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
            @Override
            public void onIsLogin(final boolean isLogin) {
                // 前置条件判断
                VHomeLog.logDebug(TAG, "isLogin:" + isLogin);
                // If the user is logged out or IM is not ready, nothing is sent and no listener is
                // set; nothing here retries, so a later call is needed.
                if (isLogin) {
                    String mOpenId = AccountManager2.getInstance().getOpenId();
                    String accessToken = AccountManager2.getInstance().getAccessToken();
                    VHomeLog.logDebug(TAG, "[mOpenId]：" + mOpenId);
                    boolean imInit = com.vivo.im.IMManager.getManager().isReady();
                    VHomeLog.logDebug(TAG, "[imInit]：" + imInit);
                    if (imInit) {
                        sendMessage(mOpenId, accessToken);
                        registerMessageListener(); // 注册监听
                    }
                }
            }
        });
    }

    /**
     * IM 发送消息
     */
    public void sendMessage(String openId, String token) {
        // Repeats the isReady() check because this method is public and can be called without
        // listenLoginState.
        if (!com.vivo.im.IMManager.getManager().isReady()) {
            return;
        }

        // The credentials are passed with the device IMEI and the fixed values 2 and ""; the
        // result is only logged.
        com.vivo.im.IMManager.getManager().loginAccount(openId,
                token,
                ImeiUtils.getImei(), 2, "",
                new SendCallback() {
                    @Override
                    public void onSuccess(final com.vivo.im.channel.SessionInfo msg) {
                        VHomeLog.logDebug(TAG, "IIMMessage onSuccess msg：" + msg);
                    }

                    @Override
                    public void onFailure(com.vivo.im.channel.ChannelInfo error) {
                        VHomeLog.logDebug(TAG, "IIMMessage onFail code:" + error.getState());
                    }
                });
    }

    /**
     * 注册IM消息监听
     */
    private void registerMessageListener() {
        // Only sendSync(msg) acts on content; the other callbacks just return 0 or log.
        com.vivo.im.IMManager.getManager().setListener(new com.vivo.im.callback.MessageSender() {

            @Override
            public int sendSync(com.vivo.im.channel.SessionInfo msg) {
                VHomeLog.logVerbose(TAG, "onNotifyMsgArrived:" + msg);
                VHomeLog.logVerbose(TAG, "onNotifyMsgArrived:" + msg.getToken());
                try {
                    // The getToken() text is JSON with msgType and data fields.
                    String token = msg.getToken();
                    // A new Gson is built for each message. A parse error or a null msgType (the
                    // switch on null throws) lands in the outer catch, so the message is dropped
                    // and 0 is returned.
                    Gson gson = new Gson();
                    DeviceStatePushMessageReceive pushMessageReceive = gson.fromJson(token, DeviceStatePushMessageReceive.class);
                    String msgType = pushMessageReceive.getMsgType();

                    // Any msgType other than the two cases below is ignored.
                    switch (msgType) {
                        case "V1DeviceEventReport":
                            // 设备事件上报
                            Intent intent = new Intent("im_push_message_action");
                            intent.putExtra("Push_Type", pushMessageReceive.getMsgType());
                            // The event payload is not put in the broadcast; receivers get only
                            // the type.
                            context.sendBroadcast(intent);

                            break;

                        case "V1DeviceStatusReport":
                            // 设备状态同步
                            Object deviceStateData = pushMessageReceive.getData();
                            Gson gson1 = new Gson();
                            String deviceState = gson1.toJson(deviceStateData);
                            Gson gson2 = new Gson();
                            DeviceStateData deviceStateInfo = gson2.fromJson(deviceState, DeviceStateData.class);
                            if (deviceStateInfo != null) {
                                // 设备状态同步
                                List<PushDevicesState> list = deviceStateInfo.getDevices();
                                VHomeLog.logVerbose(TAG, "app devices size:" + list.size());
                                // 状态同步
                                ArrayList<String> toLocalDeviceIds = new ArrayList<>();
                                for (PushDevicesState pushDevicesState : list) {
                                    // An entry is skipped if it is null, has no cpDeviceId, or has
                                    // no local record for the current openId, so the broadcast
                                    // list can be shorter than the pushed list, or empty.
                                    if (pushDevicesState == null) {
                                        continue;
                                    }
                                    String cpDeviceId = pushDevicesState.getCpDeviceId();
                                    if (TextUtils.isEmpty(cpDeviceId)) {
                                        continue;
                                    }

                                    String openId = AccountManager2.getInstance().getOpenId();
                                    // The lookup is scoped to the current account's openId, so
                                    // devices stored under another account are not matched.
                                    DeviceInfo info = DbUtils.queryDeviceWithCpDeviceId(cpDeviceId, openId);
                                    if (info == null) {
                                        //  app不存在该设备
                                        continue;
                                    }
                                    // Local device uids are collected, not cpDeviceIds; for
                                    // example, three pushed devices with one unknown give two uids
                                    // in the broadcast.
                                    toLocalDeviceIds.add(info.getDeviceUid());
                                }

                                VHomeLog.logVerbose(TAG, "deviceIds:" + toLocalDeviceIds.toString());

                                // The device broadcast goes out before any quick-device handling,
                                // so it is sent even if that step returns early or throws.
                                Intent intent1 = new Intent("im_push_message_action");
                                intent1.putExtra("Push_Type", pushMessageReceive.getMsgType());
                                intent1.putStringArrayListExtra("Push_Device", toLocalDeviceIds);
                                context.sendBroadcast(intent1);
                                // 快应用透传
                                List<QuickDeviceState> quickDeviceStateList = deviceStateInfo.getQuick_devices();
                                // The target id and the switch are read once from
                                // IotDevPluginProxy; only a quick device whose cpDeviceId equals
                                // this id is forwarded.
                                String pushCpDeviceId = IotDevPluginProxy.getInstance().pushCpDeviceId;
                                boolean isQuickPushOpened = IotDevPluginProxy.getInstance().pushEnabled;
                                VHomeLog.logVerbose(TAG, "isQuickPushOpened:" + isQuickPushOpened);
                                if (isQuickPushOpened) {
                                    if (TextUtils.isEmpty(pushCpDeviceId)) {
                                        // With the switch on but no target id, the callback
                                        // returns 0 here and skips the quick list.
                                        return 0;
                                    }
                                    for (QuickDeviceState quickDeviceState : quickDeviceStateList) {
                                        if (quickDeviceState == null) {
                                            continue;
                                        }
                                        String quickCpDeviceId = quickDeviceState.getCpDeviceId();
                                        if (TextUtils.isEmpty(quickCpDeviceId)) {
                                            continue;
                                        }
                                        // equals is case-sensitive, so "AB1" does not match "ab1".
                                        if (pushCpDeviceId.equals(quickCpDeviceId)) {
                                            Object info = quickDeviceState.getProperties();
                                            QuickData data = new QuickData();
                                            data.setProperties(info);
                                            // A matching device with null properties sends
                                            // nothing; otherwise the result JSON has code 200,
                                            // with the properties under data.
                                            if (info != null) {
                                                QuickResult quickResult = new QuickResult();
                                                quickResult.setCode(200);
                                                quickResult.setData(data);
                                                String resultJson = new Gson().toJson(quickResult);
                                                VHomeLog.logVerbose(TAG, "go back quick result:" + resultJson);
                                                // Each matching entry triggers its own
                                                // pushDeviceState call, so duplicate entries in the
                                                // list are forwarded more than once.
                                                IotDevPluginProxy.getInstance().pushDeviceState(resultJson);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    // An exception stops work on the current message at that point; broadcasts
                    // already sent are not undone.
                    e.printStackTrace();
                }

                // 0 is returned for every message, whether it was handled or not.
                return 0;
            }

            @Override
            public void onResult(int code, String message) {

            }

            @Override
            public void logout(String message) {
                // 用户掉线时调用onDropLine
                VHomeLog.logVerbose(TAG, "用户掉线时调用onDropLine:" + message);
            }

            @Override
            public void stop() {
                VHomeLog.logVerbose(TAG, "onReConnected");
            }

            @Override
            public void dealwithFailure(MessageHeader value) {

            }

            // These send variants and addMsg2DisablePool do nothing and return 0.
            @Override
            public int sendAsync(com.vivo.im.channel.SessionInfo msg) {
                return 0;
            }

            @Override
            public int sendMessage(com.vivo.im.channel.SessionInfo msg) {
                return 0;
            }

            @Override
            public int sendAgain(com.vivo.im.channel.SessionInfo msg) {
                return 0;
            }

            @Override
            public int send(com.vivo.im.channel.SessionInfo msg) {
                return 0;
            }

            @Override
            public int addMsg2DisablePool(com.vivo.im.channel.SessionInfo msg) {
                return 0;
            }
        });
    }
}
