package org.brivirel.bridge.provider.webview;

/**
 * Stand-in for the quick-app engine's HttpErrorWhiteListModel (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class HttpErrorWhiteListModel {
}
