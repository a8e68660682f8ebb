package org.brivirel.widgets.map.baidumap;

import org.brivirel.bridge.HybridManager;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.widgets.map.MapProxy;

/**
 * Stand-in for the quick-app engine's Baidu map widget (the engine is not in the tree and no
 * registry serves it): the map of one quick app's page, drawn by the Baidu map SDK, whose
 * stand-in draws nothing.
 */
public class BaiduMapProxy extends MapProxy {
    private final HybridManager mHybridManager;
    private final RenderEventCallback mRenderEventCallback;

    public BaiduMapProxy(HybridManager hybridManager) {
        this(hybridManager, null);
    }

    public BaiduMapProxy(HybridManager hybridManager, RenderEventCallback renderEventCallback) {
        mHybridManager = hybridManager;
        mRenderEventCallback = renderEventCallback;
    }
}
