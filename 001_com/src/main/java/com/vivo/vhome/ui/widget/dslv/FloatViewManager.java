package com.vivo.vhome.ui.widget.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Builds a tinted bitmap copy of a list row to use as the drag float view.
 */
public class FloatViewManager implements DragSortListView.FloatViewCallback {

    private ImageView shadowView;
    private Bitmap dragBitmap;
    private ListView lv;
    /**
     * Opaque black is used unless setShadowBackgroundColor() is called.
     */
    private int shadowBackgroundColor = 0xFF000000;

    public FloatViewManager(ListView lv) {
        this.lv = lv;
    }

    public void setShadowBackgroundColor(int shadowBackgroundColor) {
        this.shadowBackgroundColor = shadowBackgroundColor;
    }

    @Override
    public View onCreateFloatView(int position) {
        // The row may not be laid out, in which case there is no child view.
        View v = lv.getChildAt(position + lv.getHeaderViewsCount() -
                lv.getFirstVisiblePosition());

        if (v == null) {
            return null;
        }
        // Clear the pressed state before capturing the row.
        v.setPressed(false);

        // Copy the drawing cache so the captured image outlives the cache.
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = v.getDrawingCache();
        if (bitmap == null) {
            v.setDrawingCacheEnabled(false); // let go of the cache reference.
            return null;
        }

        dragBitmap = Bitmap.createBitmap(bitmap);

        v.setDrawingCacheEnabled(false); // let go of the cache reference.

        // One ImageView is created lazily and reused for every drag.
        if (shadowView == null) {
            shadowView = new ImageView(lv.getContext());
        }
        Bitmap dragShadowBitmap = Bitmap.createBitmap(dragBitmap.getWidth(), dragBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas shadowCanvas = new Canvas();
        shadowCanvas.setBitmap(dragShadowBitmap);
        // SRC_ATOP tints only pixels the row already has with translucent black. Transparent areas
        // stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(0x1F000000, PorterDuff.Mode.SRC_ATOP));
        shadowCanvas.drawBitmap(dragBitmap, 0, 0, paint);

        shadowView.setBackgroundColor(shadowBackgroundColor);
        shadowView.setPadding(0, 0, 0, 0);
        shadowView.setImageBitmap(dragShadowBitmap);
        // Sized to the captured row so the float view matches the row it replaces.
        shadowView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(),v.getHeight()));
        return shadowView;
    }

    // move the float view that was returned in onCreateFloatView()
    @Override
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        // Clearing the image first keeps the view from drawing a recycled bitmap. This assumes
        // onCreateFloatView() returned a view, which is what sets dragBitmap.
        dragBitmap.recycle();
        dragBitmap = null;
    }

}
