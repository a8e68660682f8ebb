package com.vivo.vhome.carcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.carcard.listener.CarCardSelectListener;
import com.vivo.vhome.db.IotCarCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The car cards of the add dialog, one row each with a check box: a checked card is shown on the
 * car screen, an unchecked one hidden.
 */
public class CarCardAdapter extends RecyclerView.Adapter<CarCardAdapter.CardHolder> {

    private final Context mContext;
    private List<IotCarCardBean> mCards;
    private final CarCardSelectListener mSelectListener;

    public CarCardAdapter(Context context, ArrayList<IotCarCardBean> cards, CarCardSelectListener selectListener) {
        mContext = context;
        mCards = cards != null ? cards : new ArrayList<IotCarCardBean>();
        mSelectListener = selectListener;
    }

    public void setData(ArrayList<IotCarCardBean> cards) {
        mCards = cards != null ? cards : new ArrayList<IotCarCardBean>();
        notifyDataSetChanged();
        if (mSelectListener != null) {
            mSelectListener.onSelectionChanged(getSelectedCount());
        }
    }

    public List<IotCarCardBean> getData() {
        return mCards;
    }

    public int getSelectedCount() {
        int count = 0;
        for (IotCarCardBean card : mCards) {
            if (!card.isHide()) {
                count++;
            }
        }
        return count;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.car_card_add_item, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        final IotCarCardBean card = mCards.get(position);
        holder.name.setText(card.getName());
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(!card.isHide());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.setHide(!card.isHide());
                notifyDataSetChanged();
                if (mSelectListener != null) {
                    mSelectListener.onSelectionChanged(getSelectedCount());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;

        CardHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.car_card_item_name);
            check = itemView.findViewById(R.id.car_card_item_check);
        }
    }
}
