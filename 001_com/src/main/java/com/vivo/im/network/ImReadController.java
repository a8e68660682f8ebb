/*
 * Decodes the IM connection's inbound byte stream one frame at a time and hands each decoded frame
 * to a receiver chosen by its command byte. onReceive is a state machine driven by the network
 * layer: each call returns how many bytes it wants next, and the fields keep the partial frame
 * between calls. A frame is an optional 34 marker, a command byte, a length in 7-bit groups, a
 * 4-byte appId/device word, a zero-terminated user name and the body. dispatch then decompresses
 * the body, parses the protobuf and fills the shared Envelope. It also settles the matching
 * pending ImMessage in MessagePool and fires that message's request callback.
 */
package com.vivo.im.network;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.vivo.im.IMManager;
import com.vivo.im.account.model.AccountInfo2;
import com.vivo.im.dispatch2.MessageDispatcher;
import com.vivo.im.holder.ClientHolder;
import com.vivo.im.log.ErrorLog;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.receiver.BatchNotifyMsgReceiver;
import com.vivo.im.network.receiver.ChatMsgReceiver;
import com.vivo.im.network.receiver.ConversionMsgReceiver;
import com.vivo.im.network.receiver.HeartbeatAckReceiver;
import com.vivo.im.network.receiver.JoinLiveRoomAckReceiver;
import com.vivo.im.network.receiver.KickOutReceiver;
import com.vivo.im.network.receiver.LoginAckReceiver;
import com.vivo.im.network.receiver.LogoutReceiver;
import com.vivo.im.network.receiver.NotifyMsgReceiver;
import com.vivo.im.network.receiver.QueryAccountStatusReceiver;
import com.vivo.im.network.receiver.SessionMsgReceiver;
import com.vivo.im.network.receiver.UserDataReceiver;
import com.vivo.im.network.receiver.handler.GroupNotifyMsgReceiver;
import com.vivo.im.network.receiver.handler.GroupNotifyMultiMsgReceiver;
import com.vivo.im.network.receiver.handler.GroupTextReceiver;
import com.vivo.im.network.receiver.handler.RecallReceiver;
import com.vivo.im.pb.ImBase;
import com.vivo.im.pb.ImCs;
import com.vivo.im.util.Logger;
import com.vivo.libnet.core.ReceiveCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/**
 * 接收数据处理类
 */
public class ImReadController implements ReceiveCallback {
    /**
     * SystemClock.elapsedRealtime() of the last dispatched frame that had a receiver; heartbeat
     * acks do not update it.
     */
    public long lastReceiveTime;
    /**
     * 读状态：1 初始化，2 读cmdType，3 读长度，4 读appid和设备类型，5 读用户名，6 读消息体
     */
    public int state = 1;

    /**
     * -1 means no command has been read yet; state 2 sets it, and dispatch reads it again for the
     * heartbeat check.
     */
    public byte cmd = -1;

    /**
     * In state 3 this accumulates the declared length; from state 4 on it counts down the bytes of
     * this frame still to read.
     */
    public int payloadLength = 0;
    /**
     * appId and deviceType are set in state 4 and are not cleared by reset; each frame overwrites
     * them.
     */
    public int appId = -1;
    public int deviceType = -1;
    // 用户名缓冲区，按照用户名最大长度 96 设计
    public java.nio.ByteBuffer userNameBuffer = java.nio.ByteBuffer.allocate(96);
    /**
     * Capacity is 1048576 bytes; a body chunk that does not fit drops the frame in state 6.
     */
    public java.nio.ByteBuffer messageBuffer = java.nio.ByteBuffer.allocate(1048576);
    /**
     * One Envelope is reused for every frame; dispatch overwrites its fields and hands this same
     * instance to each receiver.
     */
    public Envelope message = new Envelope();

    /**
     * 对读取数据进行解码
     */
    //返回下一次要读取的字节数，不会返回0
    @Override
    public int onReceive(final byte[] data) {
        // An empty chunk leaves the state unchanged and simply asks for one byte again.
        if(data.length==0){
            return 1;
        }
        switch (state) {
            case 1:   // 初始化，等待协议头
                // 34 is the start marker; any other byte falls through into case 2 and is tried as
                // the command byte itself.
                if (data[0] == 34) {
                    state = (2);
                    return 1;
                }
                // 不是协议头时直接按cmdType处理
            case 2: {   // 读cmdType
                DebugLog.appendAndLog(new StringBuilder("recv:READ_CMD: "),data[0],"ReadController");
                // Only values known to IM_CMD_TYPE are accepted; an unknown byte resets to state
                // 1, so the decoder resynchronises one byte at a time.
                if (ImBase.IM_CMD_TYPE.forNumber(data[0]) != null) {
                    state = (3);
                    cmd = data[0];
                } else {
                    reset();
                }
                return 1;
            }
            case 3: {   // 读长度，每字节低7位有效，最高位为1表示还有后续字节
                // Groups arrive most significant first: bytes 0x81 then 0x00 give 1 and then (1 <<
                // 7) + 0 = 128.
                payloadLength = (payloadLength << 7) + (data[0] & 0x7f);
                if ((data[0] & 0x80) == 0) {
                    // Lengths above 0x0fffffff (28 bits) drop the frame.
                    if (payloadLength > 0x0fffffff) {
                        ErrorLog.log("ReadController", "recv:长度错误：mPayLoadLen: " + payloadLength);
                        reset();
                        return 1;
                    }
                    state = (4);
                    DebugLog.appendAndLog(new StringBuilder("recv:mPayLoadLen: "),payloadLength,"ReadController");
                    // The next read must be exactly the 4-byte appId/device word.
                    return 4;
                } else {
                    // A continuation byte while the total is still zero (a leading 0x80) is
                    // treated as garbage and resets.
                    if (payloadLength <= 0) {
                        reset();
                    }
                    return 1;
                }
            }
            case 4: {   // 读appid和设备类型
                // A chunk of any other size than the requested 4 drops the frame.
                if (data.length != 4) {
                    reset();
                    return 1;
                } else {
                    // Because >> binds looser than +, the whole 32-bit big-endian sum is shifted
                    // right by 4. Bytes 00 00 01 23 give 0x120 >> 4 = 18 with deviceType 3; a
                    // first byte of 0x80 or more gives a negative appId, because the shift is
                    // arithmetic.
                    appId = (data[0] << 24) + ((data[1] & 0xFF) << 16) + ((data[2] & 0xFF) << 8) + (data[3] & 0xF0) >> 4;//高28位为appid，低4位为设备类型
                    DebugLog.appendAndLog(new StringBuilder("recv:appid:"),appId,"ReadController");
                    deviceType = data[3] & 0xF;
                    DebugLog.appendAndLog(new StringBuilder("recv:deviceType:"),deviceType,"ReadController");
                    // The declared length includes this 4-byte word, so it is deducted here.
                    payloadLength = payloadLength - 4;
                    state = (5);
                    // A frame whose length covered only this word, or less, has no room for the
                    // name terminator and is dropped.
                    if (payloadLength <= 0) {
                        reset();
                    }
                    return 1;
                }
            }
            case 5: {   // 读用户名
                // Every name byte, including the zero terminator, counts against the remaining
                // length.
                payloadLength = payloadLength - 1;
                if (data[0] != 0) {//依次读入用户名，直到用户名结束，即data[i] = 0;
                    // State 5 always asks for one byte, so data.length is 1 here; once the 96-byte
                    // buffer is full the frame resets, and the following bytes are read as a new
                    // header.
                    if (userNameBuffer.remaining() >= data.length) {
                        try {
                            userNameBuffer.put(data[0]);
                        } catch (Exception e) {
                            ErrorLog.log("ReadController", "recv:" + Log.getStackTraceString(e));
                            reset();
                            return 1;
                        }
                    } else {
                        //用户名过长，中断读取
                        reset();
                        ErrorLog.log("ReadController", "recv: mUserNameBuffer溢出");
                    }
                    return 1;
                } else {
                    // A zero byte ends the name; the bytes gathered so far become the envelope tag
                    // in dispatch.
                    state = (6);

                    // With nothing left after the name, no state-6 read would ever happen, so the
                    // frame is dispatched at once with an empty body.
                    if (payloadLength == 0) {
                        // deal payload with empty data ！
                        try {
                            dispatch(cmd, new byte[0]);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        reset();
                        return 1;
                    }

                    //接下来读取pb，目前读到mPayLoadLen
                    return payloadLength > 1024
                            ? 1024 : payloadLength;
                }
            }
            case 6: {   // 读消息体
                // Example: a length of 2000 minus the 4-byte word and a 3-byte name leaves 1993,
                // read as 1024 and then 969, after which this reaches 0.
                payloadLength = payloadLength - data.length;
                // Bodies larger than messageBuffer's capacity end in this overflow branch and
                // reset.
                if (messageBuffer.remaining() >= data.length) {
                    try {
                        messageBuffer.put(data);
                    } catch (Exception e) {
                        ErrorLog.log("ReadController", "recv:" + Log.getStackTraceString(e));
                        reset();
                        return 1;
                    }
                } else {
                    //Message缓冲区溢出，中断读取
                    ErrorLog.log("ReadController", "recv: mMessage缓冲区溢出");
                    reset();
                    return 1;
                }

                // The body is requested in chunks of at most 1024 bytes.
                if (payloadLength > 0) {
                    return payloadLength > 1024
                            ? 1024 : payloadLength;
                }

                //接收完毕
                try {
                    // The helper flips messageBuffer to read it; the reset below clears it for the
                    // next frame.
                    dispatch(cmd, getBytesFromByteBuffer(messageBuffer));
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

                // reset runs even when decompression or protobuf parsing threw, so the next frame
                // always starts in state 1.
                reset();
                return 1;
            }
            default:
                break;
        }

        // Reached only for a state value outside 1 to 6.
        return 1;
    }

    /**
     * Returns the decoder to the header state and empties both buffers; appId, deviceType and the
     * shared Envelope are left as they are.
     */
    public final void reset() {
        state = (1);
        cmd = -1;
        payloadLength = 0;
        userNameBuffer.clear();
        messageBuffer.clear();
    }

    /**
     * 分发接收到的数据
     */
    public void dispatch(int cmd, byte[] messages) throws InvalidProtocolBufferException {
        Logger.debug("ReadController", "dispatch: cmd:" + cmd);
        Logger.debug("ReadController", "dispatch: messages:" + Arrays.toString(messages));

        GeneratedMessageLite object = null;

        // 解压缩
        messages = uncompress(cmd, messages);
        // uncompress returns null only when gzip decoding fails.
        if (messages == null) {
            throw new InvalidProtocolBufferException("decompress failed");
        }

        // pb字节流转对象
        object = getPbObject(cmd, messages);

        // 填充消息信封
        if (message != null) {
            try {
                // The name bytes gathered in state 5 are decoded with the platform default
                // charset; the helper flips userNameBuffer, and reset clears it later.
                String username = new String(getBytesFromByteBuffer(userNameBuffer));
                if (!TextUtils.isEmpty(username)) {
                    int index = username.indexOf(AccountInfo2.separator.charValue());
                    // The name is cut at the first separator, so name+separator+suffix gives name;
                    // a separator at index 0 leaves the string whole.
                    if (index > 0) {
                        username = username.substring(0, index);
                    }
                }

                Logger.debug("ReadController", "dispatch: username:" + username);

                // object is null for commands that getPbObject has no case for.
                message.payload = object;
                message.tag = username;
                message.type = deviceType;
                message.code = appId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 桥接到各自的receiver处理类
        MessageEncoder receiver = null;

        // Commands without a case here, including 34, 35, 65 and 66, leave receiver null; their
        // parsed object is put in the envelope but nothing else happens.
        switch (cmd) {
            case 2:   // 连接响应
                receiver = new LoginAckReceiver();
                break;
            case 6:   // 退出账号响应
                receiver = new LogoutReceiver();
                break;
            case 7:   // 踢出响应
                receiver = new KickOutReceiver();
                break;
            case 12:   // 查询状态响应
                receiver = new QueryAccountStatusReceiver();
                break;
            case 14:   // 会话消息
                receiver = new ConversionMsgReceiver();
                break;
            case 15:   // 服务器推送消息
                receiver = new NotifyMsgReceiver();
                break;
            case 19:   // 撤回消息通知
                receiver = new RecallReceiver();
                break;
            case 22:   // 心跳
                receiver = new HeartbeatAckReceiver();
                break;
            case 24:   // 拉取用户信息
                receiver = new UserDataReceiver();
                break;
            case 26:   // 加入直播间
                receiver = new JoinLiveRoomAckReceiver();
                break;
            case 28:   // 离开直播间
                receiver = new SessionMsgReceiver();
                break;
            case 30:   // 切换直播间
                receiver = new ChatMsgReceiver();
                break;
            case 37:   // 直播间的批量消息
                receiver = new BatchNotifyMsgReceiver();
                break;
            case 46:   // 发送群聊消息响应
                receiver = new GroupTextReceiver();
                break;
            case 47:   // 群聊消息
                receiver = new GroupNotifyMsgReceiver();
                break;
            case 49:   // 批量群聊消息
                receiver = new GroupNotifyMultiMsgReceiver();
                break;

            default:
                break;
        }

        if (receiver != null) {
            // 0x16 is command 22, the heartbeat ack; this checks the field, which holds the same
            // value onReceive passed in as cmd.
            if (this.cmd != (byte) 0x16) {
                lastReceiveTime = SystemClock.elapsedRealtime();
            }

            // 分发开始前的初始化配置
            receiver.config = message;

            // 具体消息的业务开始执行
            receiver.onPrepared(message);

            // 获取消息外层标识属性 (the key as the sender pooled it; the encoded one is for the log)
            String msgKey = receiver.buildPayload(message);
            String msgId = receiver.getPayloadKey(message);
            Logger.info("BaseReceiver", "msgId:" + msgId);

            if (!TextUtils.isEmpty(msgKey)) {
                // The pool holds the outgoing message under the same key; a null here means no
                // pending entry, for example after a timeout.
                ImMessage imMessage = MessagePool.INSTANCE.get(msgKey);
                if (imMessage == null) {
                    ErrorLog.log("BaseReceiver", "deleteTimer：imMessage为空");
                    Logger.debug("[TagLog]MessageLog", "deleteTimer：imMessage为空 msgID:" + msgKey);
                } else {
                    Logger.debug("BaseReceiver", "msg：" + imMessage);

                    // 移除该消息的超时计时
                    MessageDispatcher dispatcher = MessageDispatcher.getInstance();
                    dispatcher.ensureHandler();
                    Handler handler = dispatcher.handler;
                    if (handler != null) {
                        // Removes queued 4097 messages whose obj is this ImMessage, which the
                        // surrounding comment calls its timeout timer.
                        handler.removeMessages(4097, imMessage);
                    }
                }

                // Looked up a second time; the callback path below depends only on this result.
                ImMessage oldMsg = MessagePool.INSTANCE.get(msgKey);
                ImMessage msg = null;

                // 回调监听
                if (oldMsg == null) {
                    Logger.info("BaseReceiver", "onReceived: ,old msg is null, maybe has timeout！！！");
                } else {
                    Logger.info("BaseReceiver", "onReceived: ,old msg:" + oldMsg.toString());

                    // 错误码和错误信息，供监听回调使用
                    int code = receiver.getPayloadType(message);
                    String string = receiver.getPayloadTag(message);

                    // The response's return code and error text are copied onto the pending
                    // message before the receiver encodes the response into it.
                    oldMsg.code = code;
                    oldMsg.errMsg = string;
                    receiver.encodeWithConfig(oldMsg, message);

                    Logger.info("BaseReceiver", "onReceived: ,new msg:" + oldMsg.toString());

                    receiver.encode(oldMsg);

                    if (oldMsg.request != null) {
                        // The duplicate is taken before recycle(msgKey), so the callback gets the
                        // duplicate and not the pooled entry.
                        msg = oldMsg.duplicate();
                    }

                    Logger.debug("[TagLog]MessageLog", "BaseReceiver pre recycle. msgID: " + msgId);
                    MessagePool.INSTANCE.recycle(msgKey);

                    if (msg != null && msg.request != null) {

                        Logger.info("BaseReceiver", "retCode:" + receiver.getPayloadType(message));
                        // A return code of 0 goes to onSuccess and anything else goes to
                        // onFailure; getPayloadType is queried again here.
                        if (receiver.getPayloadType(message) == 0) {
                            msg.request.onSuccess(msg);
                        } else {
                            msg.request.onFailure(msg);
                        }
                    }
                }

            }
        }
    }

    /**
     * The buffer must be in write mode; after flip it returns bytes 0 up to the old position and
     * leaves the buffer in read mode until clear().
     */
    private byte[] getBytesFromByteBuffer(java.nio.ByteBuffer buffer) {
        if (buffer == null) {
            return (new byte[0]);
        }
        buffer.flip();
        byte[] bytes = new byte[buffer.limit()];
        buffer.get(bytes);
        return bytes;
    }

    // 根据具体消息，获取pb对应对象
    private GeneratedMessageLite getPbObject(int cmd, byte[] messages) throws InvalidProtocolBufferException {
        GeneratedMessageLite object = null;
        // Each command maps to one generated protobuf type; an unlisted command yields null
        // without error, and a malformed body makes parseFrom throw InvalidProtocolBufferException
        // out through dispatch.
        switch (cmd) {
            case 2:   // 连接响应
                Logger.debug("ReadController", "getPbObject : 收到连接响应");
                object = ImCs.LoginAck.parseFrom(messages);
                break;
            case 6:   // 退出账号响应
                Logger.debug("ReadController", "getPbObject : 收到退出账号响应");
                object = ImCs.LogoutAck.parseFrom(messages);
                break;
            case 7:   // 踢出响应
                Logger.debug("ReadController", "getPbObject : 收到踢出响应");
                object = ImCs.KickOutNotify.parseFrom(messages);
                break;
            case 12:   // 查询状态响应
                Logger.debug("ReadController", "getPbObject : 收到查询状态响应");
                object = ImCs.QueryAccountStatusAck.parseFrom(messages);
                break;
            case 14:   // 会话消息
                Logger.debug("ReadController", "收到会话消息");
                object = ImCs.ConversionAck.parseFrom(messages);
                break;
            case 15:   // 服务器推送消息
                Logger.debug("ReadController", "getPbObject : 服务器推送消息响应");
                object = ImCs.MessageNotify.parseFrom(messages);
                break;
            case 19:
                object = ImCs.RecallMsg.parseFrom(messages);
                break;
            case 22:   // 心跳
                Logger.debug("ReadController", "getPbObject: 心跳");
                object = ImCs.HeartbeatAck.parseFrom(messages);
                break;
            case 24:   // 拉取用户信息
                Logger.debug("ReadController", "getPbObject: 拉取用户信息");
                object = ImCs.UserDataNotify.parseFrom(messages);
                break;
            case 26:   // 加入直播间
                Logger.debug("ReadController", "getPbObject : 加入直播间");
                object = ImCs.JoinLiveRoomAck.parseFrom(messages);
                break;
            case 28:   // 离开直播间
                Logger.debug("ReadController", "getPbObject : 离开直播间");
                object = ImCs.SessionAck.parseFrom(messages);
                break;
            case 30:   // 切换直播间
                Logger.debug("ReadController", "getPbObject : 切换直播间");
                object = ImCs.ChatAck.parseFrom(messages);
                break;
            case 34:   // 发送消息回执
                Logger.debug("ReadController", "getPbObject : 发送消息回执");
                object = ImCs.DeliveryAck.parseFrom(messages);
                break;
            case 35:   // 直播间消息
                Logger.debug("ReadController", "getPbObject : 收到直播间消息");
                object = ImCs.LiveRoomNotify.parseFrom(messages);
                break;
            case 37:   // 直播间的批量消息
                Logger.debug("ReadController", "getPbObject : 收到直播间的批量消息");
                object = ImCs.BatchNotify.parseFrom(messages);
                break;
            case 46:   // 发送群聊消息响应
                Logger.debug("ReadController", "getPbObject : 发送群聊消息响应");
                object = ImCs.GroupTextAck.parseFrom(messages);
                break;
            case 47:   // 群聊消息
                Logger.debug("ReadController", "getPbObject : 收到群聊消息");
                object = ImCs.GroupNotifyMsg.parseFrom(messages);
                break;
            case 49:   // 批量群聊消息
                Logger.debug("ReadController", "getPbObject : 收到批量群聊消息");
                object = ImCs.GroupNotifyMultiMsg.parseFrom(messages);
                break;
            case 66: //rpc 回执
                Logger.debug("ReadController", "getPbObject : 收到rpc 回执消息");
                object = ImCs.CSResponse.parseFrom(messages);
                break;
            default:
                break;
        }
        return object;
    }

    // 解压缩
    private byte[] uncompress(int cmd, byte[] data) {
        ClientHolder compressOption = IMManager.getManager().getContext().connectionConfig;
        // Only commands 65 and 66 are gunzipped, and only when connectionConfig is non-null; every
        // other body passes through unchanged.
        if (compressOption != null && (cmd == 65 || cmd == 66)) {
            Logger.debug("ProtoedPayload", "cmd: " + cmd + "before decompress size: "
                    + data.length);

            // An empty body stays empty and is not fed to GZIPInputStream.
            if (data.length <= 0) {
                data = new byte[0];
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ByteArrayInputStream in = new ByteArrayInputStream(data);
                GZIPInputStream gunzip = null;
                try {
                    gunzip = new GZIPInputStream(in);
                    byte[] buffer = new byte[256];
                    int n;
                    // The inflated bytes are copied out in 256-byte reads until read returns -1 at
                    // end of stream.
                    while ((n = gunzip.read(buffer)) >= 0) {
                        out.write(buffer, 0, n);
                    }

                    data = out.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                    // null tells dispatch that decompression failed, and dispatch then throws.
                    return null;
                } finally {
                    // The stream is closed whether or not inflation succeeded, and errors from
                    // close are ignored.
                    if (gunzip != null) {
                        try {
                            gunzip.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            Logger.debug("ProtoedPayload", "cmd: " + cmd + "after decompress size: "
                    + data.length);
        }
        return data;
    }

}
