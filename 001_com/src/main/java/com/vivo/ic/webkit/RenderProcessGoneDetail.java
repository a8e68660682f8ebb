package com.vivo.ic.webkit;

/**
 * Why a page's renderer process went away.
 */
public abstract class RenderProcessGoneDetail {
    public abstract boolean didCrash();

    public abstract int rendererPriorityAtExit();
}
