/*
 * Shows a weather card: bindViews wires both header rows to open the weather app and hides both
 * forecast lists, then bindData fills current conditions, alert, pollution and the like card's ids
 * from WeatherCardData. By the card's flag it shows today's forecast in a horizontal RecyclerView
 * or tomorrow's in a vertical list. bindViews must run first, since bindData uses the cityList,
 * recyclerView and likeCard fields it sets.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.WeatherCardData;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.view.adapter.WeatherTodayAdapter;
import com.vivo.agentsdk.view.adapter.WeatherTomorrowAdapter;
import com.vivo.agentsdk.view.custom.CustomChildListView;

import java.util.List;

public class WeatherCardView extends BaseCardView implements View.OnClickListener, CardBindable {

    private Context mContext;
    private CustomChildListView cityList;
    private LikeFullView likeCard;
    private RecyclerView recyclerView;

    public WeatherCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    public WeatherCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public WeatherCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Both header rows share this handler.
     */
    @Override
    public void onClick(View view) {
        // stop tts & listening
        SmartVoiceEngine.getInstance().stopTts();
        SmartVoiceEngine.getInstance().cancelListening();
        PayloadDispatcher.dispatchPayload(PayloadFactory.openAppPayload("com.vivo.weather"));
    }

    @Override
    public void bindViews() {
        RelativeLayout head = findViewById(R.id.weather_first_head);
        RelativeLayout head2 = findViewById(R.id.weather_second_head);
        head.setOnClickListener(this);
        head2.setOnClickListener(this);
        ImageView weatherIcon = (ImageView) findViewById(R.id.card_head_weather_icon);
        weatherIcon.setImageDrawable(AppInfoUtils.getInstance().getAppIcon("com.vivo.weather"));
        TextView weatherName = (TextView) findViewById(R.id.card_head_weather_name);
        weatherName.setText(R.string.weather_value);
        TextView publicPlace = (TextView) findViewById(R.id.weather_release_station);
        String publicPlaceStr = getResources().getString(R.string.weather_meteorological_station);
        publicPlace.setText(publicPlaceStr);
        TextView rainLocation = (TextView) findViewById(R.id.card_full_weather_tips);

        cityList = (CustomChildListView) findViewById(R.id.weather_list_view);
        // Both forecast views start hidden; bindData shows at most one of them.
        cityList.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.weather_recycler_view);
        recyclerView.setVisibility(View.GONE);

        likeCard = (LikeFullView) findViewById(R.id.like_full_card);

    }

    @Override
    public void bindData(BaseCardData data) {
        // The cast is unchecked, so any other card data type throws ClassCastException.
        WeatherCardData cardData = (WeatherCardData) data;
        ImageView weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        weatherIcon.setImageResource(cardData.getWeatherIcon());
        TextView weatherCity = (TextView) findViewById(R.id.weather_city);
        weatherCity.setText(cardData.getCity());
        TextView weatherDate = (TextView) findViewById(R.id.weather_date);
        weatherDate.setText(String.valueOf(cardData.getmDate()));
        TextView weatherWeek = (TextView) findViewById(R.id.weather_week);
        weatherWeek.setText(cardData.getWeek());
        TextView weatherCondition = (TextView) findViewById(R.id.weather_condition);
        weatherCondition.setText(cardData.getCondition());
        TextView weatherPollution = (TextView) findViewById(R.id.weather_pollution);
        weatherPollution.setText(cardData.getPollution());
        TextView weatherTemperature = (TextView) findViewById(R.id.weather_temperature);
        // Concatenating with "" makes a String, so setText treats the value as text and never as a
        // resource id.
        weatherTemperature.setText(cardData.getTemperature() + "");
        TextView weatherTemperatureRange = (TextView) findViewById(R.id.weather_temperature_range);
        weatherTemperatureRange.setText(cardData.getmTempRange() + "");
        TextView weatherPublicPlace = (TextView) findViewById(R.id.weather_release_time);
        weatherPublicPlace.setText(cardData.getReleaseTime());
        TextView rainLocation = (TextView) findViewById(R.id.card_full_weather_tips);
        rainLocation.setText(cardData.getmText());
        RelativeLayout weatherAl = (RelativeLayout) findViewById(R.id.weather_alert);
        TextView weatherAlText = (TextView) findViewById(R.id.weather_alert_text);
        View tailDivider = findViewById(R.id.weather_tail_divider);
        likeCard.setEventMsgId(cardData.getEventMsgId());
        likeCard.setEventAction(cardData.getEventAction());
        likeCard.setSessionId(cardData.getSessionId());

        List<WeatherCardData.TomorrowItem> tomorrowList = cardData.getTomorrowListData();
        List<WeatherCardData.TodayItem> todayList = cardData.getTodayListData();

        // Min cards hide the tips line; full cards leave it as laid out.
        if (cardData.getMinFlag()) {
            rainLocation.setVisibility(View.GONE);
        }

        // The literal text "Null" means no alert, which hides the alert row.
        if (!cardData.getmAlert().equals("Null")) {
            weatherAlText.setText(cardData.getmAlert());
            weatherAl.setVisibility(View.VISIBLE);
        } else {
            weatherAl.setVisibility(View.GONE);
        }
        // Flag 0 shows today's list in the RecyclerView, flag 1 tomorrow's in cityList; any other
        // value leaves both lists as they were.
        int listFlag = cardData.getFlag();
        if (0 == listFlag) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            WeatherTodayAdapter adapter = new WeatherTodayAdapter(mContext, todayList);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
        }else if (1 == listFlag) {
            WeatherTomorrowAdapter cityAdapter = new WeatherTomorrowAdapter(mContext, tomorrowList);
            cityList.setAdapter(cityAdapter);
            cityList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            cityList.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Consuming ACTION_MOVE stops the nested list from scrolling, while down, up
                    // and other events still reach it.
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
        }

        // An empty pollution string hides its line.
        if (cardData.getPollution().equals("")) {
            weatherPollution.setVisibility(View.GONE);
        } else {
            weatherPollution.setVisibility(View.VISIBLE);
        }

        // The tail divider shows only when a forecast list has rows, so both lists empty hides it.
        if (tomorrowList.size() == 0 && todayList.size() == 0) {
            tailDivider.setVisibility(View.GONE);
        } else {
            tailDivider.setVisibility(View.VISIBLE);
        }

    }
}
