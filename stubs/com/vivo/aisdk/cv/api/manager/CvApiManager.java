package com.vivo.aisdk.cv.api.manager;

/**
 * Stand-in for the CV engine API layer's manager (the layer is not in the tree and no registry
 * serves it). CVRouter initialises it with the frame and releases it with the frame; there is no
 * engine here, so init and release have nothing to do.
 */
public class CvApiManager {
    private static final CvApiManager INSTANCE = new CvApiManager();

    public static CvApiManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void release() {
    }
}
