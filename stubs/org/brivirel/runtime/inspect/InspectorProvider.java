package org.brivirel.runtime.inspect;

import android.content.Context;
import android.view.View;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Value;

import okhttp3.Interceptor;
import okhttp3.WebSocket;

import org.brivirel.render.Page;
import org.brivirel.render.VDomChangeAction;
import org.brivirel.render.jsruntime.JsThread;

/**
 * Stand-in for the quick-app engine's InspectorProvider (the engine is not in the tree and no
 * registry serves it): the debugger's side of the JS console, pages and network, registered under
 * NAME.
 */
public interface InspectorProvider {
    String NAME = "inspector";

    String handleConsoleMessage(V8Value v8Value);

    void onConsoleMessage(int level, String message);

    // With no debugger attached these do nothing.
    default void onPageChanged(int oldPageId, int newPageId, Page oldPage, Page newPage) {
    }

    default void onPageRemoved(int pageId, Page page) {
    }

    default void onPagePreChange(int oldPageId, int newPageId, Page oldPage, Page newPage) {
    }

    default boolean isInspectorReady() {
        return false;
    }

    default boolean processInspectRequest(String message, Context context) {
        return false;
    }

    default void onJsContextCreated(V8 runtime) {
    }

    default void onJsContextDispose(V8 runtime) {
    }

    default void onBeginLoadJsCode(String fileName, String data) {
    }

    default void onEndLoadJsCode(String fileName) {
    }

    default Interceptor getNetworkInterceptor() {
        return null;
    }

    default WebSocket.Factory getWebSocketFactory() {
        return null;
    }

    default void setRootView(View rootView) {
    }

    default void onAppliedChangeAction(Context context, JsThread jsThread, VDomChangeAction action) {
    }
}
