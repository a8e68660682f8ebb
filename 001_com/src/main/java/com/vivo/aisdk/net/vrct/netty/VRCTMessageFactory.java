/*
 * Turns a decoded fixed header and the already-decoded variable header and payload objects into
 * the matching Message subclass. newMessage switches on the header's message type, casts the two
 * Object arguments to the classes that type expects, and builds the message. Callers must pass
 * parts whose runtime types agree with the header, or a ClassCastException results. Types without
 * a body use only the header, and any type outside the twelve handled cases is rejected.
 */
package com.vivo.aisdk.net.vrct.netty;

import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.MessageTypes;
import com.vivo.aisdk.net.vrct.message.connect.ConnectMessage;
import com.vivo.aisdk.net.vrct.message.connect.ConnectPayload;
import com.vivo.aisdk.net.vrct.message.connect.ConnectVariableHeader;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckMessage;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckPayload;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckVariableHeader;
import com.vivo.aisdk.net.vrct.message.directack.DirectAckMessage;
import com.vivo.aisdk.net.vrct.message.directack.DirectAckPayload;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.directive.DirectiveMessage;
import com.vivo.aisdk.net.vrct.message.disconnect.DisconnectMessage;
import com.vivo.aisdk.net.vrct.message.event.EventMessage;
import com.vivo.aisdk.net.vrct.message.event.EventPayload;
import com.vivo.aisdk.net.vrct.message.media.MediaMessage;
import com.vivo.aisdk.net.vrct.message.media.MediaPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectMessage;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.aisdk.net.vrct.message.ping.PingMessage;
import com.vivo.aisdk.net.vrct.message.pong.PongMessage;
import com.vivo.aisdk.net.vrct.message.requestack.RequestAckMessage;
import com.vivo.aisdk.net.vrct.message.requestack.RequestAckPayload;
import com.vivo.aisdk.net.vrct.message.text.TextMessage;
import com.vivo.aisdk.net.vrct.message.text.TextPayload;

public class VRCTMessageFactory {
    private static final String TAG = "VRCTMessageFactory";

    /**
     * Create a new message instance from the {@link FixedHeader} and {@link Object}s given.
     *
     * @param mqttFixedHeader the previously decoded fixed header
     * @param variableHeader  the previously decoded variable header, null if the <i>Message Type</i> does not have one
     * @param payload         the previously decoded payload, null if the <i>Message Type</i> does not have one
     * @param mid             id passed on to text messages
     * @return the new message instance
     */
    public static Message newMessage(FixedHeader mqttFixedHeader, Object variableHeader,
                                     Object payload, int mid) {
        // Every MessageTypes value from CONNECT (1) to REQUEST_ACK (12) has a case, while RESERVED
        // (0) and any other number fall to default. Null arguments pass through the casts
        // unchanged.
        switch (mqttFixedHeader.getMessageType()) {
            case MessageTypes.CONNECT:
                return new ConnectMessage(
                        mqttFixedHeader,
                        (ConnectVariableHeader) variableHeader,
                        (ConnectPayload) payload);

            case MessageTypes.CONNACK:
                // String concatenation logs a null payload as "null" rather than failing.
                LogUtil.d(TAG, "CONNACK: " + (ConnAckPayload) payload);
                return new ConnAckMessage(
                        mqttFixedHeader,
                        (ConnAckVariableHeader) variableHeader,
                        (ConnAckPayload) payload);

            // PING, PONG and DISCONNECT ignore variableHeader, payload and mid. For example, type
            // 3 returns a PingMessage built from the header alone.
            case MessageTypes.PING:
                return new PingMessage(mqttFixedHeader);
            case MessageTypes.PONG:
                return new PongMessage(mqttFixedHeader);
            case MessageTypes.DISCONNECT:
                return new DisconnectMessage(mqttFixedHeader);

            // From EVENT through DIRECTIVE the variableHeader argument is ignored, and only the
            // cast payload is used.
            case MessageTypes.EVENT:
                return new EventMessage(mqttFixedHeader, (EventPayload) payload);
            case MessageTypes.NLUDIRECTIVE:
                return new NLUDirectMessage(mqttFixedHeader, (NLUDirectPayload) payload);
            case MessageTypes.MEDIA:
                return new MediaMessage(mqttFixedHeader, (MediaPayload) payload);
            case MessageTypes.DIRECTACK:
                return new DirectAckMessage(mqttFixedHeader, (DirectAckPayload) payload);
            case MessageTypes.TEXT:
                // TEXT is the only case that forwards mid.
                return new TextMessage(mqttFixedHeader, (TextPayload) payload, mid);
            case MessageTypes.DIRECTIVE:
                return new DirectiveMessage(mqttFixedHeader, (DirectPayload) payload);
            case MessageTypes.REQUEST_ACK:
                // REQUEST_ACK passes variableHeader on uncast, as a plain Object.
                return new RequestAckMessage(mqttFixedHeader, variableHeader,
                        (RequestAckPayload) payload);
            // For example, a header whose type is 0 or 13 throws here, with that number in the
            // exception message.
            default:
                throw new IllegalArgumentException("unknown message type: " + mqttFixedHeader.getMessageType());
        }
    }

}
