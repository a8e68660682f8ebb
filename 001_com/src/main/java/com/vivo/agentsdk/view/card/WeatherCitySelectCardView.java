/*
 * Lists weather cities for the user to pick; on a tap it submits a client.select_list event with
 * the list length, forecast intent and weather package strings, sending the 1-based position as
 * the answer.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.WeatherCitySelectCardData;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.view.adapter.WeatherCitySelectAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherCitySelectCardView extends BaseCardView implements CardBindable {

    private Context mContext;
    private TextView tipsText;
    private ListView cityListView;

    public WeatherCitySelectCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    public WeatherCitySelectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void bindViews() {
        cityListView = (ListView) findViewById(R.id.weather_city_select_list);
    }

    @Override
    public void bindData(BaseCardData data) {
        WeatherCitySelectCardData cardData = (WeatherCitySelectCardData) data;
        tipsText = (TextView) findViewById(R.id.card_full_weather_city_select_tips);
        tipsText.setText(cardData.getTips());

        // Min cards show only the tips text, with no list and no click handling.
        if (!cardData.getMinFlag()) {
            List<WeatherCitySelectCardData.CityItem> cityList = cardData.getItemCardData();
            Map<String, Object> customMap = new HashMap<String, Object>();
            customMap.put("listlen", cityList.size());
            customMap.put("intent", mContext.getString(R.string.weather_forecast));
            customMap.put("intent_app", mContext.getString(R.string.weather_packagename));
            WeatherCitySelectAdapter adapter = new WeatherCitySelectAdapter(mContext, cityList);
            cityListView.setAdapter(adapter);
            cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // ListView positions start at 0, so tapping the first city sends "1".
                    SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent(
                            "client.select_list", customMap, (i + 1) + ""));
                }
            });
        }
    }
}
