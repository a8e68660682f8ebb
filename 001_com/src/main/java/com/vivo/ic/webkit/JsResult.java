package com.vivo.ic.webkit;

/**
 * The user's answer to a JavaScript dialog.
 */
public abstract class JsResult {
    public abstract void cancel();

    public abstract void confirm();
}
