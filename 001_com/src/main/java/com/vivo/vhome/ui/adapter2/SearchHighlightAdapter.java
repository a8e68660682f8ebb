/*
 * Adds search-keyword highlighting to the device list adapter. Each row is bound as usual by the
 * parent class, and model rows then have their name and summary TextViews rewritten with
 * HighLightUtils spans in the cyan-blue color. An empty keyword leaves the text plain.
 */
package com.vivo.vhome.ui.adapter2;

import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.viewholder.ModelItemViewHolder;
import com.vivo.vhome.ui.widget.ModelItemLayout;
import com.vivo.vhome.utils.HighLightUtils;

public class SearchHighlightAdapter extends DeviceListRecyclerViewAdapter {

    /**
     * Starts empty, so no highlighting happens until setKeyword is called.
     */
    private String keyword = "";

    public SearchHighlightAdapter() {
    }

    public void setKeyword(String keyword) {
        // No refresh is triggered, so only rows bound after this call pick up the new keyword.
        this.keyword = keyword;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binding must run first, because the highlight reads the text it has just set.
        super.bindItemViewHolder(holder, position);
        //单独处理需要高亮的TextView
        if (holder instanceof ModelItemViewHolder) {
            ModelItemLayout modelLayout = ((ModelItemViewHolder) holder).getModelLayout();
            if (modelLayout != null) {
                TextView nameTv = modelLayout.getPrimaryTv();
                TextView typeTv = modelLayout.getSummaryTv();
                // Both TextViews are needed and the keyword must be non-empty; otherwise the plain
                // parent text stays.
                if (nameTv != null && typeTv != null && !TextUtils.isEmpty(keyword)) {
                    String nameTvText = nameTv.getText().toString();
                    String typeTvText = typeTv.getText().toString();
                    SpannableString ssName = HighLightUtils.highlightText(
                            nameTv.getContext().getColor(R.color.cyan_blue), nameTvText, keyword);
                    CharSequence ssType = HighLightUtils.highlightText(
                            typeTv.getContext().getColor(R.color.cyan_blue), typeTvText, keyword);
                    // When HighLightUtils returns null, the plain string is put back, so the row
                    // never goes blank.
                    nameTv.setText(ssName == null ? nameTvText : ssName);
                    typeTv.setText(ssType == null ? typeTvText : ssType);
                }
            }
        }
    }
}
