/*
 * Shows a SIM choice list with a tips line, in either a float or a full layout chosen by the card
 * data's min flag. Each bind builds a new SimCardAdapter over the data's SIM list and replaces the
 * row click listener. Tapping a row submits a "client.select_list" payload carrying the slot map
 * and the one-based row number. bindViews must run before bindData, which writes into the views it
 * looks up.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.intentparser.message.SIMInfoCache;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.SimCardData;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.view.adapter.SimCardAdapter;

import java.util.List;
import java.util.Map;

import vivo.log.VLog2;

public class SimCardView extends BaseCardView implements CardBindable {

    private LinearLayout simCardLayout;
    private ListView slotList;
    private LinearLayout floatHeadLayout;
    private boolean isFloat;
    private TextView fullTips;
    private TextView floatTips;
    private LinearLayout floatEndLayout;
    private ImageView iconView;
    private TextView contentText;
    /**
     * Raw slot map from the latest bind, read by the row listener at tap time.
     */
    private Map slot;
    /**
     * Constructor context, used to build the list adapter.
     */
    private Context mContext;

    public SimCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SimCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public void bindViews() {
        floatHeadLayout = (LinearLayout) findViewById(R.id.card_head_sim_float);
        fullTips = (TextView) findViewById(R.id.card_sim_full_tips);
        floatTips = (TextView) findViewById(R.id.card_sim_float_tips);
        iconView = (ImageView) findViewById(R.id.card_sim_icon);
        contentText = (TextView) findViewById(R.id.card_sim_content);
        floatEndLayout = (LinearLayout) findViewById(R.id.card_sim_float_end);
        slotList = (ListView) findViewById(R.id.card_sim_list);
        simCardLayout = (LinearLayout) findViewById(R.id.sim_card);
    }

    @Override
    public void bindData(BaseCardData cardData) {
        // Unchecked cast: any other card data type throws ClassCastException here.
        SimCardData simCardData = (SimCardData) cardData;
        slot = simCardData.getSlot();
        isFloat = simCardData.getMinFlag();
        // The float layout shows its head and end sections and the float background; the full
        // layout hides both sections and uses the full background.
        if (isFloat) {
            fullTips.setVisibility(GONE);
            floatTips.setVisibility(VISIBLE);
            floatHeadLayout.setVisibility(VISIBLE);
            floatEndLayout.setVisibility(VISIBLE);
            floatTips.setText(simCardData.getTips());
            simCardLayout.setBackgroundResource(R.drawable.card_float_background);
        } else {
            fullTips.setVisibility(VISIBLE);
            floatTips.setVisibility(GONE);
            floatHeadLayout.setVisibility(GONE);
            floatEndLayout.setVisibility(GONE);
            fullTips.setText(simCardData.getTips());
            simCardLayout.setBackgroundResource(R.drawable.card_full_background);
        }
        List<SIMInfoCache.SIMInfo> dataList = simCardData.getDataList();
        // A fresh adapter on each bind replaces the whole list rather than updating the previous
        // one.
        SimCardAdapter simCardAdapter = new SimCardAdapter(mContext, dataList);
        slotList.setAdapter(simCardAdapter);
        slotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VLog2.debug("jdoe", "onItemClick: " + position);
                // position is zero-based, so the payload adds one: the first row sends "1" and the
                // third row sends "3".
                SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("client.select_list",
                        slot, "" + (position + 1)));
            }
        });
    }

}
