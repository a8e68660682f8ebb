/*
 * Forms one node of a singly linked handler chain. process passes a non-empty message to the next
 * node, which hands it to its ChainHandler when one exists.
 */
package com.vivo.speechsdk.core.internal.chain;

import android.text.TextUtils;

public abstract class AbstractHandlerCtx implements ChainHandler.HandlerCtx {

    private static final String TAG = "AbstractHandlerCtx";

    private final String name;
    public AbstractHandlerCtx next;

    public AbstractHandlerCtx(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public ChainHandler.HandlerCtx process(String msg, Object o) throws RuntimeException {
        if (!TextUtils.isEmpty(msg) && next != null) {
            next.handleEvent(msg, o);
        }
        // Returns this node, not the next one, whether or not the message was forwarded.
        return this;
    }

    private void handleEvent(String msg, Object o) throws RuntimeException {
        if (this.getChainHandler() != null) {
            this.getChainHandler().handle(this, msg, o);
        }
    }

    /**
     * Null here, so a node that does not override this drops any message that reaches it.
     */
    @Override
    public ChainHandler getChainHandler() {
        return null;
    }
}
