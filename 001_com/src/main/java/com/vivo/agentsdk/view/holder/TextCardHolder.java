/*
 * Holds the text view of a text card item so a RecyclerView adapter can bind content without
 * looking it up again.
 */
package com.vivo.agentsdk.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vivo.agentsdk.R;

/**
 * @Description: 提供文本卡片的holder
 */
public class TextCardHolder extends RecyclerView.ViewHolder {

    public TextView textContent;

    public TextCardHolder(View itemView) {
        super(itemView);
        textContent = itemView.findViewById(R.id.item_text_content);
    }
}
