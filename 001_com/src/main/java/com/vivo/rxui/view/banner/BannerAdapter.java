package com.vivo.rxui.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.rxui.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A customizable data adapter for managing banner items in a [RecyclerView].
 *
 * This abstract class implements [BannerViewBinder] and provides the core logic
 * for binding data to view holders and supporting "infinite loop" mode by adjusting
 * the actual item count.
 *
 * @param T the data entity type
 * @param VH the outer view holder type, must extend [RecyclerView.ViewHolder]
 * @property items the list of banner data items
 * @property listener optional callback for item click events
 * @property loopEnabled enable or disable logical looping
 * @property pageMultiplier the multiplier used to calculate the total loop range
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements BannerViewBinder<T, VH> {
    /**
     * Holder most recently passed to onBindViewHolder, not necessarily the page currently shown.
     */
    public BannerListener listener;
    public List<T> items = new ArrayList<>();
    public boolean loopEnabled = false;
    public int pageMultiplier = 1;
    /**
     * The last holder bound; it is replaced on every bind.
     */
    public VH currentHolder;

    public BannerAdapter(List<T> items) {
        setItems(items);
    }


    public int getDataSize(){
        return items == null ? 0 : items.size();
    }

    /**
     * page multiplier for logic loop calculation
     * @param pageMultiplier for example: 2
     */
    public void setPageMultiplier(int pageMultiplier){
        // Rebinds everything because the loop-mode item count depends on the multiplier.
        this.pageMultiplier = pageMultiplier;
        notifyDataSetChanged();
    }


    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setItems(List<T> items) {
        // A null list becomes an empty one, so the size and binding code never see null.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setLoopEnabled(boolean enabled){
        this.loopEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        if (!loopEnabled){
            return getDataSize();
        }
        // Loop mode needs at least two items; otherwise the count is the plain data size. With
        // more items, 2 * getLoopStep(pageMultiplier) extra positions are added.
        return getDataSize() > 1 ? getDataSize() + 2 * UiUtils.getLoopStep(pageMultiplier) : getDataSize();

    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        currentHolder = holder;
        // maps the adapter position to the index in the data list
        final int index = UiUtils.getDataPosition(loopEnabled,position,getDataSize(),pageMultiplier);
        // Positions that map outside the data list stay unbound and get no click listener.
        if (items != null && items.size() > index && index >= 0) {
            bindViewHolder(currentHolder, items.get(index), index,getDataSize());
            currentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the data index, not the adapter position, so looped copies of
                        // one item report the same value.
                        listener.onItemClick(index);
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }
}
