/*
 * Runs one background HandlerThread whose Handler turns integer codes into connection actions:
 * reconnecting, send timeouts, resetting the reconnect counter, stopping heartbeat and retries,
 * handling a network change, refreshing the account and switching server environment. BaseSender
 * posts a delayed 4097 carrying its pooled ImMessage, while ConnectControl and the network
 * receiver post the other codes through sendMessage or sendMessageDelayed. ensureHandler creates
 * the thread and handler lazily and release tears them down; the next post after release builds
 * them again.
 */
package com.vivo.im.dispatch2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.im.IMContext;
import com.vivo.im.IMManager;
import com.vivo.im.StringBuilderUtils;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.controller.HeartbeatController;
import com.vivo.im.dispatch.IpManager;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.channel.ChannelInfo;
import com.vivo.im.network.ConnectControl;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.network.NetTask;
import com.vivo.im.network.retry.ConnectRetryManager;
import com.vivo.im.util.Logger;
import com.vivo.im.util.SystemPropertyUtil;
import com.vivo.libnet.core.ThreadPoolManager;

import java.util.ArrayList;

public class MessageDispatcher {
    /**
     * 消息分发线程
     */
    public HandlerThread handlerThread = null;
    /**
     * Both fields are replaced under the instance lock in ensureHandler and release; outside
     * callers such as BaseSender and ConnectControl call ensureHandler first and then read handler
     * once.
     */
    public Handler handler = null;

    /**
     * The holder's INSTANCE is created on first access, and its constructor starts the dispatch
     * thread.
     */
    public static MessageDispatcher getInstance() {
        return MessageDispatcher.InstanceHolder.INSTANCE;
    }

    public MessageDispatcher() {
        ensureHandler();
    }

    public void sendMessage(int what) {
        ensureHandler();

        // Copied to a local because release on another thread can null the field between the check
        // and the post.
        Handler handler = this.handler;
        if (null != handler) {
            handler.sendEmptyMessage(what);
        }
    }

    public final synchronized void ensureHandler() {
        // If either the thread or the handler is missing, both are rebuilt, so a call after
        // release restarts dispatching.
        if (handlerThread == null || handler == null) {

            handlerThread = new HandlerThread("MessageHandlerThread");
            handlerThread.start();

            // The handler is bound to the new thread's Looper, so the cases below run one at a
            // time on that thread.
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 4099:
                            //重连.
                            ConnectControl.INSTANCE.scheduleReconnect();
                            break;
                        case 4097:
                            //sendMsg超时
                            handleSendMsgTimeOut(msg.obj);
                            break;

                        case 4102:
                            //清除重连次数记录
                            ConnectControl.INSTANCE.reset();
                            break;
                        case 4098: {
                            //停止心跳
                            IMContext context = IMManager.getManager().getContext();
                            HeartbeatController heartbeatController;
                            // dataStore is read under the context's own lock; stopping the
                            // heartbeat and cancelling retries happen outside it.
                            synchronized (context) {
                                heartbeatController = context.dataStore;
                            }
                            if (heartbeatController != null) {
                                heartbeatController.stopHeartbeat();
                            }
                            ConnectRetryManager connectOptions = ConnectControl.INSTANCE.connectOptions;
                            if (connectOptions != null) {
                                connectOptions.cancelRetry();
                            }
                            break;
                        }

                        case 4101: {
                            //网络切换触发
                            ConnectControl connectControl = ConnectControl.INSTANCE;
                            // Drops any queued reconnect task, cancels retry timers and zeroes the
                            // reconnect count before scheduling one fresh reconnect, so the new
                            // network starts from a cleared state.
                            ThreadPoolManager.getInstance().removeTask(connectControl.reconnectTask);
                            ConnectRetryManager connectOptions = connectControl.connectOptions;
                            if (connectOptions != null) {
                                connectOptions.cancelRetry();
                            }
                            connectControl.reset();
                            connectControl.scheduleReconnect();
                            break;
                        }

                        case 4100:
                            //刷新用户数据
                            handleRefreshAccount();
                            break;

                        case 4103: {
                            //IP环境切换的时候通知
                            IpManager ipManager = IpManager.getInstance();
                            int currentEnv = ipManager.getEnv();
                            // The target env comes from a system property and defaults to 4;
                            // switchServer runs only when it differs from the current env, so a
                            // repeated 4103 with the property unchanged does nothing.
                            int targetEvn = SystemPropertyUtil.getIntProperty("com.vivo.im.dispatcher_env", 4);
                            if (currentEnv != targetEvn) {
                                Logger.v("IPManager", "handleMessage: 当前环境:" + currentEnv + ";即将切换的环境:" + targetEvn);
                                ipManager.switchServer(targetEvn);
                            }
                            break;
                        }

                        default:
                            //不认识的消息，不做处理
                            Logger.v("IMNotifyManager", "不认识的消息， 不做处理");
                            break;
                    }
                }
            };
        }
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        ensureHandler();

        Handler handler = this.handler;
        if (null != handler) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Clears all pending messages and callbacks before quitting the thread, so queued send
     * timeouts are dropped, not delivered.
     */
    public synchronized void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Handles a 4097 posted by BaseSender.send with the pooled ImMessage as obj; any other obj is
     * ignored.
     */
    private void handleSendMsgTimeOut(Object obj) {
        if (null == obj || !(obj instanceof ImMessage)) {
            return;
        }

        ImMessage msg = (ImMessage) obj;
        // The code is set to 1002 even when there is no callback, so the message holds the timeout
        // result until it is recycled.
        msg.code = 1002;
        SendCallback callback = msg.request;
        if (null != callback) {
            msg.errMsg = "发送超时";
            callback.onFailure((ChannelInfo) msg);
            Logger.v("IMNotifyManager", "handleSendMsgTimeOut: 发送超时 msg : " + msg.toString());
        } else {
            Logger.v("IMNotifyManager", "handleSendMsgTimeOut: 回执消息必定走到这里,正常流程");
        }

        NetTask netTask = msg.networkInfo;
        // networkInfo is the sender that armed this timeout; while it reports isReady (BaseSender
        // returns its enabled flag), the timeout also triggers a connection retry.
        if (null != netTask && netTask.isReady()) {
            // 消息发送超时后，重启连接
            ConnectRetryManager connectOptions = ConnectControl.INSTANCE.connectOptions;
            if (connectOptions != null) {
                connectOptions.retryConnect();
            }
        }
        Logger.v("[TagLog]MessageLog", StringBuilderUtils.obtain("timeout pre recycle. msgID: ").append(msg.extra).toString());
        // Recycled by the key in extra, the same key BaseSender.send used to obtain it from the
        // pool.
        MessagePool.INSTANCE.recycle(msg.extra);
    }

    /**
     * Zeroes IMNetManager.retryCount, which ConnectControl.connect passes to IpManager.getIp, and
     * the reconnect count, then resends cached messages and logs all users in again.
     */
    private void handleRefreshAccount() {
        IMNetManager.getInstance().retryCount = 0;
        ConnectControl.INSTANCE.reset();
        IMNetManager netManager = IMNetManager.getInstance();
        Logger.v("IMNetManager", "reSendLoginMsg: ");
        // Each cached message with a sender and a non-zero code has its sender's reset called; on
        // a BaseSender that counts one more attempt and writes the rebuilt frame, or fails the
        // message after the third attempt.
        ArrayList<ImMessage> cachedMsgs = (ArrayList) netManager.getAvailableChannels();
        if (cachedMsgs.size() > 0) {
            for (ImMessage msg : cachedMsgs) {
                NetTask netTask = msg.networkInfo;
                if (netTask != null && msg.getCode() != 0) {
                    Logger.v("IMNetManager", StringBuilderUtils.obtain("reSendCachedMsgs：").append(msg.toString()).toString());
                    netTask.reset();
                }
            }
        }
        IMManager.getManager().getUserInfo().reLoginAll();
    }

    public static class InstanceHolder {
        public static MessageDispatcher INSTANCE = new MessageDispatcher();
    }
}
