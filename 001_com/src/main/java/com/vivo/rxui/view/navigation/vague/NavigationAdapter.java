package com.vivo.rxui.view.navigation.vague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.libresponsive.R;

import java.util.List;

/**
 * Shows each NavigationItem as a row with its icon and title, using the menu_item layout.
 */
public class NavigationAdapter extends ArrayAdapter<NavigationItem> {

    public NavigationAdapter(Context context, List<NavigationItem> values){
        super(context, R.layout.menu_item, values);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取数据
        NavigationItem item = getItem(position);
        //获取布局
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.menu_item, parent, false);

        ImageView image = (ImageView) itemView.findViewById(R.id.item_img);
        TextView title = (TextView) itemView.findViewById(R.id.item_text);
        //获取数据填充布局
        image.setImageResource(item.getIconRes());
        title.setText(item.getTitle());

        return itemView;

    }

}
