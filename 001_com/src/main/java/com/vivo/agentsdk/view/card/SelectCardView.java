/*
 * Shows a two-button confirm card in either a compact float layout or a full layout, chosen on
 * each bind by the card data's min flag. bindViews must run before bindData, because bindData
 * writes into the views it looks up. A button press first echoes that button's label as an ask
 * card through the event dispatcher. It then submits a "client.confirm" payload carrying the
 * stored slot map, with "1" for yes and "0" for no. Float presses go through submitEvent, and
 * full-layout presses go through submitSpeechEvent with false.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;

import java.util.Map;

public class SelectCardView extends BaseCardView implements View.OnClickListener, CardBindable {
    private final String TAG = "SelectCardView";
    /**
     * Slot map from the most recent bind, passed unchanged in every confirm payload.
     */
    private Map<String, String> slot;
    /**
     * Refreshed only when the bound card is an install card, so a non-install bind leaves the
     * previous value in place.
     */
    private String packageName;
    private LinearLayout fullLayout;
    private TextView fullTitle;
    private Button fullYesButton;
    private Button fullNoButton;
    private View floatBottomView;
    private TextView floatTitle;
    private Button floatYesButton;
    private Button floatNoButton;
    private boolean installCard;
    /**
     * When true, pressing the float "no" button also records a cancel flag in preferences.
     */
    private boolean smartLock = false;

    public SelectCardView(Context context) {
        super(context);
    }

    public SelectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(BaseCardData cardData) {
        // Unchecked cast: any other card data type throws ClassCastException here.
        SelectCardData selectCardData = (SelectCardData) cardData;
        LogUtils2.logInfo(TAG, "SelectCardData: " + selectCardData);
        installCard = selectCardData.isInstallCard();
        smartLock = selectCardData.getSmartLock();
        slot = selectCardData.getSlot();
        if (installCard) {
            packageName = selectCardData.getPackageName();
        }
        // The min flag picks the float pair and hides the full layout; otherwise the reverse. Only
        // the visible pair gets click listeners.
        if (selectCardData.getMinFlag()) {
            floatTitle.setVisibility(VISIBLE);
            floatBottomView.setVisibility(VISIBLE);
            fullLayout.setVisibility(GONE);
            floatTitle.setText(selectCardData.getTextContent());
            // A null label leaves the button's current text, which may be a label from an earlier
            // bind.
            if (selectCardData.getLeftText() != null) {
                floatNoButton.setText(selectCardData.getLeftText());
            }
            if (selectCardData.getRightText() != null) {
                floatYesButton.setText(selectCardData.getRightText());
            }
            floatYesButton.setOnClickListener(this);
            floatNoButton.setOnClickListener(this);
        } else {
            floatTitle.setVisibility(GONE);
            floatBottomView.setVisibility(GONE);
            fullLayout.setVisibility(VISIBLE);
            fullTitle.setText(selectCardData.getTextContent());
            if (selectCardData.getLeftText() != null) {
                fullNoButton.setText(selectCardData.getLeftText());
            }
            if (selectCardData.getRightText() != null) {
                fullYesButton.setText(selectCardData.getRightText());
            }
            fullYesButton.setOnClickListener(this);
            fullNoButton.setOnClickListener(this);
        }
    }

    @Override
    public void bindViews() {
        floatBottomView = findViewById(R.id.select_card_float_bottom);
        floatTitle = findViewById(R.id.select_card_float_title);
        floatYesButton = findViewById(R.id.select_card_float_yes);
        floatNoButton = findViewById(R.id.select_card_float_no);
        fullLayout = findViewById(R.id.select_card_full);
        fullTitle = findViewById(R.id.select_card_full_title);
        fullYesButton = findViewById(R.id.select_card_full_yes);
        fullNoButton = findViewById(R.id.select_card_full_no);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.select_card_float_yes) {
            // The echo runs before the payload, so the label appears as the user's turn before the
            // confirm is sent.
            requestAsk(floatYesButton.getText().toString());
            SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.confirm",
                    slot, "1"));
        } else if (viewId == R.id.select_card_float_no) {
            if (smartLock) {
                // Stored through the application context under "smartlock_tips_cancel", before the
                // echo and the "0" payload.
                PreferenceUtil.putValue(getContext().getApplicationContext(), "smartlock_tips_cancel", true);
            }
            requestAsk(floatNoButton.getText().toString());
            SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.confirm",
                    slot, "0"));
        } else if (viewId == R.id.select_card_full_yes) {
            requestAsk(fullYesButton.getText().toString());
            // The full layout uses submitSpeechEvent with false instead of the submitEvent used by
            // the float buttons.
            SmartVoiceManager.getInstance().submitSpeechEvent(new PayloadCreateEvent("client.confirm",
                    slot, "1"), false);
        } else if (viewId == R.id.select_card_full_no) {
            requestAsk(fullNoButton.getText().toString());
            SmartVoiceManager.getInstance().submitSpeechEvent(new PayloadCreateEvent("client.confirm",
                    slot, "0"), false);
        }
    }

    /**
     * 显示当前说的内容,通过event dispatcher的消息分发器
     */
    public void requestAsk(String ask) {
        // A null or empty label skips the ask card, but onClick still submits the confirm payload.
        if (!TextUtils.isEmpty(ask)) {
            AskCardData askCardData = new AskCardData(ask);
            EventDispatcher.getInstance().requestCardView(askCardData);
        }
    }
}
