/*
 * Holds the reconnect logic in one shared instance. scheduleReconnect queues reconnectTask on the
 * ThreadPoolManager executor, and that task runs connect, which checks network and account state,
 * closes the old socket and opens a new one to an IP chosen by IMNetManager.retryCount.
 * MessageDispatcher drives this through codes 4099, 4101, 4102 and 4098, and uses the
 * ConnectRetryManager in connectOptions to cancel or retry.
 */
package com.vivo.im.network;

import android.os.Handler;
import android.text.TextUtils;

import com.vivo.im.IMContext;
import com.vivo.im.IMManager;
import com.vivo.im.config.GlobalConfig;
import com.vivo.im.device.DeviceInfoHolder;
import com.vivo.im.dispatch.IpManager;
import com.vivo.im.dispatch2.MessageDispatcher;
import com.vivo.im.network.connect.HeartbeatConnector;
import com.vivo.im.network.retry.ConnectRetryManager;
import com.vivo.im.report.event.RetryReport;
import com.vivo.im.timer.TimerCreator;
import com.vivo.im.log.Logger;
import com.vivo.im.sys.NetworkUtil;
import com.vivo.libnet.core.ConnectState;
import com.vivo.libnet.core.HostAddress;
import com.vivo.libnet.core.NetManager;
import com.vivo.libnet.core.ThreadPoolManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ConnectControl {
    public int reconnectCount = 0;
    public ConnectRetryManager connectOptions;
    public long lastConnectTime = 0;

    public static final ConnectControl INSTANCE = new ConnectControl();

    public ConnectControl() {
        connectOptions = new ConnectRetryManager(new HeartbeatConnector(), GlobalConfig.getInstance(), new RetryReport(), TimerCreator.create(0), IMManager.getManager().getNetworkManager(), DeviceInfoHolder.getInstance().getSystemInfo(), Logger.INSTANCE);
    }

    /**
     * 真正去重连
     */
    public synchronized int connect() {
        //如果当前网络无连接，返回
        IMContext context = IMManager.getManager().getContext();
        // Returns -1 when there is no context or no network, leaving the current connection as it
        // is.
        if (null == context || !NetworkUtil.isNetworkAvailable(context.context)) {
            Logger.INSTANCE.d("ConnectControl", "network not available");
            return -1;
        }

        //账号
        boolean isLogined = (null != IMManager.getManager().getUserInfo()) && (!TextUtils.isEmpty(IMManager.getManager().getUserInfo().getCurrentUser()));

        // The reconnect goes ahead if either a user is logged in or cached messages exist; with
        // neither, it returns -2.
        boolean hasCachedMsg = ((ArrayList) IMNetManager.getInstance().getAvailableChannels()).size() > 0;

        //如果当前无账户登录，且没有缓存的消息，返回
        if (!isLogined && !hasCachedMsg) {
            Logger.INSTANCE.d("ConnectControl", "当前没有账号登录，也没有缓存的登录请求, 拒绝本次重连请求");
            return -2;
        }

        // The old connection is closed first, then the state is set to connecting under the
        // IMNetManager lock that BaseSender.send reads it under, so sends in this window only
        // request another reconnect.
        NetManager.getInstance().closeConnect();
        IMNetManager netManager = IMNetManager.getInstance();
        String ip = IpManager.getInstance().getIp(netManager.retryCount);
        ConnectState state = ConnectState.SOCKET_CONNECTING;
        synchronized (netManager) {
            netManager.connectState = state;
        }

        HostAddress connectOptions = IpManager.getInstance().parseConnectOptions(ip);
        return NetManager.getInstance().connect(netManager.networkHandler, connectOptions);

    }

    /**
     * 调用一次,如果消息队列中已经有一个重连的消息,就不能再发送消息,否则会同时生效
     */
    public synchronized void scheduleReconnect() {
        // Removing the pending task first keeps at most one reconnect queued; the executor is
        // created lazily under ThreadPoolManager.lock, and the task runs with no delay.
        ThreadPoolManager.getInstance().removeTask(reconnectTask);
        ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
        Runnable task = reconnectTask;
        synchronized (ThreadPoolManager.lock) {
            if (ThreadPoolManager.executor == null) {
                threadPoolManager.initExecutor();
            }
            ThreadPoolManager.executor.schedule(task, 0L, TimeUnit.SECONDS);
        }

    }

    public synchronized void reset() {
        reconnectCount = 0;
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.ensureHandler();
        Handler handler = dispatcher.handler;
        if (handler != null) {
            // Also drops any queued 4102 messages, which would only repeat this reset.
            handler.removeMessages(4102);
        }
        Logger.v("ConnectControl", "reset data");

    }

    public Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the executor thread; connect is synchronized on this instance, so
            // overlapping runs execute one after another.
            connect();
        }
    };

}
