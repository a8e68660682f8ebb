/*
 * Renders a numbered list of location choices. Each row shows either the location with its
 * distance, or, when no distance is known, the location alone in a separate text view. The row
 * views are inflated once and recycled through a holder kept in the view tag.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.MapChooseCardData;

import java.util.List;

public class MapChooseAdapter extends ArrayAdapter<MapChooseCardData.MapChooseItem> {
    private int mResourceID;

    public MapChooseAdapter(@NonNull Context context, int resource, @NonNull List<MapChooseCardData.MapChooseItem> objects) {
        super(context, resource, objects);
        mResourceID = resource;
    }

    /**
     * Only delegates, so every row stays enabled just as in ArrayAdapter.
     */
    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        MapChooseCardData.MapChooseItem item = getItem(position);
        MapChooseItem holder;
        // The four text views are looked up once per inflated row and then reused through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);
            holder = new MapChooseItem();
            holder.order = (TextView) convertView.findViewById(R.id.location_order);
            holder.location = (TextView) convertView.findViewById(R.id.location_detail);
            holder.distance = (TextView) convertView.findViewById(R.id.location_distance);
            holder.locationWithoutDistance = (TextView) convertView.findViewById(R.id.location_detail_without_distance);
            convertView.setTag(holder);
        } else {
            holder = (MapChooseItem) convertView.getTag();
        }
        // Position 0 is shown as "1.".
        holder.order.setText((position + 1) + ".");
        // A null distance and the literal string "null" are both treated as missing, for example a
        // distance value that reached the item as the text "null".
        if (item.getDistance() == null || "null".equals(item.getDistance())) {
            holder.locationWithoutDistance.setText(item.getLocation());
            holder.locationWithoutDistance.setVisibility(View.VISIBLE);
            // Only one layout stays visible per row; each branch sets all three views so that a
            // recycled row never keeps the other layout.
            holder.location.setVisibility(View.GONE);
            holder.distance.setVisibility(View.GONE);
        } else {
            holder.location.setText(item.getLocation());
            holder.location.setVisibility(View.VISIBLE);
            holder.distance.setText(item.getDistance());
            holder.distance.setVisibility(View.VISIBLE);
            holder.locationWithoutDistance.setVisibility(View.GONE);
        }
        return convertView;
    }

    class MapChooseItem {
        TextView order;
        TextView location;
        TextView distance;
        TextView locationWithoutDistance;
    }
}
