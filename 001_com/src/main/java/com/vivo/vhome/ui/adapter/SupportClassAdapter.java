/*
 * Lists supported device categories as cards. Each card has an icon loaded from the bean's type
 * image URL, a title made of the given prefix followed by the type name, and a fixed detail-range
 * summary. The caller's list is kept by reference; clear empties it without redrawing, and refresh
 * redraws. Clicks go to the listener given through setListener, along with the row view and
 * position, so setListener must be called before any row can be tapped.
 */
package com.vivo.vhome.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.server.response.SupportClassBean;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DeviceIconLoader;

import java.util.List;

/**
 * 支持的设备和分类列表
 */
public class SupportClassAdapter extends RecyclerView.Adapter<SupportClassAdapter.SupportClassViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<SupportClassBean> items;
    private OnItemClickListener listener;
    private final String prefix;

    public SupportClassAdapter(Context context, List<SupportClassBean> items, String prefix) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.prefix = prefix;
    }

    @Override
    public SupportClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SupportClassViewHolder(mInflater.inflate(R.layout.range_of_support_devices_item,
                parent, false));
    }

    @SuppressLint("RecyclerView")
    private void bindItem(final SupportClassViewHolder pViewHolder, final int pPosition) {
        // Card style follows position: a single item gets 1, the first gets 2, the last gets 3 and
        // others get 4. With four items, positions 0 to 3 get 2, 4, 4 and 3.
        if (!CollectionUtils.isCollectionEmpty(items)) {
            if (items.size() == 1) {
                pViewHolder.listContent.setCardStyle(1);
            } else if (pPosition == 0) {
                pViewHolder.listContent.setCardStyle(2);
            } else if (pPosition == items.size() - 1) {
                pViewHolder.listContent.setCardStyle(3);
            } else {
                pViewHolder.listContent.setCardStyle(4);
            }
        }
        SupportClassBean data = items.get(pPosition);
        DeviceIconLoader.loadImageFromUrl(data.getTypeImageUrl(), pViewHolder.listContent.getIconView());

        // The prefix is joined with no separator, so prefix "A" and type "Lamp" give the title
        // "ALamp".
        pViewHolder.listContent.setTitle(prefix + data.getTypeName());
        if (data != null) {
            pViewHolder.listContent.setIconSize(36);
            // Returning true from onLoadFailed tells Glide the failure is handled, so the target
            // does not show an error drawable. On success, the listener puts the drawable's
            // current frame into the list item with setIcon and returns false, so Glide still sets
            // the resource on the icon view.
            Glide.with(context).load(data.getTypeImageUrl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                    boolean isFirstResource) {

                    Drawable currentDrawable = resource.getCurrent();
                    pViewHolder.listContent.setIcon(currentDrawable);
                    return false;
                }
            }).into(pViewHolder.listContent.getIconView());
        }

        pViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(pViewHolder.itemView, pPosition);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pPosition);
    }

    /**
     * 设置点击事件
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(SupportClassViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's list itself without notifying; call refresh afterwards to redraw.
     */
    public void clear() {
        items.clear();
    }

    public static class SupportClassViewHolder extends RecyclerView.ViewHolder {

        private final VListContent listContent;

        /**
         * The detail_range summary, both dividers and widget type 2 are set once when the row is
         * created, because they do not vary from item to item.
         */
        public SupportClassViewHolder(View itemView) {
            super(itemView);
            this.listContent = (VListContent) itemView.findViewById(R.id.list_content);
            listContent.setSummary(itemView.getContext().getString(R.string.detail_range));
            listContent.setDividerVisible(true, true);
            listContent.onBind();
            listContent.setWidgetType(2);
        }
    }
}
