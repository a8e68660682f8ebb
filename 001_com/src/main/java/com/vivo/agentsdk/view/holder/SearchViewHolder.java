/*
 * Holds one list row and caches its text view, so binding code can set the text without looking it
 * up again.
 */
package com.vivo.agentsdk.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vivo.agentsdk.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {
    public TextView mTextView;

    public SearchViewHolder(View itemView) {
        super(itemView);
        mTextView = (TextView) itemView.findViewById(R.id.item_text_content);
    }
}
