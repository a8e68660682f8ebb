/*
 * Renders a text answer either as a compact floating card or a full card, with a like strip
 * underneath. bindData accepts any BaseCardData: anything other than an AnswerCardData is replaced
 * by a card holding the unknown-result string, while the display flags are still read from the
 * original object. Only the compact form can play the add-card tone. hideLikeCards lets callers
 * force the full-form like views off after binding.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.audio.AddCardTonePlayer;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: AnswerCardView
 * @Description: 知道答案卡片
 */
public class AnswerCardView extends BaseCardView implements CardBindable {

    private LinearLayout fullAnswerLayout;
    private LinearLayout minAnswerLayout;

    private TextView fullTextView;
    private TextView minTextView;

    private View floatBottomLikeCard;
    private View fullBottomLikeCard;

    private LikeFloatView likeFloatView;
    private LikeFullView likeFullView;

    private final String tag = "AnswerCardView";

    public AnswerCardView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        fullAnswerLayout = findViewById(R.id.full_answer_layout);
        minAnswerLayout = findViewById(R.id.min_answer_layout);

        fullTextView = findViewById(R.id.full_text_content);
        minTextView = findViewById(R.id.min_text_content);

        floatBottomLikeCard = findViewById(R.id.card_float_answer_bottom_like_card);
        fullBottomLikeCard = findViewById(R.id.card_full_answer_bottom_like_card);

        likeFloatView = findViewById(R.id.like_float_card);
        likeFullView = findViewById(R.id.like_full_card);
    }

    @Override
    public void bindData(BaseCardData baseCardData) {

        Map<String,String> exposureParam = new HashMap<>();
        exposureParam.put("is_appear", "true");
        exposureParam.put("is_click","false");

        AnswerCardData answerCardData;
        // Fallback keeps the view usable for other data types; the message comes from string
        // resources through the text view's context.
        if (baseCardData instanceof AnswerCardData) {
            answerCardData = (AnswerCardData) baseCardData;
        } else {
            String text = fullTextView.getContext().getString(R.string.result_unknow);
            answerCardData = new AnswerCardData(text);
        }
        CharSequence text = answerCardData.getTextContent();
        LogUtils2.logInfo(tag, "the answer data flag is " + baseCardData.getMinFlag());
        if (baseCardData.getMinFlag()) { //最小卡片
            // Link movement is installed only for spannable text, so clickable spans in the answer
            // respond to taps; plain strings leave the text view unchanged.
            if(text  instanceof  SpannableString){
                minTextView.setMovementMethod(new LinkMovementMethod());
            }
            minAnswerLayout.setVisibility(View.VISIBLE);
            fullAnswerLayout.setVisibility(View.GONE);
            minTextView.setText(text);
            fullBottomLikeCard.setVisibility(View.GONE);

            // Like view receives this card's event message id, action and session id whether or
            // not it ends up visible.
            likeFloatView.setEventMsgId(baseCardData.getEventMsgId());
            likeFloatView.setEventAction(baseCardData.getEventAction());
            likeFloatView.setSessionId(baseCardData.getSessionId());

            // Tone plays when the like strip is shown, or, without it, only when the teach-me flag
            // is set.
            if (baseCardData.getFavorFlag()) { // 含喜好，展示喜好
                exposureParam.put("pos", "float");
                likeFloatView.setVisibility(VISIBLE);
                floatBottomLikeCard.setVisibility(VISIBLE);
                AddCardTonePlayer.getInstance().play();
            } else {
                likeFloatView.setVisibility(GONE);
                floatBottomLikeCard.setVisibility(GONE);
                if (baseCardData.getTeachmeFlag()) {
                    AddCardTonePlayer.getInstance().play();
                }
            }
        } else { //大卡片
            if (text  instanceof  SpannableString) {
                fullTextView.setMovementMethod(new LinkMovementMethod());
            }
            minAnswerLayout.setVisibility(View.GONE);
            fullAnswerLayout.setVisibility(View.VISIBLE);
            fullTextView.setText(text);
            // Full strip is made visible here and then reset by the favor flag below, so its final
            // state follows that flag.
            floatBottomLikeCard.setVisibility(View.GONE);
            fullBottomLikeCard.setVisibility(VISIBLE);


            likeFullView.setEventMsgId(baseCardData.getEventMsgId());
            likeFullView.setEventAction(baseCardData.getEventAction());
            likeFullView.setSessionId(baseCardData.getSessionId());

            boolean likeCard = answerCardData.getFavorFlag();
            exposureParam.put("pos", "full");
            if (likeCard) { // 含喜好，展示喜好
                likeFullView.setVisibility(VISIBLE);
                fullBottomLikeCard.setVisibility(VISIBLE);
            } else {
                likeFullView.setVisibility(GONE);
                fullBottomLikeCard.setVisibility(GONE);
            }
        }
    }

    /**
     * Touches only the full-form views, so it has no effect on the compact form; calling it after
     * bindData overrides the favor flag.
     */
    public void hideLikeCards() {
        // 强制设置全屏喜好卡片不显示
        likeFullView.setVisibility(GONE);
        fullBottomLikeCard.setVisibility(GONE);
    }
}
