/*
 * Declares a chain that takes named handlers at its front and fires messages through them.
 */
package com.vivo.speechsdk.core.internal.chain;

public interface ChannelChain {
    ChannelChain addFirst(String name, ChainHandler handler);

    ChannelChain fireProcess(String msg, Object o) throws RuntimeException;
}
