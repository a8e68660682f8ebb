/*
 * Shows DuerListCardData items as list rows with an optional image, a title and a content line.
 * getView reuses a recycled row through the holder kept in its tag, or else inflates the layout
 * and caches its three views. An image source that is present is handed to ImageLoaderUtils
 * together with the stored context and a default avatar drawable. A null source hides the image
 * view.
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

public class DuerListAdapter extends ArrayAdapter<DuerListCardData.DuerListCardItemData> {
    private int layoutResId;
    /**
     * Kept only for the image loader call; inflation uses getContext() instead.
     */
    private Context context;
    public DuerListAdapter(@NonNull Context context, int layoutResId, @NonNull List<DuerListCardData.DuerListCardItemData> objects){
        super(context,layoutResId,objects);
        this.context =context;
        this.layoutResId=layoutResId;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DuerListCardData.DuerListCardItemData duerListItem = getItem(position);
        View view;
        DuerListViewHolder duerListViewHolder;

        // Inflation and findViewById calls run only for new rows. Recycled rows get their views
        // back from the tag set here.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            duerListViewHolder = new DuerListViewHolder();
            duerListViewHolder.imageView = (ImageView) view.findViewById(R.id.duer_list_card_item_image);
            duerListViewHolder.titleView = (TextView) view.findViewById(R.id.duer_list_card_item_title);
            duerListViewHolder.contentView = (TextView) view.findViewById(R.id.duer_list_card_item_content);
            view.setTag(duerListViewHolder);
        } else {
            view = convertView;
            duerListViewHolder = (DuerListViewHolder) view.getTag();
        }

        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state. Without the GONE branch, an item with no image could show the old row's
        // picture.
        if (null != duerListItem.getImageSrc()) {
            duerListViewHolder.imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getInstance().loadImage(context, duerListItem.getImageSrc(), duerListViewHolder.imageView, R.drawable.ic_jovi_va_png_search_avatar_default);
        } else {
            duerListViewHolder.imageView.setVisibility(View.GONE);
        }
        duerListViewHolder.titleView.setText(duerListItem.getTitle());
        duerListViewHolder.contentView.setText(duerListItem.getContent());

        return view;
    }

    class DuerListViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView contentView;
    }
}
