/*
 * Lists skills matching a search in a RecyclerView, showing each skill's text and a folder of its
 * target apps' icons. When a keyword has been set through setKeyword, highlightKeyword colours the
 * first case-insensitive occurrence of it in each skill's text with the color_text_blue resource;
 * otherwise the text is shown plain. Row clicks report the position captured at bind time to the
 * listener from setOnSkillClickListener, which must be set before any row can be clicked.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.model.bean.SkillSlotBean.TargetApp;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.custom.FolderImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkillSearchAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<SkillSlotBean> skills;
    private OnSkillClickListener listener;
    private String keyword;

    /**
     * The keyword applies to rows bound after this call; rows already on screen change only when
     * they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnSkillClickListener(OnSkillClickListener listener) {
        this.listener = listener;
    }

    public SkillSearchAdapter(Context context, List<SkillSlotBean> skills) {
        this.context = context;
        this.skills = skills;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_select_skills, parent, false);
        return new SkillSearchAdapter.SkillViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SkillSearchAdapter.SkillViewHolder) {
            final SkillSlotBean skillSlotBean = skills.get(position);
            SkillSearchAdapter.SkillViewHolder viewHolder = (SkillSearchAdapter.SkillViewHolder) holder;
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSkillClick(position);
                }
            });
            String contentText = skillSlotBean.getContent();
            List<TargetApp> targetApps = skillSlotBean.getAppList();
            // The folder view receives the target apps' package names; with no apps it is made
            // INVISIBLE, so the row keeps its layout space.
            if (!ListUtils.isEmpty(targetApps)) {
                List<String> urls = new ArrayList<>();
                for (TargetApp targetApp:targetApps) {
                    urls.add(targetApp.getPackageName());
                }
                viewHolder.imageView.setData(urls);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            }
            if(!TextUtils.isEmpty(keyword)){
                viewHolder.contentText.setText(highlightKeyword(contentText));
            }else {
                viewHolder.contentText.setText(contentText);
            }
        }
    }

    private SpannableString highlightKeyword(String content) {
        String text = new String(content);
        String keywordLower = new String(this.keyword);
        // Pattern.quote makes regex characters in the keyword match literally, and the flags make
        // the match ignore case, including for non-ASCII letters.
        Matcher matcher = Pattern.compile(Pattern.quote(keywordLower), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
        // Only the first match is coloured: keyword "mus" in "Play Music" gives start 5 and end 8,
        // covering "Mus"; no match gives -1 and the text is returned unstyled.
        int keyStart = matcher.find() ? matcher.start() : -1;
        int keyEnd = keyStart + keyword.length();
        SpannableString spannableString = new SpannableString(content);
        if(keyStart != -1){
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_text_blue)),
                    keyStart, keyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return skills != null ? skills.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list order doesn't change.
        return position;
    }

    private class SkillViewHolder extends RecyclerView.ViewHolder {
        FolderImageView imageView;
        TextView contentText;
        View contentLayout;
        public SkillViewHolder(View view) {
            super(view);
            imageView = (FolderImageView) view.findViewById(R.id.image_rv);
            contentText = (TextView) view.findViewById(R.id.content);
            contentLayout = view.findViewById(R.id.content_layout);
        }
    }

    public interface OnSkillClickListener{
        void onSkillClick(int position);
    }
}
