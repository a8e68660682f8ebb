package com.vivo.playersdk.report;

/**
 * Loading figures of the current source, as a player reports them.
 */
public class MediaLoadingInfo {
}
