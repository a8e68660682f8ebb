/*
 * Shows scene icons in a list or grid, loading each icon from its URL, and reports taps to an
 * AdapterView.OnItemClickListener set through setOnItemClickListener. The icons list is held by
 * reference and must be non-null, since getCount reads its size. The AbsListView passed to the
 * constructor is the parent reported with each click.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.SceneIconInfo;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.ImageLoadUtils;

import java.util.List;

public class SceneIconAdapter extends BaseAdapter {

    private Context context;
    private List<SceneIconInfo> icons;
    private AdapterView.OnItemClickListener itemClickListener;
    private AbsListView listView;

    public SceneIconAdapter(Context context, List icons, AbsListView listview) {
        this.context = context;
        this.icons = icons;
        this.listView = listview;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IconHolder holder = null;
        if (convertView == null) {
            // Inflated once per new row. The holder kept in the tag lets recycled rows skip
            // findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.scene_icon_item, parent, false);
            holder = new IconHolder();
            holder.icon = convertView.findViewById(R.id.imageview_iv);
            convertView.setTag(holder);
        } else {
            holder = (IconHolder) convertView.getTag();
        }
        ImageLoadUtils.loadRoundOrRectImage(icons.get(position).getIconUrl(), holder.icon, true, null);
        AccessibilityUtils.setRoleDescription(holder.icon," ");
        AccessibilityUtils.setClickActionLabel(convertView, context.getString(R.string.talkback_select));
        final View itemView = convertView;
        // The listener field is read at click time, so a listener set after binding still takes
        // effect. The id passed is the row view's id, not getItemId.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(listView, itemView, position, itemView.getId());
                }

            }
        });
        return convertView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    class IconHolder {
        public ImageView icon;
    }
}
