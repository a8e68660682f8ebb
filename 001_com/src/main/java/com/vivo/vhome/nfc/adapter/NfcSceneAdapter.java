/*
 * Lists scenes using the shared SceneItemViewHolder, with each row's view type taken from the
 * scene's getItemType. setScenes swaps in a copy of the list along with an editable flag that is
 * passed to every bind. Each row tap goes straight to the listener with its position and scene.
 */
package com.vivo.vhome.nfc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.ui.holder.SceneItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NfcSceneAdapter extends RecyclerView.Adapter {

    private boolean editable;
    private List<SceneData> scenes = new ArrayList<>();
    private Context context;
    private OnSceneItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SceneItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public NfcSceneAdapter(Context context, List<SceneData> scenes, OnSceneItemClickListener listener) {
        this.scenes.addAll(scenes);
        this.context = context;
        this.listener = listener;
    }

    /**
     * The editable flag applies to all rows at once and takes effect through the full rebind
     * triggered below.
     */
    public void setScenes(List<SceneData> scenes, boolean editable) {
        this.editable = editable;
        this.scenes.clear();
        this.scenes.addAll(scenes);
        notifyDataSetChanged();
    }

    public SceneItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        SceneItemViewHolder holder = new SceneItemViewHolder(SceneItemViewHolder.createView(parent, viewType));
        return holder;
    }

    public void bindItem(final SceneItemViewHolder holder, final int position) {
        final SceneData scene = scenes.get(position);
        holder.bind(scene, editable);
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must be given
                // one. The position is the one captured at bind time.
                listener.onItemClick(v, position, scene);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (scenes == null) {
            return 0;
        }
        return scenes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type chooses which layout SceneItemViewHolder.createView builds for that row.
        return scenes.get(position).getItemType();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnSceneItemClickListener {
        void onItemClick(View view, int position, SceneData scene);
    }
}
