/*
 * Hosts a component on a GCanvas texture view and decides, when its surface is destroyed, whether
 * the surface may be released. setComponent must run before the surface goes away, since the
 * listener reads the component's page and the captured page manager.
 */
package org.brivirel.widgets.canvas.gcanvas;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.taobao.gcanvas.surface.GTextureView;

import org.brivirel.component.Component;
import org.brivirel.component.view.ComponentHost;
import org.brivirel.render.Page;
import org.brivirel.render.PageManager;
import org.brivirel.render.RootView;

public class CanvasView extends GTextureView implements ComponentHost {
    Component component;

    public CanvasView(final Context context, String key) {
        super(context, key);
    }

    @Override
    public void setComponent(Component component) {
        this.component = component;
        // This assumes that the root component's host view is a RootView; any other view type
        // fails the cast.
        RootView rootView = (RootView) this.component.getRootComponent().getHostView();
        PageManager pageManager = rootView.getPageManager();

        // Each call to setComponent adds one more listener.
        this.addSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Page page = pageManager.getPageById(CanvasView.this.component.getPageId());
                // Returning true lets the TextureView release the surface, which happens only when
                // the component's page is gone or the activity is finishing; a surface destroyed
                // while the page still exists is kept. The cast assumes that the view's context is
                // an Activity.
                return page == null || ((Activity) getContext()).isFinishing();
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    @Override
    public Component getComponent() {
        return this.component;
    }
}
