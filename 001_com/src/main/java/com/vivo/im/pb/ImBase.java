/*
 * Defines protobuf-lite wire messages and enum codes for an instant-messaging protocol. ImMessage
 * pairs an ImSessionInfo header with an ImMsgBody whose payload slot holds at most one content
 * message, such as text, image or location. Most message classes keep a bitField of presence bits
 * that writeTo, getSerializedSize, the IS_INITIALIZED check and the VISIT merge all read, so a
 * field is sent only after a setter, the parser or a merge has set its bit. Parsing runs in each
 * dynamicMethod's MERGE_FROM_STREAM loop, which reads nested messages through the child's
 * parser(). Device and OsVersion instead treat an empty string as absent.
 */
package com.vivo.im.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holder for the protocol's nested enums and message classes. Its private constructor means no
 * ImBase object is ever created, so every type below is reached as ImBase.Name.
 */
public final class ImBase {
    private ImBase() {
    }

    /**
     * Marker interfaces that add nothing to MessageLiteOrBuilder. Each message class and its
     * Builder implement the matching one, so code typed against the interface accepts either a
     * built message or a builder.
     */
    public interface ImMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface ConnectInfoOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface ImSessionInfoOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface ConnectRequestOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface ImMsgBodyOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface ProtocolVersionOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Implemented by TextMessage2 and its Builder; no class here is named TextMessage, so a search
     * by the interface name alone will not find the message class.
     */
    public interface TextMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface VoiceMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface AppMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface ImageMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface VideoMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface FileMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface LocateMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface Int32MessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface Uint32MessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    public interface H5MessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Which transport protocol a connection uses. Like the other enums in this holder, it
     * implements Internal.EnumLite: getNumber gives the number used on the wire, and forNumber
     * maps a wire number back to a constant. Here 0 is taken by UNUSED.
     */
    public enum PROTOCOL_TYPE
            implements Internal.EnumLite {
        UNUSED(0),
        IM_PROTOCOL(1),
        MQTT_PROTOCOL(2),
        WEBSOCKET_PROTOCOL(3),
        ;

        /**
         * Plain int copies of the wire numbers. Unlike getNumber(), these are compile-time
         * constants, so they can serve as case labels in a switch over a raw int read from a
         * message.
         */
        public static final int UNUSED_VALUE = 0;
        public static final int IM_PROTOCOL_VALUE = 1;
        public static final int MQTT_PROTOCOL_VALUE = 2;
        public static final int WEBSOCKET_PROTOCOL_VALUE = 3;


        /**
         * Returns the number given to the constructor, not ordinal(). For this enum the two happen
         * to agree, with UNUSED at 0 and IM_PROTOCOL at 1, but in other enums here they differ, so
         * encoding must use getNumber().
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Deprecated alias that forwards to forNumber, so it returns the same null for unknown
         * numbers.
         */
        @Deprecated
        public static PROTOCOL_TYPE forNumberLegacy(int value) {
            return forNumber(value);
        }

        /**
         * Switch from wire number to constant. Any number outside 0 to 3 returns null rather than
         * throwing; for example, forNumber(4) is null, so callers decoding a received number must
         * test for null first.
         */
        public static PROTOCOL_TYPE forNumber(int value) {
            switch (value) {
                case 0:
                    return UNUSED;
                case 1:
                    return IM_PROTOCOL;
                case 2:
                    return MQTT_PROTOCOL;
                case 3:
                    return WEBSOCKET_PROTOCOL;
                default:
                    return null;
            }
        }

        /**
         * Gives the library a lookup object for this enum. Every call returns the same valueMap
         * instance rather than building a new one.
         */
        public static Internal.EnumLiteMap<PROTOCOL_TYPE>
                internalGetValueMap() {
            return valueMap;
        }

        /**
         * Adapter from the EnumLiteMap interface to forNumber, created once per enum class. A
         * lookup through it returns null for unknown numbers, exactly as forNumber does.
         */
        private static final Internal.EnumLiteMap<
                PROTOCOL_TYPE> valueMap =
                new Internal.EnumLiteMap<PROTOCOL_TYPE>() {
                    @Override
                    public PROTOCOL_TYPE findValueByNumber(int number) {
                        return PROTOCOL_TYPE.forNumber(number);
                    }
                };

        /**
         * Wire number fixed at construction. It is final, so a constant's number cannot change at
         * run time.
         */
        private final int value;

        private PROTOCOL_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Client platform codes numbered 1 to 8, with no zero entry, so forNumber(0) returns null.
     * Ordinal and wire number differ by one here: PLATFORM_ANDROID_APP has ordinal 0 but
     * getNumber() 1.
     */
    public enum IM_PLATFORM_TYPE
            implements Internal.EnumLite {
        PLATFORM_ANDROID_APP(1),
        PLATFORM_ANDROID_WEB(2),
        PLATFORM_IOS_APP(3),
        PLATFORM_IOS_WEB(4),
        PLATFORM_WINDOWS(5),
        PLATFORM_WINDOWS_WEB(6),
        PLATFORM_MAC(7),
        PLATFORM_MAC_WEB(8),
        ;

        /**
         * Compile-time copies of the platform numbers. ConnectRequest stores its platform field as
         * a plain int and its parser never checks it against this enum, so a number outside 1 to 8
         * is kept as received.
         */
        public static final int PLATFORM_ANDROID_APP_VALUE = 1;
        public static final int PLATFORM_ANDROID_WEB_VALUE = 2;
        public static final int PLATFORM_IOS_APP_VALUE = 3;
        public static final int PLATFORM_IOS_WEB_VALUE = 4;
        public static final int PLATFORM_WINDOWS_VALUE = 5;
        public static final int PLATFORM_WINDOWS_WEB_VALUE = 6;
        public static final int PLATFORM_MAC_VALUE = 7;
        public static final int PLATFORM_MAC_WEB_VALUE = 8;


        /**
         * Returns the constructor argument, so PLATFORM_MAC_WEB yields 8 even though its ordinal
         * is 7.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static IM_PLATFORM_TYPE forNumberLegacy(int value) {
            return forNumber(value);
        }

        /**
         * Covers exactly 1 to 8. Zero, negative numbers and anything from 9 up map to null.
         */
        public static IM_PLATFORM_TYPE forNumber(int value) {
            switch (value) {
                case 1:
                    return PLATFORM_ANDROID_APP;
                case 2:
                    return PLATFORM_ANDROID_WEB;
                case 3:
                    return PLATFORM_IOS_APP;
                case 4:
                    return PLATFORM_IOS_WEB;
                case 5:
                    return PLATFORM_WINDOWS;
                case 6:
                    return PLATFORM_WINDOWS_WEB;
                case 7:
                    return PLATFORM_MAC;
                case 8:
                    return PLATFORM_MAC_WEB;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<IM_PLATFORM_TYPE>
                internalGetValueMap() {
            return valueMap;
        }

        private static final Internal.EnumLiteMap<
                IM_PLATFORM_TYPE> valueMap =
                new Internal.EnumLiteMap<IM_PLATFORM_TYPE>() {
                    @Override
                    public IM_PLATFORM_TYPE findValueByNumber(int number) {
                        return IM_PLATFORM_TYPE.forNumber(number);
                    }
                };

        private final int value;

        private IM_PLATFORM_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Kind of account presented at login. ConnectRequest starts accountType_ at 1, the first
     * constant here, and its parser checks each incoming field 4 value against this enum.
     */
    public enum ACCOUNT_TYPE
            implements Internal.EnumLite {
        ACCOUNT_TYPE_IM_ACCOUNT(1),
        ACCOUNT_TYPE_VIVO_OPENID(2),
        ACCOUNT_TYPE_ANONYMOUS_ACCOUNT(3),
        ;

        public static final int ACCOUNT_TYPE_IM_ACCOUNT_VALUE = 1;
        public static final int ACCOUNT_TYPE_VIVO_OPENID_VALUE = 2;
        public static final int ACCOUNT_TYPE_ANONYMOUS_ACCOUNT_VALUE = 3;


        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static ACCOUNT_TYPE forNumberLegacy(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number but 1, 2 or 3. When ConnectRequest parses, a null result
         * sends the raw value to the unknown-field set with mergeVarintField(4, value). A received
         * 7, for example, is written out again on re-serialization but never becomes accountType_.
         */
        public static ACCOUNT_TYPE forNumber(int value) {
            switch (value) {
                case 1:
                    return ACCOUNT_TYPE_IM_ACCOUNT;
                case 2:
                    return ACCOUNT_TYPE_VIVO_OPENID;
                case 3:
                    return ACCOUNT_TYPE_ANONYMOUS_ACCOUNT;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ACCOUNT_TYPE>
                internalGetValueMap() {
            return valueMap;
        }

        private static final Internal.EnumLiteMap<
                ACCOUNT_TYPE> valueMap =
                new Internal.EnumLiteMap<ACCOUNT_TYPE>() {
                    @Override
                    public ACCOUNT_TYPE findValueByNumber(int number) {
                        return ACCOUNT_TYPE.forNumber(number);
                    }
                };

        private final int value;

        private ACCOUNT_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Command codes of the protocol. Each odd code from 1 to 49 is a request or notification, and
     * its reply or acknowledgement is the next even code: IM_CMD_SEND_MESSAGE 13 pairs with
     * IM_CMD_SEND_MESSAGE_RES 14, and IM_CMD_NOTIFY_GROUP_MESSAGE 47 pairs with its ACK 48.
     * IM_CMD_RESERVE 0 has no partner.
     */
    public enum IM_CMD_TYPE
            implements Internal.EnumLite {
        IM_CMD_RESERVE(0),
        IM_CMD_CONNECT(1),
        IM_CMD_CONNECT_RES(2),
        IM_CMD_DISCONNECT(3),
        IM_CMD_DISCONNECT_RES(4),
        IM_CMD_LOGOUT(5),
        IM_CMD_LOGOUT_RES(6),
        IM_CMD_NOTIFY_KICKOUT(7),
        IM_CMD_NOTIFY_KICKOUT_ACK(8),
        IM_CMD_DELETE_ACCOUNT(9),
        IM_CMD_DELETE_ACCOUNT_RES(10),
        IM_CMD_QUERY_ACCOUNT_STATUS(11),
        IM_CMD_QUERY_ACCOUNT_STATUS_RES(12),
        IM_CMD_SEND_MESSAGE(13),
        IM_CMD_SEND_MESSAGE_RES(14),
        IM_CMD_NOTIFY_MESSAGE(15),
        IM_CMD_NOTIFY_MESSAGE_ACK(16),
        IM_CMD_RECALL_MESSAGE(17),
        IM_CMD_RECALL_MESSAGE_RES(18),
        IM_CMD_NOTIFY_RECALL_MESSAGE(19),
        IM_CMD_NOTIFY_RECALL_MESSAGE_ACK(20),
        IM_CMD_HEART_BEAT_REQ(21),
        IM_CMD_HEART_BEAT_RES(22),
        IM_CMD_PULL_USERDATA_REQ(23),
        IM_CMD_PULL_USERDATA_RES(24),
        IM_CMD_JOIN_LIVE_ROOM(25),
        IM_CMD_JOIN_LIVE_ROOM_RES(26),
        IM_CMD_LEAVE_LIVE_ROOM(27),
        IM_CMD_LEAVE_LIVE_ROOM_RES(28),
        IM_CMD_CHANGE_LIVE_ROOM(29),
        IM_CMD_CHANGE_LIVE_ROOM_RES(30),
        IM_CMD_LIVE_ROOM_HEART_BEAT(31),
        IM_CMD_LIVE_ROOM_HEART_BEAT_RES(32),
        IM_CMD_SEND_LIVE_ROOM_MESSAGE(33),
        IM_CMD_SEND_LIVE_ROOM_MESSAGE_RES(34),
        IM_CMD_NOTIFY_LIVE_ROOM_MESSAGE(35),
        IM_CMD_NOTIFY_LIVE_ROOM_MESSAGE_ACK(36),
        IM_CMD_NOTIFY_MULTI_LIVE_ROOM_MESSAGE(37),
        IM_CMD_NOTIFY_MULTI_LIVE_ROOM_MESSAGE_ACK(38),
        IM_CMD_CREATE_GROUP(39),
        IM_CMD_CREATE_GROUP_RES(40),
        IM_CMD_JOIN_GROUP(41),
        IM_CMD_JOIN_GROUP_RES(42),
        IM_CMD_LEAVE_GROUP(43),
        IM_CMD_LEAVE_GROUP_RES(44),
        IM_CMD_SEND_GROUP_MESSAGE(45),
        IM_CMD_SEND_GROUP_MESSAGE_RES(46),
        IM_CMD_NOTIFY_GROUP_MESSAGE(47),
        IM_CMD_NOTIFY_GROUP_MESSAGE_ACK(48),
        IM_CMD_NOTIFY_MULTI_GROUP_MESSAGE(49),
        IM_CMD_NOTIFY_MULTI_GROUP_MESSAGE_ACK(50),
        ;

        /**
         * Switch-label copies of the command codes. They must stay equal to the constructor
         * arguments above, because nothing links the two lists at compile time.
         */
        public static final int IM_CMD_RESERVE_VALUE = 0;
        public static final int IM_CMD_CONNECT_VALUE = 1;
        public static final int IM_CMD_CONNECT_RES_VALUE = 2;
        public static final int IM_CMD_DISCONNECT_VALUE = 3;
        public static final int IM_CMD_DISCONNECT_RES_VALUE = 4;
        public static final int IM_CMD_LOGOUT_VALUE = 5;
        public static final int IM_CMD_LOGOUT_RES_VALUE = 6;
        public static final int IM_CMD_NOTIFY_KICKOUT_VALUE = 7;
        public static final int IM_CMD_NOTIFY_KICKOUT_ACK_VALUE = 8;
        public static final int IM_CMD_DELETE_ACCOUNT_VALUE = 9;
        public static final int IM_CMD_DELETE_ACCOUNT_RES_VALUE = 10;
        public static final int IM_CMD_QUERY_ACCOUNT_STATUS_VALUE = 11;
        public static final int IM_CMD_QUERY_ACCOUNT_STATUS_RES_VALUE = 12;
        public static final int IM_CMD_SEND_MESSAGE_VALUE = 13;
        public static final int IM_CMD_SEND_MESSAGE_RES_VALUE = 14;
        public static final int IM_CMD_NOTIFY_MESSAGE_VALUE = 15;
        public static final int IM_CMD_NOTIFY_MESSAGE_ACK_VALUE = 16;
        public static final int IM_CMD_RECALL_MESSAGE_VALUE = 17;
        public static final int IM_CMD_RECALL_MESSAGE_RES_VALUE = 18;
        public static final int IM_CMD_NOTIFY_RECALL_MESSAGE_VALUE = 19;
        public static final int IM_CMD_NOTIFY_RECALL_MESSAGE_ACK_VALUE = 20;
        public static final int IM_CMD_HEART_BEAT_REQ_VALUE = 21;
        public static final int IM_CMD_HEART_BEAT_RES_VALUE = 22;
        public static final int IM_CMD_PULL_USERDATA_REQ_VALUE = 23;
        public static final int IM_CMD_PULL_USERDATA_RES_VALUE = 24;
        public static final int IM_CMD_JOIN_LIVE_ROOM_VALUE = 25;
        public static final int IM_CMD_JOIN_LIVE_ROOM_RES_VALUE = 26;
        public static final int IM_CMD_LEAVE_LIVE_ROOM_VALUE = 27;
        public static final int IM_CMD_LEAVE_LIVE_ROOM_RES_VALUE = 28;
        public static final int IM_CMD_CHANGE_LIVE_ROOM_VALUE = 29;
        public static final int IM_CMD_CHANGE_LIVE_ROOM_RES_VALUE = 30;
        public static final int IM_CMD_LIVE_ROOM_HEART_BEAT_VALUE = 31;
        public static final int IM_CMD_LIVE_ROOM_HEART_BEAT_RES_VALUE = 32;
        public static final int IM_CMD_SEND_LIVE_ROOM_MESSAGE_VALUE = 33;
        public static final int IM_CMD_SEND_LIVE_ROOM_MESSAGE_RES_VALUE = 34;
        public static final int IM_CMD_NOTIFY_LIVE_ROOM_MESSAGE_VALUE = 35;
        public static final int IM_CMD_NOTIFY_LIVE_ROOM_MESSAGE_ACK_VALUE = 36;
        public static final int IM_CMD_NOTIFY_MULTI_LIVE_ROOM_MESSAGE_VALUE = 37;
        public static final int IM_CMD_NOTIFY_MULTI_LIVE_ROOM_MESSAGE_ACK_VALUE = 38;
        public static final int IM_CMD_CREATE_GROUP_VALUE = 39;
        public static final int IM_CMD_CREATE_GROUP_RES_VALUE = 40;
        public static final int IM_CMD_JOIN_GROUP_VALUE = 41;
        public static final int IM_CMD_JOIN_GROUP_RES_VALUE = 42;
        public static final int IM_CMD_LEAVE_GROUP_VALUE = 43;
        public static final int IM_CMD_LEAVE_GROUP_RES_VALUE = 44;
        public static final int IM_CMD_SEND_GROUP_MESSAGE_VALUE = 45;
        public static final int IM_CMD_SEND_GROUP_MESSAGE_RES_VALUE = 46;
        public static final int IM_CMD_NOTIFY_GROUP_MESSAGE_VALUE = 47;
        public static final int IM_CMD_NOTIFY_GROUP_MESSAGE_ACK_VALUE = 48;
        public static final int IM_CMD_NOTIFY_MULTI_GROUP_MESSAGE_VALUE = 49;
        public static final int IM_CMD_NOTIFY_MULTI_GROUP_MESSAGE_ACK_VALUE = 50;


        /**
         * Returns the command's wire number. For this enum it equals the ordinal, since the
         * constants run from 0 to 50 without gaps.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static IM_CMD_TYPE forNumberLegacy(int value) {
            return forNumber(value);
        }

        /**
         * Dense mapping of 0 to 50. Any number outside that range, such as 51 or -1, falls to
         * default and yields null.
         */
        public static IM_CMD_TYPE forNumber(int value) {
            switch (value) {
                case 0:
                    return IM_CMD_RESERVE;
                case 1:
                    return IM_CMD_CONNECT;
                case 2:
                    return IM_CMD_CONNECT_RES;
                case 3:
                    return IM_CMD_DISCONNECT;
                case 4:
                    return IM_CMD_DISCONNECT_RES;
                case 5:
                    return IM_CMD_LOGOUT;
                case 6:
                    return IM_CMD_LOGOUT_RES;
                case 7:
                    return IM_CMD_NOTIFY_KICKOUT;
                case 8:
                    return IM_CMD_NOTIFY_KICKOUT_ACK;
                case 9:
                    return IM_CMD_DELETE_ACCOUNT;
                case 10:
                    return IM_CMD_DELETE_ACCOUNT_RES;
                case 11:
                    return IM_CMD_QUERY_ACCOUNT_STATUS;
                case 12:
                    return IM_CMD_QUERY_ACCOUNT_STATUS_RES;
                case 13:
                    return IM_CMD_SEND_MESSAGE;
                case 14:
                    return IM_CMD_SEND_MESSAGE_RES;
                case 15:
                    return IM_CMD_NOTIFY_MESSAGE;
                case 16:
                    return IM_CMD_NOTIFY_MESSAGE_ACK;
                case 17:
                    return IM_CMD_RECALL_MESSAGE;
                case 18:
                    return IM_CMD_RECALL_MESSAGE_RES;
                case 19:
                    return IM_CMD_NOTIFY_RECALL_MESSAGE;
                case 20:
                    return IM_CMD_NOTIFY_RECALL_MESSAGE_ACK;
                case 21:
                    return IM_CMD_HEART_BEAT_REQ;
                case 22:
                    return IM_CMD_HEART_BEAT_RES;
                case 23:
                    return IM_CMD_PULL_USERDATA_REQ;
                case 24:
                    return IM_CMD_PULL_USERDATA_RES;
                case 25:
                    return IM_CMD_JOIN_LIVE_ROOM;
                case 26:
                    return IM_CMD_JOIN_LIVE_ROOM_RES;
                case 27:
                    return IM_CMD_LEAVE_LIVE_ROOM;
                case 28:
                    return IM_CMD_LEAVE_LIVE_ROOM_RES;
                case 29:
                    return IM_CMD_CHANGE_LIVE_ROOM;
                case 30:
                    return IM_CMD_CHANGE_LIVE_ROOM_RES;
                case 31:
                    return IM_CMD_LIVE_ROOM_HEART_BEAT;
                case 32:
                    return IM_CMD_LIVE_ROOM_HEART_BEAT_RES;
                case 33:
                    return IM_CMD_SEND_LIVE_ROOM_MESSAGE;
                case 34:
                    return IM_CMD_SEND_LIVE_ROOM_MESSAGE_RES;
                case 35:
                    return IM_CMD_NOTIFY_LIVE_ROOM_MESSAGE;
                case 36:
                    return IM_CMD_NOTIFY_LIVE_ROOM_MESSAGE_ACK;
                case 37:
                    return IM_CMD_NOTIFY_MULTI_LIVE_ROOM_MESSAGE;
                case 38:
                    return IM_CMD_NOTIFY_MULTI_LIVE_ROOM_MESSAGE_ACK;
                case 39:
                    return IM_CMD_CREATE_GROUP;
                case 40:
                    return IM_CMD_CREATE_GROUP_RES;
                case 41:
                    return IM_CMD_JOIN_GROUP;
                case 42:
                    return IM_CMD_JOIN_GROUP_RES;
                case 43:
                    return IM_CMD_LEAVE_GROUP;
                case 44:
                    return IM_CMD_LEAVE_GROUP_RES;
                case 45:
                    return IM_CMD_SEND_GROUP_MESSAGE;
                case 46:
                    return IM_CMD_SEND_GROUP_MESSAGE_RES;
                case 47:
                    return IM_CMD_NOTIFY_GROUP_MESSAGE;
                case 48:
                    return IM_CMD_NOTIFY_GROUP_MESSAGE_ACK;
                case 49:
                    return IM_CMD_NOTIFY_MULTI_GROUP_MESSAGE;
                case 50:
                    return IM_CMD_NOTIFY_MULTI_GROUP_MESSAGE_ACK;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<IM_CMD_TYPE>
                internalGetValueMap() {
            return valueMap;
        }

        private static final Internal.EnumLiteMap<
                IM_CMD_TYPE> valueMap =
                new Internal.EnumLiteMap<IM_CMD_TYPE>() {
                    @Override
                    public IM_CMD_TYPE findValueByNumber(int number) {
                        return IM_CMD_TYPE.forNumber(number);
                    }
                };

        private final int value;

        private IM_CMD_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Account status codes 1 to 3, with no zero constant, so a zero read from the wire has no
     * match.
     */
    public enum ENM_ACCOUNT_STATUS
            implements Internal.EnumLite {
        INVALID_ACCOUNT(1),
        OFFLINE_ACCOUNT(2),
        ONLINE_ACCOUNT(3),
        ;

        public static final int INVALID_ACCOUNT_VALUE = 1;
        public static final int OFFLINE_ACCOUNT_VALUE = 2;
        public static final int ONLINE_ACCOUNT_VALUE = 3;


        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static ENM_ACCOUNT_STATUS forNumberLegacy(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for every number except 1, 2 and 3.
         */
        public static ENM_ACCOUNT_STATUS forNumber(int value) {
            switch (value) {
                case 1:
                    return INVALID_ACCOUNT;
                case 2:
                    return OFFLINE_ACCOUNT;
                case 3:
                    return ONLINE_ACCOUNT;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ENM_ACCOUNT_STATUS>
                internalGetValueMap() {
            return valueMap;
        }

        private static final Internal.EnumLiteMap<
                ENM_ACCOUNT_STATUS> valueMap =
                new Internal.EnumLiteMap<ENM_ACCOUNT_STATUS>() {
                    @Override
                    public ENM_ACCOUNT_STATUS findValueByNumber(int number) {
                        return ENM_ACCOUNT_STATUS.forNumber(number);
                    }
                };

        private final int value;

        private ENM_ACCOUNT_STATUS(int value) {
            this.value = value;
        }
    }

    /**
     * Risk verdict the server attaches to a message; NORISK where it sends none.
     */
    public enum MSG_CODE
            implements Internal.EnumLite {
        /**
         * The only constant, numbered 0. forNumber below maps no other value.
         */
        NORISK(0),
        ;

        /**
         * Returns 0, since NORISK is the only constant.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Any value other than 0 returns null. A nonzero code read from the wire therefore yields
         * no constant, and callers must handle null separately from NORISK.
         */
        public static MSG_CODE forNumber(int value) {
            switch (value) {
                case 0:
                    return NORISK;
                default:
                    return null;
            }
        }

        private final int value;

        private MSG_CODE(int value) {
            this.value = value;
        }
    }

    /**
     * Content kind of a message, numbered 1 to 8. These numbers are not the field numbers of
     * ImMsgBody's payload slot: text is 1 here but field 3 there, and video is 3 here but field 7
     * there. A RealMessageCase number therefore cannot be passed to this forNumber, nor the
     * reverse.
     */
    public enum IM_MSG_TYPE
            implements Internal.EnumLite {
        IM_MSG_TYPE_TEXT(1),
        IM_MSG_TYPE_VOICE(2),
        IM_MSG_TYPE_VIDEO(3),
        IM_MSG_TYPE_PICTURE(4),
        IM_MSG_TYPE_FILE(5),
        IM_MSG_TYPE_LOCATION(6),
        IM_MSG_TYPE_APP(7),
        IM_MSG_TYPE_H5(8),
        ;

        public static final int IM_MSG_TYPE_TEXT_VALUE = 1;
        public static final int IM_MSG_TYPE_VOICE_VALUE = 2;
        public static final int IM_MSG_TYPE_VIDEO_VALUE = 3;
        public static final int IM_MSG_TYPE_PICTURE_VALUE = 4;
        public static final int IM_MSG_TYPE_FILE_VALUE = 5;
        public static final int IM_MSG_TYPE_LOCATION_VALUE = 6;
        public static final int IM_MSG_TYPE_APP_VALUE = 7;
        public static final int IM_MSG_TYPE_H5_VALUE = 8;


        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static IM_MSG_TYPE forNumberLegacy(int value) {
            return forNumber(value);
        }

        /**
         * Returns null outside 1 to 8; in particular, 0 has no constant.
         */
        public static IM_MSG_TYPE forNumber(int value) {
            switch (value) {
                case 1:
                    return IM_MSG_TYPE_TEXT;
                case 2:
                    return IM_MSG_TYPE_VOICE;
                case 3:
                    return IM_MSG_TYPE_VIDEO;
                case 4:
                    return IM_MSG_TYPE_PICTURE;
                case 5:
                    return IM_MSG_TYPE_FILE;
                case 6:
                    return IM_MSG_TYPE_LOCATION;
                case 7:
                    return IM_MSG_TYPE_APP;
                case 8:
                    return IM_MSG_TYPE_H5;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<IM_MSG_TYPE>
                internalGetValueMap() {
            return valueMap;
        }

        private static final Internal.EnumLiteMap<
                IM_MSG_TYPE> valueMap =
                new Internal.EnumLiteMap<IM_MSG_TYPE>() {
                    @Override
                    public IM_MSG_TYPE findValueByNumber(int number) {
                        return IM_MSG_TYPE.forNumber(number);
                    }
                };

        private final int value;

        private IM_MSG_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Device classes 0 to 3, where 0 is DEVICE_TYPE_SINGLE. ConnectRequest (field 3) and
     * ImSessionInfo (field 6) both check incoming numbers with this enum's forNumber and keep
     * unmatched numbers only as unknown fields.
     */
    public enum DEVICE_TYPE
            implements Internal.EnumLite {
        DEVICE_TYPE_SINGLE(0),
        DEVICE_TYPE_PHONE(1),
        DEVICE_TYPE_PC(2),
        DEVICE_TYPE_WEB(3),
        ;

        public static final int DEVICE_TYPE_SINGLE_VALUE = 0;
        public static final int DEVICE_TYPE_PHONE_VALUE = 1;
        public static final int DEVICE_TYPE_PC_VALUE = 2;
        public static final int DEVICE_TYPE_WEB_VALUE = 3;


        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static DEVICE_TYPE forNumberLegacy(int value) {
            return forNumber(value);
        }

        /**
         * Maps 0 to 3. A received 4, for example, gives null, which both parsers treat as an
         * unrecognized enum value.
         */
        public static DEVICE_TYPE forNumber(int value) {
            switch (value) {
                case 0:
                    return DEVICE_TYPE_SINGLE;
                case 1:
                    return DEVICE_TYPE_PHONE;
                case 2:
                    return DEVICE_TYPE_PC;
                case 3:
                    return DEVICE_TYPE_WEB;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<DEVICE_TYPE>
                internalGetValueMap() {
            return valueMap;
        }

        private static final Internal.EnumLiteMap<
                DEVICE_TYPE> valueMap =
                new Internal.EnumLiteMap<DEVICE_TYPE>() {
                    @Override
                    public DEVICE_TYPE findValueByNumber(int number) {
                        return DEVICE_TYPE.forNumber(number);
                    }
                };

        private final int value;

        private DEVICE_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Result codes in three separate ranges: 0 to 16, 103 to 109, and 1000 alone. 0 is
     * ENM_ERRCODE_EOK. Numbers in the gaps, such as 17 or 102, have no constant.
     */
    public enum IM_ERRCODE
            implements Internal.EnumLite {
        ENM_ERRCODE_EOK(0),
        ENM_ERRCODE_INVALID_ACCOUNT(1),
        ENM_ERRCODE_INVALID_PASSWORD(2),
        ENM_ERRCODE_KICK_BY_SERVER(3),
        ENM_ERRCODE_ACCOUNT_NOT_ONLINE(4),
        ENM_ERRCODE_CANNOT_SEND_TO_SELF(5),
        ENM_ERRCODE_DUMPLICATED_MSG(6),
        ENM_ERRCODE_INVALID_APP(7),
        ENM_ERRCODE_INVALID_ALIAS_NAME(8),
        ENM_ERRCODE_ACCOUNT_ABNORMAL(9),
        ENM_ERRCODE_CONNECT_FORBBIDEN(10),
        ENM_ERRCODE_UNAUTH_ACCOUNT(11),
        ENM_ERRCODE_OUT_OF_FC(12),
        ENM_ERRCODE_AUDIT_NOT_PASS(13),
        ENM_ERRCODE_IN_BLACKLIST(14),
        ENM_ERRCODE_NOT_FRIEND(15),
        ENM_ERRCODE_TOKEN_DISMATCH(16),
        ENM_ERRCODE_SEND_TO_CLENT_FAIL(103),
        ENM_ERRCODE_PACK_FAIL(104),
        ENM_ERRCODE_UNPACK_FAIL(105),
        ENM_ERRCODE_BAD_PARAM(106),
        ENM_ERRCODE_LIVEROOM_INVALID(107),
        ENM_ERRCODE_NOT_FOUND_ERR(108),
        ENM_ERRCODE_LIMIT(109),
        ENM_ERRCODE_INTERNAL_ERR(1000),
        ;

        /**
         * Switch-label copies of the result codes. The jumps from 16 to 103 and from 109 to 1000
         * match the constructor arguments exactly.
         */
        public static final int ENM_ERRCODE_EOK_VALUE = 0;
        public static final int ENM_ERRCODE_INVALID_ACCOUNT_VALUE = 1;
        public static final int ENM_ERRCODE_INVALID_PASSWORD_VALUE = 2;
        public static final int ENM_ERRCODE_KICK_BY_SERVER_VALUE = 3;
        public static final int ENM_ERRCODE_ACCOUNT_NOT_ONLINE_VALUE = 4;
        public static final int ENM_ERRCODE_CANNOT_SEND_TO_SELF_VALUE = 5;
        public static final int ENM_ERRCODE_DUMPLICATED_MSG_VALUE = 6;
        public static final int ENM_ERRCODE_INVALID_APP_VALUE = 7;
        public static final int ENM_ERRCODE_INVALID_ALIAS_NAME_VALUE = 8;
        public static final int ENM_ERRCODE_ACCOUNT_ABNORMAL_VALUE = 9;
        public static final int ENM_ERRCODE_CONNECT_FORBBIDEN_VALUE = 10;
        public static final int ENM_ERRCODE_UNAUTH_ACCOUNT_VALUE = 11;
        public static final int ENM_ERRCODE_OUT_OF_FC_VALUE = 12;
        public static final int ENM_ERRCODE_AUDIT_NOT_PASS_VALUE = 13;
        public static final int ENM_ERRCODE_IN_BLACKLIST_VALUE = 14;
        public static final int ENM_ERRCODE_NOT_FRIEND_VALUE = 15;
        public static final int ENM_ERRCODE_TOKEN_DISMATCH_VALUE = 16;
        public static final int ENM_ERRCODE_SEND_TO_CLENT_FAIL_VALUE = 103;
        public static final int ENM_ERRCODE_PACK_FAIL_VALUE = 104;
        public static final int ENM_ERRCODE_UNPACK_FAIL_VALUE = 105;
        public static final int ENM_ERRCODE_BAD_PARAM_VALUE = 106;
        public static final int ENM_ERRCODE_LIVEROOM_INVALID_VALUE = 107;
        public static final int ENM_ERRCODE_NOT_FOUND_ERR_VALUE = 108;
        public static final int ENM_ERRCODE_LIMIT_VALUE = 109;
        public static final int ENM_ERRCODE_INTERNAL_ERR_VALUE = 1000;


        /**
         * Returns the result code. Because of the gaps, the ordinal and the number diverge from
         * ENM_ERRCODE_SEND_TO_CLENT_FAIL on: its ordinal is 17 but its number is 103.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static IM_ERRCODE forNumberLegacy(int value) {
            return forNumber(value);
        }

        /**
         * Lookup over the three ranges. A gap value such as 50 falls to default and returns null,
         * as does any negative number.
         */
        public static IM_ERRCODE forNumber(int value) {
            switch (value) {
                case 0:
                    return ENM_ERRCODE_EOK;
                case 1:
                    return ENM_ERRCODE_INVALID_ACCOUNT;
                case 2:
                    return ENM_ERRCODE_INVALID_PASSWORD;
                case 3:
                    return ENM_ERRCODE_KICK_BY_SERVER;
                case 4:
                    return ENM_ERRCODE_ACCOUNT_NOT_ONLINE;
                case 5:
                    return ENM_ERRCODE_CANNOT_SEND_TO_SELF;
                case 6:
                    return ENM_ERRCODE_DUMPLICATED_MSG;
                case 7:
                    return ENM_ERRCODE_INVALID_APP;
                case 8:
                    return ENM_ERRCODE_INVALID_ALIAS_NAME;
                case 9:
                    return ENM_ERRCODE_ACCOUNT_ABNORMAL;
                case 10:
                    return ENM_ERRCODE_CONNECT_FORBBIDEN;
                case 11:
                    return ENM_ERRCODE_UNAUTH_ACCOUNT;
                case 12:
                    return ENM_ERRCODE_OUT_OF_FC;
                case 13:
                    return ENM_ERRCODE_AUDIT_NOT_PASS;
                case 14:
                    return ENM_ERRCODE_IN_BLACKLIST;
                case 15:
                    return ENM_ERRCODE_NOT_FRIEND;
                case 16:
                    return ENM_ERRCODE_TOKEN_DISMATCH;
                case 103:
                    return ENM_ERRCODE_SEND_TO_CLENT_FAIL;
                case 104:
                    return ENM_ERRCODE_PACK_FAIL;
                case 105:
                    return ENM_ERRCODE_UNPACK_FAIL;
                case 106:
                    return ENM_ERRCODE_BAD_PARAM;
                case 107:
                    return ENM_ERRCODE_LIVEROOM_INVALID;
                case 108:
                    return ENM_ERRCODE_NOT_FOUND_ERR;
                case 109:
                    return ENM_ERRCODE_LIMIT;
                case 1000:
                    return ENM_ERRCODE_INTERNAL_ERR;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<IM_ERRCODE>
                internalGetValueMap() {
            return valueMap;
        }

        private static final Internal.EnumLiteMap<
                IM_ERRCODE> valueMap =
                new Internal.EnumLiteMap<IM_ERRCODE>() {
                    @Override
                    public IM_ERRCODE findValueByNumber(int number) {
                        return IM_ERRCODE.forNumber(number);
                    }
                };

        private final int value;

        private IM_ERRCODE(int value) {
            this.value = value;
        }
    }

    /**
     * Message holding one optional string, the protocol version, as field 1. Its IS_INITIALIZED
     * answer never depends on content, and its Builder has no setters, so the version bit is set
     * only by parsing or a merge.
     */
    public static final class ProtocolVersion extends
            GeneratedMessageLite<
                    ProtocolVersion, ProtocolVersion.Builder> implements
            ProtocolVersionOrBuilder {
        /**
         * Starts version at "1.2.0" without setting bit 0x1. A fresh instance therefore holds that
         * value in memory, yet writeTo emits nothing for it.
         */
        private ProtocolVersion() {
            version = "1.2.0";
        }

        /**
         * Presence bits; only bit 0x1 (version) is used. The writer, the size count and the merge
         * all test this bit instead of comparing the string with its starting value.
         */
        private int bitField;
        /**
         * Public and assignable, but a direct assignment leaves bit 0x1 untouched. writeTo and
         * getSerializedSize keep treating the field as absent unless a parse or merge has set the
         * bit.
         */
        public String version;

        /**
         * True once bit 0x1 is set. VISIT uses it to tell the visitor which side actually carries
         * a version.
         */
        private boolean hasVersion() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Writes field 1 only when present, then appends unknownFields. Fields this class does not
         * recognize, kept during parsing, therefore go back out unchanged.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeString(1, version);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Counts the bytes writeTo will emit and caches the total in memoizedSerializedSize, where
         * -1 means not yet computed. Example: with version "1.2.0" present, computeStringSize(1,
         * ...) gives 1 tag byte + 1 length byte + 5 UTF-8 bytes = 7, plus any unknown fields.
         */
        @Override
        public final int getSerializedSize() {
            // This class never clears the cache, so every later call returns the first computed
            // total.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, version);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder with no setters of its own. It starts from DEFAULT_INSTANCE and relies on
         * inherited builder methods such as mergeFrom.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ProtocolVersion, Builder> implements
                ProtocolVersionOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        /**
         * Single dispatch point the protobuf-lite base class calls for each operation: creating
         * instances and builders, checking required fields, merging through a visitor, parsing,
         * and supplying the default instance and parser. Any operation not listed throws
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ProtocolVersion();
                }
                // Always reports the initialized state. The memo reads 1 and IS_INITIALIZED
                // returns a non-null value, so isInitialized() holds whatever the version field
                // contains.
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                // Nothing to record, since the state is fixed at initialized.
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // The only field is a String, so making the message immutable needs no work here.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merge or comparison walk driven by the visitor: visitString receives each side's
                // presence flag and value. Only with the merge visitor are the bits ORed in, so a
                // version present only in other becomes present here; bitField 0 merged with
                // other's 0x1 becomes 0x1.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ProtocolVersion other = (ProtocolVersion) arg1;
                    version = visitor.visitString(
                            hasVersion(), version,
                            other.hasVersion(), other.version);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Reads fields until the input ends. readTag returns 0 at the end of input. Tag 10
                // is field 1 with wire type 2, that is (1 << 3) | 2. Any other tag goes to
                // parseUnknownField, and a false return from it, for an end-group tag, also stops
                // the loop.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readString();
                                    bitField |= 0x00000001;
                                    version = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // A parse error leaves as an unchecked exception that carries this
                            // partly filled message, so fields read before the failure stay
                            // reachable through the exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O failure is first wrapped in
                            // InvalidProtocolBufferException, so callers see one exception type
                            // for both kinds of failure.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // MERGE_FROM_STREAM has no break after its loop and falls through to here. Once
                // parsing ends, the call therefore returns DEFAULT_INSTANCE, and the method
                // suppresses the fallthrough warning for this reason.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Creates one parser per class on first use, with double-checked locking. The
                // volatile PARSER lets the unlocked first read see a fully built parser, and the
                // locked second read keeps two threads from each creating one.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ProtocolVersion.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ProtocolVersion>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty instance, built once when the class loads and then frozen with
         * makeImmutable. Builders start from it, and getters return it in place of an unset value.
         */
        private static final ProtocolVersion DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ProtocolVersion();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ProtocolVersion getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile, so the parser stored inside the synchronized block is visible to threads that
         * read it without the lock.
         */
        private static volatile Parser<ProtocolVersion> PARSER;


    }

    /**
     * Top-level envelope. Field 1 is an ImSessionInfo header and field 2 an ImMsgBody body; both
     * are required, and the initialization check also requires each of them to be initialized in
     * turn.
     */
    public static final class ImMessage extends
            GeneratedMessageLite<
                    ImMessage, ImMessage.Builder> implements
            ImMessageOrBuilder {
        private ImMessage() {
        }

        /**
         * Three-state cache of the required-field check: -1 not yet known, 0 failed, 1 passed. It
         * is written only by IS_INITIALIZED when memoization is requested, or by
         * SET_MEMOIZED_IS_INITIALIZED.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bit 0x1 marks the header present and bit 0x2 the body.
         */
        private int bitField;
        /**
         * Null until parsed or merged. getHeader substitutes the default instance, so code should
         * call the getter rather than read this field.
         */
        private ImSessionInfo header_;

        /**
         * Never returns null: an absent header reads as ImSessionInfo's empty default. This keeps
         * writeTo and the initialization check free of null tests.
         */
        private ImSessionInfo getHeader() {
            return header_ == null ? ImSessionInfo.getDefaultInstance() : header_;
        }

        /**
         * Null until parsed or merged; read it through getBody.
         */
        private ImMsgBody body_;

        /**
         * Same null substitution for the body, using ImMsgBody's default instance.
         */
        private ImMsgBody getBody() {
            return body_ == null ? ImMsgBody.getDefaultInstance() : body_;
        }

        /**
         * Emits header before body, in ascending field order. Each is written only if its bit is
         * set, even though the getters would supply a default.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, getHeader());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getBody());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Adds computeMessageSize for each present child, which counts the tag, the length varint
         * and the child's own getSerializedSize. A child of 200 bytes costs 1 + 2 + 200 = 203
         * bytes here, because 200 needs a two-byte varint.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, getHeader());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeMessageSize(2, getBody());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder without setters; header and body enter only through inherited merge or parse
         * calls.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ImMessage, Builder> implements
                ImMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        /**
         * Operation dispatch for ImMessage. Unlike ProtocolVersion, it performs a real
         * required-field check and passes an extension registry to its nested parsers.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ImMessage();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                // Stores the outcome of a check the library performed elsewhere: a null argument
                // records failure (0), and anything else records success (1).
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Answers from the cache when it already holds 0 or 1. Otherwise it checks, in
                // order, the header bit, the body bit, header initialized and body initialized,
                // returning null at the first failure. Example: a header without its token makes
                // getHeader().isInitialized() false, so the result is null, and 0 is cached if
                // memoizing.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // The caller decides whether to cache. A false argument lets a check run
                    // without fixing the answer for later calls.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if ((bitField & 0x00000001) != 0x00000001) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if ((bitField & 0x00000002) != 0x00000002) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!getHeader().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!getBody().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Each child goes to visitMessage, which for the merge visitor combines both
                // sides' sub-messages. Presence bits change only when the visitor is the merge
                // visitor.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ImMessage other = (ImMessage) arg1;
                    header_ = visitor.visitMessage(header_, other.header_);
                    body_ = visitor.visitMessage(body_, other.body_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Reads fields 1 and 2 (tags 10 and 18, both length-delimited) and keeps any other
                // field as unknown. The extension registry in arg1 is passed down to the nested
                // parsers.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A repeated header is merged, not substituted. The existing
                                    // header becomes a builder, the newly read one is merged into
                                    // it, and buildPartial keeps the result even if required
                                    // fields are still absent. Example: one header carrying only
                                    // account and a later one carrying only token end up as one
                                    // header with both.
                                    ImSessionInfo.Builder subBuilder = null;
                                    if (((bitField & 0x00000001) == 0x00000001)) {
                                        subBuilder = header_.toBuilder();
                                    }
                                    header_ = input.readMessage(ImSessionInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(header_);
                                        header_ = subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000001;
                                    break;
                                }
                                case 18: {
                                    // Same merge rule for the body. A second body in the stream
                                    // merges into the first, field by field, following ImMsgBody's
                                    // own merge behaviour.
                                    ImMsgBody.Builder subBuilder = null;
                                    if (((bitField & 0x00000002) == 0x00000002)) {
                                        subBuilder = body_.toBuilder();
                                    }
                                    body_ = input.readMessage(ImMsgBody.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(body_);
                                        body_ = subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000002;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached directly and also by fallthrough from the parse loop above.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Parser created on first request under the class lock, then reused.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ImMessage.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ImMessage>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen empty ImMessage with both bits clear. It writes no fields and fails the
         * required-field check at the header bit.
         */
        private static final ImMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ImMessage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<ImMessage> PARSER;


    }

    /**
     * H5 payload: url (field 1) and title (field 2) are required, and content (field 3) is
     * optional. Only url and title have setters, so content reaches an instance only through
     * parsing or merging.
     */
    public static final class H5Message extends
            GeneratedMessageLite<
                    H5Message, H5Message.Builder> implements
            H5MessageOrBuilder {
        /**
         * Strings start empty rather than null, so writers never meet null, while the clear bits
         * still mark them absent.
         */
        private H5Message() {
            url_ = "";
            title_ = "";
            content_ = "";
        }

        /**
         * Cached result of the url-and-title check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bits: 0x1 url, 0x2 title, 0x4 content.
         */
        private int bitField;
        /**
         * Public, but a direct assignment does not set bit 0x1. Use the Builder's setUrl so the
         * value is serialized and counts as present.
         */
        public String url_;

        /**
         * Rejects null before touching any state, so a failed call leaves both the bit and the old
         * value unchanged. An empty string is accepted and still marks the field present.
         */
        private void setUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            url_ = value;
        }

        private boolean hasUrl() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Same rule as url_: a direct write leaves bit 0x2 clear, so the title is neither
         * serialized nor counted by the required-field check.
         */
        public String title_;

        /**
         * Null is rejected before bit 0x2 is set, so a refused title changes nothing.
         */
        private void setTitle(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            title_ = value;
        }

        private boolean hasTitle() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * Private and without a setter; it is filled only by tag 26 during parsing or by a merge.
         */
        private String content_;

        private boolean hasContent() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * Writes present fields in the order 1, 2, 3, then the preserved unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeString(1, url_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeString(2, title_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeString(3, content_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: url "ab" and title "t" present, content absent, gives (1 + 1 + 2) + (1 + 1 + 1)
         * = 7 bytes before unknown fields. The result is cached after the first call.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, url_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, title_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, content_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Returns a builder whose working instance is separate from DEFAULT_INSTANCE, so setters
         * never alter the shared default.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Builder exposing url and title setters only. Each one calls copyOnWrite, then delegates
         * to the instance's private setter.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        H5Message, Builder> implements
                H5MessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * copyOnWrite runs first, so an instance already returned by build() is copied before
             * the change. The instance's setUrl then performs the null check and sets bit 0x1.
             */
            public Builder setUrl(
                    String value) {
                copyOnWrite();
                instance.setUrl(value);
                return this;
            }

            /**
             * Same pattern for title: copy if already built, then the null check and bit 0x2.
             */
            public Builder setTitle(
                    String value) {
                copyOnWrite();
                instance.setTitle(value);
                return this;
            }
        }

        /**
         * Dispatch for H5Message. IS_INITIALIZED requires url and title, VISIT merges all three
         * strings, and parsing accepts tags 10, 18 and 26.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new H5Message();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Checks url before title and stops at the first absent one; content is never
                // examined. Example: url set but title never set gives null, and 0 is cached when
                // memoization is requested.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasUrl()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasTitle()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges each string by presence. With the merge visitor, a string present in
                // other overrides this one, and the ORed bits make every field present on either
                // side present here.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    H5Message other = (H5Message) arg1;
                    url_ = visitor.visitString(
                            hasUrl(), url_,
                            other.hasUrl(), other.url_);
                    title_ = visitor.visitString(
                            hasTitle(), title_,
                            other.hasTitle(), other.title_);
                    content_ = visitor.visitString(
                            hasContent(), content_,
                            other.hasContent(), other.content_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags 10, 18 and 26 are fields 1 to 3, each with wire type 2. A string seen twice
                // keeps the later value, because each case simply overwrites.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readString();
                                    bitField |= 0x00000001;
                                    url_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField |= 0x00000002;
                                    title_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField |= 0x00000004;
                                    content_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (H5Message.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<H5Message>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen empty instance. ImMsgBody.getH5Message returns it whenever the payload slot holds
         * another case.
         */
        private static final H5Message DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new H5Message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static H5Message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMsgBody uses when it meets tag 82, the H5 payload at field 10.
         */
        public static Parser<H5Message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<H5Message> PARSER;


    }

    /**
     * File payload: fileUrl (field 1) is required; fileName (2) and fileMd5 (3) are optional.
     * fileMd5 has no setter, so only parsing or a merge sets it.
     */
    public static final class FileMessage extends
            GeneratedMessageLite<
                    FileMessage, FileMessage.Builder> implements
            FileMessageOrBuilder {
        /**
         * All three strings start empty with their bits clear.
         */
        private FileMessage() {
            fileUrl_ = "";
            fileName_ = "";
            fileMd5_ = "";
        }

        /**
         * Cached outcome of the fileUrl check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bits: 0x1 fileUrl, 0x2 fileName, 0x4 fileMd5.
         */
        private int bitField;
        /**
         * Assigning this public field directly does not mark it present. A message built that way
         * still fails the fileUrl check in IS_INITIALIZED.
         */
        public String fileUrl_;

        /**
         * The null check comes before the bit update, so a rejected value changes nothing.
         */
        private void setFileUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            fileUrl_ = value;
        }

        private boolean hasFileUrl() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Optional name. As with fileUrl_, presence comes from bit 0x2, not from the string's
         * content.
         */
        public String fileName_;

        /**
         * Sets bit 0x2 only after the null check passes; an empty name still counts as present.
         */
        private void setFileName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            fileName_ = value;
        }

        private boolean hasFileName() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * Private, with no setter; set by tag 26 or a merge.
         */
        private String fileMd5_;

        private boolean hasFileMd5() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * Writes present fields in the order 1, 2, 3, then unknown fields kept from parsing.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeString(1, fileUrl_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeString(2, fileName_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeString(3, fileMd5_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: a 30-character ASCII fileUrl alone costs 1 tag + 1 length + 30 = 32 bytes.
         * Lengths up to 127 fit in one length byte; a 200-character name needs two.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, fileUrl_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, fileName_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, fileMd5_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder over a private copy, so the shared default stays empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        FileMessage, Builder> implements
                FileMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Copies an already built instance before changing it, then sets fileUrl and bit 0x1.
             */
            public Builder setFileUrl(
                    String value) {
                copyOnWrite();
                instance.setFileUrl(value);
                return this;
            }

            /**
             * Same copy-then-set pattern for fileName and bit 0x2.
             */
            public Builder setFileName(
                    String value) {
                copyOnWrite();
                instance.setFileName(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FileMessage();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Only fileUrl is required; name and hash may be absent. The answer is cached as 0
                // or 1 when memoization is requested.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasFileUrl()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges fileUrl, fileName and fileMd5 by presence. With the merge visitor, bits
                // from other are ORed in afterwards.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    FileMessage other = (FileMessage) arg1;
                    fileUrl_ = visitor.visitString(
                            hasFileUrl(), fileUrl_,
                            other.hasFileUrl(), other.fileUrl_);
                    fileName_ = visitor.visitString(
                            hasFileName(), fileName_,
                            other.hasFileName(), other.fileName_);
                    fileMd5_ = visitor.visitString(
                            hasFileMd5(), fileMd5_,
                            other.hasFileMd5(), other.fileMd5_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags 10, 18 and 26 map to fields 1, 2 and 3. Other tags are kept as unknown
                // fields or end the loop.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readString();
                                    bitField |= 0x00000001;
                                    fileUrl_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField |= 0x00000002;
                                    fileName_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField |= 0x00000004;
                                    fileMd5_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (FileMessage.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<FileMessage>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final FileMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new FileMessage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Empty frozen instance. ImMsgBody.getFileMessage returns it when field 8 is not the held
         * case.
         */
        public static FileMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMsgBody uses for tag 66, its field 8.
         */
        public static Parser<FileMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<FileMessage> PARSER;


    }

    /**
     * Video payload: videoUrl (1) is required; coverUrl (2), videoTitle (3) and videoMd5 (4) are
     * optional. Only the first three have setters.
     */
    public static final class VideoMessage extends
            GeneratedMessageLite<
                    VideoMessage, VideoMessage.Builder> implements
            VideoMessageOrBuilder {
        /**
         * All four strings start empty with their bits clear.
         */
        private VideoMessage() {
            videoUrl_ = "";
            coverUrl_ = "";
            videoTitle_ = "";
            videoMd5_ = "";
        }

        /**
         * Cached outcome of the videoUrl check, using the same -1, 0, 1 states as the other
         * messages.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bits: 0x1 videoUrl, 0x2 coverUrl, 0x4 videoTitle, 0x8 videoMd5.
         */
        private int bitField;
        /**
         * A direct write to this public field bypasses bit 0x1; setVideoUrl is what marks it
         * present.
         */
        public String videoUrl_;

        private void setVideoUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            videoUrl_ = value;
        }

        private boolean hasVideoUrl() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Optional cover address, tracked by bit 0x2; a direct assignment leaves it unsent.
         */
        public String coverUrl_;

        private void setCoverUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            coverUrl_ = value;
        }

        private boolean hasCoverUrl() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * Optional title, tracked by bit 0x4.
         */
        public String videoTitle_;

        private void setVideoTitle(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000004;
            videoTitle_ = value;
        }

        private boolean hasVideoTitle() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * Field 4, bit 0x8; set only by tag 34 or a merge.
         */
        private String videoMd5_;

        private boolean hasVideoMd5() {
            return ((bitField & 0x00000008) == 0x00000008);
        }

        /**
         * Writes fields 1 to 4 in order when present, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeString(1, videoUrl_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeString(2, coverUrl_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeString(3, videoTitle_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.writeString(4, videoMd5_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: a 10-character videoUrl and a 32-character videoMd5 give (1 + 1 + 10) + (1 + 1
         * + 32) = 46 bytes. The total is cached once computed.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, videoUrl_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, coverUrl_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, videoTitle_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeStringSize(4, videoMd5_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder over a fresh instance, leaving DEFAULT_INSTANCE empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        VideoMessage, Builder> implements
                VideoMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Copy-on-write, then sets videoUrl with its null check and bit 0x1.
             */
            public Builder setVideoUrl(
                    String value) {
                copyOnWrite();
                instance.setVideoUrl(value);
                return this;
            }

            /**
             * Same pattern for the cover address and bit 0x2.
             */
            public Builder setCoverUrl(
                    String value) {
                copyOnWrite();
                instance.setCoverUrl(value);
                return this;
            }

            /**
             * Same pattern for the title and bit 0x4.
             */
            public Builder setVideoTitle(
                    String value) {
                copyOnWrite();
                instance.setVideoTitle(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new VideoMessage();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Only videoUrl is required; cover, title and hash are never checked.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasVideoUrl()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges all four strings by presence, including videoMd5, which no setter
                // reaches. The bits are ORed only for the merge visitor.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    VideoMessage other = (VideoMessage) arg1;
                    videoUrl_ = visitor.visitString(
                            hasVideoUrl(), videoUrl_,
                            other.hasVideoUrl(), other.videoUrl_);
                    coverUrl_ = visitor.visitString(
                            hasCoverUrl(), coverUrl_,
                            other.hasCoverUrl(), other.coverUrl_);
                    videoTitle_ = visitor.visitString(
                            hasVideoTitle(), videoTitle_,
                            other.hasVideoTitle(), other.videoTitle_);
                    videoMd5_ = visitor.visitString(
                            hasVideoMd5(), videoMd5_,
                            other.hasVideoMd5(), other.videoMd5_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags 10, 18, 26 and 34 are fields 1 to 4; for example, 34 = (4 << 3) | 2.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readString();
                                    bitField |= 0x00000001;
                                    videoUrl_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField |= 0x00000002;
                                    coverUrl_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField |= 0x00000004;
                                    videoTitle_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readString();
                                    bitField |= 0x00000008;
                                    videoMd5_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (VideoMessage.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<VideoMessage>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final VideoMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new VideoMessage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Empty frozen instance, returned by ImMsgBody.getVideoMessage when case 7 is not held.
         */
        public static VideoMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMsgBody uses for tag 58, its field 7.
         */
        public static Parser<VideoMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<VideoMessage> PARSER;


    }

    /**
     * Voice payload: voiceUrl (1) is required. voiceFormat (2) is optional and has a setter;
     * voiceMd5 (3) is optional and set only by parsing or a merge.
     */
    public static final class VoiceMessage extends
            GeneratedMessageLite<
                    VoiceMessage, VoiceMessage.Builder> implements
            VoiceMessageOrBuilder {
        /**
         * All three strings start empty, with no presence bits set.
         */
        private VoiceMessage() {
            voiceUrl_ = "";
            voiceFormat_ = "";
            voiceMd5_ = "";
        }

        /**
         * Cached outcome of the voiceUrl check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bits: 0x1 voiceUrl, 0x2 voiceFormat, 0x4 voiceMd5.
         */
        private int bitField;
        /**
         * Public, but only the setter or the parser sets bit 0x1. Without the bit, the URL is
         * neither written nor counted as present.
         */
        public String voiceUrl_;

        /**
         * Throws on null before changing anything; otherwise stores the URL and sets bit 0x1.
         */
        private void setVoiceUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            voiceUrl_ = value;
        }

        private boolean hasVoiceUrl() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Optional format string, bit 0x2; as with the URL, direct assignment does not mark it
         * present.
         */
        public String voiceFormat_;

        private void setVoiceFormat(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            voiceFormat_ = value;
        }

        private boolean hasVoiceFormat() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * Private, with no setter; set by tag 26 or a merge.
         */
        private String voiceMd5_;

        private boolean hasVoiceMd5() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * Writes fields 1 to 3 in order when present, followed by unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeString(1, voiceUrl_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeString(2, voiceFormat_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeString(3, voiceMd5_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: a 20-character voiceUrl and a 3-character voiceFormat give (1 + 1 + 20) + (1 +
         * 1 + 3) = 27 bytes, cached after the first call.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, voiceUrl_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, voiceFormat_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, voiceMd5_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fresh builder; the first setter works on its own copy, never on DEFAULT_INSTANCE.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        VoiceMessage, Builder> implements
                VoiceMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Copy-on-write, then the instance setter with its null check and bit 0x1.
             */
            public Builder setVoiceUrl(
                    String value) {
                copyOnWrite();
                instance.setVoiceUrl(value);
                return this;
            }

            /**
             * Same pattern for the format and bit 0x2.
             */
            public Builder setVoiceFormat(
                    String value) {
                copyOnWrite();
                instance.setVoiceFormat(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new VoiceMessage();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Only voiceUrl is required. A message carrying just a format and hash fails with
                // null.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasVoiceUrl()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges the three strings by presence. With the merge visitor, other's present
                // values win and its bits are ORed in.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    VoiceMessage other = (VoiceMessage) arg1;
                    voiceUrl_ = visitor.visitString(
                            hasVoiceUrl(), voiceUrl_,
                            other.hasVoiceUrl(), other.voiceUrl_);
                    voiceFormat_ = visitor.visitString(
                            hasVoiceFormat(), voiceFormat_,
                            other.hasVoiceFormat(), other.voiceFormat_);
                    voiceMd5_ = visitor.visitString(
                            hasVoiceMd5(), voiceMd5_,
                            other.hasVoiceMd5(), other.voiceMd5_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags 10, 18 and 26 are fields 1 to 3; a later occurrence overwrites an earlier
                // one.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readString();
                                    bitField |= 0x00000001;
                                    voiceUrl_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField |= 0x00000002;
                                    voiceFormat_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField |= 0x00000004;
                                    voiceMd5_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (VoiceMessage.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<VoiceMessage>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final VoiceMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new VoiceMessage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Empty frozen instance, returned by ImMsgBody.getVoiceMessage unless case 4 is held.
         */
        public static VoiceMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMsgBody uses for tag 34, its field 4.
         */
        public static Parser<VoiceMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<VoiceMessage> PARSER;


    }

    /**
     * Image payload: originalUrl (1) is required; thumbnailUrl (2), imageFormat (3), imageMd5 (4)
     * and imageName (5) are optional. Four fields have setters; imageName is set only by parsing
     * tag 42 or a merge.
     */
    public static final class ImageMessage extends
            GeneratedMessageLite<
                    ImageMessage, ImageMessage.Builder> implements
            ImageMessageOrBuilder {
        /**
         * All five strings start empty with their bits clear.
         */
        private ImageMessage() {
            originalUrl_ = "";
            thumbnailUrl_ = "";
            imageFormat_ = "";
            imageMd5_ = "";
            imageName_ = "";
        }

        /**
         * Cached outcome of the originalUrl check, with the same -1, 0, 1 states.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bits 0x1 to 0x10 map to fields 1 to 5 in order; imageName uses 0x10.
         */
        private int bitField;
        /**
         * Direct assignment leaves bit 0x1 clear, so the message would still fail its
         * required-field check.
         */
        public String originalUrl_;

        /**
         * Null check first, then the value and bit 0x1, so a rejected value leaves everything
         * unchanged.
         */
        private void setOriginalUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            originalUrl_ = value;
        }

        private boolean hasOriginalUrl() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Optional thumbnail address, bit 0x2.
         */
        public String thumbnailUrl_;

        private void setThumbnailUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            thumbnailUrl_ = value;
        }

        private boolean hasThumbnailUrl() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * Optional format string, bit 0x4.
         */
        public String imageFormat_;

        private void setImageFormat(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000004;
            imageFormat_ = value;
        }

        private boolean hasImageFormat() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * Optional hash string, bit 0x8; unlike the other payload classes' hash fields, this one
         * has a setter.
         */
        public String imageMd5_;

        private void setImageMd5(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000008;
            imageMd5_ = value;
        }

        private boolean hasImageMd5() {
            return ((bitField & 0x00000008) == 0x00000008);
        }

        /**
         * Private field 5, bit 0x10, with no setter.
         */
        private String imageName_;

        private boolean hasImageName() {
            return ((bitField & 0x00000010) == 0x00000010);
        }

        /**
         * Writes fields 1 to 5 in order when present, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeString(1, originalUrl_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeString(2, thumbnailUrl_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeString(3, imageFormat_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.writeString(4, imageMd5_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.writeString(5, imageName_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: a 40-character originalUrl and a 3-character imageFormat give (1 + 1 + 40) + (1
         * + 1 + 3) = 47 bytes; absent fields add nothing.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, originalUrl_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, thumbnailUrl_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, imageFormat_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeStringSize(4, imageMd5_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeStringSize(5, imageName_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fresh builder whose instance is separate from the shared default.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ImageMessage, Builder> implements
                ImageMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Copy-on-write, then sets originalUrl and bit 0x1.
             */
            public Builder setOriginalUrl(
                    String value) {
                copyOnWrite();
                instance.setOriginalUrl(value);
                return this;
            }

            /**
             * Same for thumbnailUrl and bit 0x2.
             */
            public Builder setThumbnailUrl(
                    String value) {
                copyOnWrite();
                instance.setThumbnailUrl(value);
                return this;
            }

            /**
             * Same for imageFormat and bit 0x4.
             */
            public Builder setImageFormat(
                    String value) {
                copyOnWrite();
                instance.setImageFormat(value);
                return this;
            }

            /**
             * Same for imageMd5 and bit 0x8.
             */
            public Builder setImageMd5(
                    String value) {
                copyOnWrite();
                instance.setImageMd5(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ImageMessage();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Only originalUrl is required. An image with only a thumbnail fails, and 0 is
                // cached if memoizing.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasOriginalUrl()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges all five strings by presence; bits are ORed only for the merge visitor.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ImageMessage other = (ImageMessage) arg1;
                    originalUrl_ = visitor.visitString(
                            hasOriginalUrl(), originalUrl_,
                            other.hasOriginalUrl(), other.originalUrl_);
                    thumbnailUrl_ = visitor.visitString(
                            hasThumbnailUrl(), thumbnailUrl_,
                            other.hasThumbnailUrl(), other.thumbnailUrl_);
                    imageFormat_ = visitor.visitString(
                            hasImageFormat(), imageFormat_,
                            other.hasImageFormat(), other.imageFormat_);
                    imageMd5_ = visitor.visitString(
                            hasImageMd5(), imageMd5_,
                            other.hasImageMd5(), other.imageMd5_);
                    imageName_ = visitor.visitString(
                            hasImageName(), imageName_,
                            other.hasImageName(), other.imageName_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags 10 to 42 in steps of 8 are fields 1 to 5, each with wire type 2; for
                // example, 42 = (5 << 3) | 2 for imageName.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readString();
                                    bitField |= 0x00000001;
                                    originalUrl_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField |= 0x00000002;
                                    thumbnailUrl_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField |= 0x00000004;
                                    imageFormat_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readString();
                                    bitField |= 0x00000008;
                                    imageMd5_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readString();
                                    bitField |= 0x00000010;
                                    imageName_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ImageMessage.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ImageMessage>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ImageMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ImageMessage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Empty frozen instance, returned by ImMsgBody.getImageMessage unless case 6 is held.
         */
        public static ImageMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMsgBody uses for tag 50, its field 6.
         */
        public static Parser<ImageMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ImageMessage> PARSER;


    }

    /**
     * Application-defined payload carried as one required string, field 1. The class has no
     * setter, so payload_ becomes present only through parsing or a merge.
     */
    public static final class AppMessage extends
            GeneratedMessageLite<
                    AppMessage, AppMessage.Builder> implements
            AppMessageOrBuilder {
        /**
         * payload_ starts empty with its bit clear.
         */
        private AppMessage() {
            payload_ = "";
        }

        /**
         * Cached outcome of the payload check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        private int bitField;
        /**
         * Public, but assigning it does not set bit 0x1, so the value is neither written nor
         * counted as present.
         */
        public String payload_;

        private boolean hasPayload() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Writes field 1 when present, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeString(1, payload_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: a 50-byte payload costs 1 + 1 + 50 = 52 bytes; a payload of 128 bytes or more
         * needs a two-byte length.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, payload_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder without setters; values come only from inherited merge or parse methods.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        AppMessage, Builder> implements
                AppMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AppMessage();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // The payload is the only required field; with bit 0x1 clear, the result is null.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasPayload()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges the payload by presence, then ORs the bits for the merge visitor.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AppMessage other = (AppMessage) arg1;
                    payload_ = visitor.visitString(
                            hasPayload(), payload_,
                            other.hasPayload(), other.payload_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Only tag 10, field 1 with wire type 2, is stored; anything else is kept as
                // unknown.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readString();
                                    bitField |= 0x00000001;
                                    payload_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AppMessage.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<AppMessage>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final AppMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AppMessage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Empty frozen instance, returned by ImMsgBody.getAppMessage unless case 5 is held.
         */
        public static AppMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMsgBody uses for tag 42, its field 5.
         */
        public static Parser<AppMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<AppMessage> PARSER;


    }

    /**
     * Message body: a required int32 sequence (field 1), an optional uint32 timestamp (field 2),
     * and a payload slot that holds at most one of fields 3 to 10. realMessageCase_ records which
     * field is held and realMessage_ holds the object; every getter, writer, size count, check and
     * parse case keys on that number.
     */
    public static final class ImMsgBody extends
            GeneratedMessageLite<
                    ImMsgBody, ImMsgBody.Builder> implements
            ImMsgBodyOrBuilder {
        private ImMsgBody() {
        }

        /**
         * Cached outcome of the sequence-and-payload check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bits 0x1 sequence and 0x2 timestamp. The payload slot has no bit; it is present when
         * realMessageCase_ is not 0.
         */
        private int bitField;
        // Number of the oneof field currently held in realMessage_, 0 if none.
        private int realMessageCase_ = 0;
        /**
         * The held payload object, whose type is given by realMessageCase_. Casts elsewhere assume
         * the two change together, as every setter and parse case here does.
         */
        private Object realMessage_;

        /**
         * Public; a direct write changes the value but not bit 0x1, so the field is neither sent
         * nor counted for the required check.
         */
        public int sequence;
        /**
         * Unsigned 32-bit on the wire but stored in a Java int. A received 3000000000 reads back
         * as -1294967296, and writeUInt32 sends that int as the original unsigned value.
         */
        private int timestamp;

        /**
         * Checked first in IS_INITIALIZED; a body without a sequence never passes.
         */
        private boolean hasSequence() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Timestamp presence, used only by writeTo, the size count and VISIT; nothing requires it.
         */
        private boolean hasTimestamp() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * Returns the held TextMessage2 only when case 3 is active; otherwise it returns the empty
         * default, never null. With case 4 held, for example, this returns an empty text message
         * while getVoiceMessage returns the real one.
         */
        public TextMessage2 getTextMessage() {
            if (realMessageCase_ == 3) {
                return (TextMessage2) realMessage_;
            }
            return TextMessage2.getDefaultInstance();
        }

        /**
         * Case 4 accessor, with the same fallback to the empty default.
         */
        public VoiceMessage getVoiceMessage() {
            if (realMessageCase_ == 4) {
                return (VoiceMessage) realMessage_;
            }
            return VoiceMessage.getDefaultInstance();
        }

        /**
         * Case 5 accessor. No setter exists for this case, so it returns a real payload only after
         * parsing or a merge.
         */
        public AppMessage getAppMessage() {
            if (realMessageCase_ == 5) {
                return (AppMessage) realMessage_;
            }
            return AppMessage.getDefaultInstance();
        }

        /**
         * Case 6 accessor; returns ImageMessage's default when another case or none is held.
         */
        public ImageMessage getImageMessage() {
            if (realMessageCase_ == 6) {
                return (ImageMessage) realMessage_;
            }
            return ImageMessage.getDefaultInstance();
        }

        /**
         * Case 7 accessor, falling back to VideoMessage's default.
         */
        public VideoMessage getVideoMessage() {
            if (realMessageCase_ == 7) {
                return (VideoMessage) realMessage_;
            }
            return VideoMessage.getDefaultInstance();
        }

        /**
         * Case 8 accessor, falling back to FileMessage's default.
         */
        public FileMessage getFileMessage() {
            if (realMessageCase_ == 8) {
                return (FileMessage) realMessage_;
            }
            return FileMessage.getDefaultInstance();
        }

        /**
         * Maps the stored number to the enum. 0 gives REALMESSAGE_NOT_SET, and since only 0 and 3
         * to 10 are ever stored, the result is never null.
         */
        public RealMessageCase getRealMessageCase() {
            return RealMessageCase.forNumber(realMessageCase_);
        }

        /**
         * Case 10 accessor, falling back to H5Message's default.
         */
        public H5Message getH5Message() {
            if (realMessageCase_ == 10) {
                return (H5Message) realMessage_;
            }
            return H5Message.getDefaultInstance();
        }

        /**
         * Writes fields 1 and 2 if present, then the single held payload. The chain of ifs tests
         * each case number, and at most one can match because realMessageCase_ holds one value.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, sequence);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, timestamp);
            }
            if (realMessageCase_ == 3) {
                output.writeMessage(3, (TextMessage2) realMessage_);
            }
            if (realMessageCase_ == 4) {
                output.writeMessage(4, (VoiceMessage) realMessage_);
            }
            if (realMessageCase_ == 5) {
                output.writeMessage(5, (AppMessage) realMessage_);
            }
            if (realMessageCase_ == 6) {
                output.writeMessage(6, (ImageMessage) realMessage_);
            }
            if (realMessageCase_ == 7) {
                output.writeMessage(7, (VideoMessage) realMessage_);
            }
            if (realMessageCase_ == 8) {
                output.writeMessage(8, (FileMessage) realMessage_);
            }
            if (realMessageCase_ == 9) {
                output.writeMessage(9, (LocateMessage) realMessage_);
            }
            if (realMessageCase_ == 10) {
                output.writeMessage(10, (H5Message) realMessage_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Mirrors writeTo's choices. Example: sequence 7, no timestamp and a text payload "hi".
         * Field 1 costs 1 + 1 = 2. The TextMessage2 body is 1 + 1 + 2 = 4, wrapped as 1 tag + 1
         * length + 4 = 6. Total: 8 bytes.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, sequence);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, timestamp);
            }
            if (realMessageCase_ == 3) {
                size += CodedOutputStream
                        .computeMessageSize(3, (TextMessage2) realMessage_);
            }
            if (realMessageCase_ == 4) {
                size += CodedOutputStream
                        .computeMessageSize(4, (VoiceMessage) realMessage_);
            }
            if (realMessageCase_ == 5) {
                size += CodedOutputStream
                        .computeMessageSize(5, (AppMessage) realMessage_);
            }
            if (realMessageCase_ == 6) {
                size += CodedOutputStream
                        .computeMessageSize(6, (ImageMessage) realMessage_);
            }
            if (realMessageCase_ == 7) {
                size += CodedOutputStream
                        .computeMessageSize(7, (VideoMessage) realMessage_);
            }
            if (realMessageCase_ == 8) {
                size += CodedOutputStream
                        .computeMessageSize(8, (FileMessage) realMessage_);
            }
            if (realMessageCase_ == 9) {
                size += CodedOutputStream
                        .computeMessageSize(9, (LocateMessage) realMessage_);
            }
            if (realMessageCase_ == 10) {
                size += CodedOutputStream
                        .computeMessageSize(10, (H5Message) realMessage_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder over a fresh body, so the shared default keeps case 0 and no bits.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The value is primitive, so there is no null check. Bit 0x1 is set even for 0, so an
         * explicit zero sequence is still sent and satisfies the required check.
         */
        private void setSequence(int value) {
            bitField |= 0x00000001;
            sequence = value;
        }

        /**
         * Replaces whatever payload was held: after setVoiceMessage and then setTextMessage, the
         * case is 3 and the voice message is gone.
         */
        private void setTextMessage(TextMessage2 value) {
            if (value == null) {
                throw new NullPointerException();
            }
            realMessage_ = value;
            realMessageCase_ = 3;
        }

        /**
         * Stores a voice payload as case 4 and drops any other case; null throws before anything
         * changes.
         */
        private void setVoiceMessage(VoiceMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            realMessage_ = value;
            realMessageCase_ = 4;
        }

        /**
         * Stores an image payload as case 6, replacing any previous payload.
         */
        private void setImageMessage(ImageMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            realMessage_ = value;
            realMessageCase_ = 6;
        }

        /**
         * Stores a video payload as case 7, replacing any previous payload.
         */
        private void setVideoMessage(VideoMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            realMessage_ = value;
            realMessageCase_ = 7;
        }

        /**
         * Stores a file payload as case 8, replacing any previous payload.
         */
        private void setFileMessage(FileMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            realMessage_ = value;
            realMessageCase_ = 8;
        }

        /**
         * Stores an H5 payload as case 10, replacing any previous payload.
         */
        private void setH5Message(H5Message value) {
            if (value == null) {
                throw new NullPointerException();
            }
            realMessage_ = value;
            realMessageCase_ = 10;
        }

        /**
         * The Builder offers setters for sequence and for six of the eight payload cases (text,
         * voice, image, video, file and H5). Timestamp, app and location values arrive only
         * through parsing or merging.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ImMsgBody, Builder> implements
                ImMsgBodyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Copy-on-write, then sets the sequence and bit 0x1.
             */
            public Builder setSequence(int value) {
                copyOnWrite();
                instance.setSequence(value);
                return this;
            }

            /**
             * Copy-on-write, then holds the text payload as case 3.
             */
            public Builder setTextMessage(TextMessage2 value) {
                copyOnWrite();
                instance.setTextMessage(value);
                return this;
            }

            /**
             * Copy-on-write, then holds the voice payload as case 4.
             */
            public Builder setVoiceMessage(VoiceMessage value) {
                copyOnWrite();
                instance.setVoiceMessage(value);
                return this;
            }

            /**
             * Copy-on-write, then holds the image payload as case 6.
             */
            public Builder setImageMessage(ImageMessage value) {
                copyOnWrite();
                instance.setImageMessage(value);
                return this;
            }

            /**
             * Copy-on-write, then holds the video payload as case 7.
             */
            public Builder setVideoMessage(VideoMessage value) {
                copyOnWrite();
                instance.setVideoMessage(value);
                return this;
            }

            /**
             * Copy-on-write, then holds the file payload as case 8.
             */
            public Builder setFileMessage(FileMessage value) {
                copyOnWrite();
                instance.setFileMessage(value);
                return this;
            }

            /**
             * Copy-on-write, then holds the H5 payload as case 10.
             */
            public Builder setH5Message(H5Message value) {
                copyOnWrite();
                instance.setH5Message(value);
                return this;
            }
        }

        /**
         * Names the payload slot's cases. Each number equals the protobuf field number of that
         * case, and 0 means the slot is empty.
         */
        public enum RealMessageCase
                implements Internal.EnumLite {
            TEXT_MESSAGE(3),
            VOICE_MESSAGE(4),
            APP_MESSAGE(5),
            IMAGE_MESSAGE(6),
            VIDEO_MESSAGE(7),
            FILE_MESSAGE(8),
            LOCATE_MESSAGE(9),
            H5_MESSAGE(10),
            REALMESSAGE_NOT_SET(0);
            private final int value;

            RealMessageCase(int value) {
                this.value = value;
            }

            /**
             * Deprecated int overload beside the enum's built-in String valueOf; it only forwards
             * to forNumber.
             */
            @Deprecated
            public static RealMessageCase valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Returns null for 1, 2 and anything above 10, since those are not payload fields.
             */
            public static RealMessageCase forNumber(int value) {
                switch (value) {
                    case 3:
                        return TEXT_MESSAGE;
                    case 4:
                        return VOICE_MESSAGE;
                    case 5:
                        return APP_MESSAGE;
                    case 6:
                        return IMAGE_MESSAGE;
                    case 7:
                        return VIDEO_MESSAGE;
                    case 8:
                        return FILE_MESSAGE;
                    case 9:
                        return LOCATE_MESSAGE;
                    case 10:
                        return H5_MESSAGE;
                    case 0:
                        return REALMESSAGE_NOT_SET;
                    default:
                        return null;
                }
            }

            @Override
            public final int getNumber() {
                return this.value;
            }
        }

        /**
         * Dispatch for ImMsgBody. The check, merge and parse cases all branch on the payload's
         * case number as well as on the two scalar fields.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ImMsgBody();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Checks the sequence bit first, then only the held payload; payloads of other
                // cases are ignored. Example: case 6 with an ImageMessage lacking originalUrl
                // gives null, while the same body with no payload at all passes once the sequence
                // is set.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasSequence()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (realMessageCase_ == 3 && !getTextMessage().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (realMessageCase_ == 4 && !getVoiceMessage().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (realMessageCase_ == 5 && !getAppMessage().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (realMessageCase_ == 6 && !getImageMessage().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (realMessageCase_ == 7 && !getVideoMessage().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (realMessageCase_ == 8 && !getFileMessage().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Case 9 has no getter, so the held object is cast directly. The case test
                    // before && keeps the cast from running for any other case.
                    if (realMessageCase_ == 9 && !((LocateMessage) realMessage_).isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (realMessageCase_ == 10 && !getH5Message().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Scalar fields merge by presence. For the payload, the switch follows other's
                // case, and visitOneofMessage is told whether this body holds the same case; with
                // the merge visitor, matching payloads are combined, while a different one is
                // taken from other.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ImMsgBody other = (ImMsgBody) arg1;
                    sequence = visitor.visitInt(
                            hasSequence(), sequence,
                            other.hasSequence(), other.sequence);
                    timestamp = visitor.visitInt(
                            hasTimestamp(), timestamp,
                            other.hasTimestamp(), other.timestamp);
                    // other.realMessageCase_ is only ever 0 or 3 to 10 in this class, so forNumber
                    // here never returns null.
                    switch (RealMessageCase.forNumber(other.realMessageCase_)) {
                        case TEXT_MESSAGE: {
                            realMessage_ = visitor.visitOneofMessage(
                                    realMessageCase_ == 3, realMessage_, other.realMessage_);
                            break;
                        }
                        case VOICE_MESSAGE: {
                            realMessage_ = visitor.visitOneofMessage(
                                    realMessageCase_ == 4, realMessage_, other.realMessage_);
                            break;
                        }
                        case APP_MESSAGE: {
                            realMessage_ = visitor.visitOneofMessage(
                                    realMessageCase_ == 5, realMessage_, other.realMessage_);
                            break;
                        }
                        case IMAGE_MESSAGE: {
                            realMessage_ = visitor.visitOneofMessage(
                                    realMessageCase_ == 6, realMessage_, other.realMessage_);
                            break;
                        }
                        case VIDEO_MESSAGE: {
                            realMessage_ = visitor.visitOneofMessage(
                                    realMessageCase_ == 7, realMessage_, other.realMessage_);
                            break;
                        }
                        case FILE_MESSAGE: {
                            realMessage_ = visitor.visitOneofMessage(
                                    realMessageCase_ == 8, realMessage_, other.realMessage_);
                            break;
                        }
                        case LOCATE_MESSAGE: {
                            realMessage_ = visitor.visitOneofMessage(
                                    realMessageCase_ == 9, realMessage_, other.realMessage_);
                            break;
                        }
                        case H5_MESSAGE: {
                            realMessage_ = visitor.visitOneofMessage(
                                    realMessageCase_ == 10, realMessage_, other.realMessage_);
                            break;
                        }
                        // Other holds no payload. visitOneofNotSet is told whether this side has
                        // one, and the case number below is left alone.
                        case REALMESSAGE_NOT_SET: {
                            visitor.visitOneofNotSet(realMessageCase_ != 0);
                            break;
                        }
                        default:
                            break;
                    }
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        // Only a non-empty other changes the case. Merging a body without a
                        // payload therefore keeps this body's payload and case.
                        if (other.realMessageCase_ != 0) {
                            this.realMessageCase_ = other.realMessageCase_;
                        }
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags 8 and 16 are varint fields 1 and 2. Tags 26, 34, 42, 50, 58, 66, 74 and 82
                // are the length-delimited fields 3 to 10, each (field << 3) | 2; for example, 10
                // * 8 + 2 = 82.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // A repeated sequence or timestamp simply overwrites the earlier
                                // value.
                                case 8: {
                                    bitField |= 0x00000001;
                                    sequence = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    bitField |= 0x00000002;
                                    timestamp = input.readUInt32();
                                    break;
                                }
                                case 26: {
                                    // If text is already the held case, the newly read text is
                                    // merged into it; if another case is held, the new text
                                    // replaces it and the case becomes 3. Example: an image (tag
                                    // 50) followed by a text (tag 26) leaves only the text.
                                    TextMessage2.Builder subBuilder = null;
                                    if (realMessageCase_ == 3) {
                                        subBuilder = ((TextMessage2) realMessage_).toBuilder();
                                    }
                                    realMessage_ =
                                            input.readMessage(TextMessage2.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((TextMessage2) realMessage_);
                                        realMessage_ = subBuilder.buildPartial();
                                    }
                                    realMessageCase_ = 3;
                                    break;
                                }
                                case 34: {
                                    // Voice, case 4: merged into an existing voice payload,
                                    // otherwise replaces whatever was held.
                                    VoiceMessage.Builder subBuilder = null;
                                    if (realMessageCase_ == 4) {
                                        subBuilder = ((VoiceMessage) realMessage_).toBuilder();
                                    }
                                    realMessage_ =
                                            input.readMessage(VoiceMessage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((VoiceMessage) realMessage_);
                                        realMessage_ = subBuilder.buildPartial();
                                    }
                                    realMessageCase_ = 4;
                                    break;
                                }
                                case 42: {
                                    // App payload, case 5. This parse path and merging are the
                                    // only ways a body comes to hold it.
                                    AppMessage.Builder subBuilder = null;
                                    if (realMessageCase_ == 5) {
                                        subBuilder = ((AppMessage) realMessage_).toBuilder();
                                    }
                                    realMessage_ =
                                            input.readMessage(AppMessage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((AppMessage) realMessage_);
                                        realMessage_ = subBuilder.buildPartial();
                                    }
                                    realMessageCase_ = 5;
                                    break;
                                }
                                case 50: {
                                    // Image, case 6, with the same merge-or-replace rule.
                                    ImageMessage.Builder subBuilder = null;
                                    if (realMessageCase_ == 6) {
                                        subBuilder = ((ImageMessage) realMessage_).toBuilder();
                                    }
                                    realMessage_ =
                                            input.readMessage(ImageMessage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ImageMessage) realMessage_);
                                        realMessage_ = subBuilder.buildPartial();
                                    }
                                    realMessageCase_ = 6;
                                    break;
                                }
                                case 58: {
                                    // Video, case 7, with the same merge-or-replace rule.
                                    VideoMessage.Builder subBuilder = null;
                                    if (realMessageCase_ == 7) {
                                        subBuilder = ((VideoMessage) realMessage_).toBuilder();
                                    }
                                    realMessage_ =
                                            input.readMessage(VideoMessage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((VideoMessage) realMessage_);
                                        realMessage_ = subBuilder.buildPartial();
                                    }
                                    realMessageCase_ = 7;
                                    break;
                                }
                                case 66: {
                                    // File, case 8, with the same merge-or-replace rule.
                                    FileMessage.Builder subBuilder = null;
                                    if (realMessageCase_ == 8) {
                                        subBuilder = ((FileMessage) realMessage_).toBuilder();
                                    }
                                    realMessage_ =
                                            input.readMessage(FileMessage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((FileMessage) realMessage_);
                                        realMessage_ = subBuilder.buildPartial();
                                    }
                                    realMessageCase_ = 8;
                                    break;
                                }
                                case 74: {
                                    // Location, case 9, read through LocateMessage.parser(); like
                                    // the app case, it has no setter on the body.
                                    LocateMessage.Builder subBuilder = null;
                                    if (realMessageCase_ == 9) {
                                        subBuilder = ((LocateMessage) realMessage_).toBuilder();
                                    }
                                    realMessage_ =
                                            input.readMessage(LocateMessage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((LocateMessage) realMessage_);
                                        realMessage_ = subBuilder.buildPartial();
                                    }
                                    realMessageCase_ = 9;
                                    break;
                                }
                                case 82: {
                                    // H5, case 10, the highest payload field; merge-or-replace as
                                    // above.
                                    H5Message.Builder subBuilder = null;
                                    if (realMessageCase_ == 10) {
                                        subBuilder = ((H5Message) realMessage_).toBuilder();
                                    }
                                    realMessage_ =
                                            input.readMessage(H5Message.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((H5Message) realMessage_);
                                        realMessage_ = subBuilder.buildPartial();
                                    }
                                    realMessageCase_ = 10;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached directly and by fallthrough at the end of the parse loop.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ImMsgBody.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ImMsgBody>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen empty body: case 0, no bits. It fails IS_INITIALIZED because the sequence is
         * absent.
         */
        private static final ImMsgBody DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ImMsgBody();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returned by ImMessage.getBody when no body has been parsed or merged.
         */
        public static ImMsgBody getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMessage uses for its body field, tag 18.
         */
        public static Parser<ImMsgBody> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ImMsgBody> PARSER;
    }

    /**
     * Wrapper around one required signed 32-bit value, field 1. The class has no setters or
     * accessors, so the value is set only by parsing tag 8 or a merge.
     */
    public static final class Int32Message extends
            GeneratedMessageLite<
                    Int32Message, Int32Message.Builder> implements
            Int32MessageOrBuilder {
        private Int32Message() {
        }

        /**
         * Cached outcome of the value check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        private int bitField;
        /**
         * Signed value; its presence is bit 0x1, since 0 is a valid stored value.
         */
        private int value_;

        private boolean hasValue() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * writeInt32 sign-extends negative values to 64 bits, so -1 costs a 10-byte varint while 5
         * costs one byte.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, value_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: value 5 gives 1 tag + 1 = 2 bytes; value -1 gives 1 + 10 = 11 bytes.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, value_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder without setters; content comes only from merge or parse.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Int32Message, Builder> implements
                Int32MessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Int32Message();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // The single field is required; with bit 0x1 clear, the result is null.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasValue()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges the int by presence, ORing the bits only for the merge visitor.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Int32Message other = (Int32Message) arg1;
                    value_ = visitor.visitInt(
                            hasValue(), value_,
                            other.hasValue(), other.value_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tag 8 is field 1 with varint wire type 0; a repeated occurrence overwrites.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField |= 0x00000001;
                                    value_ = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Int32Message.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<Int32Message>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen empty instance with bit 0x1 clear.
         */
        private static final Int32Message DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Int32Message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<Int32Message> PARSER;


    }

    /**
     * Same shape as Int32Message, but the value travels as unsigned 32-bit. The Java int holds the
     * bit pattern, so -1 here stands for 4294967295 on the wire.
     */
    public static final class Uint32Message extends
            GeneratedMessageLite<
                    Uint32Message, Uint32Message.Builder> implements
            Uint32MessageOrBuilder {
        private Uint32Message() {
        }

        private byte memoizedIsInitialized = -1;
        private int bitField;
        /**
         * Unsigned value kept in a signed int; values above 2147483647 read back negative.
         */
        private int value_;

        private boolean hasValue() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * writeUInt32 emits at most five varint bytes. -1 takes exactly five, against ten for the
         * same int in Int32Message.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, value_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: value -1 costs 1 + 5 = 6 bytes, and value 300 costs 1 + 2 = 3.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, value_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder without setters, like Int32Message's.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Uint32Message, Builder> implements
                Uint32MessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Uint32Message();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Requires bit 0x1; otherwise returns null and may cache 0.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasValue()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Same presence-based merge as Int32Message.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Uint32Message other = (Uint32Message) arg1;
                    value_ = visitor.visitInt(
                            hasValue(), value_,
                            other.hasValue(), other.value_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tag 8 again, but read with readUInt32, so the full 32-bit pattern lands in the
                // int.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField |= 0x00000001;
                                    value_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Uint32Message.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<Uint32Message>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen empty instance with bit 0x1 clear.
         */
        private static final Uint32Message DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Uint32Message();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<Uint32Message> PARSER;


    }

    /**
     * Text payload with one required string, text (field 1). It implements TextMessageOrBuilder
     * and is what ImMsgBody holds under case 3.
     */
    public static final class TextMessage2 extends
            GeneratedMessageLite<
                    TextMessage2, TextMessage2.Builder> implements
            TextMessageOrBuilder {
        /**
         * text_ starts empty with bit 0x1 clear, so a fresh instance fails the check.
         */
        private TextMessage2() {
            text_ = "";
        }

        /**
         * Cached outcome of the text check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        private int bitField;
        /**
         * Public, but only setText or the parser sets bit 0x1; a direct assignment is not
         * serialized.
         */
        public String text_;

        /**
         * Rejects null before any change; an empty string is accepted and counts as present.
         */
        private void setText(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            text_ = value;
        }

        private boolean hasText() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Writes field 1 when present, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeString(1, text_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: text "hello" gives 1 + 1 + 5 = 7 bytes. A character outside ASCII counts by its
         * UTF-8 length, so "é" gives 1 + 1 + 2 = 4.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, text_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder over a fresh instance, leaving the default empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TextMessage2, Builder> implements
                TextMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Copy-on-write, then the instance setter with its null check and bit 0x1.
             */
            public Builder setText(
                    String value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TextMessage2();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Text is the only required field.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasText()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges the text by presence; with the merge visitor, other's text replaces this
                // one when present.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TextMessage2 other = (TextMessage2) arg1;
                    text_ = visitor.visitString(
                            hasText(), text_,
                            other.hasText(), other.text_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Only tag 10 is stored; a second occurrence overwrites the first.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readString();
                                    bitField |= 0x00000001;
                                    text_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TextMessage2.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<TextMessage2>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final TextMessage2 DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TextMessage2();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Empty frozen instance, returned by ImMsgBody.getTextMessage unless case 3 is held.
         */
        public static TextMessage2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMsgBody uses for tag 26, its field 3.
         */
        public static Parser<TextMessage2> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<TextMessage2> PARSER;


    }

    /**
     * Pairs an unsigned resultCode (field 1) with a ConnectRequest (field 2). Both are required,
     * and the nested request must also pass its own required-field check.
     */
    public static final class ConnectInfo extends
            GeneratedMessageLite<
                    ConnectInfo, ConnectInfo.Builder> implements
            ConnectInfoOrBuilder {
        private ConnectInfo() {
        }

        /**
         * Cached outcome of the three-step check below: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bit 0x1 resultCode, bit 0x2 connectRequest.
         */
        private int bitField;
        /**
         * uint32 stored in an int; values above 2147483647 read back negative.
         */
        private int resultCode_;

        private boolean hasResultCode() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Null until parsed or merged; read it through getConnectRequest.
         */
        private ConnectRequest connectRequest_;

        /**
         * Substitutes ConnectRequest's default when unset, so callers can invoke isInitialized
         * without a null test.
         */
        private ConnectRequest getConnectRequest() {
            return connectRequest_ == null ? ConnectRequest.getDefaultInstance() : connectRequest_;
        }

        /**
         * Writes fields 1 and 2 in order when present, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, resultCode_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getConnectRequest());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Counts the code as a uint32 varint and the request as a length-prefixed message; the
         * total is cached.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, resultCode_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeMessageSize(2, getConnectRequest());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder without setters; content comes from merge or parse.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ConnectInfo, Builder> implements
                ConnectInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ConnectInfo();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Checks the resultCode bit, then the connectRequest bit, then the request's own
                // required fields (appId and account). Example: a request without an account makes
                // this null.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasResultCode()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if ((bitField & 0x00000002) != 0x00000002) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!getConnectRequest().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // resultCode merges by presence, and the request through visitMessage, which
                // combines both sides for the merge visitor.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ConnectInfo other = (ConnectInfo) arg1;
                    resultCode_ = visitor.visitInt(
                            hasResultCode(), resultCode_,
                            other.hasResultCode(), other.resultCode_);
                    connectRequest_ = visitor.visitMessage(
                            connectRequest_, other.connectRequest_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tag 8 is the varint result code and tag 18 the length-delimited request.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField |= 0x00000001;
                                    resultCode_ = input.readUInt32();
                                    break;
                                }
                                // A second request in the stream merges into the first through a
                                // builder, so fields from both survive.
                                case 18: {
                                    ConnectRequest.Builder subBuilder = null;
                                    if (((bitField & 0x00000002) == 0x00000002)) {
                                        subBuilder = connectRequest_.toBuilder();
                                    }
                                    connectRequest_ =
                                            input.readMessage(ConnectRequest.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(connectRequest_);
                                        connectRequest_ = subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000002;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ConnectInfo.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ConnectInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen empty instance; it fails the check at the resultCode bit.
         */
        private static final ConnectInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ConnectInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<ConnectInfo> PARSER;


    }

    /**
     * Login request. appId (1, uint32) and account (2) are required. deviceType (3) and
     * accountType (4) are enum numbers checked against DEVICE_TYPE and ACCOUNT_TYPE during
     * parsing. token (5), platform (6, int32) and deviceName (7) are optional.
     */
    public static final class ConnectRequest extends
            GeneratedMessageLite<
                    ConnectRequest, ConnectRequest.Builder> implements
            ConnectRequestOrBuilder {
        /**
         * accountType_ starts at 1 with bit 0x8 clear, so a fresh instance holds 1 in memory but
         * writes no field 4. The strings start empty.
         */
        private ConnectRequest() {
            account_ = "";
            accountType_ = 1;
            token_ = "";
            deviceName_ = "";
        }

        /**
         * Cached outcome of the appId-and-account check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bits 0x1 to 0x40 map to fields 1 to 7 in order: appId, account, deviceType, accountType,
         * token, platform, deviceName.
         */
        private int bitField;
        /**
         * Written as uint32. For non-negative values the bytes match ImSessionInfo's int32 appId_;
         * negative values encode differently.
         */
        private int appId;

        private boolean hasAppId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Required account string, bit 0x2.
         */
        private String account_;

        private boolean hasAccount() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * Holds a DEVICE_TYPE number. The parser stores only numbers that enum recognizes.
         */
        private int deviceType_;

        private boolean hasDeviceType() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * Holds an ACCOUNT_TYPE number, again stored only when recognized.
         */
        private int accountType_;

        private boolean hasAccountType() {
            return ((bitField & 0x00000008) == 0x00000008);
        }

        /**
         * Optional token string, bit 0x10.
         */
        private String token_;

        private boolean hasToken() {
            return ((bitField & 0x00000010) == 0x00000010);
        }

        /**
         * Written as a plain int32 and never checked against IM_PLATFORM_TYPE, so any int survives
         * a round trip.
         */
        private int platform_;

        private boolean hasPlatform() {
            return ((bitField & 0x00000020) == 0x00000020);
        }

        /**
         * Optional device name string, bit 0x40.
         */
        private String deviceName_;

        private boolean hasDeviceName() {
            return ((bitField & 0x00000040) == 0x00000040);
        }

        /**
         * Enum fields go out with writeEnum, which encodes the number the same way as int32. All
         * present fields are written in field order, followed by unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, appId);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeString(2, account_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeEnum(3, deviceType_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.writeEnum(4, accountType_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.writeString(5, token_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, platform_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                output.writeString(7, deviceName_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Mirrors writeTo. Example: appId 100 and a 5-character account give (1 + 1) + (1 + 1 + 5)
         * = 9 bytes.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, appId);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, account_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeEnumSize(3, deviceType_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeEnumSize(4, accountType_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeStringSize(5, token_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, platform_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeStringSize(7, deviceName_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder without setters; all seven fields enter through merge or parse.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ConnectRequest, Builder> implements
                ConnectRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ConnectRequest();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Requires appId, then account. The enum, token, platform and name fields may all
                // be absent.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasAppId()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasAccount()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges all seven fields by presence. Both enum fields merge as plain ints, with
                // no second enum check.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ConnectRequest other = (ConnectRequest) arg1;
                    appId = visitor.visitInt(
                            hasAppId(), appId,
                            other.hasAppId(), other.appId);
                    account_ = visitor.visitString(
                            hasAccount(), account_,
                            other.hasAccount(), other.account_);
                    deviceType_ = visitor.visitInt(
                            hasDeviceType(), deviceType_,
                            other.hasDeviceType(), other.deviceType_);
                    accountType_ = visitor.visitInt(
                            hasAccountType(), accountType_,
                            other.hasAccountType(), other.accountType_);
                    token_ = visitor.visitString(
                            hasToken(), token_,
                            other.hasToken(), other.token_);
                    platform_ = visitor.visitInt(
                            hasPlatform(), platform_,
                            other.hasPlatform(), other.platform_);
                    deviceName_ = visitor.visitString(
                            hasDeviceName(), deviceName_,
                            other.hasDeviceName(), other.deviceName_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags 8, 18, 24, 32, 42, 48 and 58 are fields 1 to 7. Tags 24, 32 and 48 are
                // varints; the rest are length-delimited.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField |= 0x00000001;
                                    appId = input.readUInt32();
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField |= 0x00000002;
                                    account_ = s;
                                    break;
                                }
                                // An unrecognized device type is not stored. mergeVarintField
                                // keeps it in unknownFields under field 3, bit 0x4 stays as it
                                // was, and deviceType_ keeps its previous value.
                                case 24: {
                                    int rawValue = input.readEnum();
                                    if (DEVICE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(3, rawValue);
                                    } else {
                                        bitField |= 0x00000004;
                                        deviceType_ = rawValue;
                                    }
                                    break;
                                }
                                // Same rule for account type with ACCOUNT_TYPE: 0, or anything
                                // above 3, goes to unknown fields under field 4.
                                case 32: {
                                    int rawValue = input.readEnum();
                                    if (ACCOUNT_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(4, rawValue);
                                    } else {
                                        bitField |= 0x00000008;
                                        accountType_ = rawValue;
                                    }
                                    break;
                                }
                                case 42: {
                                    String s = input.readString();
                                    bitField |= 0x00000010;
                                    token_ = s;
                                    break;
                                }
                                // The platform is taken as any int32, without an enum lookup.
                                case 48: {
                                    bitField |= 0x00000020;
                                    platform_ = input.readInt32();
                                    break;
                                }
                                case 58: {
                                    String s = input.readString();
                                    bitField |= 0x00000040;
                                    deviceName_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ConnectRequest.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ConnectRequest>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ConnectRequest DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ConnectRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returned by ConnectInfo.getConnectRequest when no request has been read.
         */
        public static ConnectRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ConnectInfo uses for tag 18.
         */
        public static Parser<ConnectRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ConnectRequest> PARSER;


    }

    /**
     * Session header carried by ImMessage. appId (1), account (2), token (3), createTime (4) and
     * updateTime (5) are required; deviceType (6), retryCount (7) and sessionKey (8) are optional.
     */
    public static final class ImSessionInfo extends
            GeneratedMessageLite<
                    ImSessionInfo, ImSessionInfo.Builder> implements
            ImSessionInfoOrBuilder {
        /**
         * The three strings start empty; numbers start at 0 with all bits clear.
         */
        private ImSessionInfo() {
            account_ = "";
            token_ = "";
            sessionKey_ = "";
        }

        /**
         * Cached outcome of the five-field check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Bits 0x1 to 0x80 map to fields 1 to 8 in declaration order.
         */
        private int bitField;
        /**
         * Signed int32 here, unlike ConnectRequest's uint32 appId; the encodings agree only for
         * non-negative values.
         */
        private int appId_;

        private boolean hasAppId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Required account string, bit 0x2.
         */
        private String account_;

        private boolean hasAccount() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * Required token string, bit 0x4; a missing token makes ImMessage fail its check too.
         */
        private String token_;

        private boolean hasToken() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * uint64 held in a Java long, so values at or above 2^63 read back negative.
         */
        private long createTime_;

        private boolean hasCreateTime() {
            return ((bitField & 0x00000008) == 0x00000008);
        }

        /**
         * uint64 like createTime_, bit 0x10, also required.
         */
        private long updateTime_;

        private boolean hasUpdateTime() {
            return ((bitField & 0x00000010) == 0x00000010);
        }

        /**
         * DEVICE_TYPE number, stored only when the parser recognizes it.
         */
        private int deviceType_;

        private boolean hasDeviceType() {
            return ((bitField & 0x00000020) == 0x00000020);
        }

        /**
         * uint32 count held in an int, bit 0x40.
         */
        private int retryCount_;

        private boolean hasRetryCount() {
            return ((bitField & 0x00000040) == 0x00000040);
        }

        /**
         * Optional string, bit 0x80.
         */
        private String sessionKey_;

        private boolean hasSessionKey() {
            return ((bitField & 0x00000080) == 0x00000080);
        }

        /**
         * Writes fields 1 to 8 in order when present; the two times use writeUInt64, and
         * deviceType uses writeEnum.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, appId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeString(2, account_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeString(3, token_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.writeUInt64(4, createTime_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.writeUInt64(5, updateTime_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.writeEnum(6, deviceType_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                output.writeUInt32(7, retryCount_);
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                output.writeString(8, sessionKey_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: a createTime of 1000 costs 1 tag byte + 2 varint bytes = 3, because 1000 needs
         * two 7-bit groups. The total is cached.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, appId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, account_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, token_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(4, createTime_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt64Size(5, updateTime_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeEnumSize(6, deviceType_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeUInt32Size(7, retryCount_);
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeStringSize(8, sessionKey_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder without setters; the header is filled only by merge or parse.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ImSessionInfo, Builder> implements
                ImSessionInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ImSessionInfo();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Checks, in order, appId, account, token, createTime and updateTime, returning
                // null at the first absent one; the last three fields are never checked.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasAppId()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasAccount()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasToken()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasCreateTime()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasUpdateTime()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges each field by presence; the times go through visitLong and the ints
                // through visitInt.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ImSessionInfo other = (ImSessionInfo) arg1;
                    appId_ = visitor.visitInt(
                            hasAppId(), appId_,
                            other.hasAppId(), other.appId_);
                    account_ = visitor.visitString(
                            hasAccount(), account_,
                            other.hasAccount(), other.account_);
                    token_ = visitor.visitString(
                            hasToken(), token_,
                            other.hasToken(), other.token_);
                    createTime_ = visitor.visitLong(
                            hasCreateTime(), createTime_,
                            other.hasCreateTime(), other.createTime_);
                    updateTime_ = visitor.visitLong(
                            hasUpdateTime(), updateTime_,
                            other.hasUpdateTime(), other.updateTime_);
                    deviceType_ = visitor.visitInt(
                            hasDeviceType(), deviceType_,
                            other.hasDeviceType(), other.deviceType_);
                    retryCount_ = visitor.visitInt(
                            hasRetryCount(), retryCount_,
                            other.hasRetryCount(), other.retryCount_);
                    sessionKey_ = visitor.visitString(
                            hasSessionKey(), sessionKey_,
                            other.hasSessionKey(), other.sessionKey_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags 8, 18, 26, 32, 40, 48, 56 and 66 are fields 1 to 8; for example, 32 = (4 <<
                // 3) | 0, the varint createTime.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField |= 0x00000001;
                                    appId_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField |= 0x00000002;
                                    account_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField |= 0x00000004;
                                    token_ = s;
                                    break;
                                }
                                case 32: {
                                    bitField |= 0x00000008;
                                    createTime_ = input.readUInt64();
                                    break;
                                }
                                case 40: {
                                    bitField |= 0x00000010;
                                    updateTime_ = input.readUInt64();
                                    break;
                                }
                                // Unrecognized device numbers go to unknownFields under field 6
                                // instead of deviceType_, as in ConnectRequest.
                                case 48: {
                                    int rawValue = input.readEnum();
                                    if (DEVICE_TYPE.forNumber(rawValue) == null) {
                                        super.mergeVarintField(6, rawValue);
                                    } else {
                                        bitField |= 0x00000020;
                                        deviceType_ = rawValue;
                                    }
                                    break;
                                }
                                case 56: {
                                    bitField |= 0x00000040;
                                    retryCount_ = input.readUInt32();
                                    break;
                                }
                                case 66: {
                                    String s = input.readString();
                                    bitField |= 0x00000080;
                                    sessionKey_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ImSessionInfo.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ImSessionInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ImSessionInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ImSessionInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returned by ImMessage.getHeader when no header has been read.
         */
        public static ImSessionInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMessage uses for its header, tag 10.
         */
        public static Parser<ImSessionInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<ImSessionInfo> PARSER;


    }

    /**
     * Location payload of two required doubles, latitude (field 1) and longitude (field 2), sent
     * as fixed 64-bit values. There are no setters, so values arrive only by parsing or merging.
     */
    public static final class LocateMessage extends
            GeneratedMessageLite<LocateMessage,
                    LocateMessage.Builder> implements
            LocateMessageOrBuilder {
        private LocateMessage() {
        }

        /**
         * Cached outcome of the two-coordinate check: -1 unknown, 0 failed, 1 passed.
         */
        private byte memoizedIsInitialized = -1;
        private int bitField;
        /**
         * Bit 0x1 marks it present; 0.0 is a valid coordinate, so presence cannot be read from the
         * value.
         */
        private double latitude_;

        private boolean hasLatitude() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Bit 0x2 marks it present.
         */
        private double longitude_;

        private boolean hasLongitude() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * Writes the two doubles as fixed 8-byte values, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeDouble(1, latitude_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeDouble(2, longitude_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Each present double costs 1 tag byte + 8 data bytes, so both together always total 18
         * bytes, whatever the coordinates.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeDoubleSize(1, latitude_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeDoubleSize(2, longitude_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Frozen empty instance with both bits clear.
         */
        public static LocateMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser ImMsgBody uses for tag 74, its field 9.
         */
        public static Parser<LocateMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder without setters.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        LocateMessage, Builder> implements
                LocateMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LocateMessage();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
                // Requires latitude, then longitude. A message with only one coordinate fails.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasLatitude()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasLongitude()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges both doubles by presence through visitDouble.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LocateMessage other = (LocateMessage) arg1;
                    latitude_ = visitor.visitDouble(
                            hasLatitude(), latitude_,
                            other.hasLatitude(), other.latitude_);
                    longitude_ = visitor.visitDouble(
                            hasLongitude(), longitude_,
                            other.hasLongitude(), other.longitude_);
                    if (visitor
                            == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Tags 9 and 17 are fields 1 and 2 with wire type 1, the fixed 64-bit type: (1 <<
                // 3) | 1 = 9 and (2 << 3) | 1 = 17.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 9: {
                                    bitField |= 0x00000001;
                                    latitude_ = input.readDouble();
                                    break;
                                }
                                case 17: {
                                    bitField |= 0x00000002;
                                    longitude_ = input.readDouble();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LocateMessage.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<LocateMessage>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final LocateMessage DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new LocateMessage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<LocateMessage> PARSER;

    }

    /**
     * Device identity sent with the login request.
     */
    public static final class Device extends
            GeneratedMessageLite<Device, Device.Builder> {
        /**
         * Private; instances come from the Builder, the parser or parseFrom.
         */
        private Device() {
        }

        /**
         * There is no bitField: each of the six strings counts as present exactly when it is
         * non-empty, so an empty string is never written and cannot be told apart from an unset
         * one.
         */
        public String deviceId = "";
        public String model = "";
        public String oaid = "";
        public String vaid = "";
        public String aaid = "";
        public String versionCode = "";

        /**
         * Fields 1 to 6 go out in order, each only when non-empty, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!deviceId.isEmpty()) {
                output.writeString(1, deviceId);
            }
            if (!model.isEmpty()) {
                output.writeString(2, model);
            }
            if (!oaid.isEmpty()) {
                output.writeString(3, oaid);
            }
            if (!vaid.isEmpty()) {
                output.writeString(4, vaid);
            }
            if (!aaid.isEmpty()) {
                output.writeString(5, aaid);
            }
            if (!versionCode.isEmpty()) {
                output.writeString(6, versionCode);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: deviceId "abc" and nothing else gives 1 + 1 + 3 = 5 bytes. The total is cached
         * after the first call.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!deviceId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, deviceId);
            }
            if (!model.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, model);
            }
            if (!oaid.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, oaid);
            }
            if (!vaid.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, vaid);
            }
            if (!aaid.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, aaid);
            }
            if (!versionCode.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, versionCode);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each setter rejects null before copyOnWrite, so a refused value neither copies nor
         * changes the instance. An empty string is accepted and makes the field absent for
         * serialization.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<Device, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Null check, then copy-on-write, then direct assignment; no presence bit is involved.
             */
            public Builder setDeviceId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.deviceId = value;
                return this;
            }

            public Builder setModel(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.model = value;
                return this;
            }

            public Builder setOaid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.oaid = value;
                return this;
            }

            public Builder setVaid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.vaid = value;
                return this;
            }

            public Builder setAaid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.aaid = value;
                return this;
            }

            public Builder setVersionCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.versionCode = value;
                return this;
            }
        }

        /**
         * Dispatch for Device. No field is required, so isInitialized() holds for any content.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Device();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Presence is computed from emptiness on both sides. With the merge visitor, a
                // non-empty value in other replaces this one and an empty one leaves it, so model
                // "A" merged with other's model "" stays "A". There are no bits to OR.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Device other = (Device) arg1;
                    deviceId = visitor.visitString(!deviceId.isEmpty(), deviceId, !other.deviceId.isEmpty(), other.deviceId);
                    model = visitor.visitString(!model.isEmpty(), model, !other.model.isEmpty(), other.model);
                    oaid = visitor.visitString(!oaid.isEmpty(), oaid, !other.oaid.isEmpty(), other.oaid);
                    vaid = visitor.visitString(!vaid.isEmpty(), vaid, !other.vaid.isEmpty(), other.vaid);
                    aaid = visitor.visitString(!aaid.isEmpty(), aaid, !other.aaid.isEmpty(), other.aaid);
                    versionCode = visitor.visitString(!versionCode.isEmpty(), versionCode, !other.versionCode.isEmpty(), other.versionCode);
                    return this;
                }
                // Strings are read with readStringRequireUtf8, which rejects invalid UTF-8 with an
                // InvalidProtocolBufferException; the other messages here use readString. Tags 10
                // to 50 step by 8 across fields 1 to 6.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    deviceId = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    model = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    oaid = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    vaid = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    aaid = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    versionCode = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Device.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Device>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen by makeImmutable in the static block below; also returned by getDefaultInstance.
         */
        public static final Device DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Device();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Device getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parses a whole byte array with the library's static parseFrom against DEFAULT_INSTANCE.
         * Malformed input, including invalid UTF-8 in any field, surfaces as
         * InvalidProtocolBufferException.
         */
        public static Device parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<Device> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<Device> PARSER;
    }

    /**
     * Android release and SDK level sent with the login request.
     */
    public static final class OsVersion extends
            GeneratedMessageLite<OsVersion, OsVersion.Builder> {
        /**
         * Private; instances come from the Builder or parseFrom.
         */
        private OsVersion() {
        }

        /**
         * Both fields are strings (fields 1 and 2), and as in Device, an empty string counts as
         * absent. The SDK level is therefore sent as text, such as "30", not as an integer.
         */
        public String release = "";
        public String sdkInt = "";

        /**
         * Writes each field only when non-empty, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!release.isEmpty()) {
                output.writeString(1, release);
            }
            if (!sdkInt.isEmpty()) {
                output.writeString(2, sdkInt);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: release "11" and sdkInt "30" give (1 + 1 + 2) + (1 + 1 + 2) = 8 bytes, cached
         * after the first call.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!release.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, release);
            }
            if (!sdkInt.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, sdkInt);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Setters check for null before copying, so a rejected value leaves the builder untouched.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<OsVersion, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setRelease(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.release = value;
                return this;
            }

            public Builder setSdkInt(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.sdkInt = value;
                return this;
            }
        }

        /**
         * No required fields here either, so the check always passes.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new OsVersion();
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Same emptiness-based merge as Device: a non-empty value in other replaces this
                // one.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    OsVersion other = (OsVersion) arg1;
                    release = visitor.visitString(!release.isEmpty(), release, !other.release.isEmpty(), other.release);
                    sdkInt = visitor.visitString(!sdkInt.isEmpty(), sdkInt, !other.sdkInt.isEmpty(), other.sdkInt);
                    return this;
                }
                // Tags 10 and 18, read with readStringRequireUtf8 so invalid UTF-8 fails the
                // parse.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    release = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    sdkInt = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (OsVersion.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<OsVersion>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen empty instance; public, like Device's.
         */
        public static final OsVersion DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new OsVersion();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static OsVersion getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Whole-array parse through the library, reporting malformed or non-UTF-8 input as
         * InvalidProtocolBufferException.
         */
        public static OsVersion parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<OsVersion> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<OsVersion> PARSER;
    }
}
