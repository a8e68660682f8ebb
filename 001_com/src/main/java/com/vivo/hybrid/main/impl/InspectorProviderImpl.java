/*
 * Minimal inspector that only tracks which page is current. onPageChanged records the new page's
 * name and path, plus a route string when both pages exist, and the getters expose these values.
 * Every other callback does nothing. It reports itself ready while declining all inspect requests
 * and supplying no network interceptor or WebSocket factory.
 */
package com.vivo.hybrid.main.impl;

import android.content.Context;
import android.view.View;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Value;

import okhttp3.Interceptor;
import okhttp3.WebSocket;

import org.brivirel.render.Page;
import org.brivirel.render.VDomChangeAction;
import org.brivirel.render.jsruntime.JsThread;
import org.brivirel.runtime.inspect.InspectorProvider;

public class InspectorProviderImpl implements InspectorProvider {
    private static final String TAG = "InspectorProviderImpl";

    private String mRouterInfo;
    private String mName;
    private String mPath;
    public String getCurrentPageName() {
        return mName;
    }
    public String getCurrentPagePath() {
        return mPath;
    }
    public String getCurrentPageRouterInfo() {
        return mRouterInfo;
    }
    @Override
    public void onPageChanged(int oldPageId, int newPageId, Page oldPage, Page newPage) {
        // With only an old page, as when the last page leaves, nothing changes, so the getters
        // keep the previous page's values.
        if(oldPage == null && newPage == null) {
            return;
        }

        if (newPage != null) {
            mName = newPage.getName();
            mPath = newPage.getPath();
        }
        if(oldPage != null && newPage != null) {
            // The route is the old name, an underscore, then the new name; for example, home to
            // detail gives home_detail. On the first page there is no old page, so the route keeps
            // its previous value, which is null initially.
            mRouterInfo = oldPage.getName() + "_" + newPage.getName();
        }
    }
    @Override
    public void onPageRemoved(int pageId, Page page) {
    }
    @Override
    public void onPagePreChange(int oldPageId, int newPageId, Page oldPage, Page newPage){
    }


    @Override
    public boolean isInspectorReady() {
        return true;
    }

    @Override
    public boolean processInspectRequest(String message, Context context) {
        // Returning false leaves every inspect message unhandled by this provider.
        return false;
    }

    @Override
    public void onJsContextCreated(V8 runtime) {

    }

    @Override
    public void onJsContextDispose(V8 runtime) {

    }

    @Override
    public void onBeginLoadJsCode(String fileName, String data) {

    }

    @Override
    public void onEndLoadJsCode(String fileName) {

    }

    @Override
    public Interceptor getNetworkInterceptor() {
        return null;
    }

    @Override
    public WebSocket.Factory getWebSocketFactory() {
        return null;
    }

    @Override
    public String handleConsoleMessage(V8Value v8Value) {
        return "";
    }

    @Override
    public void onConsoleMessage(int level, String message) {

    }

    @Override
    public void setRootView(View rootView) {

    }

    @Override
    public void onAppliedChangeAction(Context context, JsThread jsThread,VDomChangeAction action) {

    }

}
