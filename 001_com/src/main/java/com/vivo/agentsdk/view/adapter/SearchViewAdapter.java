/*
 * Shows each CommandBean's display content as a row in a RecyclerView, using SearchViewHolder for
 * the text. A row background is looked up once by name in the constructor and applied on every
 * bind. Each row gets a click listener with an empty body.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.util.ReflectionUtils;
import com.vivo.agentsdk.view.holder.SearchViewHolder;

import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly.
     */
    private List<CommandBean> mList;
    private int mItemBackground;

    public SearchViewAdapter(Context context, List<CommandBean> list) {
        mContext = context;
        mList = list;

        // Looked up once through ReflectionUtils; a result of zero or below leaves each row with
        // its layout's own background.
        mItemBackground = ReflectionUtils.getVivoInternalDrawableResId("vigour_item_bg_light");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_layout, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommandBean command = mList.get(position);

        String displayStr = command.getDisplayContent();

        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder) holder).mTextView.setText(displayStr);
        }

        if (mItemBackground > 0) {
            holder.itemView.setBackgroundResource(mItemBackground);
        }

        // Setting any listener makes the row clickable, though this one does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list size.
        return mList.size();
    }
}
