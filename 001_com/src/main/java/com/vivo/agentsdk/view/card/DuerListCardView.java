/*
 * Displays a list card in full mode only: optional NLG text, a list of at most eight rows, and a
 * "more" button when the list is longer and the card has a link. Tapping a row or the button stops
 * TTS, cancels listening and dispatches an open-URL payload. The like view receives the card's
 * event ids.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.DuerListCardData;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.adapter.DuerListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DuerListCardView extends BaseCardView implements CardBindable {
    final private String tag = "DuerListCardView";
    private TextView nlgText;
    private ListView list;
    private ImageView dividerBottom;
    private TextView moreButton;
    private LikeFullView likeFullView;
    private Context context7;

    public DuerListCardView(Context context) {
        super(context);
        context7 = context;
    }

    public DuerListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context7 = context;
    }

    public DuerListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context7 = context;
    }

    @Override
    public void bindViews() {
        nlgText = findViewById(R.id.duer_list_card_nlg_text);
        list = findViewById(R.id.duer_list_card_list);
        dividerBottom = findViewById(R.id.duer_list_card_list_divider_bottom);
        moreButton = findViewById(R.id.duer_list_card_more);
        likeFullView = findViewById(R.id.like_full_card);
    }

    @Override
    public void bindData(BaseCardData data) {
        if (data != null) {

            // Only null is screened out; any other card type throws ClassCastException at this
            // cast.
            final DuerListCardData cardData = (DuerListCardData) data;
            LogUtils2.logInfo(tag, "DuerListCardData: " + cardData);

            if (!cardData.getMinFlag()) {

                if (cardData.getNlgText() != null) {
                    nlgText.setText(cardData.getNlgText());
                    nlgText.setVisibility(View.VISIBLE);
                } else {
                    nlgText.setVisibility(View.GONE);
                }
                if (cardData.getList() != null) {
                    final List<DuerListCardData.DuerListCardItemData> list1 = cardData.getList();
                    DuerListAdapter adapter;
                    // More than eight items shows only the first eight: ten items give eight rows
                    // plus the "more" button if a link exists, while exactly eight show all rows
                    // and no button.
                    if (list1.size() > 8) {
                        if (cardData.getLink() != null) {
                            dividerBottom.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.VISIBLE);
                            moreButton.setText(cardData.getLink().getAnchorText());
                            // The URL is captured at bind time, so the listener keeps opening this
                            // card's link even after fields change.
                            final String url = cardData.getLink().getUrl();
                            moreButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty or null link URL makes the button do nothing.
                                    if (!TextUtils.isEmpty(url)) {
                                        // Speech output and listening are stopped before the URL
                                        // payload is dispatched.
                                        SmartVoiceEngine.getInstance().stopTts();
                                        SmartVoiceEngine.getInstance().cancelListening();
                                        PayloadDispatcher.dispatchPayload(PayloadFactory.openUrlPayload(url));
                                    }
                                }
                            });
                        } else {
                            dividerBottom.setVisibility(View.GONE);
                            moreButton.setVisibility(View.GONE);
                        }
                        List<DuerListCardData.DuerListCardItemData> list2 = new ArrayList<>();
                        // subList(0, 8) is safe here because the size is above eight; copying it
                        // gives the adapter its own eight-element list.
                        list2.addAll(list1.subList(0, 8));
                        adapter = new DuerListAdapter(context7, R.layout.duer_list_card_item, list2);
                    } else {
                        //do not add link
                        dividerBottom.setVisibility(View.GONE);
                        moreButton.setVisibility(View.GONE);
                        adapter = new DuerListAdapter(context7, R.layout.duer_list_card_item, list1);
                    }
                    list.setAdapter(adapter);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The list is read from list1, not the adapter's copy; positions 0 to
                            // 7 match because the copy is a prefix of list1.
                            DuerListCardData.DuerListCardItemData itemData = list1.get(position);
                            if (!TextUtils.isEmpty(itemData.getUrl())) {
                                SmartVoiceEngine.getInstance().stopTts();
                                SmartVoiceEngine.getInstance().cancelListening();
                                PayloadDispatcher.dispatchPayload(PayloadFactory.openUrlPayload(itemData.getUrl()));
                            }
                        }
                    });

                }
                // Event ids are passed whether or not the list was null.
                likeFullView.setEventMsgId(cardData.getEventMsgId());
                likeFullView.setEventAction(cardData.getEventAction());
                likeFullView.setSessionId(cardData.getSessionId());
            }
        }

    }
}
