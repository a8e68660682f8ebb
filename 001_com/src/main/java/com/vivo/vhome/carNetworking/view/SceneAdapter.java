/*
 * Shows one SceneItemLayout per SceneData in the list given to setScenes. Every position uses the
 * same holder. Binding passes the scene and its position to the layout, which handles its own taps
 * and execution state.
 */
package com.vivo.vhome.carNetworking.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.scene.model.SceneData;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SceneData> scenes;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns SceneViewHolder.
        bindScene((SceneViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSceneViewHolder(parent, viewType);
    }

    public SceneAdapter(Context context) {
        this.context = context;
    }

    public void setScenes(List<SceneData> scenes) {
        // Kept by reference; notifyDataSetChanged rebinds every visible row.
        this.scenes = scenes;
        notifyDataSetChanged();
    }

    public SceneViewHolder createSceneViewHolder(ViewGroup parent, int viewType) {
        SceneItemLayout view = new SceneItemLayout(parent.getContext());
        return new SceneViewHolder(view);
    }

    public void bindScene(SceneViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        // scenes is non-null here, because getItemCount returns 0 for a null list and so no bind
        // is requested.
        holder.sceneView.bind(scenes.get(position), position);
    }

    @Override
    public int getItemCount() {
        return scenes != null ? scenes.size() : 0;
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {
        private SceneItemLayout sceneView;

        public SceneViewHolder(View itemView) {
            super(itemView);
            // Views of any other type leave sceneView null.
            if (itemView instanceof SceneItemLayout) {
                sceneView = (SceneItemLayout) itemView;
            }
        }
    }
}
