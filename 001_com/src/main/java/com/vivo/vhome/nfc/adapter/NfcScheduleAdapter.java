/*
 * Displays a calendar-style list that mixes date headers and schedule entries from a single
 * BaseInfo list. Each item's getItemType picks the row kind: 0 inflates a date header and 1 a
 * schedule entry. onBindViewHolder then checks both the holder class and the item class before
 * filling any text, so a mismatch leaves the row unbound. setItems replaces the whole list and
 * refreshes it.
 */
package com.vivo.vhome.nfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.nfc.model.NfcSchedule;
import com.vivo.vhome.nfc.model.NfcScheduleDate;

import java.util.ArrayList;
import java.util.List;

public class NfcScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds NfcScheduleDate and NfcSchedule objects in the order they are shown. The adapter
     * neither groups nor sorts them.
     */
    private List<BaseInfo> items = new ArrayList<>();
    private LayoutInflater inflater;
    private String tag = "NfcScheduleAdapter";

    public NfcScheduleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<BaseInfo> items) {
        this.items.clear();
        // A null list empties the adapter rather than failing.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Only types 0 and 1 produce a holder. Any other value falls through to the null return
        // below, so every item must report one of these two types.
        switch (viewType) {
            case 1:
                itemView = inflater.inflate(R.layout.nfc_schedule_layout, parent, false);
                return new ScheduleViewHolder(itemView);
            case 0:
                itemView = inflater.inflate(R.layout.nfc_schedule_date_layout, parent, false);
                return new DateViewHolder(itemView);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        BaseInfo info = items.get(position);

        // Both checks are needed. For example, an NfcSchedule whose item type is 0 arrives with a
        // DateViewHolder and is left unfilled.
        if (holder instanceof ScheduleViewHolder && info instanceof NfcSchedule) {
            NfcSchedule nfcSchedule = (NfcSchedule) info;
            ((ScheduleViewHolder) holder).nameText.setText(nfcSchedule.getContent());
            // An allday value of 1 shows the all-day string. Any other value shows the start and
            // end strings joined by a dash, for example "09:00-10:00".
            if (nfcSchedule.getAllday() == 1) {
                ((ScheduleViewHolder) holder).timeText.setText(R.string.all_day);
            } else {
                ((ScheduleViewHolder) holder).timeText.setText(nfcSchedule.getStartTime() + "-" + nfcSchedule.getEndTime());
            }
            ((ScheduleViewHolder) holder).iconView.setBackgroundColor(nfcSchedule.getColor());
        } else if (holder instanceof DateViewHolder && info instanceof NfcScheduleDate) {
            NfcScheduleDate date = (NfcScheduleDate) info;
            // Today's date tints both the week and day text with the today color, and other dates
            // reset both to the common color. The reset matters because a recycled holder keeps
            // the last color it was given.
            if (date.getIsToday()) {
                ((DateViewHolder) holder).weekText.setTextColor(context.getColor(R.color.nfc_schedule_today_color));
                ((DateViewHolder) holder).dayText.setTextColor(context.getColor(R.color.nfc_schedule_today_color));
            } else {
                ((DateViewHolder) holder).weekText.setTextColor(context.getColor(R.color.common_text_color));
                ((DateViewHolder) holder).dayText.setTextColor(context.getColor(R.color.common_text_color));
            }
            ((DateViewHolder) holder).dayText.setText(date.getDay());
            ((DateViewHolder) holder).weekText.setText(date.getWeek());
            ((DateViewHolder) holder).lunarText.setText(date.getLunar());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here is the value onCreateViewHolder switches on.
        return items.get(position).getItemType();
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameText;
        TextView timeText;
        ImageView iconView;

        public ScheduleViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root);
            nameText = (TextView) view.findViewById(R.id.name);
            timeText = (TextView) view.findViewById(R.id.time);
            iconView = (ImageView) view.findViewById(R.id.icon);
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView dayText;
        TextView weekText;
        TextView lunarText;

        public DateViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root);
            dayText = (TextView) view.findViewById(R.id.day);
            weekText = (TextView) view.findViewById(R.id.week);
            lunarText = (TextView) view.findViewById(R.id.lunar);
        }
    }
}
