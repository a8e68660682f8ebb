/*
 * Exposes a "system.canvas" hybrid feature whose synchronous and asynchronous actions drive a
 * native GCanvas renderer for canvas components on a page. invokeInner builds one
 * HybridGBridgeModule on the first request and tries to pass the page's V8 runtime pointer and
 * handle to CallNative. It then routes each action by its name. Every request replaces the stored
 * request, and the inner module reads that request for the document, the activity and the context.
 * Enabled canvas views and successful texture-binding responses are kept per component id until
 * destroy removes them.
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

import org.brivirel.bridge.AbstractHybridFeature;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.HybridFeature;
import org.brivirel.bridge.InternalFileProvider;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureAnnotation;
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

@FeatureAnnotation(
        name = CanvasFeature.FEATURE_NAME,
        actions = {
            @ActionAnnotation(name = CanvasFeature.ACTION_ENABLE, mode = HybridFeature.Mode.SYNC),
            @ActionAnnotation(name = CanvasFeature.ACTION_SET_CONTEXT_TYPE, mode = HybridFeature.Mode.SYNC),
            @ActionAnnotation(name = CanvasFeature.ACTION_PRELOAD_IMAGE, mode = HybridFeature.Mode.ASYNC),
            @ActionAnnotation(name = CanvasFeature.ACTION_BIND_IMAGE_TEXTURE, mode = HybridFeature.Mode.SYNC)
        })
public class CanvasFeature extends AbstractHybridFeature implements Canvas.CanvasLifecycle {
    private static final String TAG = "CanvasFeature";
    protected static final String FEATURE_NAME = "system.canvas";

    protected static final String ACTION_ENABLE = "enable";
    protected static final String ACTION_SET_CONTEXT_TYPE = "setContextType";
    protected static final String ACTION_PRELOAD_IMAGE = "preloadImage";
    protected static final String ACTION_BIND_IMAGE_TEXTURE = "bindImageTexture";

    // Overwritten by every invokeInner call, so the inner module's methods always see the most
    // recent request.
    private Request request;
    // Filled by enable and keyed by the component id string; setContextType and destroy look
    // canvases up here.
    private Map<String, CanvasView> canvasViews = new ConcurrentHashMap<>();
    // For each component id, holds successful bindImageTexture responses keyed by image id, so a
    // repeated bind returns the stored response.
    private Map<String, Map<Integer, Response>> textureResponses = new ConcurrentHashMap<>();

    private HybridGBridgeModule bridgeModule;

    // Calls a no-argument method declared on clazz through reflection and unboxes its Long result.
    // Any exception, such as a missing method, an access failure or a wrong receiver, is printed
    // and yields 0, which the caller treats as unavailable.
    private long reflectLongMethod(Object thisObject, Class<?> clazz, String methodName) {
        try {
            // getDeclaredMethod finds only methods declared on clazz itself, so the handle getter
            // is looked up on V8Value.class while the runtime-pointer getter is looked up on the
            // runtime class of v8.
            Method m = clazz.getDeclaredMethod(methodName);
            if (m == null) {
                return 0;
            }
            m.setAccessible(true);
            return (Long) m.invoke(thisObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected Response invokeInner(final Request request) throws JSONException {
        this.request = request;

        // The setup runs once per feature instance, and later requests reuse the same module.
        if (this.bridgeModule == null) {
            this.bridgeModule = new HybridGBridgeModule();
            this.bridgeModule.setImageLoader(new a());

            // 和 call native 相关
            V8 v8 = this.request.getNativeInterface()
                    .getRootView()
                    .getJsThread()
                    .getJsContext()
                    .getV8();

            long v8_runtime_ptr = reflectLongMethod(v8, v8.getClass(), "getV8RuntimePtr");
            long value_handle = reflectLongMethod(v8, V8Value.class, "getHandle");
            // Both values must be non-zero. If either lookup failed, CallNative is not registered,
            // but action dispatch still goes ahead.
            if (v8_runtime_ptr != 0 && value_handle != 0) {
                CallNative.registerCallNativeFunction(v8_runtime_ptr, value_handle);
            }
        }

        if (ACTION_ENABLE.equals(request.getAction())) {
            return this.handleEnable(request);
        } else if (ACTION_SET_CONTEXT_TYPE.equals(request.getAction())) {
            return this.handleSetContextType(request);
        } else if (ACTION_PRELOAD_IMAGE.equals(request.getAction())) {
            // preloadImage answers through its callback, so control falls through to NO_ACTION
            // here.
            this.handlePreloadImage(request);
        } else if (ACTION_BIND_IMAGE_TEXTURE.equals(request.getAction())) {
            Response response = this.handleBindImageTexture(request);
            // A null result from the handler is reported as Response.ERROR.
            return (response != null) ? response : Response.ERROR;
        }
        return Response.NO_ACTION;
    }

    private Response handleEnable(Request request) throws JSONException {
        // The raw params must be JSON object text; a parse failure propagates as a JSONException
        // out of invokeInner.
        JSONObject args = new JSONObject(request.getRawParams());
        return new Response(Response.CODE_SUCCESS, this.bridgeModule.enable(args));
    }

    private Response handleSetContextType(Request request) {
        try {
            JSONObject args = new JSONObject(request.getRawParams());
            int contextTypeValue = args.getInt("contextType");
            String refId = args.getString("componentId");
            if (TextUtils.isEmpty(refId)) {
                return new Response(200, "refId is empty");
            }

            Activity activity = request.getNativeInterface().getActivity();
            if (activity == null) {
                Log.e(TAG, "setDevicePixelRatio error ctx == null");
                return new Response(200, "ctx is null");
            }
            // The density ratio is screen width divided by the app's design width. For example, a
            // 1080 px screen with a design width of 750 gives 1.44.
            int screenWidth = DisplayUtil.getScreenWidth(activity);
            double densityRatio =
                    screenWidth / Double.valueOf(request.getHapEngine().getDesignWidth());

            // An out-of-range contextType index throws inside the try and is swallowed, so the
            // default _2D is kept; a negative index, for example, stays _2D.
            IGBridgeModule.ContextType contextType = IGBridgeModule.ContextType._2D;
            try {
                IGBridgeModule.ContextType[] types = IGBridgeModule.ContextType.values();
                contextType = types[contextTypeValue];
            } catch (Throwable ignore) {

            }
            GCanvasJNI.a(refId, true);
            GCanvasJNI.a(refId, densityRatio);
            GCanvasJNI.a(refId, contextType.a());

            return Response.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return Response.ERROR;
        }
    }

    private void handlePreloadImage(Request request) throws JSONException {
        JSONObject rawArgs = new JSONObject(request.getRawParams());
        // Builds the positional array handed to preLoadImage, with the resolved url first and the
        // id second. If the url is empty or cannot be resolved, it is left out and the id alone
        // becomes element 0.
        JSONArray args = new JSONArray();
        String uri = rawArgs.optString("url");
        if (!TextUtils.isEmpty(uri)) {
            Uri resolvedUri = resolveUri(uri, request);
            if (resolvedUri != null) {
                uri = resolvedUri.toString();
                args.put(uri);
            }
        }
        args.put(rawArgs.opt("id"));

        this.bridgeModule.preLoadImage(args, request.getCallback());
    }

    private Response handleBindImageTexture(final Request request) throws JSONException {
        JSONObject rawArgs = new JSONObject(request.getRawParams());
        // optString and optInt turn missing keys into "" and 0, so a request without an imageId is
        // cached under image 0.
        String componentId = rawArgs.optString("componentId");
        String url = rawArgs.optString("src");
        Uri resolvedUri = resolveUri(url, request);
        if (resolvedUri != null) {
            url = resolvedUri.toString();
        }
        int imageId = rawArgs.optInt("imageId");
        Map<Integer, Response> responseMap = this.textureResponses.get(componentId);
        // A cached success for this component and image id is returned without calling the module
        // again, even if src differs.
        if (responseMap != null) {
            Response response = responseMap.get(imageId);
            if (response != null) {
                return response;
            }
        }

        Response response = this.bridgeModule.bindImageTexture(componentId, url, imageId);
        // Only successful responses are cached, so a failed bind is tried again on the next call.
        if (response.getCode() == Response.CODE_SUCCESS) {
            responseMap = this.textureResponses.get(componentId);
            if (responseMap == null) {
                responseMap = new HashMap<>();
                this.textureResponses.put(componentId, responseMap);
            }
            responseMap.put(imageId, response);
        }
        return response;
    }

    @Override
    public void destroy(String componentId) {
        // Drops both the enabled view and its cached texture responses, so a later enable and bind
        // for the same id start fresh.
        CanvasView canvasView = this.canvasViews.remove(componentId);
        if (canvasView != null) {
            Log.d(TAG, "success remove canvas");
        }
        Map<Integer, Response> textureMap = this.textureResponses.remove(componentId);
        if (textureMap != null) {
            Log.d(TAG, "success remove texture map");
        }
    }

    // Returns null for an empty url. A url that computeUri can parse is returned as it is, unless
    // it is an internal uri, which is mapped to its underlying location. A url that computeUri
    // cannot parse is looked up as a resource of the current page.
    private Uri resolveUri(String url, Request request) {
        RootView rootView = request.getNativeInterface().getRootView();
        String packageName = rootView.getPackage();
        PageManager pageManager = rootView.getPageManager();
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = UriUtils.computeUri(url);
            if (uri == null) {
                uri = getCache(url, packageName, pageManager);
            } else if (InternalFileProvider.isInternalUri(uri)) {
                uri = rootView.getAppContext().getUnderlyingUri(uri.toString());
            }
        }
        return uri;
    }

    // Looks up originSrc among the package's resources relative to the current page name. When
    // there is no current page, it logs and returns null.
    public Uri getCache(String originSrc, String pkg, PageManager pageManager) {
        Page curPage = pageManager.getCurrPage();
        if (curPage == null) {
            Log.e(TAG, "Fail to getCache for current page is null");
            return null;
        }
        HapEngine engine = HapEngine.getInstance(pkg);
        return engine.getResourceManager().getResource(originSrc, curPage.getName());
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    // A non-static inner class that reads the outer request and canvasViews, so it depends on
    // invokeInner having stored a request first.
    public class HybridGBridgeModule
            extends com.taobao.gcanvas.bridges.spec.module.a<Callback, Response> {

        HybridGBridgeModule() {}

        @Override
        public String enable(JSONObject args) {
            String componentId = args.optString("componentId");
            // The component id must be a decimal integer string; otherwise Integer.parseInt throws
            // NumberFormatException.
            int nodeId = Integer.parseInt(componentId);
            VElement vElement =
                    request.getNativeInterface()
                            .getRootView()
                            .getDocument()
                            .getElementById(nodeId);
            if (vElement == null) {
                return Boolean.FALSE.toString();
            }
            // Returns "true" only when the element's host view is a CanvasViewContainer holding a
            // non-null canvas and the component is a Canvas. Every other case yields "false".
            View host = vElement.getComponent().getHostView();
            if (host != null && host instanceof CanvasViewContainer) {
                CanvasView canvasView = (CanvasView) ((CanvasViewContainer) host).getCanvasView();
                if (canvasView != null) {
                    Component component = vElement.getComponent();
                    if (component != null && component instanceof Canvas) {
                        ((Canvas) component).setCanvasLifecycle(CanvasFeature.this);
                        // Stored under the original string id, the key that setContextType and
                        // destroy use later.
                        CanvasFeature.this.canvasViews.put(componentId, canvasView);
                        return Boolean.TRUE.toString();
                    }
                }
            }
            return Boolean.FALSE.toString();
        }

        @Override
        public void render(String componentId, String render) {
            // ignore in g canvas
        }

        @Override
        public void setDevicePixelRatio(String componentId, double multi) {}

        @Override
        public void setContextType(String componentId, IGBridgeModule.ContextType contextType) {
            // Works only for components enabled earlier; for any other id it logs and changes
            // nothing.
            CanvasView canvasView = CanvasFeature.this.canvasViews.get(componentId);
            if (canvasView == null) {
                Log.e(TAG, "can not find canvas with id ===> " + componentId);
                return;
            }
            GCanvasJNI.setContextType(canvasView.getCanvasKey(), contextType.a());
        }

        @Override
        public Context getContext() {
            // Takes the activity from the latest stored request and returns its application
            // context.
            return request.getNativeInterface().getActivity().getApplicationContext();
        }

        @Override
        protected void invokeCallback(Callback callback, Object message) {
            // With a null callback there is no receiver, so the message is dropped.
            if (callback == null) {
                return;
            }
            Response response;
            // BriviRelCallbackMap payloads are turned into a JSONObject. Any other message is passed
            // through unchanged.
            if (message instanceof BriviRelCallbackMap) {
                response = new Response(Response.CODE_SUCCESS, new JSONObject((HashMap) message));
            } else {
                response = new Response(Response.CODE_SUCCESS, message);
            }
            callback.callback(response);
        }

        @Override
        protected Response invokeCallbackSync(Object data) {
            // Does the same conversion as invokeCallback, but returns the Response directly
            // instead of delivering it through a callback.
            if (data instanceof BriviRelCallbackMap) {
                return new Response(Response.CODE_SUCCESS, new JSONObject((HashMap) data));
            }
            return new Response(Response.CODE_SUCCESS, data);
        }

        @Override
        protected b getDataFactory() {
            // Creates a new factory instance on each call.
            return new BriviRelCallbackDataFactory();
        }
    }
}
