package org.brivirel.widgets.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import org.brivirel.widgets.video.IMediaPlayer;

/**
 * Stand-in for the quick-app engine's video surface (the engine is not in the tree and no
 * registry serves it): hands its surface to the attached player and tells its listener when the
 * surface comes and goes. The surface is kept while the view is moved (full screen) if asked.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private IMediaPlayer mPlayer;
    private Surface mSurface;
    private SurfaceTextureListener mListener;
    private boolean mShouldReleaseSurface = true;

    /** What the view tells its owner about its surface. */
    public interface SurfaceTextureListener {
        void onSurfaceTextureAvailable();

        void onSurfaceTextureDestroyed();
    }

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setSurfaceTextureListener(this);
    }

    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        mListener = listener;
    }

    public void clearSurfaceTextureListener() {
        mListener = null;
    }

    public void setShouldReleaseSurface(boolean shouldReleaseSurface) {
        mShouldReleaseSurface = shouldReleaseSurface;
    }

    public void setObjectFit(String objectFit) {
    }

    public void attachPlayer(IMediaPlayer player) {
        mPlayer = player;
        if (player != null && mSurface != null) {
            player.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (mSurface == null) {
            mSurface = new Surface(texture);
        }
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
        if (mListener != null) {
            mListener.onSurfaceTextureAvailable();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mListener != null) {
            mListener.onSurfaceTextureDestroyed();
        }
        if (!mShouldReleaseSurface) {
            mShouldReleaseSurface = true;
            return false;
        }
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
