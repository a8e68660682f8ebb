/*
 * Renders a single-choice list of strings, with the radio button checked only at selectedPosition.
 * Tapping a row moves the selection and rebinds every row so that only the new one shows as
 * checked. It then reports the chosen string and its position to an optional listener.
 */
package com.vivo.vhome.nfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.BackgroundThemeUtils;

import java.util.List;

public class NfcRadioAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept by reference, not copied, so changes to the caller's list appear on the
     * next rebind.
     */
    private List<String> items;
    private Context context;
    /**
     * Starts at 0, so the first item appears checked before any tap.
     */
    private int selectedPosition = 0;
    private OnRadioSelectedListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RadioViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public NfcRadioAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnRadioSelectedListener listener) {
        this.listener = listener;
    }

    public RadioViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.nfc_item_radio, parent, false);
        RadioViewHolder radioViewHolder = new RadioViewHolder(view);
        return radioViewHolder;
    }

    public void bindItem(RadioViewHolder holder, int position) {
        holder.nameText.setText(items.get(position));
        holder.radioButton.setChecked(position == selectedPosition);
        BackgroundThemeUtils.setCardBackgroundDefault(holder.radioLayout);
        // The position is stored on the view so the click handler reads the index from the latest
        // bind, not one captured in the lambda.
        holder.radioLayout.setTag(position);
        holder.radioLayout.setOnClickListener(v -> handleClick(holder, v));
    }

    private void handleClick(RadioViewHolder holder, View v) {
        selectedPosition = (Integer) v.getTag();
        // Every row is rebound so the previous selection unchecks at the same time as the new one
        // checks.
        notifyItemRangeChanged(0, items.size());
        if (listener != null) {
            // The position reported here comes from the holder's layout position rather than from
            // the tag read above.
            listener.onSelected(items.get(holder.getLayoutPosition()), holder.getLayoutPosition());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {

        View radioLayout;
        TextView nameText;
        VRadioButton radioButton;

        public RadioViewHolder(View view) {
            super(view);
            radioLayout = view.findViewById(R.id.radio_layout);
            nameText = view.findViewById(R.id.txt_name);
            radioButton = view.findViewById(R.id.checkbox);
        }
    }

    public interface OnRadioSelectedListener {
        void onSelected(String type, int position);
    }
}
