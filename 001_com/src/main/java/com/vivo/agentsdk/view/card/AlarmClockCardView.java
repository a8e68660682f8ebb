/*
 * Shows one alarm on a card and lets the user open the clock app or toggle the alarm from it.
 * bindViews looks up the child views, fills the header from the installed clock package and
 * attaches both listeners, so it must run before bindData, which uses those fields. bindData keeps
 * the AlarmClockCardData it renders; both listeners read its id later, and the switch listener
 * writes the new enabled state back into it.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BbkMoveBoolButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.AlarmClockCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.AlarmUtils;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

/**
 * @ClassName: AlarmClockCardView
 * @Description: 闹钟卡片
 */
public class AlarmClockCardView extends BaseCardView implements CardBindable {

    private Context context2;
    private RelativeLayout centerLayout;
    private RelativeLayout fullHead;

    private TextView timeText;
    private TextView amText;
    private TextView weekText;

    private BbkMoveBoolButton alarmSwitch;

    /**
     * Card from the last bindData call; the listeners use its id, so they assume a card has been
     * bound.
     */
    private AlarmClockCardData cardData;

    public AlarmClockCardView(Context context) {
        super(context);
        this.context2 = context;
    }

    public AlarmClockCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
    }

    @Override
    public void bindViews() {
        fullHead = findViewById(R.id.alarm_clock_full_head);
        ImageView appIcon = findViewById(R.id.card_head_alarm_clock_icon);
        TextView appNameText = findViewById(R.id.card_head_alarm_clock_name);

        amText = findViewById(R.id.card_alarm_clock_am);
        timeText = findViewById(R.id.card_alarm_clock_time);
        weekText = findViewById(R.id.card_alarm_clock_week);

        centerLayout = findViewById(R.id.card_alarm_clock_center);

        alarmSwitch = findViewById(R.id.card_alarm_clock_button);

        // Header icon and label come from the installed clock app package, not from the card data,
        // so they are the same for every alarm.
        appIcon.setImageDrawable(AppInfoUtils.getInstance().getAppIcon("com.android.BBKClock"));
        appNameText.setText(AppInfoUtils.getInstance().getAppLabel("com.android.BBKClock"));

        centerLayout.setOnClickListener(clickListener);
        fullHead.setOnClickListener(clickListener);
        alarmSwitch.setOnBBKCheckedChangeListener(checkListener);
    }

    @Override
    public void bindData(BaseCardData alarmClockCardData) {
        cardData = (AlarmClockCardData) alarmClockCardData;
        // Min flag picks the compact form: the header is hidden and the center area takes the
        // floating bottom background; otherwise the header shows with the full background.
        if (cardData.getMinFlag()) {
            fullHead.setVisibility(View.GONE);
            centerLayout.setBackgroundResource(R.drawable.card_bottom_float_background);
        } else {
            fullHead.setVisibility(View.VISIBLE);
            centerLayout.setBackgroundResource(R.drawable.card_bottom_full_background);
        }

        // An empty or null AM/PM or weekday text hides its view instead of leaving a blank gap;
        // the time text is always set.
        if (TextUtils.isEmpty(cardData.getCardAm())) {
            amText.setVisibility(View.GONE);
        } else {
            amText.setVisibility(View.VISIBLE);
            amText.setText(cardData.getCardAm());
        }

        if(TextUtils.isEmpty(cardData.getCardWeek())) {
            weekText.setVisibility(View.GONE);
        } else {
            weekText.setVisibility(View.VISIBLE);
            weekText.setText(cardData.getCardWeek());
        }
        timeText.setText(cardData.getCardTime());

        alarmSwitch.setChecked(cardData.isEnabled());
    }

    /**
     * Center area and header both open the clock app: speech output and listening are stopped,
     * then an open-app payload is built, its first scene gets the alarm id as the "alarmid" slot,
     * and the payload is dispatched.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.card_alarm_clock_center || id == R.id.alarm_clock_full_head) {
                //当用户点击卡片，停止tts
                SmartVoiceEngine.getInstance().stopTts();
                SmartVoiceEngine.getInstance().cancelListening();
                VerticalsPayload payload = PayloadFactory.openAppPayload("com.android.BBKClock");
                // Assumes the factory payload holds at least one scene; get(0) throws on an empty
                // list.
                SceneItem item = payload.getSceneList().get(0);
                item.getSlot().put("alarmid", cardData.getId() + "");

                PayloadDispatcher.dispatchPayload(payload);
            }
        }
    };

    /**
     * Acts only for alarmSwitch: the alarm with this card's id is enabled or disabled through
     * AlarmUtils, and the new state is stored in cardData so a later rebind shows it.
     */
    BbkMoveBoolButton.a checkListener = new BbkMoveBoolButton.a() {
        @Override
        public void onCheckedChanged(BbkMoveBoolButton button, boolean isChecked) {
            if (button == alarmSwitch) {
                AlarmUtils.enableAlarm(context2, cardData.getId(), isChecked);
                if (cardData != null) {
                    cardData.setEnabled(isChecked);
                }
            }
        }
    };
}
