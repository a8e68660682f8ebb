/*
 * Supplies the body rows of a HeaderFooterAdapter2 from a flat item list, each drawn by an
 * IrButtonViewHolder. A row's view type comes from its IrButtonInfo type, and stable ids come from
 * item hashes.
 */
package com.vivo.vhome.ir.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.ir.holder.IrButtonViewHolder;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ui.adapter3.HeaderFooterAdapter2;

import java.util.ArrayList;
import java.util.List;

public class IrButtonAdapter extends HeaderFooterAdapter2 {


    private ArrayList<Object> items = new ArrayList<>();

    private ItemListener listener = null;

    private int mode = 0;

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; null just empties it.
     */
    public void setItems(List<?> data) {
        this.items.clear();
        if (data != null) {
            this.items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits through it change what the adapter shows without a notify.
     */
    public ArrayList<Object> getItems() {
        return this.items;
    }

    @Override
    public int getRealItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        return new IrButtonViewHolder(IrButtonViewHolder.createView(parent));
    }

    @Override
    protected void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = items.get(position);
        // Only IrButtonInfo entries are bound, and getRealItemViewType casts every entry to
        // IrButtonInfo, so the list is expected to hold only those.
        if (data instanceof IrButtonInfo && holder instanceof IrButtonViewHolder) {
            ((IrButtonViewHolder) holder).bind((IrButtonInfo) data, position);
        }
    }

    @Override
    protected int getRealItemViewType(int position) {
        return ((IrButtonInfo) items.get(position)).getType();
    }

    @Override
    public long getItemId(int position) {
        Object info = getItems().get(position);
        // A TitleInfo takes the hash of its title name as its id, so two titles with the same name
        // share an id.
        if(info instanceof TitleInfo) {
            return ((TitleInfo) info).getTitleName().hashCode();
        }else{
            return getItems().get(position).hashCode();
        }
    }

    public interface ItemListener {

    }

}
