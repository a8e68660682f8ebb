/*
 * Binds a list of SpeakerBean entries to rows that each show an alias, a checker image marking the
 * single selected speaker, and an audition icon. The selected row is kept in mCheckPos and the
 * playing row in mPlayingPos, and getView applies both on every binding. Row clicks and
 * auditionPlay do not rebind; they change the checker and audition views directly through the
 * mCheckers and mAuditions lists. Each row's current position is stored in the tags of its checker
 * and audition views, and the click handlers and update loops read it back from there.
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

public class SpeakerChooseAdapter extends BaseAdapter {
    private Context mContext;
    private List<SpeakerBean> mSpeakers;
    /**
     * Index of the selected speaker. It is replaced by the constructor's defaultPos and again by
     * each row click.
     */
    private int mCheckPos = 0;
    /**
     * Index whose audition icon shows the playing image; -1 means no row is playing.
     */
    private int mPlayingPos = -1;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnAuditionItemClickListener auditionItemClickListener;
    /**
     * Every checker image inflated so far, in inflation order. updateChecker matches them by tag,
     * so a recycled row is found through the position it was last bound to.
     */
    List<ImageView> mCheckers = new ArrayList<>();
    /**
     * Every audition icon inflated so far; auditionPlay scans them by tag in the same way.
     */
    List<ImageView> mAuditions = new ArrayList<>();

    public SpeakerChooseAdapter(Context context, List<SpeakerBean> list, int defaultPos) {
        super();
        mContext = context;
        mSpeakers = list;
        mCheckPos = defaultPos;
    }

    public void setAuditionItemClickListener(OnAuditionItemClickListener itemClickListener) {
        this.auditionItemClickListener = itemClickListener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter.
        return mSpeakers == null ? 0 : mSpeakers.size();
    }

    @Override
    public SpeakerBean getItem(int position) {
        return mSpeakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild;
        View view = null;
        // Views and click listeners are set up only when a row is first inflated; the bound
        // position, checker and audition state are refreshed on every binding.
        if (convertView == null) {
            viewHolderChild = new ViewHolderChild();
            final ViewHolderChild holder = viewHolderChild;
            view = LayoutInflater.from(mContext).inflate(R.layout.speaker_item_layout, null);
            viewHolderChild.item = view.findViewById(R.id.speakers_item);
            viewHolderChild.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position this row was last bound to, not the position it
                    // was inflated for, so recycled rows report the right index.
                    int pos = (Integer) holder.checker.getTag();
                    if (itemClickListener != null){
                        // The parent AdapterView and the id are passed as null and 0, so a
                        // listener can rely only on the view and the position.
                        itemClickListener.onItemClick(null, v, pos, 0);
                    }
                    // The listener runs before mCheckPos changes. The new selection is then shown
                    // by toggling checker visibility, not by rebinding.
                    mCheckPos = pos;
                    updateChecker(mCheckPos);
                }
            });
            viewHolderChild.name = (TextView) view.findViewById(R.id.speakers_name);
            viewHolderChild.checker = (ImageView) view.findViewById(R.id.speakers_checker);
            mCheckers.add(viewHolderChild.checker);
            if (position == mCheckPos) {
                viewHolderChild.checker.setVisibility(View.VISIBLE);
            } else {
                viewHolderChild.checker.setVisibility(View.GONE);
            }
            viewHolderChild.audition = (ImageView) view.findViewById(R.id.speakers_audition);
            viewHolderChild.audition.setImageResource(R.drawable.jovi_va_translate_playsound_gray);

            viewHolderChild.audition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (auditionItemClickListener != null){
                        auditionItemClickListener.onAuditionItemClick(v, (Integer) v.getTag());
                    }
                }
            });

            mAuditions.add(viewHolderChild.audition);
            view.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
            view = convertView;
        }
        // The tags are refreshed on every binding because the click handlers, updateChecker and
        // auditionPlay all read the position from them.
        viewHolderChild.checker.setTag(position);
        viewHolderChild.audition.setTag(position);
        viewHolderChild.checker.setVisibility(position == mCheckPos ? View.VISIBLE : View.GONE);
        // For example, with mPlayingPos 2 only the row bound to position 2 gets the blue playing
        // image; every other row is reset to gray.
        viewHolderChild.audition.setImageResource(position == mPlayingPos ? R.drawable.jovi_va_translate_playsound_playing_blue : R.drawable.jovi_va_translate_playsound_gray);

        SpeakerBean speaker = getItem(position);
        if (speaker != null) {
            viewHolderChild.name.setText(speaker.getAlias());
        }
        return view;
    }

    /**
     * A checker is shown only when its bound position equals checkPos; a checkPos outside the list
     * hides every checker.
     */
    private void updateChecker(int checkPos) {
        for (int i = 0; i < mCheckers.size(); i++) {
            // checkPos is boxed so that equals compares it with the Integer tag; a checker whose
            // tag is not yet set never matches.
            if (Integer.valueOf(checkPos).equals(mCheckers.get(i).getTag())) {
                mCheckers.get(i).setVisibility(View.VISIBLE);
            } else {
                mCheckers.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A negative position, e.g. auditionPlay(-1), turns every icon gray; otherwise only the icon
     * bound to that position shows the playing image.
     */
    public void auditionPlay(int position) {
        // Stored first so that rows bound later also pick up the playing state in getView.
        mPlayingPos = position;
        if (mAuditions == null){
            return;
        }

        for (int i = 0; i < mAuditions.size(); i++){
            // The position >= 0 test keeps a negative position from lighting any icon, even one
            // whose tag happened to match.
            mAuditions.get(i).setImageResource(Integer.valueOf(position).equals(mAuditions.get(i).getTag()) && position >= 0 ? R.drawable.jovi_va_translate_playsound_playing_blue : R.drawable.jovi_va_translate_playsound_gray);
        }
    }

    class ViewHolderChild {
        View item;
        TextView name;
        ImageView checker;
        ImageView audition;
    }

    /**
     * Receives the tapped audition icon and the position bound to it.
     */
    public interface OnAuditionItemClickListener{
        void onAuditionItemClick(View view, int position);
    }
}
