/*
 * Lists city search results as one text row per city, reading "city-area-country", and highlights
 * the current search keyword in that text. updateList replaces the rows and refreshes the list,
 * while setKeyword only stores the keyword, which takes effect the next time rows are bound. A
 * click listener is attached while a row is bound, so it must be set before binding to reach those
 * rows. Items are stored as Object, but binding casts each one to CitySearchInfo.
 */
package com.vivo.vhome.ui.adapter3;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.CitySearchInfo;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.HighLightUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter {

    /**
     * Every element must be a CitySearchInfo, or binding throws ClassCastException.
     */
    private ArrayList<Object> items=new ArrayList<>();
    /**
     * Empty means no highlighting is applied.
     */
    private String keyword="";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CityViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    public void setKeyword(String keyword) {
        // There is no notify here, so rows already on screen keep their old highlighting until
        // they are bound again.
        this.keyword = keyword;
    }


    class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        public CityViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.keyword);
        }
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_list_item,
                        parent, false);
        return new CityViewHolder(view);
    }

    public void bindViewHolder(final CityViewHolder holder, final int position) {
        CitySearchInfo info = (CitySearchInfo) items.get(position);
        // E.g. city "A", area "B" and country "C" give "A-B-C"; the area and country objects must
        // not be null.
        holder.nameText.setText(info.getLocalizedName()+"-"+info.getAdministrativeArea().getLocalizedName()
                +"-"+info.getCountry().getLocalizedName());
        // A row bound while no listener is set gets no click handler, and a recycled row keeps any
        // handler it got earlier.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
        // Highlighting works on the text just set, so the keyword is matched against the whole
        // "city-area-country" string.
        if (holder.nameText != null && !TextUtils.isEmpty(keyword)) {
            String subEpicName = holder.nameText.getText().toString();
            //设置keyword前景色
            int customColor = BackgroundThemeUtils.getResolvedThemeColor();
            SpannableString s;
            // -1 means there is no resolved theme colour, so the colour falls back to
            // app_theme_selector_color.
            if (customColor != -1) {
                s = HighLightUtils.highlightText(customColor, subEpicName, keyword);
            } else {
                s = HighLightUtils.highlightText(
                        holder.nameText.getContext().getColor(R.color.app_theme_selector_color), subEpicName, keyword);
            }
            // If highlightText returns null, the plain text is kept.
            holder.nameText.setText(s == null ? subEpicName : s);
        }
    }



    /**
     * Clears first, so a null list leaves the adapter empty.
     */
    public void updateList(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        VHomeLog.d("CityListAdapter", "updateList: " + items.size());
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, so changes made through it only show after a notify call.
     */
    public ArrayList<Object> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener=listener;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the element's hashCode, so equal elements share an id.
        return getItems().get(position).hashCode();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;
}
