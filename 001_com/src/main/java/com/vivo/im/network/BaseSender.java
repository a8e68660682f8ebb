/*
 * Base class for one outgoing request. send takes the pooled ImMessage for the subclass's key,
 * rejects a second send while that message is still marked in progress, lets the subclass encode
 * it through prepare, arms a timeout on MessageDispatcher and, once the socket is connected,
 * writes the framed bytes through reset. reset is also the retry path: it counts attempts and
 * fails the message through notifyError after the third. The frame is 0x22, the command byte, a
 * variable-length size, a header holding appId and deviceType packed into an int followed by the
 * uid and a zero byte, and then the payload, which is gzip-compressed for commands 0x41 and 0x42
 * when a connection config exists.
 */
package com.vivo.im.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.im.IMContext;
import com.vivo.im.IMManager;
import com.vivo.im.StringBuilderUtils;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.config.GlobalConfig;
import com.vivo.im.dispatch2.MessageDispatcher;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.message.MessageResult;
import com.vivo.im.channel.ChannelInfo;
import com.vivo.im.util.Logger;
import com.vivo.libnet.core.ConnectState;
import com.vivo.libnet.core.NetManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

public abstract class BaseSender implements NetTask {

    /**
     * retry count
     */
    public int retryCount = 0;

    /**
     * 超时时间
     */
    public int timeoutMs = getStatus();

    /**
     * Returned by isReady; MessageDispatcher's timeout handler retries the connection only while
     * this is true.
     */
    public boolean enabled = true;

    /**
     * Read once per sender when timeoutMs is initialised: the GlobalConfig timeout if positive,
     * otherwise 60000 ms.
     */
    public static int getStatus() {
        if (GlobalConfig.getInstance().timeout > 0) {
            return GlobalConfig.getInstance().timeout;
        }
        return 60000;
    }

    public void setEnabled(boolean status) {
        this.enabled = status;
    }

    public void send() {
        String msgId = getMessageKey();
        String msgIdLog = getMsgId();
        Logger.d("BaseSender", "msgId:"+msgIdLog);
        ImMessage msg = MessagePool.INSTANCE.obtain(msgId);
        if (!IMManager.getManager().isReady()) {
            msg.code = 2304;
            notifyError(msg);
            Logger.d("BaseSender", "do not inited, please init first");
            return;
        }
        msg.type = getCmd();

        // A message still at 1001 with a callback counts as in flight; the failure is reported on
        // a duplicate so the pooled message keeps its state.
        if (msg.getCode() == 1001
                && msg.request != null) {
            MessageResult result = msg.duplicate();
            result.errMsg = "不允许连续重复发送";
            result.code = 1005;
            //如果正在发送中,那么不需要重置
            Logger.d("BaseSender", StringBuilderUtils.obtain("不允许连续重复发送 cmd = ").append(getCmd()).toString());
            if (null != getCallback())
            {
                getCallback().onFailure(result);
            }
            return;
        }
        // The pooled message is reset and then filled, so the timeout handler and the
        // cached-message resend can reach this sender through networkInfo and the callback through
        // request.
        msg.reset();
        msg.extra = getMessageKey();
        msg.request = getCallback();
        msg.tag = getTag();
        msg.code = 1001;
        msg.networkInfo = this;

        // prepare payload

        if (0 != prepare(msg)) {
            msg.code = 2307;
            notifyError(msg);
            return;
        }
        // The timeout is posted straight on the dispatcher's handler because it must carry msg as
        // obj, which sendMessageDelayed cannot do; 4097 later runs handleSendMsgTimeOut.
        if (needsTimeout()) {
            // timeout counter
            Message m = Message.obtain();
            m.what = 4097;
            m.obj = msg;
            //设置超时时间
            MessageDispatcher dispatcher = MessageDispatcher.getInstance();
            long delay = timeoutMs;
            dispatcher.ensureHandler();
            Handler handler = dispatcher.handler;
            if (handler != null) {
                handler.sendMessageDelayed(m, delay);
            }

            Logger.d("BaseSender", StringBuilderUtils.obtain("msg：").append(m.obj).toString());
        }else{
            Logger.d("BaseSender", "not need Set Timeout Timer！！！ msgID：" + msgIdLog);
        }

        boolean connected = true;
        IMNetManager netManager = IMNetManager.getInstance();
        ConnectState connectState;
        // Read under the IMNetManager lock, the same lock ConnectControl.connect holds when it
        // sets the state.
        synchronized (netManager) {
            connectState = netManager.connectState;
        }
        // When not connected nothing is written: a reconnect (4099) is requested and the message
        // stays pooled with code 1001 and its timeout armed.
        if (connectState != ConnectState.SOCKET_CONNECT_SUCCESS) {
            // 当前未连接不能发送; 建立连接
            MessageDispatcher.getInstance().sendMessage(4099);
            connected = false;
        }

        if (connected) {
            // reset performs the actual write and counts it as attempt one.
            reset();
            onSent();
        }


    }

    /**
     * 编码消息
     *
     * @return 0 表示成功
     */
    public abstract int prepare(ImMessage result);

    /**
     * message key
     *
     * @return message key
     */
    public abstract String getMessageKey();

    /**
     * not need timeout check switch
     *
     * @return true or false
     */
    public boolean needsTimeout() {
        return true;
    }

    public abstract int getCmd();

    public abstract byte[] getPayload();

    public abstract SendCallback getCallback();

    public abstract String getTag();

    public void onSent() {

    }

    /**
     * reset 如果失败次数超过最大值,需要给上游通知失败
     */
    @Override
    public void reset() {
        //达到最大失败次数 不需要重试,置为失败
        if (++retryCount > 3) {
            // Reached on the fourth call because retryCount is incremented before the check: calls
            // one to three send, with send's own call as the first, and the fourth fails the
            // pooled message with 2309 and recycles it.
            Logger.v("BaseSender", StringBuilderUtils.obtain("reSend: 超出重试次数，不再重试, msgID = ").append(getMsgId()).toString());
            ImMessage msg = MessagePool.INSTANCE.obtain(getMessageKey());
            msg.code = 2309;
            notifyError(msg);
            return;
        }

        Logger.v("BaseSender", StringBuilderUtils.obtain("reSend: mCurReqCount = ").append(retryCount).append(", msgID = ").append(getMsgId()).toString());

        IMContext context = IMManager.getManager().getContext();
        byte[] content = null;
        // Without a context an empty array is sent; otherwise the frame is built from the current
        // appId, deviceType, user, payload and command.
        if (context == null) {
            content = new byte[0];
        } else {
            content = buildSendMsg(context.getAppId(), (byte) context.deviceType, getAccountId(), getPayload(), getCmd());
        }

        NetManager.getInstance().send(content);
    }

    /**
     * 通知回调失败并回收消息
     */
    public final void notifyError(ImMessage msg) {
        // The callback, if any, is told before the message is recycled under its extra key.
        if (null != getCallback()) {
            getCallback().onFailure((ChannelInfo) msg);
        }
        Logger.v("[TagLog]MessageLog", StringBuilderUtils.obtain("send onError pre recycle. msgID: ").append(msg.extra).toString());
        MessagePool.INSTANCE.recycle(msg.extra);
    }

    /**
     * 拼装发送信息
     */
    private byte[] buildSendMsg(int appId, byte deviceType, String accountId, byte[] content, int cmd) {
        // An appId of 0 or a deviceType of -1 throws, with a message asking for init to be run
        // first.
        if (appId == 0 || deviceType == -1) {
            throw new RuntimeException("please execute PushClient.init() before use vimc sdk");
        }

        if (content != null) {
            if (IMManager.getManager().getContext().connectionConfig != null && (cmd == 0x41 || cmd == 0x42)) {
                DebugLog.appendAndLog(new StringBuilder().append("cmd: ").append(cmd).append("before compress size: "), content.length, "ProtoedPayload");
                content = getGZipOfBytes(content);
                DebugLog.appendAndLog(new StringBuilder().append("cmd: ").append(cmd).append("after compress size: "), content.length, "ProtoedPayload");
            }

            byte[] result = buildEncodeContent(cmd, accountId, content, appId, deviceType);
            return result;
        }
        // Null content yields a null frame.
        return null;
    }

    private byte[] buildEncodeContent(int cmd, String uid, byte[] content, int appId, byte deviceType) {
        byte[] uidBytes = TextUtils.isEmpty(uid) ? new byte[0] : uid.getBytes(Charset.defaultCharset());
        // Header: 4 bytes holding appId shifted left by 4 with the low 4 bits of deviceType, then
        // the uid bytes in the default charset and a zero terminator; uid "abc" gives 8 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + uidBytes.length + 1);
        byteBuffer.putInt(appId << 4 | (deviceType & 0xF));
        byteBuffer.put(uidBytes);
        byteBuffer.put((byte) 0);
        byte[] beforBytes = byteBuffer.array();

        // 长度 = appId、deviceType、uid 头部的长度 + 消息体的长度
        int i = content.length + beforBytes.length;
        // Example: uid "abc" and a 10-byte body give a length of 18, encoded as the single byte
        // 18, so the frame is 0x22, cmd, 18, 8 header bytes and 10 body bytes, 21 bytes in all.
        byte[] m_length = encode(i);

        //加入ｃｍｄ　占１个字节
        byte[] result = new byte[1 + m_length.length];
        result[0] = (byte) cmd;
        System.arraycopy(m_length, 0, result, 1, m_length.length);

        // 首字节 0x22，其后依次为 cmd 与长度、头部、消息体
        byte[] content_last_size = new byte[1 + result.length + beforBytes.length + content.length];
        content_last_size[0] = 0x22;

        System.arraycopy(result, 0, content_last_size, 1, result.length);
        System.arraycopy(beforBytes, 0, content_last_size, 1 + result.length, beforBytes.length);
        System.arraycopy(content, 0, content_last_size, 1 + result.length + beforBytes.length, content.length);

        return content_last_size;
    }

    /**
     * 长度按每字节 7 位编码，高位在前，除最后一个字节外最高位置 1
     */
    private byte[] encode(int m_length) {
        // A negative length returns null and 0 returns one zero byte. For 300, limit grows to
        // 16384, giving size 2; the low 7 bits (44) go last with no flag, then 2 with the high bit
        // set, giving 0x82 0x2C.
        byte[] m_length_result = null;
        if (m_length >= 0) {
            if (m_length == 0) {
                m_length_result = new byte[]{0};
            } else {
                int limit = 1;
                int size = 0;
                while (m_length >= limit) {
                    limit <<= 7;
                    size++;
                }
                m_length_result = new byte[size];
                for (int pos = size - 1; pos >= 0 && m_length > 0; pos--, m_length >>= 7) {
                    m_length_result[pos] = (byte) (m_length & 0x7f);
                    if (pos != size - 1) {
                        m_length_result[pos] = (byte) (m_length_result[pos] | 0x80);
                    }
                }
            }
        }
        return m_length_result;
    }

    private byte[] getGZipOfBytes(byte[] bytes) {
        // Null or empty input returns null; on an exception, whatever bytes were already written
        // are returned. close runs before toByteArray, so the gzip trailer is included.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * 获取uid
     */
    public String getAccountId() {
        // The current user, used as the uid in the frame header.
        return IMManager.getManager().getUserInfo().getCurrentUser();
    }

    public String getMsgId() {
        return getMessageKey();
    }

    @Override
    public boolean isReady() {
        return enabled;
    }

}
