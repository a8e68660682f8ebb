package org.brivirel.component.view.webview;

/**
 * Stand-in for the quick-app engine's BaseWebViewClient (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class BaseWebViewClient {
}
