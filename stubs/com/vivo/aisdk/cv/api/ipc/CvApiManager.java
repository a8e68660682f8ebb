package com.vivo.aisdk.cv.api.ipc;

import com.vivo.aisdk.cv.api.CVIpcConnListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the CV engine API layer's IPC manager (the layer and the CV engine app it binds to
 * are not in the tree; no registry serves them). There is no engine to bind to, so bind and unbind
 * connect nothing; the connection listeners are only kept.
 */
public class CvApiManager {
    private static final CvApiManager INSTANCE = new CvApiManager();
    private final CopyOnWriteArraySet<CVIpcConnListener> mListeners = new CopyOnWriteArraySet<>();

    public static CvApiManager getInstance() {
        return INSTANCE;
    }

    public void bind() {
    }

    public void unbind() {
    }

    public void addListener(CVIpcConnListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(CVIpcConnListener listener) {
        mListeners.remove(listener);
    }
}
