/*
 * Keeps one long-lived TCP connection to a server open through Netty: it sends a connect
 * handshake, passes outgoing messages through a QosTransition and hands incoming payloads to the
 * registered callbacks. Connect, send and disconnect work all run on one single-thread executor,
 * so they happen in the order they were submitted. A Handler on its own HandlerThread posts
 * delayed timeouts. These clear the connecting flag, re-allow an address refresh, and drop the
 * connection when a ping or a type "0" text message gets no answer in time. handleConnAck promotes
 * a channel to current, and channelInactive decides from mPingCount whether to reconnect.
 */
package com.vivo.aisdk.net.vrct;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aisdk.net.NETManager;
import com.vivo.aisdk.net.http.HttpUtils;
import com.vivo.aisdk.net.utils.ConnectUtil;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.IProtocol;
import com.vivo.aisdk.net.vrct.message.connect.ConnectPayload;
import com.vivo.aisdk.net.vrct.message.connect.ConnectVariableHeader;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckPayload;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckVariableHeader;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.aisdk.net.vrct.message.ping.PingMessage;
import com.vivo.aisdk.net.vrct.message.requestack.RequestAckPayload;
import com.vivo.aisdk.net.vrct.message.text.TextMessage;
import com.vivo.aisdk.net.vrct.netty.VRCTChannelInitializer;
import com.vivo.aisdk.net.vrct.netty.VRCTMessageFactory;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class VRCTClient implements IVRCT {
    private static final String TAG = "VRCTClient";
    private static volatile VRCTClient sInstance;
    /**
     * Starts at 100 and is replaced by the "pcmnum" value of an accepted ConnAck.
     */
    public int pcmNum = 100;
    /**
     * Built once in the constructor; ConnectTask only rebuilds it if it is null, and that rebuilt
     * copy also turns on TCP_NODELAY.
     */
    private volatile Bootstrap bootstrap = null;
    private QosTransition mQosTransition;
    private INLUCallback mINLUCallback = null;
    private IDirectCallback mIDirectCallback = null;
    private ExecutorService mExecutor;
    /**
     * Counts pings sent since the last non-ping message. Connect and ConnAck reset it to 0, and
     * the disconnect paths set it to 3. channelInactive reconnects only while it is below 3, so 3
     * or more means "do not reconnect".
     */
    private int mPingCount = 0;
    /**
     * Holds the channel that a newer connect attempt replaced, so it can still be closed when it
     * goes inactive.
     */
    private volatile Channel mPreChannel = null;
    /**
     * Set only by handleConnAck; ConnectTask clears it while a handshake is in flight, so
     * isConnected stays false until the server accepts.
     */
    private volatile Channel mCurChannel = null;
    private Handler mHandler;
    private static final int RESET_CONNECTING = 0;
    private static final int RESET_RE_TICKET = 1;
    private static final int RESET_CHECK_PONG = 2;
    private static final int RESET_NLU = 3;

    private static final int RESET_CONNECTING_DELAY_TIME = 2000;
    private static final int RESET_RE_TICKET_DELAY_TIME = 12000;
    private static final int RESET_CHECK_PONG_DELAY_TIME = 3000;
    private static final int RESET_NLU_DELAY_TIME = 5000;
    /**
     * With TCP_MIN_UPDATE_TIME this limits connect attempts: within 20 seconds of the stored time,
     * at most six attempts after the first are allowed.
     */
    private static final int TCP_MAX_UPDATE_COUNT = 6;
    private static final long TCP_MIN_UPDATE_TIME = 20 * 1000L;

    /**
     * Set when the server answers with status 4. The next ConnectTask that finds no host reads it
     * with getAndSet(false), so it is used once.
     */
    private AtomicBoolean force = new AtomicBoolean(false);

    /**
     * QosTransition and mHandler share the HandlerThread's looper, so QosTransition's handling and
     * the timeouts below run on that one thread.
     */
    private VRCTClient() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mExecutor = Executors.newSingleThreadExecutor();
        mQosTransition = new QosTransition(this, handlerThread.getLooper());
        mPingCount = 0;
        if (bootstrap == null) {
            LogUtil.d(TAG, "new Bootstrap");
            bootstrap = new Bootstrap();
            bootstrap.group(new NioEventLoopGroup())
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                    .handler(new VRCTChannelInitializer());
        }
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Safety net: ConnectTask arms this 2 seconds ahead, so a lost ConnAck cannot
                    // leave connect() refusing every later call.
                    case RESET_CONNECTING:
                        LogUtil.d(TAG, "handleMessage isConnecting: " + isConnecting);
                        isConnecting = false;
                        break;
                    // Fires 12 seconds after a failed connect asked for a new address, allowing
                    // one more address refresh.
                    case RESET_RE_TICKET:
                        LogUtil.d(TAG, "handleMessage needReTicket: " + needReTicket);
                        needReTicket = true;
                        break;
                    // Fires 3 seconds after a ping is sent; if receivedPong was not called since,
                    // the connection is treated as dead.
                    case RESET_CHECK_PONG:
                        LogUtil.d(TAG, "handleMessage isReceivedPong: " + isReceivedPong);
                        if (!isReceivedPong) {
                            disConnect();
                        }
                        break;
                    // Fires 5 seconds after a type "0" text message. disConnect sets mPingCount to
                    // 3, which stops channelInactive from reconnecting, so a reconnect is started
                    // here explicitly on the pool after a 100 ms pause.
                    case RESET_NLU:
                        LogUtil.d(TAG, "handleMessage isReceivedMsg: " + isReceivedMsg);
                        if (!isReceivedMsg) {
                            disConnect();
                            LocalThreadPool.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                    } catch (Exception e) {
                                    }
                                    VRCTClient.getInstance().reConnect();
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Double-checked locking; the volatile sInstance makes the fully built client visible to other
     * threads.
     */
    public static VRCTClient getInstance() {
        if (sInstance == null) {
            synchronized (VRCTClient.class) {
                if (sInstance == null) {
                    sInstance = new VRCTClient();
                }
            }
        }
        return sInstance;
    }

    public void setMaxTimeout(int time) {
        mQosTransition.setMaxTimeout(time);
    }

    public void setNLUDCallback(INLUCallback callback) {
        this.mINLUCallback = callback;
    }

    public void setDirectCallback(IDirectCallback callback) {
        this.mIDirectCallback = callback;
    }

    /**
     * If no callback is set, the response is dropped.
     */
    @Override
    public void dispatchNLU(NLUDirectPayload nluResponse) {
        if (mINLUCallback != null) {
            mINLUCallback.onResponse(nluResponse);
        }
    }

    /**
     * Protocol payloads go to QosTransition.responseFilter rather than to a callback.
     */
    @Override
    public void dispatchProtocolPayload(IProtocol obj) {
        mQosTransition.responseFilter(obj);
    }

    @Override
    public void dispatchDirective(DirectPayload directive) {
        if (mIDirectCallback != null) {
            mIDirectCallback.onResponse(directive);
        }
    }

    public int getPingCount() {
        return mPingCount;
    }

    /**
     * Guards against overlapping connect attempts. It is cleared by a ConnAck, by the 2-second
     * timeout, or by each early return and failure in ConnectTask.
     */
    private volatile boolean isConnecting = false;
    /**
     * Allows only one address refresh per failure until the 12-second timeout or a ConnAck sets it
     * back to true.
     */
    private volatile boolean needReTicket = true;
    private volatile boolean isReceivedPong = false;
    private volatile boolean isReceivedMsg = false;

    /**
     * Sets the flag that the RESET_CHECK_PONG timeout checks.
     */
    public void receivedPong() {
        isReceivedPong = true;
    }

    /**
     * Sets the flag that the RESET_NLU timeout checks.
     */
    public void receivedMsg() {
        isReceivedMsg = true;
    }

    /**
     * A fresh start asks for a clean session; reConnect asks the server to keep the session.
     */
    public void doConnect() {
        LogUtil.d(TAG, "doConnect");
        connect(true);
    }

    public void reConnect() {
        LogUtil.d(TAG, "reConnect");
        connect(false);
    }

    /**
     * synchronized makes the check and set of isConnecting atomic across callers. With no network
     * it returns without marking a connect in progress, so a later call can try again.
     */
    private synchronized void connect(boolean isCleanSession) {
        if (!HttpUtils.getInstance().isNetWorkAvailable()) {
            LogUtil.d(TAG, "网络不可用");
            return;
        }
        ConnectUtil.getInstance().removeMessage();
        if (isConnecting) {
            LogUtil.d(TAG, "正在连接中，请等待ACK...");
            return;
        }
        isConnecting = true;
        mExecutor.execute(new ConnectTask(isCleanSession));
    }

    /**
     * Goes through QosTransition rather than writing to the channel directly.
     */
    public void send(com.vivo.aisdk.net.vrct.message.Message message) {
        ConnectUtil.getInstance().removeMessage();
        mQosTransition.send(message);
    }

    /**
     * When not connected the message is not kept here; only a reconnect is started.
     */
    @Override
    public void sendTo(com.vivo.aisdk.net.vrct.message.Message message) {
        if (isConnected()) {
            mExecutor.execute(new SendTask(message));
        } else {
            LogUtil.d(TAG, "send error!!!!!!!!!  channel is not Active!!");
            reConnect();
        }
    }

    /**
     * Matches the acknowledgement to the pending message by its ID.
     */
    public void handleRequestACK(RequestAckPayload requestAckPayload) {
        mQosTransition.receiveACK(requestAckPayload.getMessageID());
    }

    /**
     * mPingCount = 3 makes the channelInactive calls these closes cause skip their reconnect. Both
     * tasks run on the executor after any work already queued there.
     */
    public synchronized void disConnect() {
        LogUtil.d(TAG, "disConnect");
        mPingCount = 3;
        // 断开当前连接
        mExecutor.execute(new DisConnectTask(mCurChannel));
        // 断开上一次连接
        mExecutor.execute(new DisConnectTask(mPreChannel));
    }

    /**
     * The whole sequence runs as one executor task, so both channels are closed before reConnect
     * queues its ConnectTask behind it. The count of 3 stops channelInactive from starting a
     * second reconnect.
     */
    @Override
    public void forceReConnect() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mPingCount = 3;
                new DisConnectTask(mCurChannel).run();
                new DisConnectTask(mPreChannel).run();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reConnect();
            }
        });

    }

    /**
     * Runs on the single-thread executor, so sends go out in the order sendTo queued them.
     */
    private class SendTask implements Runnable {
        private com.vivo.aisdk.net.vrct.message.Message message;

        SendTask(com.vivo.aisdk.net.vrct.message.Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            LogUtil.d(TAG, "SendTask 当前连接: " + mCurChannel);
            if (LogUtil.isPrivateLog()) {
                LogUtil.d(TAG, "send message: [" + message + "]");
            }
            // A ping re-arms the 3-second pong timer and adds to mPingCount. Any other message
            // resets the count to 0.
            if (message instanceof PingMessage) {
                isReceivedPong = false;
                if (mHandler.hasMessages(RESET_CHECK_PONG)) {
                    mHandler.removeMessages(RESET_CHECK_PONG);
                }
                mHandler.sendEmptyMessageDelayed(RESET_CHECK_PONG, RESET_CHECK_PONG_DELAY_TIME);
                mPingCount++;
            } else {
                mPingCount = 0;
                if (message instanceof TextMessage) {
                    // Only text messages whose param "type" is "0" arm the 5-second reply timer.
                    // An earlier timer is removed first, so only the latest request is timed.
                    if ("0".equals(((TextMessage) message).getPayload().getParam().get("type"))) {
                        isReceivedMsg = false;
                        if (mHandler.hasMessages(RESET_NLU)) {
                            mHandler.removeMessages(RESET_NLU);
                        }
                        mHandler.sendEmptyMessageDelayed(RESET_NLU, RESET_NLU_DELAY_TIME);
                    }
                }
            }
            // Connection state is checked again here because it may have changed between sendTo
            // and this task running.
            if (isConnected()) {
                mCurChannel.writeAndFlush(message).addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) {
                        LogUtil.d(TAG, "SendTask operationComplete: " + future.isSuccess());
                    }
                });
            } else {
                LogUtil.d(TAG, "SendTask error!!!!!!!!!  channel is not Active!!");
                // The reconnect runs on LocalThreadPool instead of inside this executor task.
                LocalThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        reConnect();
                    }
                });

            }
        }
    }

    /**
     * Runs on the executor. The sync() below blocks that thread until the TCP connect succeeds or
     * fails, so sends queued behind it wait.
     */
    private class ConnectTask implements Runnable {
        private boolean isCleanSession;

        ConnectTask(boolean isCleanSession) {
            this.isCleanSession = isCleanSession;
        }

        @Override
        public void run() {
            // Re-arms the 2-second timer so isConnecting is cleared even if no ConnAck ever comes.
            mHandler.removeMessages(RESET_CONNECTING);
            mHandler.sendEmptyMessageDelayed(RESET_CONNECTING, RESET_CONNECTING_DELAY_TIME);
            try {
                LogUtil.d(TAG, "start execute ConnectTask 旧连接: " + mPreChannel + " 当前连接: " + mCurChannel);
                if (isConnected()) {
                    LogUtil.d(TAG, "当前长连接是可用的，不用重新连接");
                    isConnecting = false;
                    return;
                }

                // With no stored host it fetches an address asynchronously and stops. The flag is
                // cleared and its timer removed at once because no handshake is pending.
                String ip = SharedPrefsUtil.getInstance().getHost();
                if (TextUtils.isEmpty(ip)) {
                    LogUtil.d(TAG, "没有IP需要再次请求");
                    isConnecting = false;
                    mHandler.removeMessages(RESET_CONNECTING);
                    HttpUtils.getInstance().getIpAndPortAsync(force.getAndSet(false));
                    return;
                }
                int num = SharedPrefsUtil.getInstance().getTCPUpdateCount();
                // abs() keeps the gap positive if the clock moves backwards. Example: last update
                // 8 seconds ago and count 3, so the count becomes 4 and the attempt goes ahead.
                // With count 6 it reports 301 and stops. With a gap of 25 seconds the count resets
                // to 0 and the time is stored again.
                long abs = Math.abs(System.currentTimeMillis() - SharedPrefsUtil.getInstance().getTCPLastUpdateTime());
                if (abs < TCP_MIN_UPDATE_TIME) {
                    if (num >= TCP_MAX_UPDATE_COUNT) {
                        LogUtil.e(TAG, "请求长连接的次数已经超过次数了！！！！！！！！！！");
                        //链接失败
                        isConnecting = false;
                        NETManager.getInstance().getASRListener().onStatus(301);
                        return;
                    } else {
                        SharedPrefsUtil.getInstance().setTCPUpdateCount(num + 1);
                    }
                } else {
                    SharedPrefsUtil.getInstance().setTCPUpdateCount(0);
                    SharedPrefsUtil.getInstance().setTCPLastUpdateTime();
                }
                // The old current channel is kept as previous, so channelInactive can still
                // recognise and close it later.
                if (mCurChannel != null) {
                    mPreChannel = mCurChannel;
                }
                mCurChannel = null;
                if (bootstrap == null) {
                    LogUtil.d(TAG, "bootstrap is null, new Bootstrap");
                    bootstrap = new Bootstrap();
                    bootstrap.group(new NioEventLoopGroup())
                            .channel(NioSocketChannel.class)
                            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                            .option(ChannelOption.TCP_NODELAY, true)
                            .handler(new VRCTChannelInitializer());
                }
                // The new channel is only local here; handleConnAck adopts it as current when the
                // server accepts.
                Channel channel = bootstrap.connect(SharedPrefsUtil.getInstance().getHost(), SharedPrefsUtil.getInstance().getPort()).sync().channel();
                LogUtil.d(TAG, "发起连接的channel: " + channel);

                FixedHeader fixedHeader = FixedHeader.getConnectFixedHeader();

                ConnectVariableHeader connectVariableHeader = new ConnectVariableHeader(isCleanSession, SharedPrefsUtil.getInstance().getKeepAlive());

                ConnectPayload payload;
                // Network code sent to the server: "0" for Wi-Fi, "1" for another available
                // network, "-1" for none.
                String network = "";
                if (HttpUtils.getInstance().isWifiConnected()) {
                    network = "0";
                } else if (HttpUtils.getInstance().isNetWorkAvailable()) {
                    network = "1";
                } else {
                    network = "-1";
                }
                payload = new ConnectPayload(SharedPrefsUtil.getInstance().getClientId(),
                        NETManager.getInstance().getImei(),
                        NETManager.getInstance().getModel(),
                        NETManager.getInstance().getSysVer(),
                        NETManager.getInstance().getAppVer(),
                        NETManager.getInstance().getEmmcId(),
                        network,
                        NETManager.getInstance().getProduct(),
                        NETManager.getInstance().getParam());


                // The write result is only logged. isConnecting stays true until a ConnAck arrives
                // or the 2-second timer fires.
                channel.writeAndFlush(VRCTMessageFactory.newMessage(fixedHeader, connectVariableHeader, payload, 0)).addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) {
                        LogUtil.d(TAG, "ConnectTask operationComplete: " + future.isSuccess());
                    }
                });
                mPingCount = 0;
            } catch (Exception e) {
                LogUtil.e(TAG, "ConnectTask", e);
                NETManager.getInstance().getASRListener().onStatus(301); //链接失败
                isConnecting = false;
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("Network is unreachable")) {
                    LogUtil.i(TAG, "Network is unreachable");
                    return;
                }
                if (needReTicket) {
                    needReTicket = false;
                    HttpUtils.getInstance().getIpAndPortAsync(true);
                    mHandler.sendEmptyMessageDelayed(RESET_RE_TICKET, RESET_RE_TICKET_DELAY_TIME);
                }
            }
        }
    }

    /**
     * The ConnAck status is mapped to listener status 100 plus the status for values 0 to 5.
     * Unknown values report nothing but still reset the flags at the end.
     */
    public void handleConnAck(ConnAckVariableHeader connAckVariableHeader, ConnAckPayload connAckPayload, Channel channel) {
        LogUtil.d(TAG, "handleConnAck channel: " + channel);
        mPingCount = 0;
        switch (connAckVariableHeader.getStatus()) {
            case 0:
                NETManager.getInstance().getASRListener().onStatus(100); //建立长连接
                // A different channel that was current is closed before the accepting channel
                // replaces it.
                if (mCurChannel != null && !mCurChannel.equals(channel)) {
                    mCurChannel.close();
                }
                mCurChannel = channel;
                LogUtil.d(TAG, "已经成功建立长连接 " + mCurChannel);
                mQosTransition.serverAccept();
                try {
                    // Missing keys fall back to "0" and 50000. An audlen that does not parse, such
                    // as "abc", falls back to 50000.
                    String audctr = connAckPayload.getPayload().getOrDefault("audctr", "0");
                    String audlen = connAckPayload.getPayload().getOrDefault("audlen", 50000 + "");
                    SharedPrefsUtil.getInstance().setAudctr(audctr);
                    int len = 0;
                    try {
                        len = Integer.valueOf(audlen);
                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, "handleConnAck ACCEPTED", e);
                        len = 50000;
                    }
                    SharedPrefsUtil.getInstance().setAudlen(len);
                    LogUtil.d(TAG, "已经成功建立长连接 " + mCurChannel + "  audctr: " + audctr + " audlen: " + audlen + " len: " + len);

                    // A non-numeric pcmnum throws NumberFormatException into the outer catch,
                    // which leaves pcmNum unchanged. The settings stored before this line stay
                    // applied.
                    String pcmnum = connAckPayload.getPayload().getOrDefault("pcmnum", "100");
                    String asrengine = connAckPayload.getPayload().getOrDefault("asrengine", "0");
                    String onlywifi = connAckPayload.getPayload().getOrDefault("onlywifi", "1");
                    NETManager.getInstance().setAsrType(asrengine);
                    // Only the exact string "1" turns on Wi-Fi-only mode.
                    NETManager.getInstance().setOnlyWifi("1".equals(onlywifi));
                    LogUtil.d(TAG, "已经成功建立长连接 pcmnum: " + pcmnum + " ; " + asrengine + " ; " + onlywifi);
                    pcmNum = Integer.valueOf(pcmnum);
                } catch (Exception e) {
                    LogUtil.e(TAG, "handleConnAck Exception", e);
                }
                break;
            case 1:
                NETManager.getInstance().getASRListener().onStatus(101);
                break;
            case 2:
                NETManager.getInstance().getASRListener().onStatus(102);
                break;
            case 3:
                NETManager.getInstance().getASRListener().onStatus(103);
                break;
            // Clearing the host makes the next ConnectTask take its no-host branch, and force
            // makes that fetch run with true.
            case 4:
                SharedPrefsUtil.getInstance().setHost("");
                force.set(true);
                NETManager.getInstance().getASRListener().onStatus(104);
                break;
            case 5:
                //重复连接，再重连一次
                LogUtil.d(TAG, "重复连接，再重连一次");
                NETManager.getInstance().getASRListener().onStatus(105);
                break;
            default:
                break;
        }
        // Runs for every status, so a rejected handshake also allows a new connect and a new
        // address refresh.
        isConnecting = false;
        //恢复默认值
        needReTicket = true;
    }

    /**
     * A channel that is active but not writable also counts as not connected, so sendTo reconnects
     * instead of writing to it.
     */
    public boolean isConnected() {
        return mCurChannel != null && mCurChannel.isActive() && mCurChannel.isWritable();
    }

    /**
     * Sends a disconnect message before closing. Setting channel to null clears only this task's
     * field, not mCurChannel or mPreChannel. A channel that is inactive or not writable is
     * skipped, not closed.
     */
    private class DisConnectTask implements Runnable {
        private Channel channel;

        DisConnectTask(Channel channel) {
            this.channel = channel;
        }

        @Override
        public void run() {
            LogUtil.d(TAG, "disconnect channel: " + channel);
            if (channel != null && channel.isActive() && channel.isWritable()) {
                channel.writeAndFlush(VRCTMessageFactory.newMessage(FixedHeader.getDisconnectFixedHeader(), null, null, 0)).addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) {
                        LogUtil.d(TAG, "DisConnectTask operationComplete: " + future.isSuccess());
                    }
                });
                channel.close();
                channel = null;
            } else {
                LogUtil.d(TAG, "disConnect error!!!!!!!!!  channel is not Active!!");
            }
        }
    }

    /**
     * In the background it calls disConnect and returns, so no reconnect follows. In the
     * foreground it closes whichever stored channel matches and waits for that close to finish.
     */
    public void channelInactive(Channel ctx) {
        LogUtil.d(TAG, "旧连接: " + mPreChannel + "\nmCurChannel: " + mCurChannel + "\n当前channel: " + ctx + "\n" + ConnectUtil.getInstance().isForeground());
        if (!ConnectUtil.getInstance().isForeground()) {
            disConnect();
            return;
        }
        if (mPreChannel != null && mPreChannel.equals(ctx)) {
            LogUtil.d(TAG, "断开旧连接");
            try {
                mPreChannel.close().sync();
            } catch (Exception e) {
                LogUtil.e(TAG, "channelInactive", e);
            }
        } else if (mCurChannel != null && mCurChannel.equals(ctx)) {
            LogUtil.d(TAG, "当前连接被断开，需要重新连接");
            try {
                mCurChannel.close().sync();
            } catch (Exception e) {
                LogUtil.e(TAG, "channelInactive", e);
            }
        } else if (mCurChannel == null || !mCurChannel.isActive() || !mCurChannel.isWritable()) {
            LogUtil.d(TAG, "当前连接死掉了，需要重新连接");
        }
        LogUtil.d(TAG, "mPingCount: " + mPingCount);
        //没次数了，不再重新连接了
        if (mPingCount < 3) {
            reConnect();
        }

    }
}
