/*
 * Holds a SlideTabItem tab for a room. bind shows a RoomInfo and sets the view's selected state.
 * getSlideTab returns the tab, or null when the item view was some other type. The class extends
 * RecyclerView.ViewHolder directly, so it has none of the base flags.
 */
package com.vivo.vhome.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.slidelayout.SlideTabItem;

public class SlideTabViewHolder extends RecyclerView.ViewHolder{

    private static final String TAG = "SlideTabItemHolder";

    private SlideTabItem slideTab = null;

    public SlideTabViewHolder(View itemView){
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView){
        if(itemView instanceof SlideTabItem){
            slideTab = (SlideTabItem) itemView;
        }
    }

    public void bind(RoomInfo roomInfo,boolean selected){
        if(slideTab != null){
            slideTab.bindRoom(roomInfo);
            // The selected state is set on every bind, so a recycled tab never keeps the state
            // from the room it showed before.
            slideTab.setSelected(selected);
        }
    }

    public SlideTabItem getSlideTab(){
        return this.slideTab;
    }

    public static View create(ViewGroup parent){
        SlideTabItem itemView = new SlideTabItem(parent.getContext());
        return itemView;
    }
}
