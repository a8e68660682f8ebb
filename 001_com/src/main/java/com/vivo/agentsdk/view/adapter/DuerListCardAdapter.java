/*
 * Fills a list with DuerListCardData items: an optional image, then a title and content text. Row
 * views are reused, with their views cached in a tag object.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.DuerListCardData;
import com.vivo.agentsdk.util.ImageLoaderUtils;

import java.util.List;

public class DuerListCardAdapter extends ArrayAdapter<DuerListCardData.DuerListCardItemData> {

    private Context mContext;
    private int mResourceID;

    public DuerListCardAdapter(@NonNull Context context, int resourceId, @NonNull List<DuerListCardData.DuerListCardItemData> duerListCardItemDataList) {
        super(context, resourceId, duerListCardItemDataList);
        mContext = context;
        mResourceID = resourceId;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Items come from the list given to ArrayAdapter in the constructor.
        DuerListCardData.DuerListCardItemData item = getItem(position);

        View view;
        DuerListCardItem holder;

        if(convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);

            holder = new DuerListCardItem();
            holder.image = (ImageView) view.findViewById(R.id.duer_list_card_item_image);
            holder.title = (TextView) view.findViewById(R.id.duer_list_card_item_title);
            holder.content = (TextView) view.findViewById(R.id.duer_list_card_item_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DuerListCardItem) view.getTag();
        }

        // Visibility is set again on every bind because a recycled row may carry the previous
        // item's state. A null image source hides the image with GONE, so the text takes its
        // space. Otherwise the image is loaded from its source, with a default avatar as
        // placeholder.
        if(item.getImageSrc() != null) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getInstance().loadImage(mContext, item.getImageSrc(),
                    holder.image, R.drawable.ic_jovi_va_png_search_avatar_default);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        return view;
    }


    class DuerListCardItem {
        ImageView image;
        TextView content;
        TextView title;
    }
}
