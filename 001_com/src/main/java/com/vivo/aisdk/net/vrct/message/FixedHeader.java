/*
 * Models the header at the front of each VRCT frame: a message type, a flags byte with a duplicate
 * bit and a two-bit QoS, and the remaining length carried alongside. The static factories give one
 * header for each type code from 0 to 11, all with dup off and QoS 0. VRCTDecoder builds instances
 * from incoming bytes, and getFixedHeaderByteBuf turns one back into bytes for sending. Every
 * constructor routes QoS through setQos, so a value of 2 or more is never stored.
 */
package com.vivo.aisdk.net.vrct.message;

import com.vivo.aisdk.net.utils.LogUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class FixedHeader {
    private int messageType; //报文类型
    private boolean dup; //重发标志
    private int qos; //对应 Qos机制
    private int remainLength; //剩余长度

    public FixedHeader(int messageType, boolean dup, int qos) {
        this.messageType = messageType;
        this.dup = dup;
        setQos(qos);
    }

    /**
     * The decoder uses this form to pass the length it read from the frame; the three-argument
     * form leaves remainLength at 0.
     */
    public FixedHeader(int messageType, boolean dup, int qos, int remainLength) {
        this.messageType = messageType;
        this.dup = dup;
        this.remainLength = remainLength;
        setQos(qos);
    }


    public static FixedHeader getReservedFixedHeader() {
        return new FixedHeader(0, false, 0);
    }

    public static FixedHeader getConnectFixedHeader() {
        return new FixedHeader(1, false, 0);
    }

    public static FixedHeader getConnAckFixedHeader() {
        return new FixedHeader(2, false, 0);
    }

    public static FixedHeader getPingFixedHeader() {
        return new FixedHeader(3, false, 0);
    }

    public static FixedHeader getPongFixedHeader() {
        return new FixedHeader(4, false, 0);
    }

    public static FixedHeader getDisconnectFixedHeader() {
        return new FixedHeader(5, false, 0);
    }

    public static FixedHeader getEventFixedHeader() {
        return new FixedHeader(6, false, 0);
    }

    public static FixedHeader getNLUDirectFixedHeader() {
        return new FixedHeader(7, false, 0);
    }

    public static FixedHeader getMediaFixedHeader() {
        return new FixedHeader(8, false, 0);
    }

    public static FixedHeader getDirectAckFixedHeader() {
        return new FixedHeader(9, false, 0);
    }

    public static FixedHeader getTextFixedHeader() {
        return new FixedHeader(10, false, 0);
    }

    public static FixedHeader getDirectiveFixedHeader() {
        return new FixedHeader(11, false, 0);
    }
    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Produces only two bytes, the type byte and then the flags byte.
     */
    public ByteBuf getFixedHeaderByteBuf() {
        ByteBuf fixHeader = Unpooled.buffer(2);
        fixHeader.writeByte(messageType);

        int dupFlag = (dup ? 1 : 0);

        byte flag = 0;

        // Dup goes in bit 3 and QoS in bits 1-2, the same positions the decoder reads with masks
        // 0x08 and 0x06. Example: dup true with qos 1 gives 0x08 | 0x02 = 0x0A.
        flag |= (byte) (dupFlag << 3);

        byte qosBits = (byte) (qos << 1);
        flag |= qosBits;

        fixHeader.writeByte(flag);

        return fixHeader;
    }


    public boolean isDup() {
        return dup;
    }

    public void setDup(boolean dup) {
        this.dup = dup;
    }

    public int isQos() {
        return qos;
    }

    /**
     * Only values below 2 are kept; 2 or higher is logged and replaced by 0, so setQos(3) leaves
     * qos at 0.
     */
    public void setQos(int qos) {
        this.qos = qos;
        if (this.qos >= 2) {
            LogUtil.e("QOS", "error qos " + qos);
            this.qos = 0;
        }
    }

    public int getRemainLength() {
        return remainLength;
    }

    public void setRemainLength(int remainLength) {
        this.remainLength = remainLength;
    }

    @Override
    public String toString() {
        return "FixedHeader{" +
                "messageType=" + messageType +
                ", dup=" + dup +
                ", qos=" + qos +
                ", remainLength=" + remainLength +
                '}';
    }
}
