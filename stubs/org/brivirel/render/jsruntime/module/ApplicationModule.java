package org.brivirel.render.jsruntime.module;

import android.app.Activity;
import android.content.Context;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.model.AppInfo;
import org.brivirel.render.PageManager;
import org.brivirel.render.RootView;

/**
 * Stand-in for the quick-app engine's "system.app" module (the engine is not in the tree and no
 * registry serves it): it is attached to an app's root view and answers the app's requests; here
 * only "exit", which closes the app's screen.
 */
public class ApplicationModule {
    private RootView mRootView;

    public void attach(RootView rootView, PageManager pageManager, AppInfo appInfo) {
        mRootView = rootView;
    }

    public Response invokeInner(Request request) throws Exception {
        if ("exit".equals(request.getAction())) {
            Context context = mRootView == null ? null : mRootView.getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return Response.SUCCESS;
        }
        return Response.NO_ACTION;
    }
}
