/*
 * Card view that inflates its layout into itself and makes the whole card one click target; a
 * click reports the held card info and then navigates with it, but only when that info exists and
 * has a redirect URL.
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

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.utils.NavigationUtils;

public class IntelligenceCardLayout extends FrameLayout implements View.OnClickListener {

    private ImageView cardImage;
    private LinearLayout defaultCard;
    private TextView title;
    private TextView desc;
    private OperationCardInfo cardInfo;

    public IntelligenceCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Passing this as the root attaches the inflated views as children, so the lookups below
        // must follow it.
        LayoutInflater.from(context).inflate(R.layout.intelligence_card_layout, this);
        cardImage = findViewById(R.id.card_img);
        defaultCard = findViewById(R.id.default_card);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A missing card info or a null or empty redirect URL makes the click do nothing, so
        // nothing is reported.
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getRedirectUrl())) {
            // The click is reported before navigating, with no related base info.
            DataReportHelper.reportOperationCardClick(cardInfo, (BaseInfo) null);
            NavigationUtils.jumpOperationCard(getContext(), cardInfo, "3", false);
        }
    }
}
