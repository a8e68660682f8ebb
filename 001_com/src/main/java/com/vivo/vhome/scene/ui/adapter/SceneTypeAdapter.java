package com.vivo.vhome.scene.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.SceneTypeContract;
import com.vivo.vhome.scene.model.SceneTypeInfo;

import java.util.List;

/**
 * 情景类型列表适配器: one row per type, its name and description; a click hands the type to the
 * listener.
 */
public class SceneTypeAdapter extends RecyclerView.Adapter<SceneTypeAdapter.TypeHolder> {
    private final List<SceneTypeInfo> types;
    private SceneTypeContract.TypeSelectListener listener;

    public SceneTypeAdapter(List<SceneTypeInfo> types) {
        this.types = types;
    }

    public void setTypeSelectListener(SceneTypeContract.TypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_type_item_layout, parent, false);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        final SceneTypeInfo info = types.get(position);
        holder.nameTv.setText(info.getName());
        holder.descTv.setText(info.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView descTv;

        TypeHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.type_name_tv);
            descTv = itemView.findViewById(R.id.type_desc_tv);
        }
    }
}
