/*
 * Displays an image-list card in full mode only. It shows optional NLG text, loads the first image
 * into a rounded view, and shows how many images the list holds. It also passes the event ids to
 * the like view. onClick opens the stored first-image URL with ACTION_VIEW when the tapped view is
 * the whole card.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.DuerImageListCardData;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.LogUtils2;

public class DuerImageListCardView extends BaseCardView implements View.OnClickListener, CardBindable {
    final private String tag = "DuerImageListCardView";
    private TextView nlgText;
    private RelativeLayout wholeCard;
    private ImageView cardImage;
    private TextView floatNumbers;
    private Context context6;
    private String imageUrl;
    private LikeFullView likeFullView;

    public DuerImageListCardView(Context context) {
        super(context);
        context6 = context;
    }

    public DuerImageListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context6 = context;
    }

    public DuerImageListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context6 = context;
    }

    @Override
    public void bindViews() {
        nlgText = findViewById(R.id.duer_image_list_card_nlg_text);
        wholeCard = findViewById(R.id.duer_image_list_whole_card);
        cardImage = findViewById(R.id.duer_image_list_card_image);
        floatNumbers = findViewById(R.id.duer_image_list_card_float_numbers);
        likeFullView = findViewById(R.id.like_full_card);
    }

    @Override
    public void bindData(BaseCardData data) {
        if (data != null) {

            // Only null is screened out; any other card type throws ClassCastException at this
            // cast.
            DuerImageListCardData cardData = (DuerImageListCardData) data;
            LogUtils2.logInfo(tag, "DuerImageListCardData: " + cardData);

            // When the min flag is true, nothing is bound and the views keep their previous state.
            if (!cardData.getMinFlag()) {
                if (cardData.getNlgText() != null) {
                    nlgText.setText(cardData.getNlgText());
                    nlgText.setVisibility(View.VISIBLE);
                } else {
                    nlgText.setVisibility(View.GONE);
                }
                if (cardData.getList() != null && !cardData.getList().isEmpty()) {
                    // The card is hidden before the load and handed to the loader with the image
                    // view; nothing in this class makes it visible again.
                    wholeCard.setVisibility(View.INVISIBLE);
                    ImageLoaderUtils.getInstance().loadRececyleViewRoundedImage(context6,cardData.getList().get(0).getSrc(),cardImage,R.drawable.ic_jovi_va_png_search_avatar_default,wholeCard);
                    // Kept for onClick. A bind with a null or empty list leaves the previous URL
                    // in place.
                    imageUrl = cardData.getList().get(0).getSrc();
                }
                // Shows the list size, or 0 for a null list; five images display "5".
                floatNumbers.setText(String.valueOf(cardData.getList() != null ? cardData.getList().size() : 0));
                likeFullView.setEventMsgId(cardData.getEventMsgId());
                likeFullView.setEventAction(cardData.getEventAction());
                likeFullView.setSessionId(cardData.getSessionId());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Any other view id, or no URL bound yet, does nothing.
        if (v.getId() == R.id.duer_image_list_whole_card && imageUrl != null) {
            Uri uri = Uri.parse(imageUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context6.startActivity(intent);
        }
    }
}
