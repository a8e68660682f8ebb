package com.taobao.gcanvas.bridges.spec.module;

import android.content.Context;

import com.taobao.gcanvas.bridges.spec.bridge.b;

import java.util.Map;

import org.json.JSONArray;

/**
 * Stand-in for GCanvas's abstract bridge module (Alibaba's native canvas renderer; no registry
 * serves it and it draws natively): the calls a host answers, and image preloading and texture
 * binding, which here have no renderer and answer JS with an error.
 */
public abstract class a<C, R> implements IGBridgeModule {
    private com.taobao.gcanvas.a.a.a.a.a mImageLoader;

    public void setImageLoader(com.taobao.gcanvas.a.a.a.a.a loader) {
        mImageLoader = loader;
    }

    public abstract String enable(org.json.JSONObject args);

    public abstract void render(String componentId, String render);

    public abstract void setDevicePixelRatio(String componentId, double ratio);

    public abstract void setContextType(String componentId, ContextType contextType);

    public abstract Context getContext();

    protected abstract void invokeCallback(C callback, Object message);

    protected abstract R invokeCallbackSync(Object data);

    protected abstract b getDataFactory();

    /** args: [url, id] (the url may be left out). */
    public void preLoadImage(JSONArray args, C callback) {
        Map<String, Object> map = getDataFactory().a();
        map.put("id", args.opt(args.length() - 1));
        map.put("error", "no image renderer");
        invokeCallback(callback, map);
    }

    public R bindImageTexture(String componentId, String url, int imageId) {
        Map<String, Object> map = getDataFactory().a();
        map.put("id", imageId);
        map.put("error", "no image renderer");
        return invokeCallbackSync(map);
    }
}
