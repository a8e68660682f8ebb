/*
 * Supplies the inner rows of a header/footer-capable list from a private copy of the given items,
 * and renders each row with a timing-panel holder. The base adapter drives the "real" count, type,
 * create and bind hooks, and getItemId gives each row an id derived from its content.
 */
package com.vivo.vhome.ir.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.ir.holder.IrTimingPanelViewHolder;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ui.adapter3.HeaderFooterAdapter2;

import java.util.ArrayList;
import java.util.List;

public class IrButtonAdapter2 extends HeaderFooterAdapter2 {

    /**
     * Filled once by the constructor's copy, so later changes to the caller's list do not reach
     * the adapter; getItems exposes this same list for direct edits.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private int lastPosition = 0;

    public IrButtonAdapter2(List<?> items) {
        this.items.addAll(items);
    }

    public ArrayList<Object> getItems() {
        return this.items;
    }

    @Override
    public int getRealItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        return new IrTimingPanelViewHolder(IrTimingPanelViewHolder.createView(parent));
    }

    @Override
    protected void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof IrButtonInfo) {
            if (holder instanceof IrTimingPanelViewHolder) {
                ((IrTimingPanelViewHolder) holder).bind((IrButtonInfo) item, position);
            }
        }

    }

    @Override
    protected int getRealItemViewType(int position) {
        return ((IrButtonInfo)items.get(position)).getType();
    }

    @Override
    public long getItemId(int position) {
        // Title rows hash their title name, so two titles with the same name share an id; other
        // items use their own hashCode.
        Object o = getItems().get(position);
        if (o instanceof TitleInfo) {
            return ((TitleInfo) o).getTitleName().hashCode();
        } else {
            return getItems().get(position).hashCode();
        }
    }
}
