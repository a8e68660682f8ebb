/*
 * Shows recipe recommendation tags as a selectable list in which at most four tags can be checked
 * at once. The checked flag for each position lives in checkedStates, keyed by adapter position,
 * and selectedCount tracks how many are checked; setTags replaces the data and resets both. Each
 * click toggles its row, rebuilds selectedIds and selectedNames from checkedStates in position
 * order, and posts a RecipeRecommendTagsEvent with the count and both lists on RxBus. Each row has
 * an image loaded through ImageLoadUtils, a title, and a check box that is visible only while the
 * row is checked.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.RecipeRecommendTagsEvent;
import com.vivo.vhome.db.RecipeRecommendTagsInfo;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendTagAdapter extends RecyclerView.Adapter<RecommendTagAdapter.TagViewHolder> {
    private LayoutInflater inflater;
    /**
     * The adapter's own list of tags; setTags refills it instead of keeping the caller's list.
     */
    private ArrayList<RecipeRecommendTagsInfo> tags = new ArrayList<>();
    private Context context;
    /**
     * Maps each tag position to its checked flag. After setTags, every position from 0 to size-1
     * has an entry, which the click handler relies on when it unboxes a flag and when it loops up
     * to the map size.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * Number of checked tags; it is only incremented while it is below 4.
     */
    private int selectedCount = 0;
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();

    public RecommendTagAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Order matters: tags are replaced first so that setAllChecked(false) writes a false entry for
     * every new position before the list is redrawn. A null datas leaves the list empty.
     */
    public void setTags(ArrayList<RecipeRecommendTagsInfo> datas) {
        if (tags.size() > 0) {
            tags.clear();
        }
        if (datas != null) {
            tags.addAll(datas);
        }
        checkedStates.clear();
        selectedCount = 0;
        setAllChecked(false);
        notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(inflater.inflate(R.layout.dietary_labels_item, parent, false));
    }

    private void bindItem(final TagViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        holder.title.setText(tags.get(position).getTagName());
        // Boolean.TRUE.equals treats a missing entry as unchecked, so binding does not depend on
        // the key being present.
        boolean checked = Boolean.TRUE.equals(checkedStates.get(position));
        holder.checkBox.setChecked(checked);
        holder.checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
        ImageLoadUtils.loadImage(tags.get(position).getTagImg(), holder.image, true, 10,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

        // The handler captures the position from this bind and reads the flag from checkedStates
        // at click time, not from the check box.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isCheck = checkedStates.get(position);
                if (isCheck) {
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setVisibility(View.GONE);
                    checkedStates.put(position, false);
                    AccessibilityUtils.setClickActionLabel(holder.itemView, context.getString(R.string.talkback_selected));
                    holder.checkBox.announceForAccessibility(holder.checkBox.getContext().getString(R.string.talkback_cancel_selected));
                    selectedCount--;
                } else {
                    /*最多选中四个*/
                    if (selectedCount < 4) {
                        checkedStates.put(position, true);
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        AccessibilityUtils.setClickActionLabel(holder.itemView,
                                context.getString(R.string.talkback_cancel_selected));
                        holder.checkBox.announceForAccessibility(holder.checkBox.getContext().getString(R.string.talkback_has_selected));
                        selectedCount++;
                    }
                }
                VHomeLog.logDebug("RecommendTagAdapter", "RecommendTagAdapter isCheck2 ===-- " + checkedStates);
                if (selectedIds.size() > 0) {
                    selectedIds.clear();
                }
                if (selectedNames.size() > 0) {
                    selectedNames.clear();
                }
                // Walks positions in ascending order, so if positions 0 and 2 are checked, the
                // event lists hold the ids and names of tags 0 and 2 in that order.
                for (int i = 0; i < checkedStates.size(); i++) {
                    if (checkedStates.get(i)) {
                        selectedIds.add(tags.get(i).getTagId());
                        selectedNames.add(tags.get(i).getTagName());
                    }
                }
                VHomeLog.logDebug("RecommendTagAdapter", "RecommendTagAdapter count ===-- " + selectedCount);
                VHomeLog.logDebug("RecommendTagAdapter", "RecommendTagAdapter idLists ===-- " + selectedIds.toString());
                VHomeLog.logDebug("RecommendTagAdapter", "RecommendTagAdapter nameLists ===-- " + selectedNames.toString());
                // The same selectedIds and selectedNames instances are cleared and refilled on
                // every click.
                RxBus.getInstance().post(new RecipeRecommendTagsEvent(selectedCount, selectedIds, selectedNames));
                if (selectedCount >= 5) {
                    selectedCount = 4;
                }
            }

        });

    }


    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    @Override
    public void onBindViewHolder(TagViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    /**
     * 设置所有数据的选中状态
     */
    public void setAllChecked(boolean isAllChecked) {

        // Writes a flag for every current tag position but does not touch selectedCount, so any
        // caller other than setTags has to keep the count in step.
        for (int i = 0; i < tags.size(); i++) {
            checkedStates.put(i, isAllChecked);
        }
        VHomeLog.logDebug("RecommendTagAdapter", "RecommendTagAdapter isCheck ===-- " + checkedStates);

    }

    /**
     * Non-static so it can read the adapter's context for the talkback label. Each new row starts
     * with the talkback_selected click action label and a check box of type id 3, and the image
     * corners are rounded using icon_round_radius_10.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private VCheckBox checkBox;

        public TagViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.diet_labels_img);
            AccessibilityUtils.setClickActionLabel(itemView, context.getString(R.string.talkback_selected));
            this.title = (TextView) itemView.findViewById(R.id.diet_labels_title);
            checkBox = (VCheckBox) itemView.findViewById(R.id.checkbox);
            checkBox.setTypeId(3);
            G2RoundUtils.setG2RoundCornerByResId(image,R.dimen.icon_round_radius_10);
        }
    }

}
