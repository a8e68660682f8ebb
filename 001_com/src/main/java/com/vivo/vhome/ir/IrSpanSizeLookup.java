/*
 * Tells a GridLayoutManager how many columns each adapter row spans, chosen by the row's view
 * type.
 */
package com.vivo.vhome.ir;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vivo.vhome.ui.adapter3.HeaderFooterAdapter2;

public class IrSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private HeaderFooterAdapter2 adapter;

    private GridLayoutManager layoutManager;

    public IrSpanSizeLookup(GridLayoutManager manager, HeaderFooterAdapter2 adapter) {
        layoutManager = manager;
        this.adapter = adapter;
    }

    // 按条目类型决定占用的列数
    @Override
    public int getSpanSize(int position) {
        int type = adapter.getItemViewType(position);
        // These types ask for 6 columns, capped at the span count: a 6-column grid gives a full
        // row, a 4-column grid gives 4. Types 6 and 7 take 3, all others 2.
        if (type == 1 || type == 4 || type == 5
                || type == 8 || type == 9) {
            int size = 6;
            return size > layoutManager.getSpanCount() ? layoutManager.getSpanCount() : size;
        } else if( type == 6 || type == 7 ) {
            return 3;
        } else {
            return 2;
        }
    }
}
