/*
 * Shows starred cards in a RecyclerView, each as a StarListItem with icon, title, creation date,
 * an optional check box, and corners and padding that depend on position. The adapter keeps its
 * own list of card references; setCards replaces its contents and calls notifyDataSetChanged.
 * onCreateViewHolder wraps a new StarListItem and onBindViewHolder passes it to bindStarItem. A
 * tap toggles the card's checked flag in check mode, and in every mode reports the card to the
 * click listener.
 */
package com.vivo.vhome.share.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnItemClickListener;
import com.vivo.vhome.callback.OnItemLongClickListener;
import com.vivo.vhome.db.StarCardInfo;
import com.vivo.vhome.ui.widget.StarListItem;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;

public class StarCardAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the same StarCardInfo objects the caller passed in, so checked flags toggled here are
     * seen by anyone else holding those objects.
     */
    private ArrayList<StarCardInfo> cards = new ArrayList();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private boolean checkMode = false;//为true时显示勾选框，点击切换选中状态

    /**
     * A null or empty list leaves the adapter empty.
     */
    public StarCardAdapter(Context context, ArrayList<StarCardInfo> data) {
        this.context = context;
        if (data != null && !data.isEmpty()) {
            cards.addAll(data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    /**
     * al must be non-null, because addAll rejects null. Notifying afterwards rebinds every row, so
     * corners, padding and dividers match the new count.
     */
    public void setCards(ArrayList<StarCardInfo> al) {
        cards.clear();
        cards.addAll(al);
        notifyDataSetChanged();
    }

    @Override
    public StarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StarListItem item = new StarListItem(context);
        StarViewHolder holder = new StarViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindStarItem((StarViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void bindStarItem(final StarViewHolder holder, final int position) {
        // Views built by onCreateViewHolder are always StarListItem, so this guard returns only
        // for a negative position or a holder from elsewhere.
        if (!(holder.itemView instanceof StarListItem) || position < 0) {
            return;
        }
        final StarCardInfo card = cards.get(position);
        final StarListItem item = (StarListItem) holder.itemView;
        item.setCheckVisible(checkMode ? View.VISIBLE : View.GONE);
        item.setItemChecked(card.isChecked());
        item.setIconUrl(card.getIconUrl());
        item.setMainText(card.getTitle());
        item.setSubText(VHomeUtils.formatTime(card.getCreateDate(), "yyyy-MM-dd"));
        item.setBackgroundResource(R.drawable.share_item_selector);

        // The toggle runs only when a click listener is set, and it flips the card and the row
        // together. The reported position comes from holder.getLayoutPosition(), so it is read at
        // tap time rather than taken from the possibly stale bind-time value.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (checkMode) {
                        boolean isChecked = !card.isChecked();
                        card.setChecked(isChecked);
                        item.setItemChecked(isChecked);
                    }
                    itemClickListener.onItemClick(item, holder.getLayoutPosition(), card);
                }
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(item, holder.getLayoutPosition(), card);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // Padding is set in every branch because holders are reused: a view bound as the first
        // row, with 4dp top padding, may later be rebound as a middle row and must lose that
        // padding. Middle rows get setG2RoundCornerDelayed with 0.
        if(getItemCount() != 0){
            if (getItemCount() == 1) {
                item.setPadding(item.getPaddingLeft(), ScreenUtils2.dpToPx(4), item.getPaddingRight(), 0);
                G2RoundUtils.setDefaultIconRoundCorner(item);
            } else if(position == 0) {
                item.setPadding(item.getPaddingLeft(), ScreenUtils2.dpToPx(4), item.getPaddingRight(), 0);
                G2RoundUtils.setG2OutlineWithDirection(item, VThemeIconUtils.getFilletByStyle(context, 100, true), 0);
            } else if (position == getItemCount() - 1) {
                item.setPadding(item.getPaddingLeft(), 0, item.getPaddingRight(), ScreenUtils2.dpToPx(4));
                G2RoundUtils.setG2OutlineWithDirection(item, VThemeIconUtils.getFilletByStyle(context, 100, true), 3);
            } else {
                item.setPadding(item.getPaddingLeft(), 0, item.getPaddingRight(), 0);
                G2RoundUtils.setG2RoundCornerDelayed(item, 0);
            }
            if (position == getItemCount() - 1) {
                //隐藏分割线
                item.setDividerVisible(View.GONE);
            } else {
                item.setDividerVisible(View.VISIBLE);
            }
        }
    }

    class StarViewHolder extends RecyclerView.ViewHolder {

        public StarViewHolder(View itemView) {
            super(itemView);
        }
    }
}
