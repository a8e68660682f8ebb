/*
 * Shows a read-only list of devices taken from SceneExeBean items. Each row is a single text line
 * with the device name after a middle dot. The items are copied once in the constructor and never
 * replaced, and rows have no click handling.
 */
package com.vivo.vhome.nfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.model.SceneExeBean;
import com.vivo.vhome.ui.holder.BaseViewHolder2;

import java.util.ArrayList;

public class NfcSceneExeAdapter extends RecyclerView.Adapter {

    private ArrayList<SceneExeBean> items = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SceneExeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * scenes must be non-null. Its contents are copied, so the adapter keeps the snapshot it
     * received at construction.
     */
    public NfcSceneExeAdapter(Context context, ArrayList<SceneExeBean> scenes) {
        this.context = context;
        this.items.addAll(scenes);
    }

    public SceneExeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nfc_scene_exe_item, parent, false);
        SceneExeViewHolder holder = new SceneExeViewHolder(view);
        return holder;
    }

    public void bindItem(final SceneExeViewHolder holder, int position) {
        final SceneExeBean bean = items.get(position);
        // The dot is added in code rather than in the layout, so every row gets it in front of the
        // name.
        holder.deviceNameText.setText("·" + bean.getDeviceName());
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids mirror positions, and because the list is fixed after construction, they do not
        // shift.
        return position;
    }

    public static class SceneExeViewHolder extends BaseViewHolder2 {

        TextView deviceNameText;

        public SceneExeViewHolder(View view) {
            super(view);
            deviceNameText = (TextView) view.findViewById(R.id.device_name_text);
        }
    }
}
