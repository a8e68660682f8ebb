/*
 * Wraps an IrButtonItemLayout as a list row: createView builds one from the parent's context, the
 * constructor keeps it when given that type, and bind passes the button data and column count on
 * to it.
 */
package com.vivo.vhome.ir.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.widget.IrButtonItemLayout;
import com.vivo.vhome.ui.holder.BaseViewHolder2;

/**
 * 面板按钮ViewHolder.
 */
public class IrButtonViewHolder extends BaseViewHolder2 {

    private IrButtonItemLayout itemLayout = null;

    public IrButtonViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        // Any other view leaves itemLayout null, and bind then does nothing.
        if (view instanceof IrButtonItemLayout) {
            itemLayout = (IrButtonItemLayout) view;
        }
    }

    public void bind(IrButtonInfo info, int numColumns) {
        if (itemLayout != null) {
            itemLayout.bind(info, numColumns);
        }
    }

    public static View createView(ViewGroup parent) {
        IrButtonItemLayout itemLayout = new IrButtonItemLayout(parent.getContext());
        return itemLayout;
    }
}
