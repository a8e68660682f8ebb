/*
 * Defines a handler called with its chain context, and the context that forwards messages.
 */
package com.vivo.speechsdk.core.internal.chain;

public interface ChainHandler {

    void handle(HandlerCtx ctx, String msg, Object o) throws RuntimeException;

    interface HandlerCtx {

        HandlerCtx process(String msg, Object o);

        ChainHandler getChainHandler();
    }
}
