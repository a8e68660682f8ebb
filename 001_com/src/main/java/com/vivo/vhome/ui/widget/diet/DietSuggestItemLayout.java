/*
 * Builds a diet suggestion card from diet_suggest_item. bindCard fills the title, shows the author
 * and company lines only when they are non-empty, and starts a Glide load of the cover image. A
 * card-show event is reported through DataReportHelper only when that image resource becomes
 * ready. A click opens the banner page for the bound card.
 */
package com.vivo.vhome.ui.widget.diet;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.RecipeCardInfo;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 智能饮食建议Item的view
 */
public class DietSuggestItemLayout extends RelativeLayout implements View.OnClickListener {

    private Context context = null;
    private ImageView cardIv;
    private TextView titleTv;
    private TextView authorTv;
    private TextView companyTv;
    /**
     * Holds the last card bound. It is read by the click handler and by the image listener when
     * the load finishes.
     */
    private RecipeCardInfo cardInfo;

    public DietSuggestItemLayout(Context context) {
        this(context, null);
    }

    public DietSuggestItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void setContext(Context mContext) {
        this.context = mContext;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.diet_suggest_item, this);
        cardIv = findViewById(R.id.card_iv);
        titleTv = findViewById(R.id.title_tv);
        authorTv = findViewById(R.id.author_tv);
        companyTv = findViewById(R.id.company_tv);
        setOnClickListener(this);
    }

    public void bindCard(RecipeCardInfo cardInfo) {
        // A null card or null operation content returns at once, leaving the previous card bound
        // and displayed.
        if (cardInfo == null || cardInfo.getIntelligentOperationContent() == null) {
            return;
        }
        this.cardInfo = cardInfo;

        titleTv.setText(cardInfo.getTitle());

        // GONE, not INVISIBLE, so an empty author or company takes no space in the layout.
        if (TextUtils.isEmpty(cardInfo.getIntelligentOperationContent().getAuthor())) {
            authorTv.setVisibility(GONE);
        } else {
            authorTv.setVisibility(VISIBLE);
            authorTv.setText(cardInfo.getIntelligentOperationContent().getAuthor());
        }

        if (TextUtils.isEmpty(cardInfo.getIntelligentOperationContent().getCompany())) {
            companyTv.setVisibility(GONE);
        } else {
            companyTv.setVisibility(VISIBLE);
            companyTv.setText(cardInfo.getIntelligentOperationContent().getCompany());
        }

        // Set as the background, not the image source, so the loaded picture is drawn over it and
        // the background stays behind it.
        cardIv.setBackgroundResource(R.drawable.recipe_item_bg);
        loadImage(cardInfo.getCardImg(), cardIv);
        G2RoundUtils.setDefaultIconRoundCorner(cardIv);
    }

    private void loadImage(String url, final ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            // Both callbacks return false, so Glide still applies the drawable or its own failure
            // handling. The model is cast to String because it is the address passed to load. The
            // report reads the cardInfo field when the image is ready, so a card rebound during a
            // load reports the newer card.
            Glide.with(imageView.getContext()).load(url).fallback(R.drawable.img_default_radius_10_bg).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return handleException(e, (String) o, target, b);
                }

                @Override
                public boolean onResourceReady(Drawable o, Object o2, Target<Drawable> target, DataSource b, boolean b2) {
                    return handleResourceReady(o, (String) o2, target, b, b2);
                }
                public boolean handleResourceReady(Drawable resource, String model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource != null && imageView != null) {
                        DataReportHelper.reportRecipeCardShow(cardInfo);
                    }
                    return false;
                }

                public boolean handleException(Exception e, String model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

            }).into(imageView);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Passes cardInfo as last bound, which is null if bindCard never accepted a card.
        IntentUtils2.gotoBannerPage(getContext(), cardInfo, false);
    }
}
