package com.taobao.gcanvas.bridges.spec.module;

/**
 * Stand-in for GCanvas's bridge module type (Alibaba's native canvas renderer; no registry serves
 * it): the kinds of drawing context a canvas can have.
 */
public interface IGBridgeModule {
    enum ContextType {
        _2D(0), _3D(1);

        private final int mValue;

        ContextType(int value) {
            mValue = value;
        }

        public int a() {
            return mValue;
        }
    }
}
