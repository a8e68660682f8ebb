/*
 * Shows a list of image URLs as pages of a pager, loading each URL into a page view through
 * ImageLoaderUtils. Page views are inflated once per position and kept in a SparseArray, so
 * destroyItem only detaches a page and instantiateItem later attaches the same view again. A long
 * click opens a centred dialog with a single save entry, and picking it logs the URL that
 * calculateNowPosition last recorded, so that method has to be called as the current page changes.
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
import com.vivo.agentsdk.util.Logit;

import java.lang.ref.WeakReference;
import java.util.List;

public class PreviewPictureAdpater extends PagerAdapter implements DialogInterface.OnClickListener, View.OnLongClickListener {

    private final String TAG = "PreviewPictureAdpater";

    /**
     * The URLs behind the pages, held by reference; getCount is its size, and instantiateItem and
     * calculateNowPosition read it by index.
     */
    private List<String> mList;

    /**
     * One inflated page per position, sized to the list at construction; entries are never
     * removed, so each page view lives as long as the adapter.
     */
    private SparseArray<View> cacheView;

    private WeakReference<Context> mContext = null;

    private ViewGroup containerTemp;

    private String mUrl;

    public PreviewPictureAdpater(Context context, List<String> photoParam) {
        mList = photoParam;
        mContext = new WeakReference<>(context);
        cacheView = new SparseArray<>(mList.size());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page: the view stays in cacheView, and because it no longer has a
        // parent the next instantiateItem for this position can add it again instead of inflating.
        container.removeView((View) object);
    }

    public void calculateNowPosition(int position) {
        // Records the URL of the given page for the dialog's save action; an index outside mList
        // throws.
        mUrl = mList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (containerTemp == null) {
            containerTemp = container;
        }
        // Null on the first visit to a position, in which case the page is inflated without
        // attaching (false) and added further down.
        View view = cacheView.get(position);
        PreviewPictureAdpater.ImageHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext.get()).inflate(R.layout.preview_picture_item, container, false);
            holder = new PreviewPictureAdpater.ImageHolder(view);
            view.setTag(holder);
            cacheView.put(position, view);
        } else {
            holder = (PreviewPictureAdpater.ImageHolder) view.getTag();
        }
        // The image is reloaded on every instantiation, whether the view came from the cache or
        // not.
        holder.updateView(position, mList.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get());
        builder.setItems(new String[]{mContext.get().getResources().getString(R.string.save_image)}, this);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(localLayoutParams);
        dialog.show();
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mUrl != null) {
            Logit.i(TAG, "download url: " + mUrl);
        }
    }


    public class ImageHolder {
        private ImageView icon;

        public ImageHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.image);
        }

        public void updateView(int index, String url) {
            ImageLoaderUtils.getInstance().loadFitImage(mContext.get(), url, icon, R.drawable.ic_jovi_va_search_picture_transparent, R.drawable.ic_jovi_va_png_search_avatar_default_full_width);
        }

        public ImageView getIcon() {
            return icon;
        }
    }
}
