/*
 * Shows a daily weather forecast with one row per WeatherDailyInfo. Each row holds the date as
 * month/day, the weekday, an icon, and the low and high temperatures. setData replaces the list
 * and sets whether icons use the large variant, a choice that applies to every row on the next
 * bind.
 */
package com.vivo.vhome.nfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.voice.NfcVoiceHelper;
import com.vivo.vhome.nfc.command.DateFormatUtils;
import com.vivo.vhome.nfc.model.WeatherDailyInfo;

import java.util.ArrayList;

public class NfcWeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<WeatherDailyInfo> items = new ArrayList<>();
    private LayoutInflater inflater;
    private String tag = "NfcWeatherAdapter";
    private boolean bigIcon = false;

    public NfcWeatherAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list leaves the adapter empty. bigIcon is stored before the refresh so that the
     * rebind uses the new size.
     */
    public void setData(ArrayList<WeatherDailyInfo> items, boolean isBigIcon) {
        this.bigIcon = isBigIcon;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.nfc_weather_layout, parent, false);
        return new WeatherViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        WeatherDailyInfo info = items.get(position);
        // Turns the stored yyyy-MM-dd string into MM/dd, which drops the year from the displayed
        // date.
        String monthDay = DateFormatUtils.convertDateFormat(info.getDate(), "yyyy-MM-dd", "MM/dd");
        ((WeatherViewHolder) holder).dateText.setText(monthDay);
        ((WeatherViewHolder) holder).weekText.setText(info.getWeek());
        ((WeatherViewHolder) holder).weatherIcon.setImageResource(NfcVoiceHelper.getWeatherIconBig(info.getIcon(), bigIcon));
        ((WeatherViewHolder) holder).lowTempText.setText(info.getMinTemp());
        ((WeatherViewHolder) holder).highTempText.setText(info.getMaxTemp());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so one constant type is returned.
        return -1;
    }

    /**
     * Looks up the row's views once per holder, so binding only has to set their values.
     */
    class WeatherViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView dateText;
        TextView weekText;
        ImageView weatherIcon;
        TextView lowTempText;
        TextView highTempText;

        public WeatherViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root);
            dateText = (TextView) view.findViewById(R.id.day);
            weekText = (TextView) view.findViewById(R.id.week_day);
            weatherIcon = (ImageView) view.findViewById(R.id.weather);
            lowTempText = (TextView) view.findViewById(R.id.low_temp);
            highTempText = (TextView) view.findViewById(R.id.high_temp);
        }
    }
}
