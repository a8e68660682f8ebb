/*
 * Shows a list of operators, one name per row, and passes a tapped row's operator to the listener
 * given at construction. setOperators replaces the adapter's own copy of the list and redraws, and
 * binding reads from that copy by position.
 */
package com.vivo.vhome.ir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.cp.ir.model.OperatorBean;
import com.vivo.vhome.R;

import java.util.ArrayList;
import java.util.List;

public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnOperatorClickListener listener;

    /**
     * Owned by the adapter and never reassigned, only cleared and refilled, so it is never null.
     */
    private List<OperatorBean> operators = new ArrayList<OperatorBean>();

    public OperatorAdapter(Context context, OnOperatorClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument keeps the current operators but still triggers a full redraw; a non-null
     * one, even an empty list, replaces them all.
     */
    public void setOperators(List<OperatorBean> operators) {
        if (operators != null) {
            this.operators.clear();
            this.operators.addAll(operators);
        }
        notifyDataSetChanged();
    }

    @Override
    public OperatorAdapter.OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OperatorAdapter.OperatorViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    public OperatorAdapter.OperatorViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.operator_item, parent, false);
        return new OperatorViewHolder(view);
    }

    /**
     * Returns early for a missing holder or row view; otherwise sets the name and a new click
     * listener on every bind, replacing whatever listener the recycled view carried.
     */
    public void bindItem(OperatorAdapter.OperatorViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        holder.nameView.setText(operators.get(position).getSpName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Looks up by the position captured when this row was bound, reading the list
                    // as it stands at click time.
                    listener.onOperatorClick(operators.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.operators.size();
    }

    public class OperatorViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        public OperatorViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_textView);
        }
    }

    public interface OnOperatorClickListener {
        void onOperatorClick(OperatorBean operatorBean);
    }
}
