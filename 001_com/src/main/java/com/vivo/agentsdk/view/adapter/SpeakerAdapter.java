/*
 * BaseAdapter that lists speaker names, marks one row with a checkmark as the selection, and gives
 * each row a play icon. A row click forwards to the item listener, stores the row's position as
 * the selection and redraws the checkmarks. A play-icon click goes to PlayListener, and the caller
 * later highlights the playing row through updatePlaying. Each newly created row adds one entry to
 * holders, checkers and auditions. Index i in those three lists therefore refers to the same row,
 * which is what lets the update methods pair a holder's current position with its views.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SpeakerBean;

import java.util.ArrayList;
import java.util.List;

public class SpeakerAdapter extends BaseAdapter {
    private Context context;
    private List<SpeakerBean> speakers;
    private AdapterView.OnItemClickListener itemClickListener;
    private PlayListener playListener;
    /**
     * Position that shows the checkmark, taken from the constructor and then from row clicks. It
     * is not range-checked, so a value outside the list marks no row.
     */
    private int selectedPosition = 0;
    /**
     * Views are added once per newly created row. updateChecked and updatePlaying match entry i
     * against the position currently shown by the holder at index i.
     */
    List<ImageView> checkers = new ArrayList<>();
    List<ImageView> auditions = new ArrayList<>();
    /**
     * Parallel to checkers and auditions: entry i is the holder of the row whose views sit at
     * index i there.
     */
    private List<SpeakerViewHolder> holders = new ArrayList<>();


    public SpeakerAdapter(Context context, List<SpeakerBean> data, int selectedPosition) {
        this.context = context;
        this.speakers = data;
        this.selectedPosition = selectedPosition;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so the view never asks for an item.
        return speakers == null ? 0 : speakers.size();
    }

    @Override
    public Object getItem(int i) {
        return getSpeaker(i);
    }

    public SpeakerBean getSpeaker(int i) {
        // Delegates straight to the list, so an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return speakers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The ID is the position itself, so IDs follow positions rather than speakers.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        SpeakerViewHolder viewHolder = null;
        View view = null;
        if (convertView == null) {
            viewHolder = new SpeakerViewHolder();
            // Final copy so the click listeners can read holder.position at click time. After
            // recycling, that field holds the row's latest bound position, not the one it was
            // created for.
            final SpeakerViewHolder holder = viewHolder;
            view = LayoutInflater.from(context).inflate(R.layout.speaker_item_layout, null);
            viewHolder.rowView = view.findViewById(R.id.speakers_item);
            viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null) {
                        // Passes null as the AdapterView and 0 as the id, so listeners should rely
                        // only on the view and the position.
                        itemClickListener.onItemClick(null, v, holder.position, 0);
                    }

                    // The selection changes after the listener runs. updateChecked then redraws
                    // only rows that already exist, without a notifyDataSetChanged.
                    selectedPosition = holder.position;
                    updateChecked(selectedPosition);

                }
            });
            viewHolder.nameView = (TextView) view.findViewById(R.id.speakers_name);
            viewHolder.checkerView = (ImageView) view.findViewById(R.id.speakers_checker);
            checkers.add(viewHolder.checkerView);
            holders.add(viewHolder);
            // The checkmark is set here when the row is created and refreshed on every bind. Later
            // changes go through updateChecked.
            if(position == selectedPosition) {
                viewHolder.checkerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkerView.setVisibility(View.GONE);
            }

            viewHolder.auditionView = (ImageView) view.findViewById(R.id.speakers_audition);
            viewHolder.auditionView.setImageResource(R.drawable.jovi_va_translate_playsound_gray);
            viewHolder.auditionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(playListener != null) {
                        // Reports the position this row currently shows, which the caller can hand
                        // back to updatePlaying.
                        playListener.onPlay(v, holder.position);
                    }

                }
            });
            auditions.add(viewHolder.auditionView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SpeakerViewHolder) convertView.getTag();
            view = convertView;
        }
        // Set on every bind so the click listeners and both update methods see the position this
        // recycled row now shows.
        viewHolder.position = position;
        viewHolder.checkerView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        SpeakerBean speaker = getSpeaker(position);
        // A null entry leaves the name text as it was, which on a recycled row is the name last
        // bound to it.
        if(speaker != null) {
            viewHolder.nameView.setText(speaker.getName());
        }

        return view;
    }

    /**
     * Walks every created row and shows the checkmark only where the holder's current position
     * matches. For example, with holders at 2, 3 and 4, passing 3 shows only the middle one.
     */
    private void updateChecked(int position) {

        for(int i = 0; i < checkers.size(); i++) {
            if(holders.get(i).position == position) {
                checkers.get(i).setVisibility(View.VISIBLE);
            } else {
                checkers.get(i).setVisibility(View.GONE);
            }
        }
    }


    public interface PlayListener{
        void onPlay(View v, int position);
    }

    /**
     * Turns the play icon blue on the row showing pos and gray on all others. A negative pos, such
     * as -1, matches no row and grays every icon.
     */
    public void updatePlaying(int pos) {
        if(auditions == null) {
            return;
        }

        for(int i = 0; i < auditions.size(); i++) {
            if(holders.get(i).position == pos && pos >= 0) {
                auditions.get(i).setImageResource(R.drawable.jovi_va_translate_playsound_playing_blue);
            } else {
                auditions.get(i).setImageResource(R.drawable.jovi_va_translate_playsound_gray);
            }
        }
    }



    /**
     * Per-row views plus the position last bound to the row, read by the click listeners and the
     * update methods.
     */
    class SpeakerViewHolder {
        View rowView;
        ImageView checkerView;
        TextView nameView;
        ImageView auditionView;
        int position;

    }
}
