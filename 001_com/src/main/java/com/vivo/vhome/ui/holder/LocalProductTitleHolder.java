/*
 * Holds a plain title row for the local product list, inflated from a layout resource. bind writes
 * the title text and tags the view with its position. The constructor marks the row as not
 * draggable.
 */
package com.vivo.vhome.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.TitleInfo;

/**
 * <p> 本地列表标题项 </p>
 */
public class LocalProductTitleHolder extends BaseViewHolder2 {

    private View titleView = null;

    public LocalProductTitleHolder(View itemView) {
        super(itemView);
        initView(itemView);
        // Title rows are excluded from dragging through the base class flag.
        setCanDrag(false);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        titleView = itemView;
    }

    /**
     * 绑定位置信息
     */
    public void bind(TitleInfo titleInfo, int position) {
        // Nothing happens for a null title or when the inflated root is not a TextView, and the
        // tag is then not set either.
        if (titleInfo != null && (titleView instanceof TextView)) {
            titleView.setTag(Integer.valueOf(position));
            ((TextView) titleView).setText(titleInfo.getTitleName());
        }
    }

    /**
     * 创建视图
     */
    public static View createView(ViewGroup parent) {
        // Inflated with no parent, so layout params from the XML root are not applied.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.local_product_title_item, null);
    }
}
