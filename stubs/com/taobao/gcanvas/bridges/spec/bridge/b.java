package com.taobao.gcanvas.bridges.spec.bridge;

import java.util.Map;

/**
 * Stand-in for GCanvas's callback data factory (Alibaba's native canvas renderer; no registry
 * serves it): makes the map a bridge module answers JS with.
 */
public interface b {
    Map<String, Object> a();
}
