/*
 * Lists rooms as ListItemLayout rows with two looks chosen by the editable flag: a plain row
 * showing the room's device count, or an edit row with a drag handle and a delete icon. Deleting
 * goes through OnRoomDelListener; a room that still has devices first asks for confirmation in a
 * BottomDialog, which the adapter keeps so that release can cancel it and drop the listener.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ListItemLayout;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.utils.DialogHelper;

import java.util.ArrayList;

public class EditableRoomListAdapter extends BaseListAdapter {

    public interface OnRoomDelListener {
        public void onRoomDel(RoomInfo room);
    }
    /**
     * Read on each bind; setEditable does not call notifyDataSetChanged, so rows change only when
     * the list is next redrawn.
     */
    private boolean editable = false;

    /**
     * The latest confirmation dialog, if any; replaced each time a new one is shown.
     */
    private BottomDialog dialog = null;
    private OnRoomDelListener listener = null;

    public EditableRoomListAdapter(Context context, ArrayList list, OnRoomDelListener listener) {
        super(context, list);
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected BaseListItemLayout createLayout() {
        return createRoomLayout();
    }

    @Override
    protected void bindItem(BaseListItemLayout layout, int position, Object object) {
        bindRoom((ListItemLayout) layout, position, (RoomInfo) object);
    }

    /**
     * After this, taps and dialog choices no longer reach a listener.
     */
    public void release() {
        listener = null;
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    protected void bindRoom(ListItemLayout layout, int position, RoomInfo room) {
        if (layout != null) {
            layout.setPrimary(room.getRoomName());
            if (editable) {
                layout.getDragView().setVisibility(View.VISIBLE);
                layout.setIconVisible(View.VISIBLE);
                bindDeleteIcon(layout, room);
            } else {
                // In normal mode the summary shows the room's device count, for example "3".
                layout.setSummary(String.valueOf(room.getDeviceCount()));
                layout.getDragView().setVisibility(View.GONE);
                layout.setIconVisible(View.GONE);
            }
            layout.setDividerVisible(View.GONE);
            layout.setBackgroundResource(R.drawable.list_item_bg_white_selector);
        }
    }

    protected ListItemLayout createRoomLayout() {
        return new ListItemLayout(context);
    }

    private void bindDeleteIcon(ListItemLayout layout, RoomInfo room) {
        ImageView image = layout.getIconView();
        // Only rooms with an id above 0 can be deleted; a room with id 0 or below gets the
        // disabled icon and no click listener.
        boolean enable = room.getRoomId() > 0;

        if (image != null) {
            if (!enable) {
                image.setBackgroundResource(R.drawable.flag_del_disalbe_svg);
                image.setOnClickListener(null);
            } else {
                image.setBackgroundResource(R.drawable.flag_del_svg);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty room is deleted at once; otherwise the dialog asks first.
                        if (room.getDeviceCount() == 0) {
                            if (listener != null) {
                                listener.onRoomDel(room);
                            }
                        } else {
                            dialog = DialogHelper.showDeleteRoomDialog(context, new DialogHelper.TagClickListener() {
                                @Override
                                protected void onTagClick(int which) {
                                    super.onTagClick(which);
                                    dismissDialog();
                                    // Only choice 1 deletes; the dialog is dismissed first
                                    // whatever the choice.
                                    if (which == 1) {
                                        if (listener != null) {
                                            listener.onRoomDel(room);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
