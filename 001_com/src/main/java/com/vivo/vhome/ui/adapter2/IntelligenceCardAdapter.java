/*
 * Shows smart-scene entries in a RecyclerView, where each entry's grade picks its row type. Grade
 * 1 is a group header with a title, grade 2 is an image card, and any other value falls back to
 * the header layout. The entries live in the adapter's own list, which setCards replaces and
 * addCards extends at either end; both redraw every row. Card rows size their image from the
 * screen width, one card per row in compact layout and two otherwise. They load the image with
 * Glide, round its corners and report taps through OnCardClickListener.
 */
package com.vivo.vhome.ui.adapter2;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.vivo.vhome.R;
import com.vivo.vhome.db.IntelligenceCardInfo;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class IntelligenceCardAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Owned list; getCards hands out this same list, not a copy.
     */
    private List<IntelligenceCardInfo> cards = new ArrayList<>();

    private LayoutInflater inflater;

    private OnCardClickListener clickListener;

    public interface OnCardClickListener {
        void onCardClick(IntelligenceCardInfo item);
    }

    public IntelligenceCardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A tap handler is attached at bind time only if a listener is already set, so rows bound
     * before this call have none.
     */
    public void setClickListener(OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCards(List<IntelligenceCardInfo> cards) {
        this.cards.clear();
        if (cards != null) {
            this.cards.addAll(cards);
        }
        notifyDataSetChanged();
    }

    /**
     * With isAddEnd true the entries are appended; with false they go before the current first
     * entry, keeping their own order. A null list changes nothing but still triggers a full
     * redraw.
     */
    public void addCards(List<IntelligenceCardInfo> cards, boolean isAddEnd) {
        if (cards != null) {
            if (isAddEnd) {
                this.cards.addAll(cards);
            } else {
                this.cards.addAll(0, cards);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it appear only after a notify call on the
     * adapter.
     */
    public List<IntelligenceCardInfo> getCards() {
        return cards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // viewType is the entry's grade, as returned by getItemViewType.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.intelligence_group_layout, viewGroup, false);
                IntelligenceGroupViewHolder groupHolder = new IntelligenceGroupViewHolder(view);
                return groupHolder;
            case 2:
                view = inflater.inflate(R.layout.intelligence_card_layout, viewGroup, false);
                IntelligenceCardViewHolder cardHolder = new IntelligenceCardViewHolder(view);
                return cardHolder;
            default:
                view = inflater.inflate(R.layout.intelligence_group_layout, viewGroup, false);
                IntelligenceGroupViewHolder holder = new IntelligenceGroupViewHolder(view);
                return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The grade is used directly as the view type, so it must match the cases in
        // onCreateViewHolder.
        return cards.get(position).getGrade();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvHolder, int i) {
        if (rvHolder == null) {
            return;
        }
        final IntelligenceCardInfo item = cards.get(i);
        // Header rows get only their title; every other holder is treated as a card.
        if (rvHolder instanceof IntelligenceGroupViewHolder) {
            IntelligenceGroupViewHolder holder = (IntelligenceGroupViewHolder) rvHolder;
            holder.title.setText(item.getTitle());
        } else {
            IntelligenceCardViewHolder viewHolder = (IntelligenceCardViewHolder) rvHolder;
            // If dpToPx(36) is 108 and dpToPx(12) is 36 on a 1080 px wide screen, compact gives
            // 1080 - 108 - 36 = 936 px and otherwise (1080 - 108) / 2 - 36 = 450 px.
            if (ScreenUtils2.isCompactLayout(context)) {
                viewHolder.cardImage.getLayoutParams().width =
                        ScreenUtils2.getScreenWidth(context) - ScreenUtils2.dpToPx(36) - ScreenUtils2.dpToPx(12);
            } else {
                viewHolder.cardImage.getLayoutParams().width = (ScreenUtils2.getScreenWidth(context)
                        - ScreenUtils2.dpToPx(36)) / 2 - ScreenUtils2.dpToPx(12);
            }
            //加载卡片图片，地址为空时显示默认图
            String resourceUrl = item.getCardImg();
            // Glide shows the fallback drawable when the loaded model is null, and loading into
            // the view replaces any earlier request made for the recycled view.
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(resourceUrl)
                    .fallback(R.drawable.img_default_bg);
            builder.into(viewHolder.cardImage);
            // The rounded corners are applied to the same image view after the load is started.
            G2RoundUtils.setDefaultIconRoundCorner(viewHolder.cardImage);
            // The handler captures this row's entry, so a tap reports the entry bound most
            // recently.
            if (clickListener != null) {
                rvHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onCardClick(item);
                    }
                });
            }
            //为无障碍模式添加content描述
            rvHolder.itemView.setContentDescription(item.getTitle() + "," + item.getSubTitle());
            // Gives TalkBack a spoken label for the row's click action.
            AccessibilityUtils.setClickActionLabel(rvHolder.itemView, rvHolder.itemView.getContext().getResources().getString(R.string.talkback_examine));
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class IntelligenceGroupViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public IntelligenceGroupViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.intelligence_type_tv);
        }
    }

    /**
     * Looks up the card's views once for each inflated row.
     */
    public class IntelligenceCardViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout defaultCard;
        private TextView titleView;
        private TextView descView;
        private ImageView cardImage;

        public IntelligenceCardViewHolder(View itemView) {
            super(itemView);
            cardImage = (ImageView) itemView.findViewById(R.id.card_img);
            defaultCard = (LinearLayout) itemView.findViewById(R.id.default_card);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descView = (TextView) itemView.findViewById(R.id.desc);
        }
    }

}
