/*
 * Shows MapChooseItem entries as numbered location rows, and each row takes one of two forms: the
 * location with its distance, or a single location text when no distance is known. getView keeps
 * the four TextViews in a LocationViewHolder stored as the view's tag. Because rows are recycled,
 * every bind sets the visibility of all three content views, so a row never keeps state from the
 * other form.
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

public class LocationListAdapter extends ArrayAdapter<MapChooseCardData.MapChooseItem> {

    /**
     * Row layout that getView inflates; it must contain all four location ids.
     */
    private int layoutId;

    public LocationListAdapter(@NonNull Context context, int resource, @NonNull List<MapChooseCardData.MapChooseItem> objects) {
        super(context, resource, objects);
        this.layoutId = resource;
    }

    /**
     * Delegates unchanged to the base adapter, which reports each row as enabled.
     */
    @Override
    public boolean isEnabled(int i) {
        return super.isEnabled(i);
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        MapChooseCardData.MapChooseItem mapChooseItem = getItem(position);
        View view;
        LocationViewHolder locationViewHolder;
        // Inflate and look up views only for a new row; a recycled row reuses the holder kept in
        // its tag.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            locationViewHolder = new LocationViewHolder();
            locationViewHolder.order = view.findViewById(R.id.location_order);
            locationViewHolder.detail = view.findViewById(R.id.location_detail);
            locationViewHolder.distance = view.findViewById(R.id.location_distance);
            locationViewHolder.detailWithoutDistance = view.findViewById(R.id.location_detail_without_distance);
            view.setTag(locationViewHolder);
        } else {
            view = convertView;
            locationViewHolder = (LocationViewHolder) view.getTag();
        }
        // 1-based order with no trailing space, so position 0 shows "1.".
        locationViewHolder.order.setText(position + 1 + ".");
        // Both a null reference and the four-character text "null" count as having no distance.
        // Either one switches the row to the single-text form.
        if (mapChooseItem.getDistance() == null || "null".equals(mapChooseItem.getDistance())) {
            locationViewHolder.detailWithoutDistance.setText(mapChooseItem.getLocation());
            locationViewHolder.detailWithoutDistance.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the hidden views take no space in the row.
            locationViewHolder.detail.setVisibility(View.GONE);
            locationViewHolder.distance.setVisibility(View.GONE);
        } else {
            // The distance string is shown as given, with no formatting or units added here.
            locationViewHolder.detail.setText(mapChooseItem.getLocation());
            locationViewHolder.detail.setVisibility(View.VISIBLE);
            locationViewHolder.distance.setText(mapChooseItem.getDistance());
            locationViewHolder.distance.setVisibility(View.VISIBLE);
            // Hide the single-text view that a recycled row may have shown for an earlier item.
            locationViewHolder.detailWithoutDistance.setVisibility(View.GONE);
        }

        return view;
    }

    class LocationViewHolder {
        TextView order;
        TextView detail;
        TextView distance;
        TextView detailWithoutDistance;
    }
}
