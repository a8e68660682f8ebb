/*
 * Feeds a RecyclerView with today's weather entries, each showing a time, a weather icon and a
 * temperature. onCreateViewHolder inflates a row and the ViewHolder caches its three views.
 * onBindViewHolder fills them from the item at the position.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.WeatherCardData;

import java.util.List;

import vivo.a.AgentLog;

public class WeatherTodayAdapter extends RecyclerView.Adapter<WeatherTodayAdapter.ViewHolder> {

    private List<WeatherCardData.TodayItem> list;

    private Context mContext;

    public WeatherTodayAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Holds the given list as is; only this constructor sets it.
     */
    public WeatherTodayAdapter(Context context, List<WeatherCardData.TodayItem> list) {
        AgentLog.debug("WeatherTodayAdapter", "IN");
        this.mContext = context;
        this.list = list;
    }

    @Override
    public WeatherTodayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself while
        // the XML layout parameters still apply.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.card_item_fullscreen_weather_today, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeatherTodayAdapter.ViewHolder holder, int position) {
        holder.time.setText(list.get(position).getTime());
        // getIcon supplies a drawable resource id, which is used directly.
        holder.icon.setImageResource(list.get(position).getIcon());
        holder.temperature.setText(list.get(position).getTemperature2());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;//时间
        ImageView icon;//天气
        TextView temperature;//温度

        public ViewHolder(View view) {
            super(view);

            time = (TextView) view.findViewById(R.id.time_today);
            icon = (ImageView) view.findViewById(R.id.icon_today);
            temperature = (TextView) view.findViewById(R.id.temp_today);
        }
    }
}
