/*
 * Shows recipe cards and diet suggestions inside the header and footer adapter base, picking a
 * holder from each item's getItemType. Type 1 gets DietRecipeHolder, type 2 gets
 * DietSuggestHolder, and any other type gets an empty placeholder View. The editable flag is read
 * only when recipe views are created. A value set through updateList therefore reaches only
 * holders created after that call.
 */
package com.vivo.vhome.ui.adapter3;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.RecipeCardInfo;
import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.server.response.RecipeBean;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.ui.holder.DietRecipeHolder;
import com.vivo.vhome.ui.holder.DietSuggestHolder;

import java.util.ArrayList;
import java.util.List;

public class RecipeAdapter extends HeaderFooterAdapter2 {
    private ArrayList<Object> items = new ArrayList<>();
    private boolean editable = false;

    public RecipeAdapter(boolean editable) {
        this.editable = editable;
    }

    /**
     * The flag is updated before the redraw, but holders that already exist keep the flag they
     * were created with.
     */
    public void updateList(List<?> list, boolean editable) {
        this.editable = editable;
        items.clear();
        // Elements are copied, so a null list leaves the adapter empty.
        if (list != null)
            items.addAll(list);
        notifyDataSetChanged();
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
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new DietRecipeHolder(DietRecipeHolder.createView(parent, editable));
                break;
            case 2:
                holder = new DietSuggestHolder(DietSuggestHolder.createView(parent));
                break;
            default:
                View view = new View(parent.getContext());
                holder = new BaseViewHolder2(view);
                break;
        }
        return holder;
    }

    @Override
    protected void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Both the item class and the holder class are checked, so an item whose type number does
        // not match its class is left unbound instead of throwing.
        if (item instanceof RecipeBean && holder instanceof DietRecipeHolder) {
            DietRecipeHolder recipeHolder = (DietRecipeHolder) holder;
            recipeHolder.bind((RecipeBean) item);
        } else if (item instanceof RecipeCardInfo && holder instanceof DietSuggestHolder) {
            DietSuggestHolder suggestHolder = (DietSuggestHolder) holder;
            suggestHolder.bind((RecipeCardInfo) item);
        }
    }

    @Override
    protected int getRealItemViewType(int position) {
        Object item = items.get(position);
        // BaseInfo is tested first, and RecipeCardInfo only when the item is not a BaseInfo. Items
        // of neither kind return -1, which falls to the placeholder case.
        if (item instanceof BaseInfo)
            return ((BaseInfo) item).getItemType();
        else if (item instanceof RecipeCardInfo)
            return ((RecipeCardInfo) item).getItemType();
        return -1;
    }

    @Override
    public long getItemId(int position) {
        Object item = getItems().get(position);
        // A title is keyed by its name's hashCode, so titles with the same name share an id; every
        // other item uses its own hashCode.
        if (item instanceof TitleInfo) {
            String name = ((TitleInfo) item).getTitleName();
            return name.hashCode();
        }
        return getItems().get(position).hashCode();
    }

}
