/*
 * Contract for the VRCT connection. It dispatches directive, protocol and NLU payloads to
 * listeners, sends a Message, and can force a reconnect.
 */
package com.vivo.aisdk.net.vrct;

import com.vivo.aisdk.net.vrct.message.IProtocol;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;

public interface IVRCT {

    void dispatchDirective(DirectPayload payload);

    void dispatchProtocolPayload(IProtocol protocol);

    void dispatchNLU(NLUDirectPayload nluPayload);

    void sendTo(Message message);

    void forceReConnect();
}
