/*
 * Backs a list of location search results in which the current keyword is highlighted in each name
 * and address. Results are copied into the adapter's own list by the constructor or by
 * setLocations. setKeyword only stores the keyword, so it takes effect on the next getView, for
 * example after setLocations notifies. getView recycles rows through a LocationViewHolder kept in
 * the view's tag. It takes the highlight color from the resolved theme color, or from an app color
 * resource when that value is -1.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.HighLightUtils;

import java.util.ArrayList;

public class LocationSearchAdapter extends BaseAdapter {

    protected Context context = null;
    private ArrayList<LocationInfo> locations = new ArrayList<>();

    /**
     * Never null: setKeyword maps null to an empty string before highlighting uses it.
     */
    private String keyword = "";


    public LocationSearchAdapter(Context context, ArrayList locations) {
        this.context = context;
        if (locations != null) {
            this.locations.addAll(locations);
        }
    }

    public LocationSearchAdapter(Context context) {
        this(context,null);
    }

    public void setLocations(ArrayList locations) {
        this.locations.clear();
        if (locations != null) {
            this.locations.addAll(locations);
        }
        notifyDataSetChanged();
    }

    /**
     * The keyword is reset first so results loaded later are not highlighted with a stale keyword.
     * setKeyword does not notify, so the single notify here covers both changes.
     */
    public void clear() {
        setKeyword("");
        this.locations.clear();
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        if (keyword == null) {
            this.keyword = "";
        } else {
            this.keyword = keyword;
        }
    }

    @Override
    public int getCount() {
        return locations != null ? locations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < locations.size()) {
            return locations.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder = null;
        if (convertView == null) {
            holder = new LocationViewHolder();
            // Inflated without a parent. The RelativeLayout is stored in the holder, and the
            // holder in the view's tag, so a recycled row skips inflation.
            holder.itemLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.location_search_list_item, null);
            convertView = holder.itemLayout;
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        // If the tag holds no holder, or the position is past the list, the view is returned
        // without rebinding.
        if ((holder == null) || (position >= locations.size())) {
            return convertView;
        }
        RelativeLayout view = holder.itemLayout;
        LocationInfo location = locations.get(position);
        if (view != null) {
            TextView nameView = (TextView) view.findViewById(R.id.item_name_tv);
            TextView addressView = (TextView) view.findViewById(R.id.item_address_tv);
            int resolvedThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
            if (resolvedThemeColor != -1) {
                // A null result from highlightChars falls back to the plain name or address.
                CharSequence highlightedName = HighLightUtils.highlightChars(resolvedThemeColor,location.getName(),keyword);
                nameView.setText(highlightedName == null ? location.getName() : highlightedName);

                CharSequence highlightedAsd = HighLightUtils.highlightChars(resolvedThemeColor,location.getAddress(),keyword);
                addressView.setText(highlightedAsd == null ? location.getAddress() : highlightedAsd);
            } else {
                CharSequence highlightedName = HighLightUtils.highlightChars(context.getColor(R.color.app_theme_selector_color),location.getName(),keyword);
                nameView.setText(highlightedName == null ? location.getName() : highlightedName);

                CharSequence highlightedAsd = HighLightUtils.highlightChars(context.getColor(R.color.app_theme_selector_color),location.getAddress(),keyword);
                addressView.setText(highlightedAsd == null ? location.getAddress() : highlightedAsd);
            }
        }
        return convertView;
    }

    static class LocationViewHolder {
        RelativeLayout itemLayout;
    }
}
