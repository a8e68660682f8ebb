/*
 * Binds a list of MultiPowerBean outlets to rows showing each outlet's name, on or off status,
 * colors and icon, and forwards row taps to a CCSocketCardItemClickListener. mIsAnimating works as
 * a single pending-command lock: a tap sets it and calls the listener, further taps are ignored
 * while it is set, and the owner clears it through setIsAnimating when the command finishes.
 * updateList stores the caller's list and rebinds every row.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;
import com.vivo.vhome.connectcenter.card.utils.NetworkUtils;
import com.vivo.vhome.connectcenter.card.utils.VPluginLog;

import java.util.List;

public class CCMultiPowerCardAdapter extends RecyclerView.Adapter<CCMultiPowerCardAdapter.ViewHolder>{
    private static final String TAG = "CCMultiPowerCardAdapter";
    private LayoutInflater mInflater;
    private List<MultiPowerBean> mData;
    private Context mContext;
    /**
     * True from a forwarded tap until the owner calls setIsAnimating(false). The owner reads it
     * through isAnimating to hold off list refreshes.
     */
    private boolean mIsAnimating;
    /**
     * Loading type passed to CCUtils when showing the network toast.
     */
    private String mLoadType;

    private CCSocketCardItemClickListener mListener;

    public CCMultiPowerCardAdapter(Context context, String loadType,
                                   List<MultiPowerBean> data, CCSocketCardItemClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mLoadType = loadType;
        this.mData = data;
        this.mContext = context;
        this.mListener = listener;
    }

    public void updateList(List<MultiPowerBean> list) {
        // Keeps the caller's list reference rather than a copy. notifyDataSetChanged rebinds all
        // rows, which also refreshes the positions captured by each row's click listener.
        mData = list;
        notifyDataSetChanged();
    }

    public List<MultiPowerBean> getData() {
        return mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cc_card_socket_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Position must be within mData. Every view property below is set in both branches, so a
        // recycled row never keeps the previous outlet's state.
        MultiPowerBean multiPowerBean = mData.get(position);
        holder.mNameTv.setText(multiPowerBean.getSwitchName());
        if (multiPowerBean.isPowerOn()) {
            holder.mStatusTv.setText(mContext.getString(R.string.talkback_switch_has_turn_on));
            holder.mStatusTv.setTextColor(mContext.getColor(R.color.color_4495FF));
            holder.mRootView.setContentDescription(mContext.getString(R.string.talkback_switch_turn_off)
                    + multiPowerBean.getSwitchName() + mContext.getString(R.string.talkback_button));
            holder.mRootView.setBackgroundResource(R.drawable.cc_multi_power_on_bg);
            holder.mPowerImageView.setImageResource(R.drawable.multi_power_on);
        } else {
            holder.mStatusTv.setText(mContext.getString(R.string.talkback_switch_has_turn_off));
            holder.mStatusTv.setTextColor(mContext.getColor(R.color.ir_search_branch_text_day));
            holder.mRootView.setContentDescription(mContext.getString(R.string.talkback_switch_turn_on)
                    + multiPowerBean.getSwitchName() + mContext.getString(R.string.talkback_button));
            holder.mRootView.setBackgroundResource(R.drawable.cc_multi_power_off_bg);
            holder.mPowerImageView.setImageResource(R.drawable.multi_power_off);
        }
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the lock, so with no network a tap only shows a toast, and the
                // flag is cleared rather than left set.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    mIsAnimating = false;
                    CCUtils.showControlToast(mContext, mLoadType,
                            mContext.getString(R.string.network_error_tips));
                    return;
                }
                // A second tap while a command is pending is dropped.
                if(mIsAnimating) {
                    VPluginLog.i(TAG, "onClick mIsAnimating");
                    return;
                }
                // Set before calling the listener; if mListener is null, the flag stays set until
                // setIsAnimating(false) is called.
                mIsAnimating = true;
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mData == null ? 0 : mData.size();
    }

    public MultiPowerBean getItem(int position) {
        // Returns the element of the current list; the owner calls it with the position received
        // in onItemClick.
        return mData.get(position);
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    public void setIsAnimating(boolean isAnimating) {
        this.mIsAnimating = isAnimating;
    }

    /**
     * Looks up the row's four views once at creation, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View mRootView;
        private ImageView mPowerImageView;
        private TextView mNameTv;
        private TextView mStatusTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root_view);
            mPowerImageView = itemView.findViewById(R.id.device_power_ic);
            mNameTv = itemView.findViewById(R.id.power_name_tv);
            mStatusTv = itemView.findViewById(R.id.power_status_tv);
        }
    }

    /**
     * Called with the bound position of a tapped row, only after the network check passes and the
     * lock is taken.
     */
    public interface CCSocketCardItemClickListener {
        void onItemClick(int position);
    }
}
