/*
 * Contract for objects that identify themselves by a protocol message ID string.
 */
package com.vivo.aisdk.net.vrct.message;

public interface IProtocol {
    String getProtocolMessageID();
}
