/*
 * Builds the floating drag image for a DragSortListView from a snapshot of the dragged row. The
 * row's drawing cache is copied, tinted darker and shown in one reused ImageView sized to the row.
 * onDestroyFloatView clears that image and recycles the copied bitmap, so each create must come
 * before its destroy.
 */
package com.vivo.vhome.ui.widget.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class ListFloatViewManager implements DragSortListView.FloatViewManager {

    private ImageView floatView;
    private Bitmap floatBitmap;
    private ListView listView;
    /**
     * Painted behind the tinted snapshot; black unless changed.
     */
    private int backgroundColor = Color.BLACK;

    public ListFloatViewManager(ListView listView) {
        this.listView = listView;
    }

    public void setFloatBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public View onCreateFloatView(int position) {
        // Converts an adapter position to a child index. For example, position 5 with one header
        // and first visible position 3 gives child 3. The result is null when the row is off
        // screen.
        View item = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (item == null) {
            return null;
        } else {
            // Clears the pressed state so the pressed highlight is not captured in the snapshot.
            item.setPressed(false);
            item.setDrawingCacheEnabled(true);
            Bitmap cache = item.getDrawingCache();
            if (cache == null) {
                item.setDrawingCacheEnabled(false);
                return null;
            } else {
                // The cache is copied before drawing cache is disabled on the next line, since
                // disabling it can release the cache bitmap.
                floatBitmap = Bitmap.createBitmap(cache);
                item.setDrawingCacheEnabled(false);
                if (floatView == null) {
                    floatView = new ImageView(listView.getContext());
                }

                Bitmap bitmap = Bitmap.createBitmap(floatBitmap.getWidth(), floatBitmap.getHeight(),Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);

                // SRC_ATOP with alpha 0x1F darkens only the row's non-transparent pixels, by about
                // 12% black.
                paint.setColorFilter(new PorterDuffColorFilter(0x1F000000, PorterDuff.Mode.SRC_ATOP));
                canvas.drawBitmap(floatBitmap, 0, 0, paint);

                floatView.setBackgroundColor(backgroundColor);
                floatView.setPadding(0, 0, 0, 0);
                floatView.setImageBitmap(bitmap);
                floatView.setLayoutParams(new ViewGroup.LayoutParams(item.getWidth(), item.getHeight()));
                return floatView;
            }
        }
    }

    @Override
    public void onDragFloatView(View floatView, Point position, Point touch) {

    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        // Only the untinted copy is recycled here. The tinted bitmap is dropped when the drawable
        // is cleared.
        floatBitmap.recycle();
        floatBitmap = null;
    }
}
