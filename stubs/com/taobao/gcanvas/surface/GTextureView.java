package com.taobao.gcanvas.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for GCanvas's texture view (Alibaba's native canvas renderer; no registry serves it
 * and its drawing is native): a TextureView named by its canvas key that hands its surface events
 * to each listener added; it draws nothing.
 */
public class GTextureView extends TextureView {
    private final String mKey;
    private final List<SurfaceTextureListener> mListeners = new CopyOnWriteArrayList<>();

    public GTextureView(Context context, String key) {
        super(context);
        mKey = key;
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                for (SurfaceTextureListener l : mListeners) {
                    l.onSurfaceTextureAvailable(surface, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                for (SurfaceTextureListener l : mListeners) {
                    l.onSurfaceTextureSizeChanged(surface, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                boolean release = true;
                for (SurfaceTextureListener l : mListeners) {
                    release &= l.onSurfaceTextureDestroyed(surface);
                }
                return release;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                for (SurfaceTextureListener l : mListeners) {
                    l.onSurfaceTextureUpdated(surface);
                }
            }
        });
    }

    public String getCanvasKey() {
        return mKey;
    }

    public void addSurfaceTextureListener(SurfaceTextureListener listener) {
        mListeners.add(listener);
    }

    /** Ends the canvas: its listeners are dropped. */
    public void requestExit() {
        mListeners.clear();
    }
}
