/*
 * Pages through a list of image URLs in a ViewPager, loading each one into an ImageView page.
 * instantiateItem builds each page once per position and keeps it in viewCache, so returning to a
 * position reuses the same view and only reloads its image. destroyItem only detaches the view
 * from the container and leaves it cached. The Context is held through a WeakReference and read
 * again at each use. A long click opens a centred dialog with one save-image item, and clicking
 * that item logs downloadUrl when it is set.
 */
package com.vivo.agentsdk.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.LogUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

public class PreviewPictureAdapter extends PagerAdapter implements DialogInterface.OnClickListener, View.OnLongClickListener {
    private final String tag = "PreviewPictureAdpater";
    private List<String> urls;
    private ViewGroup rootView;
    /**
     * Pages keyed by position. Entries are never removed, so pages stay referenced after
     * destroyItem and the cache can reach one view per URL.
     */
    private SparseArray<View> viewCache;
    /**
     * Read with get() at each use instead of holding the Context strongly.
     */
    private WeakReference<Context> contextRef = null;
    private String downloadUrl;


    public PreviewPictureAdapter(Context context, List<String> urls) {
        this.urls = urls;
        contextRef = new WeakReference<>(context);
        // Initial capacity is the URL count, so urls must be non-null when the adapter is built.
        viewCache = new SparseArray<>(this.urls.size());
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in viewCache, so instantiateItem can attach the same view again later.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keeps the first container the pager passes in; later calls do not replace it.
        if (rootView == null) {
            rootView = container;
        }
        View view = viewCache.get(position);
        PictureViewHolder pictureViewHolder;
        if (view == null) {
            view = LayoutInflater.from(contextRef.get()).inflate(R.layout.preview_picture_item, container, false);
            pictureViewHolder = new PictureViewHolder(view);
            view.setTag(pictureViewHolder);
            viewCache.put(position, view);
        } else {
            pictureViewHolder = (PictureViewHolder) view.getTag();
        }
        // Rebinds on every instantiation, so a cached page reloads its image.
        pictureViewHolder.bindImage(position, urls.get(position));
        // Relies on destroyItem having removed the cached view first, because a view that still
        // has a parent cannot be added again.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the view itself.
        return view == o;
    }

    public class PictureViewHolder {
        private ImageView image;

        public PictureViewHolder(View view) {
            image = (ImageView)view.findViewById(R.id.image);

        }

        public void bindImage(int position, String url) {
            // Loads the URL into the page's ImageView through the shared loader, passing two
            // drawable resources along with it.
            ImageLoaderUtils.getInstance().loadFitImage(contextRef.get(), url, image,
                    R.drawable.ic_jovi_va_search_picture_transparent,
                    R.drawable.ic_jovi_va_png_search_avatar_default_full_width);

        }
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
        builder.setItems(new String[]{contextRef.get().getResources().getString(R.string.save_image)}, this);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        // Returning false leaves the long click unconsumed, so other handlers can still see it.
        return false;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only logs; nothing is downloaded while downloadUrl is null.
        if (downloadUrl != null) {
            LogUtils2.logDebug(tag, "download url: " + downloadUrl);
        }
    }
}
