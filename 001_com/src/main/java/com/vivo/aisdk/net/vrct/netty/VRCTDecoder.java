/*
 * Turns the decrypted byte stream into Message objects, one frame at a time. ReplayingDecoder
 * drives decode: when bytes run short, it rewinds to the last checkpoint and calls decode again
 * once more data arrives. A frame is a fixed header, then a variable header that only type 2 has,
 * then a payload sized by whatever remaining length is left. The parts are kept in fields between
 * calls and handed to VRCTMessageFactory. Any exception switches the decoder to BAD_MESSAGE and
 * emits one type 0 message; every byte after that is discarded.
 */
package com.vivo.aisdk.net.vrct.netty;

import com.google.protobuf.InvalidProtocolBufferException;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckPayload;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckVariableHeader;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.SceneItem;
import com.vivo.aisdk.net.vrct.message.requestack.RequestAckPayload;
import com.vivo.voiceassistant.broker.serialization.ConnectAckMessagePayloadPb;
import com.vivo.voiceassistant.broker.serialization.DirectivePayloadPb;
import com.vivo.voiceassistant.broker.serialization.NluDirectMsgPayloadPb;
import com.vivo.voiceassistant.broker.serialization.RequestAckPayloadPb;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.ReplayingDecoder;

import java.util.ArrayList;
import java.util.List;

public class VRCTDecoder extends ReplayingDecoder<VRCTDecoder.DecoderState> {
    private static final String TAG = "VRCTDecoder";

    /**
     * These fields survive between decode calls because a replay resumes at a checkpoint past the
     * state that set them. They are cleared once the message is built.
     */
    private FixedHeader fixedHeader;
    private Object variableHeader;
    private Object payload;
    /**
     * Counts down from the fixed header's remaining length as the variable header and payload
     * consume bytes, and must reach exactly 0.
     */
    private int bytesRemainingInVariablePart = 0;


    enum DecoderState {
        FIXED_HEADER,
        VARIABLE_HEADER,
        PAYLOAD,
        BAD_MESSAGE,
    }

    /**
     * Each instance starts out expecting a fixed header.
     */
    VRCTDecoder() {

        super(DecoderState.FIXED_HEADER);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {

        LogUtil.d(TAG, "state:  " + state() + "  actualReadableBytes: " + actualReadableBytes());


        // The cases fall through on purpose: after a state's checkpoint, the next state runs at
        // once on the same buffer, and a short buffer makes the replay restart at the latest
        // checkpoint rather than at the start of the frame.
        switch (state()) {
            case FIXED_HEADER:
                try {
                    fixedHeader = decodeFixedHeader(in);
                    // Example: a type 2 frame with remaining length 10 gives 10 here, 8 after the
                    // 2-byte variable header, and 0 after the payload reads the last 8.
                    bytesRemainingInVariablePart = fixedHeader.getRemainLength();
                    LogUtil.d(TAG, "decoder message: " + fixedHeader.getMessageType() + " remain length： " + bytesRemainingInVariablePart);
                    checkpoint(DecoderState.VARIABLE_HEADER);
                } catch (Exception e) {
                    LogUtil.e(TAG, "FIXED_HEADER", e);
                    out.add(invalidMessage());
                    return;
                }
            case VARIABLE_HEADER:
                try {
                    Result<?> decodedVariableHeader = decodeVariableHeader(in, fixedHeader);
                    variableHeader = decodedVariableHeader.getValue();
                    bytesRemainingInVariablePart -= decodedVariableHeader.getUseNumOfBytes();
                    checkpoint(DecoderState.PAYLOAD);
                } catch (Exception e) {
                    LogUtil.e(TAG, "VARIABLE_HEADER", e);
                    out.add(invalidMessage());
                    return;
                }
            case PAYLOAD:
                try {
                    Result<?> decodePayload = decodePayload(in, fixedHeader.getMessageType(), bytesRemainingInVariablePart);

                    payload = decodePayload.getValue();
                    bytesRemainingInVariablePart -= decodePayload.getUseNumOfBytes();
                    // A type that reads no payload ends here with its whole remaining length. Type
                    // 4 with remaining length 3 leaves 3, so the frame is treated as bad.
                    if (bytesRemainingInVariablePart != 0) {
                        throw new Exception("解码的字节数和剩余字节字段长度不匹配，最终剩余:" + bytesRemainingInVariablePart);

                    }
                    // The checkpoint comes before the message is built, so the next frame starts
                    // at the fixed header. The fields are cleared so that no part carries over
                    // into that frame.
                    checkpoint(DecoderState.FIXED_HEADER);
                    Message message = VRCTMessageFactory.newMessage(fixedHeader, variableHeader, payload, 0);
                    fixedHeader = null;
                    variableHeader = null;
                    payload = null;
                    out.add(message);
                } catch (Exception e) {
                    LogUtil.e(TAG, "PAYLOAD", e);
                    out.add(invalidMessage());
                    return;
                }
                break;
            case BAD_MESSAGE:
                // In this state every readable byte is dropped and nothing is emitted.
                in.skipBytes(actualReadableBytes());
                break;
            default:
                throw new Error();
        }



    }

    /**
     * Moves to BAD_MESSAGE first, then returns a placeholder with the reserved type 0 header and
     * no variable header or payload, which downstream handlers receive in place of a frame.
     */
    private Message invalidMessage() {
        checkpoint(DecoderState.BAD_MESSAGE);
        return VRCTMessageFactory.newMessage(FixedHeader.getReservedFixedHeader(), null, null, 0);
    }


    /**
     * Type and flags take one byte each. The remaining length follows in 1 to 4 bytes of 7 data
     * bits each, least significant group first, where a set high bit means another byte follows.
     */
    private FixedHeader decodeFixedHeader(ByteBuf buffer) {
        // decode messageType
        int messageType = buffer.readByte();
        // decode flags
        int flags = buffer.readByte();
        // The masks mirror FixedHeader.getFixedHeaderByteBuf. A QoS field of 3 is reset to 0 by
        // setQos when the header is constructed.
        boolean dup = (flags & 0x08) == 0x08;
        int qos = (flags & 0x06) >> 1;
        int retain = (flags & 0x01);

        // decode remainLength
        int remainLength = 0;
        int multiplier = 1;
        short digit;
        int loops = 0;
        // The loop stops after the first byte with a clear high bit, or after four bytes. A fourth
        // byte that still has its high bit set is rejected just below.
        do {
            digit = buffer.readByte();
            // Example: the bytes 0xC1 0x02 give 65 + 2*128 = 321. digit holds the sign-extended
            // byte, but masking with 127 and 128 still picks out the right bits.
            remainLength += (digit & 127) * multiplier;
            multiplier *= 128;
            loops++;
        } while ((digit & 128) != 0 && loops < 4);

        // Remaining Length is limited to 4 bytes
        if (loops == 4 && (digit & 128) != 0) {
            throw new DecoderException("保留字段长度超过4个字节，与协议不符，消息类型:" + messageType);
        }

        return validateFixHeader(new FixedHeader(messageType, dup, qos, remainLength));
    }

    private FixedHeader validateFixHeader(FixedHeader fixedHeader) {
        switch (fixedHeader.getMessageType()) {

            default:
                return fixedHeader;

        }
    }

    private Result<?> decodeVariableHeader(ByteBuf buffer, FixedHeader header) {

        // only CONNACK carries a variable header
        switch (header.getMessageType()) {
            case 1:
                return new Result(null, 0);
            case 2:
                return decodeConnAckVariableHeader(buffer);
            case 0:
            case 4:
                return new Result(null, 0);

            case 7:
                return new Result(null, 0);
            case 5:
                return new Result(null, 0);
            case 8:
                return new Result(null, 0);
            case 10:
                return new Result(null, 0);
            case 11:
                return new Result(null, 0);
            default:
                return new Result(null, 0);
        }
    }

    /**
     * Reads exactly two bytes, a session-present flag (any nonzero value is true) and a return
     * code, and reports 2 bytes consumed.
     */
    private Result<ConnAckVariableHeader> decodeConnAckVariableHeader(ByteBuf buffer) {

        final boolean sessionPresent = buffer.readUnsignedByte() != 0;
        byte returnCode = buffer.readByte();
        final ConnAckVariableHeader connAckVariableHeader = new ConnAckVariableHeader(sessionPresent, returnCode);
        return new Result<>(connAckVariableHeader, 2);
    }

    /***
     * @param bytesRemainingInVariablePart 接下来可解码字节数
     */
    private Result<?> decodePayload(ByteBuf buffer, int messageType, int bytesRemainingInVariablePart) {
        // Types 2, 7, 11 and 12 read all remaining bytes as a protobuf payload; every other type
        // reads nothing and reports 0 bytes.
        switch (messageType) {
            case 1:
                return new Result(null, 0);
            case 2:
                return decodeConnAckPayload(buffer, bytesRemainingInVariablePart);
            case 0:
            case 4:

                return new Result(null, 0);
            case 7:
                return decodeNLUDirectPayload(buffer, bytesRemainingInVariablePart);
            case 5:
                return new Result(null, 0);
            case 8:
                return new Result(null, 0);
            case 10:
                return new Result(null, 0);
            case 12:
                return decodeReuqestAckPayload(buffer, bytesRemainingInVariablePart);
            case 11:
                return decodeDirectivePayload(buffer, bytesRemainingInVariablePart);
            default:
                return new Result(null, 0);
        }
    }


    /**
     * readSlice advances the reader index by length, and getBytes copies those bytes out. If fewer
     * bytes are readable, ReplayingDecoder replays the whole decode once more data arrives.
     */
    private static byte[] readPayloadBytes(ByteBuf buffer, int length) {
        return ByteBufUtil.getBytes(buffer.readSlice(length));
    }

    private Result<ConnAckPayload> decodeConnAckPayload(ByteBuf buffer, int bytesRemaining) {
        byte[] array = readPayloadBytes(buffer, bytesRemaining);
        // A protobuf parse failure is only logged: the payload keeps its null map, yet all bytes
        // still count as consumed, so the frame is emitted rather than marked bad.
        ConnAckPayload connAckPayload = new ConnAckPayload(null);

        try {
            connAckPayload.setPayload(ConnectAckMessagePayloadPb.ConnectAckMessagePayload.parseFrom(array).getPayloadMap());
        } catch (InvalidProtocolBufferException e) {
            LogUtil.e(TAG, "decodeConnAckPayload 反序列化出现异常", e);
        }

        return new Result(connAckPayload, bytesRemaining);
    }

    private Result<RequestAckPayload> decodeReuqestAckPayload(ByteBuf buffer, int bytesRemaining) {

        byte[] array = readPayloadBytes(buffer, bytesRemaining);

        // Same pattern: if parsing fails, the message ID stays null but the frame still completes.
        RequestAckPayload requestAckPayload = new RequestAckPayload(null);

        try {
            requestAckPayload.setMessageID(RequestAckPayloadPb.RequestAckPayload.parseFrom(array).getMessageId());
        } catch (InvalidProtocolBufferException e) {
            LogUtil.e(TAG, "decodeReuqestAckPayload 反序列化出现异常", e);
        }


        return new Result(requestAckPayload, bytesRemaining);

    }


    private Result<NLUDirectPayload> decodeNLUDirectPayload(ByteBuf buffer, int bytesRemaining) {
        byte[] array = readPayloadBytes(buffer, bytesRemaining);

        NLUDirectPayload nluDirectPayload = new NLUDirectPayload(null, null, null);

        try {
            NluDirectMsgPayloadPb.NluDirectMsgPayload nluDirectMsgPayload = NluDirectMsgPayloadPb.NluDirectMsgPayload.parseFrom(array);
            // session_id, msg_id and vrct_msg_id are taken from the extra map and are null when a
            // key is absent.
            nluDirectPayload.setSessionId(nluDirectMsgPayload.getExtraMap().get("session_id"));
            nluDirectPayload.setMsgId(nluDirectMsgPayload.getExtraMap().get("msg_id"));
            nluDirectPayload.setProtocolMsgID(nluDirectMsgPayload.getExtraMap().get("vrct_msg_id"));

            List<SceneItem> sceneItemList = new ArrayList<>();

            for (NluDirectMsgPayloadPb.NluSceneItem nluSceneItem : nluDirectMsgPayload.getSceneListList()) {

                // Each protobuf scene becomes a SceneItem, with screen_lock and executable read
                // from that scene's extra map.
                SceneItem item = new SceneItem(nluSceneItem.getAction(),
                        nluSceneItem.getExtraMap().get("screen_lock"),
                        nluSceneItem.getExtraMap().get("executable"),
                        nluSceneItem.getNlgMap(),
                        nluSceneItem.getSlotMap());

                sceneItemList.add(item);
            }

            // The list is set only after the whole message parses; on failure it is never set.
            nluDirectPayload.setSceneList(sceneItemList);
        } catch (InvalidProtocolBufferException e) {
            LogUtil.e(TAG, "decodeNLUDirectPayload 反序列化出现异常", e);
        }

        return new Result(nluDirectPayload, bytesRemaining);
    }

    private Result<DirectPayload> decodeDirectivePayload(ByteBuf buffer, int bytesRemaining) {
        // If parsing fails, action and payload stay null, so getProtocolMessageID on the result
        // returns null.
        DirectPayload directPayload = new DirectPayload(null,null);
        byte[] array = readPayloadBytes(buffer, bytesRemaining);

        try {
            DirectivePayloadPb.DirectivePayload directivePayload = DirectivePayloadPb.DirectivePayload.parseFrom(array);

            directPayload.setAction(directivePayload.getAction());

            directPayload.setPayload(directivePayload.getPayloadMap());
        } catch (InvalidProtocolBufferException e) {
            LogUtil.e(TAG, "decodeDirectivePayload 反序列化出现异常", e);
        }
        return new Result(directPayload, bytesRemaining);
    }


    /**
     * Pairs a decoded part with the number of bytes it consumed, which decode subtracts from the
     * remaining length.
     */
    private static class Result<T> {
        private final T value;
        private final int useNumOfBytes;

        Result(T value, int useNumOfBytes) {
            this.value = value;
            this.useNumOfBytes = useNumOfBytes;
        }

        private T getValue() {
            return value;
        }

        private int getUseNumOfBytes() {
            return useNumOfBytes;
        }
    }


}
