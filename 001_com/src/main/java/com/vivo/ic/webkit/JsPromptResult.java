package com.vivo.ic.webkit;

/**
 * The user's answer to a JavaScript prompt, with the text entered.
 */
public abstract class JsPromptResult extends JsResult {
    public abstract void confirm(String result);
}
