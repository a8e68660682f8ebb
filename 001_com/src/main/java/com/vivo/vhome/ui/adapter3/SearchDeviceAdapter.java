/*
 * Reuses DeviceAdapter's binding for search results, then restyles the model and store-search
 * rows. The parent binds the plain text first; the keyword is then highlighted in the resolved
 * theme color, falling back to a color resource when none resolves. Model rows also get a divider
 * and a card shape chosen by their position in the list.
 */
package com.vivo.vhome.ui.adapter3;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.holder.ModelHolder;
import com.vivo.vhome.ui.holder.StoreSearchHolder;
import com.vivo.vhome.ui.widget.ModelItemLayout;
import com.vivo.vhome.ui.widget.StoreSearchItemLayout;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.HighLightUtils;

public class SearchDeviceAdapter extends DeviceAdapter {

    private String keyword = "";

    /**
     * Passes no style key, so the parent's styleKey stays null and scan holders use their default
     * bind.
     */
    public SearchDeviceAdapter() {
        super();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void bindRealViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Must run first: the highlighting below reads back the text the parent just set.
        super.bindRealViewHolder(viewHolder, position);
        if (viewHolder instanceof ModelHolder) {
            ModelItemLayout layout = ((ModelHolder) viewHolder).getModelLayout();
            if (layout != null) {
                TextView primaryTv = layout.getPrimaryTv();
                TextView summaryTv = layout.getSummaryTv();
                String title;
                String summary;
                SpannableString titleSpan;
                SpannableString summarySpan;
                // An empty keyword leaves the text plain, and a null span from the highlighter
                // falls back to the unhighlighted string.
                if (primaryTv != null && summaryTv != null && !TextUtils.isEmpty(keyword)) {
                    title = primaryTv.getText().toString();
                    summary = summaryTv.getText().toString();
                    int color = BackgroundThemeUtils.getResolvedThemeColor();
                    // -1 is the value that means no theme color was resolved.
                    if (color == -1) {
                        // 未取到主题色时使用默认高亮色
                        color = primaryTv.getContext().getColor(R.color.app_theme_selector_color);
                    }
                    titleSpan = HighLightUtils.highlightText(color, title, keyword);
                    summarySpan = HighLightUtils.highlightText(color, summary, keyword);
                    primaryTv.setText(titleSpan == null ? title : titleSpan);
                    summaryTv.setText(summarySpan == null ? summary : summarySpan);
                }
                if (position == getItemCount() - 1) {
                    layout.setDividerVisible(View.GONE);
                } else {
                    layout.setDividerVisible(View.VISIBLE);
                }
                // The card shape follows position. With three rows, position 0 gets style 2,
                // position 1 gets 4 and position 2 gets 3 with no divider; a single row gets style
                // 1.
                if (getItemCount() == 1) { //仅一条搜索结果
                    layout.setCardStyle(1);
                } else if (position == 0) { //第一条
                    layout.setCardStyle(2);
                } else if (position == getItemCount() - 1) { //最后一条
                    layout.setCardStyle(3);
                } else { //中间
                    layout.setCardStyle(4);
                }
            }
        } else if (viewHolder instanceof StoreSearchHolder) {
            StoreSearchItemLayout layout = ((StoreSearchHolder) viewHolder).getItemLayout();
            if (layout != null) {
                TextView nameTv = layout.getNameTv();
                TextView tipTv = layout.getTipTv();
                int color = BackgroundThemeUtils.getResolvedThemeColor();
                if (color == -1) {
                    // 未取到主题色时使用默认高亮色
                    color = nameTv.getContext().getColor(R.color.app_theme_selector_color);
                }

                String src;
                SpannableString spannableString;
                // The name and the tip are highlighted separately, and each is skipped when its
                // view is missing or the keyword is empty.
                if (nameTv != null && !TextUtils.isEmpty(keyword)) {
                    src = nameTv.getText().toString();
                    spannableString = HighLightUtils.highlightText(color, src, keyword);
                    nameTv.setText(spannableString == null ? src : spannableString);
                }
                if (tipTv != null && !TextUtils.isEmpty(keyword)) {
                    src = tipTv.getText().toString();
                    spannableString = HighLightUtils.highlightText(color, src, keyword);
                    tipTv.setText(spannableString == null ? src : spannableString);
                }
            }
        }
    }
}
