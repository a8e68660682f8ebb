/*
 * Lists TomorrowItem weather entries in a BaseAdapter, with each row showing the weekday, date,
 * weather icon and temperature range. getView reuses rows through a static ViewHolder that caches
 * the four views.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.WeatherCardData;

import java.util.List;

public class WeatherTomorrowAdapter extends BaseAdapter {

    private Context mContext;
    private List<WeatherCardData.TomorrowItem> mWeatherTomorrowList;

    /**
     * Keeps the given list; a null list gives a count of 0 and no rows.
     */
    public WeatherTomorrowAdapter(Context context, List<WeatherCardData.TomorrowItem> tomorrowCardDataList) {
        this.mContext = context;
        this.mWeatherTomorrowList = tomorrowCardDataList;
    }

    @Override
    public int getCount() {
        if (mWeatherTomorrowList != null) {
            return mWeatherTomorrowList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mWeatherTomorrowList != null) {
            return mWeatherTomorrowList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the root element in the XML
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item_fullscreen_weather_tomorrow, null);
            holder = new ViewHolder();
            holder.week = (TextView) convertView.findViewById(R.id.weather_tomorrow_week);
            holder.date = (TextView) convertView.findViewById(R.id.weather_tomorrow_date);
            holder.icon = (ImageView) convertView.findViewById(R.id.weather_tomorrow_icon);
            holder.temp = (TextView) convertView.findViewById(R.id.weather_tomorrow_temp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Appending "" turns each value into text. A numeric value is then displayed as is and not
        // taken by setText(int) as a resource id, while a null object shows "null".
        holder.week.setText(mWeatherTomorrowList.get(position).getWeek2() + "");
        // getIcon supplies a drawable resource id.
        holder.icon.setImageResource(mWeatherTomorrowList.get(position).getIcon());
        holder.date.setText(mWeatherTomorrowList.get(position).getDate() + "");
        holder.temp.setText(mWeatherTomorrowList.get(position).getTempRange() + "");

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        TextView week;
        TextView date;
        TextView temp;
        ImageView icon;
    }

}
