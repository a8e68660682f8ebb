/*
 * Feeds a list view with one VendorTitleLayout row per ManufacturerInfo kept in a private list,
 * which setItems clears and refills before asking the view to redraw. getView reuses recycled rows
 * through a holder stored in the view tag, fills the row for its position and then hands it to
 * onBindItem, an empty hook left for subclasses.
 */
package com.vivo.vhome.debug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.debug.ui.VendorTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class VendorListAdapter extends BaseAdapter {
    protected Context context;

    public VendorListAdapter(Context context) {
        this.context = null;
        this.items = new ArrayList<>();
        this.context = context;
    }

    private List<ManufacturerInfo> items;

    /**
     * Null input leaves the list empty; otherwise the elements are copied, so the adapter never
     * shares the caller's list object.
     */
    public void setItems(List items){
        this.items.clear();
        if(items!=null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        View view = convertView;
        VendorViewHolder viewHolder;
        // Building a VendorTitleLayout happens only for a missing convertView; every later call
        // for a recycled row reads the holder back from its tag.
        if (convertView == null) {
            viewHolder = new VendorViewHolder();
            viewHolder.layout = new VendorTitleLayout(context);
            view = viewHolder.layout;
            view.setTag(viewHolder);
        } else {
            viewHolder = (VendorViewHolder) convertView.getTag();
        }

        // Rows whose position lies beyond the list, or whose tag holds no holder, are handed back
        // without binding.
        if (viewHolder == null || position >= items.size()) {
            return view;
        }

        VendorTitleLayout layout = viewHolder.layout;
        ManufacturerInfo vendorInfo = items.get(position);
        if (layout != null && vendorInfo != null) {
            layout.bindManufacturer(vendorInfo, position);
            // Called only after bindManufacturer succeeds on a non-null layout and entry, so
            // subclasses work on an already bound row.
            onBindItem(layout, vendorInfo, position);
        }

        return view;
    }

    protected void onBindItem(VendorTitleLayout layout, ManufacturerInfo vendorInfo, int position) {
    }

    static class VendorViewHolder {
        VendorTitleLayout layout;
    }


}
