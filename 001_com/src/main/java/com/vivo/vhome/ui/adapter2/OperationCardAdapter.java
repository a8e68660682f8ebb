/*
 * Shows a list of operation cards in a grid, where each item's grade picks its view: grade 1
 * becomes a full-width title row, grade 2 a single-span card and grade 3 a banner. setCards copies
 * the items, rebuilds the grade-two subset and refreshes the list. Binding reads both lists, and a
 * card's margins come from its index in the grade-two subset together with the grid's span count.
 * The span-size lookup installed on attach makes titles and category-2 items fill a whole row.
 * Card images load through Glide, and clicks on cards and on banner pages go to one
 * OnCardClickListener.
 */
package com.vivo.vhome.ui.adapter2;

import android.graphics.drawable.Drawable;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.vhome.R;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.ui.widget.recyclerbanner.RecyclerViewBanner;
import com.vivo.vhome.ui.widget.recyclerbanner.VivoCommonBannerBase;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营卡片适配器
 */
public class OperationCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * All items in adapter order; the positions given to bind, view type and span lookups index
     * this list.
     */
    private List<OperationCardInfo> cards = new ArrayList<>();
    /**
     * Grade-2 subset of cards, in the same order, rebuilt on every setCards. Card margins use an
     * index in this list rather than the adapter position, so title rows between cards do not
     * shift the column maths.
     */
    private List<OperationCardInfo> gradeTwoCards = new ArrayList<>();
    private OnCardClickListener listener;
    /**
     * The grid's own manager, shared with the RecyclerView; its span count drives both the margins
     * and the full-row span sizes.
     */
    private final GridLayoutManager layoutManager;


    public OperationCardAdapter(Activity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.layoutManager = layoutManager;
    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items rather than keeping the caller's list, and null leaves the adapter
     * empty. The grade-two subset must be rebuilt before notifying, because the rebind that
     * follows reads it.
     */
    public void setCards(List<OperationCardInfo> cards) {
        this.cards.clear();
        if (cards != null) {
            this.cards.addAll(cards);
        }
        filterGradeTwoCards();
        notifyDataSetChanged();
    }

    private void filterGradeTwoCards() {
        gradeTwoCards.clear();
        for (OperationCardInfo card : cards) {
            if (card.getGrade() == 2) {
                gradeTwoCards.add(card);
            }
        }
    }

    /**
     * viewType is the item's grade from getItemViewType; any grade other than 2 or 3 falls back to
     * the title layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.operation_group_layout,
                        parent, false);
                return new TitleViewHolder(view);
            }
            case 2: {
                View view = inflater.inflate(R.layout.operation_card_layout,
                        parent, false);
                return new CardViewHolder(view);
            }
            case 3: {
                View view = inflater.inflate(R.layout.operation_card_hot_activity_layout,
                        parent, false);
                return new BannerViewHolder(view);
            }
            default: {
                View view = inflater.inflate(R.layout.operation_group_layout,
                        parent, false);
                return new TitleViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        OperationCardInfo card = cards.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleText.setText(card.getTitle());
        } else if (card.getCategoryType() == 2) {
            // A category-2 item is cast to the banner holder, so its grade must be 3 for the cast
            // to hold.
            final BannerViewHolder viewHolder = (BannerViewHolder) holder;
            bindBanner(viewHolder.bannerView, card.getOperationCardInfoList());
            if (!CollectionUtils.isCollectionEmpty(card.getOperationCardInfoList())) {
                // The spoken description joins the ad-picture label, the title and subtitle, and a
                // page-count string filled with position + 1 and the number of nested cards. This
                // description and the click label are set only when nested cards exist.
                holder.itemView.setContentDescription(activity.getString(R.string.talkback_ad_picture) + ","
                        + card.getTitle() + card.getSubTitle() + ","
                        + activity.getString(R.string.talkback_page_count, position + 1, card.getOperationCardInfoList().size()));
                AccessibilityUtils.setCallOnClickActionLabel(holder.itemView, activity.getString(R.string.talkback_examine));
            }
        } else {
            int bottomStep1 = ScreenUtils2.dpToPx(6);
            int bottomStep2 = ScreenUtils2.dpToPx(14);
            int rightStep1 = ScreenUtils2.dpToPx(6);
            int rightStep2 = ScreenUtils2.dpToPx(14);
            int topMargin;
            int bottomMargin;
            int leftMargin;
            int rightMargin;
            // Margins depend on the card's index among grade-two cards, the span count and the
            // grade-two total, which are handed to the VHomeUtils checks. Each check that holds
            // swaps the 6dp step for a larger value.
            int span = layoutManager.getSpanCount();
            int currentPosition = findCardPosition(card);
            int totalCardSize = getGradeTwoCount();
            // 边缘行、列的卡片使用更大的外边距
            if (VHomeUtils.isLessThan(currentPosition, span)) {
                topMargin = bottomStep2;
            } else {
                topMargin = bottomStep1;
            }
            if (VHomeUtils.isSamePageAsNext(currentPosition, span, totalCardSize)) {
                bottomMargin = bottomStep2;
            } else {
                bottomMargin = bottomStep1;
            }
            if (VHomeUtils.isDivisible(currentPosition, span)) {
                // Example: when the check holds, the left margin is 6dp + 14dp = 20dp, otherwise
                // it is 6dp. The right margin below follows the same sum.
                leftMargin = rightStep1 + rightStep2;
            } else {
                leftMargin = rightStep1;
            }
            if (VHomeUtils.isLastIndexOfGroup(currentPosition, span)) {
                rightMargin = rightStep1 + rightStep2;
            } else {
                rightMargin = rightStep1;
            }
            final CardViewHolder cardViewHolder = (CardViewHolder) holder;
            G2RoundUtils.setAltIconRoundCorner(cardViewHolder.cardImage);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardViewHolder.cardView.getLayoutParams();
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            cardViewHolder.cardView.setLayoutParams(layoutParams);
            VHomeLog.logDebug("OperationCardAdapter", "leftMargin=" + leftMargin + ", topMargin="
                    + topMargin + ", rightMargin=" + rightMargin + ", bottomMargin=" + bottomMargin);
            if (card.getCategoryType() == 1) {
                holder.itemView.setContentDescription(card.getTitle() + "," + card.getSubTitle());
            } else {
                holder.itemView.setContentDescription(activity.getString(R.string.talkback_ad_picture)
                        + "," + card.getTitle() + card.getSubTitle());
            }
            AccessibilityUtils.setCallOnClickActionLabel(
                    holder.itemView, activity.getString(R.string.talkback_examine));
            cardViewHolder.titleText.setText(card.getTitle());
            cardViewHolder.descText.setText(card.getSubTitle());
            // Both views are reset to visible on every bind, because a recycled holder may still
            // have the default card hidden by an earlier successful load.
            cardViewHolder.defaultCard.setVisibility(View.VISIBLE);
            cardViewHolder.cardImage.setVisibility(View.VISIBLE);
            String imgUrl;
            // Category 0 uses the card image with no background. Other categories use the square
            // image and restore the background and height captured when the holder was created,
            // since an earlier category-0 load in this holder may have changed the height through
            // adjustCardHeight.
            if (card.getCategoryType() == 0) {
                imgUrl = card.getCardImg();
                cardViewHolder.cardImage.setBackground(null);
            } else {
                imgUrl = card.getSquareImg();
                cardViewHolder.cardImage.setBackground(cardViewHolder.defaultImageBackground);
                ViewGroup.LayoutParams imageParams = cardViewHolder.cardImage.getLayoutParams();
                imageParams.height = cardViewHolder.defaultImageHeight;
                cardViewHolder.cardImage.setLayoutParams(imageParams);
            }
            // With an empty URL any earlier request is cleared, and the default card stays shown.
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(activity)
                        .load(imgUrl)
                        .fallback(R.drawable.img_default_holder)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // When a category-0 image arrives, the default card is hidden and
                                // the image height is set to the fixed operation dimension. For
                                // other categories the placeholder background is dropped so that
                                // only the loaded picture shows.
                                if (card.getCategoryType() == 0) {
                                    if (resource != null && cardViewHolder.cardImage != null) {
                                        cardViewHolder.defaultCard.setVisibility(View.GONE);
                                        cardViewHolder.cardImage.setVisibility(View.VISIBLE);
                                    }
                                    adjustCardHeight(cardViewHolder.cardImage);
                                } else {
                                    if (resource != null) {
                                        cardViewHolder.cardImage.setBackground(null);
                                    }
                                }
                                return false;
                            }
                        })
                        .into(cardViewHolder.cardImage);
            } else {
                Glide.with(activity).clear(cardViewHolder.cardImage);
            }
            // The click handler is attached only when a listener was set before this bind. It
            // captures this card, so a click reports the card bound here.
            if (listener != null) {
                cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCardClick(card);
                    }
                });
            }
        }
    }

    /**
     * indexOf compares with equals, so it returns -1 for a card that is not in the grade-two
     * subset and the first index when equal cards appear twice.
     */
    private int findCardPosition(OperationCardInfo card) {
        return gradeTwoCards.indexOf(card);
    }

    private int getGradeTwoCount() {
        return gradeTwoCards.size();
    }

    /**
     * Sizes the banner from the dp_94_dp dimension on compact layouts and from dp_86_dp otherwise,
     * then hands it the nested cards. A page click reports the nested card at that page index to
     * the listener without a null check, so setListener must be called before any banner click.
     */
    private void bindBanner(RecyclerViewBanner bannerView, final ArrayList<OperationCardInfo> cardList) {
        ViewGroup.LayoutParams linearLayoutParams = bannerView.getLayoutParams();
        if (ScreenUtils2.isCompactLayout((Context) activity)) {
            linearLayoutParams.height = activity.getResources()
                    .getDimensionPixelOffset(R.dimen.dp_94_dp);
        } else {
            linearLayoutParams.height = activity.getResources()
                    .getDimensionPixelOffset(R.dimen.dp_86_dp);
        }
        bannerView.setLayoutParams(linearLayoutParams);
        bannerView.setData(cardList, new VivoCommonBannerBase.BannerClickListener() {
            @Override
            public void onClick(int position) {
                listener.onCardClick(cardList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * The grade doubles as the view type, so this method and onCreateViewHolder must agree on the
     * grade values.
     */
    @Override
    public int getItemViewType(int position) {
        OperationCardInfo object = cards.get(position);
        return object.getGrade();
    }

    /**
     * The span lookup is installed only when the adapter is attached, so before that the manager
     * uses its default sizes. Title rows (grade 1) and category-2 items take the full span count;
     * every other item takes one span.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (cards.get(position).getGrade() == 1) {
                    return layoutManager.getSpanCount();
                } else if (cards.get(position).getCategoryType() == 2) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    /**
     * The cast to FrameLayout params means the image must sit inside a FrameLayout in the card
     * layout. The height becomes the home_bottom_layout_operation_width dimension.
     */
    private void adjustCardHeight(ImageView cardImg) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardImg.getLayoutParams();
        layoutParams.height = activity.getResources()
                .getDimensionPixelOffset(R.dimen.home_bottom_layout_operation_width);
        cardImg.setLayoutParams(layoutParams);
    }

    public interface OnCardClickListener {
        void onCardClick(OperationCardInfo cardInfo);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.operate_type_textView);
        }
    }

    /**
     * Holds the card layout's views, plus the image's background and height as first inflated, so
     * later binds can restore them after a load has changed them.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView cardImage;
        private Drawable defaultImageBackground;
        private int defaultImageHeight;
        private LinearLayout defaultCard;
        private TextView titleText;
        private TextView descText;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            cardImage = itemView.findViewById(R.id.card_img);
            defaultImageBackground = cardImage.getBackground();
            defaultImageHeight = cardImage.getLayoutParams().height;
            defaultCard = itemView.findViewById(R.id.default_card);
            titleText = itemView.findViewById(R.id.title);
            descText = itemView.findViewById(R.id.desc);
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private RecyclerViewBanner bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.recycler_banner);
        }
    }
}
