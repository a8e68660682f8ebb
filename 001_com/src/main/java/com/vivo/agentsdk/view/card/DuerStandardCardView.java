/*
 * Displays a standard card in full mode only: optional NLG text, a title, and content shown beside
 * an image or as plain text. When the card has a link, it adds a "more" button. The button and the
 * whole card share onClick, which stops TTS, cancels listening and dispatches an open-URL payload
 * for the stored link.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.DuerStandardCardData;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.MixtureTextView;

public class DuerStandardCardView extends BaseCardView implements View.OnClickListener, CardBindable {
    final private String tag = "DuerStandardCardView";
    private TextView nlgText;
    private LinearLayout wholeCard;
    private TextView title;
    private MixtureTextView content;
    private TextView onlyTextContent;
    private ImageView contentImage;
    private ImageView dividerBottom;
    private TextView moreButton;
    private LikeFullView likeFullView;
    /**
     * Link URL from the latest bind, read by onClick; a bind without a link leaves the previous
     * value here.
     */
    private String linkUrl;
    private Context context8;

    public DuerStandardCardView(Context context) {
        super(context);
        context8 = context;
    }

    public DuerStandardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context8 = context;
    }

    public DuerStandardCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context8 = context;
    }

    @Override
    public void bindViews() {
        nlgText = findViewById(R.id.duer_standard_card_nlg_text);
        wholeCard = findViewById(R.id.duer_standard_whole_card);
        title = findViewById(R.id.duer_standard_card_title);
        content = findViewById(R.id.duer_standard_card_content);
        onlyTextContent = findViewById(R.id.duer_standard_card_only_text_content);
        contentImage = findViewById(R.id.duer_standard_card_content_image);
        dividerBottom = findViewById(R.id.duer_standard_card_divider_bottom);
        moreButton = findViewById(R.id.duer_standard_card_more);
        likeFullView = findViewById(R.id.like_full_card);
    }

    @Override
    public void bindData(BaseCardData data) {
        if (data != null) {

            // Only null is screened out; any other card type throws ClassCastException at this
            // cast.
            DuerStandardCardData cardData = (DuerStandardCardData) data;
            LogUtils2.logInfo(tag, "DuerStandardCardData: " + cardData);

            if (!cardData.getMinFlag()) {
                if (cardData.getNlgText() != null) {
                    nlgText.setText(cardData.getNlgText());
                    nlgText.setVisibility(View.VISIBLE);
                } else {
                    nlgText.setVisibility(View.GONE);
                }

                if (cardData.getTitle() != null) {
                    title.setText(cardData.getTitle());
                }
                // With an image, the text goes into the MixtureTextView next to it. Without one,
                // it goes into the plain text view, and only one of the two is visible.
                if (cardData.getImageSrc() != null) {
                    ImageLoaderUtils.getInstance().loadImage(context8, cardData.getImageSrc(), contentImage, R.drawable.ic_jovi_va_png_search_avatar_default);
                    if (cardData.getContent() != null) {
                        content.setText(cardData.getContent());
                    } else {
                        // Null content becomes a single space, so text from an earlier bind is
                        // replaced.
                        content.setText(" ");
                    }
                    content.setVisibility(View.VISIBLE);
                    onlyTextContent.setVisibility(View.GONE);
                } else {
                    if (cardData.getContent() != null) {
                        onlyTextContent.setText(cardData.getContent());
                    } else {
                        onlyTextContent.setText(" ");
                    }
                    content.setVisibility(View.GONE);
                    onlyTextContent.setVisibility(View.VISIBLE);
                }
                // With a link, both the button and the whole card route taps to onClick; without
                // one, the divider and button are hidden and no listener is set.
                if (cardData.getLink() != null) {
                    moreButton.setText(cardData.getLink().getAnchorText());
                    linkUrl = cardData.getLink().getUrl();
                    moreButton.setOnClickListener(this);
                    wholeCard.setOnClickListener(this);
                } else {
                    dividerBottom.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                }

                likeFullView.setEventMsgId(cardData.getEventMsgId());
                likeFullView.setEventAction(cardData.getEventAction());
                likeFullView.setSessionId(cardData.getSessionId());
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on either view opens the link only when linkUrl is non-empty; other ids are
        // ignored.
        if ((id == R.id.duer_standard_card_more || id == R.id.duer_standard_whole_card) && !TextUtils.isEmpty(linkUrl)) {
            SmartVoiceEngine.getInstance().stopTts();
            SmartVoiceEngine.getInstance().cancelListening();
            PayloadDispatcher.dispatchPayload(PayloadFactory.openUrlPayload(linkUrl));
        }
    }
}
