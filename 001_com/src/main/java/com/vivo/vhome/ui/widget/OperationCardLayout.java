/*
 * Card that shows an OperationCardInfo either as a remote image loaded with Glide or as a default
 * block with title and subtitle; a click reports it and navigates using the card's data.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.utils.NavigationUtils;

public class OperationCardLayout extends FrameLayout implements View.OnClickListener{

    private ImageView cardImage;
    private LinearLayout defaultCard;
    private TextView titleView;
    private TextView descView;

    private OperationCardInfo cardInfo;

    /**
     * Only the constructor taking an attribute set exists, so code creating the card directly must
     * pass one or null.
     */
    public OperationCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }



    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.operation_card_layout, this);
        cardImage = (ImageView) findViewById(R.id.card_img);
        defaultCard = (LinearLayout) findViewById(R.id.default_card);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);

        setOnClickListener(this);
    }

    /**
     * Shows the card's picture when it has one, else the default card with its title and subtitle.
     */
    public void bind(OperationCardInfo info) {
        // info must be non-null. It is kept for onClick, and the title and subtitle are set even
        // when the image replaces the default card.
        cardInfo = info;
        setVisibility(VISIBLE);
        titleView.setText(info.getTitle());
        descView.setText(info.getSubTitle());
        boolean hasImage = !TextUtils.isEmpty(info.getCardImg());
        cardImage.setVisibility(hasImage ? VISIBLE : GONE);
        defaultCard.setVisibility(hasImage ? GONE : VISIBLE);
        if (hasImage) {
            Glide.with(getContext()).load(info.getCardImg()).into(cardImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before bind, or on a card without a redirect URL, do nothing, so no click report
        // is sent for them.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getRedirectUrl())) {
            return;
        }
        DataReportHelper.reportOperationCardClick(cardInfo, null);
        NavigationUtils.jumpOperationCard(getContext(), cardInfo, "3", false);
    }
}
