/*
 * Shows a numbered list of candidate cities, with one row per CityItem showing its index and city
 * name. getView reuses rows through CityViewHold and reads items through getItem, which returns
 * null when there is no list.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.WeatherCitySelectCardData;

import java.util.List;

public class WeatherCitySelectAdapter extends BaseAdapter {

    private List<WeatherCitySelectCardData.CityItem> mDataList;

    private Context mContext;

    /**
     * Leaves the list null, so getCount returns 0 and no rows are shown.
     */
    public WeatherCitySelectAdapter(Context context) {
        this.mContext = context;
    }

    public WeatherCitySelectAdapter(Context context, List<WeatherCitySelectCardData.CityItem> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHold hold = null;
        WeatherCitySelectCardData.CityItem dataBean = (WeatherCitySelectCardData.CityItem) getItem(position);
        if (convertView == null) {
            hold = new CityViewHold();
            // Inflated without a parent, so the layout parameters on the root element in the XML
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item_full_weather_city_select, null);
            hold.num = (TextView) convertView.findViewById(R.id.weather_city_select_num);
            hold.city = (TextView) convertView.findViewById(R.id.weather_city_select_address);
            convertView.setTag(hold);
        } else {
            hold = (CityViewHold) convertView.getTag();
        }

        // A missing item clears both texts, so a recycled row does not keep the previous city.
        if (dataBean == null) {
            hold.num.setText("");
            hold.city.setText("");
        } else {
            // The index gets a trailing dot, so index 3 shows "3.".
            hold.num.setText(dataBean.getIndex() + ".");
            hold.city.setText(dataBean.getCity());
        }
        return convertView;
    }

    private class CityViewHold {
        TextView num;
        TextView city;
    }
}
