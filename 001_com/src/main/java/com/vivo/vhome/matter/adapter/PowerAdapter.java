/*
 * Lists PowerBean entries in a RecyclerView as two row kinds, chosen by each bean's type. Type 1
 * uses the power_item layout with a PowerViewHolder, and type 2 uses the jack_item layout with a
 * JackViewHolder. Both binders show the same on/off text, colour and alpha but differ in the title
 * and the icon set. Each binder attaches a click listener that reports the bean and its bound
 * position to the OnItemClickListener given at construction. updateList replaces the whole list,
 * while update changes one bean's state and redraws only that row.
 */
package com.vivo.vhome.matter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.bean.PowerBean;

import java.util.ArrayList;
import java.util.List;

public class PowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PowerAdapter";

    private final Context mContext;
    /**
     * Starts empty. updateList stores the caller's list itself rather than a copy, so later edits
     * to that list appear here after a notify call.
     */
    private List<PowerBean> mDates = new ArrayList<>();
    private final OnItemClickListener mOnItemClickListener;

    private final LayoutInflater mLayoutInflater;

    public PowerAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mOnItemClickListener = listener;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Empties the held list in place; after updateList that is the caller's own list, so the
     * caller's list is emptied too.
     */
    public void clear() {
        if (mDates != null) {
            mDates.clear();
        }
    }

    public void updateList(List<PowerBean> list) {
        mDates = list;
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index into the current list or get throws; only that row is rebound, so
     * its icon and state text follow the new value.
     */
    public void update(int pos, boolean value) {
        mDates.get(pos).setOn(value);
        notifyItemChanged(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which is the bean's getType(); for example a bean
        // of type 2 gets a JackViewHolder, and any value other than 1 or 2 throws here.
        switch (viewType) {
            case 1: {
                View powerView = mLayoutInflater.inflate(R.layout.power_item, parent, false);
                return new PowerViewHolder(powerView);
            }
            case 2: {
                View jackView = mLayoutInflater.inflate(R.layout.jack_item, parent, false);
                return new JackViewHolder(jackView);
            }
            default: {
                throw new IllegalStateException("Unexpected value: " + viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
          @SuppressLint("RecyclerView") int position) {
        if (holder == null || holder.itemView == null) {
            MatterLog.d(TAG, "[onBindViewHolder] holder is null");
            return;
        }

        PowerBean powerBean = mDates.get(position);
        MatterLog.d(TAG, "[onBindViewHolder] " + position + " powerBean " + powerBean);

        // The holder's class, fixed by the view type, decides which binder runs.
        if (holder instanceof PowerViewHolder) {
            powerHolder((PowerViewHolder) holder, powerBean, position);
        } else if (holder instanceof JackViewHolder) {
            jackHolder((JackViewHolder) holder, powerBean, position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when updateList was given null.
        return mDates != null ? mDates.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mDates.get(position).getType();
    }

    /**
     * The title is the switch string formatted with the bean's name. When on, the row shows
     * power_on_svg and the theme colour at full alpha; when off, it shows power_off_svg and the
     * card text colour at 0.7 alpha.
     */
    private void powerHolder(PowerViewHolder viewHolder, PowerBean powerBean, int position) {
        viewHolder.mTvPowerName.setText(mContext.getString(com.vivo.vhome.matter.R.string.str_matter_control_switch,
                powerBean.getName()));
        int resId;
        if (powerBean.isOn()) {
            resId = com.vivo.vhome.R.drawable.power_on_svg;
            viewHolder.mTvPowerState.setText(mContext.getString(com.vivo.vhome.matter.R.string.matter_has_turn_on));
            viewHolder.mTvPowerState.setTextColor(mContext.getColor(com.vivo.vhome.matter.R.color.app_default_theme_color));
            viewHolder.mTvPowerState.setAlpha(1.0f);
        } else {
            resId = com.vivo.vhome.R.drawable.power_off_svg;
            viewHolder.mTvPowerState.setText(mContext.getString(com.vivo.vhome.matter.R.string.matter_has_turn_off));
            viewHolder.mTvPowerState.setTextColor(mContext.getColor(com.vivo.vhome.R.color.vhome_ir_card_item_text_color));
            viewHolder.mTvPowerState.setAlpha(0.7f);
        }
        viewHolder.mPowerIv.setImageResource(resId);
        // A new listener is set on every bind, so a recycled row reports the bean and position it
        // was last bound with.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(powerBean, position);
                }
            }
        });
    }

    private void jackHolder(JackViewHolder viewHolder, PowerBean powerBean, int position) {
        // Jack rows are numbered from one by list position, so position 0 shows the jack string
        // followed by 1; the bean's name is not used.
        viewHolder.mTvPowerName.setText(mContext.getString(com.vivo.vhome.matter.R.string.matter_jack) + (position + 1));

        int resId;
        if (powerBean.isOn()) {
            // Same on/off styling as powerHolder, but with the oval open and close icons instead
            // of the power icons.
            resId = com.vivo.vhome.matter.R.drawable.ic_oval_open;
            viewHolder.mTvPowerState.setText(mContext.getString(com.vivo.vhome.matter.R.string.matter_has_turn_on));
            viewHolder.mTvPowerState.setTextColor(mContext.getColor(com.vivo.vhome.matter.R.color.app_default_theme_color));
            viewHolder.mTvPowerState.setAlpha(1.0f);
        } else {
            resId = com.vivo.vhome.matter.R.drawable.ic_oval_close;
            viewHolder.mTvPowerState.setText(mContext.getString(com.vivo.vhome.matter.R.string.matter_has_turn_off));
            viewHolder.mTvPowerState.setTextColor(mContext.getColor(com.vivo.vhome.R.color.vhome_ir_card_item_text_color));
            viewHolder.mTvPowerState.setAlpha(0.7f);
        }
        viewHolder.mPowerIv.setImageResource(resId);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(powerBean, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(PowerBean powerBean, int position);
    }

    /**
     * Both holder classes look up the same three view ids, so power_item and jack_item must each
     * contain power_name_tv, power_status_tv and power_iv.
     */
    public static class PowerViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvPowerName;
        private final TextView mTvPowerState;
        private final ImageView mPowerIv;

        public PowerViewHolder(View itemView) {
            super(itemView);
            mTvPowerName = itemView.findViewById(R.id.power_name_tv);
            mTvPowerState = itemView.findViewById(R.id.power_status_tv);
            mPowerIv = itemView.findViewById(R.id.power_iv);
        }
    }

    /**
     * Has the same fields as PowerViewHolder and is a separate class so onBindViewHolder can tell
     * jack rows apart with instanceof.
     */
    public static class JackViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvPowerName;
        private final TextView mTvPowerState;
        private final ImageView mPowerIv;

        public JackViewHolder(View itemView) {
            super(itemView);
            mTvPowerName = itemView.findViewById(R.id.power_name_tv);
            mTvPowerState = itemView.findViewById(R.id.power_status_tv);
            mPowerIv = itemView.findViewById(R.id.power_iv);
        }
    }
}
