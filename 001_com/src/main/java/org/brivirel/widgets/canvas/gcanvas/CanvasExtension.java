/*
 * Serves the system.canvas feature: invokeInner routes each script request to a handler backed by
 * a GCanvas bridge module or by direct native calls. The first request lazily builds the inner
 * HybridGBridgeModule. Through reflection on the V8 runtime, that first request also registers a
 * native call function when both pointers are found. The calls share three pieces of state: the
 * last request, which the inner module reads for the root view and activity; a map of canvas views
 * that enable fills; and a per-component cache of successful texture bindings. Enable must run for
 * a component before the module's setContextType can find its view. Destroy, reached through the
 * canvas lifecycle that enable sets, clears both maps for that component.
 */
package org.brivirel.widgets.canvas.gcanvas;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Value;
import com.taobao.gcanvas.GCanvasJNI;
import com.taobao.gcanvas.a.a.a.a.a;
import com.taobao.gcanvas.bridges.spec.bridge.b;
import com.taobao.gcanvas.bridges.spec.module.IGBridgeModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.WidgetExtension;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WidgetExtensionAnnotation;
import org.brivirel.bridge.storage.file.InternalUriUtils;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.UriUtils;
import org.brivirel.component.Component;
import org.brivirel.render.Page;
import org.brivirel.render.PageManager;
import org.brivirel.render.RootView;
import org.brivirel.render.vdom.VElement;
import org.brivirel.runtime.HapEngine;
import org.brivirel.widgets.canvas.Canvas;
import org.brivirel.widgets.view.CanvasViewContainer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three actions answer synchronously with their Response, while preloadImage is asynchronous and
 * replies through the request callback.
 */
@WidgetExtensionAnnotation(
        name = "system.canvas",
        actions = {@ActionAnnotation(
                name = "enable",
                mode = Extension.Mode.SYNC
        ), @ActionAnnotation(
                name = "setContextType",
                mode = Extension.Mode.SYNC
        ), @ActionAnnotation(
                name = "preloadImage",
                mode = Extension.Mode.ASYNC
        ), @ActionAnnotation(
                name = "bindImageTexture",
                mode = Extension.Mode.SYNC
        )}
)
public class CanvasExtension extends WidgetExtension implements Canvas.CanvasLifecycle {
    private static final String TAG = "CanvasExtension";
    protected static final String FEATURE_NAME = "system.canvas";
    protected static final String ACTION_ENABLE = "enable";
    protected static final String ACTION_SET_CONTEXT_TYPE = "setContextType";
    protected static final String ACTION_PRELOAD_IMAGE = "preloadImage";
    protected static final String ACTION_BIND_IMAGE_TEXTURE = "bindImageTexture";
    // Overwritten on every invokeInner call; the inner module's enable and getContext read the
    // root view and activity from whichever request is currently being handled.
    private Request request;
    // Built on the first request and reused for every later one, so the image loader and native
    // registration happen once.
    private HybridGBridgeModule bridge;
    // Keyed by the componentId string; enable adds entries and destroy removes them.
    private Map<String, CanvasView> canvasViews = new ConcurrentHashMap();
    // Outer key is componentId, inner key is imageId; only code-0 responses are stored, and the
    // inner maps are plain HashMaps created on first success.
    private Map<String, Map<Integer, Response>> textureResponses = new ConcurrentHashMap();

    public CanvasExtension() {
    }

    // Invokes a no-argument method through reflection and returns its long result, or 0 on failure.
    private long callLongMethod(Object target, Class declaringClass, String methodName) {
        try {
            // getDeclaredMethod sees only methods declared on declaringClass itself, which is why
            // the caller passes V8Value.class for getHandle; a missing method throws and lands in
            // the catch, giving 0.
            Method method = declaringClass.getDeclaredMethod(methodName, new Class[0]);
            if (method == null) {
                return 0L;
            } else {
                method.setAccessible(true);
                Object result = method.invoke(target);
                // A null or non-Long result throws here and is also turned into 0 by the catch.
                return ((Long) result).longValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    protected Response invokeInner(Request request) throws JSONException {
        // Stored before the bridge is built or called, because the bridge's enable and getContext
        // dereference this field.
        this.request = request;
        if (this.bridge == null) {
            this.bridge = new HybridGBridgeModule();
            this.bridge.setImageLoader(new a());

            V8 v8 = this.request.getNativeInterface().getRootView().getJsThread().getJsContext().getV8();
            long runtimePtr = this.callLongMethod(v8, v8.getClass(), "getV8RuntimePtr");
            long handle = this.callLongMethod(v8, V8Value.class, "getHandle");
            // Registration is skipped when either lookup returned 0, and it is not retried later
            // since the bridge is no longer null.
            if (runtimePtr != 0L && handle != 0L) {
                CallNative.registerCallNativeFunction(runtimePtr, handle);
            }
        }

        if ("enable".equals(request.getAction())) {
            return this.handleEnable(request);
        } else if ("setContextType".equals(request.getAction())) {
            return this.handleSetContextType(request);
        } else if ("preloadImage".equals(request.getAction())) {
            // The result arrives through the request callback, so the synchronous reply carries no
            // content.
            this.handlePreloadImage(request);
            return Response.NO_ACTION;
        } else if ("bindImageTexture".equals(request.getAction())) {
            Response response = this.handleBindImageTexture(request);
            // A null bridge result is reported as a generic error.
            return response != null ? response : Response.ERROR;
        } else {
            return Response.NO_ACTION;
        }
    }

    private Response handleEnable(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        // The content is the string "true" or "false" from the bridge's enable, wrapped in a
        // code-0 response.
        Response response = new Response(0, this.bridge.enable(params));
        return response;
    }

    private Response handleSetContextType(Request request) {
        try {
            JSONObject params = new JSONObject(request.getRawParams());
            int contextType = params.getInt("contextType");
            String componentId = params.getString("componentId");
            // getInt and getString throw when a key is missing, which ends in the catch below as
            // Response.ERROR; an empty id instead gets a code-200 response.
            if (TextUtils.isEmpty(componentId)) {
                return new Response(200, "refId is empty");
            }

            Activity activity = request.getNativeInterface().getActivity();
            if (activity == null) {
                Log.e("CanvasExtension", "setDevicePixelRatio error ctx == null");
                return new Response(200, "ctx is null");
            }

            // The ratio is screen width over design width, for example 1080 / 750 = 1.44.
            Double ratio = Double.valueOf(DisplayUtil.getScreenWidth(activity)) / Double.valueOf(request.getHapEngine().getDesignWidth());
            IGBridgeModule.ContextType type = IGBridgeModule.ContextType._2D;

            try {
                // An index outside the enum's range throws, is swallowed, and leaves the 2D
                // default in place.
                type = IGBridgeModule.ContextType.values()[contextType];
            } catch (Throwable e) {
            }

            GCanvasJNI.a(componentId, true);
            GCanvasJNI.a(componentId, ratio.doubleValue());
            GCanvasJNI.a(componentId, type.a());
        } catch (Exception e) {
            e.printStackTrace();
            return Response.ERROR;
        }

        return Response.SUCCESS;
    }

    private void handlePreloadImage(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        // Arguments are positional: the resolved URI comes first only when it exists, then the id.
        // For example, {"url":"a.png","id":3} gives [uri, 3], but {"id":3} gives just [3].
        JSONArray args = new JSONArray();
        String url = params.optString("url");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = this.resolveUri(url, request);
            if (uri != null) {
                args.put(uri.toString());
            }
        }

        args.put(params.opt("id"));
        this.bridge.preLoadImage(args, request.getCallback());
    }

    private Response handleBindImageTexture(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String componentId = params.optString("componentId");
        String src = params.optString("src");
        // When the source cannot be resolved, the original string is passed to the bridge
        // unchanged.
        Uri uri = this.resolveUri(src, request);
        if (uri != null) {
            src = uri.toString();
        }

        // A missing imageId defaults to 0.
        int imageId = params.optInt("imageId");
        // The cache key is componentId plus imageId only, so a repeated call returns the stored
        // response without calling the bridge again, whatever src is.
        Map responses = (Map) this.textureResponses.get(componentId);
        Response response;
        if (responses != null) {
            response = (Response) responses.get(imageId);
            if (response != null) {
                return response;
            }
        }

        response = this.bridge.bindImageTexture(componentId, src, imageId);
        // Failed bindings are not cached, so the next call for the same image tries the bridge
        // again.
        if (response != null && response.getCode() == 0) {
            responses = (Map) this.textureResponses.get(componentId);
            if (responses == null) {
                responses = new HashMap();
                this.textureResponses.put(componentId, responses);
            }

            responses.put(imageId, response);
        }

        return response;
    }

    @Override
    public void destroy(String componentId) {
        boolean removed = this.canvasViews.remove(componentId) != null;
        if (removed) {
            Log.d("CanvasExtension", "success remove canvas");
        }

        removed = this.textureResponses.remove(componentId) != null;
        if (removed) {
            Log.d("CanvasExtension", "success remove texture map");
        }

    }

    // Returns null for an empty src. A string that UriUtils cannot turn into a URI is looked up as
    // a package resource, and an internal URI is mapped to its underlying URI through the app
    // context.
    private Uri resolveUri(String src, Request request) {
        RootView rootView = request.getNativeInterface().getRootView();
        String pkg = rootView.getPackage();
        PageManager pageManager = rootView.getPageManager();
        Uri uri = null;
        if (!TextUtils.isEmpty(src)) {
            uri = UriUtils.computeUri(src);
            if (uri == null) {
                uri = this.getCache(src, pkg, pageManager);
            } else if (InternalUriUtils.isInternalUri(uri)) {
                uri = rootView.getAppContext().getUnderlyingUri(uri.toString());
            }
        }

        return uri;
    }

    // Resolves src against the current page of the package's engine, and returns null when no page
    // is current.
    public Uri getCache(String src, String pkg, PageManager pageManager) {
        Page currPage = pageManager.getCurrPage();
        if (currPage == null) {
            Log.e("CanvasExtension", "Fail to getCache for current page is null");
            return null;
        } else {
            return HapEngine.getInstance(pkg).getResourceManager().getResource(src, currPage.getName());
        }
    }

    @Override
    public String getName() {
        return "system.canvas";
    }

    // Adapts the generic GCanvas bridge module to this framework's Callback and Response types;
    // every result is delivered with code 0.
    public class HybridGBridgeModule extends com.taobao.gcanvas.bridges.spec.module.a<Callback, Response> {
        HybridGBridgeModule() {
        }

        @Override
        protected b getDataFactory() {
            return new BriviRelCallbackDataFactory();
        }

        @Override
        protected void invokeCallback(Callback callback, Object result) {
            if (callback == null) {
                return;
            }

            // Map results built by the data factory are converted to a JSONObject, while other
            // results are passed through as they are.
            if (result instanceof BriviRelCallbackMap) {
                callback.callback(new Response(0, new JSONObject((HashMap) result)));
            } else {
                callback.callback(new Response(0, result));
            }

        }

        @Override
        protected Response invokeCallbackSync(Object result) {
            return result instanceof BriviRelCallbackMap ? new Response(0, new JSONObject((HashMap) result)) : new Response(0, result);
        }

        @Override
        public void render(String componentId, String commands) {
        }

        /**
         * The pixel ratio for this extension is applied in handleSetContextType through GCanvasJNI
         * instead.
         */
        @Override
        public void setDevicePixelRatio(String componentId, double ratio) {
        }

        @Override
        public String enable(JSONObject params) {
            String componentId = params.optString("componentId");
            // The component id must be a numeric element id; a non-numeric value throws
            // NumberFormatException, which escapes handleEnable.
            int elementId = Integer.parseInt(componentId);
            VElement element = CanvasExtension.this.request.getNativeInterface().getRootView().getDocument().getElementById(elementId);
            if (element == null || element.getComponent() == null) {
                return Boolean.FALSE.toString();
            } else {
                View hostView = element.getComponent().getHostView();
                // Each link in the chain must hold, or enable answers "false" without registering
                // anything: an element, a component, a CanvasViewContainer host holding a view,
                // and a Canvas component.
                if (hostView != null && hostView instanceof CanvasViewContainer) {
                    // A container holding a view of another type throws ClassCastException here.
                    CanvasView canvasView = (CanvasView) ((CanvasViewContainer) hostView).getCanvasView();
                    if (canvasView != null) {
                        Component component = element.getComponent();
                        if (component != null && component instanceof Canvas) {
                            ((Canvas) component).setCanvasLifecycle(CanvasExtension.this);
                            CanvasExtension.this.canvasViews.put(componentId, canvasView);
                            return Boolean.TRUE.toString();
                        } else {
                            return Boolean.FALSE.toString();
                        }
                    } else {
                        return Boolean.FALSE.toString();
                    }
                } else {
                    return Boolean.FALSE.toString();
                }
            }
        }

        @Override
        public void setContextType(String componentId, IGBridgeModule.ContextType type) {
            CanvasView canvasView = CanvasExtension.this.canvasViews.get(componentId);
            if (canvasView == null) {
                Log.e(TAG, "can not find canvas with id ===> " + componentId);
            } else {
                // Native calls use the view's canvas key, not the componentId used as the map key.
                GCanvasJNI.setContextType(canvasView.getCanvasKey(), type.a());
            }

        }

        @Override
        public Context getContext() {
            // The context comes from the activity of the last stored request, so it throws if that
            // activity is null.
            return CanvasExtension.this.request.getNativeInterface().getActivity().getApplicationContext();
        }
    }
}
