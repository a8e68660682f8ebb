/*
 * Lists SkillSlotBean entries in a RecyclerView for search results, each row showing a
 * FolderImageView of the target apps' packages and the skill's content text. When a search key is
 * set, highLight colors the first case-insensitive match of the key in the content. Taps report
 * the position captured at bind time through OnItemClickListener, which onClick calls without a
 * null check. A new key takes effect only when rows are bound again.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.custom.FolderImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchSlotSkillAdapter extends RecyclerView.Adapter {

    private List<SkillSlotBean> mDataList;
    private OnItemClickListener onItemClickListener;
    /**
     * Null or empty means plain text; setmSearchKey changes it, and rows already bound keep their
     * old styling until rebound.
     */
    private String mSearchKey;

    public void setmSearchKey(String key) {
        mSearchKey = key;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Context mContext;

    /**
     * Ids are plain positions.
     */
    public long getItemId(int pos) {
        return pos;
    }

    public SearchSlotSkillAdapter(Context context, List<SkillSlotBean> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        LayoutInflater ft = LayoutInflater.from(mContext);
        View viewItem = ft.inflate(R.layout.item_select_skills, parent, false);
        return new ItemView(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemView) {
            // The click listener captures this bind's position.
            final SkillSlotBean data = mDataList.get(position);
            ((ItemView) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
            String key = data.getContent();
            List<SkillSlotBean.TargetApp> targetApps = data.getAppList();
            // The folder icons are set from the skill's target apps, and cleared when it has none.
            if (!CollectionUtils.isEmpty(targetApps)) {
                List<String> packNameList = new ArrayList<>();
                for (SkillSlotBean.TargetApp app : targetApps) {
                    packNameList.add(app.getPackageName());
                }
                ((ItemView) holder).folderImageView.setData(packNameList);
            } else {
                ((ItemView) holder).folderImageView.setData(null);
            }
            // Highlighting runs only for a non-empty key, which also keeps an empty key from
            // reaching highLight.
            if (!TextUtils.isEmpty(mSearchKey)) {
                ((ItemView) holder).mContent.setText(highLight(key));
            } else {
                ((ItemView) holder).mContent.setText(key);
            }
        }

    }

    /**
     * Both strings are lowercased and searched with plain indexOf, so no characters have a special
     * meaning. Only the first occurrence is marked.
     */
    private SpannableString highLight(String content) {
        String dParamStr = new String(content);
        String serachStr = new String(mSearchKey);
        int start = dParamStr.toLowerCase().indexOf(serachStr.toLowerCase());
        // For example, content "Open Camera" with key "cam" gives start 5 and end 8, covering
        // "Cam".
        int end = mSearchKey.length() + start;

        SpannableString spannableString = new SpannableString(content);

        // No match returns the content unstyled.
        if (start != -1) {
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_text_blue))
                    , start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Holds the folder icon view, the content text and the clickable layout found in
     * item_select_skills.
     */
    private class ItemView extends RecyclerView.ViewHolder {
        FolderImageView folderImageView;
        TextView mContent;
        View layout;

        public ItemView(View viewItem) {
            super(viewItem);
            folderImageView = (FolderImageView) viewItem.findViewById(R.id.image_rv);
            mContent = (TextView) viewItem.findViewById(R.id.content);
            layout = viewItem.findViewById(R.id.content_layout);
        }

    }
    /**
     * Receives the bound position of a tapped row.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
